/*
 * Walks through the overseas property screens as a signed-in user, checking both what the screens
 * show and what the test server's store records. overseas opens the overseas home from the home
 * tab and waits for both consultant cards. book opens the booking form from one card, and pick
 * sets the form's time pickers. The tests book, refuse, cancel and complete consultant meetings,
 * file an overseas customer, order and cancel a viewing tour, share a tour card and end a customer
 * service.
 */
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
import com.belvovia.activity.overseas.Country_Activity;
import com.belvovia.activity.overseas.JionActivity;
import com.belvovia.activity.overseas.LookHouseActivity;
import com.belvovia.activity.overseas.LookHouseDetailActivity;
import com.belvovia.activity.overseas.MyOverseasOrderListActivity;
import com.belvovia.activity.overseas.OverSeasOrderActivity;
import com.belvovia.activity.overseas.OverSeasOrderDetailActivity;
import com.belvovia.activity.overseas.OverseasMainActivity;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.wheel.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Overseas property: the overseas home, booking a consultant, filing an overseas customer. */
public class OverseasTest extends AppTest {

    /** The home tab's "海外房产" icon. */
    OverseasMainActivity overseas(BelvoviaMainActivity main) {
        click(main, R.id.one);
        // The home icons may not exist until the home tab has built its content, so the test waits
        // before clicking.
        waitFor("the home icons", () -> main.findViewById(R.id.index_daikan_reward) != null);
        click(main, R.id.index_daikan_reward);
        OverseasMainActivity o = next(main, OverseasMainActivity.class);
        // Exactly two cards must be shown, because tests pick a card by index 0 or 1 and read both
        // names.
        waitFor("the consultants", () -> ((ViewGroup) o.findViewById(R.id.guwen_view)).getChildCount() == 2);
        return o;
    }

    /** "预约" on the consultant's card: the login check answers, then the booking form opens. */
    private OverSeasOrderActivity book(OverseasMainActivity o, int consultant) {
        ((ViewGroup) o.findViewById(R.id.guwen_view)).getChildAt(consultant).findViewById(R.id.yuyue).performClick();
        // The form starts after a reply, not during the click, so the test polls until an activity
        // is queued before taking it.
        waitFor("the booking form", () -> shadowOf(o).peekNextStartedActivity() != null);
        return next(o, OverSeasOrderActivity.class);
    }

    /**
     * Opens the picker behind {@code field}, turns its shown wheels to the first (0) or last (-1)
     * value they offer, confirms, and returns what the form then shows in {@code shownIn}.
     */
    static String pick(FragmentActivity a, int field, int shownIn, int... ends) {
        click(a, field);
        // The picker is a fragment held by the activity's fragment manager under the tag all.
        TimePickerDialog d = (TimePickerDialog) a.getSupportFragmentManager().findFragmentByTag("all");
        int n = 0;
        // Wheels are taken in order from year to minute, and only visible ones use up an entry of
        // ends. With ends {0, -1} and only hour and minute visible, hour goes to item 0 and minute
        // to its last item. Visible wheels beyond the length of ends keep their position, and with
        // no ends no wheel is turned.
        for (WheelView w : new WheelView[] {d.year, d.month, d.day, d.hour, d.minute}) {
            if (w.getVisibility() == View.VISIBLE && n < ends.length) {
                w.setCurrentItem(ends[n++] < 0 ? w.getItemsCount() - 1 : 0);
            }
        }
        // The confirm button is found by its text 确认 in the dialog's view. idle then lets the form
        // show the chosen value before it is read.
        CrowdFundingTest.textView(d.getView(), "确认").performClick();
        idle();
        return text(a, shownIn);
    }

