/*
 * Carries one boolean, resulve, set in the constructor, read through isResulve and changed by
 * setResulve.
 */
package com.lanvezo.xjcimgtrack.Bean;

/**
 * 功能描述 ： 刷新分辩率
 */
public class ResloveViewBean {
    private boolean resulve;

    public ResloveViewBean(boolean resulve) {
        this.resulve = resulve;
    }

    public boolean isResulve() {
        return resulve;
    }

    public void setResulve(boolean resulve) {
        this.resulve = resulve;
    }
}
