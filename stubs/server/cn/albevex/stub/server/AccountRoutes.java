/*
 * Stands in for the backend routes of accounts: login, register, codes, reset and change password, improve user name,
 * third-party login (and, standing in for WeChat sign-in, its token exchange), the web session and the account web pages.
 */
package cn.albevex.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class AccountRoutes {

	/** 上行短信的接收号码 */
	static final String SMS_PHONE = "1069000000";

	static void register(ReplacementServer s) {
		// 手机号 + 编码后的密码
		s.route("user/login", r -> {
			ReplacementServer.User u = byPhone(s, r.param("cellphone"));
			if (u == null) r.error(-1, "该手机号未注册");
			else if (!u.password.equals(r.param("password"))) r.error(-2, "密码错误");
			else r.ok(info(s.login(u)));
		});

		// 注册方式：state "1" 网页注册，其余客户端注册
		s.route("user/reggoto", r -> r.ok(Map.of("state", s.state("account.reggoto", () -> "0"))));

		// 注册验证码：发给 app 一条要用户发出的上行短信
		s.route("user/getvcode", r -> {
			String phone = r.param("cellphone");
			if (!isPhone(phone)) {
				r.error(-3, "手机号码格式错误");
				return;
			}
			String code = issueCode(s, phone);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("sms_phone", SMS_PHONE);
			m.put("sms_body", "注册验证码" + code);
			m.put("vcode", code);
			r.ok(m);
		});

		// 修改密码的短信验证码：只发给已注册的手机号，记在 codes 里
		s.route("user/sendcode", r -> {
			if (byPhone(s, r.param("cellphone")) == null) r.error(-1, "该手机号未注册");
			else {
				issueCode(s, r.param("cellphone"));
				r.ok(null);
			}
		});

		s.route("user/register", r -> {
			String phone = r.param("cellphone"), name = r.param("username");
			if (!checkCode(s, phone, r.param("vcode"))) r.error(-4, "验证码错误");
			else if (byPhone(s, phone) != null) r.error(-5, "该手机号已注册");
			else if (s.findUser(name) != null) r.error(-5, "该用户名已被使用");
			else {
				codes(s).remove(phone);
				r.ok(info(s.login(s.addUser(name, r.param("password"), phone))));
			}
		});

		// 找回密码：向绑定的邮箱发重置邮件，60 秒内不重发
		s.route("user/resetpwd", r -> {
			String email = r.param("email");
			Map<String, Long> mails = s.state("account.mails", ConcurrentHashMap::new);
			Long last = mails.get(email == null ? "" : email);
			if (s.findUser(email) == null) r.error(-1, "该邮箱未绑定账号");
			else if (last != null && System.currentTimeMillis() - last < 60000) r.error(-6, "邮件已发送，请稍后重新发送");
			else {
				mails.put(email, System.currentTimeMillis());
				r.ok(null);
			}
		});

		// POST 手机号 + 验证码 + 新密码改密码；带 uid 或授权码（code）的是修改密码网页
		s.route("user/changepwd", r -> {
			if (r.param("uid") != null || r.param("code") != null) {
				passwordPage(s, r);
				return;
			}
			ReplacementServer.User u = byPhone(s, r.param("cellphone"));
			if (u == null) r.error(-1, "该手机号未注册");
			else if (!checkCode(s, u.cellphone, r.param("vcode"))) r.error(-4, "验证码错误");
			else {
				codes(s).remove(u.cellphone);
				u.password = r.param("password");
				s.logout(u);
				r.ok(null);
			}
		});

		// 完善用户名
		s.route("user/improve", r -> {
			ReplacementServer.User u = r.param("uid") == null ? null : s.users.get(r.param("uid"));
			String name = r.param("username");
			ReplacementServer.User other = s.findUser(name);
			if (u == null) r.error(-1, "请先登录");
			else if (other != null && other != u) r.error(-8, "该用户名已被使用");
			else {
				u.username = name;
				u.is_rand = "0";
				r.ok(info(u));
			}
		});

		// 第三方登录：未注册的账号回 -30，由 app 转去注册
		s.route("user/qqlogin", r -> thirdLogin(s, r, "qq_openid", r.param("openid")));
		s.route("user/weibologin", r -> thirdLogin(s, r, "weibo_uid", r.param("uid")));
		s.route("user/qqregister", r -> thirdRegister(s, r, "qq_openid", r.param("openid"), "qq"));
		s.route("user/weiboregister", r -> thirdRegister(s, r, "weibo_uid", r.param("weibo_uid"), "wb"));
		// 微信按 unionid 找用户，没有就直接注册
		s.route("user/wechatlogin", r -> {
			ReplacementServer.User u = byExtra(s, "wechat_unionid", r.param("unionid"));
			if (u == null) thirdRegister(s, r, "wechat_unionid", r.param("unionid"), "wx");
			else r.ok(info(s.login(u)));
		});

		// 代答微信的授权服务（登录服务本身不重建）：像一个已同意授权的用户那样回 token、openid 与 unionid
		s.route("sns/oauth2/access_token", r -> r.json(200, Map.of("access_token", "wx-token-1", "expires_in", 7200,
				"openid", System.getProperty("wechat.openid", "wx-openid-1"),
				"unionid", System.getProperty("wechat.unionid", "wx-unionid-1"))));

		// 手机号页面的授权码：不套信封，code 为 "200"
		s.route("user/logincode", r -> {
			ReplacementServer.User u = r.user();
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			if (u == null) {
				m.put("code", "401");
				m.put("msg", "请先登录");
			} else {
				m.put("code", "200");
				m.put("result", Map.of("code", u.code));
			}
			r.json(200, m);
		});

		// 用 app_code 建立网页会话，再转到 header_url
		s.route("appapi/setWebViewSession", r -> {
			ReplacementServer.User u = byCode(s, r.param("app_code"));
			if (u == null) {
				r.error(-1, "app_code 无效");
				return;
			}
			r.setHeader("Set-Cookie", "app_passport_login_sid=" + u.hash + "; Path=/");
			r.setHeader("Location", r.param("header_url"));
			r.text(302, "text/html; charset=utf-8", "");
		});

		// 手机号页面：授权码（code）或 uid 对上才显示；提交后回 mmqjs://shensureback/1
		for (String path : new String[] { "wap/phonepassword", "wap/phoneverify", "wap/bindphone", "wap/unbindphone" }) {
			s.route(path, r -> phonePage(s, r));
		}

		// 网页注册：提交后把用户交给 wapRegister.registerFromWap
		s.route("wap/register", r -> {
			String phone = r.param("cellphone"), name = r.param("username");
			if (phone == null) {
				r.html(page("注册", "<form method='post'><input name='cellphone'><input name='username'>"
						+ "<input name='password' type='password'><input type='submit'></form>"));
			} else if (byPhone(s, phone) != null || s.findUser(name) != null) {
				r.html(page("注册", "<script>alert('该手机号或用户名已注册')</script>"));
			} else {
				String json = ReplacementServer.GSON.toJson(info(s.login(s.addUser(name, r.param("password"), phone))));
				r.html(page("注册成功", "<script>wapRegister.registerFromWap('" + json + "')</script>"));
			}
		});
	}

	static void phonePage(ReplacementServer s, ReplacementServer.Req r) {
		ReplacementServer.User u = r.param("code") != null ? byCode(s, r.param("code"))
				: r.param("uid") == null ? null : s.users.get(r.param("uid"));
		if (u == null) {
			r.html(page("请先登录", ""));
		} else if (r.param("cellphone") == null) {
			r.html(page("手机号", "<form method='post'><input name='cellphone'><input type='submit'></form>"));
		} else {
			u.cellphone = r.path.endsWith("unbindphone") ? null : r.param("cellphone");
			r.html(page("手机号", "<script>location.href='mmqjs://shensureback/1'</script>"));
		}
	}

	/** 修改密码网页：手机号、发到该手机的验证码、新密码（存为 app 登录时发的 MD5）；改好后回 mmqjs://shensureback/1 */
	static void passwordPage(ReplacementServer s, ReplacementServer.Req r) throws Exception {
		ReplacementServer.User u = r.param("code") != null ? byCode(s, r.param("code")) : s.users.get(r.param("uid"));
		String phone = r.param("cellphone"), msg = "";
		if (u == null) {
			r.html(page("请先登录", ""));
			return;
		} else if (phone == null) {
			// 打开页面
		} else if (!phone.equals(u.cellphone)) {
			msg = "该手机号不是本账号绑定的手机号";
		} else if (r.param("send") != null) {
			issueCode(s, phone);
			msg = "验证码已发送";
		} else if (!checkCode(s, phone, r.param("vcode"))) {
			msg = "验证码错误";
		} else if (r.param("password", "").isEmpty()) {
			msg = "请输入新密码";
		} else {
			codes(s).remove(phone);
			u.password = HomeRoutes.md5(r.param("password"));
			r.html(page("修改密码", "<script>location.href='mmqjs://shensureback/1'</script>"));
			return;
		}
		r.html(page("修改密码", (msg.isEmpty() ? "" : "<script>alert('" + msg + "')</script>")
				+ "<form method='post'><input name='cellphone' value='" + (phone == null ? "" : phone) + "'>"
				+ "<button name='send' value='1'>获取验证码</button><input name='vcode'>"
				+ "<input name='password' type='password'><input type='submit' value='确定'></form>"));
	}

	static void thirdLogin(ReplacementServer s, ReplacementServer.Req r, String key, String id) {
		ReplacementServer.User u = byExtra(s, key, id);
		if (u == null) r.error(-30, "该账号尚未注册");
		else r.ok(info(s.login(u)));
	}

	/** 第三方账号注册：用户名随机（is_rand 为 1） */
	static void thirdRegister(ReplacementServer s, ReplacementServer.Req r, String key, String id, String prefix) {
		if (id == null || id.isEmpty() || r.param("access_token") == null) {
			r.error(-9, "授权信息无效");
			return;
		}
		ReplacementServer.User u = byExtra(s, key, id);
		if (u == null) {
			u = s.addUser(prefix + "_" + s.nextId(), "", null);
			u.is_rand = "1";
			u.extra.put(key, id);
		}
		r.ok(info(s.login(u)));
	}

	static Map<String, Object> info(ReplacementServer.User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("uid", u.uid);
		m.put("hash", u.hash);
		m.put("code", u.code);
		m.put("username", u.username);
		m.put("avatar", u.avatar);
		m.put("sex", u.sex);
		m.put("birthday", u.birthday);
		m.put("reside_dist", u.reside_dist);
		m.put("reside_community", u.reside_community);
		m.put("is_rand", u.is_rand);
		m.put("name_editable", "1");
		m.put("phone_bound", u.cellphone == null ? "0" : "1");
		return m;
	}

	static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	static ReplacementServer.User byPhone(ReplacementServer s, String phone) {
		for (ReplacementServer.User u : s.users.values()) {
			if (phone != null && phone.equals(u.cellphone)) return u;
		}
		return null;
	}

	static ReplacementServer.User byExtra(ReplacementServer s, String key, String id) {
		for (ReplacementServer.User u : s.users.values()) {
			if (id != null && id.equals(u.extra.get(key))) return u;
		}
		return null;
	}

	static ReplacementServer.User byCode(ReplacementServer s, String code) {
		for (ReplacementServer.User u : s.users.values()) {
			if (code != null && code.equals(u.code)) return u;
		}
		return null;
	}

	/** 发出的验证码，按手机号 */
	static Map<String, String> codes(ReplacementServer s) {
		return s.state("account.codes", ConcurrentHashMap::new);
	}

	static String issueCode(ReplacementServer s, String phone) {
		String code = String.valueOf(100000 + (int) (Math.random() * 900000));
		codes(s).put(phone, code);
		return code;
	}

	static boolean checkCode(ReplacementServer s, String phone, String code) {
		return code != null && phone != null && code.equals(codes(s).get(phone));
	}

	static String page(String title, String body) {
		return "<html><head><meta charset='utf-8'><title>" + title + "</title></head><body>" + body + "</body></html>";
	}
}
