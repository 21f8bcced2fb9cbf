/*
 * Holds an int ID and two Strings, timer and detail, all set together by the constructor. The
 * fields have package access, so other Bean classes can reach them directly.
 */
package com.lanvezo.xjcimgtrack.Bean;

public class NoteBean {
    int ID;
    String timer;
    String detail;

    public NoteBean(int ID, String timer, String detail) {
        this.ID = ID;
        this.timer = timer;
        this.detail = detail;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
