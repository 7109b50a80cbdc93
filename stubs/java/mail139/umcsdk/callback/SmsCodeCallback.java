// Stand-in for the China Mobile one-tap sign-in SDK (mail139 umcsdk; not served by any registry): no sign-in service
// is reached; token requests fail.
package mail139.umcsdk.callback;

public interface SmsCodeCallback {

    void onSuccess(boolean success, String errorcode, String mobileNumber, String smsCode);

    void onFailure(String resultCode, String smsCode);
}
