/*
 * Reads a company's id, short name and logo from the JSON keys id, companyAbbName and companyLogo,
 * throwing JSONException if any of them is missing; the rest of the class is plain accessors.
 */
package com.prinelia.kuaizhi.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HotCompanyEntity {

	private long mHotCompanyId;
	private String mHotCompanyAbbName;
	/**
	 * Its accessors carry the same doubled prefix, so renaming this field means renaming
	 * getMmHotCompanyLogo and setMmHotCompanyLogo with it.
	 */
	private String mmHotCompanyLogo;

	public HotCompanyEntity(JSONObject jsonObject) throws JSONException {
		this.mHotCompanyId = jsonObject.getLong("id");
		this.mHotCompanyAbbName = jsonObject.getString("companyAbbName");
		this.mmHotCompanyLogo = jsonObject.getString("companyLogo");
	}

	public long getmHotCompanyId() {
		return mHotCompanyId;
	}

	public void setmHotCompanyId(long mHotCompanyId) {
		this.mHotCompanyId = mHotCompanyId;
	}

	public String getmHotCompanyAbbName() {
		return mHotCompanyAbbName;
	}

	public void setmHotCompanyAbbName(String mHotCompanyAbbName) {
		this.mHotCompanyAbbName = mHotCompanyAbbName;
	}

	public String getMmHotCompanyLogo() {
		return mmHotCompanyLogo;
	}

	public void setMmHotCompanyLogo(String mmHotCompanyLogo) {
		this.mmHotCompanyLogo = mmHotCompanyLogo;
	}
}
