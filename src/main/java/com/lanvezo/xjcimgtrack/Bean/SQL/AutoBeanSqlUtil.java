/*
 * The automation store: a singleton over greenDAO's AutoBeanDao on the app's SQLite database.
 * initDbHelp opens the database (MyApp.init calls it); the other methods list, find, store and
 * delete automations. A stored automation replaces the row with the same autoID, since AUTO_ID is
 * UNIQUE and an edited automation comes back with id null.
 */
package com.lanvezo.xjcimgtrack.Bean.SQL;

import android.content.Context;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.List;

public class AutoBeanSqlUtil {
    private static final AutoBeanSqlUtil ourInstance = new AutoBeanSqlUtil();
    private DaoMaster.DevOpenHelper mHelper;
    private AutoBeanDao mAutoBeanDao;

    public static AutoBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private AutoBeanSqlUtil() {
    }

    /**
     * Opens the database anew on every call, closing the one opened before.
     */
    public void initDbHelp(Context context) {
        if (mHelper != null) {
            mHelper.close();
        }
        mHelper = new DaoMaster.DevOpenHelper(context, "auto_bean.db");
        // 不缓存实体，每次查询都读出新对象
        mAutoBeanDao = new DaoMaster(mHelper.getWritableDb()).newSession(IdentityScopeType.None).getAutoBeanDao();
    }

    /**
     * 按序号排序的全部自动化
     */
    public List<AutoBean> searchAll() {
        return mAutoBeanDao.queryBuilder().orderAsc(AutoBeanDao.Properties.SortNum).list();
    }

    /**
     * The automation with this autoID, or null (also for a new automation's null id).
     */
    public AutoBean searchByID(String autoID) {
        if (autoID == null) {
            return null;
        }
        return mAutoBeanDao.queryBuilder().where(AutoBeanDao.Properties.AutoID.eq(autoID)).unique();
    }

    /**
     * Stores the automation under the row id of the saved one with the same autoID (a new row when
     * there is none), so it replaces that row.
     */
    public void add(AutoBean autoBean) {
        AutoBean old = searchByID(autoBean.getAutoID());
        autoBean.setId(old == null ? null : old.getId());
        mAutoBeanDao.insertOrReplace(autoBean);
    }

    public void addList(List<AutoBean> autoBeans) {
        for (AutoBean autoBean : autoBeans) {
            add(autoBean);
        }
    }

    public void delByID(String autoID) {
        mAutoBeanDao.queryBuilder().where(AutoBeanDao.Properties.AutoID.eq(autoID)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
