// Stand-in for the phone-number SDK (com.welravia.getphonenumlib; not served by any registry): the parts missing from
// the vendored source, only the members it calls.
package com.welravia.getphonenumlib;

/**
 * 取号接口的返回(JSON 字段 res_code、res_message、phone)；res_code "0" 为成功
 */
public class PhoneResponse {

    private String res_code;
    private String res_message;
    private String phone;

    public String getRes_code() {
        return res_code;
    }

    public String getRes_message() {
        return res_message;
    }

    public String getPhone() {
        return phone;
    }
}
