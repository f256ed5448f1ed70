package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.company.CommitCompanyInfoActivity;
import com.belvovia.activity.company.CompanyCheckStatusActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A manager signs in on the app's login screen and gets the manager home on the "me" tab. */
public class ManagerHomeTest extends ManagerSide {

    @Test
    public void managerSignsInToTheManagerHome() {
        BelvoviaMainActivity main = managerSignIn();
        assertEquals("电话：13900000000", text(main, R.id.tel));
        assertEquals("归属机构：海景置业", text(main, R.id.brand));
        assertEquals("平台管理员", text(main, R.id.managertype));
        assertEquals("已认证>", text(main, R.id.txtstatus));
        String sid = RuntimeEnvironment.getApplication().getSharedPreferences("managerInfo", Context.MODE_PRIVATE)
                .getString("sid", "");
        JsonObject session = server.getStore().session(sid);
        assertEquals("manager", session.get("kind").getAsString());
        String tiles = shown(main.findViewById(R.id.grid_view));
        // a verified developer's manager gets the audit tiles, with what waits for them
        assertTrue(tiles, tiles.startsWith("报备\n2\n带看\n1\n成交\n1\n"));
        // the referrals in an audit stage and the brand's promotions
        assertTrue(tiles, tiles.contains("转介\n2\n") && tiles.contains("促销\n2\n"));
    }

    /** A manager of a company whose certification was refused: the default tiles, and 待认证 opens the certification's state. */
    @Test
    public void unverifiedCompanyGetsOnlyTheDefaultTiles() {
        BelvoviaMainActivity main = managerSignIn("13900000002", "孙店长");
        assertEquals("待认证>", text(main, R.id.txtstatus));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bandstatus).getVisibility());
        String tiles = shown(main.findViewById(R.id.grid_view));
        assertTrue(tiles, tiles.startsWith("联动\n"));
        tile(main, "联动");
        assertEquals("未开通功能，请先认证", lastToast());
        click(main, R.id.qurenzheng);
        CompanyCheckStatusActivity state = next(main, CompanyCheckStatusActivity.class);
        waitFor("the refusal", () -> "资格审核不通过".equals(text(state, R.id.status)));
        // 重新提交 the papers sent: the state then reads as in review
        click(state, R.id.btn);
        CommitCompanyInfoActivity form = next(state, CommitCompanyInfoActivity.class);
        waitFor("the papers sent", () -> "海口市龙华区滨海大道5号".equals(text(form, R.id.other_address)));
        // the form checks itself each second before it lets the user submit
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(form, R.id.tijiaobaobei);
        waitFor("the papers saved", form::isFinishing);
        CompanyCheckStatusActivity sent = next(form, CompanyCheckStatusActivity.class);
        waitFor("the review", () -> "资格审核中".equals(text(sent, R.id.status)));
    }
}
