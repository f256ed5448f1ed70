/*
 * Walks the me tab, settings, account, about and company screens, comparing what they show or send
 * with the stub server's store. Shared helpers do the common steps. agent looks the seeded agent
 * up afresh on each call, and settings and company navigate from a signed-in main screen. browse
 * fetches a page over HTTP the way a browser would. Tests that change stored records (name, logo,
 * gender, brand admin fields, the user itself) restore them in finally blocks. The server-URL test
 * points the static server constants back at the main stub server, since later tests use both.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.belvovia.AppTest;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Ghxm;
import com.belvovia.R;
import com.belvovia.activity.AboutUsActivity;
import com.belvovia.activity.AccountManagement;
import com.belvovia.activity.AppConstSettingActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.MyPersonActivity;
import com.belvovia.activity.PersonalInformation;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.activity.company.AreaListActivity;
import com.belvovia.activity.company.ChangeCompanyManagerActivity;
import com.belvovia.activity.company.CommitCompanyInfoActivity;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.belvovia.activity.company.CompanyManagerLogsActivity;
import com.belvovia.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.telsavan.manager.activity.ManagerSetingActivity;
import com.telsavan.manager.model.ManagerSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The "me" tab, settings, personal information, account management, server URL, about. */
public class ProfileTest extends AppTest {

    /**
     * Searches the store on every call instead of caching, so once the account is cancelled it
     * returns null, which accountManagementCancelsTheAccount asserts.
     */
    private static JsonObject agent() {
        return server.getStore().find("users", "phone", "13800000000");
    }

    private static String signedInSid() {
        // Reads the session id the app saved in its userInfo preferences (mode 0, private), or ""
        // when none was saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("sid", "");
    }

    private MyPersonActivity settings(BelvoviaMainActivity main) {
        click(main, R.id.shezhi);
        return next(main, MyPersonActivity.class);
    }

    /** The me tab of an agent without a photo (it reloads the cached user), and a new name. */
    @Test
    public void meTabAndNameChange() {
        // Removes the logo so the me tab shows an agent without a photo; the removed element is
        // kept so finally can put it back.
        com.google.gson.JsonElement logo = agent().remove("logo");
        try {
            BelvoviaMainActivity main = signIn();
            assertEquals("归属机构:安居地产", text(main, R.id.jigou));
            assertEquals("3680.00", text(main, R.id.qianbao));
            assertEquals("1200", text(main, R.id.jifen));
            MyPersonActivity person = settings(main);
            assertEquals("张伟", text(person, R.id.id_name));
            assertEquals("13800000000", text(person, R.id.id_phone));
            // the screen shows the user it kept at once: its own reply comes first
            awaitReplies();
            click(person, R.id.id_ggnc_linearlayout);
            Ghxm rename = next(person, Ghxm.class);
            type(rename, R.id.new_name, "张伟明");
            click(rename, R.id.top_view_save);
            waitFor("the rename", rename::isFinishing);
            // The new name is checked in the server's record first; the settings screen must then
            // already show it on return.
            assertEquals("张伟明", agent().get("name").getAsString());
            back(rename, person);
            assertEquals("张伟明", text(person, R.id.id_name));
            person.finish();
            back(person, main);
            // The main screen refreshes its name label asynchronously after the return, so it is
            // polled rather than read once.
            waitFor("the me tab to show the new name", () -> "张伟明".equals(text(main, R.id.mingzi)));
        } finally {
            agent().addProperty("name", "张伟");
            agent().add("logo", logo);
        }
    }

