/*
 * Drives the agent's report (报备) screens under Robolectric against the test server from AppTest,
 * checking both what the screens show and the records in the server's store afterwards. Each test
 * signs in, walks the screens with the click, tap, next and waitFor helpers, and counts the
 * store's "baobei" records before and after a submit. The tests read the first of those records as
 * the report just made. reportForm is the shared route from the home tab to a named house's new
 * report form. freshCache runs before every test, and the PhoneContacts provider stands in for the
 * phone's address book in the customer-picker test.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.CustomReportActivity;
import com.belvovia.activity.CustomerChosenListActivity;
import com.belvovia.activity.CustomerFromPhoneListActivity;
import com.belvovia.activity.CustomerNewActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.IndexRewardActivity;
import com.belvovia.activity.IndexViewPriceActivity;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.RealtyBaoBeiCreateActivity;
import com.belvovia.activity.RealtyDetailActivity;
import com.belvovia.activity.RealtyMoreActivity;
import com.belvovia.activity.fastbaobei.FastBaobeiActivity;
import com.belvovia.activity.viocebaobei.VioceBaobeiActivity;
import com.belvovia.dao.CacheUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;

import java.util.List;

/** Report a customer to a property (报备). */
public class ReportTest extends AppTest {

    /** As on a fresh install, the houses reported to last (a file cache the app keeps in a static) start empty. */
    @Before
    public void freshCache() throws ReflectiveOperationException {
        // Reflection reaches CacheUtil's static field named instance, so nothing cached by an
        // earlier test in the same JVM carries into this one.
        java.lang.reflect.Field f = CacheUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        // The first argument is null because the field is static; the second clears the held
        // instance.
        f.set(null, null);
    }

    /** Home, the house's page, its 报备 button: the report form for that house. */
    private NewRealtyBaoBeiCreateActivity reportForm(BelvoviaMainActivity main, String house) {
        // The home tab; the house list there is filled by a server reply, so the tap below waits
        // until the house name is among the visible text.
        click(main, R.id.one);
        waitFor("the home houses", () -> shown(main.getWindow().getDecorView()).contains(house));
        tap(main.getWindow().getDecorView(), house);
        // The house's page must be the screen that main started next, of this class.
        HousesmainActivity page = next(main, HousesmainActivity.class);
        waitFor("the house page", () -> shown(page.getWindow().getDecorView()).contains(house));
        // the house is open for reports: its 报备 button is on
        assertTrue(page.findViewById(R.id.baobei_create).isEnabled());
        click(page, R.id.baobei_create);
        // The report form is opened from the house page, so it is taken as the page's next screen.
        NewRealtyBaoBeiCreateActivity form = next(page, NewRealtyBaoBeiCreateActivity.class);
        // Lets the form's own requests be answered before its realty name is read.
        awaitReplies();
        // The form names the house it was opened from, which ties the report to the house chosen
        // on the home tab.
        assertEquals(house, text(form, R.id.txtview_realty_name));
        return form;
    }

    /**
     * Only the first customer row's name and phone; the refusal test calls it again on the same
     * form to overwrite earlier entries.
     */
    private static void fill(NewRealtyBaoBeiCreateActivity form, String name, String phone) {
        type(form, R.id.customer_name1, name);
        type(form, R.id.customer_phone1, phone);
    }

    /**
     * The whole "baobei" table of the server's store; tests compare its size before and after a
     * submit rather than assuming a seeded count.
     */
    private static List<JsonObject> reports() {
        return server.getStore().all("baobei");
    }

    @Test
    public void reportFromHouseDetail() {
        NewRealtyBaoBeiCreateActivity form = reportForm(signIn(), "椰林花园");
        // Counted after the form is open, so only the submit below can change it.
        int before = reports().size();
        fill(form, "周敏", "13700000009");
        // Chooses the female option; the customer record checked at the end must then carry
        // user_sex "female".
        click(form, R.id.wuman);
        type(form, R.id.other_content, "看海景");
        click(form, R.id.tijiaobaobei);
        // A successful submit closes the form, so waiting for finishing also waits for the
        // server's reply.
        waitFor("the form to close", form::isFinishing);
        assertEquals("报备成功", lastToast());

        assertEquals(before + 1, reports().size());
        // Index 0 is read as the report just made.
        JsonObject made = reports().get(0);
        assertEquals("周敏", made.get("customer_name").getAsString());
        assertEquals("13700000009", made.get("customer_phone").getAsString());
        assertEquals("椰林花园", made.get("realty_name").getAsString());
        assertEquals("看海景", made.get("other_content").getAsString());
        // A newly made report is stored with status 1.
        assertEquals(1, made.get("status").getAsInt());
        // the new customer is the agent's, a woman
        assertEquals("female", server.getStore().byId("customers", made.get("customer_id").getAsString()).get("user_sex").getAsString());
    }

