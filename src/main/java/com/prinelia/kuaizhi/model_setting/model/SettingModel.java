/*
 * Wraps the settings-related HTTP endpoints. Each request method sends its parameter map through
 * UnifyHttpClient to one fixed URL and passes the DataResult to the caller's
 * OnHttpCallback.onSuccess. searchAll is the exception: it passes no callback and returns the
 * result directly. Device activation also differs: it first adds a checkCode built by
 * activateEncrypt from the same map, and after a successful response it stores the returned guid
 * via DeviceUtil. getSortData makes no request and builds a fixed list of four sort labels.
 */
package com.prinelia.kuaizhi.model_setting.model;

import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.UnifyHttpClient;
import com.prinelia.library.http.utils.OnHttpCallback;
import com.prinelia.library.util.DeviceUtil;
import com.prinelia.library.util.Md5;

import java.util.HashMap;
import java.util.Vector;

public class SettingModel {



    /**
     * Endpoint for the Qiniu upload token; getQiNiuToken sends type=1 to it.
     */
    String mQiNiuUrl = "http://m.app.example/app/com/qiniu/uptoken";
    //城市
    String mCountriesUr = "http://m.app.example/app/com/city/";
    //银行列表
    String mOpenBanksUrl = "http://m.app.example/app/com/openBanks";
    //添加银行
    String mAddBanksUrl = "https://m.app.example/app/ur/bankAnt";
    //激活
    String mDataToActivateUrl = "http://m.app.example/app/dt/activate";
    //开通城市列表
    String mOpenCitiesUrl = "http://m.app.example/app/com/openCites";
    //搜索全部公司
    String mSearchUrl ="http://m.app.example/app/jb/company/allList";

    String mFeedBackUrl = "http://m.app.example/app/fb/feedback";


    //七牛token
    public void getQiNiuToken(final OnHttpCallback<DataResult> callback){
        HttpParams params = new HttpParams();
        params.put("type","1");
        UnifyHttpClient.execute(mQiNiuUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }

    //获取城市
    public void getCountries(HashMap<String,String> params, final OnHttpCallback<DataResult> callback){
        // Moves cityId from the query parameters into the URL path. For example, {cityId=12, a=b}
        // requests .../city/12 with only a=b sent. The removal changes the caller's map. Without
        // cityId the request goes to the base URL ending in '/'.
        String cityId = "";
        if(params.containsKey("cityId")){
            cityId = params.get("cityId");
            params.remove("cityId");
        }
        UnifyHttpClient.execute(mCountriesUr+cityId, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * The explicit indexes 0 to 3 fix the order, so a caller can map a selected position back to a
     * sort kind.
     */
    public Vector<String> getSortData(){
        Vector<String> datas = new Vector<String>();
        datas.add(0,"离我最近");
        datas.add(1,"人气最高");
        datas.add(2,"智能排序");
        datas.add(3,"评分最高");
        return datas;
    }


    //获取银行列表
    public void getBankList(HashMap<String,String> params, final OnHttpCallback<DataResult> callback){
        UnifyHttpClient.execute(mOpenBanksUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }

    public void addBanks(HashMap<String,String> params, final OnHttpCallback<DataResult> callback){
        UnifyHttpClient.execute(mAddBanksUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }

    public void setDataToActivate(HashMap<String,String> params, final OnHttpCallback<DataResult> callback){
        // The checksum is computed from the map before checkCode is added, so checkCode never
        // feeds into its own value.
        params.put("checkCode", activateEncrypt(params));
        UnifyHttpClient.execute(mDataToActivateUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                // The guid is saved only when there is no error, status is 0 and detailinfo
                // contains a guid. The callback below runs in every case, including failures.
                if(!response.hasError && response.status==0){
                    if(response.detailinfo.containsKey("guid")){
                        DeviceUtil.saveGuidToFile(response.detailinfo.getString("guid"));
                    }
                }
                callback.onSuccess(response);
            }
        });
    }

    public void getOpenCityList(HashMap<String,String> params,final OnHttpCallback<DataResult> callback){
        UnifyHttpClient.execute(mOpenCitiesUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }

    public DataResult searchAll(HashMap<String, String> params) {
        // No callback is passed; the caller receives whatever execute returns for that case
        // instead of an onSuccess call.
        return UnifyHttpClient.execute(mSearchUrl,params,null);
    }


    public void feedBack(HashMap<String,String> params,final OnHttpCallback<DataResult> callback){
        UnifyHttpClient.execute(mFeedBackUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }



    /**
     * Builds the activation checksum: MD5 over the concatenation of the listed fields in the order
     * shown, with uuid and partner hashed first. Values are joined with no separator, so the order
     * of appends decides the result, and "ab"+"c" matches "a"+"bc". A plain field missing from the
     * map comes back null from get, and StringBuilder appends it as the text "null".
     */
    public static String activateEncrypt(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        //md5（uuid）+guid+udid+imei+mac+md5（partner）+ver+productname+os+model+resolution+density+ip+operator+clientType+networkType+deviceType+sign
        String uuid = Md5.md5(params.get("uuid"));
        String guid = params.get("guid");
        String udid = params.get("udid");
        String imei = params.get("imei");
        String mac = params.get("mac");
        String partner = Md5.md5(params.get("partner"));
        String clientVer = params.get("ver");
        String productname = params.get("productname");
        String os = params.get("os");
        String model = params.get("model");
        String resolution = params.get("resolution");
        String density = params.get("density");
        String ip = params.get("ip");
        String operator = params.get("operator");
        String clientType = params.get("clientType");
        String networkType = params.get("networkType");
        String deviceType = params.get("deviceType");
        String sign = params.get("sign");
        sb.append(uuid).append(guid).append(udid)
                .append(imei).append(mac).append(partner)
                .append(clientVer).append(productname).append(os).append(model)
                .append(resolution).append(density).append(ip).append(operator)
                .append(clientType).append(networkType).append(deviceType)
                .append(sign);
        return Md5.md5(sb.toString());
    }

}
