/*
 * A key event as ActionAsService hands it to EvenSDK.onKeyClickListener: which key and whether it
 * went down or up; EvenSDK times the holds itself. The three *LongClick constants are ready-made
 * long clicks that EvenSDK reports at once; the service only sends downs and ups.
 */
package com.syvolin.intentsdklibrary;

public class KeyClickBean {

    public enum KeyClickType {
        BackLongClick, HomeLongClick, RecentLongClick,
        Back_Action_Down, Back_Action_Up,
        Home_Action_Down, Home_Action_Up,
        Recent_Action_Down, Recent_Action_Up,
        Volume_Up_Action_Down, Volume_Up_Action_Up,
        Volume_Down_Action_Down, Volume_Down_Action_Up
    }

    private KeyClickType keyClickType;

    public KeyClickBean(KeyClickType keyClickType) {
        this.keyClickType = keyClickType;
    }

    public KeyClickType getKeyClickType() {
        return keyClickType;
    }
}