    /** The on-site contact picked in the form is the one that the report's details show. */
    @Test
    public void reportWithThePickedContact() {
        BelvoviaMainActivity main = signIn();
        NewRealtyBaoBeiCreateActivity form = reportForm(main, "海景湾一号");
        // Opens a dialog listing the house's on-site contacts; the list arrives from the server,
        // hence the wait for the dialog and the name.
        click(form, R.id.layout_case_users_type);
        waitFor("the house's contacts", () -> latestDialog() != null && shown(latestDialog().getWindow().getDecorView()).contains("吴置业"));
        tap(latestDialog().getWindow().getDecorView(), "吴置业");
        // The picked contact only takes effect after the dialog's confirm button.
        tap(latestDialog().getWindow().getDecorView(), "确认");
        fill(form, "方园", "13700000031");
        click(form, R.id.man);
        userPause();
        click(form, R.id.tijiaobaobei);
        waitFor("the form to close", form::isFinishing);
        // Tab four lists the agent's reports; the list view may not exist until the tab is built,
        // hence the null check.
        click(main, R.id.four);
        waitFor("the report", () -> main.findViewById(R.id.baobei_listview) != null && shown(main.findViewById(R.id.baobei_listview)).contains("方园"));
        // The click goes to the row's inner item layout, not the row itself, since that layout
        // carries the listener.
        click(row(main, R.id.baobei_listview, "方园"), R.id.baobei_item_layout);
        MyBaoBeiInfoActivity report = next(main, MyBaoBeiInfoActivity.class);
        // The details screen shows the contact's name and phone joined by two spaces; it is filled
        // by a reply, so the test waits for it.
        waitFor("its contact", () -> "吴置业  13700000003".equals(text(report, R.id.case_name)));
        // The male option picked on the form shows as 先生 on the report.
        assertEquals("先生", text(report, R.id.customer_gender));
    }

    @Test
    public void incompleteOrDuplicateReportsAreRefused() {
        NewRealtyBaoBeiCreateActivity form = reportForm(signIn(), "椰林花园");
        int before = reports().size();
        // An empty name with a valid phone: the completeness toast is checked at once, with no
        // wait, so the form refuses before any request.
        fill(form, "", "13700000009");
        click(form, R.id.man);
        click(form, R.id.tijiaobaobei);
        assertEquals("请填写完整的报备信息", lastToast());

        // Seven digits: the phone check refuses it, again without waiting.
        fill(form, "周敏", "1370000");
        userPause();
        click(form, R.id.tijiaobaobei);
        assertEquals("手机格式不对，请重新输入！", lastToast());
        // Any stray request is let through before the count is compared, so a report sent by
        // mistake would show up.
        awaitReplies();
        assertEquals(before, reports().size());

        // 刘洋 was reported to this house already and the report is still open
        fill(form, "刘洋", "13600000001");
        userPause();
        click(form, R.id.tijiaobaobei);
        // This refusal comes from the server, not the form, so the test waits for the toast.
        waitFor("the server's refusal", () -> "客户刘洋已报备椰林花园，请勿重复报备".equals(lastToast()));
        // A refused report keeps the form open with its entries.
        assertFalse(form.isFinishing());
        assertEquals(before, reports().size());
    }

    /** The reward page's report form: notes at their 100 characters stay at 100 when the user types in the middle. */
    @Test
    public void notesAtTheirLimitTakeATypedCharacterInTheMiddle() {
        signIn();
        awaitReplies();
        // no screen of the app opens the viewing rewards: started as the system would
        IndexViewPriceActivity viewing = start(IndexViewPriceActivity.class, new Intent());
        waitFor("the viewing rewards", () -> shown(viewing.getWindow().getDecorView()).contains("椰林花园"));
        // The click goes to the row's indexViewPricelist view, which opens the house's detail
        // page.
        row(viewing, R.id.index_view_price_listview, "椰林花园").findViewById(R.id.indexViewPricelist).performClick();
        RealtyDetailActivity house = next(viewing, RealtyDetailActivity.class);
        awaitReplies();
        click(house, R.id.baobei_create);
        RealtyBaoBeiCreateActivity form = next(house, RealtyBaoBeiCreateActivity.class);
        awaitReplies();
        EditText notes = form.findViewById(R.id.other_content);
        StringBuilder hundred = new StringBuilder();
        // Fifty copies of a two-character word make exactly 100 characters.
        for (int i = 0; i < 50; i++) {
            hundred.append("看房");
        }
        notes.setText(hundred);
        // The cursor sits in the middle, at character 50.
        notes.setSelection(50);
        // Inserting one character would make 101; after idle the field must be back at 100, so the
        // limit is kept even for an insert in the middle.
        notes.getText().insert(50, "海");
        idle();
        assertEquals(100, notes.length());
    }

