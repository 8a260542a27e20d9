/*
 * Read-only holder of sms_phone, sms_body and vcode, each a String exposed by a getter.
 */
package cn.albevex.cityquan.bean;

/**
 * 获取验证码的返回: 短信上行的号码与内容, 以及验证码
 */
public class GetVCodeBean {
    private String sms_phone;
    private String sms_body;
    private String vcode;

    public String getSms_phone() {
        return sms_phone;
    }

    public String getSms_body() {
        return sms_body;
    }

    public String getVcode() {
        return vcode;
    }
}
