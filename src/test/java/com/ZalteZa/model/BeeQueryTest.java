/*
 * Each test gets its own JDK HttpServer on a free local port whose one handler records the
 * request's method and body and answers fixed JSON; the app's server addresses, environment switch
 * and Session are saved before and restored after. One test runs a WithdrawDAO call end to end and
 * checks the dialog, the main-thread delivery and the posted form; the other calls BeeQuery
 * directly in environment 2.
 */
package com.ZalteZa.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.belvovia.BelvoviaAppConst;
import com.belvovia.dao.WithdrawDAO;
import com.belvovia.model.Session;
import com.external.androidquery.callback.AjaxStatus;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A DAO request goes through BeeQuery to a server on 127.0.0.1 and its reply reaches the listener
 * on the main thread, with the progress dialog up while it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class BeeQueryTest {

    private HttpServer server;
    private String base;
    /**
     * Atomic holders because the handler runs on the server's own thread while the test thread
     * reads them.
     */
    private final AtomicReference<String> requestMethod = new AtomicReference<String>();
    private final AtomicReference<String> requestBody = new AtomicReference<String>();
    private String savedProduction;
    private String savedDevelopment;
    private int savedEnvironment;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Only this path is answered; any other path gets the server's default 404.
        server.createContext("/rs/withdraw/checkcode", exchange -> {
            requestMethod.set(exchange.getRequestMethod());
            requestBody.set(readAll(exchange.getRequestBody()));
            byte[] reply = "{\"status\":{\"succeed\":1},\"data\":\"code sent\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            // The exact length goes in the headers before the body is written; closing the stream
            // ends the exchange.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // These statics are shared by every test in the JVM, so they are saved here and put back
        // in stopServer.
        savedProduction = BelvoviaAppConst.SERVER_PRODUCTION;
        savedDevelopment = BelvoviaAppConst.SERVER_DEVELOPMENT;
        savedEnvironment = BeeQuery.enviroment;
        // Both addresses point here so the request arrives whichever environment
        // BeeQuery.enviroment picks.
        BelvoviaAppConst.SERVER_PRODUCTION = base;
        BelvoviaAppConst.SERVER_DEVELOPMENT = base;
    }

    @After
    public void stopServer() {
        server.stop(0);
        BelvoviaAppConst.SERVER_PRODUCTION = savedProduction;
        BelvoviaAppConst.SERVER_DEVELOPMENT = savedDevelopment;
        BeeQuery.enviroment = savedEnvironment;
        // Clears the session the first test sets, so later tests do not send it.
        Session.uid = "";
        Session.sid = null;
    }

    @Test
    public void daoReplyReachesListenerOnMainThread() throws Exception {
        // A started activity gives the DAO its context and the progress dialog its window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Session.uid = "42";
        Session.sid = "s-42";

        final AtomicReference<String> gotUrl = new AtomicReference<String>();
        final AtomicReference<JSONObject> gotReply = new AtomicReference<JSONObject>();
        final AtomicReference<Boolean> onMainThread = new AtomicReference<Boolean>();
        WithdrawDAO dao = new WithdrawDAO(activity);
        dao.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                // Records the thread here because the assertions run later on the test thread.
                onMainThread.set(Looper.myLooper() == Looper.getMainLooper());
                gotUrl.set(url);
                gotReply.set(jo);
            }
        });

        dao.getWithdrawMsgCode();
        // The dialog is checked right after the call, before any reply could be handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull("the hold-on dialog is shown", progress);
        assertTrue(progress.isShowing());
        assertNull("nothing is delivered before the main looper runs", gotReply.get());

        // Polls up to 250 times with 20 ms pauses, about five seconds, running main-thread work
        // each round while the HTTP call finishes elsewhere.
        for (int i = 0; i < 250 && gotReply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (gotReply.get() == null) {
                Thread.sleep(20);
            }
        }

        assertNotNull("the listener got the reply", gotReply.get());
        assertEquals(Boolean.TRUE, onMainThread.get());
        // The listener receives the full address, base plus path, not the path alone.
        assertEquals(base + "/rs/withdraw/checkcode", gotUrl.get());
        assertEquals(1, gotReply.get().getJSONObject("status").getInt("succeed"));
        assertEquals("code sent", gotReply.get().getString("data"));
        assertFalse("the dialog is dismissed with the reply", progress.isShowing());

        // The DAO posts one form field, "json", carrying the session.
        assertEquals("POST", requestMethod.get());
        String body = requestBody.get();
        // The body is form encoded: json= followed by URL-encoded JSON, which is decoded before
        // parsing.
        assertTrue(body, body.startsWith("json="));
        JSONObject sent = new JSONObject(URLDecoder.decode(body.substring("json=".length()), "UTF-8"));
        assertEquals("42", sent.getJSONObject("session").getString("uid"));
        assertEquals("s-42", sent.getJSONObject("session").getString("sid"));
    }

    @Test
    public void developmentEnvironmentUsesDevelopmentServer() throws Exception {
        // Production now points elsewhere, so the reply can only come through the development
        // address, which startServer left on the local server.
        BelvoviaAppConst.SERVER_PRODUCTION = "http://127.0.0.1:1";
        BeeQuery.enviroment = 2;
        final AtomicReference<JSONObject> got = new AtomicReference<JSONObject>();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                got.set(jo);
            }
        };
        // The test expects method 0 to send a GET and the reply to reach the callback as a
        // JSONObject.
        cb.url("/rs/withdraw/checkcode").type(JSONObject.class).method(0);
        new BeeQuery(Robolectric.buildActivity(Activity.class).setup().get()).ajax(cb);
        for (int i = 0; i < 250 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (got.get() == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(got.get());
        assertEquals("GET", requestMethod.get());
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads until read returns -1 at the end of the stream; with a non-empty buffer it never
        // returns 0.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // Decodes the bytes as UTF-8.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
