/*
 * Handles the registration verification-code response. On success it copies the phone number, SMS
 * target, SMS body and code into RegisterActivity fields, then starts the SMS send. On error it
 * cancels the countdown before the base error handling runs.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.GetVCodeBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;

/**
 * 获取验证码的结果: 记下号码、短信号码与内容及验证码, 打开短信发送; 出错时取消倒计时
 */
class VerifyCodeResultCallback extends BaseHttpCallback<GetVCodeBean> {
    final RegisterActivity activity;

    VerifyCodeResultCallback(RegisterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String url, GetVCodeBean bean) {
        super.onSuccess(url, bean);
        // A null body stops here, after the base success handling, and leaves the activity's
        // fields unchanged.
        if (bean == null) {
            return;
        }
        // lastPhone records which number this code was issued for.
        activity.lastPhone = activity.phone;
        activity.smsPhone = bean.getSms_phone();
        activity.smsBody = bean.getSms_body();
        activity.verifyCode = bean.getVcode();
        activity.sendSms(activity.smsPhone, activity.smsBody);
    }

    @Override
    protected void onError(String url, Result.ErrorMsg error) {
        activity.cancelCountdown();
        super.onError(url, error);
    }
}
