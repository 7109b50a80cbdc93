// Stand-in for the China Mobile one-tap sign-in SDK (mail139 umcsdk; not served by any registry): no sign-in service
// is reached; token requests fail.
package mail139.umcsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import mail139.umcsdk.model.CachedAccount;

public class AccountStore {

    private static final String KEY = "12345678";
    private static AccountStore sInstance;
    private final SharedPreferences mPreferences;

    private AccountStore(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("umc_account", Context.MODE_PRIVATE);
    }

    public static synchronized AccountStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountStore(context);
        }
        return sInstance;
    }

    /**
     * 没有保存过账号时返回 null
     */
    public CachedAccount getCachedAccount() {
        if (!mPreferences.contains("accessToken")) {
            return null;
        }
        return new CachedAccount(mPreferences.getString("accessToken", ""), mPreferences.getString("uniqueId", ""),
                mPreferences.getString("phone", ""));
    }

    public void saveAccount(String accessToken, String uniqueId, String account, String expiresIn) {
        mPreferences.edit()
                .putString("accessToken", CryptoUtil.encrypt(KEY, accessToken))
                .putString("uniqueId", uniqueId)
                .putString("phone", CryptoUtil.encrypt(KEY, account == null ? "" : account))
                .putString("expiresIn", expiresIn)
                .apply();
    }

    void clear() {
        mPreferences.edit().clear().apply();
    }
}
