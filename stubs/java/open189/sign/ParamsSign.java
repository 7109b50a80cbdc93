// Stand-in for the China Telecom open189 signing library (not served by any registry): HMAC-SHA1 over the sorted
// parameters joined as k=v&k=v, in upper-case hex.
package open189.sign;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ParamsSign {

    public static String value(TreeMap<String, String> params, String appSecret) {
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (plain.length() > 0) plain.append('&');
            plain.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((appSecret == null ? "" : appSecret).getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(plain.toString().getBytes("UTF-8"))) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
