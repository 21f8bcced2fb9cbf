/*
 * Holds the settings of one automation step as a plain mutable record that other code fills and
 * reads. No method here checks a value or ties one field to another. Every getter returns exactly
 * what its setter stored, except getRepeat, which turns zero into one. Until set, fields keep Java
 * defaults: null for strings, lists and beans, 0 for numbers and false for flags. Setters keep the
 * reference they are given, so a list or Rect the caller changes after setting it is changed here
 * too.
 */
package com.lanvezo.xjcimgtrack.AutoUtils;

import android.graphics.Rect;

import com.lanvezo.xjcimgtrack.Bean.DialogBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.ActionBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.TextUserName;
import com.syvolin.intentsdklibrary.Bean.PointBean;

import java.util.List;

/**
 * 功能模型
 */
public class DetailBean {

    /**
     * No field is required; unset strings and beans stay null, so readers must handle null
     * themselves.
     */
    private String appName;//应用名
    private boolean isOpen;
    private boolean isCover;
    /**
     * getActionBeanList and getElseActionBeanList return these same list objects, so adding to a
     * returned list changes the bean; both are null until their setter runs.
     */
    private List<ActionBean> mActionBeanList;//动作集合(满足)
    private List<ActionBean> mElseActionBeanList;//动作集合(其他)
    private int picLike;
    private String title;
    private String name;
    private String sign;
    private String text;
    private String imgString;
    private int value;
    /**
     * The capitalized MaxNum and MinNum are assigned without this. in their setters, which works
     * because the parameters are lower-case; nothing keeps MinNum at or below MaxNum, or value
     * between them.
     */
    private int MaxNum;
    private int MinNum;
    private boolean isChecked;
    /**
     * Stored as given but read through getRepeat, where 0 becomes 1.
     */
    private int repeat;
    /**
     * Rect is mutable and kept by reference, so editing the Rect returned by getRect edits this
     * bean's region.
     */
    private Rect mRect;
    private int druation;//拖动时间
    private int offsetX;//偏移量X
    private int offsetY;//偏移量Y
    private String autoID;
    private String packName;
    private String msg;
    private ActionBean gotoAction;
    //坐标
    private int pointX0;
    /**
     * pointX0/pointY0 and pointX1/pointY1 are two separate points; no order between them is kept,
     * so the second may lie left of or above the first.
     */
    private int pointY0;
    private int pointX1;
    private int pointY1;

    //正则表达式
    private String regex;
    /**
     * The boolean fields use the is-prefix pattern: isPost() reads this one and setPost(...)
     * writes it, as with isOpen, isCover and isChecked.
     */
    private boolean isPost;
    private String bigSign;
    /**
     * Kept as text; nothing here parses it as a number.
     */
    private String bigNum;
    private String viewID;
    private int viewLimitType;
    /**
     * viewLimitType and viewLimitValue are stored side by side with no check that they agree.
     */
    private String viewLimitValue;


    /**
     * Kept by reference like the other lists; its order is whatever the caller built.
     */
    private List<PointBean> mPointBeanList;//拖动路径集合

    //文本框用户名
    private List<TextUserName> mUserNameList;

    private List<String> mStringList;

    /**
     * startTime and endTime are free strings; no format check and no start-before-end check is
     * done here.
     */
    private String startTime;
    private String endTime;

    private String vibrarySign;

    private boolean hasBreak;


    private int progress;

    private List<String> mAutoList;

    private int logLevel;
    /**
     * A nested AutoBean held by reference as passed to setRemoteAutoBean.
     */
    private AutoBean remoteAutoBean;


    /**
     * delayTime and timeout are plain ints with no unit flag beside them, unlike the ActionBean
     * delay edited in ImgActionAdapter, which carries isMsUnit.
     */
    private int delayTime;//延迟时间
    private int timeout;//超时时间

    private DialogBean mDialogBean;

    public DialogBean getDialogBean() {
        return mDialogBean;
    }

