package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.AbroadLandActivity;
import com.belvovia.activity.AbroadLandAddActivity;
import com.belvovia.activity.AbroadSelectActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.MyAbroadCustomerDetailsActivity;
import com.belvovia.activity.TuiJianActivity;
import com.ZalteZa.view.MyViewDialog;
import com.belvovia.activity.PlanOrderActivity;
import com.belvovia.activity.overseas.OverSeasOrderActivity;
import com.belvovia.activity.overseas.OverseasMainActivity;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.wheel.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J24: overseas property: the overseas home, booking a consultant, filing an overseas customer. */
public class J24OverseasTest extends AppTest {

    /** The home tab's "海外房产" icon. */
    OverseasMainActivity overseas(BelvoviaMainActivity main) {
        click(main, R.id.one);
        waitFor("the home icons", () -> main.findViewById(R.id.index_daikan_reward) != null);
        click(main, R.id.index_daikan_reward);
        OverseasMainActivity o = next(main, OverseasMainActivity.class);
        waitFor("the consultants", () -> ((ViewGroup) o.findViewById(R.id.guwen_view)).getChildCount() == 2);
        return o;
    }

    /** "预约" on the consultant's card: the login check answers, then the booking form opens. */
    private OverSeasOrderActivity book(OverseasMainActivity o, int consultant) {
        ((ViewGroup) o.findViewById(R.id.guwen_view)).getChildAt(consultant).findViewById(R.id.yuyue).performClick();
        waitFor("the booking form", () -> shadowOf(o).peekNextStartedActivity() != null);
        return next(o, OverSeasOrderActivity.class);
    }

    /**
     * Opens the picker behind {@code field}, turns its shown wheels to the first (0) or last (-1)
     * value they offer, confirms, and returns what the form then shows in {@code shownIn}.
     */
    static String pick(FragmentActivity a, int field, int shownIn, int... ends) {
        click(a, field);
        TimePickerDialog d = (TimePickerDialog) a.getSupportFragmentManager().findFragmentByTag("all");
        int n = 0;
        for (WheelView w : new WheelView[] {d.year, d.month, d.day, d.hour, d.minute}) {
            if (w.getVisibility() == View.VISIBLE && n < ends.length) {
                w.setCurrentItem(ends[n++] < 0 ? w.getItemsCount() - 1 : 0);
            }
        }
        J25CrowdFundingTest.textView(d.getView(), "确认").performClick();
        idle();
        return text(a, shownIn);
    }

    @Test
    public void bookAConsultant() {
        BelvoviaMainActivity main = signIn();
        OverseasMainActivity o = overseas(main);
        String home = shown(o.findViewById(R.id.main_list));
        assertTrue(home, home.contains("泰国") && home.contains("曼谷河畔公寓"));

        OverSeasOrderActivity form = book(o, 0);
        pick(form, R.id.timestart, R.id.timetartTxt);
        // the hour wheels offer the hours up to now
        String from = pick(form, R.id.timeEnd, R.id.timeEndtxt, 0, 0);
        String to = pick(form, R.id.timeee, R.id.timeddd, -1, -1);
        type(form, R.id.remark, "了解泰国公寓");
        type(form, R.id.name, "张伟");
        type(form, R.id.phone, "13800000000");
        click(form, R.id.getcode);
        waitFor("the code", () -> server.getStore().smsCode("13800000000") != null);
        type(form, R.id.msgcode, server.getStore().smsCode("13800000000"));
        click(form, R.id.commit);
        waitFor("the booking", () -> "提交预约申请成功".equals(lastToast()));
        assertTrue(form.isFinishing());
        JsonObject b = server.getStore().find("abroad_applies", "remark", "了解泰国公寓");
        assertEquals(from + "-" + to, b.get("time").getAsString());
        assertEquals("Amy", b.get("abroadDynatownName").getAsString());

        // the booking is among "我的预约"
        click(main, R.id.five);
        waitFor("the me tab", () -> main.findViewById(R.id.grid_view) != null);
        row(main, R.id.grid_view, "我的预约").performClick();
        PlanOrderActivity mine = next(main, PlanOrderActivity.class);
        waitFor("the booking listed", () -> shown(mine.findViewById(R.id.id_viewpager)).contains(b.get("sn").getAsString()));
    }

    @Test
    public void bookingFormChecksAndAWrongCode() {
        BelvoviaMainActivity main = signIn();
        OverSeasOrderActivity form = book(overseas(main), 1);
        click(form, R.id.commit);
        assertEquals("预约日期不能为空", lastToast());
        pick(form, R.id.timestart, R.id.timetartTxt);
        String from = pick(form, R.id.timeEnd, R.id.timeEndtxt, -1, -1);
        String to = pick(form, R.id.timeee, R.id.timeddd, 0, 0);
        type(form, R.id.remark, "吉隆坡投资");
        if (!from.equals(to)) { // the same at 00:00 only
            click(form, R.id.commit);
            assertEquals("结束时间要大于开始时间", lastToast());
        }
        pick(form, R.id.timeee, R.id.timeddd, -1, -1);
        type(form, R.id.name, "张伟");
        type(form, R.id.phone, "13800000000");
        click(form, R.id.commit);
        assertEquals("请输入短信验证码", lastToast());

        click(form, R.id.getcode);
        waitFor("the code", () -> server.getStore().smsCode("13800000000") != null);
        String code = server.getStore().smsCode("13800000000");
        type(form, R.id.msgcode, code.equals("000000") ? "111111" : "000000");
        click(form, R.id.commit);
        waitFor("the refusal", () -> "验证码错误".equals(lastToast()));
        assertFalse(form.isFinishing());
        assertEquals(null, server.getStore().find("abroad_applies", "remark", "吉隆坡投资"));
    }

