/*
 * Stands in for the coin mall, an outside shop service the app's server hands its users on to: the route
 * user/coinmall answers with a plain mall page built from what this server stores (the user's name and
 * score); a guest is asked to log in.
 */
package cn.albevex.stub.server;

class MallRoutes {

	static void register(ReplacementServer s) {
		// 用户按网页会话的 cookie（appapi/setWebViewSession 所设）认出
		s.route("user/coinmall", r -> {
			String cookie = r.header("Cookie");
			ReplacementServer.User u = null;
			for (ReplacementServer.User x : s.users.values()) {
				if (cookie != null && x.hash != null && cookie.contains("app_passport_login_sid=" + x.hash)) u = x;
			}
			if (u == null) {
				r.html(AccountRoutes.page("金币商城", "<p>请先登录</p><a href='q://loginwap'>登录</a>"));
			} else {
				r.html(AccountRoutes.page("金币商城", "<p>" + u.username + "</p><p>我的积分：" + u.extra.getOrDefault("score", 0) + "</p>"));
			}
		});
	}
}
