/*
 * Holds one store record built from a server JSON object, plus a selection flag and a display
 * color that parsing never touches. Three JSON layouts are handled: a short listing form in the
 * one-argument constructor, and a company-list form and a store-detail form chosen by the boolean
 * of the second constructor. Each constructor reads its keys in a fixed order inside one try
 * block. A missing or mistyped key stops parsing there and leaves every later field at its
 * default. Only the detail form fills the nested company and comment lists and the service and
 * attention fields.
 */
package com.prinelia.kuaizhi.model;

import android.util.Log;

import com.prinelia.kuaizhi.utils.EKZMethod;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so the whole object, including both Vector fields, can be written to a stream;
 * that only succeeds if the elements in those lists are serializable too.
 */
public class StoreEntity implements Serializable {
    /**
     * Filled only in the company-list form, from the "id" key; the other two forms never set it,
     * so it stays 0 there.
     */
    private long id;
    /**
     * In the short listing form this comes from the "id" key, in both other forms from "storeId".
     */
    private long storeId;
    private String storeName;
    //abbreviated name of store
    private String storeAbbName;
    private String region;
    private String address;
    private String longitude;
    private String latitude;
    private String phone;
    private String summary;
    private String StorePhoto;
    private String addressUrl;
    /**
     * Never set by any constructor; it stays 0 unless setType is called.
     */
    private int type;
    /**
     * Read from "sv" as an int in every form and widened to long.
     */
    private long success;
    private long hot;
    //distance
    private String distance = "";
    private double score;
    private long rebateFemale;
    private long rebateMale;
    private long commentCount;
    /**
     * Fixed opaque ARGB color used until setBackgroundColor replaces it; no JSON key feeds it.
     */
    private int backgroundColor = 0xFF4876FF;
    private String autName;
    private String autCard;
    private int companyListCount;
    /**
     * Text from "countinter", filled only by the detail form; null otherwise.
     */
    private String AttentionCount;
    private boolean isAttention;
    /**
     * Only the company-list form sets this, from the integer "isApply"; the other forms leave it
     * false.
     */
    private boolean isApply;
    private String serviceId;
    private String serviceUserName;
    private String serviceHeadUrl;


    /*companyList*/
    private Vector<CompanyEntity> companyEntities = new Vector<>();
    /**
     * Filled only by the detail form, one CommentEntity per "jhList" element; empty otherwise.
     */
    private Vector<CommentEntity> commentEntities = new Vector<>();

    public String getRegion() {
        return region;
    }

