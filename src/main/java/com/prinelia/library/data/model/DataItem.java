/*
 * Wraps a JSONObject and reads values by key with fixed fallbacks instead of exceptions, while
 * writes go straight into the same object. It passes through a Parcel as its JSON text and is
 * parsed back on the other side.
 */
package com.prinelia.library.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个 JSON 对象上的键值数据，按类型读取；缺少的键返回 "" / 0 / false
 */
public class DataItem implements Parcelable {

    /**
     * Package-private so DataItemArray can put this object itself into a JSONArray.
     */
    JSONObject mJson;

    public DataItem() {
        mJson = new JSONObject();
    }

    public DataItem(JSONObject json) {
        mJson = json;
    }

    public boolean containsKey(String key) {
        return mJson.has(key);
    }

    public String getString(String key) {
        Object value = mJson.opt(key);
        // JSON null reads as "" rather than the text "null"; other values use toString, so 12
        // reads as "12".
        if (value == null || value == JSONObject.NULL) return "";
        return value.toString();
    }

    public int getInt(String key) {
        // optInt also converts numeric strings, so "12" gives 12, while text that is not a number
        // gives 0.
        return mJson.optInt(key, 0);
    }

    public long getLong(String key) {
        return mJson.optLong(key, 0);
    }

    public double getDouble(String key) {
        return mJson.optDouble(key, 0);
    }

    public boolean getBool(String key) {
        Object value = mJson.opt(key);
        if (value instanceof Boolean) return (Boolean) value;
        // A number counts as true only when its int value is 1, so 2 is false; among strings,
        // "TRUE" and "1" are true.
        if (value instanceof Number) return ((Number) value).intValue() == 1;
        if (value instanceof String) return "true".equalsIgnoreCase((String) value) || "1".equals(value);
        return false;
    }

    /**
     * 键不存在或不是数组时返回 null
     */
    public DataItemArray getDataItemArray(String key) {
        JSONArray array = mJson.optJSONArray(key);
        return array == null ? null : new DataItemArray(array);
    }

    public void setString(String key, String value) {
        // A null value removes the key, as JSONObject.put does with null.
        put(key, value);
    }

    public void setInt(String key, int value) {
        put(key, value);
    }

    public void setLong(String key, long value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            mJson.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return mJson.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mJson.toString());
    }

    static JSONObject parseObject(String text) {
        try {
            // Text that does not parse gives an empty object, so an unreadable parcel yields an
            // empty DataItem rather than an exception.
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static final Creator<DataItem> CREATOR = new Creator<DataItem>() {
        @Override
        public DataItem createFromParcel(Parcel source) {
            return new DataItem(parseObject(source.readString()));
        }

        @Override
        public DataItem[] newArray(int size) {
            return new DataItem[size];
        }
    };
}
