/*
 * Holds one zone record with its id, name, level and pinyin, parsed from JSON by the one-argument
 * constructor, which throws JSONException if any of the four keys is missing.
 */
package com.prinelia.kuaizhi.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CountyEntity {

	private long id;
	private String zoneName;
	private String zoneLevel;
	private String pinyin;

	/**
	 * Leaves every field null or 0 for callers to fill through the setters.
	 */
	public CountyEntity(){}
	
	public CountyEntity(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.getLong("id");
		this.zoneName = jsonObject.getString("zoneName");
		this.zoneLevel = jsonObject.getString("zoneLevel");
		this.pinyin = jsonObject.getString("pinyin");
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getZoneLevel() {
		return zoneLevel;
	}

	public void setZoneLevel(String zoneLevel) {
		this.zoneLevel = zoneLevel;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
