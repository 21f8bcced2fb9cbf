/*
 * Carries one mutable boolean flag, set at construction and changeable later through its setter.
 */
package com.lanvezo.xjcimgtrack.Bean;

public class ResumeActivityBean {
    private boolean judgeSetting;

    public ResumeActivityBean(boolean judgeSetting) {
        this.judgeSetting = judgeSetting;
    }

    public boolean isJudgeSetting() {
        return judgeSetting;
    }

    public void setJudgeSetting(boolean judgeSetting) {
        this.judgeSetting = judgeSetting;
    }
}