    @Test
    public void fileAnOverseasCustomer() {
        BelvoviaMainActivity main = signIn();
        OverseasMainActivity o = overseas(main);
        click(o, R.id.tuijian_more);
        AbroadLandActivity land = next(o, AbroadLandActivity.class);
        waitFor("the overseas properties", () -> shown(land.findViewById(R.id.list_view)).contains("吉隆坡双子塔景观房"));
        // the first tap on 区域 opens the area panel with the areas
        tap(land.getWindow().getDecorView(), "区域");
        waitFor("the areas", () -> shown(land.findViewById(R.id.id_area_linearLayout)).contains("曼谷"));
        click(land, R.id.id_close_linearLayout);
        click(land, R.id.add_abroad_land);
        AbroadLandAddActivity add = next(land, AbroadLandAddActivity.class);
        type(add, R.id.id_name, "宋 佳");
        click(add, R.id.submit_text);
        assertEquals("姓名只能由1至20个汉子、英文、数字组成", lastToast());
        type(add, R.id.id_name, "宋佳");
        type(add, R.id.id_contact, "1390010");
        click(add, R.id.submit_text);
        assertEquals(add.getString(R.string.referral_customer_tel_no_format), lastToast());
        type(add, R.id.id_contact, "13900100009");
        click(add, R.id.submit_text);
        assertEquals("请选择推荐楼盘", lastToast());

        // the property is picked on its own screen
        click(add, R.id.id_area_linearlayout);
        AbroadSelectActivity pickOne = next(add, AbroadSelectActivity.class);
        waitFor("the properties", () -> shown(pickOne.findViewById(R.id.realty_more_list_view)).contains("曼谷河畔公寓"));
        row(pickOne, R.id.realty_more_list_view, "曼谷河畔公寓").performClick();
        click(pickOne, R.id.realty_more_confirm_text);
        back(pickOne, add);
        assertEquals("曼谷河畔公寓", text(add, R.id.id_area_textview));
        click(add, R.id.submit_text);
        waitFor("the filing", () -> "发起推荐成功！".equals(lastToast()));
        assertTrue(add.isFinishing());
        JsonObject f = server.getStore().find("abroad_filings", "mobile", "13900100009");
        assertEquals("宋佳", f.get("name").getAsString());
        assertEquals("张伟", f.get("initiatorName").getAsString());
        assertEquals("1", f.get("productId").getAsString());
    }

    /** "我的推荐", tab "待我服务": the customer a manager gave this agent to serve. */
    @Test
    public void serveAnOverseasCustomerThenEndTheService() {
        BelvoviaMainActivity main = signIn();
        waitFor("the me tab", () -> main.findViewById(R.id.grid_view) != null);
        row(main, R.id.grid_view, "我的推荐").performClick();
        TuiJianActivity mine = next(main, TuiJianActivity.class);
        ListView list = find(mine.findViewById(R.id.id_viewpager), ListView.class);
        waitFor("the customer to serve", () -> shown(list).contains("韩梅"));
        J25CrowdFundingTest.row(list, "韩梅").findViewById(R.id.my_abroad_item_layout).performClick();
        MyAbroadCustomerDetailsActivity d = next(mine, MyAbroadCustomerDetailsActivity.class);
        waitFor("the detail", () -> shown(d.findViewById(R.id.abroad_list_view)).contains("(支持服务中)"));
        assertTrue(shown(d.findViewById(R.id.abroad_list_view)).contains("吉隆坡双子塔景观房"));

        click(d, R.id.id_left_btn);
        MyViewDialog log = (MyViewDialog) latestDialog();
        log.positive.performClick();
        assertEquals("请填写日志", lastToast());
        ((TextView) log.findViewById(R.id.log)).setText("已陪同客户看房");
        log.positive.performClick();
        waitFor("the log among the progress", () -> shown(d.findViewById(R.id.abroad_list_view)).contains("已陪同客户看房"));

        assertEquals(View.VISIBLE, d.findViewById(R.id.buttom_linearLayout3).getVisibility());
        click(d, R.id.buttom_linearLayout3);
        prompt().positive.performClick();
        assertTrue(d.isFinishing());
        waitFor("the service ended", () -> "结束服务成功".equals(lastToast()));
        assertEquals("4", server.getStore().find("abroad_filings", "sn", "HW20240002").get("status").getAsString());
    }
}
