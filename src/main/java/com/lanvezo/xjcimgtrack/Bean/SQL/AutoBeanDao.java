/*
 * Maps AutoBean objects to rows of the AUTO_BEAN table for the greenDAO AbstractDao base class,
 * which calls these methods during insert, update and load. Three numbering schemes must stay
 * aligned: Property ordinals start at 0, statement bind indexes start at 1 (ordinal plus one), and
 * cursor columns are read at offset plus ordinal. The actionList field is the only value that
 * passes through the shared converter, as a JSON text column. Adding or reordering a column means
 * changing the Properties, createTable, both bindValues overloads and both readEntity methods
 * together.
 */
package com.lanvezo.xjcimgtrack.Bean.SQL;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AUTO_BEAN".
*/
public class AutoBeanDao extends AbstractDao<AutoBean, Long> {

    /**
     * This name must match the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "AUTO_BEAN";

    /**
     * Properties of entity AutoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id maps to "_id" and is the only property marked as primary key (the fourth
         * argument, true).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AutoID = new Property(1, String.class, "autoID", false, "AUTO_ID");
        public final static Property AutoType = new Property(2, String.class, "autoType", false, "AUTO_TYPE");
        public final static Property AutoName = new Property(3, String.class, "autoName", false, "AUTO_NAME");
        public final static Property AutoIcon = new Property(4, String.class, "autoIcon", false, "AUTO_ICON");
        public final static Property RepeatNum = new Property(5, int.class, "repeatNum", false, "REPEAT_NUM");
        public final static Property IsTop = new Property(6, boolean.class, "isTop", false, "IS_TOP");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "CREATE_TIME");
        public final static Property SortNum = new Property(8, int.class, "sortNum", false, "SORT_NUM");
        /**
         * Declared as String because the column holds the converter's JSON text, not the List type
         * used in the entity.
         */
        public final static Property ActionList = new Property(9, String.class, "actionList", false, "ACTION_LIST");
    }

    /**
     * One converter instance is shared by every read and write through this DAO.
     */
    private final ActionBean_Converter actionListConverter = new ActionBean_Converter();

    public AutoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The second constructor also receives the session, which the base class keeps for
     * session-level work.
     */
    public AutoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTO_ID is UNIQUE, so inserting a second row with the same autoID violates the
        // constraint. The three primitive fields are NOT NULL because they are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"AUTO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AUTO_ID\" TEXT UNIQUE ," + // 1: autoID
                "\"AUTO_TYPE\" TEXT," + // 2: autoType
                "\"AUTO_NAME\" TEXT," + // 3: autoName
                "\"AUTO_ICON\" TEXT," + // 4: autoIcon
                "\"REPEAT_NUM\" INTEGER NOT NULL ," + // 5: repeatNum
                "\"IS_TOP\" INTEGER NOT NULL ," + // 6: isTop
                "\"CREATE_TIME\" TEXT," + // 7: createTime
                "\"SORT_NUM\" INTEGER NOT NULL ," + // 8: sortNum
                "\"ACTION_LIST\" TEXT);"); // 9: actionList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AutoBean entity) {
        // Bindings are cleared first so that a null field is left unbound and stored as NULL.
        // Otherwise it would keep the value from the previous use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL. SQLite then assigns a new row ID for the INTEGER
        // PRIMARY KEY AUTOINCREMENT column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String autoID = entity.getAutoID();
        if (autoID != null) {
            stmt.bindString(2, autoID);
        }
 
        String autoType = entity.getAutoType();
        if (autoType != null) {
            stmt.bindString(3, autoType);
        }
 
        String autoName = entity.getAutoName();
        if (autoName != null) {
            stmt.bindString(4, autoName);
        }
 
        String autoIcon = entity.getAutoIcon();
        if (autoIcon != null) {
            stmt.bindString(5, autoIcon);
        }
        // Primitive fields cannot be null, so they are bound unconditionally to match their NOT
        // NULL columns.
        stmt.bindLong(6, entity.getRepeatNum());
        // The boolean is stored as 1 or 0. readEntity reverses this by testing the value against
        // 0.
        stmt.bindLong(7, entity.getIsTop() ? 1L: 0L);
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
        stmt.bindLong(9, entity.getSortNum());
 
        List<ActionBean> actionList = entity.getActionList();
        // Only a non-null list reaches the converter. The result is bound to index 10, which is
        // Property ordinal 9 plus one.
        if (actionList != null) {
            stmt.bindString(10, actionListConverter.convertToDatabaseValue(actionList));
        }
    }

    /**
     * This overload does the same work as the Database version but on the raw Android statement.
     * Both must bind identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AutoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String autoID = entity.getAutoID();
        if (autoID != null) {
            stmt.bindString(2, autoID);
        }
 
        String autoType = entity.getAutoType();
        if (autoType != null) {
            stmt.bindString(3, autoType);
        }
 
        String autoName = entity.getAutoName();
        if (autoName != null) {
            stmt.bindString(4, autoName);
        }
 
        String autoIcon = entity.getAutoIcon();
        if (autoIcon != null) {
            stmt.bindString(5, autoIcon);
        }
        stmt.bindLong(6, entity.getRepeatNum());
        stmt.bindLong(7, entity.getIsTop() ? 1L: 0L);
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
        stmt.bindLong(9, entity.getSortNum());
 
        List<ActionBean> actionList = entity.getActionList();
        if (actionList != null) {
            stmt.bindString(10, actionListConverter.convertToDatabaseValue(actionList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset plus 0 because id is the first property. A NULL id reads back
        // as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AutoBean readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the all-arguments constructor. The column order in this
        // call must follow the Properties ordinals exactly.
        AutoBean entity = new AutoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // autoID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // autoType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // autoName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // autoIcon
            cursor.getInt(offset + 5), // repeatNum
            cursor.getShort(offset + 6) != 0, // isTop
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createTime
            cursor.getInt(offset + 8), // sortNum
            cursor.isNull(offset + 9) ? null : actionListConverter.convertToEntityProperty(cursor.getString(offset + 9)) // actionList
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place with the same per-column reads as the constructor
     * path.
     */
    @Override
    public void readEntity(Cursor cursor, AutoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAutoID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAutoType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAutoName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAutoIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRepeatNum(cursor.getInt(offset + 5));
        // Any non-zero stored value becomes true, so 1 gives true and 0 gives false.
        entity.setIsTop(cursor.getShort(offset + 6) != 0);
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSortNum(cursor.getInt(offset + 8));
        // A NULL column skips the converter and sets the list to null. Otherwise the JSON is
        // parsed into a new list.
        entity.setActionList(cursor.isNull(offset + 9) ? null : actionListConverter.convertToEntityProperty(cursor.getString(offset + 9)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AutoBean entity, long rowId) {
        // After an insert, the row ID SQLite produced is written back into the entity, so later
        // updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AutoBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AutoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that loaded entities may be refreshed in place, for
        // example through readEntity(cursor, entity, offset).
        return true;
    }
    
}
