/*
 * Shared test helpers: one replacement server started lazily per JVM, with the app's base URL
 * pointed at it, and a polling wait for asynchronous results.
 */
package cn.albevex.cityquan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.stub.server.ReplacementServer;

/**
 * 测试共用：替代服务器（每个 JVM/沙箱启动一次）与等待异步结果。
 */
public final class TestSupport {

	private static ReplacementServer server;

	private TestSupport() {
	}

	/** 启动（只一次）替代服务器，并把 AppConfig 指向它 */
	public static synchronized ReplacementServer server() {
		// synchronized with a null check, so the server starts only once.
		if (server == null) {
			server = ReplacementServer.start();
		}
		// Set on every call because a test may point the base URL elsewhere, as WebTest does.
		AppConfig.setBaseUrl(server.url());
		return server;
	}

	/** 同 server()，并清空服务器上的数据 */
	public static ReplacementServer freshServer() {
		ReplacementServer s = server();
		s.reset();
		return s;
	}

	/** 一边让主线程 Looper 跑完已到的消息，一边等条件成立；约 10 秒不成立则失败 */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs queued main-thread messages, such as network callbacks, before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
			try {
				// The 20 ms sleep lets background threads make progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
