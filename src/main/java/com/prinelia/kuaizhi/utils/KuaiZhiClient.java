/*
 * Maps numeric API codes to endpoint URLs and sends requests through UEHttpClient with the HTTP
 * method named by each helper. Callers pick an endpoint by number, optionally append a path
 * segment such as an id, and receive the response on their UEHttpListener; toDataResult turns a
 * login response into a DataResult.
 */
package com.prinelia.kuaizhi.utils;

import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnolin.http.UEHttpClient;
import org.ralnolin.http.UEHttpListener;
import org.ralnolin.http.UEHttpParams;

/**
 * @描述:按编号访问的接口；path 直接拼在接口地址后面。
 * 返回与 EKZClient 相同的格式（result、message、entity、list、count），由 ResolveHelper 解析。
 */
public final class KuaiZhiClient {
    private final static String BASE_URL = "https://m.service.example/app/";

    private KuaiZhiClient() {
    }

    /**
     * URLs ending in a slash take an id from the caller's path argument; an unlisted number throws
     * IllegalArgumentException before any request is made.
     */
    private static String url(int api) {
        switch (api) {
            case 2:  // 更新会员信息：gender、device
                return BASE_URL + "ur/info";
            case 4:  // 手机号、密码、短信验证码登录，新号码自动注册
                return BASE_URL + "s/codeLogin";
            case 5:  // 发送验证码 /{phone}
                return BASE_URL + "ur/loginCode/";
            case 15: // 邀请我的好友；PUT /{id} st=2 接受
                return BASE_URL + "com/iv/friends";
            case 17: // 职位详情 /{jobId}
                return BASE_URL + "jb/job/";
            case 18: // 推荐好友 /{jobId}：name、phone
                return BASE_URL + "jh/recommend/";
            case 19: // 申请职位 /{jobId}
                return BASE_URL + "jh/apply/";
            case 20: // 我的求职记录
                return BASE_URL + "jh/applies";
            case 21: // 我的推荐记录
                return BASE_URL + "jh/recommends";
            case 27: // 消息列表：page、size
                return BASE_URL + "nt/messages";
            case 28: // 消息详情及求职进度 /{messageId}
                return BASE_URL + "nt/message/";
            case 29: // 绑定邀请人 /InviteReg/DbarCode/{code}/{type}
                return BASE_URL + "com/iv";
            case 30: // 职位评论：GET /{jobId}，POST comment/{jobId}，DELETE /{commentId}
                return BASE_URL + "cm/job/";
            case 31: // 绑定工号：jobNum
                return BASE_URL + "ur/jobNum";
            case 32: // 工资条
                return BASE_URL + "ur/payroll";
            default:
                throw new IllegalArgumentException("unknown api " + api);
        }
    }

    /**
     * 登录返回的会员信息（entity）放进 MainActivity 读取的 DataResult（detailinfo）
     */
    public static DataResult toDataResult(String response) {
        // Parse failures, including a missing entity object, are reported through hasError with
        // the exception text as message; status is not set here and stays 0.
        DataResult result = new DataResult();
        try {
            JSONObject json = new JSONObject(response);
            // The message is read first, so it is kept even when entity is missing and the next
            // line throws.
            result.message = json.optString("message");
            result.detailinfo = new DataItem(json.getJSONObject("entity"));
        } catch (JSONException e) {
            result.hasError = true;
            result.message = e.toString();
        }
        return result;
    }

    /**
     * Shorthand for an empty path, for endpoints whose URL is already complete.
     */
    public static void get(int api, UEHttpParams params, UEHttpListener listener) {
        get(api, "", params, listener);
    }

    /**
     * The path is appended exactly as given, with no separator or encoding added: get(17, "42",
     * ...) requests the job URL ending in jb/job/42.
     */
    public static void get(int api, String path, UEHttpParams params, UEHttpListener listener) {
        UEHttpClient.request("GET", url(api) + path, params, listener);
    }

    public static void post(int api, UEHttpParams params, UEHttpListener listener) {
        post(api, "", params, listener);
    }

    public static void post(int api, String path, UEHttpParams params, UEHttpListener listener) {
        UEHttpClient.request("POST", url(api) + path, params, listener);
    }

    public static void put(int api, UEHttpParams params, UEHttpListener listener) {
        put(api, "", params, listener);
    }

    public static void put(int api, String path, UEHttpParams params, UEHttpListener listener) {
        UEHttpClient.request("PUT", url(api) + path, params, listener);
    }

    /**
     * DELETE has no empty-path overload, so a path such as a comment id is always supplied.
     */
    public static void delete(int api, String path, UEHttpParams params, UEHttpListener listener) {
        UEHttpClient.request("DELETE", url(api) + path, params, listener);
    }
}
