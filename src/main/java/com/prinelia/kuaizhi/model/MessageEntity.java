package com.prinelia.kuaizhi.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息。type: 1 产品经理, 2 职位管家(求职进度，带公司、职位、门店、图片和门店坐标), 3 财务经理, 其他 营销总监。
 * datetime 为毫秒时间戳的字符串
 */
public class MessageEntity implements Serializable {

	private long id;
	private int type;
	private String title;
	private String content;
	private String datetime;
	private String company;
	private String job;
	private String store;
	private String image;
	private String latitude;
	private String longitude;

	public MessageEntity(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.getLong("id");
		this.type = jsonObject.getInt("type");
		this.title = jsonObject.getString("title");
		this.content = jsonObject.getString("content");
		this.datetime = jsonObject.getString("datetime");
		// 只有职位消息带以下字段
		this.company = jsonObject.optString("company");
		this.job = jsonObject.optString("job");
		this.store = jsonObject.optString("store");
		this.image = jsonObject.optString("image");
		this.latitude = jsonObject.optString("latitude");
		this.longitude = jsonObject.optString("longitude");
	}

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getCompany() {
		return company;
	}

	public String getJob() {
		return job;
	}

	public String getStore() {
		return store;
	}

	public String getImage() {
		return image;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

}
