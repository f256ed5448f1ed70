/*
 * Drives the two password flows through the app's own screens and checks each result against the
 * stub server's store, not only the UI. The forgotten-password test asks for a code and waits for
 * the server to record it. It then submits that code, takes the new password from the last SMS and
 * logs in with it. The edit tests reach the password screen through passwordEdit and fill it
 * through edit. Checks the app makes before any request are asserted right after the click; checks
 * that need a server reply are polled with waitFor.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.MyPasswordEditActivity;
import com.belvovia.activity.MyPasswordForgetActivity;
import com.belvovia.activity.MyPersonActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** A forgotten password is reset by SMS; a password is changed from the settings. */
public class PasswordTest extends AppTest {

    /**
     * Reads the password the server holds for that phone, so assertions see what was stored rather
     * than what a screen shows.
     */
    private static String password(String phone) {
        return server.getStore().find("users", "phone", phone).get("password").getAsString();
    }

    /** Logs in on the login screen; a weak password's prompt is answered "取消". */
    private static void logIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.login_name, phone);
        type(login, R.id.login_password, pwd);
        // The agreement control toggles, so it is clicked only when not yet selected. Without
        // this, a second logIn on the same screen (as in changedPasswordIsTheOneThatLogsIn) would
        // untick it.
        if (!login.findViewById(R.id.tvAgree).isSelected()) {
            click(login, R.id.tvAgree);
        }
        click(login, R.id.loging_btn);
    }

    /**
     * Each next call picks up the screen that the preceding click started, so the clicks must
     * follow the app's navigation: main screen, settings, password row.
     */
    private MyPasswordEditActivity passwordEdit() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.shezhi);
        MyPersonActivity person = next(main, MyPersonActivity.class);
        click(person, R.id.id_updatepassword_linearlayout);
        return next(person, MyPasswordEditActivity.class);
    }

    private static String hint(MyPasswordEditActivity edit, int id) {
        // String.valueOf turns a missing hint into "null", so an absent hint fails the equality
        // check instead of throwing.
        return String.valueOf(((android.widget.TextView) edit.findViewById(id)).getHint());
    }

    private static void edit(MyPasswordEditActivity edit, String old, String pwd, String again) {
        type(edit, R.id.old_password, old);
        type(edit, R.id.new_password, pwd);
        type(edit, R.id.new_password_again, again);
        click(edit, R.id.pwd_reset);
    }

    @Test
    public void forgottenPasswordIsResetBySms() {
        BelvoviaMainActivity main = launch();
        click(main, R.id.four);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.forget_password);
        MyPasswordForgetActivity forget = next(login, MyPasswordForgetActivity.class);
        type(forget, R.id.phone_number, "13800000002");
        click(forget, R.id.send_msg_code);
        // Sending the code is asynchronous, so the store holds no code for the phone until the
        // request arrives; reading it earlier would type null.
        waitFor("the code", () -> server.getStore().smsCode("13800000002") != null);
        type(forget, R.id.msg_code, server.getStore().smsCode("13800000002"));
        click(forget, R.id.pwd_reset);
        waitFor("the reset", forget::isFinishing);
        assertEquals("密码重置成功", lastToast());

        // the new password comes by SMS and is the one that logs in
        String sms = server.getStore().lastSms("13800000002");
        // The new password is the SMS's last six characters: a message ending in 482913 gives
        // "482913", which must equal the stored password.
        String pwd = sms.substring(sms.length() - 6);
        assertEquals(password("13800000002"), pwd);
        LoginActivity again = next(forget, LoginActivity.class);
        logIn(again, "13800000002", pwd);
        // This password brings up the weak-password prompt. Pressing its negative button still
        // completes the login, which the finishing screen shows.
        waitFor("the weak password prompt", () -> prompt() != null);
        prompt().negative.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void resetChecksPhoneAndCode() {
        BelvoviaMainActivity main = launch();
        click(main, R.id.four);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.forget_password);
        MyPasswordForgetActivity forget = next(login, MyPasswordForgetActivity.class);
        // Empty and malformed phones are refused before any request, so their toasts are read at
        // once; the unregistered phone needs the server's answer and is polled.
        click(forget, R.id.send_msg_code);
        assertEquals("手机号码不能为空", lastToast());
        type(forget, R.id.phone_number, "1380000");
        click(forget, R.id.send_msg_code);
        assertEquals("手机号码格式不正确", lastToast());
        type(forget, R.id.phone_number, "13899999999");
        click(forget, R.id.send_msg_code);
        waitFor("the server's refusal", () -> "该手机号未注册".equals(lastToast()));

        type(forget, R.id.phone_number, "13800000001");
        click(forget, R.id.pwd_reset);
        assertEquals("验证码不能为空", lastToast());
        // Types a code that cannot match: 111111 if the stored code happens to be 000000,
        // otherwise 000000, which also covers the case where no code was sent.
        type(forget, R.id.msg_code, "000000".equals(server.getStore().smsCode("13800000001")) ? "111111" : "000000");
        click(forget, R.id.pwd_reset);
        waitFor("the server's refusal", () -> "验证码错误".equals(lastToast()));
        // After the refusal the screen stays open and the seeded password is untouched.
        assertFalse(forget.isFinishing());
        assertEquals("123456", password("13800000001"));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        // Holds the live user record, so the finally block writes the seeded password straight
        // back into the store even if an assertion fails midway.
        JsonObject agent = server.getStore().find("users", "phone", "13800000000");
        try {
            MyPasswordEditActivity edit = passwordEdit();
            edit(edit, "123456", "abc12345", "abc12345");
            waitFor("the change", edit::isFinishing);
            assertEquals("密码修改成功", lastToast());
            assertEquals("abc12345", password("13800000000"));

            LoginActivity login = next(edit, LoginActivity.class);
            assertEquals("", text(login, R.id.login_password));
            logIn(login, "13800000000", "123456");
            waitFor("the old password refused", () -> "用户名或密码错误".equals(lastToast()));
            logIn(login, "13800000000", "abc12345");
            // a strong password: no prompt, straight back to the main screen
            waitFor("the login", login::isFinishing);
        } finally {
            agent.addProperty("password", "123456");
        }
    }

    @Test
    public void passwordEditRules() {
        MyPasswordEditActivity edit = passwordEdit();
        // each field says what it takes, the button what it does
        assertEquals("原密码", hint(edit, R.id.old_password));
        assertEquals("新密码", hint(edit, R.id.new_password));
        assertEquals("再次输入新密码", hint(edit, R.id.new_password_again));
        assertEquals("保存", text(edit, R.id.pwd_reset));
        // Each attempt fixes the previous fault, in the order the screen checks them: empty old
        // password, new equal to old, new too short (abc12 has five characters, below six), repeat
        // mismatched. Only the last attempt, with a wrong old password, reaches the server.
        edit(edit, "", "abc12345", "abc12345");
        assertEquals("密码不能为空", lastToast());
        edit(edit, "123456", "123456", "123456");
        assertEquals("新密码不能与原密码相同", lastToast());
        edit(edit, "123456", "abc12", "abc12");
        assertEquals("新密码长度为6到16位", lastToast());
        edit(edit, "123456", "abc12345", "abc12346");
        assertEquals("两次输入的新密码不一致", lastToast());
        edit(edit, "654321", "abc12345", "abc12345");
        waitFor("the server's refusal", () -> "原密码错误".equals(lastToast()));
        assertFalse(edit.isFinishing());
        assertEquals("123456", password("13800000000"));
    }
}
