/*
 * Stands in for the backend routes of sales: categories, publish (with a synced forum post),
 * detail, praise, collect, comments, reply, search, and the source page of a sale.
 */
package cn.albevex.stub.server;

import static cn.albevex.stub.server.CircleRoutes.empty;
import static cn.albevex.stub.server.CircleRoutes.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class SaleRoutes {

	/** 爆料分类：后台开张时的数据 */
	static final String[][] CATEGORIES = {{"1", "美食"}, {"2", "购物"}, {"3", "娱乐"}, {"4", "生活服务"}};
	/** 同步生成的帖子发在这个圈子 */
	static final String SYNC_FID = "103";
	static final int PAGE_SIZE = 10;

	static class Sale {
		String tid, uid, author, cid, subject, message, price, start_time, end_time, address, forum_tid;
		double lat, lng;
		final List<String> images = new ArrayList<String>();
		/** 其他店址 */
		final List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
		/** uid → "1" 赞 / "0" 踩 */
		final Map<String, String> votes = new ConcurrentHashMap<String, String>();
		final Set<String> collectors = ConcurrentHashMap.newKeySet();
		/** 评论，先发的在前 */
		final List<Map<String, Object>> comments = new CopyOnWriteArrayList<Map<String, Object>>();
	}

	static void register(ReplacementServer s) {
		s.route("sale/category", r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String[] c : CATEGORIES) {
				list.add(map("cid", c[0], "name", c[1]));
			}
			r.ok(map("list", list));
		});

		// 发布：图片须是已传到七牛的 key；sync=1 时同步生成一篇帖子
		s.route("sale/publish", r -> {
			ReplacementServer.User u = r.user();
			Map<String, String> uploaded = s.state("qiniu.files", ConcurrentHashMap::new);
			String images = r.param("images", "");
			String error = null;
			for (String key : images.split(",")) {
				if (!key.isEmpty() && !uploaded.containsKey(key)) error = "图片没有上传成功";
			}
			if (u == null) error = "请先登录";
			else if (category(r.param("cid")) == null) error = "请选择分类";
			else if (empty(r.param("subject")) || empty(r.param("price"))) error = "标题和价格不能为空";
			else if (empty(r.param("start_time")) || empty(r.param("address"))) error = "日期和地点不能为空";
			if (error != null) {
				r.error(-2, error);
				return;
			}
			Sale sale = new Sale();
			sale.tid = s.nextId();
			sale.uid = u.uid;
			sale.author = u.username;
			sale.cid = r.param("cid");
			sale.subject = r.param("subject");
			sale.message = r.param("message", "");
			sale.price = r.param("price");
			sale.start_time = r.param("start_time");
			sale.end_time = r.param("end_time", sale.start_time);
			sale.address = r.param("address");
			sale.lat = Double.parseDouble(r.param("lat", "0"));
			sale.lng = Double.parseDouble(r.param("lng", "0"));
			for (String key : images.split(",")) {
				if (!key.isEmpty()) sale.images.add(key);
			}
			// 其他店址由小编补上：地址,纬度,经度;…
			for (String shop : r.param("shops", "").split(";")) {
				String[] f = shop.split(",");
				if (f.length == 3) {
					sale.shops.add(map("name", f[0], "address", f[0], "lat", Double.parseDouble(f[1]), "lng", Double.parseDouble(f[2])));
				}
			}
			sale.forum_tid = "0";
			if ("1".equals(r.param("sync"))) {
				CircleRoutes.Post p = new CircleRoutes.Post();
				p.tid = s.nextId();
				p.fid = SYNC_FID;
				p.fup = CircleRoutes.circle(SYNC_FID)[1];
				p.subject = sale.subject;
				p.message = sale.message + "\n价格：" + sale.price + "\n地点：" + sale.address;
				p.attach = images;
				p.authorid = u.uid;
				p.author = u.username;
				p.dateline = System.currentTimeMillis() / 1000;
				CircleRoutes.posts(s).put(p.tid, p);
				sale.forum_tid = p.tid;
			}
			sales(s).put(sale.tid, sale);
			r.ok(map("tid", sale.tid, "forum_tid", sale.forum_tid));
		});

		s.route("sale/detail", r -> {
			Sale sale = sales(s).get(r.param("tid", ""));
			if (sale == null) r.error(-2, "爆料不存在");
			else r.ok(detail(s, sale, r.param("uid")));
		});

		// 赞 (type 1) 或踩 (type 0)，每人一次
		s.route("sale/praise", r -> {
			ReplacementServer.User u = r.user();
			Sale sale = sales(s).get(r.param("tid", ""));
			if (u == null) r.error(-1, "请先登录");
			else if (sale == null) r.error(-2, "爆料不存在");
			else if (sale.votes.putIfAbsent(u.uid, "1".equals(r.param("type")) ? "1" : "0") != null) r.error(-3, "您已经评价过了");
			else r.ok(counts(sale));
		});

		s.route("sale/collect", r -> collect(s, r, true));
		s.route("sale/uncollect", r -> collect(s, r, false));

		// 评论，新的在前；lastPid 为上一页最后一条，"0" 为第一页
		s.route("sale/comments", r -> {
			Sale sale = sales(s).get(r.param("tid", ""));
			if (sale == null) {
				r.error(-2, "爆料不存在");
				return;
			}
			long last = Long.parseLong(r.param("lastPid", "0"));
			List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
			for (int i = sale.comments.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
				Map<String, Object> c = sale.comments.get(i);
				if (last == 0 || Long.parseLong((String) c.get("pid")) < last) page.add(c);
			}
			r.ok(map("comment", page));
		});

		// 回复爆料，reppost 为被回复的评论
		s.route("sale/reply", r -> {
			ReplacementServer.User u = r.user();
			Sale sale = sales(s).get(r.param("tid", ""));
			if (u == null) {
				r.error(-1, "请先登录");
			} else if (sale == null) {
				r.error(-2, "爆料不存在");
			} else if (empty(r.param("message"))) {
				r.error(-3, "回复内容不能为空");
			} else {
				String replyAuthor = "";
				for (Map<String, Object> c : sale.comments) {
					if (c.get("pid").equals(r.param("reppost"))) replyAuthor = (String) c.get("author");
				}
				String pid = s.nextId();
				sale.comments.add(map("pid", pid, "uid", u.uid, "author", u.username, "message", r.param("message"),
						"reply_author", replyAuthor, "dateline", String.valueOf(System.currentTimeMillis() / 1000)));
				r.ok(map("pid", pid, "reply_total", sale.comments.size()));
			}
		});

		// 标题或内容含关键词的爆料，新的在前
		s.route("sale/search", r -> {
			String keyword = r.param("keyword", "").trim();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			if (!keyword.isEmpty()) {
				List<Sale> all = new ArrayList<Sale>(sales(s).values());
				all.sort((a, b) -> Long.compare(Long.parseLong(b.tid), Long.parseLong(a.tid)));
				for (Sale sale : all) {
					if (sale.subject.contains(keyword) || sale.message.contains(keyword)) {
						list.add(detail(s, sale, r.param("uid")));
					}
				}
			}
			r.ok(map("list", list));
		});

		// 没有同步帖子的爆料，来源是这张网页
		s.route("sale/page", r -> {
			Sale sale = sales(s).get(r.param("tid", ""));
			if (sale == null) r.fail(404);
			else r.html("<html><body><h1>" + sale.subject + "</h1><p>" + sale.message + "</p></body></html>");
		});
	}

	static void collect(ReplacementServer s, ReplacementServer.Req r, boolean add) {
		ReplacementServer.User u = r.user();
		Sale sale = sales(s).get(r.param("tid", ""));
		if (u == null) r.error(-1, "请先登录");
		else if (sale == null) r.error(-2, "爆料不存在");
		else if (add ? !sale.collectors.add(u.uid) : !sale.collectors.remove(u.uid)) r.error(-3, add ? "已经收藏过了" : "还没有收藏");
		else r.ok(map("is_collect", add ? "1" : "0"));
	}

	static Map<String, Sale> sales(ReplacementServer s) {
		return s.state("sale.sales", ConcurrentHashMap::new);
	}

	static String[] category(String cid) {
		for (String[] c : CATEGORIES) {
			if (c[0].equals(cid)) return c;
		}
		return null;
	}

	static Map<String, Object> counts(Sale sale) {
		int praise = 0;
		for (String v : sale.votes.values()) {
			if ("1".equals(v)) praise++;
		}
		return map("praise", praise, "unpraise", sale.votes.size() - praise);
	}

	static Map<String, Object> detail(ReplacementServer s, Sale sale, String viewer) {
		List<String> urls = new ArrayList<String>();
		for (String key : sale.images) {
			urls.add(s.url() + key);
		}
		boolean synced = !"0".equals(sale.forum_tid);
		Map<String, Object> m = map("tid", sale.tid, "uid", sale.uid, "author", sale.author, "cid", sale.cid,
				"cname", category(sale.cid)[1], "subject", sale.subject, "message", sale.message, "price", sale.price,
				"start_time", sale.start_time, "end_time", sale.end_time,
				"location", map("name", sale.address, "address", sale.address, "lat", sale.lat, "lng", sale.lng),
				"shops", sale.shops, "source", synced ? "4" : "1", "forum_tid", sale.forum_tid,
				"link", s.url() + "sale/page?tid=" + sale.tid,
				"is_collect", viewer != null && sale.collectors.contains(viewer) ? "1" : "0");
		m.putAll(counts(sale));
		m.put("images", urls);
		return m;
	}
}
