/*
 * Pairs one AutoBean with a list of ActionBean objects in a single mutable holder. The constructor
 * stores both references as given, so the list is shared with the caller, not copied, and either
 * value may be null.
 */
package com.lanvezo.xjcimgtrack.Bean;

import com.lanvezo.xjcimgtrack.Bean.SQL.ActionBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;

import java.util.List;

public class AutoSaveBean {
    private AutoBean mAutoBean;
    private List<ActionBean> mActionBeanList;
    public AutoSaveBean(AutoBean mAutoBean, List<ActionBean> mActionBeanList) {
        this.mAutoBean = mAutoBean;
        this.mActionBeanList = mActionBeanList;
    }

    public AutoBean getAutoBean() {
        return mAutoBean;
    }

    public void setAutoBean(AutoBean mAutoBean) {
        this.mAutoBean = mAutoBean;
    }

    public List<ActionBean> getActionBeanList() {
        return mActionBeanList;
    }

    public void setActionBeanList(List<ActionBean> mActionBeanList) {
        this.mActionBeanList = mActionBeanList;
    }
}
