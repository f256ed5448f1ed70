// Backend stand-in test: starts the stand-in server on a free port and checks login, a paged list and create-then-list.
package com.belvovia.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Talks to the stand-in the way the app does: one form field "json" holding the request body. */
public class StubServerTest {
	private StubServer server;

	@Before
	public void start() throws Exception {
		server = StubServer.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	private JsonObject post(String path, JsonObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("json=" + URLEncoder.encode(body.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				bytes.write(buf, 0, n);
			}
		}
		return new JsonParser().parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static int succeed(JsonObject reply) {
		return reply.getAsJsonObject("status").get("succeed").getAsInt();
	}

	private JsonObject login(String phone, String password) throws Exception {
		JsonObject body = new JsonObject();
		body.addProperty("id", phone);
		body.addProperty("password", password);
		return post("/rs/user/login", body);
	}

	private JsonObject session() throws Exception {
		return login("13800000000", "123456").getAsJsonObject("data").getAsJsonObject("session");
	}

	@Test
	public void rightPasswordOpensSessionWithUser() throws Exception {
		JsonObject reply = login("13800000000", "123456");
		assertEquals(1, succeed(reply));
		JsonObject data = reply.getAsJsonObject("data");
		JsonObject session = data.getAsJsonObject("session");
		assertEquals("1", session.get("uid").getAsString());
		assertFalse(session.get("sid").getAsString().isEmpty());
		JsonObject user = data.getAsJsonObject("user");
		assertEquals("13800000000", user.get("phone").getAsString());
		assertFalse("no password in the reply", user.has("password"));
		// the session opened by the login is accepted later
		JsonObject info = new JsonObject();
		info.add("session", session);
		assertEquals(1, succeed(post("/rs/user/info", info)));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		JsonObject reply = login("13800000000", "654321");
		assertEquals(0, succeed(reply));
		assertEquals("用户名或密码错误", reply.getAsJsonObject("status").get("error_desc").getAsString());
		JsonObject empty = login("13800000000", "");
		assertEquals(0, succeed(empty));
		assertEquals("密码不能为空", empty.getAsJsonObject("status").get("error_desc").getAsString());
		// a session that was never opened is refused where a login is needed
		JsonObject body = new JsonObject();
		JsonObject fake = new JsonObject();
		fake.addProperty("uid", "1");
		fake.addProperty("sid", "not-a-session");
		body.add("session", fake);
		JsonObject reply2 = post("/rs/user/info", body);
		assertEquals(0, succeed(reply2));
		assertEquals(100, reply2.getAsJsonObject("status").get("error_code").getAsInt());
	}

	@Test
	public void smsCodeLogin() throws Exception {
		JsonObject ask = new JsonObject();
		ask.addProperty("id", "13800000000");
		assertEquals(1, succeed(post("/rs/manager/getLandingSmsCodes", ask)));
		String code = server.getStore().smsCode("13800000000");
		assertNotNull(code);
		JsonObject body = new JsonObject();
		body.addProperty("id", "13800000000");
		body.addProperty("password", "");
		body.addProperty("checkCode", "000000".equals(code) ? "111111" : "000000");
		assertEquals(0, succeed(post("/rs/user/login", body)));
		body.addProperty("checkCode", code);
		assertEquals(1, succeed(post("/rs/user/login", body)));
	}

	@Test
	public void houseListPageHasPaginated() throws Exception {
		JsonObject body = new JsonObject();
		body.add("session", session());
		JsonObject pagination = new JsonObject();
		pagination.addProperty("page", 1);
		pagination.addProperty("count", 2);
		body.add("pagination", pagination);
		JsonObject reply = post("/rs/realty/getRealtyList", body);
		assertEquals(1, succeed(reply));
		JsonArray data = reply.getAsJsonArray("data");
		assertEquals(2, data.size());
		JsonObject paginated = reply.getAsJsonObject("paginated");
		assertEquals(1, paginated.get("isMore").getAsInt());
		assertEquals(1, paginated.get("pageNumber").getAsInt());
		assertEquals(2, paginated.get("pageSize").getAsInt());
		assertTrue(paginated.get("totalRow").getAsInt() > 2);
		// a keyword narrows the list
		JsonObject filter = new JsonObject();
		filter.addProperty("keywords", "椰林");
		body.add("filter", filter);
		JsonArray found = post("/rs/realty/getRealtyList", body).getAsJsonArray("data");
		assertEquals(1, found.size());
		assertEquals("椰林花园", found.get(0).getAsJsonObject().get("name").getAsString());
	}

	@Test
	public void createdCustomerAndReportShowInTheLists() throws Exception {
		JsonObject session = session();
		JsonObject customer = new JsonObject();
		customer.addProperty("user_name", "测试客户");
		customer.addProperty("user_phone", "13912345678");
		customer.addProperty("user_sex", "1");
		JsonObject body = new JsonObject();
		body.add("session", session);
		body.add("customer", customer);
		assertEquals(1, succeed(post("/rs/customer/create", body)));
		// the same phone twice is refused
		assertEquals(0, succeed(post("/rs/customer/create", body)));

		JsonObject list = new JsonObject();
		list.add("session", session);
		boolean seen = false;
		for (JsonElement e : post("/rs/customer/list", list).getAsJsonArray("data")) {
			seen |= "测试客户".equals(e.getAsJsonObject().get("user_name").getAsString());
		}
		assertTrue("the new customer is in the customer list", seen);

		JsonObject report = new JsonObject();
		report.addProperty("customer_name", "测试客户");
		report.addProperty("customer_phone", "13912345678");
		report.addProperty("realty_id", "3");
		JsonObject create = new JsonObject();
		create.add("session", session);
		create.add("baobei", report);
		assertEquals(1, succeed(post("/rs/baobei/create", create)));
		assertEquals("reported twice", 0, succeed(post("/rs/baobei/create", create)));

		JsonObject pending = new JsonObject();
		pending.add("session", session);
		pending.addProperty("status", 1);
		JsonArray rows = post("/rs/baobei/list", pending).getAsJsonArray("data");
		JsonObject mine = null;
		for (JsonElement e : rows) {
			if ("13912345678".equals(e.getAsJsonObject().get("customer_phone").getAsString())) {
				mine = e.getAsJsonObject();
			}
		}
		assertNotNull("the new report is in the pending list", mine);
		assertEquals(1, mine.get("status").getAsInt());
		assertEquals("滨海新城", mine.get("realty_name").getAsString());
	}

	@Test
	public void withdrawalLowersTheBalance() throws Exception {
		JsonObject session = session();
		JsonObject body = new JsonObject();
		body.add("session", session);
		assertEquals(1, succeed(post("/rs/withdraw/checkcode", body)));
		body.addProperty("checkcode", server.getStore().smsCode("13800000000"));
		body.addProperty("account", "6222020200112233445");
		body.addProperty("cashWithdrawal", 680);
		assertEquals(1, succeed(post("/rs/withdraw/save", body)));
		JsonObject info = new JsonObject();
		info.add("session", session);
		assertEquals("3000.00", post("/rs/user/info", info).getAsJsonObject("data").get("amount").getAsString());
	}
}
