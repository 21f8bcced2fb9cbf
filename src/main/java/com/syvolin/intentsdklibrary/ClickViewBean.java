/*
 * Event posted by ActionAsSDK.clickXY after each tap, carrying the tapped screen point so that
 * MyApp can show the click animation there.
 */
package com.syvolin.intentsdklibrary;

public class ClickViewBean {
    private int x;
    private int y;

    public ClickViewBean(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
