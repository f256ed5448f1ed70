package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.LinkageActivity;
import com.belvovia.activity.LinkageCreateActivity;
import com.belvovia.activity.LinkageDetailsActivity;
import com.belvovia.activity.mycustomer.AllCustomerListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** J16: linkage, a customer handed to another agent to serve together. */
public class J16LinkageTest extends AppTest {

    /** 我的联动 on the "me" tab, then 发起. */
    private LinkageCreateActivity createForm(BelvoviaMainActivity main, LinkageActivity[] list) {
        tap(main.getWindow().getDecorView(), "我的联动");
        list[0] = next(main, LinkageActivity.class);
        click(list[0], R.id.top_right_button);
        return next(list[0], LinkageCreateActivity.class);
    }

    @Test
    public void linkAKnownCustomer() {
        BelvoviaMainActivity main = signIn();
        LinkageActivity[] list = new LinkageActivity[1];
        LinkageCreateActivity form = createForm(main, list);
        // the customer from the agent's own list
        click(form, R.id.id_select_customer);
        AllCustomerListActivity customers = next(form, AllCustomerListActivity.class);
        waitFor("the customers", () -> shown(customers.findViewById(R.id.listView)).contains("陈静"));
        row(customers, R.id.listView, "陈静").performClick();
        assertTrue(customers.isFinishing());
        back(customers, form);
        assertEquals("陈静", text(form, R.id.id_name));
        assertEquals("13600000002", text(form, R.id.id_contact));

        int before = server.getStore().all("linkages").size();
        type(form, R.id.id_rmk, "请协助带看海景湾一号");
        click(form, R.id.submit_text);
        waitFor("the form to close", form::isFinishing);
        assertEquals("提交成功", lastToast());
        assertEquals(before + 1, server.getStore().all("linkages").size());
        JsonObject made = server.getStore().find("linkages", "mobile", "13600000002");
        assertEquals("陈静", made.get("customerName").getAsString());
        assertEquals("1", made.get("gender").getAsString());

        back(form, list[0]);
        waitFor("the linkage in the list", () -> shown(list[0].findViewById(R.id.linkage_listview)).contains("陈静"));
        row(list[0], R.id.linkage_listview, "陈静").performClick();
        LinkageDetailsActivity details = next(list[0], LinkageDetailsActivity.class);
        waitFor("the details", () -> shown(details.getWindow().getDecorView()).contains("请协助带看海景湾一号"));
        assertTrue(shown(details.getWindow().getDecorView()).contains("13600000002"));
    }

    @Test
    public void incompleteLinkageIsRefused() {
        LinkageCreateActivity form = createForm(signIn(), new LinkageActivity[1]);
        int before = server.getStore().all("linkages").size();
        click(form, R.id.submit_text);
        assertEquals("客户姓名不能为空", lastToast());
        type(form, R.id.id_name, "周敏");
        type(form, R.id.id_contact, "1370000");
        click(form, R.id.submit_text);
        assertEquals("请输入正确的11位手机号码", lastToast());
        type(form, R.id.id_contact, "13700000041");
        click(form, R.id.submit_text);
        assertEquals("备注不能为空", lastToast());
        awaitReplies();
        assertFalse(form.isFinishing());
        assertEquals(before, server.getStore().all("linkages").size());
    }
}
