/*
 * EventBus event posted by the settings screens after a reset; MyApp resizes the aiming float
 * when it gets one. The string names the float, always "actionView".
 */
package com.lanvezo.xjcimgtrack.Bean;

public class ChangViewBean {
    private String mViewName;

    public ChangViewBean(String viewName) {
        mViewName = viewName;
    }
}
