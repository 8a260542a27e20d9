/*
 * Stands in for the backend routes of the profile: sex and residence, birthday, avatar upload (and the
 * avatar image it serves), logout.
 */
package cn.albevex.stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ProfileRoutes {

	static void register(ReplacementServer s) {
		// 性别 1/2；区和街道成对改
		s.route("user/profile", r -> {
			ReplacementServer.User u = loggedIn(s, r.param("uid"));
			String sex = r.param("sex"), dist = r.param("reside_dist"), community = r.param("reside_community");
			if (u == null) r.error(-1, "请先登录");
			else if (sex != null && !sex.equals("1") && !sex.equals("2")) r.error(-2, "性别只能是男或女");
			else if ((dist == null) != (community == null) || "".equals(dist)) r.error(-3, "请选择所在地区");
			else {
				if (sex != null) u.sex = sex;
				if (dist != null) {
					u.reside_dist = dist;
					u.reside_community = community;
				}
				r.ok(null);
			}
		});

		// 生日 yyyy-MM-dd，不晚于今天
		s.route("user/birthday", r -> {
			ReplacementServer.User u = loggedIn(s, r.param("uid"));
			Date day = parseDay(r.param("birthday"));
			if (u == null) r.error(-1, "请先登录");
			else if (day == null) r.error(-2, "生日格式错误");
			else if (day.after(new Date())) r.error(-3, "生日不能晚于今天");
			else {
				u.birthday = r.param("birthday");
				r.ok(null);
			}
		});

		// 头像：multipart 的 upload 字段，须是 JPEG 或 PNG；回新头像地址 big
		s.route("user/avatar", r -> {
			ReplacementServer.User u = r.user();
			byte[] file = r.file("upload");
			if (u == null) r.error(-1, "请先登录");
			else if (file == null || !isImage(file)) r.error(-2, "请上传 JPEG 或 PNG 图片");
			else {
				avatars(s).put(u.uid, file);
				u.avatar = s.url() + "user/avatarimg?uid=" + u.uid + "&t=" + s.nextId();
				r.ok(Map.of("big", u.avatar));
			}
		});

		s.route("user/avatarimg", r -> {
			byte[] data = avatars(s).get(r.param("uid", ""));
			if (data == null) r.fail(404);
			else r.bytes(200, data[0] == (byte) 0x89 ? "image/png" : "image/jpeg", data);
		});

		// 退出登录：按 hash 结束会话
		s.route("user/logout", r -> {
			for (ReplacementServer.User u : s.users.values()) {
				if (u.hash != null && u.hash.equals(r.param("hash"))) {
					s.logout(u);
					r.ok(null);
					return;
				}
			}
			r.error(-1, "未登录");
		});
	}

	static ReplacementServer.User loggedIn(ReplacementServer s, String uid) {
		ReplacementServer.User u = uid == null ? null : s.users.get(uid);
		return u != null && u.hash != null ? u : null;
	}

	static Map<String, byte[]> avatars(ReplacementServer s) {
		return s.state("profile.avatars", ConcurrentHashMap::new);
	}

	static Date parseDay(String text) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			return text == null || !text.matches("\\d{4}-\\d{2}-\\d{2}") ? null : f.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	static boolean isImage(byte[] d) {
		return d.length > 3 && ((d[0] == (byte) 0xFF && d[1] == (byte) 0xD8) || (d[0] == (byte) 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G'));
	}
}
