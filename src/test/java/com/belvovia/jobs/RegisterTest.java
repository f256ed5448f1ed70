/*
 * Drives the app's registration and WeChat screens through Robolectric as a user would, then
 * checks both the screens and what the server's store recorded. Each path to the register form
 * goes from the main activity's R.id.four into the login screen and on through its top-right
 * button. The login screen is kept in a field, so a test can sign in with the password that the
 * server sent by SMS once registration finishes. Replies arrive asynchronously, so steps poll with
 * waitFor on toasts, images or store entries. Where the screen acts after a delay, the main looper
 * is idled forward instead.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.AccountManagement;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.MyPersonActivity;
import com.belvovia.activity.PersonalInformation;
import com.belvovia.activity.UserRegisterActivity;
import com.belvovia.activity.WxRegistActivity;
import com.belvovia.activity.company.CommitCompanyInfoActivity;
import com.belvovia.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Registration by phone, captcha and SMS code; WeChat sign-in and binding. */
public class RegisterTest extends AppTest {

    /**
     * The login screen that the last registerScreen call passed through; tests type into it after
     * the register form finishes.
     */
    private LoginActivity login;

    private UserRegisterActivity registerScreen() {
        // Launches a fresh main activity, for tests that don't use it afterwards.
        return registerScreen(launch());
    }

    private UserRegisterActivity registerScreen(BelvoviaMainActivity main) {
        // The order matters: the login screen must be opened from main before its top-right button
        // can open the register form, and each hop is taken from the screen that started it.
        click(main, R.id.four);
        login = next(main, LoginActivity.class);
        click(login, R.id.top_right_button);
        return next(login, UserRegisterActivity.class);
    }

    /** Waits for the screen to show a captcha image other than {@code before}; reads it as a user does. */
    private static String captcha(UserRegisterActivity register, Drawable before) {
        ImageView img = register.findViewById(R.id.img);
        // The drawable is compared by reference, so passing the image shown before a refusal waits
        // for a replacement, while null waits only for the first image. The expected answer is
        // read from the store under key "10086" rather than from the picture.
        waitFor("a captcha image", () -> img.getDrawable() != null && img.getDrawable() != before);
        return server.getStore().captcha("10086");
    }

