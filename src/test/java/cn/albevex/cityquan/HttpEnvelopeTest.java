package cn.albevex.cityquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.qiniu.QiniuTokenUtil.TokenBean;
import cn.albevex.stub.server.ReplacementServer;

/** 回复信封的三种结果经 HttpClient 与 BaseHttpCallback 到达各自的钩子 */
@RunWith(RobolectricTestRunner.class)
public class HttpEnvelopeTest {

	private ReplacementServer server;
	private Context context;
	private ReplacementServer.User user;

	@Before
	public void setUp() {
		server = TestSupport.freshServer();
		context = RuntimeEnvironment.getApplication();
		user = server.login(server.addUser("alice", "pw", "13800000000"));
	}

	/** 记下钩子的调用顺序 */
	static class Recorder extends BaseHttpCallback<TokenBean> {
		final List<String> calls = new ArrayList<String>();
		TokenBean bean;
		Result.ErrorMsg error;
		int status = -1;

		Recorder(Context context) {
			super(context);
		}

		@Override
		public void onFinish() {
			calls.add("finish");
		}

		@Override
		protected void onSuccess(String url, TokenBean item) {
			calls.add("success");
			bean = item;
		}

		@Override
		protected void onError(String url, Result.ErrorMsg errorMsg) {
			calls.add("error");
			error = errorMsg;
			super.onError(url, errorMsg);
		}

		@Override
		protected void onFailure(String url, Result.ErrorMsg errorMsg) {
			calls.add("failure(msg)");
		}

		@Override
		protected void onFailure(int statusCode, String body) {
			calls.add("failure");
			status = statusCode;
			super.onFailure(statusCode, body);
		}

		@Override
		protected void onError(int statusCode, String body) {
			calls.add("error(status)");
		}
	}

	private Recorder request(String code, Object tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", user.uid);
		params.put("code", code);
		Recorder r = new Recorder(context);
		HttpClient.getInstance(context).add(new HttpRequest<TokenBean>(context,
				HttpParams.build(ApiUrls.qiniuTokenUrl(), params), TokenBean.class, r), tag);
		return r;
	}

	@Test
	public void successDeliversParsedBean() {
		Recorder r = request(user.code, "t");
		TestSupport.await(() -> !r.calls.isEmpty());
		assertEquals(Arrays.asList("finish", "success"), r.calls);
		assertEquals(3, r.bean.getToken().split(":").length);
	}

	@Test
	public void errorCodeReachesBothErrorHooksWithServerMessage() {
		Recorder r = request("wrong", "t");
		TestSupport.await(() -> !r.calls.isEmpty());
		assertEquals(Arrays.asList("finish", "error", "failure(msg)"), r.calls);
		assertEquals(-1, r.error.getCode());
		assertEquals("请先登录", r.error.getMessage());

		// 没有重写钩子的回调，默认弹出服务器的提示
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "app_start");
		final boolean[] finished = {false};
		HttpClient.getInstance(context).add(new HttpRequest<BaseBean>(context,
				HttpParams.buildUrl(ApiUrls.getScoreActionUrl(), params), BaseBean.class,
				new BaseHttpCallback<BaseBean>(context) {
					@Override
					public void onFinish() {
						finished[0] = true;
					}
				}), "t");
		TestSupport.await(() -> finished[0] && "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void unreachableServerReachesFailureHooks() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		AppConfig.setBaseUrl("http://127.0.0.1:" + port + "/");
		Recorder r = request(user.code, "t");
		TestSupport.await(() -> !r.calls.isEmpty());
		assertEquals(Arrays.asList("finish", "failure", "error(status)"), r.calls);
		assertEquals(0, r.status);
	}

	@Test
	public void cancelledTagGetsNoCallback() throws Exception {
		Recorder cancelled = request(user.code, "gone");
		HttpClient.getInstance(context).cancel("gone");
		Recorder kept = request(user.code, "kept");
		TestSupport.await(() -> !kept.calls.isEmpty());
		Thread.sleep(300);
		TestSupport.await(() -> true);
		assertTrue(cancelled.calls.isEmpty());
	}
}
