/*
 * Event for the floating pause panel: a TopClickType and the tip text shown with it (empty for
 * the panel's own button taps).
 */
package com.syvolin.intentsdklibrary.Bean;

public class TopClickTypeBean {
    private TopClickType topClickType;
    private String msg;

    public TopClickTypeBean(TopClickType topClickType, String msg) {
        this.topClickType = topClickType;
        this.msg = msg;
    }

    public TopClickType getTopClickType() {
        return topClickType;
    }

    public String getMsg() {
        return msg;
    }
}