    /** The picture that a gender mark shows. */
    private static int mark(UserRegisterActivity register, int id) {
        // Gives the drawable resource the background was created from, so marks compare against
        // R.drawable ids rather than bitmaps.
        return shadowOf(register.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Types the phone and the captcha and asks for the SMS code. */
    private static void askCode(UserRegisterActivity register, String phone, String captcha) {
        type(register, R.id.phone_number, phone);
        type(register, R.id.code, captcha);
        // Only taps send; callers wait for the toast or the store entry that shows the result.
        click(register, R.id.send_msg_code);
    }

    @Test
    public void registerThenLogInWithTheSmsPassword() {
        BelvoviaMainActivity main = launch();
        UserRegisterActivity register = registerScreen(main);
        // Any first captcha image is enough here, so before is null.
        askCode(register, "13811112222", captcha(register, null));
        waitFor("the code to be sent", () -> "验证码已发送".equals(lastToast()));
        type(register, R.id.msg_code, server.getStore().smsCode("13811112222"));
        type(register, R.id.brandInvitationCode, "AJ2024");
        // The agreement box must be ticked before submitting; registrationChecks shows the toast
        // that appears without it.
        click(register, R.id.tupian);
        click(register, R.id.pwd_reset);
        waitFor("the registration", () -> "注册成功".equals(lastToast()));
        // the screen closes three seconds later
        for (int i = 0; i < 3; i++) {
            // Three one-second steps move the main looper past the screen's delayed close;
            // isFinishing is only checked afterwards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(register.isFinishing());
        JsonObject agent = server.getStore().find("users", "phone", "13811112222");
        // The invitation code typed above is expected to give the stored agent this company_name.
        assertEquals("安居地产", agent.get("company_name").getAsString());

        // the first password comes by SMS and logs in
        String sms = server.getStore().lastSms("13811112222");
        type(login, R.id.login_name, "13811112222");
        // The password is the last six characters of the SMS.
        type(login, R.id.login_password, sms.substring(sms.length() - 6));
        click(login, R.id.tvAgree);
        click(login, R.id.loging_btn);
        waitFor("the weak password prompt", () -> prompt() != null);
        // Declining the weak-password prompt still completes the login, and the login screen
        // finishes.
        prompt().negative.performClick();
        assertTrue(login.isFinishing());
        // registered as a man (the form's default): his profile says so
        deliver(login, main);
        waitFor("the me tab", () -> main.findViewById(R.id.gerenzhongxin) != null);
        click(main, R.id.gerenzhongxin);
        // No gender was tapped, so the profile must show the form's default.
        assertEquals("男", text(next(main, PersonalInformation.class), R.id.id_sex));
    }

    /** 企业注册: the SMS code needs the picture's captcha; a name already taken is refused and leaves the SMS code usable; the new company's message is shown. */
    @Test
    public void companyRegistration() {
        BelvoviaMainActivity main = launch();
        UserRegisterActivity register = registerScreen(main);
        // The captcha is read on the agent's form and then typed on the company tab, so one
        // captcha serves both forms.
        String shown = captcha(register, null);
        click(register, R.id.qiyezhuce);
        type(register, R.id.dianhua, "13811114444");
        type(register, R.id.qiyecode, "wrong");
        click(register, R.id.huoquyanzhengma);
        waitFor("the server's refusal", () -> "图形验证码错误".equals(lastToast()));
        // A wrong captcha must leave no SMS code in the store for this phone.
        assertNull(server.getStore().smsCode("13811114444"));
        type(register, R.id.qiyecode, shown);
        click(register, R.id.huoquyanzhengma);
        waitFor("the code", () -> server.getStore().smsCode("13811114444") != null);
        type(register, R.id.yanzhengma, server.getStore().smsCode("13811114444"));
        type(register, R.id.mingcheng, "海景置业");
        type(register, R.id.xingming, "孙总");
        click(register, R.id.tupian);
        click(register, R.id.pwd_reset);
        waitFor("the server's refusal", () -> "该企业名称已存在".equals(lastToast()));
        // Only the name is retyped after the refusal, so the SMS code entered earlier must still
        // be accepted on the second submit.
        type(register, R.id.mingcheng, "椰风地产");
        click(register, R.id.pwd_reset);
        waitFor("the registration", register::isFinishing);
        assertTrue(ShadowToast.showedToast("椰风地产注册成功，管理员初始密码已发送至13811114444"));
        assertEquals("孙总", server.getStore().find("admins", "phone", "13811114444").get("name").getAsString());
        // its admin signs in with the password sent: a 分销商's admin, whose home leads to the certification
        String sms = server.getStore().lastSms("13811114444");
        type(login, R.id.login_name, "13811114444");
        type(login, R.id.login_password, sms.substring(sms.length() - 6));
        click(login, R.id.tvAgree);
        click(login, R.id.loging_btn);
        // Unlike the agent's login, no weak-password prompt is expected; the screen simply
        // finishes.
        waitFor("the manager login", login::isFinishing);
        deliver(login, main);
        waitFor("the manager home", () -> "孙总".equals(text(main, R.id.id_name)));
        assertEquals("分销商管理员", text(main, R.id.managertype));
        assertTrue(main.findViewById(R.id.status_view).isShown());
        assertEquals("待认证>", text(main, R.id.txtstatus));
        click(main, R.id.status_view);
        // The status row opens the certification screen filled with the company's registered name.
        assertEquals("椰风地产", text(next(main, CommitCompanyInfoActivity.class), R.id.company_name));
    }

    @Test
    public void registrationChecks() {
        UserRegisterActivity register = registerScreen();
        // two forms, one shown at a time: the agent's, or the company's on its tab
        assertFalse(register.findViewById(R.id.dianhua).isShown());
        // The tabs are reached by their visible labels, and each switch hides the other form's
        // fields.
        tap(register.getWindow().getDecorView(), "企业注册");
        assertFalse(register.findViewById(R.id.phone_number).isShown());
        tap(register.getWindow().getDecorView(), "经纪人注册");
        // each gender mark in its row beside its word: 男 marked as the form starts, 女 once tapped
        assertEquals(R.id.man, ((android.view.View) register.findViewById(R.id.im).getParent()).getId());
        assertEquals(R.id.wuman, ((android.view.View) register.findViewById(R.id.iw).getParent()).getId());
        assertEquals(R.drawable.selected_iconsex, mark(register, R.id.im));
        assertEquals(R.drawable.unselected_iconsex, mark(register, R.id.iw));
        click(register, R.id.wuman);
        assertEquals(R.drawable.selected_iconsex, mark(register, R.id.iw));
        assertEquals(R.drawable.unselected_iconsex, mark(register, R.id.im));
        captcha(register, null);
        // An empty captcha is refused on the device, so the toast is asserted at once with no
        // wait.
        askCode(register, "13811113333", "");
        assertEquals("请填写图中的验证码", lastToast());
        // This image is kept so the next captcha call waits for the new one that a refusal brings.
        Drawable first = ((ImageView) register.findViewById(R.id.img)).getDrawable();
        askCode(register, "13811113333", "wrong");
        waitFor("the server's refusal", () -> "图形验证码错误".equals(lastToast()));
        // The refused captcha sent no code to this phone.
        assertNull(server.getStore().smsCode("13811113333"));

        // a refused captcha brings a new one; an existing phone gets no code
        askCode(register, "13800000000", captcha(register, first));
        waitFor("the server's refusal", () -> "该手机号已注册".equals(lastToast()));

        click(register, R.id.pwd_reset);
        // Checked at once: the missing agreement tick is caught before any request.
        assertEquals("请勾选下方的服务协议按钮", lastToast());
        click(register, R.id.tupian);
        type(register, R.id.phone_number, "13800000000");
        // The code is arbitrary because the server refuses the existing phone first.
        type(register, R.id.msg_code, "123456");
        click(register, R.id.pwd_reset);
        waitFor("the server's refusal", () -> "该手机号已注册".equals(lastToast()));
        assertFalse(register.isFinishing());
        // Exactly one user with this phone remains, so the refused submit created no duplicate.
        assertEquals(1, server.getStore().all("users").stream()
                .filter(u -> "13800000000".equals(u.get("phone").getAsString())).count());
    }

    /** A code asked for on the agent's form, then the company's tab: the agent's button counts down and may ask again. */
    @Test
    public void codeCountdownStaysWithItsForm() {
        UserRegisterActivity register = registerScreen();
        askCode(register, "13811115555", captcha(register, null));
        waitFor("the code to be sent", () -> "验证码已发送".equals(lastToast()));
        click(register, R.id.qiyezhuce);
        // 61 seconds of looper time pass while the company tab is shown. The company button must
        // still show its initial label, and the agent's button its re-ask label, so each form
        // keeps its own countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(register, R.id.huoquyanzhengma));
        click(register, R.id.jingjirenzhuce);
        assertEquals("重新获取", text(register, R.id.send_msg_code));
        assertTrue(register.findViewById(R.id.send_msg_code).isClickable());
    }

    @Test
    public void wechatSignInAnswersNotInstalled() {
        BelvoviaMainActivity main = launch();
        click(main, R.id.four);
        LoginActivity login = next(main, LoginActivity.class);
        // The agreement is ticked first so the WeChat tap reaches the not-installed check.
        click(login, R.id.tvAgree);
        click(login, R.id.weixin);
        assertEquals("您手机尚未安装微信，请安装后再登录", lastToast());

        // a cancelled answer, as WeChat delivers it, closes the WeChat entry screen
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The extras mimic a response delivered by WeChat, so the entry screen can be started
        // directly with a cancelled SendAuth answer.
        Intent intent = new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin://sendresp")
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a("weixin://sendresp", 0x27000D00, "com.tencent.mm"));
        WXEntryActivity entry = start(WXEntryActivity.class, intent);
        assertTrue(entry.isFinishing());
        // A cancel both finishes the entry screen and shows its toast.
        assertEquals("已取消", lastToast());
    }

    /** A WeChat sign-in not yet bound registers its phone (as the login screen opens it): as the gender chosen on the form. */
    @Test
    public void wechatRegistrationTakesTheChosenGender() {
        // The sex extra is "1", yet wuman is tapped below. The stored gender must follow the
        // form's choice, not the extra.
        WxRegistActivity register = start(WxRegistActivity.class, new Intent().putExtra("openId", "wx-openid-2")
                .putExtra("wxname", "微信用户").putExtra("sex", "1").putExtra("wxicon", ""));
        click(register, R.id.wuman);
        type(register, R.id.phone_number, "13811116666");
        click(register, R.id.send_msg_code);
        waitFor("the code", () -> server.getStore().smsCode("13811116666") != null);
        type(register, R.id.msg_code, server.getStore().smsCode("13811116666"));
        click(register, R.id.pwd_reset);
        waitFor("the binding", () -> "手机号绑定成功".equals(lastToast()));
        // The female choice on the form is stored as "female".
        assertEquals("female", server.getStore().find("users", "phone", "13811116666").get("gender").getAsString());
    }

    @Test
    public void boundWechatIsUnbound() {
        JsonObject agent = server.getStore().find("users", "phone", "13800000000");
        // The openid is set on the object that find returned before sign-in, so the account screen
        // offers unbinding; the same object is checked at the end for its removal.
        agent.addProperty("openid", "wx-openid-1");
        BelvoviaMainActivity main = signIn();
        click(main, R.id.shezhi);
        MyPersonActivity person = next(main, MyPersonActivity.class);
        click(person, R.id.id_account_management);
        AccountManagement account = next(person, AccountManagement.class);
        waitFor("the binding", () -> "解绑微信".equals(text(account, R.id.weixin)));
        click(account, R.id.weixin);
        // Unbinding needs the confirmation prompt's positive button; the label then switches back
        // to binding.
        prompt().positive.performClick();
        waitFor("the unbinding", () -> "绑定微信".equals(text(account, R.id.weixin)));
        assertNull(agent.get("openid"));
    }
}
