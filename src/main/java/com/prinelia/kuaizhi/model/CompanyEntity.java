/*
 * Parses one company entry from JSON in one of three layouts and exposes its fields through
 * getters and setters. The one-argument constructor handles the layout that carries category,
 * storeCount, isRecruit and isRebate. The two-argument one takes the layout with companyAddress
 * and companyCategory, and its flag picks between a plain company object and a favorite record. In
 * a favorite record the record's own id goes to scId and the company id comes from companyId.
 * Fields a layout does not carry keep Java defaults, and labelModels is never filled from JSON.
 */
package com.prinelia.kuaizhi.model;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyEntity implements Serializable {

	private long id;
	private long carCount;
	private String companyName;
	private String companyLogo;
	private String companyAbbName;
	private String city;
	private String region;
	private int category;
	private int storeCount;
	private int jobCount;
	private boolean isRecruit;
	private int commentCount;
	private int gender;
	private String salary;
	private String address;
	/**
	 * Starts as an empty Vector, so getLabelModels returns a usable list until setLabelModels
	 * replaces it.
	 */
	private Vector<LabelModel> labelModels = new Vector<LabelModel>();
	private boolean isRebate;// 是否有奖励
	// 收藏的企业id
	private long scId;
	private long rebateToMale;
	private long rebateToFemale;

	/**
	 * Leaves address, scId and both rebate amounts at their defaults. Here the category comes from
	 * the key category, not companyCategory.
	 */
	public CompanyEntity(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.getLong("id");
		this.carCount = jsonObject.getLong("carCount");
		this.companyName = jsonObject.getString("companyName");
		this.companyLogo = jsonObject.getString("companyLogo");
		this.companyAbbName = jsonObject.getString("companyAbbName");
		this.city = jsonObject.getString("city");
		this.region = jsonObject.getString("region");
		this.category = jsonObject.getInt("category");
		this.storeCount = jsonObject.getInt("storeCount");
		this.jobCount = jsonObject.getInt("jobCount");
		this.commentCount = jsonObject.getInt("commentCount");
		this.isRecruit = jsonObject.getBoolean("isRecruit");
		this.gender = jsonObject.getInt("gender");
		this.salary = jsonObject.getString("salary");
		this.isRebate = jsonObject.getBoolean("isRebate");
	}

	/**
	 * Both branches read name, logo, address, counts, gender, category, location and salary. Only
	 * the false branch also reads carCount and the two rebate amounts. Neither branch reads
	 * storeCount, isRecruit or isRebate, which stay 0 or false.
	 */
	public CompanyEntity(JSONObject jsonObject, boolean iscompany)
			throws JSONException {
		if (iscompany) {
			this.id = jsonObject.getLong("id");
			this.companyName = jsonObject.getString("companyName");
			this.companyAbbName = jsonObject.getString("companyAbbName");
			this.companyLogo = jsonObject.getString("companyLogo");
			this.jobCount = jsonObject.getInt("jobCount");
			// In this layout the address key is companyAddress; the one-argument layout carries no
			// address at all.
			this.address = jsonObject.getString("companyAddress");
			this.commentCount = jsonObject.getInt("commentCount");
			this.gender = jsonObject.getInt("gender");
			this.category = jsonObject.getInt("companyCategory");
			this.city = jsonObject.getString("city");
			this.region = jsonObject.getString("region");
			this.salary = jsonObject.getString("salary");
		} else {
			// In a favorite record the top-level id belongs to the record itself, so it is stored
			// as scId and the company's id is taken from companyId instead. Swapping these would
			// make getId return the record id.
			this.scId = jsonObject.getLong("id");
			this.id = jsonObject.getLong("companyId");
			this.companyName = jsonObject.getString("companyName");
			this.companyAbbName = jsonObject.getString("companyAbbName");
			this.companyLogo = jsonObject.getString("companyLogo");
			this.jobCount = jsonObject.getInt("jobCount");
			this.address = jsonObject.getString("companyAddress");
			this.commentCount = jsonObject.getInt("commentCount");
			this.gender = jsonObject.getInt("gender");
			this.category = jsonObject.getInt("companyCategory");
			this.city = jsonObject.getString("city");
			this.region = jsonObject.getString("region");
			this.salary = jsonObject.getString("salary");
			this.carCount = jsonObject.getLong("carCount");
			this.rebateToMale = jsonObject.getLong("rebateToMale");
			this.rebateToFemale = jsonObject.getLong("rebateToFemale");
		}
	}

	/**
	 * Nonzero only for objects built through the favorite-record branch; the other paths leave
	 * both amounts at 0.
	 */
	public long getRebateToFemale() {
		return rebateToFemale;
	}

	public long getRebateToMale() {
		return rebateToMale;
	}

	/**
	 * Only the one-argument constructor sets this flag.
	 */
	public boolean isRebate() {
		return isRebate;
	}

	public void setIsRebate(boolean isRebate) {
		this.isRebate = isRebate;
	}

	public long getScId() {
		return scId;
	}

	public void setScId(long scId) {
		this.scId = scId;
	}

	public Vector<LabelModel> getLabelModels() {
		return labelModels;
	}

	public void setLabelModels(Vector<LabelModel> labelModels) {
		this.labelModels = labelModels;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * isRecruit and getIsRecruit return the same field, and setRecruit and setIsRecruit both write
	 * it, so either pair may be used.
	 */
	public boolean isRecruit() {
		return isRecruit;
	}

	public void setRecruit(boolean isRecruit) {
		this.isRecruit = isRecruit;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCarCount() {
		return carCount;
	}

	public void setCarCount(long carCount) {
		this.carCount = carCount;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}

	public String getCompanyAbbName() {
		return companyAbbName;
	}

	public void setCompanyAbbName(String companyAbbName) {
		this.companyAbbName = companyAbbName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getStoreCount() {
		return storeCount;
	}

	public void setStoreCount(int storeCount) {
		this.storeCount = storeCount;
	}

	public int getJobCount() {
		return jobCount;
	}

	public void setJobCount(int jobCount) {
		this.jobCount = jobCount;
	}

	public boolean getIsRecruit() {
		return isRecruit;
	}

	public void setIsRecruit(boolean isRecruit) {
		this.isRecruit = isRecruit;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
