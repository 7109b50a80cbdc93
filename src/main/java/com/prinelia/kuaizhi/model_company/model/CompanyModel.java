/*
 * Gives each company endpoint one method, and each sends a string map through
 * UnifyHttpClient.execute. Methods that take an OnHttpCallback pass an adapter whose onResponse
 * forwards the DataResult to callback.onSuccess. Methods without one pass a null callback and
 * return the DataResult directly. Detail, follow and store lookups move an id out of the map into
 * the URL path, which changes the caller's map. applyCompany adds signing fields before sending.
 */
package com.prinelia.kuaizhi.model_company.model;

import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.UnifyHttpClient;
import com.prinelia.library.http.utils.OnHttpCallback;
import com.prinelia.library.util.AppUtil;
import com.prinelia.library.util.Md5;

import java.util.HashMap;

/**
 * 企业网络请求中心
 */
public class CompanyModel {
    //企业列表
    String mCompaniesUrl = "https://m.jobservice.example/app/jb/company/companys";
    //直招列表
    String mDirectCompanyUrl = "https://m.jobservice.example/app/jb/company/recruitment";
    //关注企业列表
    String mAttentionCompaniesUrl = "https://m.jobservice.example/app/in/company/attentions";
    //热门企业列表
    String mHotCompaniesUrl = "https://m.jobservice.example/app/jb/company/hot";
    //门店企业列表
    String CompaniesFromStoreUrl = "https://m.jobservice.example/app/st/";
    //企业详情
    String CompanyDetailUrl = "https://m.jobservice.example/app/jb/company/";
    //企业报名
    String applyCompanyUrl = "https://m.jobservice.example/app/jh/apply3/more";
    //关注企业
    String attentionCompanyUrl = "https://m.jobservice.example/app/in/company/";
    //门店下的企业
    String storeCompanyUrl = "https://m.jobservice.example/app/st/company/";
    //热门企业详情
    String hotCompanyUrl = "https://m.jobservice.example/app/jb/company/hot/detail";

    /**
     * 异步请求企业列表
     */
    public void getCompanyList(HashMap<String, String> params, final OnHttpCallback<DataResult> callback) {
        // Only onResponse is overridden, and it hands the response to onSuccess unchanged; every
        // asynchronous method here repeats this adapter.
        UnifyHttpClient.execute(mCompaniesUrl, params,
                new UnifyHttpClient.UnifyHttpCallback() {
                    @Override
                    public void onResponse(DataResult response) {
                        callback.onSuccess(response);
                    }
                }
        );
    }

    /**
     * 异步请求直招列表
     */
    public void getDirectCompanyList(HashMap<String, String> params, final OnHttpCallback<DataResult> callback) {
        UnifyHttpClient.execute(mDirectCompanyUrl, params,
                new UnifyHttpClient.UnifyHttpCallback() {
                    @Override
                    public void onResponse(DataResult response) {
                        callback.onSuccess(response);
                    }
                }
        );
    }



    /**
     * 同步获取企业列表数据
     */
    public DataResult getCompanyList(HashMap<String, String> params) {
        // With a null callback, execute returns the result instead. This overload shares its URL
        // and parameters with the asynchronous getCompanyList.
        DataResult dataResult = UnifyHttpClient.execute(mCompaniesUrl, params, null);
        return dataResult;
    }

    /**
     * 同步获取关注企业列表数据
     */
    public DataResult getAttentionCompanyList(HashMap<String, String> params) {
        DataResult dataResult = UnifyHttpClient.execute(mAttentionCompaniesUrl, params, null);
        return dataResult;
    }

    /**
     * 异步获取热门企业列表(在首页展示)
     */
    public void getHotCompanyListFromHome(HashMap<String, String> params, final OnHttpCallback<DataResult> callback) {
        UnifyHttpClient.execute(mHotCompaniesUrl, params,
                new UnifyHttpClient.UnifyHttpCallback() {
                    @Override
                    public void onResponse(DataResult response) {
                        callback.onSuccess(response);
                    }
                }
        );
    }

