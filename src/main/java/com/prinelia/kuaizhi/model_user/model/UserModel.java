/*
 * Wraps the user-account HTTP endpoints, with each method sending a parameter map to a fixed
 * endpoint through UnifyHttpClient.execute. Methods that take an OnHttpCallback forward each
 * response delivered to onResponse straight to callback.onSuccess. getCommentList, getHistoryJobs
 * and getCoinHistory pass a null callback and return the DataResult that execute yields. getCode
 * and getInviteCode build their own parameters and add a checkCode digest from encryptParams,
 * while login, loginQuick and JobCancel change the caller's map before sending it.
 */
package com.prinelia.kuaizhi.model_user.model;

import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.digest.Md5;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.UnifyHttpClient;
import com.prinelia.library.http.utils.OnHttpCallback;
import com.prinelia.library.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class UserModel {

    /*=======================  请求地址相关  =======================*/
    String mLoginUrl = "https://m.jobsapp.example/app/s/login";
    /**
     * The endpoint strings are package-private and non-final. Those ending in a slash (validation
     * code, invite code, job change) get a path segment appended at call time.
     */
    String mLogoutUrl = "https://m.jobsapp.example/app/s/logout";
    String mLoginQuickUrl = "https://m.jobsapp.example/app/s/qkRegister";
    String mGetCodeUrl = "https://m.jobsapp.example/app/ur/validCode/";
    String mInviteCodeUrl = "https://m.jobsapp.example/app/ur/inviteCode/";
    String mUpdatePsdUrl = "https://m.jobsapp.example/app/ur/password";
    String mResetPsdUrl = "https://m.jobsapp.example/app/ur/resetPassword";
    String mRefreshMemberUrl = "https://m.jobsapp.example/app/ur/member";
    String mRefreshHeadUrl = "https://m.jobsapp.example/app/ur/headpic";
    String mCommentsUrl = "https://m.jobsapp.example/app/cm/comments/store";
    String mHistoryJobUrl = "https://m.jobsapp.example/app/jh/applyHistory3";
    String mJobCancelUrl = "https://m.jobsapp.example/app/jh/change/";
    String mUserCoinsUrl = "https://m.jobsapp.example/app/ur/bankAnts";
    String mBindPhoneUrl = "https://m.jobsapp.example/app/ur/bindingCell3";
    String mUpdatePhoneUrl = "https://m.jobsapp.example/app/ur/changePhone";
    String mApplyCoinUrl = "https://m.jobsapp.example/app/ec/apply";
    String mCoinHistoryUrl = "https://m.jobsapp.example/app/ec/coinHistory";


    /**
     * 登陆接口
     *
     * @param params
     * @param callback
     */
    public void login(HashMap<String, String> params, OnHttpCallback<DataResult> callback) {
        // Writes deviceFlag into the caller's own map, replacing any value already under that key,
        // so the map stays changed after the call.
        params.put("deviceFlag","1");
        // The anonymous callback overrides only onResponse, so this method calls nothing but
        // onSuccess on the caller's callback.
        UnifyHttpClient.execute(mLoginUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }


    /**
     * 退出登录
     *
     * @param callback
     */
    public void logout(OnHttpCallback<DataResult> callback) {
        // Sends a fresh HttpParams with no entries added here.
        HttpParams params = new HttpParams();
        UnifyHttpClient.execute(mLogoutUrl, params, new UnifyHttpClient.UnifyHttpCallback() {

            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }


    /**
     * 快速登录请求接口
     *
     * @param params
     * @param callback
     */
    public void loginQuick(HashMap<String, String> params, OnHttpCallback<DataResult> callback) {
        // Follows the same deviceFlag rule as login: the caller's map is modified in place.
        params.put("deviceFlag","1");
        UnifyHttpClient.execute(mLoginQuickUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }


    /**
     * 获取验证码接口
     *
     * @param phone
     * @param callback
     */
    public void getCode(String phone, OnHttpCallback<DataResult> callback) {
        // The 24-hour HHmm pattern gives four digits from the device clock, so 14:05 becomes 1405.
        // This value is sent as time and folded into checkCode.
        SimpleDateFormat formatter = new SimpleDateFormat("HHmm", Locale.CHINA);
        //获取当前的时分
        String timeNowHHmm = formatter.format(new Date(System.currentTimeMillis()));
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        // The MD5 of AppUtil.appSignatures() is sent as sign and is also part of the checkCode
        // input.
        params.put("sign", Md5.md5(AppUtil.appSignatures()));
        params.put("time", timeNowHHmm);
        // checkCode must be put last, because encryptParams reads phone, time and sign from this
        // same map. Entries added afterwards would not be covered by the digest.
        params.put("checkCode", encryptParams(params));
        // The phone goes out twice, once as a parameter and once as the last path segment of the
        // URL.
        UnifyHttpClient.execute(mGetCodeUrl + phone, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }


    /**
     * 获取邀请码接口
     *
     * @param phone
     * @param callback
     */
    public void getInviteCode(String phone, OnHttpCallback<DataResult> callback) {
        // Builds its parameters exactly as getCode does, including putting checkCode last; only
        // the endpoint differs.
        SimpleDateFormat formatter = new SimpleDateFormat("HHmm", Locale.CHINA);
        //获取当前的时分
        String timeNowHHmm = formatter.format(new Date(System.currentTimeMillis()));
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("sign", Md5.md5(AppUtil.appSignatures()));
        params.put("time", timeNowHHmm);
        params.put("checkCode", encryptParams(params));
        UnifyHttpClient.execute(mInviteCodeUrl + phone, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }


    /**
     * 修改密码接口
     *
     * @param params
     * @param callback
     */
    public void updatePsd(HashMap<String, String> params, OnHttpCallback<DataResult> callback) {
        // Forwards the caller's map unchanged, so every password field must already be in it.
        UnifyHttpClient.execute(mUpdatePsdUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }


    /**
     * 重置密码接口
     *
     * @param params
     * @param callback
     */
    public void resetPsd(HashMap<String, String> params, OnHttpCallback<DataResult> callback) {
        UnifyHttpClient.execute(mResetPsdUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }


    /**
     * 上传个人资料接口
     *
     * @param params
     * @param callback
     */
    public void refreshMember(HashMap<String, String> params, OnHttpCallback<DataResult> callback) {
        UnifyHttpClient.execute(mRefreshMemberUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }


    /**
     * 上传用户头像
     *
     * @param params
     * @param callback
     */
    public void refreshHead(HashMap<String, String> params, OnHttpCallback<DataResult> callback) {
        UnifyHttpClient.execute(mRefreshHeadUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }


    /**
     * 获取评论列表
     *
     * @param params
     * @return
     */
    public DataResult getCommentList(HashMap<String, String> params) {
        // Passes null as the callback and returns execute's DataResult directly, so the caller
        // reads the result from the return value rather than through OnHttpCallback.
        return UnifyHttpClient.execute(mCommentsUrl, params, null);
    }


    /**
     * 历史排班
     *
     * @param params
     * @return
     */
    public DataResult getHistoryJobs(HashMap<String, String> params) {
        // Uses the same null-callback form as getCommentList, so the history list comes back as
        // the return value.
        return UnifyHttpClient.execute(mHistoryJobUrl, params, null);
    }


    /**
     * 放弃当前排班
     *
     * @param params
     * @param callback
     */
    public void JobCancel(HashMap<String, String> params, OnHttpCallback<DataResult> callback) {
        // scId is moved from the map into the URL path and removed so it is not also sent as a
        // parameter. Without that key, an empty string is appended and the request goes to the
        // bare change endpoint.
        String scId = "";
        if (params.containsKey("scId")) {
            scId = params.get("scId");
            params.remove("scId");
        }
        UnifyHttpClient.execute(mJobCancelUrl + scId, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }


    /**
     * 查询金蚁币
     *
     * @param params
     * @param callback
     */
    public void getUserCoinList(HashMap<String, String> params, OnHttpCallback<DataResult> callback) {
        UnifyHttpClient.execute(mUserCoinsUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }


    /**
     * 绑定手机号
     *
     * @param params
     * @param callback
     */
    public void bindPhone(HashMap<String, String> params, OnHttpCallback<DataResult> callback) {
        UnifyHttpClient.execute(mBindPhoneUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 修改手机号
     *
     * @param params
     * @param callback
     */
    public void updatePhone(HashMap<String, String> params, OnHttpCallback<DataResult> callback) {
        UnifyHttpClient.execute(mUpdatePhoneUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }


    /**
     * 申请金蚁币
     *
     * @param params
     * @param callback
     */
    public void processApplyCoin(HashMap<String, String> params, OnHttpCallback<DataResult> callback) {
        UnifyHttpClient.execute(mApplyCoinUrl, params, new UnifyHttpClient.UnifyHttpCallback() {
            @Override
            public void onResponse(DataResult response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 资金流水
     *
     * @param params
     * @return
     */
    public DataResult getCoinHistory(HashMap<String, String> params) {
        // Returns execute's result directly, like the other list queries.
        return UnifyHttpClient.execute(mCoinHistoryUrl, params, null);
    }

    // 手机号第2到7位、uuid、guid、时间和签名拼接后取MD5作为校验码
    private String encryptParams(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // substring(1, 7) keeps six characters, indexes 1 to 6, so 13812345678 gives 381234. A
        // phone shorter than seven characters throws StringIndexOutOfBoundsException, and an
        // absent phone throws NullPointerException.
        String phone = params.get("phone").substring(1, 7);
        String uuid = params.get("uuid");
        String guid = params.get("guid");
        String time = params.get("time");
        String sign = params.get("sign");
        // StringBuilder.append writes the text null for an absent entry, so a missing uuid, guid,
        // time or sign adds those four letters to the digest input instead of failing.
        sb.append(phone).append(uuid).append(guid).append(time).append(sign);
        // The digest covers phone slice, uuid, guid, time and sign in that order, so reordering
        // the appends changes every checkCode.
        return Md5.md5(sb.toString());
    }


}
