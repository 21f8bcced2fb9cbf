/*
 * Collects NoteBean objects in a list that starts empty, so add works right after construction.
 * setnoteBeanList replaces the list reference, and later add calls go to the new list.
 */
package com.lanvezo.xjcimgtrack.Bean;

import java.util.ArrayList;
import java.util.List;

public class NoteBeanList {
    List<NoteBean> noteBeanList = new ArrayList<>();

    public NoteBeanList() {

    }

    public List<NoteBean> getNoteBeanList() {
        return noteBeanList;
    }

    /**
     * A null argument here makes the next add throw NullPointerException.
     */
    public void setnoteBeanList(List<NoteBean> noteBeanList) {
        this.noteBeanList = noteBeanList;
    }

    public void add(NoteBean noteBean) {
        noteBeanList.add(noteBean);
    }
}
