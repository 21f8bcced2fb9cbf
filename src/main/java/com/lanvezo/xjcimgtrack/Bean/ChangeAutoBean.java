/*
 * Holds one boolean flag, set at construction, changed through setChange and read through
 * isChange.
 */
package com.lanvezo.xjcimgtrack.Bean;

public class ChangeAutoBean {
    private boolean isChange;
    public ChangeAutoBean(boolean isChange) {
        this.isChange = isChange;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

}
