package com.lanvezo.xjcimgtrack.Bean.SQL;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

import java.util.List;

/**
 * SQLite 方案表
 */
@Entity
public class AutoBean {

    @Id(autoincrement = true)
    private Long id;

    @Unique
    private String autoID;//方案ID

    private String autoType;//方案类型

    private String autoName;//方案名称

    private String autoIcon;//方案图标

    private int repeatNum;//重复次数

    private boolean isTop;//是否置顶

    private String createTime;//创建时间

    private int sortNum;//序号

    @Convert(converter = ActionBean_Converter.class, columnType = String.class)
    private List<ActionBean> actionList;//动作列表

    @Generated(hash = 37181155)
    public AutoBean(Long id, String autoID, String autoType, String autoName, String autoIcon, int repeatNum, boolean isTop, String createTime, int sortNum,
            List<ActionBean> actionList) {
        this.id = id;
        this.autoID = autoID;
        this.autoType = autoType;
        this.autoName = autoName;
        this.autoIcon = autoIcon;
        this.repeatNum = repeatNum;
        this.isTop = isTop;
        this.createTime = createTime;
        this.sortNum = sortNum;
        this.actionList = actionList;
    }

    @Generated(hash = 721478455)
    public AutoBean() {
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAutoID() {
        return this.autoID;
    }

    public void setAutoID(String autoID) {
        this.autoID = autoID;
    }

    public String getAutoType() {
        return this.autoType;
    }

    public void setAutoType(String autoType) {
        this.autoType = autoType;
    }

    public String getAutoName() {
        return this.autoName;
    }

    public void setAutoName(String autoName) {
        this.autoName = autoName;
    }

    public String getAutoIcon() {
        return this.autoIcon;
    }

    public void setAutoIcon(String autoIcon) {
        this.autoIcon = autoIcon;
    }

    public int getRepeatNum() {
        return this.repeatNum;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public boolean getIsTop() {
        return this.isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSortNum() {
        return this.sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public List<ActionBean> getActionList() {
        return this.actionList;
    }

    public void setActionList(List<ActionBean> actionList) {
        this.actionList = actionList;
    }


}
