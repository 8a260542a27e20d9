/*
 * Runs the phone sign-up screen: it validates the form, requests an SMS verification code, and
 * posts the registration. While a code request is pending, a 60-second countdown runs on a worker
 * thread, which decrements remainingSeconds and posts ticks to uiHandler. The request time and
 * phone are saved in CodePrefs, so restoreCountdown can resume the countdown when the screen is
 * rebuilt. When the user returns from the SMS composer, onStart locks the register button for a
 * short countdown of its own.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.albevex.cityquan.bean.GetVCodeBean;
import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.search.CodePrefs;
import cn.albevex.cityquan.util.ActionLogger;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.EventTracker;
import cn.albevex.cityquan.util.PasswordEncoder;
import cn.albevex.cityquan.util.StringUtil;
import cn.albevex.cityquan.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册activity
 * 
 */
public class RegisterActivity extends SwipeActivity {

	/**
	 * The view fields are assigned by RegisterActivity_.onViewChanged after the layout is set, so
	 * they are null until then.
	 */
	EditText userNameEdit;
	EditText passwordEdit;
	EditText phoneEdit;
	EditText codeEdit;
	EditText countryCodeEdit;
	ImageView backView;
	// 注册按钮
	Button registerButton;
	/* 获取验证码按钮 */
	Button getCodeButton;
	TextView loginText;
	ImageView wxLoginView;
	ImageView qqLoginView;
	ImageView wbLoginView;

	// 手机号码
	String phone;// 手机号码
	private String userName;
	private String password;
	String verifyCode;// 验证码
	/**
	 * Holds "reg_code_time" and "reg_phone", which let a recreated screen pick up a countdown that
	 * is still running.
	 */
	private CodePrefs prefs;
	String lastPhone;
	String smsPhone;
	String smsBody;

