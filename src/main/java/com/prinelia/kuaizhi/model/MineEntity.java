package com.prinelia.kuaizhi.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条求职记录。status: 10 待安排, 20 待确认, 80 已入职, 90 求职失败；tag 为列表中展开的状态
 */
public class MineEntity {

	private long id;
	private String company;
	private String logo;
	private long storeId;
	private String storeName;
	// 门店电话，多个以逗号分隔
	private String phone;
	private String time;
	private int status;
	private boolean isEvaluate;
	private long rebateToMale;
	private long rebateToFemale;
	private boolean tag;

	public MineEntity(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.getLong("jhId");
		this.company = jsonObject.getString("company");
		this.logo = jsonObject.getString("logo");
		this.storeId = jsonObject.getLong("storeId");
		this.storeName = jsonObject.getString("store");
		this.phone = jsonObject.getString("tel");
		this.time = jsonObject.getString("createTime");
		this.status = jsonObject.getInt("status");
		this.isEvaluate = jsonObject.getBoolean("isEvaluate");
		this.rebateToMale = jsonObject.getLong("rebateToMale");
		this.rebateToFemale = jsonObject.getLong("rebateToFemale");
	}

	public long getId() {
		return id;
	}

	public String getCompany() {
		return company;
	}

	public String getLogo() {
		return logo;
	}

	public long getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getPhone() {
		return phone;
	}

	public String getTime() {
		return time;
	}

	public int getStatus() {
		return status;
	}

	public boolean isEvaluate() {
		return isEvaluate;
	}

	public long getRebateToMale() {
		return rebateToMale;
	}

	public long getRebateToFemale() {
		return rebateToFemale;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

}
