package com.prinelia.kuaizhi.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业标签：code 决定图标(1-7)，caption 为显示文字
 */
public class LabelModel implements Serializable {

	private int code;
	private String caption;

	public LabelModel(JSONObject jsonObject) throws JSONException {
		this.code = jsonObject.getInt("code");
		this.caption = jsonObject.getString("caption");
	}

	public int getCode() {
		return code;
	}

}
