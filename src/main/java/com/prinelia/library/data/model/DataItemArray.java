/*
 * Holds an ordered list of DataItem, built from a JSONArray or added one by one, and converts back
 * to a JSONArray holding the same JSON objects.
 */
package com.prinelia.library.data.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * DataItem 列表（DataResult.items 和 DataItem.getDataItemArray 的类型）
 */
public class DataItemArray {

    private final List<DataItem> mItems = new ArrayList<>();

    public DataItemArray() {
    }

    /**
     * 只取数组中的 JSON 对象
     */
    public DataItemArray(JSONArray array) {
        // Elements that are not objects are skipped: [{...}, 3, {...}] gives two items, so indices
        // can differ from the source array.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) mItems.add(new DataItem(object));
        }
    }

    public List<DataItem> getItems() {
        return mItems;
    }

    public int size() {
        return mItems.size();
    }

    /**
     * 越界时返回 null
     */
    public DataItem get(int index) {
        // Unlike getItem, which throws for a bad index, this returns null.
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    public DataItem getItem(int index) {
        return mItems.get(index);
    }

    public void add(DataItem item) {
        mItems.add(item);
    }

    JSONArray toJSONArray() {
        JSONArray array = new JSONArray();
        for (DataItem item : mItems) array.put(item.mJson);
        return array;
    }
}