    /**
     * 同步获取门店企业列表
     */
    public DataResult getCompanyListFromStore(HashMap<String, String> params) {
        // The id becomes a path segment: storeId "12" targets the store base URL plus "12". With
        // no storeId, the bare base URL is used.
        String storeId = "";
        if (params.containsKey("storeId")) {
            storeId = params.get("storeId");
        }
        // Removing the key keeps the id out of the query parameters. Removing an absent key does
        // nothing, so this runs unconditionally.
        params.remove("storeId");
        DataResult dataResult = UnifyHttpClient.execute(CompaniesFromStoreUrl + storeId, params, null);
        return dataResult;
    }

    /**
     * 获取企业详情
     */
    public void getCompanyDetail(HashMap<String, String> params, final OnHttpCallback<DataResult> callback) {
        // companyId moves into the path. Other entries, such as a storeId, stay in params.
        String companyId = "";
        if (params.containsKey("companyId")) {
            companyId = params.get("companyId");
            params.remove("companyId");
        }

        UnifyHttpClient.execute(CompanyDetailUrl + companyId, params,
                new UnifyHttpClient.UnifyHttpCallback() {
                    @Override
                    public void onResponse(DataResult response) {
                        callback.onSuccess(response);
                    }
                }
        );
    }


    /**
     * 报名单个或者多个 企业或者门店
     */
    public void applyCompany(HashMap<String, String> params, final OnHttpCallback<DataResult> callback) {
        // sign must be in the map before activateEncry runs, because activateEncry reads "sign"
        // back out to build checkCode.
        params.put("sign", Md5.md5(AppUtil.appSignatures()));
        params.put("checkCode", activateEncry(params));
        UnifyHttpClient.execute(applyCompanyUrl, params,
                new UnifyHttpClient.UnifyHttpCallback() {
                    @Override
                    public void onResponse(DataResult response) {
                        callback.onSuccess(response);
                    }
                }
        );
    }


    /**
     * 用于app计算签名
     */
    public static String activateEncry(HashMap<String, String> map) {
        // The check code is the MD5 of md5(uuid) + guid + md5(partner) + ver + productname + sign,
        // concatenated in that order from the map. For the raw entries (guid, ver, productname,
        // sign), an absent key appends the text "null".
        StringBuilder sb = new StringBuilder();
        String uuid = Md5.md5(map.get("uuid"));
        String guid = map.get("guid");
        String partner = Md5.md5(map.get("partner"));
        String clientVer = map.get("ver");
        String productname = map.get("productname");
        String sign = map.get("sign");
        sb.append(uuid).append(guid).append(partner).append(clientVer).append(productname).append(sign);
        return Md5.md5(sb.toString());
    }

    /**
     * 关注企业
     */
    public void attentionCompany(HashMap<String, String> params, final OnHttpCallback<DataResult> callback) {
        // companyId moves into the path. Whether the call follows or unfollows depends on the
        // "type" entry the caller left in params.
        String companyId = "";
        if (params.containsKey("companyId")) {
            companyId = params.get("companyId");
            params.remove("companyId");
        }
        UnifyHttpClient.execute(attentionCompanyUrl + companyId, params,
                new UnifyHttpClient.UnifyHttpCallback() {
                    @Override
                    public void onResponse(DataResult response) {
                        callback.onSuccess(response);
                    }
                }
        );
    }

    /**
     * 获取门店下的企业列表
     */
    public DataResult getStoreCompanyList(HashMap<String, String> params) {
        // Unlike getCompanyListFromStore, this uses the store-company base URL and removes storeId
        // only when it is present.
        String storeId = "";
        if (params.containsKey("storeId")) {
            storeId = params.get("storeId");
            params.remove("storeId");
        }
        DataResult dataResult = UnifyHttpClient.execute(storeCompanyUrl + storeId, params, null);
        return dataResult;
    }

    /**
     * 热门企业详情数据获取
     */
    public DataResult getHotCompanyList(HashMap<String, String> params) {
        DataResult dataResult = UnifyHttpClient.execute(hotCompanyUrl, params, null);
        return dataResult;
    }
}
