package com.prinelia.kuaizhi.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职介评论。isStore 为 true 时是门店详情里的评论(带评论人)，否则是我的评论(带门店名)
 */
public class CommentEntity implements Serializable {

	private long id;
	private String user;
	private String storeName;
	private String content;
	private String time;
	private float score;
	// 职介回复，没有时为 ""
	private String reply;

	public CommentEntity(JSONObject jsonObject, boolean isStore) throws JSONException {
		this.id = jsonObject.getLong("id");
		if (isStore) {
			this.user = jsonObject.getString("username");
		} else {
			this.storeName = jsonObject.getString("storeName");
		}
		this.content = jsonObject.getString("content");
		this.time = jsonObject.getString("createTime");
		this.score = (float) jsonObject.getDouble("score");
		this.reply = jsonObject.optString("storeContent");
	}

	public String getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public float getScore() {
		return score;
	}

	public String getReply() {
		return reply;
	}

}
