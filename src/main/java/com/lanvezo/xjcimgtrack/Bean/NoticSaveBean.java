/*
 * Pairs a String flag with a Set of Strings in one mutable holder.
 */
package com.lanvezo.xjcimgtrack.Bean;

import java.util.Set;
import java.util.TreeSet;

public class NoticSaveBean {
    private String flag;
    /**
     * The constructor always replaces this TreeSet initializer, so the stored set has whatever
     * ordering and null handling the caller's set has.
     */
    private Set<String> noticList = new TreeSet<>();

    public NoticSaveBean(String flag, Set<String> noticList) {
        this.flag = flag;
        this.noticList = noticList;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Set<String> getNoticList() {
        return noticList;
    }

    public void setNoticList(Set<String> noticList) {
        this.noticList = noticList;
    }
}
