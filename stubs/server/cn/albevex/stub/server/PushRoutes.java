/*
 * Stands in for the backend routes of push: the detail of a push by its key (and the pending red points
 * without one), the send/read reports and the push summary. A test posts pushes here and broadcasts the
 * message the push channel would carry.
 */
package cn.albevex.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushRoutes {

	public static class Push {
		public String _k, type, title, tid, fid, adurl;
		/** 收到的回报（send、read），按先后 */
		public transient List<String> reports = Collections.synchronizedList(new ArrayList<String>());
		public transient boolean fetched;
	}

	static void register(ReplacementServer s) {
		// 有 sn：取该条推送并记为已取；无 sn：取出尚未取走的红点消息
		s.route("push/detail", r -> {
			String sn = r.param("sn");
			if (sn == null) {
				List<Object> pending = new ArrayList<Object>(redPoints(s));
				redPoints(s).removeAll(pending);
				r.ok(pending);
				return;
			}
			Push p = pushes(s).get(sn);
			if (p == null) {
				r.error(-1, "推送不存在");
				return;
			}
			p.fetched = true;
			r.ok(p);
		});

		s.route("push/report", r -> {
			Push p = pushes(s).get(r.param("k", ""));
			String action = r.param("action");
			if (p == null) r.error(-1, "推送不存在");
			else if (!"send".equals(action) && !"read".equals(action)) r.error(-2, "未知的状态");
			else {
				p.reports.add(action);
				r.ok(null);
			}
		});

		// 新的在前，从 start 起最多 limit 条，格式同推送消息
		s.route("push/summary", r -> {
			List<Push> all = new ArrayList<Push>(pushes(s).values());
			Collections.reverse(all);
			int start = Integer.parseInt(r.param("start", "0")), limit = Integer.parseInt(r.param("limit", "10"));
			r.ok(message(all.subList(Math.min(start, all.size()), Math.min(start + limit, all.size()))
					.toArray(new Push[0])));
		});
	}

	/** 按发布顺序 */
	public static Map<String, Push> pushes(ReplacementServer s) {
		return s.state("push.pushes", () -> Collections.synchronizedMap(new LinkedHashMap<String, Push>()));
	}

	static List<Object> redPoints(ReplacementServer s) {
		return s.state("push.redpoints", () -> Collections.synchronizedList(new ArrayList<Object>()));
	}

	/** 发布一条推送，type 为 app 的 PushType 名 */
	public static Push post(ReplacementServer s, String type, String title, String tid, String fid, String adurl) {
		Push p = new Push();
		p._k = "k" + s.nextId();
		p.type = type;
		p.title = title;
		p.tid = tid;
		p.fid = fid;
		p.adurl = adurl;
		pushes(s).put(p._k, p);
		return p;
	}

	/** 推送通道送给 app 的消息：{"type":0,"data":[...]} */
	public static Map<String, Object> message(Push... pushes) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("type", 0);
		m.put("data", pushes);
		return m;
	}

	/** 发布一条红点消息（type 1 系统，2 私信，11 回复），返回推送通道送给 app 的消息 */
	public static String postRedPoint(ReplacementServer s, int type, String sender, String content) {
		Map<String, Object> shortMessage = new LinkedHashMap<String, Object>();
		shortMessage.put("sender", sender);
		shortMessage.put("content", content);
		Map<String, Object> msg = new LinkedHashMap<String, Object>();
		msg.put("type", type);
		msg.put("shortMessage", shortMessage);
		redPoints(s).add(msg);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("type", 1);
		m.put("messages", List.of(msg));
		return ReplacementServer.GSON.toJson(m);
	}
}
