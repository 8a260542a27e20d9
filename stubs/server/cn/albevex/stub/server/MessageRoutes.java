/*
 * Stands in for the backend routes of messages and search: conversations, a conversation's pages,
 * send, delete, and the post search.
 */
package cn.albevex.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageRoutes {

	/** 会话一页的消息条数 */
	static final int PAGE_SIZE = 10;

	/** 一条私信 */
	public static class Msg {
		public int pmid;
		public String from, to, text;
		public long time;
	}

	static List<Msg> messages(ReplacementServer s) {
		return s.state("messages", ArrayList::new);
	}

	/** 保存一条 from 发给 to 的私信 */
	public static Msg send(ReplacementServer s, String from, String to, String text) {
		Msg m = new Msg();
		m.pmid = Integer.parseInt(s.nextId());
		m.from = from;
		m.to = to;
		m.text = text;
		m.time = System.currentTimeMillis();
		List<Msg> all = messages(s);
		synchronized (all) {
			all.add(m);
		}
		return m;
	}

	static void register(ReplacementServer s) {
		s.route("message/list", MessageRoutes::list);
		s.route("message/detail", MessageRoutes::detail);
		s.route("message/send", MessageRoutes::sendRoute);
		s.route("message/delete", MessageRoutes::delete);
		s.route("post/search", MessageRoutes::search);
	}

	private static boolean between(Msg m, String a, String b) {
		return (m.from.equals(a) && m.to.equals(b)) || (m.from.equals(b) && m.to.equals(a));
	}

	private static String name(ReplacementServer s, String uid) {
		ReplacementServer.User u = s.users.get(uid);
		return u == null ? "" : u.username;
	}

	/** 会话列表：每个对方一项，最近的在前 */
	static void list(ReplacementServer.Req req) {
		ReplacementServer.User me = req.user();
		if (me == null) {
			req.error(-1, "请先登录");
			return;
		}
		Map<String, Msg> last = new LinkedHashMap<String, Msg>();
		List<Msg> all = messages(req.server());
		synchronized (all) {
			for (Msg m : all) {
				if (m.from.equals(me.uid) || m.to.equals(me.uid)) {
					String other = m.from.equals(me.uid) ? m.to : m.from;
					last.remove(other);
					last.put(other, m);
				}
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Msg> e : last.entrySet()) {
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("touid", e.getKey());
			c.put("tousername", name(req.server(), e.getKey()));
			c.put("lastmessage", e.getValue().text);
			c.put("time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(e.getValue().time)));
			list.add(0, c);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", list);
		req.ok(data);
	}

	/**
	 * 和 touid 的会话的一页，按日期分组，旧的在前。带 lastpmid 时取比它早的 PAGE_SIZE 条，否则取第 page
	 * 页(第 1 页是最新的)。没有消息时 list 为空。
	 */
	static void detail(ReplacementServer.Req req) {
		ReplacementServer.User me = req.user();
		if (me == null) {
			req.error(-1, "请先登录");
			return;
		}
		String touid = req.param("touid", "");
		String lastPmid = req.param("lastpmid");
		List<Msg> conv = new ArrayList<Msg>();
		List<Msg> all = messages(req.server());
		synchronized (all) {
			for (Msg m : all) {
				if (between(m, me.uid, touid) && (lastPmid == null || m.pmid < Integer.parseInt(lastPmid))) {
					conv.add(m);
				}
			}
		}
		int skip = lastPmid == null ? (Integer.parseInt(req.param("page", "1")) - 1) * PAGE_SIZE : 0;
		int end = Math.max(0, conv.size() - skip);
		List<Msg> page = conv.subList(Math.max(0, end - PAGE_SIZE), end);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> blocks = new ArrayList<Map<String, Object>>();
		data.put("list", blocks);
		if (!page.isEmpty()) {
			String date = null;
			List<Map<String, Object>> info = null;
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			for (Msg m : page) {
				String d = day.format(new Date(m.time));
				if (!d.equals(date)) {
					date = d;
					info = new ArrayList<Map<String, Object>>();
					Map<String, Object> block = new LinkedHashMap<String, Object>();
					block.put("date", d);
					block.put("info", info);
					blocks.add(block);
				}
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("pmid", String.valueOf(m.pmid));
				item.put("authorid", m.from);
				item.put("author", name(req.server(), m.from));
				item.put("message", m.text);
				item.put("time", new SimpleDateFormat("HH:mm").format(new Date(m.time)));
				info.add(item);
			}
		}
		req.ok(data);
	}

	static void sendRoute(ReplacementServer.Req req) {
		ReplacementServer.User me = req.user();
		String touid = req.param("touid");
		String text = req.param("message", "").trim();
		if (me == null) {
			req.error(-1, "请先登录");
		} else if (touid == null || !req.server().users.containsKey(touid)) {
			req.error(-2, "用户不存在");
		} else if (text.isEmpty()) {
			req.error(-3, "消息不能为空");
		} else {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("pmid", String.valueOf(send(req.server(), me.uid, touid, text).pmid));
			req.ok(data);
		}
	}

	/** 删除自己会话里的一条 */
	static void delete(ReplacementServer.Req req) {
		ReplacementServer.User me = req.user();
		if (me == null) {
			req.error(-1, "请先登录");
			return;
		}
		String pmid = req.param("pmid", "");
		List<Msg> all = messages(req.server());
		synchronized (all) {
			for (Msg m : all) {
				if (String.valueOf(m.pmid).equals(pmid) && (m.from.equals(me.uid) || m.to.equals(me.uid))) {
					all.remove(m);
					req.ok(Collections.emptyMap());
					return;
				}
			}
		}
		req.error(-4, "消息不存在");
	}

	/** 标题或内容含 keyword 的帖子，新的在前 */
	static void search(ReplacementServer.Req req) {
		String keyword = req.param("keyword", "").trim();
		if (keyword.isEmpty()) {
			req.error(-5, "请输入搜索内容");
			return;
		}
		List<CircleRoutes.Post> found = new ArrayList<CircleRoutes.Post>();
		for (CircleRoutes.Post p : CircleRoutes.posts(req.server()).values()) {
			if (p.subject.contains(keyword) || p.message.contains(keyword)) {
				found.add(p);
			}
		}
		found.sort((a, b) -> Long.compare(b.dateline, a.dateline));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (CircleRoutes.Post p : found) {
			list.add(CircleRoutes.map("tid", p.tid, "fid", p.fid, "subject", p.subject, "author", p.author));
		}
		req.ok(CircleRoutes.map("list", list));
	}
}
