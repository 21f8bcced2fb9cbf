/*
 * Event posted by ActionAsService while EvenSDK.isListenScreenText is set: the package of the
 * active window and every non-empty text shown in it, in tree order.
 */
package com.syvolin.intentsdklibrary;

import java.util.List;

public class ScreenTextBean {
    private String packageName;
    private List<String> textList;

    public ScreenTextBean(String packageName, List<String> textList) {
        this.packageName = packageName;
        this.textList = textList;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getTextList() {
        return textList;
    }
}
