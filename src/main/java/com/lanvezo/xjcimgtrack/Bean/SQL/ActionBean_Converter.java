/*
 * Converts an ActionBean list to one JSON string for a single database column and back again,
 * using a new Gson instance on each call. A null column reads back as null. An empty list is
 * written as null, so after a round trip an empty list comes back as null rather than as an empty
 * list.
 */
package com.lanvezo.xjcimgtrack.Bean.SQL;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ActionBean_Converter implements PropertyConverter<List<ActionBean>, String> {
    @Override
    public List<ActionBean> convertToEntityProperty(String s) {
        if (s == null) {
            return null;
        } else {
            // The anonymous TypeToken subclass keeps the generic List<ActionBean> type at runtime.
            // Without it, type erasure would leave Gson unable to build ActionBean elements.
            TypeToken<List<ActionBean>> typeToken = new TypeToken<List<ActionBean>>() {
            };
            return new Gson().fromJson(s,typeToken.getType());
        }
    }

    @Override
    public String convertToDatabaseValue(List<ActionBean> actionBeans) {
        // Empty and null lists are treated alike and stored as a database NULL.
        if (actionBeans == null || actionBeans.size() == 0) {
            return null;
        } else {
            return new Gson().toJson(actionBeans);
        }
    }
}
