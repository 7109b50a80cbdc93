// Stand-in for the phone-number SDK (com.welravia.getphonenumlib; not served by any registry): the parts missing from
// the vendored source, only the members it calls.
package com.welravia.getphonenumlib;

/**
 * 取号失败的结果码和说明
 */
public class ValueResponse {

    private String res_code;
    private String res_message;

    public void setRes_code(String res_code) {
        this.res_code = res_code;
    }

    public void setRes_message(String res_message) {
        this.res_message = res_message;
    }
}
