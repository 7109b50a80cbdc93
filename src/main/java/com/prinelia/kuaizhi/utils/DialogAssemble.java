/*
 * Groups the data types used by list dialogs. Its one nested type passes a JSON object to
 * DataItem's constructor and adds nothing of its own.
 */
package com.prinelia.kuaizhi.utils;

import com.prinelia.library.data.model.DataItem;

import org.json.JSONObject;

/**
 * 列表对话框用到的数据
 */
public class DialogAssemble {

    /**
     * 列表的一行："type" 决定文字颜色，"value" 是显示的文字
     */
    public static class DataValue extends DataItem {

        public DataValue(JSONObject json) {
            super(json);
        }
    }
}
