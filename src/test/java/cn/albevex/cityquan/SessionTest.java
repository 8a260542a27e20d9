package cn.albevex.cityquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.albevex.cityquan.bean.UserInfoBean;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.store.account.UserStore;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	/** 存下的 JSON 就是重启后读到的会话 */
	private static UserInfoBean stored(Context ctx) {
		String json = ctx.getSharedPreferences("user_session", Context.MODE_PRIVATE).getString("user", null);
		return json == null ? null : new Gson().fromJson(json, UserInfoBean.class);
	}

	@Test
	public void sessionPersistsJoinsStoreWritesAndClearsOnLogout() {
		Context ctx = RuntimeEnvironment.getApplication();
		UserInfoBean bean = new Gson().fromJson("{\"uid\":\"7\",\"hash\":\"h\",\"avatar\":\"a.png\"}", UserInfoBean.class);
		UserSession.save(ctx, bean);
		assertTrue(UserSession.getInstance(ctx).isLogin());
		assertEquals("7", stored(ctx).getUid());

		// 改头像、生日、绑定手机: 会话和存下的都读到新值
		UserStore.getInstance(ctx).setIcon("b.png");
		UserStore.getInstance(ctx).setBirthday("1990-01-02");
		UserSession.getInstance(ctx).setRegistered(true);
		assertEquals("b.png", UserSession.getInstance(ctx).getAvatar());
		assertEquals("1990-01-02", UserSession.getInstance(ctx).getBirthday());
		assertTrue(UserSession.getInstance(ctx).isPhoneBound());
		assertEquals("b.png", stored(ctx).getAvatar());
		assertEquals("1990-01-02", stored(ctx).getBirthday());
		assertEquals("1", stored(ctx).getPhone_bound());

		// 退出登录
		UserSession.getInstance(ctx).clearLogin();
		assertFalse(UserSession.getInstance(ctx).isLogin());
		assertNull(UserSession.get(ctx));
		assertNull(stored(ctx));
	}
}
