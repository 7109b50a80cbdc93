// Stand-in for the China Mobile one-tap sign-in SDK (mail139 umcsdk; not served by any registry): no sign-in service
// is reached; token requests fail.
package mail139.umcsdk.core;

public class Constants {

    /**
     * 授权页地址前缀，参数直接拼在后面
     */
    public static final String AUTH_HOST = "https://auth.umc.example/oauth2/authorize?";
}
