// Backend stand-in: the plain operations that the endpoint table maps to (page of a list, one item, create, update, delete).
package com.belvovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;

/** Building blocks for the table in Routes; each yields the "data" part of a reply. */
public final class Ops {
	private Ops() {
	}

	/** One operation: reads the request, works on the store, returns the reply's data. */
	public interface Op {
		JsonElement run(Call c);
	}

	/** A page of a collection: data is the page, the reply gets "paginated". */
	public static Q page(String col) {
		return new Q(col, true);
	}

	/** All matching items of a collection, no paging. */
	public static Q all(String col) {
		return new Q(col, false);
	}

	/** One item whose id is the request's "id". */
	public static One one(String col) {
		return new One(col, "id", "id");
	}

	/** One item whose field equals the request's key. */
	public static One one(String col, String reqKey, String field) {
		return new One(col, reqKey, field);
	}

	public static Create create(String col) {
		return new Create(col);
	}

	public static Update update(String col, String reqKey) {
		return new Update(col, reqKey, "id");
	}

	public static Update update(String col, String reqKey, String field) {
		return new Update(col, reqKey, field);
	}

	/** Removes the items whose field equals the request's key (a list of keys or a comma list removes each). */
	public static Op delete(String col, String reqKey, String field) {
		return c -> {
			int n = 0;
			for (String v : values(c.get(reqKey))) {
				n += c.store.remove(col, field, v);
			}
			if (n == 0) {
				throw new Fail(2, "记录不存在");
			}
			JsonObject d = new JsonObject();
			d.addProperty("count", n);
			return d;
		};
	}

	/** An object whose keys are filled by the given operations: obj("list", page("x"), "total", count(...)). */
	public static Op obj(Object... keysAndOps) {
		return c -> {
			JsonObject o = new JsonObject();
			for (int i = 0; i + 1 < keysAndOps.length; i += 2) {
				Object v = keysAndOps[i + 1];
				o.add((String) keysAndOps[i], v instanceof Op ? ((Op) v).run(c) : json(v));
			}
			return o;
		};
	}

	/** The first item of a query, as an object ({} when there is none). */
	public static Op first(Q q) {
		return c -> {
			JsonArray a = q.run(c).getAsJsonArray();
			return a.size() > 0 ? a.get(0) : new JsonObject();
		};
	}

	/** The values of one field of the matching items, as a plain array. */
	public static Op pluck(Q q, String field) {
		return c -> {
			JsonArray a = new JsonArray();
			for (JsonObject o : q.items(c)) {
				JsonElement v = o.get(field);
				if (v != null) {
					a.add(v.deepCopy());
				}
			}
			return a;
		};
	}

	/** How many items match the query. */
	public static Op count(Q q) {
		return c -> new JsonPrimitive(q.items(c).size());
	}

	/** A setting from the seed's "config" object. */
	public static Op cfg(String key) {
		return c -> {
			JsonElement e = c.store.config().get(key);
			return e == null ? JsonNull.INSTANCE : e.deepCopy();
		};
	}

	static JsonElement json(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		return new JsonPrimitive(v.toString());
	}

