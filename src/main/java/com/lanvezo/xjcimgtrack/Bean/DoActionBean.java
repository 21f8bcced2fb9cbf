/*
 * Wraps one ActionBean in a holder with a getter and setter; the reference is stored as given,
 * with no copy and no null check.
 */
package com.lanvezo.xjcimgtrack.Bean;

import com.lanvezo.xjcimgtrack.Bean.SQL.ActionBean;

public class DoActionBean {
    private ActionBean mActionBean;
    public DoActionBean(ActionBean mActionBean) {
        this.mActionBean = mActionBean;
    }

    public ActionBean getActionBean() {
        return mActionBean;
    }

    public void setActionBean(ActionBean mActionBean) {
        this.mActionBean = mActionBean;
    }
}
