/*
 * Stands in for the backend routes of circles and posts: tabs, circle lists, follow, the forums of
 * the post editor, publish, post lists, post detail with its likers and replies, like, and reply.
 */
package cn.albevex.stub.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class CircleRoutes {

	/** 分类（fup）和它下面的圈子（fid、名称、简介）：后台开张时的数据 */
	static final String[][] TABS = {{"1", "本地生活"}, {"2", "兴趣爱好"}};
	static final String[][] CIRCLES = {
			{"101", "1", "美食", "吃在本城"},
			{"102", "1", "租房", "找房子、找室友"},
			{"103", "1", "全城吐槽", "有话就说"},
			{"201", "2", "摄影", "晒晒你拍的照片"},
			{"202", "2", "跑步", "一起去跑步"}};

	static class Post {
		String tid, fid, fup, site, subject, message, authorid, author, attach;
		long dateline;
		String top = "0", digest = "0";
		final List<Map<String, Object>> replies = new CopyOnWriteArrayList<Map<String, Object>>();
		/** 点赞的 uid，后赞的在前 */
		final List<String> lovers = new CopyOnWriteArrayList<String>();
	}

	static void register(ReplacementServer s) {
		s.route("circle/tabs", r -> {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (String[] t : TABS) {
				items.add(map("fup", t[0], "name", t[1]));
			}
			r.ok(map("items", items));
		});

		// 某分类的圈子，带当前用户的关注状态
		s.route("circle/list", r -> {
			Collection<String> follows = follows(r.user());
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (String[] c : CIRCLES) {
				if (c[1].equals(r.param("fup"))) {
					String f = follows.contains(c[0]) ? "1" : "0";
					items.add(map("fid", c[0], "fname", c[2], "description", c[3], "isFollow", f, "myFollow", f));
				}
			}
			r.ok(map("items", items));
		});

		s.route("circle/follow", r -> follow(r, true));
		s.route("circle/unfollow", r -> follow(r, false));

		// 发帖可选的版块：分类为父，圈子为子
		s.route("post/forums", r -> {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (String[] t : TABS) {
				List<Map<String, Object>> forums = new ArrayList<Map<String, Object>>();
				for (String[] c : CIRCLES) {
					if (c[1].equals(t[0])) {
						forums.add(map("fid", c[0], "fup", t[0], "name", c[2], "city_name", c[2]));
					}
				}
				items.add(map("fid", t[0], "name", t[1], "forums", forums));
			}
			r.ok(map("items", items));
		});

		s.route("post/publish", r -> {
			ReplacementServer.User u = r.user();
			String[] circle = circle(r.param("fid"));
			if (u == null) {
				r.error(-1, "请先登录");
			} else if (circle == null) {
				r.error(-2, "圈子不存在");
			} else if (empty(r.param("subject")) || empty(r.param("message"))) {
				r.error(-3, "标题和内容不能为空");
			} else {
				Post p = new Post();
				p.tid = s.nextId();
				p.fid = circle[0];
				p.fup = circle[1];
				p.site = r.param("site");
				p.subject = r.param("subject");
				p.message = r.param("message");
				p.attach = "1".equals(r.param("attach_mgs")) ? r.param("attach", "") : "";
				p.authorid = u.uid;
				p.author = u.username;
				p.dateline = System.currentTimeMillis() / 1000;
				posts(s).put(p.tid, p);
				r.ok(map("tid", p.tid, "fid", p.fid));
			}
		});

		// 一个圈子的帖子，置顶的在前，其余按最后回复时间倒序，同一秒的新帖在前
		s.route("circle/posts", r -> {
			List<Post> list = new ArrayList<Post>();
			for (Post p : posts(s).values()) {
				if (p.fid.equals(r.param("fid"))) list.add(p);
			}
			list.sort((a, b) -> !a.top.equals(b.top) ? b.top.compareTo(a.top)
					: lastpost(a) != lastpost(b) ? Long.compare(lastpost(b), lastpost(a))
					: Integer.compare(Integer.parseInt(b.tid), Integer.parseInt(a.tid)));
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Post p : list) {
				Map<String, Object> m = map("tid", p.tid, "fid", p.fid, "top", p.top, "digest", p.digest,
						"subject", p.subject, "summary", p.message.replaceAll("\\[attachimg].*?\\[/attachimg]", ""),
						"author", p.author, "authorid_pic", avatar(s, p.authorid), "lastpost", String.valueOf(lastpost(p)),
						"replies", String.valueOf(p.replies.size()));
				m.put("attachedimages", images(s, p.attach));
				items.add(m);
			}
			r.ok(map("items", items));
		});

		s.route("post/detail", r -> {
			Post p = posts(s).get(r.param("tid", ""));
			if (p == null) r.error(-2, "帖子不存在");
			else r.ok(detail(s, p, r.user()));
		});

		// 赞或取消赞，回整个帖子
		s.route("post/love", r -> {
			ReplacementServer.User u = r.user();
			Post p = posts(s).get(r.param("tid", ""));
			if (u == null) {
				r.error(-1, "请先登录");
			} else if (p == null) {
				r.error(-2, "帖子不存在");
			} else {
				if (!p.lovers.remove(u.uid)) p.lovers.add(0, u.uid);
				r.ok(detail(s, p, u));
			}
		});

		s.route("post/reply", r -> {
			ReplacementServer.User u = r.user();
			Post p = posts(s).get(r.param("tid", ""));
			if (u == null) {
				r.error(-1, "请先登录");
			} else if (p == null) {
				r.error(-2, "帖子不存在");
			} else if (empty(r.param("message"))) {
				r.error(-3, "回复内容不能为空");
			} else {
				Map<String, Object> reply = map("pid", s.nextId(), "authorid", u.uid, "author", u.username,
						"message", r.param("message"), "reppost", r.param("reppost", ""),
						"attach", "1".equals(r.param("attach_mgs")) ? r.param("attach", "") : "",
						"dateline", System.currentTimeMillis() / 1000);
				p.replies.add(reply);
				r.ok(map("reply_total", String.valueOf(p.replies.size())));
			}
		});
	}

	static void follow(ReplacementServer.Req r, boolean follow) {
		ReplacementServer.User u = r.user();
		if (u == null) {
			r.error(-1, "请先登录");
		} else if (circle(r.param("fid")) == null) {
			r.error(-2, "圈子不存在");
		} else {
			Collection<String> fids = follows(u);
			if (!follow) fids.remove(r.param("fid"));
			else if (!fids.contains(r.param("fid"))) fids.add(r.param("fid"));
			r.ok(map("fid", r.param("fid"), "myFollow", follow ? "1" : "0"));
		}
	}

	/** 用户关注的圈子 fid，即首页同步关注时读的 HomeRoutes.FOLLOW_FIDS */
	@SuppressWarnings("unchecked")
	static Collection<String> follows(ReplacementServer.User u) {
		if (u == null) return new LinkedHashSet<String>();
		return (Collection<String>) u.extra.computeIfAbsent(HomeRoutes.FOLLOW_FIDS, k -> ConcurrentHashMap.newKeySet());
	}

	static Map<String, Post> posts(ReplacementServer s) {
		return s.state("circle.posts", ConcurrentHashMap::new);
	}

	static Map<String, Object> detail(ReplacementServer s, Post p, ReplacementServer.User viewer) {
		List<Map<String, Object>> lovers = new ArrayList<Map<String, Object>>();
		for (String uid : p.lovers) {
			lovers.add(map("uid", uid, "user_avatar", avatar(s, uid)));
		}
		Map<String, Object> m = map("tid", p.tid, "fid", p.fid, "subject", p.subject, "message", p.message,
				"author", p.author, "authorid", p.authorid, "replies", String.valueOf(p.replies.size()),
				"love_count", String.valueOf(p.lovers.size()),
				"is_love", viewer != null && p.lovers.contains(viewer.uid) ? "1" : "0");
		// 回复按楼层先后排列，各带作者、正文、所回的楼层和图片
		List<Map<String, Object>> replylist = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> reply : p.replies) {
			Map<String, Object> floor = map("pid", reply.get("pid"), "author", reply.get("author"),
					"message", reply.get("message"), "reppost", reply.get("reppost"));
			floor.put("attachedimages", images(s, (String) reply.get("attach")));
			replylist.add(floor);
		}
		m.put("attachedimages", images(s, p.attach));
		m.put("lovers", lovers);
		m.put("replylist", replylist);
		return m;
	}

	/** 附件 key 以逗号分隔；图片地址是上传域名加 key */
	static List<String> images(ReplacementServer s, String attach) {
		List<String> urls = new ArrayList<String>();
		for (String key : attach.split(",")) {
			if (!key.isEmpty()) urls.add(s.url() + key);
		}
		return urls;
	}

	static long lastpost(Post p) {
		return p.replies.isEmpty() ? p.dateline : (Long) p.replies.get(p.replies.size() - 1).get("dateline");
	}

	static String avatar(ReplacementServer s, String uid) {
		ReplacementServer.User u = s.users.get(uid);
		return u == null ? "" : u.avatar;
	}

	static String[] circle(String fid) {
		for (String[] c : CIRCLES) {
			if (c[0].equals(fid)) return c;
		}
		return null;
	}

	static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}
