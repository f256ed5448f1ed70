// Backend stand-in: one request as the handlers see it (body, session, paging) and what they add to the reply.
package com.belvovia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The request body is one JSON object: the "json" form field when there is one, else a JSON body,
 * else the form and query fields as strings. Query fields fill the keys that the body lacks.
 */
public class Call {
	public final Store store;
	public final String path;
	public final JsonObject in;
	public final Map<String, String> headers;
	/** Uploaded files: form name -> stored URL. */
	public final Map<String, String> files = new HashMap<>();
	/** Set by a paged read; the envelope puts it beside data. */
	public JsonObject paginated;
	/** Extra top-level keys of the reply. */
	public final JsonObject extra = new JsonObject();

	public Call(Store store, String path, JsonObject in, Map<String, String> headers) {
		this.store = store;
		this.path = path;
		this.in = in;
		this.headers = headers;
	}

	/** A request value as text: a top-level key, or a dotted path into nested objects. */
	public String str(String key) {
		JsonElement e = get(key);
		return e == null || e.isJsonNull() ? null : Store.text(e);
	}

	public JsonElement get(String key) {
		JsonElement e = in.get(key);
		if (e == null && key.indexOf('.') > 0) {
			String[] parts = key.split("\\.");
			e = in;
			for (String p : parts) {
				if (e == null || !e.isJsonObject()) {
					return null;
				}
				e = e.getAsJsonObject().get(p);
			}
		}
		return e;
	}

	/** A request value that must be present and not blank, else the error the app shows. */
	public String need(String key, String what) {
		String v = str(key);
		if (v == null || v.trim().isEmpty()) {
			throw new Fail(2, what + "不能为空");
		}
		return v.trim();
	}

	public boolean blank(String key) {
		String v = str(key);
		return v == null || v.trim().isEmpty();
	}

	public double num(String key) {
		return Store.toDouble(get(key));
	}

	/** The session the request carries: the "session" object, else uid/sid fields. Null when none is sent. */
	public String sid() {
		String sid = str("session.sid");
		if (sid == null || sid.isEmpty()) {
			sid = str("sid");
		}
		return sid == null || sid.isEmpty() ? null : sid;
	}

	/** The logged-in user, from the session or the rental token header; refuses with 100 when there is none. */
	public JsonObject user() {
		JsonObject u = userOrNull();
		if (u == null) {
			throw new Fail(100, "请先登录");
		}
		return u;
	}

	public JsonObject userOrNull() {
		JsonObject s = store.session(sid());
		if (s == null) {
			String token = headers.get("authorization");
			if (token == null) {
				token = str("token");
			}
			s = store.session(token);
		}
		if (s == null) {
			return null;
		}
		String col = "manager".equals(Store.text(s.get("kind"))) ? "admins" : "users";
		return store.byId(col, Store.text(s.get("uid")));
	}

	public String uid() {
		return Store.text(user().get("id"));
	}

	/** Page number (1-based) from pagination.page, page, pageNo, pageNumber or curPage. */
	public int page() {
		for (String k : new String[] {"pagination.page", "page", "pageNo", "pageNumber", "curPage"}) {
			String v = str(k);
			if (v != null && !v.isEmpty()) {
				int p = (int) Store.toDouble(get(k));
				return p < 1 ? 1 : p;
			}
		}
		return 1;
	}

	/** Page size from pagination.count, count, pageSize or size; 10 by default. */
	public int count() {
		for (String k : new String[] {"pagination.count", "pageSize", "count", "size"}) {
			String v = str(k);
			if (v != null && !v.isEmpty()) {
				int n = (int) Store.toDouble(get(k));
				if (n > 0) {
					return n;
				}
			}
		}
		return 10;
	}
}
