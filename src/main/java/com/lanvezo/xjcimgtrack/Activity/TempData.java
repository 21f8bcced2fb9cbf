/*
 * Holds the command being edited in static fields shared across the app, and opens
 * AddDesignActivity for it. gotAddActionActivity first resets the fields, then loads any saved
 * action list for the id from AutoBeanSqlUtil, fills in defaults and starts the activity.
 * resumeAddActivity starts the activity without touching the fields, so they keep whatever an
 * earlier call left, or null after clearData.
 */
package com.lanvezo.xjcimgtrack.Activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanvezo.xjcimgtrack.AD.MyApp;
import com.lanvezo.xjcimgtrack.Bean.SQL.ActionBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBeanSqlUtil;
import com.lanvezo.xjcimgtrack.Util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TempData {
    public static String mAutoID;
    public static String mAutoName;

    public static List<ActionBean> mActionList;


    public static void clearData() {
        Log.d("AutoUtils", "resumeAddActivity：" + "clearData");
        mAutoID = null;
        mAutoName = null;
        mActionList = null;
    }

    /*
     * 保留当前缓存数据，重新打开AddDesignActivity
     */
    public static void resumeAddActivity(Context context) {
        Log.d("AutoUtils", "resumeAddActivity" );
        Intent intent = new Intent(context, AddDesignActivity.class);
        // Starting an activity from the Application context requires NEW_TASK. An Activity context
        // starts it in the current task.
        if (context instanceof MyApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotAddActionActivity(Context context, String id, String name) {
        // Clearing first keeps a list from a previously edited command from carrying over into
        // this one.
        clearData();    //清除缓存数据
        Intent intent = new Intent(context, AddDesignActivity.class);
        if (context instanceof MyApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mAutoID = id;                 //设置缓存数据  配置name，id
        mAutoName = name;
        // 读取已保存指令的动作列表
        AutoBean savedAuto = AutoBeanSqlUtil.getInstance().searchByID(mAutoID);
        if (savedAuto != null) {
            mActionList = savedAuto.getActionList();
            mAutoName = name;
        }

        if (TextUtils.isEmpty(mAutoID)) {
            mAutoID = TimeUtils.createID();
        }
        if (TextUtils.isEmpty(mAutoName)) {
            mAutoName = "新指令";
        }
        if (mActionList == null) {
            mActionList = new ArrayList<>();
        }

        // The activity starts only after the fields are filled, so it opens with the final id,
        // name and list.
        context.startActivity(intent);
    }


    /**
     * Sorts in place by getSortNum in ascending order. For example, sort numbers 3, 1, 2 end as 1,
     * 2, 3. Equal numbers keep their order because Collections.sort is stable.
     */
    public static void sortList(List<ActionBean> actionBeans) {
        Collections.sort(actionBeans, new Comparator<ActionBean>() {
            @Override
            public int compare(ActionBean o1, ActionBean o2) {
                if (o1.getSortNum() > o2.getSortNum()) {
                    return 1;
                }
                if (o1.getSortNum() == o2.getSortNum()) {
                    return 0;
                }
                return -1;
            }
        });
    }

}