	/** The texts in a value: an array's items, a comma list's parts, or the one value. */
	static List<String> values(JsonElement e) {
		List<String> out = new ArrayList<>();
		if (e == null || e.isJsonNull()) {
			return out;
		}
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				String t = x.isJsonObject() ? Store.text(x.getAsJsonObject().get("id")) : Store.text(x);
				if (t != null && !t.isEmpty()) {
					out.add(t);
				}
			}
			return out;
		}
		for (String t : Store.text(e).split(",")) {
			if (!t.trim().isEmpty()) {
				out.add(t.trim());
			}
		}
		return out;
	}

	/** A view that also shows each value under other names: alias("realty_id", "id", "realty_name", "name"). */
	public static Function<JsonObject, JsonObject> alias(String... newAndOld) {
		return o -> {
			for (int i = 0; i + 1 < newAndOld.length; i += 2) {
				JsonElement v = o.get(newAndOld[i + 1]);
				if (v != null && !o.has(newAndOld[i])) {
					o.add(newAndOld[i], v.deepCopy());
				}
			}
			return o;
		};
	}

	/** A page whose list and paging facts both sit inside data: {key: [...], paginated: {...}}. */
	public static Op inner(String key, Q q) {
		return c -> {
			JsonObject o = new JsonObject();
			o.add(key, q.run(c));
			if (c.paginated != null) {
				o.add("paginated", c.paginated);
				o.addProperty("count", c.paginated.get("totalRow").getAsInt());
			}
			return o;
		};
	}

	/** Paging facts for a list of total items: the keys that Paginated reads. */
	public static JsonObject paginated(int total, int page, int count) {
		JsonObject p = new JsonObject();
		int pages = count <= 0 ? 1 : (total + count - 1) / count;
		p.addProperty("isMore", page < pages ? 1 : 0);
		p.addProperty("pageNumber", page);
		p.addProperty("pageSize", count);
		p.addProperty("totalPage", pages);
		p.addProperty("totalRow", total);
		return p;
	}

	/** A query on one collection with the request's filters. */
	public static final class Q implements Op {
		final String col;
		final boolean paged;
		final List<BiPredicate<Call, JsonObject>> filters = new ArrayList<>();
		Comparator<JsonObject> order;
		Function<Call, Comparator<JsonObject>> orderFor = c -> null;
		int limit = -1;
		final List<BiFunction<Call, JsonObject, JsonObject>> views = new ArrayList<>();
		final List<String[]> joins = new ArrayList<>();

		Q(String col, boolean paged) {
			this.col = col;
			this.paged = paged;
		}

		/** When the request's key has a value (other than the "any" values given, and "" / "-1"), field must equal it. */
		public Q eq(String reqKey, String field, String... any) {
			List<String> skip = new ArrayList<>(Arrays.asList(any));
			skip.add("");
			skip.add("-1");
			filters.add((c, o) -> {
				String v = c.str(reqKey);
				if (v == null || skip.contains(v.trim())) {
					return true;
				}
				List<String> want = values(c.get(reqKey));
				return want.isEmpty() || want.contains(Store.text(o.get(field)));
			});
			return this;
		}

		/** When the request's key has text, one of the fields must contain it. */
		public Q like(String reqKey, String... fields) {
			filters.add((c, o) -> {
				String v = c.str(reqKey);
				if (v == null || v.trim().isEmpty()) {
					return true;
				}
				for (String f : fields) {
					String t = Store.text(o.get(f));
					if (t != null && t.contains(v.trim())) {
						return true;
					}
				}
				return false;
			});
			return this;
		}

		/** A fixed condition: field equals one of the values. */
		public Q is(String field, String... vals) {
			List<String> want = Arrays.asList(vals);
			filters.add((c, o) -> want.contains(Store.text(o.get(field))));
			return this;
		}

		/** A fixed condition: field is present, not null and not "". */
		public Q has(String field) {
			filters.add((c, o) -> {
				String t = Store.text(o.get(field));
				return t != null && !t.isEmpty();
			});
			return this;
		}

		/** The field must be the logged-in user's id (a login is needed). */
		public Q mine(String field) {
			filters.add((c, o) -> c.uid().equals(Store.text(o.get(field))));
			return this;
		}

		/** The numeric field must be at least the request's minKey and at most its maxKey, when given. */
		public Q range(String minKey, String maxKey, String field) {
			filters.add((c, o) -> {
				double v = Store.toDouble(o.get(field));
				if (minKey != null && !c.blank(minKey) && Store.toDouble(c.get(minKey)) > 0 && v < c.num(minKey)) {
					return false;
				}
				return maxKey == null || c.blank(maxKey) || Store.toDouble(c.get(maxKey)) <= 0 || v <= c.num(maxKey);
			});
			return this;
		}

		/** Any other condition on the request and the item. */
		public Q where(BiPredicate<Call, JsonObject> p) {
			filters.add(p);
			return this;
		}

		/** Orders by the numeric field when the request asks: its key 1 lowest first, 2 highest first. */
		public Q sortBy(String reqKey, String field) {
			orderFor = c -> {
				Comparator<JsonObject> cmp = Comparator.comparingDouble(o -> Store.toDouble(o.get(field)));
				String v = c.str(reqKey);
				return "1".equals(v) ? cmp : "2".equals(v) ? cmp.reversed() : null;
			};
			return this;
		}

		/** Orders as the request asks, by the comparator the function picks for it (null keeps store order). */
		public Q orderBy(Function<Call, Comparator<JsonObject>> pick) {
			orderFor = pick;
			return this;
		}

		public Q sort(String field, boolean desc) {
			Comparator<JsonObject> cmp = Comparator.comparingDouble(o -> Store.toDouble(o.get(field)));
			order = desc ? cmp.reversed() : cmp;
			return this;
		}

		public Q limit(int n) {
			limit = n;
			return this;
		}

		/** Shapes each item of the reply (a copy; the store is untouched). */
		public Q map(Function<JsonObject, JsonObject> view) {
			views.add((c, o) -> view.apply(o));
			return this;
		}

		/** Shapes each item with the request at hand (e.g. whether the user has collected it). */
		public Q map(BiFunction<Call, JsonObject, JsonObject> view) {
			views.add(view);
			return this;
		}

		/** Adds to each item the fields of the item of col whose id is in field (the item's own keys win). */
		public Q join(String field, String col) {
			joins.add(new String[] {field, col});
			return this;
		}

		JsonArray shape(Call c, List<JsonObject> items) {
			JsonArray a = new JsonArray();
			for (JsonObject o : items) {
				JsonObject x = o.deepCopy();
				for (String[] j : joins) {
					JsonObject ref = c.store.byId(j[1], Store.text(x.get(j[0])));
					if (ref != null) {
						for (Map.Entry<String, JsonElement> e : ref.entrySet()) {
							if (!x.has(e.getKey())) {
								x.add(e.getKey(), e.getValue().deepCopy());
							}
						}
					}
				}
				for (BiFunction<Call, JsonObject, JsonObject> v : views) {
					x = v.apply(c, x);
				}
				a.add(x);
			}
			return a;
		}

		List<JsonObject> items(Call c) {
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject o : c.store.all(col)) {
				boolean ok = true;
				for (BiPredicate<Call, JsonObject> f : filters) {
					if (!f.test(c, o)) {
						ok = false;
						break;
					}
				}
				if (ok) {
					out.add(o);
				}
			}
			if (order != null) {
				out.sort(order);
			}
			Comparator<JsonObject> asked = orderFor.apply(c);
			if (asked != null) {
				out.sort(asked);
			}
			if (limit >= 0 && out.size() > limit) {
				out = new ArrayList<>(out.subList(0, limit));
			}
			return out;
		}

		@Override
		public JsonElement run(Call c) {
			List<JsonObject> items = items(c);
			if (!paged) {
				return shape(c, items);
			}
			int page = c.page();
			int count = c.count();
			int from = Math.min((page - 1) * count, items.size());
			int to = Math.min(from + count, items.size());
			c.paginated = paginated(items.size(), page, count);
			return shape(c, items.subList(from, to));
		}
	}

	/** One item found by a request key. */
	public static final class One implements Op {
		final String col;
		final String reqKey;
		final String field;
		final List<BiFunction<Call, JsonObject, JsonObject>> views = new ArrayList<>();

		public One map(Function<JsonObject, JsonObject> view) {
			views.add((c, o) -> view.apply(o));
			return this;
		}

		public One map(BiFunction<Call, JsonObject, JsonObject> view) {
			views.add(view);
			return this;
		}

		One(String col, String reqKey, String field) {
			this.col = col;
			this.reqKey = reqKey;
			this.field = field;
		}

		public JsonObject find(Call c) {
			JsonObject o = c.store.find(col, field, c.str(reqKey));
			if (o == null) {
				throw new Fail(2, "记录不存在");
			}
			return o;
		}

		@Override
		public JsonElement run(Call c) {
			JsonObject x = find(c).deepCopy();
			for (BiFunction<Call, JsonObject, JsonObject> v : views) {
				x = v.apply(c, x);
			}
			return x;
		}
	}

	/** Creates an item from the request: the given request keys (all but session and paging when none are named), checked and stamped. */
	public static final class Create implements Op {
		final String col;
		final List<String[]> fields = new ArrayList<>();
		final List<String[]> needed = new ArrayList<>();
		final JsonObject fixed = new JsonObject();
		String owner;
		String from;

		Create(String col) {
			this.col = col;
		}

		/** Copies request key reqKey into item field. */
		public Create put(String field, String reqKey) {
			fields.add(new String[] {field, reqKey});
			return this;
		}

		/** Copies the request's keys of the same name. */
		public Create keys(String... keys) {
			for (String k : keys) {
				put(k, k);
			}
			return this;
		}

		/** Copies the fields of the request's nested object (e.g. "customer") instead of the top level. */
		public Create from(String reqKey) {
			from = reqKey;
			return this;
		}

		/** The request key must be given; label names it in the error. */
		public Create need(String reqKey, String label) {
			needed.add(new String[] {reqKey, label});
			return this;
		}

		public Create with(String field, Object value) {
			fixed.add(field, json(value));
			return this;
		}

		/** Stores the logged-in user's id in field (a login is needed). */
		public Create owner(String field) {
			owner = field;
			return this;
		}

		public JsonObject make(Call c) {
			for (String[] n : needed) {
				c.need(n[0], n[1]);
			}
			JsonObject item = new JsonObject();
			JsonObject src = c.in;
			if (from != null) {
				JsonElement e = c.get(from);
				src = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
			}
			if (fields.isEmpty()) {
				for (Map.Entry<String, JsonElement> e : src.entrySet()) {
					if (!e.getKey().equals("session") && !e.getKey().equals("pagination") && !e.getKey().equals("id")) {
						item.add(e.getKey(), e.getValue().deepCopy());
					}
				}
			} else {
				for (String[] f : fields) {
					JsonElement v = from != null ? src.get(f[1]) : c.get(f[1]);
					if (v != null) {
						item.add(f[0], v.deepCopy());
					}
				}
			}
			for (Map.Entry<String, JsonElement> e : fixed.entrySet()) {
				item.add(e.getKey(), e.getValue().deepCopy());
			}
			if (owner != null) {
				item.addProperty(owner, Store.toLong(c.user().get("id")));
			}
			return c.store.insert(col, item);
		}

		@Override
		public JsonElement run(Call c) {
			return make(c).deepCopy();
		}
	}

	/** Updates the item found by a request key with the request's other keys (or the named ones). */
	public static final class Update implements Op {
		final String col;
		final String reqKey;
		final String field;
		final List<String[]> fields = new ArrayList<>();
		final JsonObject fixed = new JsonObject();
		String from;

		Update(String col, String reqKey, String field) {
			this.col = col;
			this.reqKey = reqKey;
			this.field = field;
		}

		public Update put(String itemField, String key) {
			fields.add(new String[] {itemField, key});
			return this;
		}

		public Update keys(String... keys) {
			for (String k : keys) {
				put(k, k);
			}
			return this;
		}

		public Update from(String key) {
			from = key;
			return this;
		}

		public Update with(String itemField, Object value) {
			fixed.add(itemField, json(value));
			return this;
		}

		public JsonObject apply(Call c) {
			List<String> ids = values(c.get(reqKey));
			if (ids.isEmpty()) {
				throw new Fail(2, "记录不存在");
			}
			JsonObject last = null;
			for (String id : ids) {
				JsonObject item = c.store.find(col, field, id);
				if (item == null) {
					throw new Fail(2, "记录不存在");
				}
				synchronized (c.store) {
					JsonObject src = c.in;
					if (from != null) {
						JsonElement e = c.get(from);
						src = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
					}
					if (fields.isEmpty()) {
						for (Map.Entry<String, JsonElement> e : src.entrySet()) {
							String k = e.getKey();
							if (!k.equals("session") && !k.equals("pagination") && !k.equals(reqKey) && !k.equals("id")) {
								item.add(k, e.getValue().deepCopy());
							}
						}
					} else {
						for (String[] f : fields) {
							JsonElement v = from != null ? src.get(f[1]) : c.get(f[1]);
							if (v != null) {
								item.add(f[0], v.deepCopy());
							}
						}
					}
					for (Map.Entry<String, JsonElement> e : fixed.entrySet()) {
						item.add(e.getKey(), e.getValue().deepCopy());
					}
				}
				last = item;
			}
			return last;
		}

		@Override
		public JsonElement run(Call c) {
			return apply(c).deepCopy();
		}
	}
}
