// Stand-in for the sign-in SDK's signing helper (lib.common; not served by any registry): SHA-256 in lower-case hex.
package lib.common.crypto.sign;

import java.security.MessageDigest;

public class SignUtil {

    public static String sign(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
