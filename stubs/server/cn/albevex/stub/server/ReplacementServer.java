/*
 * Stands in for the app's backend (and Qiniu's upload host): a small in-memory HTTP/1.1 server on
 * 127.0.0.1 that the tests and the start point AppConfig at. Routes live in the *Routes files.
 * Plain sockets rather than com.sun.net.httpserver, which rewrites header names ("X-Reqid" must
 * reach the Qiniu SDK spelt so).
 */
package cn.albevex.stub.server;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * 替代服务器。回复的信封与 app 的 Result 一致：
 * 成功 {"code":0,"msg":"ok","data":...}；业务错误 {"code":负数,"msg":"..."}；失败则是非 200 的 HTTP 状态。
 */
public class ReplacementServer {

	public interface Handler {
		void handle(Req req) throws Exception;
	}

	static final Gson GSON = new Gson();

	private final ServerSocket socket;
	private final ExecutorService pool;
	private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	private final Map<String, Object> state = new ConcurrentHashMap<String, Object>();
	/** 用户，按 uid */
	public final Map<String, User> users = new ConcurrentHashMap<String, User>();
	private final AtomicInteger ids = new AtomicInteger(1000);

	private ReplacementServer() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "replacement-server");
			t.setDaemon(true);
			return t;
		});
	}

	/** 在 127.0.0.1 的空闲端口上启动，并登记所有路由 */
	public static ReplacementServer start() {
		try {
			ReplacementServer s = new ReplacementServer();
			CoreRoutes.register(s);
			HomeRoutes.register(s);
			PushRoutes.register(s);
			AccountRoutes.register(s);
			ProfileRoutes.register(s);
			CircleRoutes.register(s);
			SaleRoutes.register(s);
			MessageRoutes.register(s);
			MallRoutes.register(s);
			s.pool.execute(s::acceptLoop);
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
		pool.shutdownNow();
	}

	/** 形如 http://127.0.0.1:PORT/ */
	public String url() {
		return "http://127.0.0.1:" + socket.getLocalPort() + "/";
	}

	/** path 不带开头的 /，如 "user/login" */
	public void route(String path, Handler handler) {
		routes.put(path.startsWith("/") ? path.substring(1) : path, handler);
	}

	/** 清空所有数据（用户、会话、各路由的 state） */
	public void reset() {
		users.clear();
		state.clear();
	}

	/** 各路由共用的内存数据：第一次取时用 init 建立，reset 时清掉 */
	@SuppressWarnings("unchecked")
	public <T> T state(String name, Supplier<T> init) {
		return (T) state.computeIfAbsent(name, k -> init.get());
	}

	public String nextId() {
		return String.valueOf(ids.incrementAndGet());
	}

	// ---- 用户与登录会话 ----

	public static class User {
		public String uid, username, password, cellphone, email;
		/** 登录会话：hash 是登录令牌，code 是 app_code */
		public String hash, code;
		public String avatar = "", birthday = "", sex = "", reside_dist = "", reside_community = "";
		public String is_rand = "0";
		/** 其余资料，各区自用 */
		public final Map<String, Object> extra = new ConcurrentHashMap<String, Object>();
	}

	/** 注册一个用户（password 按 app 发来的原样保存） */
	public User addUser(String username, String password, String cellphone) {
		User u = new User();
		u.uid = nextId();
		u.username = username;
		u.password = password;
		u.cellphone = cellphone;
		users.put(u.uid, u);
		return u;
	}

	/** 按用户名、手机号或邮箱找用户 */
	public User findUser(String account) {
		if (account == null) return null;
		for (User u : users.values()) {
			if (account.equals(u.username) || account.equals(u.cellphone) || account.equals(u.email)) return u;
		}
		return null;
	}

	/** 开一个新会话：换新的 hash 和 code */
	public User login(User u) {
		u.hash = UUID.randomUUID().toString().replace("-", "");
		u.code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		return u;
	}

	public void logout(User u) {
		u.hash = null;
		u.code = null;
	}

	/** uid 与 hash 对得上的已登录用户，否则 null */
	public User userOf(String uid, String hash) {
		User u = uid == null ? null : users.get(uid);
		return u != null && u.hash != null && u.hash.equals(hash) ? u : null;
	}

	// ---- 请求 ----

	public final class Req {
		public final String method, path;
		private final Map<String, String> headers;
		private final byte[] body;
		private final OutputStream out;
		private final Map<String, String> replyHeaders = new LinkedHashMap<String, String>();
		private final Map<String, String> params = new LinkedHashMap<String, String>();
		private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		private boolean replied;

		Req(String method, String target, Map<String, String> headers, byte[] body, OutputStream out) throws IOException {
			int q = target.indexOf('?');
			this.method = method;
			this.path = (q < 0 ? target : target.substring(0, q)).substring(1);
			this.headers = headers;
			this.body = body;
			this.out = out;
			parseQuery(q < 0 ? null : target.substring(q + 1));
			String type = header("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseQuery(new String(body, StandardCharsets.UTF_8));
			} else if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(type);
			}
		}

		/** 查询串、表单或 multipart 文本字段里的值，没有则 null */
		public String param(String name) {
			return params.get(name);
		}

		public String param(String name, String def) {
			String v = params.get(name);
			return v == null ? def : v;
		}

		/** multipart 里的文件字段 */
		public byte[] file(String name) {
			return files.get(name);
		}

		public String header(String name) {
			return headers.get(name.toLowerCase());
		}

		/** 参数 uid、hash 对应的已登录用户，否则 null */
		public User user() {
			return userOf(param("uid"), param("hash"));
		}

		public ReplacementServer server() {
			return ReplacementServer.this;
		}

		public void setHeader(String name, String value) {
			replyHeaders.put(name, value);
		}

		/** 成功：{"code":0,"msg":"ok","data":data} */
		public void ok(Object data) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("code", 0);
			m.put("msg", "ok");
			m.put("data", data);
			json(200, m);
		}

		/** 业务错误：{"code":code,"msg":msg}，HTTP 200 */
		public void error(int code, String msg) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("code", code);
			m.put("msg", msg);
			json(200, m);
		}

		/** 失败：只有 HTTP 状态 */
		public void fail(int status) {
			text(status, "text/plain; charset=utf-8", "error " + status);
		}

		/** 不套信封的 JSON */
		public void json(int status, Object body) {
			text(status, "application/json; charset=utf-8", body instanceof String ? (String) body : GSON.toJson(body));
		}

		public void html(String html) {
			text(200, "text/html; charset=utf-8", html);
		}

		public void text(int status, String contentType, String text) {
			bytes(status, contentType, text.getBytes(StandardCharsets.UTF_8));
		}

		/** 二进制回复，如图片 */
		public void bytes(int status, String contentType, byte[] b) {
			if (replied) throw new IllegalStateException("replied twice: " + path);
			replied = true;
			try {
				// Unlike the usual HTTP/1.1 reason phrases, every status other than 200 goes out
				// with the phrase "Status", for example "HTTP/1.1 404 Status".
				StringBuilder head = new StringBuilder("HTTP/1.1 " + status + " " + (status == 200 ? "OK" : "Status") + "\r\n");
				replyHeaders.put("Content-Type", contentType);
				replyHeaders.put("Content-Length", String.valueOf(b.length));
				// Each reply ends the connection, and serve closes the socket after a single
				// request. Plain HTTP/1.1 instead keeps connections open by default and lets one
				// connection carry several requests.
				replyHeaders.put("Connection", "close");
				for (Map.Entry<String, String> e : replyHeaders.entrySet()) {
					head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
				}
				out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
				out.write(b);
				out.flush();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		private void parseQuery(String q) throws UnsupportedEncodingException {
			if (q == null || q.isEmpty()) return;
			for (String pair : q.split("&")) {
				if (pair.isEmpty()) continue;
				int i = pair.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
				params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}

		private void parseMultipart(String type) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			int semi = boundary.indexOf(';');
			if (semi >= 0) boundary = boundary.substring(0, semi);
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
				start += 2; // CRLF
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				int next = indexOf(body, delim, headEnd);
				if (headEnd < 0 || next < 0) break;
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
				String name = attr(head, "name"), filename = attr(head, "filename");
				if (filename != null) {
					files.put(name, data);
				} else if (name != null) {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
				pos = next;
			}
		}
	}

	private static String attr(String head, String name) {
		String key = " " + name + "=\"";
		int i = head.indexOf(key);
		if (i < 0) i = head.indexOf(";" + name + "=\"");
		if (i < 0) return null;
		int s = i + key.length();
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (a[i + j] != p[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket c = socket.accept();
				pool.execute(() -> serve(c));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** 一个连接只答一个请求，答完即关 */
	private void serve(Socket c) {
		try (Socket conn = c) {
			InputStream in = new BufferedInputStream(conn.getInputStream());
			String[] line = readLine(in).split(" ");
			if (line.length < 2) return;
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (String h; !(h = readLine(in)).isEmpty(); ) {
				int i = h.indexOf(':');
				// If a header name is repeated, only its last value is kept, although HTTP allows
				// the same field to appear more than once.
				headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
			}
			// No interim "100 Continue" is sent for an "Expect: 100-continue" request. The body is
			// simply read once the client sends it.
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
				for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
					body.write(in.readNBytes(n));
				}
				while (!readLine(in).isEmpty()) ;
			} else if (headers.containsKey("content-length")) {
				body.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
			}
			Req req = new Req(line[0], line[1], headers, body.toByteArray(), conn.getOutputStream());
			Handler h = routes.get(req.path);
			// 七牛上传的图片：地址是上传域名加 key
			byte[] image = this.<Map<String, byte[]>>state("qiniu.data", ConcurrentHashMap::new).get(req.path);
			if (h == null && image != null) h = r -> r.bytes(200, "image/jpeg", image);
			if (h == null) {
				req.fail(404);
				return;
			}
			try {
				h.handle(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!req.replied) req.fail(500);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n'; ) {
			if (c < 0) break;
			if (c != '\r') b.write(c);
		}
		return b.toString(StandardCharsets.ISO_8859_1);
	}
}
