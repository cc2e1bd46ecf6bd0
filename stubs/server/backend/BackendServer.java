// Stand-in for the app's backend (its real server can't be had here): a small JDK-only HTTP server
// on 127.0.0.1 that keeps drivers and orders in memory, seeded from stubs/server/seed.txt, and
// answers every request the app sends. Start it with: java stubs/server/backend/BackendServer.java
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BackendServer {
	/** The signing key the app's CommonUtil.getAppSecret uses. */
	static final String APP_KEY = "jalvirel-auto-driver";
	static final List<String> PICKUP_PHOTOS = Arrays.asList("driverLicenceImgUrl", "idCardImgUrl", "policyImgUrl",
			"frontImgUrl", "backImgUrl", "leftImgUrl", "rightImgUrl");
	static final List<String> RETURN_PHOTOS = Arrays.asList("frontImgUrl", "backImgUrl", "leftImgUrl", "rightImgUrl",
			"certImgUrl");
	/** Per endpoint, the fields the app URL-encodes itself before posting (they arrive encoded twice). */
	static final Map<String, Set<String>> ENCODED = new HashMap<>();
	static {
		ENCODED.put("/api/driver/login", Set.of("userName", "password"));
		ENCODED.put("/api/driver/orders", Set.of("accessToken"));
		ENCODED.put("/api/driver/todayOrders", Set.of("accessToken"));
		ENCODED.put("/api/driver/accept", Set.of("accessToken", "driverAssignId"));
		ENCODED.put("/api/driver/transfer", Set.of("accessToken", "driverAssignId"));
		ENCODED.put("/api/driver/submit", Set.of("accessToken", "driverAssignId"));
		ENCODED.put("/api/driver/history", Set.of("driverId", "pageNo", "pageSize", "date1", "date2", "orderNum"));
		ENCODED.put("/api/driver/returnDetail", Set.of("orderId"));
		ENCODED.put("/api/driver/pickupDetail", Set.of("id"));
		ENCODED.put("/api/driver/location", Set.of("id", "path"));
		ENCODED.put("/api/upload/image", Set.of());
		ENCODED.put("/api/appVersion", Set.of());
	}

	public static class Order {
		public int id;
		public int orderId;
		public int type;
		public int state;
		public int driverId;
		public String bespeakDate;
		public String[] text; // orderNum, autoSN, userName, mobile, address, autoStyle
		public final Map<String, String> photos = new HashMap<>();
		public final List<String> track = new ArrayList<>();
	}

	final String seedFile;
	final String base;
	final HttpServer http;
	final Map<String, String[]> drivers = new HashMap<>(); // userName -> {id, password MD5}
	final Map<String, Integer> tokens = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	public final Map<Integer, Order> orders = new LinkedHashMap<>();
	public int versionNum;
	String versionName;
	String versionUrl;
	String versionFile;
	int uploads;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
		start(port, args.length > 1 ? args[1] : "stubs/server/seed.txt");
		System.out.println("backend stand-in on http://127.0.0.1:" + port);
	}

	public static BackendServer start(int port, String seedFile) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BackendServer server = new BackendServer(port, seedFile);
		server.http.start();
		return server;
	}

	BackendServer(int port, String seedFile) throws IOException {
		this.seedFile = seedFile;
		this.base = "http://127.0.0.1:" + port;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		seed();
	}

	public void stop() {
		http.stop(0);
	}

	/** (Re)loads the seed data, dropping every change since. */
	public synchronized void seed() throws IOException {
		drivers.clear();
		tokens.clear();
		files.clear();
		orders.clear();
		uploads = 0;
		files.put("/upload/seed.jpg", jpeg(picture(240, 160)));
		LocalDate today = LocalDate.now();
		for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|");
			if (f[0].equals("driver")) {
				drivers.put(f[2], new String[] { f[1], f[3] });
			} else if (f[0].equals("version")) {
				versionNum = Integer.parseInt(f[1]);
				versionName = f[2];
				versionUrl = f[3];
				versionFile = f[4];
			} else if (f[0].equals("order")) {
				Order o = new Order();
				o.id = Integer.parseInt(f[1]);
				o.orderId = Integer.parseInt(f[2]);
				o.type = Integer.parseInt(f[3]);
				o.state = Integer.parseInt(f[4]);
				o.driverId = Integer.parseInt(f[5]);
				o.bespeakDate = today.plusDays(Integer.parseInt(f[6])).toString();
				o.text = Arrays.copyOfRange(f, 7, 13);
				if (o.state == 2) {
					for (String slot : o.type == 1 ? PICKUP_PHOTOS : RETURN_PHOTOS) {
						o.photos.put(slot, base + "/upload/seed.jpg");
					}
				}
				orders.put(o.id, o);
			}
		}
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (ex.getRequestMethod().equals("GET")) {
				byte[] body = files.get(path);
				if (body == null && path.equals(versionUrl) && Files.exists(Paths.get(versionFile))) {
					body = Files.readAllBytes(Paths.get(versionFile));
				}
				send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
				return;
			}
			Set<String> encoded = ENCODED.get(path);
			if (encoded == null) {
				send(ex, 404, new byte[0]);
				return;
			}
			Map<String, String> received = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Map<String, String> p = new LinkedHashMap<>();
			for (Map.Entry<String, String> e : received.entrySet()) {
				p.put(e.getKey(), encoded.contains(e.getKey()) ? decode(e.getValue()) : e.getValue());
			}
			// The location upload signs its values as posted; every other call signs them plain.
			Map<String, String> signed = path.equals("/api/driver/location") ? received : p;
			if (!sign(signed, "http://" + ex.getRequestHeaders().getFirst("Host") + path)
					.equals(ex.getRequestHeaders().getFirst("AppSecret"))) {
				reply(ex, "0", "签名错误", null);
				return;
			}
			Object data = answer(path, p);
			reply(ex, "1", "成功", data);
		} catch (Refusal r) {
			reply(ex, "0", r.getMessage(), null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, "0", "服务器错误: " + e, null);
		}
	}

	Object answer(String path, Map<String, String> p) throws IOException {
		switch (path) {
		case "/api/driver/login": {
			String[] driver = drivers.get(p.get("userName"));
			if (driver == null || !driver[1].equals(p.get("password"))) {
				throw new Refusal("账号或密码错误");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, Integer.parseInt(driver[0]));
			return map("id", Integer.parseInt(driver[0]), "accessToken", map("accessToken", token));
		}
		case "/api/driver/orders":
		case "/api/driver/todayOrders": {
			int driver = driver(p);
			String today = LocalDate.now().toString();
			List<Object> list = new ArrayList<>();
			for (Order o : orders.values()) {
				boolean wanted = path.endsWith("todayOrders") ? o.bespeakDate.equals(today) : o.state < 2;
				if (o.driverId == driver && wanted) {
					Map<String, Object> row = row(o);
					row.put("state", o.state);
					row.putAll(o.type == 2 ? pickup(o).photos : o.photos);
					list.add(row);
				}
			}
			return list;
		}
		case "/api/driver/accept": {
			Order o = own(p, 0);
			o.state = 1;
			return map("id", o.id, "state", o.state);
		}
		case "/api/driver/transfer": {
			Order o = own(p, -1);
			if (o.state == 2) {
				throw new Refusal("订单已完成，不能转单");
			}
			o.driverId = 0;
			return map("id", o.id);
		}
		case "/api/upload/image": {
			driver(p);
			String ext = p.getOrDefault("ext", "");
			if (ext.isEmpty() || p.getOrDefault("imgBase64", "").isEmpty()) {
				throw new Refusal("图片为空");
			}
			byte[] bytes;
			BufferedImage image;
			try {
				bytes = Base64.getMimeDecoder().decode(p.get("imgBase64"));
				image = ImageIO.read(new ByteArrayInputStream(bytes));
			} catch (IllegalArgumentException e) {
				image = null;
				bytes = null;
			}
			if (image == null) {
				throw new Refusal("图片无法识别");
			}
			String name = "/upload/p" + (++uploads);
			BufferedImage thumb = picture(120, 120);
			Graphics2D g = thumb.createGraphics();
			g.drawImage(image, 0, 0, 120, 120, null);
			g.dispose();
			files.put(name + "." + ext, bytes);
			files.put(name + "_120x120." + ext, jpeg(thumb));
			return name + "." + ext;
		}
		case "/api/driver/submit": {
			Order o = own(p, 1);
			List<String> slots = o.type == 1 ? PICKUP_PHOTOS : RETURN_PHOTOS;
			for (String slot : slots) {
				if (p.getOrDefault(slot, "").isEmpty()) {
					throw new Refusal("图片不完整");
				}
			}
			for (String slot : slots) {
				o.photos.put(slot, p.get(slot));
			}
			o.state = 2;
			return map("id", o.id, "state", o.state);
		}
		case "/api/driver/history": {
			int driver = number(p.get("driverId"));
			int pageNo = number(p.get("pageNo"));
			int pageSize = number(p.get("pageSize"));
			String date1 = p.getOrDefault("date1", "");
			String date2 = p.getOrDefault("date2", "");
			String orderNum = p.getOrDefault("orderNum", "");
			List<Order> done = new ArrayList<>();
			for (Order o : orders.values()) {
				if (o.driverId == driver && o.state == 2 && (date1.isEmpty() || o.bespeakDate.compareTo(date1) >= 0)
						&& (date2.isEmpty() || o.bespeakDate.compareTo(date2) <= 0) && o.text[0].contains(orderNum)) {
					done.add(o);
				}
			}
			done.sort(Comparator.comparing((Order o) -> o.bespeakDate).thenComparing(o -> o.id).reversed());
			int from = (pageNo - 1) * pageSize;
			if (pageNo < 1 || pageSize < 1 || from >= done.size()) {
				throw new Refusal("暂无数据");
			}
			List<Object> page = new ArrayList<>();
			for (Order o : done.subList(from, Math.min(done.size(), from + pageSize))) {
				page.add(row(o));
			}
			return page;
		}
		case "/api/driver/pickupDetail": {
			Order o = orders.get(number(p.get("id")));
			if (o == null || o.type != 1) {
				throw new Refusal("订单不存在");
			}
			return new LinkedHashMap<String, Object>(o.photos);
		}
		case "/api/driver/returnDetail": {
			int orderId = number(p.get("orderId"));
			for (Order o : orders.values()) {
				if (o.orderId == orderId && o.type == 2) {
					Map<String, Object> detail = new LinkedHashMap<>(pickup(o).photos);
					for (String slot : RETURN_PHOTOS) {
						String url = o.photos.get(slot);
						detail.put(slot.equals("certImgUrl") ? slot : slot + "1", url);
					}
					return detail;
				}
			}
			throw new Refusal("订单不存在");
		}
		case "/api/driver/location": {
			Order o = orders.get(number(p.get("id")));
			if (o == null || p.getOrDefault("path", "").isEmpty()) {
				throw new Refusal("订单不存在");
			}
			o.track.add(p.get("path"));
			System.out.println("track of order " + o.id + ": " + p.get("path"));
			return null;
		}
		default: // /api/appVersion
			return map("num", versionNum, "version", versionName, "url", versionUrl);
		}
	}

	int driver(Map<String, String> p) {
		Integer driver = tokens.get(p.getOrDefault("accessToken", ""));
		if (driver == null) {
			throw new Refusal("登录已失效，请重新登录");
		}
		return driver;
	}

	/** The driver's order named by driverAssignId, in the given state (-1: any). */
	Order own(Map<String, String> p, int state) {
		int driver = driver(p);
		Order o = orders.get(number(p.get("driverAssignId")));
		if (o == null || o.driverId != driver) {
			throw new Refusal("订单不存在");
		}
		if (state >= 0 && o.state != state) {
			throw new Refusal("订单状态错误");
		}
		return o;
	}

	/** The pick-up order of a return order (same orderId). */
	Order pickup(Order ret) {
		for (Order o : orders.values()) {
			if (o.orderId == ret.orderId && o.type == 1) {
				return o;
			}
		}
		return new Order();
	}

	static Map<String, Object> row(Order o) {
		Map<String, Object> row = map("id", o.id, "orderId", o.orderId, "type", o.type, "orderNum", o.text[0],
				"bespeakDate", o.bespeakDate, "autoSN", o.text[1], "userName", o.text[2], "mobile", o.text[3]);
		row.putAll(map("address", o.text[4], "autoStyle", o.text[5]));
		return row;
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			throw new Refusal("参数错误");
		}
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String sign(Map<String, String> params, String url) {
		List<String> pairs = new ArrayList<>();
		params.forEach((k, v) -> pairs.add(k + "=" + v));
		Collections.sort(pairs);
		StringBuilder sb = new StringBuilder(url);
		for (String pair : pairs) {
			sb.append('&').append(pair);
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5")
					.digest(sb.append("&key=").append(APP_KEY).toString().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, String> form(String body) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
		return m;
	}

	static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static BufferedImage picture(int w, int h) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x90A4AE));
		g.fillRect(0, 0, w, h);
		g.dispose();
		return image;
	}

	static byte[] jpeg(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	static void reply(HttpExchange ex, String errorCode, String message, Object data) throws IOException {
		String json = json(map("meta", map("errorCode", errorCode, "message", message), "data", data));
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		send(ex, 200, json.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static String json(Object v) {
		if (v == null) {
			return "null";
		}
		if (v instanceof Number) {
			return v.toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (v instanceof List) {
			sb.append('[');
			for (Object item : (List<?>) v) {
				sb.append(sb.length() > 1 ? "," : "").append(json(item));
			}
			return sb.append(']').toString();
		}
		sb.append('"');
		for (char c : v.toString().toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/** A request the backend turns down; its message goes back to the app. */
	static class Refusal extends RuntimeException {
		Refusal(String message) {
			super(message);
		}
	}
}
