/*
 * Follows a distribution-company manager through two areas: the staff list, with each member's
 * served companies and visit history, and the settings path to the company's contracts and the
 * contract form. Both tests sign in as the same account, step from activity to activity with
 * next(), and compare the view text with the test server's store. The store checks include the
 * writes the app makes when a company's status is flipped or a contract is saved. The contract
 * test counts on the store already holding a contract out for signing, which makes the form's
 * first submit show a warning while the form stays open to be filled.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.google.gson.JsonObject;
import com.telsavan.manager.activity.ManagerDistributionActivity;
import com.telsavan.manager.activity.ManagerDistributionHistoryActivity;
import com.telsavan.manager.activity.ManagerDistributionServeOrganizeListActivity;
import com.telsavan.manager.activity.ManagerSetingActivity;
import com.telsavan.manager.activity.distributionContent.ManagerContentListActivity;
import com.telsavan.manager.activity.distributionContent.ManagerGetContentInfoActivity;

import org.junit.Test;

/** A distribution company's staff, the companies they look after and their visits; its contract. */
public class ManagerDistributionTest extends ManagerSide {

    @Test
    public void staffTheirCompaniesAndVisits() {
        BelvoviaMainActivity main = managerSignIn("13900000004", "周分销");
        tile(main, "分销用户");
        ManagerDistributionActivity staff = next(main, ManagerDistributionActivity.class);
        waitFor("the staff", () -> shown(staff.findViewById(R.id.listDistribution)).contains("钱主管"));
        View row = rowWith(staff.findViewById(R.id.listDistribution), "钱主管");
        // how many companies each looks after
        assertEquals("1", text(row, R.id.tvServeNum));
        // The jigou button on the staff row opens the companies this member serves; the count of 1
        // above has to match the single company listed there.
        click(row, R.id.jigou);
        Activity companies = next(staff, ManagerDistributionServeOrganizeListActivity.class);
        waitFor("the companies", () -> shown(companies).contains("家园房产"));
        assertTrue(shown(companies).contains("共计1个分销机构"));
        // its status as the app shows and sends it: a 注销 company is put back 在营
        click(rowWith(companies.findViewById(R.id.listServeOrganize), "家园房产"), R.id.tvBusiness);
        // In the joined row text, the phone and then the new status each end with a newline, so
        // the match pins the status field itself.
        waitFor("the new status", () -> shown(rowWith(companies.findViewById(R.id.listServeOrganize), "家园房产")).contains("13900000002\n在营\n"));
        // Reading the store as well shows the status change was sent to the server, not only
        // redrawn in the row.
        assertEquals("在营", server.getStore().byId("brands", "3").get("businessStatus").getAsString());

        // The staff row is still held from the staff activity, so clicking it opens the visits
        // without going back first.
        click(row, R.id.comehere);
        Activity visits = next(staff, ManagerDistributionHistoryActivity.class);
        waitFor("the visits", () -> shown(visits).contains("例行拜访"));
        // her own visits only (not another's training), to the one company she looks after
        assertFalse(shown(visits).contains("培训"));
        // With visits to the only company this member serves, the day's attendance reads 100%.
        assertEquals("今日出勤率100%", text(visits, R.id.daycount));
    }

    @Test
    public void contractListedAndItsContentShown() {
        BelvoviaMainActivity main = managerSignIn("13900000004", "周分销");
        click(main, R.id.shezhi);
        ManagerSetingActivity set = next(main, ManagerSetingActivity.class);
        waitFor("the settings", () -> "周分销".equals(text(set, R.id.name)));
        click(set, R.id.companyinfo);
        CompanyInfoActivity info = next(set, CompanyInfoActivity.class);
        waitFor("the company", () -> "安居地产".equals(text(info, R.id.companyname)));
        // Both buttons live on the company info screen; the contract list stays open on top, so
        // next() is taken from info again for the content screen.
        click(info, R.id.get_contentdetail);
        ManagerContentListActivity contracts = next(info, ManagerContentListActivity.class);
        waitFor("the contracts", () -> shown(contracts).contains("分销合作协议"));
        assertTrue(shown(contracts).contains("签署中"));

        click(info, R.id.get_content);
        ManagerGetContentInfoActivity content = next(info, ManagerGetContentInfoActivity.class);
        waitFor("the contract's content", () -> shown(content).contains("海景置业有限公司"));
        assertTrue(shown(content).contains("安居地产经纪有限公司"));

        // a new contract from this one: the form goes on (telling of the one out for signing), the saved one can be signed
        page(content).findViewById(R.id.next).performClick();
        // This warning comes from the contract already out for signing; the form stays on the page
        // so its fields can still be filled.
        assertEquals("已存在发起未完成的合同!", lastToast());
        View form = page(content);
        String[][] fields = {{"duijie_name", "孙对接"}, {"duijie_mobile", "13900000011"}, {"duijie_em", "dj@example.com"},
                {"signed_name", "钱主管"}, {"signed_num", "460200199001011231"}, {"signed_mobile", "13900000001"}};
        // Each field's id is looked up by its resource name at run time, and the matching text is
        // set on it.
        for (String[] f : fields) {
            ((TextView) form.findViewById(content.getResources().getIdentifier(f[0], "id", content.getPackageName()))).setText(f[1]);
        }
        // an ID number with a wrong check digit is refused, the real one goes on
        form.findViewById(R.id.next).performClick();
        // The first ID number's last digit fails the check, so the form refuses it before saving;
        // only the final digit changes for the second try.
        assertEquals("请填写正确的身份证号码", lastToast());
        ((TextView) form.findViewById(R.id.signed_num)).setText("460200199001011236");
        form.findViewById(R.id.next).performClick();
        // getContractsSn stays null until the save reply arrives, so it marks the save's end, and
        // its value then finds the stored contract.
        waitFor("the saved contract", () -> content.getContractsSn() != null);
        JsonObject saved = server.getStore().find("contracts", "sn", content.getContractsSn());
        // brandId is printed as raw JSON, so a numeric 2 shows as 2; the new contract's status
        // must be "0" and the contact name must match the form.
        assertEquals("2 0 孙对接", saved.get("brandId") + " " + saved.get("status").getAsString() + " " + saved.get("duijieName").getAsString());
        // After the save, the screen's url points at the article view page whose path ends in
        // 1.jhtml.
        assertTrue(content.getUrl().endsWith("/rs/article/view/1.jhtml"));
    }
}
