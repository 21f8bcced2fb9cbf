/*
 * First-launch import: every automation file shipped in res/raw (the .qc backup format, a Gson
 * JSON array of AutoBean) is stored through AutoBeanSqlUtil, and the home list is told to reload.
 */
package com.lanvezo.xjcimgtrack.Util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvezo.xjcimgtrack.AD.MyApp;
import com.lanvezo.xjcimgtrack.Bean.ChangeAutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBeanSqlUtil;
import com.lanvezo.xjcimgtrack.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RawUtils {

    public static void getAllRawFile() {
        Context context = MyApp.getContext();
        for (Field field : R.raw.class.getFields()) {
            try (InputStream in = context.getResources().openRawResource(field.getInt(null))) {
                List<AutoBean> autoBeans = new Gson().fromJson(FileUtils.readStream(in), new TypeToken<List<AutoBean>>() {
                }.getType());
                AutoBeanSqlUtil.getInstance().addList(autoBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 首页列表可能已在导入前显示，通知它刷新
        EventBus.getDefault().post(new ChangeAutoBean(true));
    }
}