    /** The quick report (the main screen's button): pick two houses, one form, a report for each. */
    @Test
    public void quickReportToTwoHouses() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.fab_upload);
        FastBaobeiActivity fast = next(main, FastBaobeiActivity.class);
        waitFor("the houses", () -> shown(fast.findViewById(R.id.fast_listview)).contains("椰林花园"));
        // With no house picked, the quick-report button only toasts and opens nothing.
        click(fast, R.id.fast);
        assertEquals("请选择楼盘", lastToast());
        // Each house is picked with its row's customerKey toggle; two houses are picked, so one
        // submit must make two reports.
        click(row(fast, R.id.fast_listview, "海景湾一号"), R.id.customerKey);
        click(row(fast, R.id.fast_listview, "椰林花园"), R.id.customerKey);
        click(fast, R.id.fast);
        NewRealtyBaoBeiCreateActivity form = next(fast, NewRealtyBaoBeiCreateActivity.class);
        awaitReplies();
        int before = reports().size();
        fill(form, "何平", "13700000010");
        click(form, R.id.man);
        click(form, R.id.tijiaobaobei);
        waitFor("the form to close", form::isFinishing);
        // One report per picked house: 2 more records.
        assertEquals(before + 2, reports().size());
        List<String> made = new ArrayList<>();
        // The two newest records, in whatever order the store holds them.
        for (JsonObject b : reports().subList(0, 2)) {
            // status is added as a JsonElement, so a number prints as 1 and a string would print
            // quoted; the expected text requires a number.
            made.add(b.get("customer_name").getAsString() + " " + b.get("realty_name").getAsString() + " " + b.get("status"));
        }
        // Natural order, so the assertion does not depend on which house's report was stored
        // first.
        made.sort(null);
        assertEquals("[何平 椰林花园 1, 何平 海景湾一号 1]", made.toString());
    }

    /** By voice, from the quick report: name, phone and a word of the house said at once. */
    @Test
    public void voiceReport() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.fab_upload);
        FastBaobeiActivity fast = next(main, FastBaobeiActivity.class);
        click(fast, R.id.vioce);
        VioceBaobeiActivity voice = next(fast, VioceBaobeiActivity.class);
        View talk = voice.findViewById(R.id.ibtn);
        // A long press on the talk button starts recognition.
        talk.performLongClick();
        // the screen's online recognition
        assertFalse(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent()
                .getBooleanExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true));
        // Releasing the button, as the user would, ends listening.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Bundle heard = new Bundle();
        // One recognition result with the name, the 11-digit phone and a word of the house run
        // together; the screen must split them into the fields checked below.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("吴静13700000011椰林")));
        // Delivers the result to the screen's recognition listener.
        org.robolectric.Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        idle();
        assertEquals("吴静", text(voice, R.id.name));
        assertEquals("13700000011", text(voice, R.id.phone));
        waitFor("the houses found", () -> shown(voice.findViewById(R.id.list_view)).contains("椰林花园"));
        // Only houses matching the spoken word are listed.
        assertFalse(shown(voice.findViewById(R.id.list_view)).contains("海景湾一号"));

        int before = reports().size();
        click(row(voice, R.id.list_view, "椰林花园"), R.id.customerKey);
        // The confirmation prompt's positive button sends the report.
        prompt().positive.performClick();
        waitFor("the voice screen to close", voice::isFinishing);
        assertEquals("报备成功", lastToast());
        assertEquals(before + 1, reports().size());
        assertEquals("吴静 椰林花园", reports().get(0).get("customer_name").getAsString() + " " + reports().get(0).get("realty_name").getAsString());
    }

    /** The phone's contacts: one person. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
            // The number has spaces; the rewards test expects the saved customer phone without
            // them.
            c.addRow(new Object[] {"陈晨", "137 0000 0012"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type; the writing methods below change nothing and report nothing done.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /**
     * The older report form, from a house of the rewards page: a second house picked, the customer
     * added from the phone's contacts on the customer picker, a report for each house, and the
     * quick report then counts both houses.
     */
    @Test
    public void reportFromRewardsWithAChosenCustomer() {
        BelvoviaMainActivity main = signIn();
        // the promotions come back before the banners, which a pull then shows
        server.answerAfter("/rs/promotion/getPromotionBanners", "/rs/promotion/getPromotionInfos");
        click(main, R.id.one);
        // The home icons come from a server reply, so the test waits until the promotionShare icon
        // exists before clicking it.
        waitFor("the home icons", () -> ReferralTest.icon(main.getWindow().getDecorView(), "promotionShare") != null);
        ReferralTest.icon(main.getWindow().getDecorView(), "promotionShare").performClick();
        IndexRewardActivity rewards = next(main, IndexRewardActivity.class);
        // The banner pager; its adapter stays null until the banner reply is in.
        android.support.v4.view.ViewPager banners = rewards.findViewById(R.id.viewflow);
        awaitReplies();
        // The pull sends the requests again, and the banners now come back after the promotions as
        // the line above arranges.
        pullToRefresh(rewards.findViewById(R.id.reward_listview));
        waitFor("the banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
        // the first banner: the first house's promotion
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        RealtyDetailActivity house = next(rewards, RealtyDetailActivity.class);
        waitFor("the house", () -> shown(house.getWindow().getDecorView()).contains("海景湾一号"));
        awaitReplies();
        // The report button must accept clicks before the test uses it.
        assertTrue(house.findViewById(R.id.baobei_create).isClickable());
        click(house, R.id.baobei_create);
        RealtyBaoBeiCreateActivity form = next(house, RealtyBaoBeiCreateActivity.class);
        awaitReplies();
        assertEquals("海景湾一号", text(form, R.id.txtview_realty_name));

        click(form, R.id.realty_name_linearlayout);
        RealtyMoreActivity more = next(form, RealtyMoreActivity.class);
        waitFor("the houses", () -> shown(more.findViewById(R.id.realty_more_list_view)).contains("椰林花园"));
        // Picks a second house in the chooser, which the form then shows beside the first.
        click(row(more, R.id.realty_more_list_view, "椰林花园"), R.id.customerKey);
        click(more, R.id.realty_more_choose_text);
        // back closes the chooser and returns to the form, delivering the choice.
        back(more, form);
        // Both houses are joined by a comma, in the order chosen.
        assertEquals("海景湾一号,椰林花园", text(form, R.id.txtview_realty_name));

        // the customer picker (the form renumbers it 1000, the first of its customer rows):
        // top right, 添加客户, 从通讯录添加, the contact, 保存, and the picker lists the new customer
        click(form, 1000);
        CustomerChosenListActivity chosen = next(form, CustomerChosenListActivity.class);
        // Must be registered before the contacts screen queries the contacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        click(chosen, R.id.top_right_text);
        // The top-right button opens a popup window, not a dialog; its item opens the add dialog.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "添加客户");
        tap(latestDialog().getWindow().getDecorView(), "从通讯录添加");
        CustomerFromPhoneListActivity contacts = next(chosen, CustomerFromPhoneListActivity.class);
        tap(contacts.getWindow().getDecorView(), "陈晨");
        CustomerNewActivity add = next(contacts, CustomerNewActivity.class);
        click(add, R.id.top_right_button);
        // Saving closes the add screen, and the picker must then list the customer, which needs
        // the save's reply.
        waitFor("the new customer", () -> add.isFinishing() && shown(chosen.getWindow().getDecorView()).contains("陈晨"));
        tap(chosen.getWindow().getDecorView(), "陈晨");
        // Choosing the customer and going back fills the form's customer name.
        back(chosen, form);
        assertEquals("陈晨", text(form, R.id.customer_name));
        int before = reports().size();
        click(form, R.id.top_right_button);
        waitFor("the form to close", form::isFinishing);
        assertEquals("报备成功", lastToast());
        // One report for each of the two houses.
        assertEquals(before + 2, reports().size());
        // The spaces of the contact's number are gone in the stored phone.
        assertEquals("陈晨 13700000012", reports().get(0).get("customer_name").getAsString() + " "
                + reports().get(0).get("customer_phone").getAsString());

        click(main, R.id.fab_upload);
        FastBaobeiActivity fast = next(main, FastBaobeiActivity.class);
        // Each house's row shows its report count; the two reports above give each house one.
        assertEquals("报备量1", text(row(fast, R.id.fast_listview, "海景湾一号"), R.id.num));
        assertEquals("报备量1", text(row(fast, R.id.fast_listview, "椰林花园"), R.id.num));
    }

    /** 管理 tapped on the custom report forms before they have come back: they come in edit mode. */
    @Test
    public void customReportManagedBeforeTheFormsCome() {
        // The custom reports are a manager's screen, so this test signs in as a manager.
        BelvoviaMainActivity main = managerSignIn("13900000004", "周分销");
        userPause();
        // the forms' first reply waits (for itself) five seconds
        server.answerAfter("/rs/manager/madeReportForms/myReportForms", "/rs/manager/madeReportForms/myReportForms");
        tap(main.getWindow().getDecorView(), "定制报表");
        CustomReportActivity forms = next(main, CustomReportActivity.class);
        // Tapped at once, while the forms' reply is still held back.
        click(forms, R.id.guanli);
        waitFor("the forms", () -> shown(forms.findViewById(R.id.grid_view)).contains("报备日报"));
        android.widget.GridView inUse = forms.findViewById(R.id.grid_view);
        // Builds the first in-use cell from the adapter; its remove mark (jian) visible means the
        // grid came up in edit mode.
        assertEquals(View.VISIBLE, inUse.getAdapter().getView(0, null, inUse).findViewById(R.id.jian).getVisibility());
    }

    /** The brand's custom report forms (manager side, 定制报表): the kinds chosen are saved; the preview screen opens. */
    @Test
    public void customReportFormsAndPreview() {
        // a distributor's admin (the forms are for admin types 3 and 4)
        BelvoviaMainActivity main = managerSignIn("13900000004", "周分销");
        userPause();
        tap(main.getWindow().getDecorView(), "定制报表");
        CustomReportActivity forms = next(main, CustomReportActivity.class);
        // The saved kinds arrive from the server; any box checked means they are in.
        waitFor("the settings", () -> ((android.widget.CheckBox) forms.findViewById(R.id.quan1)).isChecked()
                || ((android.widget.CheckBox) forms.findViewById(R.id.quan2)).isChecked()
                || ((android.widget.CheckBox) forms.findViewById(R.id.quan3)).isChecked());
        // the forms in use, and those that can be added
        assertEquals("报备日报\n", shown(forms.findViewById(R.id.grid_view)));
        assertEquals("成交周报\n", shown(forms.findViewById(R.id.grid_view1)));
        // leave the daily report alone: the last kind can't be cleared
        for (int id : new int[] {R.id.quan2, R.id.quan3}) {
            if (((android.widget.CheckBox) forms.findViewById(id)).isChecked()) {
                click(forms, id == R.id.quan2 ? R.id.zhoubao : R.id.yuebao);
            }
        }
        // Turns daily on if it was off, so exactly daily remains.
        if (!((android.widget.CheckBox) forms.findViewById(R.id.quan1)).isChecked()) {
            click(forms, R.id.ribao);
        }
        // Clearing the last chosen kind is refused with a toast.
        click(forms, R.id.ribao);
        assertEquals("请至少选择一项", lastToast());
        // Daily and monthly are now chosen, weekly is not.
        click(forms, R.id.yuebao);
        click(forms, R.id.baocun);
        waitFor("the save", () -> "保存成功".equals(lastToast()));
        com.google.gson.JsonObject set = server.getStore().byId("brands", "2").getAsJsonObject("reportForms");
        // With daily and monthly chosen, the saved types read "0,2".
        assertEquals("0,2", set.get("reportFormsType").getAsString());

        // the preview opens on this month up to today
        click(forms, R.id.yulan);
        com.belvovia.activity.ReportPreviewActivity preview = next(forms, com.belvovia.activity.ReportPreviewActivity.class);
        assertEquals("报表预览", text(preview, R.id.top_view_text));
        // Today in the format the preview's period uses.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The end of the period shows today as a hint.
        waitFor("the period", () -> today.equals(String.valueOf(((android.widget.TextView) preview.findViewById(R.id.time1)).getHint())));
        // The first eight characters (year, dash, month, dash) plus 01: the first of this month.
        assertEquals(today.substring(0, 8) + "01", String.valueOf(((android.widget.TextView) preview.findViewById(R.id.time)).getHint()));

        // binding WeChat: the two qr codes are the server's pictures
        click(forms, R.id.bangdingwx);
        com.belvovia.activity.BindingWechat binding = next(forms, com.belvovia.activity.BindingWechat.class);
        for (int id : new int[] {R.id.guanzhu, R.id.erweima}) {
            android.widget.ImageView code = binding.findViewById(id);
            // Each code must have a drawable other than the default image, which shows the
            // server's picture has loaded.
            waitFor("a qr code", () -> code.getDrawable() != null
                    && org.robolectric.Shadows.shadowOf(code.getDrawable()).getCreatedFromResId() != R.drawable.default_image);
        }
    }
}
