// Backend stand-in: the in-memory store, seeded from seed.json; every reply is read from or written to it.
package com.belvovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named collections of JSON objects. Every object carries a numeric "id"; new ids are one more than
 * the largest in the collection. The seed's "config" object holds the settings that no collection
 * holds (version, service phone, ...). Sessions and SMS codes live here too, so that tests can read
 * them through plain methods.
 */
public class Store {
	private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
	private JsonObject config = new JsonObject();
	/** sid -> session: uid, sid, kind ("user", "manager", "rent" or "taxi"), token. */
	private final Map<String, JsonObject> sessions = new HashMap<>();
	/** phone -> last code sent to it. */
	private final Map<String, String> codes = new HashMap<>();
	/** captchaId -> the text drawn in its image. */
	private final Map<String, String> captchas = new HashMap<>();
	/** phone -> the last SMS text sent to it. */
	private final Map<String, String> outbox = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	/** Finds the seed: the system property stubserver.seed, else stubs/server/seed.json from here or a parent. */
	public static File findSeed() {
		String given = System.getProperty("stubserver.seed");
		if (given != null && !given.isEmpty()) {
			return new File(given);
		}
		File dir = new File("").getAbsoluteFile();
		while (dir != null) {
			File f = new File(dir, "stubs/server/seed.json");
			if (f.isFile()) {
				return f;
			}
			dir = dir.getParentFile();
		}
		throw new IllegalStateException("stubs/server/seed.json not found (set -Dstubserver.seed)");
	}

	public static Store load(File seed) throws IOException {
		String text = dates(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
		// lenient: the file starts with a comment line
		com.google.gson.stream.JsonReader reader = new com.google.gson.stream.JsonReader(new java.io.StringReader(text));
		reader.setLenient(true);
		JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
		Store store = new Store();
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			if (e.getKey().equals("config")) {
				store.config = e.getValue().getAsJsonObject();
			} else if (e.getValue().isJsonArray()) {
				List<JsonObject> items = new ArrayList<>();
				for (JsonElement item : e.getValue().getAsJsonArray()) {
					items.add(item.getAsJsonObject());
				}
				store.collections.put(e.getKey(), items);
			}
		}
		return store;
	}

	/**
	 * The seed's dates are relative to the day it is loaded, so that "today" and "this week" have
	 * records: {now} is this moment, {today} this day, {today-3} three days ago (time 10:00:00 when
	 * written {today-3 10:00}).
	 */
	static String dates(String text) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{(now|today)([+-]\\d+)?( \\d\\d:\\d\\d)?\\}").matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String v;
			if (m.group(1).equals("now")) {
				v = now();
			} else {
				java.util.Calendar cal = java.util.Calendar.getInstance();
				if (m.group(2) != null) {
					cal.add(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(2).replace("+", "")));
				}
				v = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + (m.group(3) == null ? "" : m.group(3) + ":00");
			}
			m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(v));
		}
		m.appendTail(out);
		return out.toString();
	}

	public synchronized JsonObject config() {
		return config;
	}

	/** A copy of the collection's items, in store order; an unknown name gives an empty list. */
	public synchronized List<JsonObject> all(String name) {
		List<JsonObject> items = collections.get(name);
		return items == null ? new ArrayList<JsonObject>() : new ArrayList<>(items);
	}

	/** The first item whose field equals value (compared as text), or null. */
	public synchronized JsonObject find(String name, String field, String value) {
		if (value == null) {
			return null;
		}
		for (JsonObject item : all(name)) {
			if (value.equals(text(item.get(field)))) {
				return item;
			}
		}
		return null;
	}

	public JsonObject byId(String name, String id) {
		return find(name, "id", id);
	}

	/** Adds the item with the next id and a create_time when it has none; returns it. */
	public synchronized JsonObject insert(String name, JsonObject item) {
		List<JsonObject> items = collections.get(name);
		if (items == null) {
			items = new ArrayList<>();
			collections.put(name, items);
		}
		long max = 0;
		for (JsonObject o : items) {
			max = Math.max(max, toLong(o.get("id")));
		}
		item.addProperty("id", max + 1);
		if (!item.has("create_time")) {
			item.addProperty("create_time", now());
		}
		items.add(0, item);
		return item;
	}

	/** Removes the items whose field equals value; returns how many went. */
	public synchronized int remove(String name, String field, String value) {
		List<JsonObject> items = collections.get(name);
		if (items == null || value == null) {
			return 0;
		}
		int before = items.size();
		items.removeIf(o -> value.equals(text(o.get(field))));
		return before - items.size();
	}

	/** Opens a session for the user of that kind and returns it ({uid, sid}). */
	public synchronized JsonObject openSession(String uid, String kind) {
		JsonObject s = new JsonObject();
		s.addProperty("uid", uid);
		s.addProperty("sid", token(16));
		s.addProperty("kind", kind);
		sessions.put(s.get("sid").getAsString(), s);
		return s;
	}

	/** The session with that sid, or null. */
	public synchronized JsonObject session(String sid) {
		return sid == null ? null : sessions.get(sid);
	}

	public synchronized void closeSession(String sid) {
		if (sid != null) {
			sessions.remove(sid);
		}
	}

	/** Stores and returns a new six-digit code for the phone. */
	public synchronized String issueCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		outbox.put(phone, "您的验证码为" + code);
		return code;
	}

	/** Records a text message to the phone (a stand-in SMS gateway: nothing leaves the machine). */
	public synchronized void sendSms(String phone, String text) {
		outbox.put(phone, text);
	}

	/** The last SMS text sent to the phone, or null. */
	public synchronized String lastSms(String phone) {
		return outbox.get(phone);
	}

	/** A new four-digit captcha for the id; returns its text (drawn into the image). */
	public synchronized String newCaptcha(String id) {
		String text = String.format("%04d", random.nextInt(10000));
		captchas.put(id == null ? "" : id, text);
		return text;
	}

	/** The captcha last drawn for the id (tests read it here, as a user reads the image). */
	public synchronized String captcha(String id) {
		return captchas.get(id == null ? "" : id);
	}

	/** True when the typed text is the captcha of the id; a matched captcha is used up. */
	public synchronized boolean checkCaptcha(String id, String typed) {
		String want = captchas.get(id == null ? "" : id);
		if (want != null && want.equalsIgnoreCase(typed == null ? "" : typed.trim())) {
			captchas.remove(id == null ? "" : id);
			return true;
		}
		return false;
	}

	/** The last code sent to the phone (tests read it here, as a user reads the SMS), or null. */
	public synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	/** True when the code is the last one sent to the phone; a matched code is used up. */
	public synchronized boolean checkCode(String phone, String code) {
		if (code != null && !code.isEmpty() && code.equals(codes.get(phone))) {
			codes.remove(phone);
			return true;
		}
		return false;
	}

	public String token(int bytes) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			b.append(String.format("%02x", random.nextInt(256)));
		}
		return b.toString();
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A value as text: numbers without a needless ".0", strings as they are, null and JSON null as null. */
	public static String text(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return null;
		}
		if (e.isJsonPrimitive()) {
			JsonPrimitive p = e.getAsJsonPrimitive();
			if (p.isNumber()) {
				double d = p.getAsDouble();
				if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
					return Long.toString((long) d);
				}
				return p.getAsString();
			}
			return p.getAsString();
		}
		return e.toString();
	}

	public static long toLong(JsonElement e) {
		return (long) toDouble(e);
	}

	public static double toDouble(JsonElement e) {
		String t = text(e);
		if (t == null) {
			return 0;
		}
		try {
			return Double.parseDouble(t.trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
