/*
 * Follows and unfollows companies and stores on the server. Each of the four methods calls the id
 * overload of EKZClient.newTask with null params: POST adds a follow and DELETE removes it, on the
 * same company or store path. The response body goes through ResolveHelper.onResolve, whose
 * success maps to OnFocusListener.onSuccess while failed and error both map to onFalse, so callers
 * only see two outcomes. On a network failure a fixed message is both shown through
 * ResolveHelper.onError and passed to onFalse.
 */
package com.prinelia.kuaizhi.utils;

import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;

public class FocusManager
{
    /**
     * Created on the first getInstance call. The class has no other fields, so every caller shares
     * an object that carries no per-request state.
     */
    private static FocusManager instance;
    private FocusManager(){};
    public static FocusManager getInstance() {
        if (instance == null) {
            instance = new FocusManager();
        }
        return instance;
    }

    /**
     * Posts to ADD_ATTENTION_COMPANY with CompanyId appended. For example, "7" is sent to BASE_URL
     * + "in/company/7".
     */
    public void FocusCompany(String CompanyId,final OnFocusListener listener){
        EKZClient.newTask(HTTP.POST,
                EKZClient.URL.ADD_ATTENTION_COMPANY,
                CompanyId, null,
                new OnHttpResponseListener() {
                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onSuccess(String s)
                    {
                        // Both server rejection ("failed") and an unreadable response ("error")
                        // reach the caller as onFalse with the resolver's message.
                        ResolveHelper.onResolve(s, new OnResolveListener() {
                            @Override
                            public void success(String s)
                            {
                                listener.onSuccess(s);
                            }

                            @Override
                            public void failed(String s)
                            {
                                listener.onFalse(s);
                            }

                            @Override
                            public void error(String s)
                            {
                                listener.onFalse(s);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        // The same text is shown to the user and passed to the listener, so the
                        // caller does not need to show it again.
                        ResolveHelper.onError("收藏失败，请检查网络！");
                        listener.onFalse("收藏失败，请检查网络！");
                    }

                    @Override
                    public void onFinish()
                    {

                    }
                });
    }

    /**
     * Uses the same path as FocusCompany, but with DELETE. The HTTP method alone tells the server
     * to remove the follow rather than add it.
     */
    public void FocusCancelCompany(String CompanyId,final OnFocusListener listener){
        EKZClient.newTask(HTTP.DELETE,
                EKZClient.URL.ADD_ATTENTION_COMPANY,
                CompanyId, null,
                new OnHttpResponseListener() {
                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onSuccess(String s)
                    {
                        ResolveHelper.onResolve(s, new OnResolveListener() {
                            @Override
                            public void success(String s)
                            {
                                listener.onSuccess(s);
                            }

                            @Override
                            public void failed(String s)
                            {
                                listener.onFalse(s);
                            }

                            @Override
                            public void error(String s)
                            {
                                listener.onFalse(s);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        ResolveHelper.onError("收藏失败，请检查网络！");
                        listener.onFalse("收藏失败，请检查网络！");
                    }

                    @Override
                    public void onFinish()
                    {

                    }
                });
    }

    /**
     * Uses the store path, so StoreId "9" becomes BASE_URL + "in/store/9".
     */
    public void FocusStore(String StoreId,final OnFocusListener listener){
        EKZClient.newTask(HTTP.POST,
                EKZClient.URL.ADD_ATTENTION_STORE,
                StoreId, null,
                new OnHttpResponseListener() {
                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onSuccess(String s)
                    {
                        ResolveHelper.onResolve(s, new OnResolveListener() {
                            @Override
                            public void success(String s)
                            {
                                listener.onSuccess(s);
                            }

                            @Override
                            public void failed(String s)
                            {
                                listener.onFalse(s);
                            }

                            @Override
                            public void error(String s)
                            {
                                listener.onFalse(s);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        // The network-failure text in both store methods differs from the text
                        // used by the company methods.
                        ResolveHelper.onError("发送推荐失败，请检查网络！");
                        listener.onFalse("发送推荐失败，请检查网络！");
                    }

                    @Override
                    public void onFinish()
                    {

                    }
                });
    }

    /**
     * Sends DELETE to the same store path that FocusStore posts to.
     */
    public void FocusCancelStore(String StoreId,final OnFocusListener listener){
        EKZClient.newTask(HTTP.DELETE,
                EKZClient.URL.ADD_ATTENTION_STORE,
                StoreId, null,
                new OnHttpResponseListener() {
                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onSuccess(String s)
                    {
                        ResolveHelper.onResolve(s, new OnResolveListener() {
                            @Override
                            public void success(String s)
                            {
                                listener.onSuccess(s);
                            }

                            @Override
                            public void failed(String s)
                            {
                                listener.onFalse(s);
                            }

                            @Override
                            public void error(String s)
                            {
                                listener.onFalse(s);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        ResolveHelper.onError("发送推荐失败，请检查网络！");
                        listener.onFalse("发送推荐失败，请检查网络！");
                    }

                    @Override
                    public void onFinish()
                    {

                    }
                });
    }

    /**
     * onFalse receives either the resolver's message or the fixed network-failure text, so it
     * always gets a string to show.
     */
    public interface OnFocusListener{
        void onSuccess(String str);
        void onFalse(String str);
    }
}