    @Test
    public void personalInformationSetsGender() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.gerenzhongxin);
        PersonalInformation info = next(main, PersonalInformation.class);
        assertEquals("张伟", text(info, R.id.id_name));
        assertEquals("安居地产", text(info, R.id.id_company_name));
        assertEquals("男", text(info, R.id.id_sex));
        try {
            click(info, R.id.id_gender);
            Dialog choice = latestDialog();
            String offered = shown(choice.getWindow().getDecorView());
            // If the check fails, its message is the dialog's whole visible text.
            assertTrue(offered, offered.contains("男") && offered.contains("女") && offered.contains("确定") && offered.contains("取消"));
            // The dialog's views sit in their own window, so click is given that window's root
            // view rather than the activity.
            click(choice.findViewById(R.id.female1).getRootView(), R.id.female1);
            click(choice.findViewById(R.id.confirm).getRootView(), R.id.confirm);
            // The label changes as soon as confirm is pressed; the server update follows later and
            // is polled.
            assertEquals("女", text(info, R.id.id_sex));
            waitFor("the server to hold it", () -> "female".equals(agent().get("gender").getAsString()));
        } finally {
            agent().addProperty("gender", "male");
        }
    }

    /** The gender dialog confirmed as it opens keeps the gender it shows (male). */
    @Test
    public void genderConfirmedUntouchedStaysMale() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.gerenzhongxin);
        PersonalInformation info = next(main, PersonalInformation.class);
        try {
            click(info, R.id.id_gender);
            Dialog choice = latestDialog();
            click(choice.findViewById(R.id.confirm).getRootView(), R.id.confirm);
            // awaitReplies lets any request the confirm sent finish, so the stored gender is read
            // afterwards and must still be male.
            awaitReplies();
            assertEquals("男", text(info, R.id.id_sex));
            assertEquals("male", agent().get("gender").getAsString());
        } finally {
            agent().addProperty("gender", "male");
        }
    }

    @Test
    public void aboutShowsServiceTelAndVersion() throws Exception {
        BelvoviaMainActivity main = signIn();
        MyPersonActivity person = settings(main);
        // the release on the server is this one: no update reminder
        waitFor("the version check", () -> person.findViewById(R.id.Updatereminder).getVisibility() == View.GONE);
        click(person, R.id.aboutus);
        AboutUsActivity about = next(person, AboutUsActivity.class);
        waitFor("the service phone", () -> "0898-88886666".equals(text(about, R.id.about_call_phone)));
        // the server switch stays hidden until the picture is long-pressed
        String shown = shown(about.getWindow().getDecorView());
        assertFalse(shown, shown.contains("测试") || shown.contains("现网"));
        about.findViewById(R.id.img).performLongClick();
        assertTrue(shown(about.getWindow().getDecorView()).contains("现网"));
        click(about, R.id.about_version_check);
        waitFor("the answer", () -> "当前已经是最新版本".equals(lastToast()));
        // the agreement, privacy, function, introduction and SDK pages, as the web view gets them
        int[] rows = {R.id.userAgreement, R.id.privacypolicy, R.id.about_function, R.id.about_us, R.id.llSDK};
        String[] titles = {"用户协议", "隐私权限相关条例", "功能介绍", "介绍", "第三方SDK目录"};
        for (int i = 0; i < rows.length; i++) {
            click(about, rows[i]);
            SharedWebViewActivity web = next(about, SharedWebViewActivity.class);
            // Takes the URL the web view last loaded. browse fetches it again, and the page must
            // contain that row's title as an h2 heading.
            String url = shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
            assertTrue(url, browse(url).contains("<h2>" + titles[i] + "</h2>"));
        }
    }

    /** The page at url as a browser gets it ("" when the server has none). */
    static String browse(String url) throws Exception {
        // Sends a browser-like User-Agent. Any status other than 200 yields "", which fails the
        // caller's contains check with the URL as its message.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestProperty("User-Agent", "Mozilla/5.0");
        return c.getResponseCode() != 200 ? "" : new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** The manager signs in and opens 设置, then the company's screen. */
    private CompanyInfoActivity company(String phone, String name, String company) {
        BelvoviaMainActivity main = managerSignIn(phone, name);
        click(main, R.id.shezhi);
        ManagerSetingActivity set = next(main, ManagerSetingActivity.class);
        click(set, R.id.companyinfo);
        CompanyInfoActivity info = next(set, CompanyInfoActivity.class);
        // Waiting for the company name makes sure the screen's data has arrived before the caller
        // clicks anything on it.
        waitFor("the company", () -> company.equals(text(info, R.id.companyname)));
        return info;
    }

    /** The company of a manager: its admin log. */
    @Test
    public void companyLog() {
        CompanyInfoActivity info = company("13900000001", "钱主管", "安居地产");
        click(info, R.id.nomsg);
        CompanyManagerLogsActivity logs = next(info, CompanyManagerLogsActivity.class);
        waitFor("the log", () -> shown(logs.getWindow().getDecorView()).contains("13900000001"));
        assertTrue(shown(logs.getWindow().getDecorView()).contains("钱主管"));
    }

    /** The administrator hands the company to another after the code sent to that phone, and is signed out. */
    @Test
    public void changedAdministratorIsSignedOut() {
        JsonObject brand = server.getStore().byId("brands", "2");
        // brand is the live record that the change rewrites, so a deep copy snapshots it first;
        // only the four admin fields are restored from that copy.
        JsonObject before = brand.deepCopy();
        try {
            CompanyInfoActivity info = company("13900000001", "钱主管", "安居地产");
            // The manager's session id is taken before the change, so its removal on the server
            // can be checked afterwards.
            String sid = ManagerSession.getInstance().sid;
            assertNotNull(server.getStore().session(sid));
            click(info, R.id.changemanager);
            ChangeCompanyManagerActivity change = next(info, ChangeCompanyManagerActivity.class);
            type(change, R.id.name, "周经理");
            type(change, R.id.phone, "13900000077");
            click(change, R.id.getcode);
            // The code goes to the new administrator's phone and is read from the store once it
            // appears there.
            waitFor("the code", () -> server.getStore().smsCode("13900000077") != null);
            type(change, R.id.msgcode, server.getStore().smsCode("13900000077"));
            click(change, R.id.commit);
            waitFor("the change", change::isFinishing);
            assertEquals("修改成功", lastToast());
            assertEquals("13900000077", brand.get("adminTel").getAsString());
            waitFor("the old session to close", () -> server.getStore().session(sid) == null);
        } finally {
            for (String k : new String[] {"adminName", "adminTel", "admin", "phone"}) {
                brand.add(k, before.get(k));
            }
            // Removes admin log entries recorded under the new phone, so later readers of the log
            // see only the seeded entries.
            server.getStore().remove("admin_logs", "phone", "13900000077");
        }
    }

    /** A refused certification comes back to the form with what was sent (area, address), and another area can be picked. */
    @Test
    public void refusedCertificationAndItsArea() {
        CompanyInfoActivity info = company("13900000002", "孙店长", "家园房产");
        click(info, R.id.companystatus);
        CommitCompanyInfoActivity form = next(info, CommitCompanyInfoActivity.class);
        // The form is filled from the earlier refused submission; the address appearing shows the
        // form has loaded.
        waitFor("the papers sent", () -> "海口市龙华区滨海大道5号".equals(text(form, R.id.other_address)));
        assertEquals("海南省 海口市", text(form, R.id.company_address));
        click(form, R.id.company_address);
        AreaListActivity areas = next(form, AreaListActivity.class);
        waitFor("the cities", () -> shown(areas.findViewById(R.id.customer_list)).contains("三亚市"));
        clickRow(areas, R.id.customer_list, "三亚市");
        // Picking a city finishes the list with the chosen area's id in the areaId extra.
        assertEquals("2219", shadowOf(areas).getResultIntent().getStringExtra("areaId"));
    }

    @Test
    public void accountManagementCancelsTheAccount() {
        BelvoviaMainActivity main = signIn();
        MyPersonActivity person = settings(main);
        click(person, R.id.id_account_management);
        AccountManagement account = next(person, AccountManagement.class);
        assertEquals("13800000000", text(account, R.id.phone));
        // The WeChat label appears only after the account details have loaded.
        waitFor("the account", () -> "绑定微信".equals(text(account, R.id.weixin)));
        // The record and the session id are kept before cancelling, to check they are gone and to
        // restore the record.
        JsonObject kept = agent();
        String sid = signedInSid();
        try {
            click(account, R.id.zhuxiao);
            // Cancelling first asks for confirmation; its positive button confirms.
            prompt().positive.performClick();
            waitFor("the cancellation", account::isFinishing);
            assertNull(agent());
            assertNull(server.getStore().session(sid));
            back(account, person);
            // Returning from the cancelled account also closes the settings screen.
            assertTrue(person.isFinishing());
        } finally {
            // Restores the user only if the cancellation actually removed it, so a test that fails
            // before the click does not insert a second copy.
            if (agent() == null) {
                server.getStore().insert("users", kept);
                kept.addProperty("id", 1);
            }
        }
    }

    @Test
    public void serverUrlSettingTakesEffect() throws Exception {
        // Starts a second stub server and reads its port back with getPort; the setting is then
        // pointed at it.
        StubServer other = StubServer.start(0);
        String url = "http://127.0.0.1:" + other.getPort();
        try {
            BelvoviaMainActivity main = launch();
            waitFor("the home feed", () -> main.findViewById(R.id.edit_search) != null);
            // The server URL setting has no visible entry. It opens on a long-press of the home
            // search box, which exists only once the home feed has loaded.
            main.findViewById(R.id.edit_search).performLongClick();
            AppConstSettingActivity setting = next(main, AppConstSettingActivity.class);
            // The field starts with the main stub server's URL.
            assertEquals("http://127.0.0.1:" + server.getPort(), text(setting, R.id.appconst_server_url));
            type(setting, R.id.appconst_server_url, url);
            click(setting, R.id.top_view_add_customer_finish_button);
            assertTrue(setting.isFinishing());
            assertEquals(url, RuntimeEnvironment.getApplication()
                    .getSharedPreferences("userInfo", 0).getString("serverUrl", ""));

            // the next login goes to the server now set
            click(main, R.id.four);
            LoginActivity login = next(main, LoginActivity.class);
            logIn(login, "13800000000");
            waitFor("the weak password prompt", () -> prompt() != null);
            String sid = signedInSid();
            // The new session exists only on the other server, which shows the login went there.
            assertNotNull(other.getStore().session(sid));
            assertNull(server.getStore().session(sid));
        } finally {
            // Points both static server constants back at the main stub server before stopping the
            // other one, since these statics outlive this test.
            BelvoviaAppConst.SERVER_PRODUCTION = "http://127.0.0.1:" + server.getPort();
            BelvoviaAppConst.SERVER_DEVELOPMENT = BelvoviaAppConst.SERVER_PRODUCTION;
            other.stop();
        }
    }
}
