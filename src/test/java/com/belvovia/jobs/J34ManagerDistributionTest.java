package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.telsavan.manager.activity.ManagerDistributionActivity;
import com.telsavan.manager.activity.ManagerDistributionHistoryActivity;
import com.telsavan.manager.activity.ManagerDistributionServeOrganizeListActivity;
import com.telsavan.manager.activity.ManagerSetingActivity;
import com.telsavan.manager.activity.distributionContent.ManagerContentListActivity;
import com.telsavan.manager.activity.distributionContent.ManagerGetContentInfoActivity;

import org.junit.Test;

/** J34: a distribution company's staff, the companies they look after and their visits; its contract. */
public class J34ManagerDistributionTest extends ManagerSide {

    private static String all(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    @Test
    public void staffTheirCompaniesAndVisits() {
        BelvoviaMainActivity main = managerSignIn("13900000004", "周分销");
        tile(main, "分销用户");
        ManagerDistributionActivity staff = next(main, ManagerDistributionActivity.class);
        waitFor("the staff", () -> shown(staff.findViewById(R.id.listDistribution)).contains("钱主管"));
        View row = rowWith(staff.findViewById(R.id.listDistribution), "钱主管");
        // how many companies each looks after
        assertEquals("1", text(row, R.id.tvServeNum));
        click(row, R.id.jigou);
        Activity companies = next(staff, ManagerDistributionServeOrganizeListActivity.class);
        waitFor("the companies", () -> all(companies).contains("家园房产"));
        assertTrue(all(companies).contains("共计1个分销机构"));

        click(row, R.id.comehere);
        Activity visits = next(staff, ManagerDistributionHistoryActivity.class);
        waitFor("the visits", () -> all(visits).contains("例行拜访"));
        // one of the three companies visited today
        assertEquals("今日出勤率33%", text(visits, R.id.daycount));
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
        click(info, R.id.get_contentdetail);
        ManagerContentListActivity contracts = next(info, ManagerContentListActivity.class);
        waitFor("the contracts", () -> all(contracts).contains("分销合作协议"));
        assertTrue(all(contracts).contains("签署中"));

        click(info, R.id.get_content);
        ManagerGetContentInfoActivity content = next(info, ManagerGetContentInfoActivity.class);
        waitFor("the contract's content", () -> all(content).contains("海景置业有限公司"));
        assertTrue(all(content).contains("安居地产经纪有限公司"));
    }
}
