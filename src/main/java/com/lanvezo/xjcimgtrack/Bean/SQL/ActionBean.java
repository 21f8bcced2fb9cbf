/*
 * Describes one step of a plan in memory. It is not a table of its own: a list of these is
 * serialised to JSON by ActionBean_Converter and stored in AutoBean's ACTION_LIST column. Values
 * are set through either constructor or the setters, and nothing is checked.
 */
package com.lanvezo.xjcimgtrack.Bean.SQL;

/**
 * SQLite 动作表
 */
public class ActionBean {
    private String actionID;//动作ID
    private String actionName;//动作名称
    /**
     * The wait is read together with isMsUnit. For example, delayTime 3 with isMsUnit false means
     * 3 seconds, which is 3000 ms.
     */
    private int delayTime;//延时时长
    private boolean isMsUnit;//单位是ms flase s
    private int sortNum;//序号
    private String createTime;//创建时间
    private boolean enable;//开关
    private boolean isAs;
    private String imgString;
    private int likeNum;//动作喜爱值 默认0 ;

    /**
     * Leaves the strings null, the ints 0 and the booleans false. The JSON path can create
     * instances this way.
     */
    public ActionBean() {

    }

    /**
     * Takes the ten values in field order. Adjacent int and boolean arguments are easy to swap
     * without a compile error.
     */
    public ActionBean(String actionID, String actionName, int delayTime, boolean isMsUnit, int sortNum, String createTime, boolean enable, boolean isAs, String imgString, int likeNum) {
        this.actionID = actionID;
        this.actionName = actionName;
        this.delayTime = delayTime;
        this.isMsUnit = isMsUnit;
        this.sortNum = sortNum;
        this.createTime = createTime;
        this.enable = enable;
        this.isAs = isAs;
        this.imgString = imgString;
        this.likeNum = likeNum;
    }
    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public boolean isMsUnit() {
        return isMsUnit;
    }

    /**
     * The setter drops the "is" prefix, so the bean property name differs from the field name.
     */
    public void setMsUnit(boolean msUnit) {
        isMsUnit = msUnit;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isAs() {
        return isAs;
    }

    /**
     * Follows the same naming as setMsUnit: the field isAs is reached through isAs() and setAs.
     */
    public void setAs(boolean as) {
        isAs = as;
    }

    public String getImgString() {
        return imgString;
    }

    public void setImgString(String imgString) {
        this.imgString = imgString;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }



}
