/*
 * Collects String values (userID, phoneBrand, phoneModel, AndroidVersion, appVersion, OCRNum) and
 * boolean flags (isVIP, LockOcrState, LockUerState, permissionFloat, permissionAs) in one mutable
 * object. No constructor is declared, so every field stays null or false until its setter runs.
 */
package com.lanvezo.xjcimgtrack.Bean;

public class DebugBean {
    private String userID;
    private String phoneBrand;
    private String phoneModel;
    /**
     * A reflection-based serializer such as Gson uses field names as written, so AndroidVersion,
     * LockOcrState and LockUerState would appear with their capital letters.
     */
    private String AndroidVersion;
    private String appVersion;
    /**
     * OCRNum is stored as a String, not a number, so any counting or parsing happens outside this
     * class.
     */
    private String OCRNum;
    private boolean isVIP;
    private boolean LockOcrState;
    private boolean LockUerState;
    private boolean permissionFloat;
    private boolean permissionAs;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        AndroidVersion = androidVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOCRNum() {
        return OCRNum;
    }

    public void setOCRNum(String OCRNum) {
        this.OCRNum = OCRNum;
    }

    /**
     * The boolean getters follow the is-prefix style: isVIP() returns the isVIP field, and
     * isLockOcrState() returns LockOcrState.
     */
    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    public boolean isLockOcrState() {
        return LockOcrState;
    }

    public void setLockOcrState(boolean lockOcrState) {
        LockOcrState = lockOcrState;
    }

    public boolean isLockUerState() {
        return LockUerState;
    }

    public void setLockUerState(boolean lockUerState) {
        LockUerState = lockUerState;
    }

    public boolean isPermissionFloat() {
        return permissionFloat;
    }

    public void setPermissionFloat(boolean permissionFloat) {
        this.permissionFloat = permissionFloat;
    }

    public boolean isPermissionAs() {
        return permissionAs;
    }

    public void setPermissionAs(boolean permissionAs) {
        this.permissionAs = permissionAs;
    }
}
