/*
 * Wraps a single String, changeData, set at construction and read or replaced through its getter
 * and setter.
 */
package com.lanvezo.xjcimgtrack.Bean;

public class ClickNoticBean {
    private String changeData;

    public ClickNoticBean(String changeData) {
        this.changeData = changeData;
    }

    public String getChangeData() {
        return changeData;
    }

    public void setChangeData(String changeData) {
        this.changeData = changeData;
    }
}
