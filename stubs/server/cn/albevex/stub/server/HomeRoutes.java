/*
 * Stands in for the backend routes of the home shell: follows, banners, Yeah topics, app update and patch
 * (with the APK and patch files they point at).
 */
package cn.albevex.stub.server;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeRoutes {

	/** 用户的关注：ReplacementServer.User.extra 下的这两个键，值为 Collection&lt;String&gt; */
	public static final String FOLLOW_UIDS = "follow.uids", FOLLOW_FIDS = "follow.fids";

	public static class Banner {
		public String id, title, pic, type, tid, fid, url;
	}

	public static class Topic {
		public String cid, cname, remark, show_num, praise_num;
		public List<String> attach = new ArrayList<String>();
		transient long created;
	}

	/** 发布的新版本：min_version 以下须强制更新 */
	public static class Release {
		public String version, min_version, message, apk;
	}

	/** 针对某一版本（app_version）的补丁 */
	public static class Patch {
		public String app_version, version, content;
		public boolean restart;
	}

	static void register(ReplacementServer s) {
		s.route("home/banners", r -> r.ok(banners(s)));

		// type 0 按点赞数，1 按发布时间（新的在前），2 全部
		s.route("yeah/topics", r -> {
			List<Topic> list = new ArrayList<Topic>(topics(s));
			String type = r.param("type", "2");
			if ("0".equals(type)) {
				list.sort(Comparator.comparingInt((Topic t) -> Integer.parseInt(t.praise_num)).reversed());
			} else if ("1".equals(type)) {
				list.sort(Comparator.comparingLong((Topic t) -> t.created).reversed());
			}
			r.ok(list);
		});

		s.route("user/checkfollow", r -> {
			ReplacementServer.User u = r.user();
			if (u == null) r.error(-1, "请先登录");
			else r.ok(follow(u));
		});

		s.route("user/follow", r -> {
			ReplacementServer.User u = r.param("uid") == null ? null : s.users.get(r.param("uid"));
			if (u == null) r.error(-1, "用户不存在");
			else r.ok(follow(u));
		});

		// 按客户端版本给出更新：没有新版本 isupdate "0"，低于 min_version 为 "2"（强制），否则 "1"
		s.route("app/update", r -> {
			Release rel = s.state("home.release", () -> new Release[1])[0];
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			String version = r.param("version", "").isEmpty() ? "0" : r.param("version");
			if (rel == null || compare(version, rel.version) >= 0) {
				m.put("isupdate", "0");
			} else {
				m.put("isupdate", compare(version, rel.min_version) < 0 ? "2" : "1");
				m.put("version", rel.version);
				m.put("url", s.url() + "app/apk?version=" + rel.version);
				m.put("message", rel.message);
			}
			r.ok(m);
		});

		s.route("app/apk", r -> {
			Release rel = s.state("home.release", () -> new Release[1])[0];
			if (rel == null || !rel.version.equals(r.param("version"))) r.fail(404);
			else r.text(200, "application/vnd.android.package-archive", rel.apk);
		});

		// 只给出针对该版本的补丁，没有则 data 为空
		s.route("app/dex", r -> {
			Patch p = patches(s).get(r.param("version", ""));
			if (p == null) {
				r.ok(null);
				return;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("version", p.version);
			m.put("url", s.url() + "app/patch?app_version=" + p.app_version);
			m.put("md5", md5(p.content));
			m.put("restart", p.restart);
			r.ok(m);
		});

		s.route("app/patch", r -> {
			Patch p = patches(s).get(r.param("app_version", ""));
			if (p == null) r.fail(404);
			else r.text(200, "application/octet-stream", p.content);
		});
	}

	public static List<Banner> banners(ReplacementServer s) {
		return s.state("home.banners", () -> Collections.synchronizedList(new ArrayList<Banner>()));
	}

	public static Banner addBanner(ReplacementServer s, String title, String type, String tid, String fid, String url) {
		Banner b = new Banner();
		b.id = s.nextId();
		b.title = title;
		b.type = type;
		b.tid = tid;
		b.fid = fid;
		b.url = url;
		banners(s).add(b);
		return b;
	}

	public static List<Topic> topics(ReplacementServer s) {
		return s.state("yeah.topics", () -> Collections.synchronizedList(new ArrayList<Topic>()));
	}

	public static Topic addTopic(ReplacementServer s, String cname, String remark, int shows, int praises) {
		Topic t = new Topic();
		t.cid = s.nextId();
		t.cname = cname;
		t.remark = remark;
		t.show_num = String.valueOf(shows);
		t.praise_num = String.valueOf(praises);
		t.created = System.nanoTime();
		topics(s).add(t);
		return t;
	}

	public static void release(ReplacementServer s, String version, String minVersion, String message, String apk) {
		Release rel = new Release();
		rel.version = version;
		rel.min_version = minVersion;
		rel.message = message;
		rel.apk = apk;
		s.state("home.release", () -> new Release[1])[0] = rel;
	}

	public static void addPatch(ReplacementServer s, String appVersion, String version, String content, boolean restart) {
		Patch p = new Patch();
		p.app_version = appVersion;
		p.version = version;
		p.content = content;
		p.restart = restart;
		patches(s).put(appVersion, p);
	}

	static Map<String, Patch> patches(ReplacementServer s) {
		return s.state("home.patches", java.util.concurrent.ConcurrentHashMap::new);
	}

	static Map<String, Object> follow(ReplacementServer.User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userfollow", String.join(",", list(u, FOLLOW_UIDS)));
		m.put("userfids", list(u, FOLLOW_FIDS));
		return m;
	}

	@SuppressWarnings("unchecked")
	static List<String> list(ReplacementServer.User u, String key) {
		Object v = u.extra.get(key);
		return v == null ? new ArrayList<String>() : new ArrayList<String>((Collection<String>) v);
	}

	/** 按点分的数字逐段比较版本号 */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}

	static String md5(String content) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
