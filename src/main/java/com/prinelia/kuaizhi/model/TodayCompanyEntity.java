/*
 * Holds one company posting parsed from a server JSON object in a single constructor, with plain
 * getters and setters for later changes. The constructor reads eight keys and throws JSONException
 * to its caller instead of catching it, so a failed parse yields no object at all. Training time,
 * image list and background id are never read from JSON and stay null or 0 until their setters are
 * called.
 */
package com.prinelia.kuaizhi.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Company detail entity
 *
 */
public class TodayCompanyEntity {

    private long companyId;
    //公司abbreviation
    private String companyNameCpp;
    //公司名称
    private String companyName;
    //公司LOGO
    private String companyPhoto;
    //公司地址
    private String companyAddress;
    //招聘岗位岗位，比如 服务员
    private String companySummary;
    //公司life img list
    private String imgList;
    //公司期望性别
    private int companyGender;

    /**
     * 培训时间
     */
    private String companyTime;

    /**
     * 工资
     */
    private String companySalary;

    /**
     * Not read from JSON; stays 0 until setBackgroundId is called.
     */
    private int backgroundId;

    /**
     * Reads the keys in order with no defaults, so any missing key aborts construction with the
     * exception.
     */
    public TodayCompanyEntity(JSONObject jsonObject) throws JSONException {
        this.companyId = jsonObject.getLong("id");
        this.companyName = jsonObject.getString("companyName");
        this.companyPhoto = jsonObject.getString("companyPhoto");
        // The abbreviated name is stored under the companyAbbName key in the JSON.
        this.companyNameCpp = jsonObject.getString("companyAbbName");
        this.companySummary = jsonObject.getString("companySummary");
        // Expected gender is kept as the raw integer from "gender".
        this.companyGender = jsonObject.getInt("gender");
        this.companyAddress = jsonObject.getString("address");
        // Salary stays as the server's text, not a number.
        this.companySalary = jsonObject.getString("salary");
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyNameCpp() {
        return companyNameCpp;
    }

    public void setCompanyNameCpp(String companyNameCpp) {
        this.companyNameCpp = companyNameCpp;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanySalary() {
        return companySalary;
    }

    public void setCompanySalary(String companySalary) {
        this.companySalary = companySalary;
    }

    public int getCompanyGender() {
        return companyGender;
    }

    public void setCompanyGender(int companyGender) {
        this.companyGender = companyGender;
    }

    public String getCompanyTime() {
        return companyTime;
    }

    public void setCompanyTime(String companyTime) {
        this.companyTime = companyTime;
    }

    public String getCompanyPhoto() {
        return companyPhoto;
    }

    /**
     * The parameter is named companyLogo but sets the same photo field the constructor fills from
     * "companyPhoto".
     */
    public void setCompanyPhoto(String companyLogo) {
        this.companyPhoto = companyLogo;
    }

    public String getCompanySummary() {
        return companySummary;
    }

    public void setCompanySummary(String companySummary) {
        this.companySummary = companySummary;
    }

    public String getImgList() {
        return imgList;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }
}
