/*
 * Event posted by ActionAsService when a window comes to the front: the package and class name
 * (usually the activity) of that window.
 */
package com.syvolin.intentsdklibrary.Bean;

public class NowActivityNameBean {
    private String packageName;
    private String activityName;

    public NowActivityNameBean(String packageName, String activityName) {
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return activityName;
    }
}
