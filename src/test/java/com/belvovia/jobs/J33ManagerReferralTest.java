package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.telsavan.manager.activity.ManagerLinkageActivity;
import com.telsavan.manager.activity.ManagerLinkageDetailsActivity;
import com.telsavan.manager.activity.ManagerReferralActivity;
import com.telsavan.manager.activity.ManagerReferralDetailsActivity;
import com.telsavan.manager.activity.ManagerTuiJianaSHctivity;
import com.telsavan.manager.activity.ManagerWtTuiJianActivity;

import org.junit.Test;

/** J33: overseas recommendations audited by the manager, referrals and linkages with their progress. */
public class J33ManagerReferralTest extends ManagerSide {

    @Test
    public void recommendationFoundValidWaitsForAssignment() throws Exception {
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "推荐");
        ManagerWtTuiJianActivity recs = next(main, ManagerWtTuiJianActivity.class);
        waitFor("the recommendations", () -> shown(recs.findViewById(R.id.list_view)).contains("冯刚"));
        assertTrue(shown(rowWith(recs.findViewById(R.id.list_view), "冯刚")).contains("待审核"));
        click(rowWith(recs.findViewById(R.id.list_view), "冯刚"), R.id.layout_shenhe_buton);
        ManagerTuiJianaSHctivity audit = next(recs, ManagerTuiJianaSHctivity.class);
        click(audit, R.id.radioNo);
        click(audit, R.id.top_right_button);
        assertEquals("无效时必须填写审批说明", lastToast());
        click(audit, R.id.radioOK);
        click(audit, R.id.top_right_button);
        waitFor("the audit", audit::isFinishing);
        assertEquals("审批成功", lastToast());
        assertEquals("3", server.getStore().byId("abroad_filings", "1").get("status").getAsString());
        back(audit, recs);
        waitFor("the list again", () -> shown(rowWith(recs.findViewById(R.id.list_view), "冯刚")).contains("待分配"));
    }

    @Test
    public void referralAndLinkageShowTheirProgress() throws Exception {
        BelvoviaMainActivity main = managerSignIn();
        tile(main, "转介");
        ManagerReferralActivity refs = next(main, ManagerReferralActivity.class);
        waitFor("the referrals", () -> shown(page(refs)).contains("罗斌"));
        click(rowWith(page(refs).findViewById(R.id.referral_listview), "罗斌"), R.id.referral_details);
        ManagerReferralDetailsActivity referral = next(refs, ManagerReferralDetailsActivity.class);
        waitFor("its progress", () -> shown(referral.getWindow().getDecorView()).contains("(当前状态：转出机构审核)"));
        assertTrue(shown(referral.getWindow().getDecorView()).contains("发送转介客户"));
        referral.finish();
        refs.finish();

        later();
        tile(main, "联动");
        ManagerLinkageActivity links = next(main, ManagerLinkageActivity.class);
        waitFor("the linkages", () -> shown(page(links)).contains("宋佳"));
        rowWith(page(links).findViewById(R.id.linkage_listview), "宋佳").performClick();
        Activity linkage = next(links, ManagerLinkageDetailsActivity.class);
        waitFor("its progress", () -> shown(linkage.getWindow().getDecorView()).contains("(当前状态：接收审核)"));
        assertTrue(shown(linkage.getWindow().getDecorView()).contains("发起联动"));
    }
}
