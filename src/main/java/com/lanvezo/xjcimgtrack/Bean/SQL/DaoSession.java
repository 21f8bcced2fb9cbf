/*
 * greenDAO session for the one entity AutoBean, in the form greenDAO's generator gives it: it
 * clones the master's DaoConfig for AutoBeanDao, sets up its identity scope and holds the DAO.
 */
package com.lanvezo.xjcimgtrack.Bean.SQL;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig autoBeanDaoConfig;

    private final AutoBeanDao autoBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        autoBeanDaoConfig = daoConfigMap.get(AutoBeanDao.class).clone();
        autoBeanDaoConfig.initIdentityScope(type);

        autoBeanDao = new AutoBeanDao(autoBeanDaoConfig, this);

        registerDao(AutoBean.class, autoBeanDao);
    }
    
    public AutoBeanDao getAutoBeanDao() {
        return autoBeanDao;
    }

}
