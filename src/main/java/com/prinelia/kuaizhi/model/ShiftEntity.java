/*
 * Parses one bus line from JSON in one of two layouts. The one-argument constructor reads the line
 * name and turns each element of carSites into a SiteEntity in mSiteEntities. The two-argument one
 * reads a single stop record with its company, line id, coordinates, site name, time and distance.
 * Fields outside the chosen layout keep their defaults. mSiteList and mShiftList start empty and
 * change only through their setters.
 */
package com.prinelia.kuaizhi.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiftEntity {

	private String shiftName;
	// 公司ID
	private long companyId;
	// 公司名称
	private String company;
	// 线路ID
	private String siteId;
	// 经度
	private String longitude;
	// 纬度
	private String latitude;
	// 站点名称
	private String siteName;
	// 站点时间
	private String date;
	// 站点距离
	private String distance;
	// 线路上的站点名称
	private Vector<String> mSiteList = new Vector<String>();
	/**
	 * Each element is a String array; nothing in this class fills or reads its contents.
	 */
	private Vector<String[]> mShiftList = new Vector<String[]>();
	// 站点实体
	private Vector<SiteEntity> mSiteEntities = new Vector<SiteEntity>();
	private boolean tag;

	/**
	 * Every carSites element must carry updateTime, id, name, time and a geo object with longitude
	 * and latitude. A single missing key throws JSONException and no entity is returned, so one
	 * bad stop fails the whole line.
	 */
	public ShiftEntity(JSONObject jsonObject) throws JSONException {
		this.shiftName = jsonObject.getString("lineName");
		JSONArray jsonArray = jsonObject.getJSONArray("carSites");
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject2 = jsonArray.getJSONObject(i);
			SiteEntity mSiteEntity = new SiteEntity();
			mSiteEntity.setUpdateTime(jsonObject2.getString("updateTime"));
			mSiteEntity.setId(jsonObject2.getLong("id"));
			mSiteEntity.setSiteName(jsonObject2.getString("name"));
			mSiteEntity.setDate(jsonObject2.getString("time"));
			// Coordinates stay as strings, read from the nested geo object.
			mSiteEntity.setLongitude(jsonObject2.getJSONObject("geo")
					.getString("longitude"));
			mSiteEntity.setLatitude(jsonObject2.getJSONObject("geo").getString(
					"latitude"));
			mSiteEntities.add(mSiteEntity);
		}
		// tag starts false for every newly parsed line; the other constructor also leaves it false
		// by default.
		this.tag = false;
	}

	/**
	 * The isnears argument only selects this overload and is never read; mSiteEntities stays
	 * empty.
	 */
	public ShiftEntity(JSONObject jsonObject, Boolean isnears)
			throws JSONException {
		this.companyId = jsonObject.getLong("companyId");
		this.company = jsonObject.getString("companyName");
		// The line id is stored in siteId as a string, so getSiteId returns the lineId value.
		this.siteId = jsonObject.getString("lineId");
		this.longitude = jsonObject.getString("longitude");
		this.latitude = jsonObject.getString("latitude");
		this.siteName = jsonObject.getString("siteName");
		this.date = jsonObject.getString("siteTime");
		this.distance = jsonObject.getString("distance");
		
		this.shiftName = jsonObject.getString("lineName");
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public Vector<String> getmSiteList() {
		return mSiteList;
	}

	public void setmSiteList(Vector<String> mSiteList) {
		this.mSiteList = mSiteList;
	}

	public Vector<SiteEntity> getmSiteEntities() {
		return mSiteEntities;
	}

	public void setmSiteEntities(Vector<SiteEntity> mSiteEntities) {
		this.mSiteEntities = mSiteEntities;
	}

	public String getShiftName() {
		return shiftName;
	}

	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public Vector<String[]> getmShiftList() {
		return mShiftList;
	}

	public void setmShiftList(Vector<String[]> mShiftList) {
		this.mShiftList = mShiftList;
	}
}
