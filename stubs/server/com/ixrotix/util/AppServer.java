// Stands in for the earn app's own server, which is not here: a small HTTP server on loopback that
// keeps users, income, exchanges, feedback and the guessing rounds in memory and does the work of
// every request code that ConnectServer sends. It is not part of the app; tests and the launcher
// start it (useFor) and point the app's server setting at it.
//
// Request: POST, form fields code (request code) and param (the JSON of the request's object).
// Reply: {"body": "<JSON of ResultObj {result, msg, data}>"}, data being JSON text or a number.
// Two codes do not show in the app's code and take unused numbers here:
//   10002 loads the user of a device by imel (UsersPojo), creating it on first contact;
//   10007 records points taken from an offer wall: EarnPointPojo {usersId, adsId (the wall's id in
//         the 10005 list), epPoint}; the user comes back as data. The Baidu offers' wall
//         (BaiDuUtil) has no id in the app's code and takes the unused 12 here.
// Settings (system properties): appserver.points, the starting balance of a new device's user
// (default 0); appserver.version, the newest version's code for 10001 (default 1, the app's own).
// No package of a newer version is here: its download (GET) is answered "not found".
package com.ixrotix.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppServer implements HttpHandler {

	private static final List<String> BY_USER_ID = Arrays.asList("10003", "10008", "10010", "10011",
			"10012", "10021", "10026");
	private static final String[] EXC_TYPES = { "手机充值", "Q币", "支付宝", "财付通" };
	private static final String[] LEVELS = { "first", "second", "third", "four", "five", "six" };
	private static final int STAKE = 100;
	private static AppServer running;

	private final HttpServer http;
	private final Random random = new Random();
	private final List<JSONObject> users = new ArrayList<JSONObject>();
	private final List<JSONObject> income = new ArrayList<JSONObject>();
	private final List<JSONObject> exchanges = new ArrayList<JSONObject>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private final JSONArray ads = new JSONArray();
	// the guessing game: this round's draw, pool and guesses (user id → number), and the last round
	private final Calendar draw = Calendar.getInstance();
	private long pool, lastPrize;
	private int lastNum = -1, lastWinners;
	private String lastDraw = "";
	private Map<String, Integer> guesses = new HashMap<String, Integer>();
	private Map<String, Integer> lastGuesses = new HashMap<String, Integer>();

	public AppServer(int port) throws IOException {
		String[] walls = { "1", "易积分", "2", "有米", "3", "米积分", "4", "盈告", "5", "万普", "6", "点乐",
				"7", "芝麻", "8", "米迪", "9", "安沃", "10", "触控", "11", "天马", "12", "百度", "13", "至讯",
				"14", "夜果", "17", "首信", "19", "小麦", "26", "易搜", "27", "大头鸟" };
		for (int i = 0; i < walls.length; i += 2) {
			ad(walls[i], walls[i + 1] + "金矿", null, 0);
		}
		String[] pages = { "6", "8", "10", "12", "15", "17", "20", "22", "25" };
		for (int i = 0; i < pages.length; i++) {
			ad("" + (31 + i), pages[i] + "分钟广告", pages[i], Integer.parseInt(pages[i]) * 10);
		}
		for (int n = 52; n <= 64; n++) {
			ad("" + n, "插屏广告", "" + n, 10);
		}
		draw.set(Calendar.HOUR_OF_DAY, 21);
		draw.set(Calendar.MINUTE, 0);
		draw.set(Calendar.SECOND, 0);
		if (!Calendar.getInstance().before(draw)) {
			draw.add(Calendar.DAY_OF_MONTH, 1);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
	}

	public String url() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ http.getAddress().getPort() + "/phone";
	}

	/** Starts the stand-in once, on a free loopback port, and sets the app's server setting to it */
	public static synchronized String useFor(Context context) throws IOException {
		if (running == null) {
			running = new AppServer(0);
		}
		context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putString("server", running.url()).commit();
		return running.url();
	}

	/** Takes an ad or offer wall out of the running stand-in's ad list (10005), as for maintenance */
	public static void withdraw(String id) {
		synchronized (running) {
			running.ads.remove(running.ad(id));
		}
	}

	public void handle(HttpExchange ex) throws IOException {
		if (!ex.getRequestMethod().equals("POST")) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		JSONObject result;
		synchronized (this) {
			try {
				result = answer(form.get("code"), JSON.parseObject(form.get("param")),
						ex.getRemoteAddress().getAddress().getHostAddress());
			} catch (RuntimeException e) {
				result = fail("请求有误：" + e.getMessage());
			}
		}
		JSONObject envelope = new JSONObject();
		envelope.put("body", result.toJSONString());
		byte[] out = envelope.toJSONString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private JSONObject answer(String code, JSONObject p, String ip) {
		if ("10001".equals(code)) {
			String count = System.getProperty("appserver.version", "1");
			JSONObject v = new JSONObject();
			v.put("versionUrl", url() + "/download");
			v.put("versionCount", count);
			v.put("versionNum", count + ".0");
			v.put("versionContent", count.equals("1") ? "首个版本" : "修复已知问题;优化界面");
			v.put("versionDate", "2014-01-01");
			v.put("versionSize", "1");
			return ok("", v);
		} else if ("10002".equals(code)) {
			return login(p, ip);
		} else if ("10005".equals(code)) {
			return ok("", ads);
		} else if (Arrays.asList("10009", "10014", "10015", "10016").contains(code)) {
			return ok("", board(code));
		}
		JSONObject user = p == null ? null : byId(p.getString(BY_USER_ID.contains(code) ? "id"
				: code.equals("10022") || code.equals("10023") ? "userId" : "usersId"));
		if (user == null) {
			return fail("用户信息错误！请退出本软件重新进入！");
		}
		String id = user.getString("id");
		switch (Integer.parseInt(code)) {
		case 10003:
			if (user.getBooleanValue("reg")) {
				return fail("该设备已经注册过了！");
			}
			if (blank(p, "name") || blank(p, "password")) {
				return fail("昵称和密码不能为空！");
			}
			if (named(p.getString("name"), user)) {
				return fail("该昵称已被使用，请换一个！");
			}
			copy(p, user, "name", "password", "macAddress", "address", "simCardFlag", "jwd");
			user.put("reg", true);
			user.put("regDate", now());
			return ok("注册成功！", view(user));
		case 10004:
			if (today().equals(user.getString("signDate"))) {
				return fail("今天已经签到过了，明天再来吧！");
			}
			boolean first = !"1".equals(user.getString("finishFirstRegSign"));
			int n = first ? 500 : 100;
			user.put("signDate", today());
			user.put("finishFirstRegSign", "1");
			earn(user, first ? "首次签到" : "每日签到", n);
			return ok("签到成功！获得" + n + "金币", view(user));
		case 10006:
			long cost = (long) Double.parseDouble(p.getString("excPoint"));
			if (points(user) < cost) {
				return fail("您的金币不足！");
			}
			user.put("points", "" + (points(user) - cost));
			JSONObject exc = copy(p, new JSONObject(), "usersId", "excPoint", "excMoney", "excContent");
			exc.put("excType", EXC_TYPES[Integer.parseInt(p.getString("excType"))]);
			exc.put("excSubDate", now());
			exc.put("excDealStatus", "处理中");
			exchanges.add(0, exc);
			return ok("兑换申请已提交，请等待处理！", view(user));
		case 10007:
			JSONObject wall = ad(p.getString("adsId"));
			long taken = (long) Double.parseDouble(p.getString("epPoint"));
			if (wall == null || taken <= 0) {
				return fail("积分信息错误！");
			}
			earn(user, wall.getString("title"), taken);
			return ok("获得" + taken + "金币", view(user));
		case 10008:
			return ok("", view(user));
		case 10010:
			return ok("", of(income, id));
		case 10011:
			return ok("", of(exchanges, id));
		case 10012:
			if (blank(p, "name") || p.getString("name").length() > 6) {
				return fail("昵称不能为空，也不能多于6位！");
			}
			if (named(p.getString("name"), user)) {
				return fail("该昵称已被使用，请换一个！");
			}
			copy(p, user, "name", "alipayNum", "qq", "phone");
			if (!blank(p, "password")) {
				user.put("password", p.getString("password"));
			}
			if (!"1".equals(user.getString("finishNewTaskSign")) && !blank(user, "phone")
					&& !blank(user, "qq") && !blank(user, "alipayNum")) {
				user.put("finishNewTaskSign", "1");
				earn(user, "完善资料", 500);
				return ok("修改成功！完善资料奖励500金币", view(user));
			}
			return ok("修改成功！", view(user));
		case 10013:
			if (blank(p, "fbContent")) {
				return fail("反馈内容不能为空！");
			}
			feedback.add(copy(p, new JSONObject(), "usersId", "fbContent"));
			return ok("感谢您的反馈！", null);
		case 10020:
			JSONObject ad = ad(p.getString("adsId"));
			if (ad == null || ad.getString("key") == null) {
				return fail("广告不存在！");
			}
			earn(user, ad.getString("title"), ad.getLongValue("adsPoint"));
			return ok("恭喜获得" + ad.getString("adsPoint") + "金币！", view(user));
		case 10021:
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, -1);
			JSONArray down = new JSONArray();
			for (JSONObject u : children(Collections.singletonList(user))) {
				if (u.getString("regDate").compareTo(format(day, "yyyy-MM-dd HH:mm:ss")) >= 0) {
					down.add(view(u));
				}
			}
			return ok("", down);
		case 10022:
			settle();
			int guess = -1;
			try {
				guess = Integer.parseInt(p.getString("jcNum").trim());
			} catch (RuntimeException e) {
				// 不是数字
			}
			if (guess < 0 || guess > 9) {
				return fail("请输入0到9之间的数字！");
			}
			if (guesses.containsKey(id)) {
				return fail("本期您已经竞猜过了！");
			}
			if (points(user) < STAKE) {
				return fail("您的金币不足" + STAKE + "！");
			}
			user.put("points", "" + (points(user) - STAKE));
			pool += STAKE;
			guesses.put(id, guess);
			return ok("竞猜成功！", round(id));
		case 10023:
			settle();
			return ok("", round(id));
		case 10026:
			return ok("", "" + earned(id, today()));
		default:
			return fail("未知的请求：" + code);
		}
	}

	private JSONObject login(JSONObject p, String ip) {
		if (p == null || p.getString("imel") == null) {
			return fail("无法识别本机！");
		}
		JSONObject user = null;
		for (JSONObject u : users) {
			if (p.getString("imel").equals(u.getString("imel"))) {
				user = u;
			}
		}
		if (user == null) {
			user = new JSONObject();
			user.put("id", "" + (users.size() + 1));
			user.put("num", "" + (100001 + users.size()));
			user.put("imel", p.getString("imel"));
			user.put("points", "0");
			user.put("reg", false);
			user.put("isVip", "0");
			user.put("finishNewTaskSign", "0");
			user.put("finishFirstRegSign", "0");
			users.add(user);
			earn(user, "初始金币", Long.getLong("appserver.points", 0));
		}
		copy(p, user, "macAddress", "simCardFlag");
		user.put("ipAddress", ip);
		return ok("", view(user));
	}

	/** The user as the app reads it, with the sums of income and referrals */
	private JSONObject view(JSONObject user) {
		JSONObject v = new JSONObject(new HashMap<String, Object>(user));
		String id = user.getString("id");
		String week = weekStart(), month = format(Calendar.getInstance(), "yyyy-MM");
		v.put("historyPoints", "" + earned(id, ""));
		v.put("weekTaskPoint", "" + earned(id, week));
		v.put("monthTaskPoint", "" + earned(id, month));
		List<JSONObject> level = children(Collections.singletonList(user));
		long weekExt = 0, monthExt = 0;
		for (JSONObject u : level) {
			weekExt += earned(u.getString("id"), week);
			monthExt += earned(u.getString("id"), month);
		}
		v.put("weekExtensionPoint", "" + weekExt);
		v.put("monthExtensionPoint", "" + monthExt);
		for (String name : LEVELS) {
			long sum = 0;
			for (JSONObject u : level) {
				sum += earned(u.getString("id"), "");
			}
			v.put(name + "ExtensionCount", "" + level.size());
			v.put(name + "ExtensionPoint", "" + sum);
			level = children(level);
		}
		return v;
	}

	/** Registered users, best first: by all points, weekly tasks, weekly referrals or the month */
	private JSONArray board(final String code) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject u : users) {
			if (u.getBooleanValue("reg")) {
				rows.add(view(u));
			}
		}
		Collections.sort(rows, (a, b) -> Long.compare(score(b, code), score(a, code)));
		JSONArray board = new JSONArray();
		for (JSONObject row : rows.subList(0, Math.min(50, rows.size()))) {
			row.put("points", "" + score(row, code));
			board.add(row);
		}
		return board;
	}

	private static long score(JSONObject v, String code) {
		if (code.equals("10014")) {
			return v.getLongValue("weekTaskPoint");
		} else if (code.equals("10015")) {
			return v.getLongValue("weekExtensionPoint");
		} else if (code.equals("10016")) {
			return v.getLongValue("monthTaskPoint") + v.getLongValue("monthExtensionPoint");
		}
		return v.getLongValue("historyPoints");
	}

	/** Draws every round whose time has come: winners share the pool, else it carries over */
	private void settle() {
		while (!Calendar.getInstance().before(draw)) {
			lastNum = random.nextInt(10);
			List<String> winners = new ArrayList<String>();
			for (Map.Entry<String, Integer> g : guesses.entrySet()) {
				if (g.getValue() == lastNum) {
					winners.add(g.getKey());
				}
			}
			lastWinners = winners.size();
			lastPrize = winners.isEmpty() ? 0 : pool / winners.size();
			for (String w : winners) {
				earn(byId(w), "竞猜中奖", lastPrize);
			}
			pool -= lastPrize * winners.size();
			lastGuesses = guesses;
			guesses = new HashMap<String, Integer>();
			lastDraw = format(draw, "yyyy-MM-dd HH:mm");
			draw.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	private JSONObject round(String id) {
		JSONObject r = new JSONObject();
		r.put("lastZjNum", lastNum < 0 ? "无" : "" + lastNum);
		r.put("lastZjDescribe", lastNum < 0 ? "尚未开奖" : "上期中奖" + lastWinners + "人，每人获得" + lastPrize + "金币");
		Integer mine = lastGuesses.get(id);
		r.put("lastMe", mine == null ? "上期未参与" : "上期您猜" + mine + (mine == lastNum ? "，中奖！" : "，未中奖"));
		long minutes = (draw.getTimeInMillis() - System.currentTimeMillis()) / 60000;
		r.put("nowRemainTime", minutes / 60 + "小时" + minutes % 60 + "分");
		r.put("nowTotalPoint", "" + pool);
		r.put("nowJc", guesses.containsKey(id) ? "已竞猜：" + guesses.get(id) : "未竞猜");
		r.put("jcRule", "每期猜一个0到9的数字，每次投注" + STAKE + "金币；每天21:00开奖，猜中者平分奖池，"
				+ "无人猜中则奖池累计到下期。每天20:00到22:00不能竞猜。");
		r.put("lastKjDate", lastDraw);
		r.put("nowKjDate", format(draw, "yyyy-MM-dd HH:mm"));
		return r;
	}

	private void ad(String id, String title, String key, int points) {
		JSONObject ad = new JSONObject();
		ad.put("id", id);
		ad.put("title", title);
		ad.put("key", key);
		ad.put("adsPoint", "" + points);
		ads.add(ad);
	}

	private JSONObject ad(String id) {
		for (Object ad : ads) {
			if (((JSONObject) ad).getString("id").equals(id)) {
				return (JSONObject) ad;
			}
		}
		return null;
	}

	private void earn(JSONObject user, String type, long points) {
		if (points <= 0) {
			return;
		}
		user.put("points", "" + (points(user) + points));
		JSONObject record = new JSONObject();
		record.put("usersId", user.getString("id"));
		record.put("epType", type);
		record.put("epPoint", "" + points);
		record.put("epDate", now());
		income.add(0, record);
	}

	/** Points earned by the user from the date (a prefix such as yyyy-MM) on; "" for all */
	private long earned(String id, String since) {
		long sum = 0;
		for (JSONObject r : income) {
			if (r.getString("usersId").equals(id) && r.getString("epDate").compareTo(since) >= 0) {
				sum += r.getLongValue("epPoint");
			}
		}
		return sum;
	}

	/** The users whom the given ones referred (usersId: the referrer's id) */
	private List<JSONObject> children(List<JSONObject> parents) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject u : users) {
			for (JSONObject parent : parents) {
				if (parent.getString("id").equals(u.getString("usersId"))) {
					out.add(u);
				}
			}
		}
		return out;
	}

	private JSONObject byId(String id) {
		for (JSONObject u : users) {
			if (u.getString("id").equals(id)) {
				return u;
			}
		}
		return null;
	}

	private boolean named(String name, JSONObject self) {
		for (JSONObject u : users) {
			if (u != self && name.equals(u.getString("name"))) {
				return true;
			}
		}
		return false;
	}

	private static JSONArray of(List<JSONObject> records, String id) {
		JSONArray out = new JSONArray();
		for (JSONObject r : records) {
			if (id.equals(r.getString("usersId"))) {
				out.add(r);
			}
		}
		return out;
	}

	private static long points(JSONObject user) {
		return user.getLongValue("points");
	}

	private static boolean blank(JSONObject o, String key) {
		return o.getString(key) == null || o.getString(key).trim().isEmpty();
	}

	private static JSONObject copy(JSONObject from, JSONObject to, String... keys) {
		for (String key : keys) {
			if (from.getString(key) != null) {
				to.put(key, from.getString(key));
			}
		}
		return to;
	}

	private static String weekStart() {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return format(c, "yyyy-MM-dd");
	}

	private static String today() {
		return format(Calendar.getInstance(), "yyyy-MM-dd");
	}

	private static String now() {
		return format(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
	}

	private static String format(Calendar c, String pattern) {
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	private static JSONObject ok(String msg, Object data) {
		JSONObject r = fail(msg);
		r.put("result", "success");
		r.put("data", data == null || data instanceof String ? data : JSON.toJSONString(data));
		return r;
	}

	private static JSONObject fail(String msg) {
		JSONObject r = new JSONObject();
		r.put("result", "fail");
		r.put("msg", msg);
		return r;
	}
}
