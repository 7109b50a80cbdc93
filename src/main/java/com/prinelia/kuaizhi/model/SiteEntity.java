package com.prinelia.kuaizhi.model;

/**
 * 班车站点，由 ShiftEntity 逐项填写
 */
public class SiteEntity {

	private long id;
	private String siteName;
	private String date;
	private String updateTime;
	private String longitude;
	private String latitude;

	public void setId(long id) {
		this.id = id;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

}
