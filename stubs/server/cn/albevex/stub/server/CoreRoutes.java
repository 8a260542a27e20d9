/*
 * Stands in for the core backend routes (score actions, the app code of a login session, the Qiniu
 * upload token) and for Qiniu's form upload host.
 */
package cn.albevex.stub.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class CoreRoutes {

	/** 每个积分动作加的分 */
	static final Map<String, Integer> SCORES = Map.of("app_start", 1, "thread_share", 2, "upload_avatar", 5);

	static void register(ReplacementServer s) {
		// 积分动作：uid/hash/action，返回累计积分
		s.route("user/score", r -> {
			ReplacementServer.User u = r.user();
			if (u == null) {
				r.error(-1, "请先登录");
				return;
			}
			Integer add = SCORES.get(r.param("action"));
			if (add == null) {
				r.error(-2, "未知的动作");
				return;
			}
			int score = (Integer) u.extra.getOrDefault("score", 0) + add;
			u.extra.put("score", score);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("action", r.param("action"));
			m.put("credit", add);
			m.put("score", score);
			r.ok(m);
		});

		// 网页登录用的 app_code：data 是当前会话的 code
		s.route("user/appcode", r -> {
			ReplacementServer.User u = r.user();
			if (u == null) r.error(-1, "请先登录");
			else r.ok(u.code);
		});

		// 七牛上传凭证：uid + code（app_code）对上才发，形如 ak:sign:base64(json)
		s.route("qiniu/token", r -> {
			ReplacementServer.User u = r.param("uid") == null ? null : s.users.get(r.param("uid"));
			if (u == null || u.code == null || !u.code.equals(r.param("code"))) {
				r.error(-1, "请先登录");
				return;
			}
			String policy = "{\"scope\":\"cityquan\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
			String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
			// The sign here is a SHA-1 over the uid plus the encoded policy, whereas Qiniu signs
			// the encoded policy with HMAC-SHA1 under the secret key.
			String sign = Base64.getUrlEncoder().encodeToString(sha1((u.uid + encoded).getBytes(StandardCharsets.UTF_8)));
			String token = "cityquan-ak:" + sign + ":" + encoded;
			tokens(s).add(token);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("token", token);
			r.ok(m);
		});

		// 七牛表单上传：multipart token、key、file；回 {"hash","key"} 与 X-Reqid
		s.route("qiniu/up", r -> {
			r.setHeader("X-Reqid", s.nextId());
			byte[] file = r.file("file");
			// Only membership in the set of issued tokens is checked here, and the policy deadline
			// is ignored, while Qiniu rejects an expired token.
			if (r.param("token") == null || !tokens(s).contains(r.param("token"))) {
				r.json(401, Map.of("error", "bad token"));
				return;
			}
			if (file == null) {
				r.json(400, Map.of("error", "file is empty"));
				return;
			}
			String hash = etag(file);
			String key = r.param("key", hash);
			Map<String, String> files = s.state("qiniu.files", ConcurrentHashMap::new);
			String old = files.putIfAbsent(key, hash);
			if (old != null && !old.equals(hash)) {
				r.json(614, Map.of("error", "file exists"));
				return;
			}
			s.state("qiniu.data", ConcurrentHashMap::new).put(key, file);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("hash", hash);
			m.put("key", key);
			r.json(200, m);
		});
	}

	static Set<String> tokens(ReplacementServer s) {
		return s.state("qiniu.tokens", ConcurrentHashMap::newKeySet);
	}

	/** 七牛的 etag（4MB 以内）：0x16 + sha1，URL 安全的 base64 */
	static String etag(byte[] data) {
		byte[] sha = sha1(data);
		byte[] b = new byte[sha.length + 1];
		b[0] = 0x16;
		System.arraycopy(sha, 0, b, 1, sha.length);
		return Base64.getUrlEncoder().encodeToString(b);
	}

	static byte[] sha1(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
