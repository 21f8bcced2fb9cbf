/*
 * EventBus event carrying a running tip; MyApp shows it in the pause panel or as a toast,
 * depending on the run-tip setting.
 */
package com.lanvezo.xjcimgtrack.Bean;

public class TopTipBean {
    private String tip;

    public TopTipBean(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }
}
