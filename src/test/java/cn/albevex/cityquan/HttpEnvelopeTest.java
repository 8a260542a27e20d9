/*
 * Sends requests through HttpClient to the stub server and records which BaseHttpCallback hooks
 * run, and in what order. The outcomes covered are success, an error code in the reply, and an
 * unreachable server. The file also checks cancelling a request by tag, uploading a large photo
 * through Qiniu, and cancelling an upload queue. setUp adds and logs in a user, so a token request
 * succeeds only when given that user's code.
 */
package cn.albevex.cityquan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.UploadFileBean;
import cn.albevex.cityquan.http.BaseHttpCallback;
import cn.albevex.cityquan.http.HttpClient;
import cn.albevex.cityquan.http.HttpParams;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.Result;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.qiniu.QiniuTokenUtil.TokenBean;
import cn.albevex.cityquan.util.qiniu.QiniuUploader;
import cn.albevex.stub.server.ReplacementServer;

/** 回复信封的三种结果经 HttpClient 与 BaseHttpCallback 到达各自的钩子；七牛上传经设置里的地址 */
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
		/**
		 * Each hook appends a label; the overrides that call super keep the base behaviour, so the
		 * test sees both the label and its default effect.
		 */
		final List<String> calls = new ArrayList<String>();
		TokenBean bean;
		Result.ErrorMsg error;
		/**
		 * Starts at -1 so that a recorded 0 shows the status form of onFailure really ran.
		 */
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

	/**
	 * Builds a GET to the Qiniu token URL with uid and the given code; user.code succeeds and any
	 * other code gets an error reply. The tag is what cancel matches on.
	 */
	private Recorder request(String code, Object tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", user.uid);
		params.put("code", code);
		Recorder r = new Recorder(context);
		HttpClient.getInstance(context).add(new HttpRequest<TokenBean>(context,
				HttpParams.buildGetUrl(ApiUrls.qiniuTokenUrl(), params), TokenBean.class, r), tag);
		return r;
	}

	@Test
	public void successDeliversParsedBean() {
		Recorder r = request(user.code, "t");
		TestSupport.await(() -> !r.calls.isEmpty());
		// onFinish runs before onSuccess.
		assertEquals(Arrays.asList("finish", "success"), r.calls);
		// The token must split on colons into exactly three parts.
		assertEquals(3, r.bean.getToken().split(":").length);
	}

	@Test
	public void errorCodeReachesBothErrorHooksWithServerMessage() {
		Recorder r = request("wrong", "t");
		TestSupport.await(() -> !r.calls.isEmpty());
		// An error reply with code -1 runs onFinish, then onError, then the message form of
		// onFailure.
		assertEquals(Arrays.asList("finish", "error", "failure(msg)"), r.calls);
		assertEquals(-1, r.error.getCode());
		assertEquals("请先登录", r.error.getMessage());

		// 没有重写钩子的回调，默认弹出服务器的提示
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "app_start");
		final boolean[] finished = {false};
		// This callback overrides only onFinish, so the server's message has to come from the
		// default behaviour as a toast.
		HttpClient.getInstance(context).add(new HttpRequest<BaseBean>(context,
				HttpParams.buildGetUrl(ApiUrls.getScoreActionUrl(), params), BaseBean.class,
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
		// Binding port 0 picks a free port and closing it leaves nothing listening there, so the
		// request fails to connect and reports status 0.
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
		// The sleep and the extra await give the cancelled request time to deliver if cancel had
		// not stopped it.
		Thread.sleep(300);
		TestSupport.await(() -> true);
		assertTrue(cancelled.calls.isEmpty());
	}

	/** 超过七牛分片门槛（512 KB）的原图也用表单传到设置里的上传地址，带回服务器给的 key */
	@Test
	public void largePhotoUploadsWithTheServersKey() throws Exception {
		Recorder r = request(user.code, "t");
		TestSupport.await(() -> !r.calls.isEmpty());
		// At 600 KB the file is above the 512 KB threshold; Random(1) makes its content
		// repeatable.
		byte[] photo = new byte[600 * 1024];
		new Random(1).nextBytes(photo);
		File file = new File(context.getCacheDir(), "big.jpg");
		Files.write(file.toPath(), photo);
		Object[] done = new Object[2];
		QiniuUploader.newUploadManager().put(file, "k1", r.bean.getToken(), (key, info, res) -> {
			done[0] = info;
			done[1] = res;
		}, null);
		TestSupport.await(() -> done[0] != null);
		assertEquals(String.valueOf(done[0]), "k1", ((org.json.JSONObject) done[1]).getString("key"));
		// The server keeps uploaded bytes by key under the state "qiniu.data", so the stored bytes
		// must equal the photo.
		assertArrayEquals(photo, server.<Map<String, byte[]>>state("qiniu.data", HashMap::new).get("k1"));
	}

	/** 点“取消上传”后，正在传的这张回来也不再接着传下一张，不再算作传完 */
	@Test
	public void cancelStopsTheUploadQueue() throws Exception {
		Recorder r = request(user.code, "t");
		TestSupport.await(() -> !r.calls.isEmpty());
		UploadFileBean first = new UploadFileBean(), second = new UploadFileBean();
		first.setFilePath(ProfileTest.writePng(new File(context.getCacheDir(), "c1.png"), Color.RED).getPath());
		second.setFilePath(ProfileTest.writePng(new File(context.getCacheDir(), "c2.png"), Color.BLUE).getPath());
		int[] calls = new int[2];
		QiniuUploader up = new QiniuUploader(Robolectric.buildActivity(Activity.class).setup().get(), true);
		up.setToken(r.bean.getToken());
		up.setKeyType(1);
		up.setListener(new QiniuUploader.UploadListener() {
			public void onAborted() {
				calls[0]++;
			}

			public void onRetryPrompt() {
				calls[1]++;
			}

			public void onFileUploaded(UploadFileBean file) {
			}
		});
		up.startUpload(new ArrayList<UploadFileBean>(Arrays.asList(first, second)));
		((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the first file reaches status 3 or a retry prompt appears.
		TestSupport.await(() -> first.getStatus() == 3 || calls[1] > 0);
		Thread.sleep(500);
		TestSupport.await(() -> true);
		// onAborted fires exactly once, and the second file never receives a key.
		assertEquals(1, calls[0]);
		assertNull(second.getKey());
	}
}
