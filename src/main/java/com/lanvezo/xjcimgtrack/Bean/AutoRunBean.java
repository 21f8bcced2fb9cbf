/*
 * Wraps a single AutoBean in a holder whose only state is that reference, which can be replaced
 * after construction.
 */
package com.lanvezo.xjcimgtrack.Bean;

import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;

public class AutoRunBean {
    private AutoBean mAutoBean;
    public AutoRunBean(AutoBean mAutoBean) {
        this.mAutoBean = mAutoBean;
    }

    public AutoBean getAutoBean() {
        return mAutoBean;
    }

    public void setAutoBean(AutoBean mAutoBean) {
        this.mAutoBean = mAutoBean;
    }

}
