/*
 * Builds and sends every server request the app makes, through one shared HttpClient that is set
 * up once when the class loads. Callers pick an endpoint from the URL enum, and a newTask overload
 * turns it into the full address, either alone or with an id appended, and hands it to the client
 * with a method, params and a response listener. A request to URL.LOGIN first clears the client's
 * cookie, so a login never starts with a cookie left over from an earlier session. getQiniuToken
 * shows the usual pattern: the raw response body goes to ResolveHelper.onResolve, which reports
 * back through an OnResolveListener.
 */
package com.prinelia.kuaizhi.utils;

import io.simi.http.HttpClient;
import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;

/**
 * @描述:接口域名
 */

public final class EKZClient
{
    /**
     * Prefix of every enum constant's address. It is private, while ROOT_URL stays public for code
     * outside this class.
     */
    private final static String BASE_URL = "https://m.service.example/app/";
    public final static String ROOT_URL = "https://m.service.example/";
    /**
     * A single client serves every call, so a cookie the client holds is shared by all requests
     * until a LOGIN request clears it.
     */
    private static HttpClient httpClient;

    static {
        // Runs once when the class loads, so the client is configured before any newTask call can
        // reach it.
        httpClient = HttpClient.getInstance();
        httpClient.setDebugMode(false);
    }

    /**
     * Sends the request to url.toString(), which is the constant's full address. Only the LOGIN
     * constant clears the cookie; every other URL keeps the cookie the shared client already
     * holds.
     */
    public static void newTask(HTTP method, URL url, HttpParams httpParams,
            OnHttpResponseListener listener)
    {
        if (url == URL.LOGIN) {
            httpClient.setCookie(null);
        }
        httpClient.newTask(method, url.toString(), httpParams, listener);
    }

    /**
     * Appends id straight after the address with no separator, so it depends on constants that end
     * in "/". For example, ADD_ATTENTION_COMPANY with id "42" becomes BASE_URL + "in/company/42".
     * A null id is appended as the text "null". This overload never clears the cookie, even for
     * LOGIN.
     */
    public static void newTask(HTTP method, URL url, String id,
            HttpParams httpParams, OnHttpResponseListener listener)
    {
        httpClient.newTask(method, url.toString() + id, httpParams, listener);
    }

    /**
     * Posts type=1 to the QINIU endpoint. A received body is passed to ResolveHelper, which
     * decides between success, failed and error. A transport failure goes straight to error with
     * the exception's text.
     */
    public static void getQiniuToken(final OnResolveListener mListener)
    {
        HttpParams params = new HttpParams();
        params.put("type", "1");
        EKZClient.newTask(HTTP.POST, URL.QINIU, params,
                new OnHttpResponseListener() {
                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onSuccess(String s)
                    {
                        ResolveHelper.onResolve(s, mListener);
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        mListener.error(e.toString());
                    }

                    @Override
                    public void onFinish()
                    {

                    }
                });
    }

    /**
     * Each constant keeps its full address, built once from BASE_URL. Constants ending in "/" are
     * meant for the newTask overload that appends an id.
     */
    public enum URL
    {
        /**
         * 用户登陆
         */
        LOGIN(BASE_URL + "s/login"),
        /**
         * 用户快速登陆或者注册
         */
        QUICK_LOGIN(BASE_URL + "s/qkRegister"),
        /**
         * 重置密码
         */
        RESET_PASSWORD(BASE_URL + "ur/resetPassword"),
        /**
         * 获取开通城市
         */
        OPEN_CITIES(BASE_URL + "com/openCites"),
        /**
         * 获取七牛token
         */
        QINIU(BASE_URL + "com/qiniu/uptoken"),
        /**
         * 用户修改头像和默认城市
         */
        PUSH_HEAD(BASE_URL + "ur/headpic"),
        /**
         * 更新用户信息
         */
        UPDATE_USER(BASE_URL + "ur/member"),
        /**
         * 获取推荐历史列表
         */
        RECOMMEND_HISTORY(BASE_URL + "jh/recommendHistory"),
        /**
         * 邀请注册字段
         */
        INVITE_REGISTER(BASE_URL + "com/iv/InviteReg"),
        /**
         * 邀请注册用户获得贝贝的列表
         */
        INVITE_REGISTER_HISTORY(BASE_URL + "com/iv/InviteRegs"),
        /**
         * 输入邀请码和两个手机号，应该是给对方和自己发邀请码
         */
        INVITE_VERIFITY(BASE_URL + "ur/invite/"),
        /**
         * 给好友发送邀请码
         */
        INVIT_VERIFITY_CODE(BASE_URL + "ur/inviteCode/"),
        /**
         * 用户摇一摇获取工作
         */
        SHAKE(BASE_URL + "jb/job/rand"),
        /**
         * 按照半径搜索用户附近
         */
        NEAR_ALL(BASE_URL + "jb/car/nearAll"),
        /**
         * 获取银行列表
         */
        OPEN_BANK(BASE_URL + "com/openBanks"),
        /**
         * 分页获取用户贝壳明细
         */
        COIN_HISTORY(BASE_URL + "ec/coinHistory"),
        /**
         * 申请提现
         */
        APPLY_COIN(BASE_URL + "ec/apply"),
        /**
         * 支付宝用户绑定和修改
         */
        BLIND_BANK(BASE_URL + "ur/bankAnt"),
        /**
         * 用户变更密码
         */
        UPDATE_PASSWORD(BASE_URL + "ur/password"),
        /**
         * 获取短信验证码
         */
        VALID_CODE(BASE_URL + "ur/validCode/"),
        /**
         * 用户变更绑定手机号
         */
        CHANGE_PHONE(BASE_URL + "ur/changePhone"),
        /**
         * 绑定手机号
         */
        BINDING_CELL(BASE_URL + "ur/bindingCell3"),
        /**
         * 获取公司列表
         */
        GET_COMPANY_LIST(BASE_URL + "jb/company/list"),
        /**
         * 获取店面详情列表
         */
        GET_STORE_DETAIL_LIST(BASE_URL + "st/"),
        /**
         * 获取用户关注的公司列表
         */
        GET_ATTENTION_COMPANY_LIST(BASE_URL + "in/company/list"),
        /**
         * 获取用户关注的店面列表
         */
        GET_ATTENTION_STORE_LIST(BASE_URL + "in/store/list"),
        /**
         * 获取搜所界面的搜索班次地址
         */
        SITE_LIST(BASE_URL + "jb/car/near"),
        /**
         * 公司评论
         */
        COMMENT_COMPANY(BASE_URL + "cm/company/"),
        /**
         * 给公司添加评论
         */
        ADD_COMMENT_COMPANY(BASE_URL + "cm/company/comment/"),
        /**
         * 删除公司评论
         */
        DELETE_COMMENT_COMPANY(BASE_URL + "cm/company/"),
        /**
         * 获取店面列表
         */
        STORE_LIST(BASE_URL + "st/list"),
        /**
         * 获取班次列表
         */