	/**
	 * The countdown length: restoreCountdown subtracts the elapsed difference from it, and
	 * requestVerifyCode starts from it directly.
	 */
	private int countdownSeconds = 60;
	// 获取验证码标志(正常、等待)
	String getCodeLabel = "获取验证码";
	// 剩余秒数
	volatile long remainingSeconds = 0;
	/** 是否显示 */
	private boolean alive = true;
	/*
	 * 向主线程发送消息，通知更新界面
	 */
	final Handler uiHandler = new VerifyCodeTimerHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before restoreCountdown, which reads prefs; the subclass sets the layout,
		// and so triggers restoreCountdown, only after super.onCreate returns.
		prefs = CodePrefs.getInstance(this);
	}

	// 回收资源
	@Override
	protected void onDestroy() {
		// Drops pending button-lock and tick messages, so neither handler touches views after the
		// activity is gone.
		if (countdownHandler != null) {
			countdownHandler.removeCallbacksAndMessages(null);
		}
		uiHandler.removeCallbacksAndMessages(null);
		alive = false;
		super.onDestroy();
	}

	// 获取验证码
	public void submitPhone() {
		phone = phoneEdit.getText().toString().trim();
		// The check is made on the trimmed number; an invalid one only shows a toast and sends
		// nothing.
		if (!StringUtil.isValidPhone(this, phone)) {
			ToastUtil.show("输入手机号码格式错误");
		} else {
			// 同一手机号再次点击时,只需向用户发送短信
			if(lastPhone!=null && lastPhone.equals(phone)){
				sendSms(smsPhone,smsBody);
				return;
			}
			requestVerifyCode();
		}
	}

	public void goToLogin() {
		EventTracker.trackEvent(this, "register_login");
		startActivity(new Intent(this, LoginActivity_.class));
		// Finishing here keeps the register screen off the back stack once login opens.
		finish();
	}

	/**
	 * The label, input types and disabled country code are applied every time; only the countdown
	 * part depends on the stored time.
	 */
	public void restoreCountdown() {
		countryCodeEdit.setEnabled(false);
		getCodeButton.setText(getCodeLabel);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		long regCodeTime = prefs.getLong("reg_code_time");
		long currentTimeMillis = CodePrefs.getCurrentTime(this);
		// A stored time of 0 means no pending request, so diff becomes 60 and the method returns
		// early.
		long diff = regCodeTime == 0 ? countdownSeconds
				: (currentTimeMillis - regCodeTime);
		// Example: stored 100, now 130, so diff is 30 and remainingSeconds is 30. A diff of 60 or
		// more has expired, and a zero or negative diff means the clock did not move forward; in
		// both cases nothing resumes.
		if ((diff >= countdownSeconds) || diff <= 0) {
			return;
		}
		remainingSeconds = countdownSeconds - diff;
		new Thread(new CountdownTask()).start();
		// The saved phone is restored only when a countdown actually resumes.
		String phone = prefs.getString("reg_phone");
		phoneEdit.setText(phone);
	}

	// 关闭注册
	public void close() {
		finish();
	}

	public void submitRegister() {
		EventTracker.trackEvent(this, "register");
		// 手机号
		phone = phoneEdit.getText().toString().trim();
		// 用户名
		userName = userNameEdit.getText().toString().trim();
		// 密码
		password = passwordEdit.getText().toString().trim();
		// 验证码
		verifyCode = codeEdit.getText().toString().trim();

		// The checks run in order and stop at the first failure: phone, then code, then user name,
		// then a password that must be non-empty, pass containsInvalidChars and be at least 6
		// characters.
		if (!StringUtil.isValidPhone(this, phone)) {
    		ToastUtil.show("输入手机号码格式错误");
		} else if (StringUtil.isEmpty(verifyCode)) {
			ToastUtil.show("手机验证码不能为空");
		} else if (StringUtil.isEmpty(userName)) {
			ToastUtil.show("输入用户名格式错误");
		} else if (StringUtil.isEmpty(password) || StringUtil.containsInvalidChars(password)
				|| password.length() < 6) {
			ToastUtil.show("输入密码格式错误");
		} else {
			doRegister();
		}
	}

	/**
	 * 取消倒计时
	 */
	final void cancelCountdown() {
		// Writing 0 makes a later restoreCountdown treat the request as finished.
		prefs.putLong("reg_code_time", 0L);
		synchronized (this) {
			// Zeroing this makes CountdownTask's loop condition fail, so the thread stops.
			remainingSeconds = 0;
		}
		Message message = new Message();
		message.what = 1;
		uiHandler.sendMessage(message);
	}

	/**
	 * 获取验证码
	 */
	private void requestVerifyCode() {
		// The time and phone are saved and the countdown started before the network call, so a
		// rebuilt screen resumes even while the request is still in flight.
		getCodeButton.setEnabled(false);
		prefs.putLong("reg_code_time", CodePrefs.getCurrentTime(this));
		prefs.putString("reg_phone", phone);
		remainingSeconds = countdownSeconds;
		new Thread(new CountdownTask()).start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cellphone", phone);
		// The country code is sent as a fixed "86", whatever countryCodeEdit shows.
		params.put("act", "1");
		params.put("phone_code", "86");
		HttpRequest<GetVCodeBean> httpRequest = new HttpRequest<GetVCodeBean>(
				this, ApiUrls.GET_VCODE, HttpParams.buildParams(params),
				GetVCodeBean.class, new VerifyCodeResultCallback(this, this));
		HttpClient.getInstance(this).add(httpRequest, getRequestTag());
	}

	/**
	 * 注册
	 */
	private void doRegister() {
		mLoadDialog.show();
		mLoadDialog.setLoadingText("请求中...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("cellphone", phone);
		params.put("username", userName);
		// The password is run through PasswordEncoder before it is sent; the other fields go as
		// entered, after trimming.
		params.put("password", PasswordEncoder.encode(password));
		params.put("vcode", verifyCode);
		HttpRequest<UserInfoBean> httpRequest = new HttpRequest<UserInfoBean>(
				this, ApiUrls.REGISTER, HttpParams.buildParams(params),
				UserInfoBean.class, new RegisterSuccessCallback(this, this));
		HttpClient.getInstance(this).add(httpRequest, getRequestTag());
	}

	public void onRegisterSuccess(UserInfoBean bean) {
		// A null bean leaves the screen open with an error toast.
		if (bean == null) {
			ToastUtil.show("数据异常，请稍后再试");
		} else {
			// Marks the session as a plain account login with no open id, then saves it and
			// refreshes account state before the bean is returned.
			bean.setLoginType("0");
			bean.setOpenId("");
			UserSession.save(this, bean);
			ActionLogger.refreshAccountState();
			ActionLogger.refreshAccountData();
			ActionLogger.refreshAccountViews();
			ToastUtil.show("您已注册成功");
			Intent intent = new Intent();
			// The caller receives the new user under "user" with RESULT_OK.
			intent.putExtra("user", bean);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public class CountdownTask implements Runnable {

		@Override
		public void run() {
			// Each pass decrements, posts a tick, then sleeps one second, so 60 seconds yields 60
			// ticks. Exceptions, interruption included, are swallowed and the loop continues.
			while (alive && remainingSeconds > 0) {
				try {
					Message message = new Message();
					message.what = 1;
					synchronized (RegisterActivity.this) {
						remainingSeconds--;
					}
					uiHandler.sendMessage(message);
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * 短信发送
	 * 
	 */
	private boolean smsSent = false;

	final void sendSms(String phone, String content) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		// ACTION_SENDTO with an "smsto:" URI opens an SMS composer addressed to the phone, and
		// "sms_body" pre-fills the text.
		intent.setData(Uri.parse("smsto:" + phone));
		intent.putExtra("sms_body", content);
		startActivity(intent);
		smsSent = true;
	}

	/**
	 * Created on first use by startCountdown and replaced on every later call.
	 */
	private Handler countdownHandler = null;

	@Override
	protected void onStart() {
		super.onStart();
		// Runs only on the first onStart after sendSms: it puts verifyCode in the code field and
		// starts the button lock.
		if (smsSent) {
			smsSent = false;
			codeEdit.setText(verifyCode);
			startCountdown();
		}
	}

	private static class CountdownHandler extends Handler {
		/**
		 * A weak reference, so queued delayed messages do not keep the button alive.
		 */
		private WeakReference<Button> buttonRef;

		public CountdownHandler(Button button) {
			buttonRef = new WeakReference<Button>(button);
		}

		@Override
		public void handleMessage(Message msg) {
			Button button = buttonRef.get();
			if (button != null) {
				// msg.what carries the seconds left: 5 shows "注册（5）" and schedules 4 a second
				// later, and so on down to 0, which restores "注册" and re-enables the button.
				if (msg.what > 0) {
					button.setEnabled(false);
					button.setText(String.format("注册（%d）", msg.what));
					sendMessageDelayed(obtainMessage(msg.what - 1), 1000);
				} else {
					button.setEnabled(true);
					button.setText("注册");
				}
			}
			super.handleMessage(msg);
		}
	}

	private void startCountdown() {
		// Clears the previous handler's chain so two countdowns never drive the button at once.
		if (countdownHandler != null) {
			countdownHandler.removeCallbacksAndMessages(null);
		}
		countdownHandler = new CountdownHandler(registerButton);
		// The button is disabled at once, then shows 5 after one second and unlocks about six
		// seconds after the call.
		Message message = countdownHandler.obtainMessage(5);
		countdownHandler.sendMessageDelayed(message, 1000);
		registerButton.setEnabled(false);
	}

}
