// Stand-in for the China Mobile one-tap sign-in SDK (mail139 umcsdk; not served by any registry): no sign-in service
// is reached; token requests fail.
package mail139.umcsdk.model;

/**
 * accessToken 与 phone 为加密后的值
 */
public class CachedAccount {

    private final String mAccessToken;
    private final String mUniqueId;
    private final String mPhone;

    public CachedAccount(String accessToken, String uniqueId, String phone) {
        mAccessToken = accessToken;
        mUniqueId = uniqueId;
        mPhone = phone;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    public String getPhone() {
        return mPhone;
    }
}
