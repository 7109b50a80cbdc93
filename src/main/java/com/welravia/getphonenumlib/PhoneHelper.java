/*
 * Looks up the SIM's phone number by posting its IMSI to a remote service and passes the result to
 * an OnValidataListener. One shared instance holds the app id, secret and timeout, so init should
 * be called before getPhone, because getPhone signs with the secret. getPhoneDialog first checks
 * the IMSI prefix with isCTProvider. Only a match goes on to PhoneClickDialog and then back into
 * getPhone; otherwise the caller's Handler gets what 290 at once. Network, HTTP and service errors
 * all arrive through onValidataFailure.
 */
package com.welravia.getphonenumlib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.TreeMap;

import open189.sign.ParamsSign;

public class PhoneHelper {
    private static PhoneHelper instance;
    private Context context;
    private PhoneClickDialog phoneClickDialog;
    private String IMSI ;//请求中使用的sim卡IMSI

    private OnValidataListener validataListener;
    private String appId;//获取app_id
    private String appSecret;//获取app_secret
    /**
     * Milliseconds, passed to the HttpUtils constructor on each getPhone call; changed with
     * settimeout.
     */
    private int connTimeout = 8000;//超时时间设置，默认8秒

    private PhoneHelper(Context context){
        this.context = context;
    }

    /**
     * The first call fixes the Context used for every later lookup; contexts passed on later calls
     * are ignored.
     */
    public static synchronized PhoneHelper getInstance(Context context){
        if(instance == null){
            synchronized (PhoneHelper.class){
                if(instance == null){
                    instance = new PhoneHelper(context);
                }
            }
        }
        return instance;
    }

    public void init(String appId,String app_secret){
        this.appId = appId;
        this.appSecret = app_secret;
    }

    public void settimeout(int timeout){
        this.connTimeout = timeout;
    }

    /**
     * A new dialog is built on every call, and the Handler is the only channel for the result: 288
     * or 289 from the lookup, or 290 when the SIM check does not match.
     */
    public void getPhoneDialog(Activity activity, Handler  msgHandle){
        phoneClickDialog = new PhoneClickDialog(activity,msgHandle);
        phoneClickDialog.initView();
        if(isCTProvider()){
            phoneClickDialog.checkValidata();
        }else{
            Message message = new Message();
            message.what = 290;
            msgHandle.sendMessage(message);
        }
    }



    /**
     * 判断是否为电信的用户
     * @return
     */
    public boolean isCTProvider(){
        // Returns false when no IMSI can be read (null), and true only when it starts with 46003;
        // for example, an IMSI beginning 46000 yields false.
        boolean ctflag = false;

        TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iNumeric = iPhoneManager.getSubscriberId();
        if (iNumeric == null) {
        }else if (iNumeric.startsWith("46003")){
            ctflag = true;
        }

        return ctflag;
    }

    private final String URL_CONNECTION = "http://203.0.113.1:10008/isapSms/ws/mdn_by_imsi";

    /**
     * 获取手机号接口定义
     * @param listener
     */
    public void getPhone(final OnValidataListener listener){
        validataListener = listener;
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("app_id", appId);
        IMSI = DeviceUtil.getIMSI(context);
        params.addBodyParameter("imsi", IMSI);
        String timestamp = TimeTool.getTimestamp();
        params.addBodyParameter("timestamp", timestamp);

        // The TreeMap keeps the three keys in sorted order (app_id, imsi, timestamp), so the
        // signature covers a fixed order of the same values sent as body parameters.
        TreeMap<String, String> signParamsMap = new TreeMap<String, String>();
        signParamsMap.put("app_id", appId);
        signParamsMap.put("imsi", IMSI);
        signParamsMap.put("timestamp", timestamp);
        // The secret is used only to compute the signature and is not itself added to the request
        // body.
        String sign = ParamsSign.value(signParamsMap, appSecret);
        params.addBodyParameter("sign", sign);
        String url = URL_CONNECTION;
        HttpUtils http = new HttpUtils(connTimeout);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {

                // With a null listener, failures are dropped without any report.
                if(listener != null){
                    ValueResponse response = new ValueResponse();
                    response.setRes_code("-1");
                    response.setRes_message("请检查网络连接！");
                    listener.onValidataFailure(response);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // Only a 200 status with a body is parsed. Any other status becomes res_code -1
                // with the status appended to the message; for example, a 500 gives 网络连接错误:500.
                if (result.statusCode == 200 && result.result != null) {
                    Gson gson=new Gson();
                    PhoneResponse phoneResp=gson.fromJson(result.result, PhoneResponse.class);
                    // Service success is res_code "0". Any other code, or a body that Gson turns
                    // into null, is a failure that keeps the service's own code and message when
                    // they are present.
                    if(phoneResp != null && "0".equals(phoneResp.getRes_code())){
                        if(listener != null){
                            String mPhoneNum = phoneResp.getPhone();
                            listener.onValidataSuccess(mPhoneNum);
                        }

                    }else{
                        if(listener != null){
                            ValueResponse response = new ValueResponse();
                            response.setRes_code(phoneResp != null ? phoneResp.getRes_code() : "-1");
                            response.setRes_message(phoneResp != null ? phoneResp.getRes_message() : "网络连接错误:"+result.statusCode);
                            listener.onValidataFailure(response);
                        }
                    }
                }else{
                    if(listener != null){
                        ValueResponse response = new ValueResponse();
                        response.setRes_code("-1");
                        response.setRes_message("网络连接错误:"+result.statusCode);
                        listener.onValidataFailure(response);
                    }
                }
            }
        });
    }

    /**
     * Receives the outcome of getPhone: the number on success, or a ValueResponse carrying a code
     * and message on failure.
     */
    public interface OnValidataListener {

        void onValidataSuccess(String newphonenum);

        void onValidataFailure(ValueResponse response);
    }

}
