/*
 * Robolectric tests of password and third-party login, registration, password reset and password
 * change, each against a fresh ReplacementServer. setUp also clears the saved login, so no test
 * inherits another test's session. Server calls finish on other threads, so checks poll with
 * TestSupport.await for a toast, a finishing activity or server state. SMS codes are read from the
 * server's account.codes map rather than from the app.
 */
package cn.albevex.cityquan;

import static cn.albevex.cityquan.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.albevex.cityquan.activity.ChangePasswordActivity_;
import cn.albevex.cityquan.activity.ImproveUserActivity_;
import cn.albevex.cityquan.activity.LoginActivity_;
import cn.albevex.cityquan.activity.RegisterActivity_;
import cn.albevex.cityquan.activity.ResetPwdActivity_;
import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.PasswordEncoder;
import cn.albevex.stub.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private ReplacementServer server;

	@Before
	public void setUp() {
		server = TestSupport.freshServer();
		UserSession.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(android.view.View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private static void awaitToast(String text) {
		// Waits until the latest toast, which may come after a server reply, has exactly this
		// text.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private Map<String, String> codes() {
		// Server-side map of the SMS codes it issued, looked up below by phone number.
		return server.state("account.codes", ConcurrentHashMap::new);
	}

	private static UserSession session() {
		return UserSession.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Fills in phone and password and taps login without waiting; callers then await a toast or
	 * the page finishing.
	 */
	static LoginActivity_ login(String phone, String password) {
		LoginActivity_ a = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_password, password);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	/** 登录页上点 id 所打开的页面 */
	private static Intent fromLogin(int id) {
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		login.findViewById(id).performClick();
		// Returns the intent instead of starting it, so callers build the target activity from it.
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void passwordLoginSavesSessionAndWrongPasswordShowsServerMessage() {
		// The server stores the encoded password, so the plain text typed below must encode to it.
		ReplacementServer.User u = server.addUser("alice", PasswordEncoder.encode("secret1"), "13800000001");

		LoginActivity_ bad = login("13800000001", "secret2");
		awaitToast("密码错误");
		// A wrong password leaves the page open and saves nothing in the session.
		assertFalse(bad.isFinishing());
		assertFalse(session().isLogin());

		LoginActivity_ a = login("13800000001", "secret1");
		await(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(u.uid, session().getUid());
		assertEquals(u.hash, session().getHash());
		// 0 is the password login; the third-party tests below expect 1 for QQ, 2 for WeChat and 3
		// for Weibo.
		assertEquals("0", session().getLoginType());
	}

	/**
	 * Opens the third-party chooser and taps a dialog item (0 QQ, 1 WeChat, 2 Weibo, as the tests
	 * use them), then waits for the login page to finish with RESULT_OK.
	 */
	private LoginActivity_ thirdLogin(int item) {
		LoginActivity_ a = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		a.findViewById(R.id.tv_third_login).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		await(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return a;
	}

	@Test
	public void newQqUserIsRegisteredThroughMinus30AndAskedToImproveName() {
		LoginActivity_ a = thirdLogin(0);
		// A first QQ login creates exactly one server user and marks the name as random with
		// is_rand 1, which sends the user on to ImproveUserActivity_.
		assertEquals(1, server.users.size());
		assertEquals("1", session().getLoginType());
		assertEquals("1", session().getIsRand());
		assertEquals(ImproveUserActivity_.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// 已注册的 QQ 账号直接登录, 不再注册
		String uid = session().getUid();
		thirdLogin(0);
		assertEquals(1, server.users.size());
		assertEquals(uid, session().getUid());
	}

	@Test
	public void weiboAndWechatLogIn() {
		thirdLogin(2);
		assertEquals("3", session().getLoginType());
		String weiboUid = session().getUid();

		thirdLogin(1);
		assertEquals("2", session().getLoginType());
		// Only the WeChat login is checked for a union id. The two logins create separate users,
		// two in all.
		assertFalse(session().getUnionId().isEmpty());
		assertFalse(weiboUid.equals(session().getUid()));
		assertEquals(2, server.users.size());
	}

	@Test
	public void registerWithSmsCodeThenSamePhoneAgainShowsServerMessage() {
		// Built from the intent that the login page's register link starts.
		ActivityController<RegisterActivity_> c = Robolectric.buildActivity(RegisterActivity_.class,
				fromLogin(R.id.tv_register)).setup();
		RegisterActivity_ a = c.get();
		type(a, R.id.et_phone, "13800000002");
		a.findViewById(R.id.btn_get_code).performClick();
		// Getting a code starts an SMS compose intent whose sms_body carries the issued code, and
		// it disables the code button.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent sms = shadowOf(a).getNextStartedActivity();
		String code = codes().get("13800000002");
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains(code));
		assertFalse(a.findViewById(R.id.btn_get_code).isEnabled());

		// 从短信回来: 填好验证码, 注册按钮锁几秒
		c.pause().stop().restart().start().resume();
		assertEquals(code, text(a, R.id.et_code));
		assertFalse(a.findViewById(R.id.btn_reg).isEnabled());
		// idleFor advances the main looper's clock by 7 s, past the register button's lock,
		// without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertTrue(a.findViewById(R.id.btn_reg).isEnabled());

		type(a, R.id.et_user_name, "dave");
		type(a, R.id.et_password, "secret1");
		a.findViewById(R.id.btn_reg).performClick();
		await(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		UserInfoBean user = (UserInfoBean) shadowOf(a).getResultIntent().getSerializableExtra("user");
		assertEquals("dave", user.getUsername());
		assertEquals(user.getUid(), session().getUid());
		// The server keeps the encoded form of the chosen password.
		assertEquals(PasswordEncoder.encode("secret1"), server.findUser("13800000002").password);

		// This second page is built without an intent and has the code typed in directly, since no
		// SMS screen returns to it.
		RegisterActivity_ b = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
		type(b, R.id.et_phone, "13800000002");
		b.findViewById(R.id.btn_get_code).performClick();
		await(() -> codes().containsKey("13800000002"));
		type(b, R.id.et_code, codes().get("13800000002"));
		type(b, R.id.et_user_name, "dave2");
		type(b, R.id.et_password, "secret1");
		b.findViewById(R.id.btn_reg).performClick();
		// For a duplicate phone the server's message is shown and the page stays open.
		awaitToast("该手机号已注册");
		assertFalse(b.isFinishing());
	}

	@Test
	public void badPhoneOrEmptyCodeIsRefusedBeforeAnyRequest() {
		RegisterActivity_ a = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
		type(a, R.id.et_phone, "1380000");
		a.findViewById(R.id.btn_get_code).performClick();
		// Checked synchronously: a number that is too short is refused with a toast at once, and
		// the code button stays enabled.
		assertEquals("输入手机号码格式错误", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.btn_get_code).isEnabled());

		type(a, R.id.et_phone, "13800000005");
		type(a, R.id.et_user_name, "erin");
		type(a, R.id.et_password, "secret1");
		a.findViewById(R.id.btn_reg).performClick();
		assertEquals("手机验证码不能为空", ShadowToast.getTextOfLatestToast());
		// Waits 300 ms and drains the looper, so any request would have reached the server before
		// the test asserts that none did.
		sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(codes().isEmpty());
		assertTrue(server.users.isEmpty());
	}

	@Test
	public void codeCountdownSurvivesRestart() {
		ActivityController<RegisterActivity_> c = Robolectric.buildActivity(RegisterActivity_.class).setup();
		type(c.get(), R.id.et_phone, "13800000006");
		c.get().findViewById(R.id.btn_get_code).performClick();
		await(() -> codes().containsKey("13800000006"));
		// Destroys the page after the code is issued; the new page must still show the phone and a
		// running countdown.
		c.pause().stop().destroy();
		sleep(1100); // 倒计时按秒记, 同一秒内重开不算经过时间

		RegisterActivity_ a = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
		assertEquals("13800000006", text(a, R.id.et_phone));
		// The text must be a number of seconds followed by the resend wording, as the regex
		// requires.
		await(() -> text(a, R.id.btn_get_code).matches("\\d+秒后重发"));
		assertFalse(a.findViewById(R.id.btn_get_code).isEnabled());
	}

	@Test
	public void resetMailIsSentOnceThenResendIsOffered() {
		// Gives the server user an email address, so the reset request finds them.
		server.addUser("bob", "x", "13800000003").email = "bob@example.com";
		ResetPwdActivity_ a = Robolectric.buildActivity(ResetPwdActivity_.class, fromLogin(R.id.tv_find_pwd)).setup().get();
		type(a, R.id.et_email, "bob@example.com");
		a.findViewById(R.id.btn_send_email).performClick();
		await(a::isFinishing);
		assertEquals("邮件已发送", ShadowToast.getTextOfLatestToast());

		ResetPwdActivity_ b = Robolectric.buildActivity(ResetPwdActivity_.class).setup().get();
		type(b, R.id.et_email, "bob@example.com");
		b.findViewById(R.id.btn_send_email).performClick();
		// A second request for the same address is not sent again. The button switches to its
		// resend text and stays enabled, and the page stays open.
		await(() -> "重新发送".equals(text(b, R.id.btn_send_email)));
		assertTrue(b.findViewById(R.id.btn_send_email).isEnabled());
		assertFalse(b.isFinishing());
	}

	@Test
	public void changedPasswordReplacesTheOldOne() {
		server.addUser("carol", PasswordEncoder.encode("oldpass1"), "13800000004");
		ChangePasswordActivity_ a = Robolectric.buildActivity(ChangePasswordActivity_.class).setup().get();
		type(a, R.id.et_phone, "13800000004");
		a.findViewById(R.id.btn_get_code).performClick();
		await(() -> codes().containsKey("13800000004"));
		type(a, R.id.et_code, codes().get("13800000004"));
		type(a, R.id.et_password, "newpass1");
		a.findViewById(R.id.btn_save).performClick();
		await(a::isFinishing);

		// After the change the old password fails with the server's message, and the new one logs
		// in.
		login("13800000004", "oldpass1");
		awaitToast("密码错误");
		LoginActivity_ ok = login("13800000004", "newpass1");
		await(ok::isFinishing);
		assertTrue(session().isLogin());
	}

	@Test
	public void sendCodeErrorResetsTheCountdown() {
		ChangePasswordActivity_ a = Robolectric.buildActivity(ChangePasswordActivity_.class).setup().get();
		Button getCode = (Button) a.findViewById(R.id.btn_get_code);
		type(a, R.id.et_phone, "13800000009");
		getCode.performClick();
		// The button locks at once, before the server replies.
		assertFalse(getCode.isEnabled());
		awaitToast("该手机号未注册");
		// A send error for an unregistered phone re-enables the button and restores its get-code
		// text.
		await(getCode::isEnabled);
		assertEquals("获取验证码", getCode.getText().toString());
	}

	@Test
	public void improveUserNameTakenShowsServerMessageThenNewNameIsSaved() {
		server.addUser("taken", "x", "13800000007");
		// An already logged-in server user with an empty password, no phone and is_rand 1.
		ReplacementServer.User u = server.login(server.addUser("qq_1", "", null));
		u.is_rand = "1";
		// Builds UserInfoBean from JSON, so the saved session carries uid, hash, name and is_rand.
		UserSession.save(RuntimeEnvironment.getApplication(), new com.google.gson.Gson().fromJson(
				"{\"uid\":\"" + u.uid + "\",\"hash\":\"" + u.hash + "\",\"username\":\"qq_1\",\"is_rand\":\"1\"}",
				UserInfoBean.class));

		ImproveUserActivity_ a = Robolectric.buildActivity(ImproveUserActivity_.class).setup().get();
		type(a, R.id.et_user_name, "taken");
		a.findViewById(R.id.btn_save).performClick();
		// On this page the server's error appears in a popup window rather than a toast; its
		// tv_result holds the message.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertEquals("该用户名已被使用", text(shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView(), R.id.tv_result));
		assertFalse(a.isFinishing());

		type(a, R.id.et_user_name, "frank");
		a.findViewById(R.id.btn_save).performClick();
		await(a::isFinishing);
		// Success renames both the session and the server user and clears is_rand, and the old
		// name no longer resolves on the server.
		assertEquals("frank", session().getUsername());
		assertEquals("0", session().getIsRand());
		assertEquals("frank", u.username);
		assertNull(server.findUser("qq_1"));
	}
}