    public String getAttentionCount() {
        return AttentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        AttentionCount = attentionCount;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    /**
     * Returns the live Vector, so changes made by the caller change this entity's list.
     */
    public Vector<CommentEntity> getCommentEntities() {
        return commentEntities;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public boolean isApply() {
        return isApply;
    }

    public void setIsApply(boolean isApply) {
        this.isApply = isApply;
    }

    /*是否被选中*/
    private boolean isCheck = false;

    /**
     * Selection state for the UI; no constructor reads it from JSON, so it starts false.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * return company auth name
     * @return autname
     */
    public String getAutName() {
        return autName;
    }
    /**
     * return company auth card
     * @return 营业执照号
     */
    public String getAutCard() {
        return autCard;
    }

    public int getCompanyListCount() {
        return companyListCount;
    }

    public void setCompanyListCount(int companyListCount) {
        this.companyListCount = companyListCount;
    }

    public Vector<CompanyEntity> getCompanyEntities() {
        return companyEntities;
    }

    /**
     * Replaces the list reference outright; the old Vector is not merged or cleared.
     */
    public void setCompanyEntities(Vector<CompanyEntity> companyEntities) {
        this.companyEntities = companyEntities;
    }

    public String getStoreAbbName() {
        return storeAbbName;
    }

    /**
     * Returns "" rather than null when the detail form was parsed or parsing failed before the
     * distance key, because the field starts as the empty string.
     */
    public String getDistance() {
        return distance;
    }

    public double getScore() {
        return score;
    }

    public long getRebateFemale() {
        return rebateFemale;
    }

    public long getRebateMale() {
        return rebateMale;
    }

    public long getStoreId() {
        return storeId;
    }

    public long getSuccess() {
        return success;
    }

    public void setSuccess(long success) {
        this.success = success;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSummary() {
        return summary;
    }

    public String getStorePhoto() {
        return StorePhoto;
    }

    public String getAddressUrl() {
        return addressUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getHot() {
        return hot;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * get store service id
     * @return serviceId
     */
    public String getServiceId() {
        return serviceId;
    }

    public String getServiceUserName() {
        return serviceUserName;
    }

    public void setServiceUserName(String serviceUserName) {
        this.serviceUserName = serviceUserName;
    }

    public String getServiceHeadUrl() {
        return serviceHeadUrl;
    }



    /**
     * Parses the short listing form. Here the "id" key goes into storeId and id stays 0; no
     * coordinates, phone or nested lists are read.
     */
    public StoreEntity(JSONObject jsonObject) {

        try {
            this.storeId = jsonObject.getLong("id");
            this.storeName = jsonObject.getString("storeName");
            this.address = jsonObject.getString("address");
            this.StorePhoto = jsonObject.getString("logo");
            this.success = jsonObject.getInt("sv");
            this.hot = jsonObject.getLong("pv");
            this.score = EKZMethod.ConvertScore(jsonObject.getDouble("score"));
            this.storeAbbName = jsonObject.getString("storeAbbName");
            this.commentCount = jsonObject.getLong("commentCount");
            this.region = jsonObject.getString("region");
            this.distance = jsonObject.getString("distance");

        } catch (JSONException e) {
            // Failures are only logged, never rethrown, so the object is always created, possibly
            // holding only the fields read before the bad key.
            Log.v("CompanyDetailEntity", e.toString());
        }

    }

    /**
     * @param isCompany true for the company list format, false for the store detail format
     */
    public StoreEntity(JSONObject jsonObject, boolean isCompany) {
        try {
            if (isCompany) {

                // The company-list form carries both a store id and its own row id under separate
                // keys.
                this.storeId = jsonObject.getLong("storeId");
                this.id = jsonObject.getLong("id");
                this.storeName = jsonObject.getString("storeName");
                this.address = jsonObject.getString("address");
                this.StorePhoto = jsonObject.getString("logo");
                this.success = jsonObject.getInt("sv");
                this.hot = jsonObject.getLong("pv");
                this.rebateFemale = jsonObject.getLong("rebatefemale");
                this.rebateMale = jsonObject.getLong("rebateMale");
                this.score = EKZMethod.ConvertScore(jsonObject.getDouble("score"));
                this.longitude = jsonObject.getString("longitude");
                this.latitude = jsonObject.getString("latitude");
                // Distance comes from "juli" here, not from "distance" as in the short form.
                this.distance = jsonObject.getString("juli");
                this.phone = jsonObject.getString("tel");
                this.serviceId = jsonObject.getString("serviceId");
                this.storeAbbName = jsonObject.getString("storeAbbName");
                // Any value of 1 or more counts as applied: 0 gives false, 1 or 2 gives true, and
                // negatives also give false.
                this.isApply = jsonObject.getInt("isApply") < 1 ? false : true;
            } else {
                this.storeId = jsonObject.getLong("storeId");
                this.storeName = jsonObject.getString("storeName");
                this.storeAbbName = jsonObject.getString("storeAbbName");
                // The detail form names the address key "storeAddress" instead of "address".
                this.address = jsonObject.getString("storeAddress");
                this.longitude = jsonObject.getString("longitude");
                this.latitude = jsonObject.getString("latitude");
                this.phone = jsonObject.getString("tel");
                // Wraps the summary in Chinese quotation marks, so a summary of abc becomes “abc”;
                // an empty string is replaced by a fixed placeholder sentence that already carries
                // the quotes.
                this.summary = "".equals(jsonObject.getString("summary")) ? "“这个人很懒，什么也没留下”" : "“" + jsonObject.getString("summary") + "”";
                this.StorePhoto = jsonObject.getString("logo");
                this.autName = jsonObject.getString("autName");
                this.autCard = jsonObject.getString("autCard");
                this.success = jsonObject.getInt("sv");
                this.hot = jsonObject.getLong("pv");
                this.score = EKZMethod.ConvertScore(jsonObject.getDouble("score"));
                this.companyListCount = jsonObject.getInt("companyListCount");
                this.commentCount = jsonObject.getLong("commentCount");
                /*是否关注，以及关注数量*/
                this.isAttention = jsonObject.getBoolean("count");
                // The follow count is kept as the server's text, not parsed into a number.
                this.AttentionCount = jsonObject.getString("countinter");
                this.serviceId = jsonObject.getString("serviceId");
                this.serviceUserName = jsonObject.getString("serviceUserName");
                this.serviceHeadUrl = jsonObject.getString("serviceHeadUrl");

                /*获取该店的职位列表*/
                JSONArray companyList = jsonObject.getJSONArray("companyList");
                // Each element is parsed with the false flag of CompanyEntity; a failure inside
                // the array stops here, keeping earlier entries and skipping the comment list
                // entirely.
                for (int i = 0; i < companyList.length(); i++) {
                    companyEntities.add(new CompanyEntity(companyList.getJSONObject(i), false));
                }

                /*获取评论列表*/
                JSONArray jhList = jsonObject.getJSONArray("jhList");
                // Comments are parsed with the true flag of CommentEntity after the company list,
                // so they are only read if that whole list parsed.
                for (int i = 0; i < jhList.length(); i++) {
                    commentEntities.add(new CommentEntity(jhList.getJSONObject(i), true));
                }
            }
        } catch (JSONException e) {
            Log.v("CompanyDetailEntity", e.toString());
        }
    }


}
