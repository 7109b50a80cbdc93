package com.prinelia.kuaizhi.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位评论；isOwner 表示是当前用户发表的(可删除)
 */
public class CommentJobEntity {

	private long id;
	private String username;
	private String headUrl;
	private String content;
	private String time;
	private boolean isOwner;

	public CommentJobEntity(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.getLong("id");
		this.username = jsonObject.getString("username");
		this.headUrl = jsonObject.getString("headUrl");
		this.content = jsonObject.getString("content");
		this.time = jsonObject.getString("createTime");
		this.isOwner = jsonObject.getBoolean("isOwner");
	}

	public long getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public boolean isOwner() {
		return isOwner;
	}

}
