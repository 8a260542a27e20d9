/*
 * Handler that redraws the register page's get-code button from the activity's remainingSeconds
 * each time a what==1 message arrives. Other message codes are ignored, so the countdown is driven
 * by whoever posts these messages.
 */
package cn.albevex.cityquan.activity;

import android.os.Handler;
import android.os.Message;

import cn.albevex.cityquan.R;

/**
 * 更新注册页获取验证码按钮: 倒计时中显示剩余秒数, 结束后恢复
 */
class VerifyCodeTimerHandler extends Handler {
    final RegisterActivity activity;

    VerifyCodeTimerHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        // Zero or below means the countdown is over, so the button is re-enabled and its original
        // label restored.
        if (activity.remainingSeconds <= 0) {
            activity.getCodeButton.setEnabled(true);
            activity.getCodeButton.setText(activity.getCodeLabel);
            return;
        }
        // Example: with remainingSeconds 30, the number 30 is formatted into the
        // resend_string_unit string while the button stays disabled.
        activity.getCodeButton.setText(String.format(
                activity.getResources().getString(R.string.resend_string_unit), activity.remainingSeconds));
        activity.getCodeButton.setEnabled(false);
    }
}
