/*
 * Pairs an int type code with an AutoBean. ImgAutoAdapter posts one of these on EventBus with type
 * 101 when a row's play button is pressed.
 */
package com.lanvezo.xjcimgtrack.Bean;

import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;

public class DoAutoBean {
    /**
     * type    ： 101 执行自动化
     *
     * autoBean 自动化实体
     */
    private int type;
    /**
     * The automation the type code applies to, stored by reference.
     */
    private AutoBean mAutoBean;

    /**
     * Nothing limits type to the documented value; any int is stored.
     */
    public DoAutoBean(int type, AutoBean mAutoBean) {
        this.type = type;
        this.mAutoBean = mAutoBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AutoBean getAutoBean() {
        return mAutoBean;
    }

    public void setAutoBean(AutoBean mAutoBean) {
        this.mAutoBean = mAutoBean;
    }
}
