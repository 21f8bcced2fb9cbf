/*
 * Parses a JSON array (such as a .qc backup written by Gson) into an ArrayList of the given class.
 * Returns null when the text is empty or is not such an array, so restore can report failure.
 */
package com.syvolin.intentsdklibrary.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ArrayGson {

    public <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