    public void setDialogBean(DialogBean dialogBean) {
        this.mDialogBean = dialogBean;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public AutoBean getRemoteAutoBean() {
        return remoteAutoBean;
    }

    public void setRemoteAutoBean(AutoBean remoteAutoBean) {
        this.remoteAutoBean = remoteAutoBean;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public List<String> getAutoList() {
        return mAutoList;
    }

    public void setAutoList(List<String> autoList) {
        // Keeps the caller's list object; passing null makes getAutoList return null.
        mAutoList = autoList;
    }

    public boolean isHasBreak() {
        return hasBreak;
    }

    public void setHasBreak(boolean hasBreak) {
        this.hasBreak = hasBreak;
    }

    public String getVibrarySign() {
        return vibrarySign;
    }

    public void setVibrarySign(String vibrarySign) {
        this.vibrarySign = vibrarySign;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<TextUserName> getUserNameList() {
        return mUserNameList;
    }

    public void setUserNameList(List<TextUserName> userNameList) {
        mUserNameList = userNameList;
    }

    public List<String> getStringList() {
        return mStringList;
    }

    public void setStringList(List<String> stringList) {
        mStringList = stringList;
    }

    public boolean isPost() {
        return isPost;
    }

    public void setPost(boolean post) {
        isPost = post;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getBigSign() {
        return bigSign;
    }

    public void setBigSign(String bigSign) {
        this.bigSign = bigSign;
    }

    public String getBigNum() {
        return bigNum;
    }

    public void setBigNum(String bigNum) {
        this.bigNum = bigNum;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getViewLimitValue() {
        return viewLimitValue;
    }

    public void setViewLimitValue(String viewLimitValue) {
        this.viewLimitValue = viewLimitValue;
    }

    public int getViewLimitType() {
        return viewLimitType;
    }

    public void setViewLimitType(int viewLimitType) {
        this.viewLimitType = viewLimitType;
    }

    public String getViewID() {
        return viewID;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    public List<PointBean> getPointBeanList() {
        return mPointBeanList;
    }

    public void setPointBeanList(List<PointBean> pointBeanList) {
        mPointBeanList = pointBeanList;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isCover() {
        return isCover;
    }

    public void setCover(boolean cover) {
        isCover = cover;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public List<ActionBean> getElseActionBeanList() {
        return mElseActionBeanList;
    }

    public void setElseActionBeanList(List<ActionBean> elseActionBeanList) {
        mElseActionBeanList = elseActionBeanList;
    }

    public List<ActionBean> getActionBeanList() {
        return mActionBeanList;
    }

    public void setActionBeanList(List<ActionBean> actionBeanList) {
        // Replaces the reference only; the list held before is left as it was.
        mActionBeanList = actionBeanList;
    }

    public int getPicLike() {
        return picLike;
    }

    public void setPicLike(int picLike) {
        this.picLike = picLike;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgString() {
        return imgString;
    }

    public void setImgString(String imgString) {
        this.imgString = imgString;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getMaxNum() {
        return MaxNum;
    }

    public void setMaxNum(int maxNum) {
        MaxNum = maxNum;
    }

    public int getMinNum() {
        return MinNum;
    }

    public void setMinNum(int minNum) {
        MinNum = minNum;
    }

    /**
     * Treats an unset or zero repeat as a single run: no call or setRepeat(0) gives 1, and
     * setRepeat(3) gives 3. Only zero is mapped, so a negative value such as -2 is returned
     * unchanged.
     */
    public int getRepeat() {
        return repeat == 0 ? 1:repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public Rect getRect() {
        return mRect;
    }

    public void setRect(Rect rect) {
        mRect = rect;
    }

    public int getDruation() {
        return druation;
    }

    public void setDruation(int druation) {
        this.druation = druation;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public String getAutoID() {
        return autoID;
    }

    public void setAutoID(String autoID) {
        this.autoID = autoID;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ActionBean getGotoAction() {
        return gotoAction;
    }

    public void setGotoAction(ActionBean gotoAction) {
        // gotoAction is a single ActionBean kept apart from both action lists; setting it does not
        // add it to either.
        this.gotoAction = gotoAction;
    }

    public int getPointX0() {
        return pointX0;
    }

    public void setPointX0(int pointX0) {
        this.pointX0 = pointX0;
    }

    public int getPointY0() {
        return pointY0;
    }

    public void setPointY0(int pointY0) {
        this.pointY0 = pointY0;
    }

    public int getPointX1() {
        return pointX1;
    }

    public void setPointX1(int pointX1) {
        this.pointX1 = pointX1;
    }

    public int getPointY1() {
        return pointY1;
    }

    public void setPointY1(int pointY1) {
        this.pointY1 = pointY1;
    }
}
