/*
 * HTTP callback for sending the change-password verification code. On error it first resets the
 * activity's countdown, then lets BaseHttpCallback handle the error. Success is left entirely to
 * the base class.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.Result;

/**
 * 修改密码发送验证码的结果: 出错时重置倒计时
 */
class SendCodeCallback extends BaseHttpCallback<BaseBean> {
    final ChangePasswordActivity activity;

    SendCodeCallback(ChangePasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onError(String url, Result.ErrorMsg error) {
        activity.resetCountdown();
        super.onError(url, error);
    }
}
