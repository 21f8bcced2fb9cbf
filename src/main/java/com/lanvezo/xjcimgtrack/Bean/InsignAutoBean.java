/*
 * Holds a single AutoBean reference in a mutable wrapper, set by the constructor and replaceable
 * through setAutoBean.
 */
package com.lanvezo.xjcimgtrack.Bean;

import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;

public class InsignAutoBean {
    private AutoBean mAutoBean;
    public InsignAutoBean(AutoBean mAutoBean) {
        this.mAutoBean = mAutoBean;
    }

    public AutoBean getAutoBean() {
        return mAutoBean;
    }

    public void setAutoBean(AutoBean mAutoBean) {
        this.mAutoBean = mAutoBean;
    }

}
