/*
 * Parses a company detail JSON object into one of two field sets and exposes every field through
 * plain getters and setters. The one-argument constructor reads the company's profile, location
 * and counts. The two-argument one reads job requirements plus the attention and apply flags, and
 * its boolean argument is never read. Whatever the chosen constructor does not read keeps its Java
 * default, so a job-detail instance has a null company name and a zero id. Any required key that
 * is missing or of the wrong type throws JSONException out of the constructor; isApply is the one
 * exception.
 */
package com.prinelia.kuaizhi.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetailEntity {

	private long id;
	private String address;
	private int gender;
	private String city;
	private String region;
	/**
	 * Neither constructor reads this from JSON; only setCompanySummary fills it.
	 */
	private String companySummary;
	private long carCount;
	private String companyName;
	private String companyTel;
	private long storeCount;
	private String salary;
	private boolean isRecruit;
	private long commentCount;
	private String companyPhoto;
	private int category;
	private int jobCount;
	/**
	 * Kept as the raw int read from JSON, unlike isApply, which is reduced to a boolean.
	 */
	private int isAttention;
	private String education;
	private String extra;
	private String age;
	private String timetable;
	/**
	 * As with companySummary, no constructor reads this, so it stays null unless setExperience is
	 * called.
	 */
	private String experience;
	private boolean isApply;

	/**
	 * Reads fifteen required keys. storeCount and commentCount come in through getInt and are
	 * widened to the long fields, and job-side fields such as education stay null.
	 */
	public CompanyDetailEntity(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.getLong("id");
		this.address = jsonObject.getString("address");
		this.gender = jsonObject.getInt("gender");
		this.city = jsonObject.getString("city");
		this.region = jsonObject.getString("region");
		this.carCount = jsonObject.getLong("carCount");
		this.companyName = jsonObject.getString("companyName");
		this.companyTel = jsonObject.getString("companyTel");
		this.storeCount = jsonObject.getInt("storeCount");
		this.salary = jsonObject.getString("salary");
		this.isRecruit = jsonObject.getBoolean("isRecruit");
		this.commentCount = jsonObject.getInt("commentCount");
		this.companyPhoto = jsonObject.getString("companyPhoto");
		this.category = jsonObject.getInt("category");
		this.jobCount = jsonObject.getInt("jobCount");
	}

	/**
	 * Fills only the job-side fields plus salary, which both constructors read. The simple flag
	 * only selects this overload, and its value is never checked.
	 */
	public CompanyDetailEntity(JSONObject jsonObject, boolean simple)
			throws JSONException {
		this.isAttention = jsonObject.getInt("isAttention");
		this.education = jsonObject.getString("education");
		this.extra = jsonObject.getString("extra");
		this.salary = jsonObject.getString("salary");
		this.age = jsonObject.getString("age");
		this.timetable = jsonObject.getString("timetable");
		// isApply is optional: a missing or non-integer value is caught and logged at verbose
		// level, leaving isApply false. Any positive number counts as applied, so 2 gives true and
		// 0 or -1 gives false.
		try {
			int apply = jsonObject.getInt("isApply");
			if (apply > 0) {
				this.isApply = true;
			} else {
				this.isApply = false;
			}
		} catch (JSONException e) {
			Log.v("==CompanyDetailEntity==", e.toString());
		}
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public boolean isApply() {
		return isApply;
	}

	public void setIsApply(boolean isApply) {
		this.isApply = isApply;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getTimetable() {
		return timetable;
	}

	public void setTimetable(String timetable) {
		this.timetable = timetable;
	}

	public int getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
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

	public String getCompanySummary() {
		return companySummary;
	}

	public void setCompanySummary(String companySummary) {
		this.companySummary = companySummary;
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

	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	public long getStoreCount() {
		return storeCount;
	}

	public void setStoreCount(long storeCount) {
		this.storeCount = storeCount;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	/**
	 * Only the one-argument constructor sets this, so an instance built by the two-argument one
	 * reports false here.
	 */
	public boolean isRecruit() {
		return isRecruit;
	}

	public void setRecruit(boolean isRecruit) {
		this.isRecruit = isRecruit;
	}

	public long getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(long commentCount) {
		this.commentCount = commentCount;
	}

	public String getCompanyPhoto() {
		return companyPhoto;
	}

	public void setCompanyPhoto(String companyPhoto) {
		this.companyPhoto = companyPhoto;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getJobCount() {
		return jobCount;
	}

	public void setJobCount(int jobCount) {
		this.jobCount = jobCount;
	}
}
