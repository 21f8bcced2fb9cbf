/*
 * One view of the active window as NoteInfoViewSDK's picker hands it back: its class, resource id
 * name, text and bounds on the screen.
 */
package com.syvolin.intentsdklibrary.Bean;

import android.graphics.Rect;

public class ViewBean {
    private String className;
    private String viewId;
    private String text;
    private Rect rect;

    public ViewBean(String className, String viewId, String text, Rect rect) {
        this.className = className;
        this.viewId = viewId;
        this.text = text;
        this.rect = rect;
    }

    public String getClassName() {
        return className;
    }

    public String getViewId() {
        return viewId;
    }

    public String getText() {
        return text;
    }

    public Rect getRect() {
        return rect;
    }
}