        SHIFT_LIST(BASE_URL + "jb/car/list"),
        /**
         * 店面评论
         */
        COMMENT_STORE(BASE_URL + "cm/store/"),
        /**
         * 公司详情界面
         */
        JOBS_DETAIL_LIST(BASE_URL + "jb/company/"),
        /**
         * 公司评论列表
         */
        COMMENT_COMPANY_LIST(BASE_URL + "st/storeJob/cm/"),
        /**
         * 投递
         */
        APPLY(BASE_URL + "jh/apply3/"),
        /**
         * 招聘页面 长按投递
         */
        APPLY_MORE(
                        BASE_URL +
                        "jh/apply3/more"),
        /**
         * 添加关注公司
         */
        ADD_ATTENTION_COMPANY(BASE_URL + "in/company/"),
        /**
         * 添加关注店面
         */
        ADD_ATTENTION_STORE(BASE_URL + "in/store/"),
        /**
         * 投递历史列表
         */
        JOBS_HISTORY_LIST(BASE_URL + "jh/applyHistory3"),
        /**
         * 更改投递历史的状态
         */
        CANCEL_JOBS(BASE_URL + "jh/change/"),
        /**
         * 店面评论
         */
        STORE_EVALUATION(BASE_URL + "cm/store/comment/"),
        /**
         * 添加店面详情
         */
        ADD_STORE_DETAIL(BASE_URL + "st/storeDetail/add"),
        /**
         * 获取热门城市
         */
        GET_COUNTRY(BASE_URL + "com/city/"),
        /**
         * 获取系统消息列表
         */
        MESSAGE_LIST(BASE_URL + "nt/list"),
        /**
         * 获取公告列表
         */
        NOTICE_LIST(BASE_URL + "nt/publiclist"),
        /**
         * 获取班次纠错修改地址
         */
        BUS_CORRECT(BASE_URL + "jb/car/correct/new"),
        /**
         * 获取车次列表
         */
        BUS_CARLIST(BASE_URL + "jb/car/carlist"),
        /**
         * 获取中转地列表
         */
        BUS_SITENAME(BASE_URL + "jb/car/siteName"),
        /**
         * 注销用户
         */
        LOGOUT(BASE_URL + "s/logout"),
        /**
         *更新融云用户
         */
        UPDATE_LOCAL_USER(BASE_URL + "com/rongcloud/users"),
        /**
         *搜索公司
         */
        SEARCH_ALL(BASE_URL + "jb/company/allList"),
        /**
         *搜索班次地点
         */
        SEARCH_ALL_BUS(BASE_URL + "jb/car/siteList"),
        /**
         *获取热门工作列表
         */
        GET_HOT_COMPANY_LIST(BASE_URL + "jb/company/hot"),
        /**
         *获取热门工作详细列表，配合上面的接口使用
         */
        GET_HOT_COMPANY_DETAIL_LIST(BASE_URL + "jb/company/hot/detail"),
        /**
         * 获取动态
         */
        GET_ACTION_LIST(BASE_URL + "act/list"),
        /**
         *广告列表
         */
        GET_ADVERT_LIST(BASE_URL + "/ad/list"),

        /**
         *获取融云token
         */
        GET_RONG_CLOUD_TOKEN(BASE_URL + "com/rongcloud/token"),;

        /**
         * Set only in the constructor and never changed, so each constant always maps to one
         * address.
         */
        private String url;

        URL(String url)
        {
            this.url = url;
        }

        /**
         * newTask sends exactly this string, so changing it changes every request address. name()
         * still returns the constant's name.
         */
        @Override
        public String toString()
        {
            return url;
        }
    }
}
