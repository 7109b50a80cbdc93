/*
 * Turns one invitation's history array into display data. The constructor takes the header values
 * from the first history entry. For every entry, it maps the status code to a label plus remark
 * and appends a pair of that text and the entry's createTime to statusList. Codes outside the
 * switch add nothing, and an empty history leaves the header fields null and status 0.
 */
package com.prinelia.kuaizhi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteEntity {

	private String name;
	private String job;
	private String date;
	/**
	 * Not read from JSON; stays false until setTag is called.
	 */
	private boolean tag;
	/**
	 * Each element is a two-item array: index 0 holds the status text and index 1 the entry's
	 * createTime.
	 */
	private List<String[]> statusList = new ArrayList<String[]>();

	private int status;
	// 工作ID
	private long jobId;

	public InviteEntity(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("history");
		statusList.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			// The parameter is reused for each history entry, so after the loop it no longer
			// refers to the outer object.
			jsonObject = jsonArray.getJSONObject(i);
			// name, job, status, jobId and date all come from the first entry only, whatever the
			// later entries hold.
			if (i == 0) {
				this.name = jsonObject.getString("realName") + "（"
						+ jsonObject.getString("tel") + "）";
				this.job = "推荐职位：" + jsonObject.getString("companyAbbName")
						+ " - " + jsonObject.getString("description");
				this.status = jsonObject.getInt("status");
				this.jobId = jsonObject.getLong("jobId");
				this.date = jsonObject.getString("createTime");
			}
			String remark = jsonObject.getString("remark");
			String statusStr = "";

			// Each known code sets a label prefix and substitutes a default phrase when the remark
			// is the string "null". For example, code 30 with remark "null" yields 面试成功：体检进行中, and
			// with remark x it yields 面试成功：x. Code 10 reuses the job line built from the first
			// entry.
			switch (jsonObject.getInt("status")) {
			// 申请成功
			case 10:
				statusStr = this.job;
				break;
			// 面试前客户确认
			case 20:
				statusStr = "客户确认：";
				if (remark.equals("null")) {
					remark = "面试进行中";
				}
				statusStr += remark;
				break;
			// 面试成功，进入体检
			case 30:
				statusStr = "面试成功：";
				if (remark.equals("null")) {
					remark = "体检进行中";
				}
				statusStr += remark;
				break;
			// 体检通过，等待入职
			case 40:
				statusStr = "体检通过：";
				if (remark.equals("null")) {
					remark = "等待入职中";
				}
				statusStr += remark;
				break;
			// 入职成功，无奖金领取
			case 80:
				statusStr = "入职成功：";
				if (remark.equals("null")) {
					remark = "无奖金领取";
				}
				statusStr += remark;
				break;
			// 入职成功，已领取奖金
			case 81:
				statusStr = "入职成功：";
				if (remark.equals("null")) {
					remark = "已领取奖金";
				}
				statusStr += remark;
				break;
			// 申请失败，求职者主动放弃
			case 90:
				statusStr = "申请失败：";
				if (remark.equals("null")) {
					remark = "因主动放弃";
				}
				statusStr += remark;
				break;
			// 申请失败，求职者无意愿求职
			case 91:
				statusStr = "申请失败：";
				if (remark.equals("null")) {
					remark = "无意愿求职";
				}
				statusStr += remark;
				break;
			// 面试失败，未参加面试
			case 92:
				statusStr = "面试失败：";
				if (remark.equals("null")) {
					remark = "未参加面试";
				}
				statusStr += remark;
				break;
			// 体检失败，未参加体检
			case 93:
				statusStr = "体检失败：";
				if (remark.equals("null")) {
					remark = "未参加体检";
				}
				statusStr += remark;
				break;
			// 入职失败，未按时报到
			case 94:
				statusStr = "入职失败：";
				if (remark.equals("null")) {
					remark = "未按时报到";
				}
				statusStr += remark;
				break;
			default:
				break;
			}
			// Empty text means the code was not listed in the switch, so that entry is dropped.
			if (statusStr.length() > 0) {
				this.statusList.add(new String[] { statusStr,
						jsonObject.getString("createTime") });
			}
		}
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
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

	public List<String[]> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<String[]> statusList) {
		this.statusList = statusList;
	}

	public long getJobId() {
		return jobId;
	}

	public void setJobId(long jobId) {
		this.jobId = jobId;
	}

}
