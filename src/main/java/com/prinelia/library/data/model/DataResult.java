/*
 * Carries one API response: status, message and error flag, a single detail item, a list of items
 * and a total count. It is parcelled as primitives plus JSON text for the detail and the list, and
 * rebuilt field by field in the same order.
 */
package com.prinelia.library.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 接口返回结果：status 为 0 表示成功；hasError 表示网络或解析失败
 */
public class DataResult implements Parcelable {

    public int status;
    public String message = "";
    public boolean hasError;
    public DataItem detailinfo = new DataItem();
    public DataItemArray items = new DataItemArray();
    public int totalcount;

    public DataResult() {
    }

    public void addItem(DataItem item) {
        items.add(item);
    }

    public DataItem getItem(int index) {
        return items.getItem(index);
    }

    public int getItemsCount() {
        return items.size();
    }

    public void clear() {
        // Empties the shared list in place and resets the count; status, message and detailinfo
        // are kept.
        items.getItems().clear();
        totalcount = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in CREATOR, since the parcel is a plain
        // sequence with no field names.
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeByte((byte) (hasError ? 1 : 0));
        dest.writeString(detailinfo.toString());
        dest.writeString(items.toJSONArray().toString());
        dest.writeInt(totalcount);
    }

    public static final Creator<DataResult> CREATOR = new Creator<DataResult>() {
        @Override
        public DataResult createFromParcel(Parcel source) {
            DataResult result = new DataResult();
            result.status = source.readInt();
            result.message = source.readString();
            result.hasError = source.readByte() != 0;
            result.detailinfo = new DataItem(DataItem.parseObject(source.readString()));
            try {
                result.items = new DataItemArray(new JSONArray(source.readString()));
            } catch (JSONException e) {
                // An unparsable list string falls back to an empty list instead of failing the
                // whole read.
                result.items = new DataItemArray();
            }
            result.totalcount = source.readInt();
            return result;
        }

        @Override
        public DataResult[] newArray(int size) {
            return new DataResult[size];
        }
    };
}
