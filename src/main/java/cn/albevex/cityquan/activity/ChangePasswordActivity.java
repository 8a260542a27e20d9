/*
 * Drives a change-password screen: the user enters a phone number, asks for an SMS verification
 * code, then submits that code with a new password. Asking for a code stores the send time and
 * phone in CodePrefs and starts a CountdownTask thread that decrements remainingSeconds once per
 * tick and posts to handler, which relabels and disables btn_get_code until the count reaches
 * zero. restoreCountdown compares the stored time with the current one, so a countdown begun
 * earlier resumes with its remaining seconds. The view fields must be assigned before
 * restoreCountdown or any click method runs; onCreate only sets up codePrefs.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.PasswordEncoder;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/** 修改密码 */
public class ChangePasswordActivity extends SwipeActivity {
    /**
     * btn_save and btn_get_code both set phone from et_phone
     * before use.
     */
    private String phone, password, verifyCode;
    /**
     * These view fields start null here and are assigned in ChangePasswordActivity_.onViewChanged,
     * which then calls restoreCountdown.
     */
    EditText et_phone;
    EditText et_code;
    EditText et_password;
    EditText et_country_code;
    Button btn_get_code;
    Button btn_save;
    ImageView iv_back;
    TextView tv_find_pwd;
    private CodePrefs codePrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // codePrefs has to exist before restoreCountdown runs, because that method reads the
        // stored send time and phone from it.
        codePrefs = CodePrefs.getInstance(this);
    }

    public void restoreCountdown() {
        //倒计时
        et_country_code.setEnabled(false);
        // Sets the default button label and phone keyboards on both inputs, so the screen starts
        // from a known state before any countdown resumes.
        btn_get_code.setText(getCodeText);
        et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        et_code.setInputType(InputType.TYPE_CLASS_PHONE);
        // A stored time of 0 (written by resetCountdown) means no code is pending. passedTime then
        // equals countdownSeconds and the countdown is not resumed.
        long lastTime = codePrefs.getLong("pwd_code_time");
        long currentTime = CodePrefs.getCurrentTime(this);
        // The stored and current times are subtracted directly and compared with countdownSeconds.
        // Example: code sent at 1000, now 1020 gives passedTime 20, so remainingSeconds becomes
        // 40.
        long passedTime = 0 == lastTime ? countdownSeconds : (currentTime - lastTime);
        // A passedTime of 60 or more means the wait is over and the button keeps its default
        // state. A passedTime of 0 or less also skips the resume.
        if (passedTime < countdownSeconds && passedTime > 0) {
            this.remainingSeconds = countdownSeconds - passedTime;
            new Thread(new CountdownTask()).start();
            // Refills the phone the pending code was sent to, so the user submits with the same
            // number.
            String lastPhone = codePrefs.getString("pwd_phone");
            et_phone.setText(lastPhone);
        }
    }

    public void iv_back() {
        finish();
    }

    public void btn_save() {
        phone = et_phone.getText().toString().trim();
        password = et_password.getText().toString().trim();
        verifyCode = et_code.getText().toString().trim();
        // Checks run in the order phone, code, password, and only the first failure shows a toast.
        // The trimmed password must be non-empty, pass containsInvalidChars and be at least 6
        // characters long.
        if (!StringUtil.isValidPhone(this, phone)) {
            ToastUtil.show("输入手机号码格式错误");
        } else if (StringUtil.isEmpty(verifyCode)) {
            ToastUtil.show("手机验证码不能为空");
        } else if (StringUtil.isEmpty(password)||StringUtil.containsInvalidChars(password)||password.length()<6) {
            ToastUtil.show("输入密码格式错误");
        } else {
            requestChangePassword();
        }
    }

    public void btn_get_code() {
        // phone is re-read here because requestVerifyCode both sends it and stores it for
        // restoreCountdown.
        phone = et_phone.getText().toString().trim();
        if (StringUtil.isValidPhone(this, phone)) {
            requestVerifyCode();
        } else {
            ToastUtil.show("输入手机号码格式错误");
        }
    }


    public void tv_find_pwd() {
        startActivity(new Intent(this, ResetPwdActivity_.class));
    }


    /**
     * Length of the resend wait in countdown ticks. restoreCountdown also uses it as the threshold
     * for passedTime.
     */
    private int countdownSeconds = 60;
    String getCodeText = "获取验证码";
    /**
     * Written on the CountdownTask thread and read by handler on the main thread; volatile makes
     * each write visible across the two threads.
     */
    volatile long remainingSeconds;

    // 更新验证码按钮状态
    final Handler handler = new Handler() {
        // Runs on the main thread, where handler was created. A count at or below zero always
        // restores the button, even after running is cleared. Otherwise the remaining count is
        // shown and the button stays disabled.
        public void handleMessage(Message msg) {
            if (remainingSeconds <= 0) {
                btn_get_code.setEnabled(true);
                btn_get_code.setText(getCodeText);
                return;
            }
            // Once onDestroy clears running, later messages with a positive count no longer touch
            // the views.
            if (!running) {
                return;
            }
            btn_get_code.setText(String.format(getResources().getString(R.string.resend_string_unit), remainingSeconds));
            btn_get_code.setEnabled(false);
        }
    };

    /**
     * Cleared in onDestroy to end every CountdownTask loop; nothing sets it back to true.
     */
    private boolean running = true;

    // 用于接收msg使button的text不断更新
    public class CountdownTask implements Runnable {
        @Override
        public void run() {
            // Each pass decrements first and then posts. Starting from 60, handler therefore sees
            // 59 down to 0, and the message at 0 re-enables the button. The loop ends early when
            // running is false or resetCountdown has zeroed the count.
            while (running && remainingSeconds > 0) {
                // Any exception, including an interrupted sleep, is ignored, and the loop goes on
                // to the next tick.
                try {
                    Message msg = new Message();
                    msg.what = 1;
                    // Locks the activity, the same monitor resetCountdown uses, so a decrement
                    // cannot interleave with its reset to 0.
                    synchronized (ChangePasswordActivity.this) {
                        remainingSeconds--;
                    }
                    handler.sendMessage(msg);
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued button updates before teardown. Clearing running then stops the worker loop
        // after its current sleep.
        handler.removeCallbacksAndMessages(null);
        running = false;
        super.onDestroy();
    }

    /**
     * Clears the stored send time so restoreCountdown will not resume, zeroes the count under the
     * same lock as CountdownTask, and posts one message so handler re-enables the button at once.
     */
    final void resetCountdown() {
        codePrefs.putLong("pwd_code_time", 0);
        synchronized (this) {
            remainingSeconds = 0;
        }

        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    // 修改密码
    private void requestChangePassword() {
        mLoadDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", phone);
        // Only the password goes through PasswordEncoder.encode; the phone and code are sent as
        // typed after trimming. ChangePasswordHttpCallback handles the reply.
        params.put("password", PasswordEncoder.encode(password));
        params.put("vcode", verifyCode);
        HttpRequest<UserInfoBean> request = new HttpRequest<UserInfoBean>(this, ApiUrls.CHANGE_PASSWORD, HttpParams.buildParams(params), UserInfoBean.class, new ChangePasswordHttpCallback(this, this));
        HttpClient.getInstance(this).add(request, getRequestTag());
    }

    // 发送验证码
    private void requestVerifyCode() {
        // The time and phone are saved before the request is sent, so reopening the screen resumes
        // this countdown through restoreCountdown.
        btn_get_code.setEnabled(false);
        codePrefs.putLong("pwd_code_time", CodePrefs.getCurrentTime(this));
        codePrefs.putString("pwd_phone", phone);
        remainingSeconds = countdownSeconds;
        new Thread(new CountdownTask()).start();

        Map<String, String> params = new HashMap<>();
        params.put("cellphone", phone);
        params.put("act", "0");
        // The country code is always sent as 86, whatever et_country_code holds; restoreCountdown
        // disables that field.
        params.put("phone_code", "86");
        HttpRequest<BaseBean> request = new HttpRequest<BaseBean>(this, ApiUrls.SEND_CODE, HttpParams.buildParams(params), BaseBean.class, new SendCodeCallback(this, this));
        HttpClient.getInstance(this).add(request, getRequestTag());
    }
}