    @Test
    public void bookAConsultant() {
        BelvoviaMainActivity main = signIn();
        OverseasMainActivity o = overseas(main);
        String home = shown(o.findViewById(R.id.main_list));
        assertTrue(home, home.contains("泰国") && home.contains("曼谷河畔公寓"));
        // each consultant's card: name, English name, title
        String cards = shown(o.findViewById(R.id.guwen_view));
        assertTrue(cards, cards.contains("林安美\n(Amy)\n资深顾问") && cards.contains("陈大卫\n(David)\n首席顾问"));

        OverSeasOrderActivity form = book(o, 0);
        // With no ends, the date is confirmed as the picker first offers it.
        pick(form, R.id.timestart, R.id.timetartTxt);
        // the hour wheels offer the hours up to now
        String from = pick(form, R.id.timeEnd, R.id.timeEndtxt, 0, 0);
        // The end takes the last values while the start took the first ones, so the end is not
        // earlier.
        String to = pick(form, R.id.timeee, R.id.timeddd, -1, -1);
        type(form, R.id.remark, "了解泰国公寓");
        type(form, R.id.name, "张伟");
        type(form, R.id.phone, "13800000000");
        click(form, R.id.getcode);
        // The code is read back from the store once the form has asked for it, standing in for
        // reading the SMS.
        waitFor("the code", () -> server.getStore().smsCode("13800000000") != null);
        type(form, R.id.msgcode, server.getStore().smsCode("13800000000"));
        click(form, R.id.commit);
        waitFor("the booking", () -> "提交预约申请成功".equals(lastToast()));
        assertTrue(form.isFinishing());
        JsonObject b = server.getStore().find("abroad_applies", "remark", "了解泰国公寓");
        // The store keeps the two times joined by a dash, in the same form the screen shows them.
        assertEquals(from + "-" + to, b.get("time").getAsString());
        // Card 0 is the consultant whose name the store must record for this booking.
        assertEquals("林安美", b.get("abroadDynatownName").getAsString());

        // the booking is among "我的预约"
        click(main, R.id.five);
        waitFor("the me tab", () -> main.findViewById(R.id.grid_view) != null);
        row(main, R.id.grid_view, "我的预约").performClick();
        PlanOrderActivity mine = next(main, PlanOrderActivity.class);
        waitFor("the booking listed", () -> shown(mine.findViewById(R.id.id_viewpager)).contains(b.get("sn").getAsString()));
        // free: it waits for the consultant (预约中) and can be cancelled
        ViewGroup tabs = mine.findViewById(R.id.id_viewpager);
        // The pager holds a page per tab. The first page whose list has an adapter and shows the
        // booking number is used. If none does, all stays null and the row lookup fails.
        ListView all = null;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ListView l = find(tabs.getChildAt(i), ListView.class);
            all = all == null && l.getAdapter() != null && shown(l).contains(b.get("sn").getAsString()) ? l : all;
        }
        View row = CrowdFundingTest.row(all, b.get("sn").getAsString());
        assertTrue(shown(row), shown(row).contains("预约中"));
        // A booking that is still waiting shows no action button, only cancel.
        assertEquals(View.GONE, row.findViewById(R.id.button).getVisibility());
        row.findViewById(R.id.cancle).performClick();
        waitFor("the booking cancelled", () -> "已取消".equals(b.get("stateDescription").getAsString()));
    }

    /** On the 已预约 tab, 预约完成 on a confirmed meeting takes its buttons off the row. */
    @Test
    public void completeAConfirmedMeeting() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.five);
        waitFor("the me tab", () -> main.findViewById(R.id.grid_view) != null);
        row(main, R.id.grid_view, "我的预约").performClick();
        PlanOrderActivity mine = next(main, PlanOrderActivity.class);
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.id_viewpager)).setCurrentItem(2);
        awaitReplies();
        ListView reserved = null;
        // The 已预约 page is found by its fragment's type argument 2, since getFragments can hold
        // other pages too. If more than one matched, the last would win.
        for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type") == 2) {
                reserved = find(f.getView(), ListView.class);
            }
        }
        // reserved is reassigned in the loop, so a final copy is needed for the lambda.
        ListView list = reserved;
        waitFor("the confirmed meeting", () -> list.getAdapter() != null && shown(list).contains("YY20240001"));
        View row = CrowdFundingTest.row(list, "YY20240001");
        assertEquals(View.VISIBLE, row.findViewById(R.id.button).getVisibility());
        row.findViewById(R.id.button).performClick();
        // The store's state for YY20240001 becomes accomplish once the server has handled the
        // click.
        waitFor("the meeting completed", () -> "accomplish".equals(server.getStore().find("abroad_applies", "sn", "YY20240001").get("state").getAsString()));
        awaitReplies();
        // The row is looked up again, because the list redraws after the reply.
        row = CrowdFundingTest.row(list, "YY20240001");
        assertEquals(View.GONE, row.findViewById(R.id.button).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.cancle).getVisibility());
    }

    @Test
    public void bookingFormChecksAndAWrongCode() {
        BelvoviaMainActivity main = signIn();
        OverSeasOrderActivity form = book(overseas(main), 1);
        // A form with nothing filled in first refuses the missing date.
        click(form, R.id.commit);
        assertEquals("预约日期不能为空", lastToast());
        pick(form, R.id.timestart, R.id.timetartTxt);
        // Here the start takes the last values and the end the first, so the end falls before the
        // start.
        String from = pick(form, R.id.timeEnd, R.id.timeEndtxt, -1, -1);
        String to = pick(form, R.id.timeee, R.id.timeddd, 0, 0);
        type(form, R.id.remark, "吉隆坡投资");
        if (!from.equals(to)) { // the same at 00:00 only
            click(form, R.id.commit);
            assertEquals("结束时间要大于开始时间", lastToast());
        }
        // The end moves to the last values, the same as the start. The next refusal expected is
        // the missing SMS code.
        pick(form, R.id.timeee, R.id.timeddd, -1, -1);
        type(form, R.id.name, "张伟");
        type(form, R.id.phone, "13800000000");
        click(form, R.id.commit);
        assertEquals("请输入短信验证码", lastToast());

        click(form, R.id.getcode);
        waitFor("the code", () -> server.getStore().smsCode("13800000000") != null);
        String code = server.getStore().smsCode("13800000000");
        // Types a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(form, R.id.msgcode, code.equals("000000") ? "111111" : "000000");
        click(form, R.id.commit);
        waitFor("the refusal", () -> "验证码错误".equals(lastToast()));
        assertFalse(form.isFinishing());
        // The refused booking must leave no record with its remark in the store.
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
        // The area tab is found by its text in the window. Its first tap must fill the area panel.
        waitFor("the areas", () -> shown(land.findViewById(R.id.id_area_linearLayout)).contains("曼谷"));
        // Closing the panel brings back the property list before its prices are read.
        click(land, R.id.id_close_linearLayout);
        // in US dollars; sorted "价格由高到低"
        String prices = shown(land.findViewById(R.id.list_view));
        // A price of 120 sits on a line of its own, and the unit is US dollars.
        assertTrue(prices, prices.contains(" 万美元") && prices.contains("\n120\n"));
        click(land, R.id.image);
        // image and then xiajiang switch the sort. The wait compares the two properties' positions
        // in the list text.
        click(land, R.id.xiajiang);
        waitFor("the dearest first", () -> shown(land.findViewById(R.id.list_view)).indexOf("吉隆坡双子塔景观房") < shown(land.findViewById(R.id.list_view)).indexOf("曼谷河畔公寓"));
        click(land, R.id.add_abroad_land);
        AbroadLandAddActivity add = next(land, AbroadLandAddActivity.class);
        type(add, R.id.id_name, "宋 佳");
        click(add, R.id.submit_text);
        // A name with a space in it is refused.
        assertEquals("姓名只能由1至20个汉子、英文、数字组成", lastToast());
        type(add, R.id.id_name, "宋佳");
        type(add, R.id.id_contact, "1390010");
        click(add, R.id.submit_text);
        // A seven-digit contact is refused with the app's own string resource.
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
        // back returns from the selection screen to add, which then shows the chosen property.
        back(pickOne, add);
        assertEquals("曼谷河畔公寓", text(add, R.id.id_area_textview));
        click(add, R.id.submit_text);
        waitFor("the filing", () -> "发起推荐成功！".equals(lastToast()));
        assertTrue(add.isFinishing());
        JsonObject f = server.getStore().find("abroad_filings", "mobile", "13900100009");
        assertEquals("宋佳", f.get("name").getAsString());
        // The filing records the signed-in user's name as its initiator.
        assertEquals("张伟", f.get("initiatorName").getAsString());
        assertEquals("1", f.get("productId").getAsString());
    }

    /** A country's page, then a viewing tour: signing up, the order waiting for payment, cancelling it. */
    @Test
    public void aCountryThenATourOrderCancelled() {
        BelvoviaMainActivity main = signIn();
        OverseasMainActivity o = overseas(main);
        android.widget.AdapterView<?> countries = o.findViewById(R.id.guojia);
        // performItemClick at position 0 opens the first country in the grid.
        countries.performItemClick(null, 0, 0);
        Country_Activity thailand = next(o, Country_Activity.class);
        waitFor("its consultants", () -> shown(thailand.getWindow().getDecorView()).contains("林安美"));
        String page = shown(thailand.getWindow().getDecorView());
        // The country page shows only its own consultant and topic: neither 陈大卫 nor 大马第二家园 may
        // appear.
        assertTrue(page, page.contains("泰国置业专题") && !page.contains("陈大卫") && !page.contains("大马第二家园"));

        click(o, R.id.lookhousemore);
        LookHouseActivity tours = next(o, LookHouseActivity.class);
        waitFor("the tours", () -> shown(tours.findViewById(R.id.main_list)).contains("泰国  |  12人付款"));
        tap(tours.findViewById(R.id.main_list), "曼谷看房团");
        LookHouseDetailActivity tour = next(tours, LookHouseDetailActivity.class);
        awaitReplies();
        click(tour, R.id.baoming);
        JionActivity join = next(tour, JionActivity.class);
        type(join, R.id.people, "张伟");
        type(join, R.id.phone, "13800000000");
        click(join, R.id.gotopay);
        // An order with total 2799 appears in the store once the server accepts the sign-up.
        waitFor("the order", () -> server.getStore().find("abroad_orders", "total", "2799") != null);

        click(main, R.id.five);
        waitFor("the me tab", () -> main.findViewById(R.id.grid_view) != null);
        row(main, R.id.grid_view, "看房团").performClick();
        MyOverseasOrderListActivity orders = next(main, MyOverseasOrderListActivity.class);
        waitFor("the order listed", () -> shown(orders.findViewById(R.id.main_list)).contains("合计2799"));
        View row = CrowdFundingTest.row(orders.findViewById(R.id.main_list), "合计2799");
        // An unpaid order's row offers pay.
        assertEquals(View.VISIBLE, row.findViewById(R.id.pay).getVisibility());
        row.performClick();
        OverSeasOrderDetailActivity detail = next(orders, OverSeasOrderDetailActivity.class);
        waitFor("the order", () -> "待付款".equals(text(detail, R.id.state)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gotopay).getVisibility());
        click(detail, R.id.cancle);
        // prompt() is the confirmation that cancel opens.
        prompt().positive.performClick();
        waitFor("cancelled", () -> "已取消".equals(text(detail, R.id.state)));
        // Once cancelled, the order no longer offers cancel.
        assertEquals(View.GONE, detail.findViewById(R.id.cancle).getVisibility());
    }

    /** A tour without an offer: the card shared to Moments gives its list price. */
    @Test
    public void shareCardOfATourWithoutOffer() {
        OverseasMainActivity o = overseas(signIn());
        click(o, R.id.lookhousemore);
        LookHouseActivity tours = next(o, LookHouseActivity.class);
        waitFor("the tours", () -> shown(tours.findViewById(R.id.main_list)).contains("吉隆坡考察团"));
        tap(tours.findViewById(R.id.main_list), "吉隆坡考察团");
        LookHouseDetailActivity tour = next(tours, LookHouseDetailActivity.class);
        awaitReplies();
        // the login check answers, then the share menu opens
        click(tour, R.id.fenxiang);
        // The share menu arrives in a dialog only after the login check. Picking the Moments
        // target opens a further dialog holding the card.
        waitFor("the share menu", () -> latestDialog() != null && latestDialog().findViewById(R.id.scene_timeline) != null);
        latestDialog().findViewById(R.id.scene_timeline).performClick();
        idle();
        String card = shown(latestDialog().getWindow().getDecorView());
        // The card's text is read from the whole dialog window and must begin with the tour name
        // and the price line.
        assertTrue(card, card.startsWith("吉隆坡考察团\n¥ 2999\n"));
    }

    /** "我的推荐", tab "待我服务": the customer a manager gave this agent to serve. */
    @Test
    public void serveAnOverseasCustomerThenEndTheService() {
        BelvoviaMainActivity main = signIn();
        waitFor("the me tab", () -> main.findViewById(R.id.grid_view) != null);
        row(main, R.id.grid_view, "我的推荐").performClick();
        TuiJianActivity mine = next(main, TuiJianActivity.class);
        // The first list in the pager belongs to the 待我服务 tab.
        ListView list = find(mine.findViewById(R.id.id_viewpager), ListView.class);
        waitFor("the customer to serve", () -> shown(list).contains("韩梅"));
        CrowdFundingTest.row(list, "韩梅").findViewById(R.id.my_abroad_item_layout).performClick();
        MyAbroadCustomerDetailsActivity d = next(mine, MyAbroadCustomerDetailsActivity.class);
        waitFor("the detail", () -> shown(d.findViewById(R.id.abroad_list_view)).contains("(支持服务中)"));
        assertTrue(shown(d.findViewById(R.id.abroad_list_view)).contains("吉隆坡双子塔景观房"));

        click(d, R.id.id_left_btn);
        // id_left_btn opens a MyViewDialog for a log entry. Its positive button with an empty log
        // is refused.
        MyViewDialog log = (MyViewDialog) latestDialog();
        log.positive.performClick();
        assertEquals("请填写日志", lastToast());
        ((TextView) log.findViewById(R.id.log)).setText("已陪同客户看房");
        log.positive.performClick();
        // A saved log joins the progress list shown on the detail screen.
        waitFor("the log among the progress", () -> shown(d.findViewById(R.id.abroad_list_view)).contains("已陪同客户看房"));

        assertEquals(View.VISIBLE, d.findViewById(R.id.buttom_linearLayout3).getVisibility());
        click(d, R.id.buttom_linearLayout3);
        prompt().positive.performClick();
        // The screen is already finishing before the toast is awaited.
        assertTrue(d.isFinishing());
        waitFor("the service ended", () -> "结束服务成功".equals(lastToast()));
        // The filing HW20240002 is stored with status 4 after the service ends.
        assertEquals("4", server.getStore().find("abroad_filings", "sn", "HW20240002").get("status").getAsString());
    }
}
