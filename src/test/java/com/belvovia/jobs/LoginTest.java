/*
 * Covers the login screen's two modes, password and SMS code, and logging out. Each step is
 * checked against the preferences file userInfo and the test server's sessions and SMS codes.
 * loginScreen and logOut are shared steps: a signed-out main screen reaches login through its
 * customers tab, and logging out goes through settings and a confirm prompt before the main screen
 * gets control back.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.MyPersonActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Log in with password or SMS code, remember the password, log out. */
public class LoginTest extends AppTest {

    /**
     * Opens the app's private preferences by file name. The tests read userInfo, where sid and uid
     * are kept.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Signed out, the customers tab opens the login screen. */
    private LoginActivity loginScreen(BelvoviaMainActivity main) {
        click(main, R.id.four);
        return next(main, LoginActivity.class);
    }

    /** From the "me" tab: settings, log out, confirm; the main screen gets the result. */
    private void logOut(BelvoviaMainActivity main) {
        click(main, R.id.shezhi);
        MyPersonActivity person = next(main, MyPersonActivity.class);
        click(person, R.id.id_logout_button);
        prompt().positive.performClick();
        assertTrue(person.isFinishing());
        back(person, main);
        awaitReplies();
    }

    @Test
    public void passwordLoginThenLogout() {
        BelvoviaMainActivity main = signIn();
        // The session id the app stored must exist on the server. After logout the server drops
        // it, and uid is reset to an empty string rather than removed, since that read defaults to
        // null.
        String sid = prefs("userInfo").getString("sid", "");
        assertNotNull("the server holds the session", server.getStore().session(sid));
        assertEquals("归属机构:安居地产", text(main, R.id.jigou));
        assertEquals("3680.00", text(main, R.id.qianbao));

        logOut(main);
        waitFor("the session to close", () -> server.getStore().session(sid) == null);
        assertEquals("", prefs("userInfo").getString("uid", null));
        // signed out again: the customers tab asks for a login
        loginScreen(main);
    }

    @Test
    public void formChecksAndWrongPassword() {
        LoginActivity login = loginScreen(launch());
        type(login, R.id.login_name, "");
        type(login, R.id.login_password, "");
        click(login, R.id.loging_btn);
        // Validation order is empty name, empty password, then the unticked agreement. Only when
        // all three pass does a request reach the server, which refuses 654321.
        assertEquals("用户名不能为空", lastToast());
        type(login, R.id.login_name, "13800000000");
        click(login, R.id.loging_btn);
        assertEquals("密码不能为空", lastToast());
        type(login, R.id.login_password, "654321");
        click(login, R.id.loging_btn);
        assertEquals("请勾选下方的隐私政策与用户协议", lastToast());

        click(login, R.id.tvAgree);
        click(login, R.id.loging_btn);
        waitFor("the server's refusal", () -> "用户名或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        // A refused login leaves the screen open and sid still empty.
        assertEquals("", prefs("userInfo").getString("sid", ""));
    }

    @Test
    public void smsCodeLogin() {
        BelvoviaMainActivity main = launch();
        LoginActivity login = loginScreen(main);
        click(login, R.id.code);
        type(login, R.id.code_login_name, "13800000001");
        click(login, R.id.getcode);
        waitFor("the code to be sent", () -> server.getStore().smsCode("13800000001") != null);
        // A started countdown shows as the send button's text ending in 秒.
        waitFor("the countdown", () -> text(login, R.id.getcode).endsWith("秒"));
        String code = server.getStore().smsCode("13800000001");
        click(login, R.id.tvAgree);

        // Picks a code sure to differ from the real one: 111111 if the sent code is 000000, else
        // 000000.
        type(login, R.id.code_login_password, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.loging_btn);
        waitFor("the server's refusal", () -> "验证码错误".equals(lastToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.code_login_password, code);
        click(login, R.id.loging_btn);
        waitFor("the login screen to close", login::isFinishing);
        click(main, R.id.five);
        waitFor("the agent on the me tab", () -> main.findViewById(R.id.mingzi) != null
                && "李娜".equals(text(main, R.id.mingzi)));
    }

    @Test
    public void rememberedPasswordIsRefilledUnlessUnticked() {
        BelvoviaMainActivity main = signIn();
        logOut(main);
        LoginActivity login = loginScreen(main);
        // After a logout, the login screen refills both the phone and the remembered password.
        assertEquals("13800000000", text(login, R.id.login_name));
        assertEquals("123456", text(login, R.id.login_password));

        // untick "记住密码" and log in again: the next login screen keeps the phone only
        click(login, R.id.checkbox_save_password);
        click(login, R.id.tvAgree);
        click(login, R.id.loging_btn);
        // A prompt appears after this login. Declining it with the negative button still lets the
        // login screen finish.
        waitFor("the weak password prompt", () -> prompt() != null);
        prompt().negative.performClick();
        assertTrue(login.isFinishing());
        deliver(login, main);
        awaitReplies();
        logOut(main);
        LoginActivity again = loginScreen(main);
        assertEquals("13800000000", text(again, R.id.login_name));
        // With the box unticked on the last login, only the phone is kept.
        assertEquals("", text(again, R.id.login_password));
    }
}
