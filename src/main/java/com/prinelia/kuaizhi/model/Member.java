package com.prinelia.kuaizhi.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户，由登录返回的 entity 生成，在页面间以 "member" 传递。
 * gender "1" 男 "2" 女；IHO 为可查工资条的员工
 */
public class Member implements Serializable {

	private String name;
	private String phone;
	private String gender;
	private String age;
	private String realName;
	private String realCode;
	// 工号及绑定时间(毫秒)
	private String jobNum;
	private long bindTime;
	private boolean isIHO;

	public Member(JSONObject jsonObject) throws JSONException {
		this.name = jsonObject.getString("username");
		this.phone = jsonObject.getString("telphone");
		this.gender = jsonObject.getString("gender");
		this.age = jsonObject.optString("age");
		this.realName = jsonObject.optString("realName");
		this.realCode = jsonObject.optString("idCard");
		this.jobNum = jsonObject.optString("jobNum");
		this.bindTime = jsonObject.optLong("bindTime");
		this.isIHO = jsonObject.optBoolean("isIHO");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRealCode() {
		return realCode;
	}

	public void setRealCode(String realCode) {
		this.realCode = realCode;
	}

	public String getJobNum() {
		return jobNum;
	}

	public void setJobNum(String jobNum) {
		this.jobNum = jobNum;
	}

	public long getBindTime() {
		return bindTime;
	}

	public boolean isIHO() {
		return isIHO;
	}

}
