/*
 * Checks the agent's wallet and withdrawal and the manager side's brokerage settlement, reading
 * balances, statuses and account counts back from the server's store after each action. Agent
 * tests start from signIn; manager tests start from managerSignIn and the "佣金结算" tile, then reach
 * each screen with next from the one that started it. Forms are checked for two kinds of refusal:
 * ones the form raises itself, whose toast is asserted with no waiting, and ones from the server,
 * whose toast is awaited. After each refusal the store is shown to be unchanged. Statements
 * inserted for one test are removed in a finally block.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.MyYongJinActivity;
import com.belvovia.activity.MyYongJinWithdrawActivity;
import com.belvovia.activity.yongjin.AddBankCountActivity;
import com.belvovia.activity.yongjin.BankChooseListActivity;
import com.belvovia.activity.yongjin.BrokerageChargesMainActivity;
import com.belvovia.activity.yongjin.PayBrokerageChargesActivity;
import com.belvovia.activity.yongjin.PayBrokerageChargesDetailActivity;
import com.belvovia.activity.yongjin.UploadInvoiceActivity;
import com.belvovia.activity.yongjin.WaitBrokerageChargesActivity;
import com.belvovia.activity.yongjin.allfrag.AduitDealActivity;
import com.belvovia.activity.yongjin.allfrag.NoPassDetailActivity;
import com.belvovia.activity.yongjin.allfrag.WaitUploadTicketDetail;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** Commissions and withdrawal. */
public class CommissionTest extends AppTest {

    private static String balance() {
        // The balance is read from the agent's user record, found by phone, as the stored text
        // with two decimals, e.g. "3680.00".
        return server.getStore().find("users", "phone", "13800000000").get("amount").getAsString();
    }

    /** The wallet from the "me" tab: the balance and each commission. */
    @Test
    public void walletShowsBalanceAndCommissions() {
        BelvoviaMainActivity main = signIn();
        click(main, R.id.qianbao);
        MyYongJinActivity wallet = next(main, MyYongJinActivity.class);
        // The screen groups the stored 3680.00 with a comma and drops the decimals: "¥3,680".
        waitFor("the balance", () -> "¥3,680".equals(text(wallet, R.id.yongjin_amount)));
        String seen = shown(wallet.findViewById(R.id.yongjin_listview));
        // Each commission row shows its house, a signed amount and its kind; one row is a deal fee
        // and one a viewing fee.
        assertTrue(seen, seen.contains("椰林花园") && seen.contains("+39,000") && seen.contains("成交费"));
        assertTrue(seen, seen.contains("海景湾一号") && seen.contains("+500") && seen.contains("带看费"));
    }

    /**
     * The withdrawal form (nothing in the app opens it now; its caller hands it the balance): an
     * amount above the balance is refused before sending, a code from the agent's phone lets one go.
     */
    @Test
    public void withdrawalWithinTheBalance() {
        signIn();
        // The form is started directly with its balance extra, 3680.0, which its tip line shows as
        // "3,680".
        MyYongJinWithdrawActivity form = start(MyYongJinWithdrawActivity.class, new Intent().putExtra("balance", 3680.0));
        assertEquals("您当前可提取的额度为：3,680元", text(form, R.id.txt_tips));
        assertEquals("6222020200112233445", text(form, R.id.account));
        click(form, R.id.send_msg_code);
        waitFor("the code", () -> "验证码已发送".equals(lastToast()));
        // The real code is taken from the store for the agent's phone, so later steps can type the
        // right code or one that surely differs.
        String code = server.getStore().smsCode("13800000000");

        type(form, R.id.cashWithdrawal, "5000");
        type(form, R.id.msg_code, code);
        click(form, R.id.save);
        // 5000 is above the 3,680 balance, and the form refuses it before any request; the toast
        // is there at once, with no wait.
        assertEquals("提取金额不能大于您的余额：3,680", lastToast());
        awaitReplies();
        // The balance still reads "3680.00" after the pending replies are in, so nothing reached
        // the server.
        assertEquals("3680.00", balance());

        type(form, R.id.cashWithdrawal, "680");
        // The wrong code is chosen to differ from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        type(form, R.id.msg_code, code.equals("000000") ? "111111" : "000000");
        click(form, R.id.save);
        waitFor("the server's refusal", () -> "验证码错误".equals(lastToast()));
        assertEquals("3680.00", balance());

        type(form, R.id.msg_code, code);
        click(form, R.id.save);
        waitFor("the form to close", form::isFinishing);
        assertEquals("提现成功", lastToast());
        // 3680.00 − 680 = 3000.00, the stored balance after the accepted withdrawal.
        assertEquals("3000.00", balance());
    }

    /** The brand's brokerage (manager side, 佣金结算): the totals, then a bank account added for the payments. */
    @Test
    public void brokerageTotalsAndABankAccount() {
        BelvoviaMainActivity main = managerSignIn();
        userPause();
        // The tile is tapped by its text on the manager's home.
        tap(main.getWindow().getDecorView(), "佣金结算");
        BrokerageChargesMainActivity brokerage = next(main, BrokerageChargesMainActivity.class);
        waitFor("the totals and the statements", () -> shown(brokerage.getWindow().getDecorView()).contains("96,000.00")
                && shown(brokerage.getWindow().getDecorView()).contains("3-1801"));
        String seen = shown(brokerage.getWindow().getDecorView());
        // The three totals fit as 96,000.00 paid plus 78,000.00 unpaid, which makes 174,000.00.
        assertTrue(seen, seen.contains("174,000.00") && seen.contains("78,000.00") && seen.contains("3-1801"));
        // the settled statement shows its state (its invoice sent: 审核中)
        assertTrue(seen, seen.contains("待结佣金:  ¥ 0.00\n审核中\n"));

        click(brokerage, R.id.daijie);
        WaitBrokerageChargesActivity unpaid = next(brokerage, WaitBrokerageChargesActivity.class);
        // The unpaid list shows the same 78,000.00 as the total and holds statement 3-1801.
        waitFor("the unpaid commissions", () -> shown(unpaid.getWindow().getDecorView()).contains("待结佣金:  ¥ 78,000.00"));
        assertTrue(shown(unpaid.getWindow().getDecorView()).contains("3-1801"));
        // The paid list is opened from the brokerage screen too, not from the unpaid list.
        click(brokerage, R.id.yijie);
        PayBrokerageChargesActivity paid = next(brokerage, PayBrokerageChargesActivity.class);
        waitFor("the paid commissions", () -> shown(paid.getWindow().getDecorView()).contains("已结佣金:  ¥ 96,000.00"));
        assertTrue(shown(paid.getWindow().getDecorView()).contains("1-2201"));
        // the settled statement's deal
        tap(paid.getWindow().getDecorView(), "房号:  1-2201");
        PayBrokerageChargesDetailActivity deal = next(paid, PayBrokerageChargesDetailActivity.class);
        waitFor("the deal", () -> shown(deal.getWindow().getDecorView()).contains("BB20240008"));
        assertTrue(shown(deal.getWindow().getDecorView()).contains("吴昊"));

        userPause();
        click(brokerage, R.id.zhanghu);
        BankChooseListActivity banks = next(brokerage, BankChooseListActivity.class);
        awaitReplies();
        // The count of accounts is taken first, so the refusal below can be shown to have stored
        // nothing.
        int before = server.getStore().all("bank_accounts").size();
        click(banks, R.id.addbtn);
        AddBankCountActivity add = next(banks, AddBankCountActivity.class);
        click(add, R.id.btn);
        // An empty account name is refused by the form itself, before any request.
        assertEquals("开户名称不能为空", lastToast());
        type(add, R.id.mingcheng, "海景置业有限公司");
        // A short, dashed number passes the form but is refused by the server, and the count stays
        // as it was.
        type(add, R.id.zhanghu, "6222-0202");
        type(add, R.id.yinhang, "建设银行三亚分行");
        click(add, R.id.btn);
        waitFor("the server's refusal", () -> "银行卡号格式不正确".equals(lastToast()));
        assertEquals(before, server.getStore().all("bank_accounts").size());

        type(add, R.id.zhanghu, "6217000012345678901");
        click(add, R.id.btn);
        waitFor("the form to close", add::isFinishing);
        assertEquals("添加成功", lastToast());
        // Going back to the bank list must bring the new account into its rows.
        back(add, banks);
        waitFor("the new account", () -> shown(banks.getWindow().getDecorView()).contains("6217000012345678901"));
        assertTrue(shown(banks.getWindow().getDecorView()).contains("建设银行三亚分行"));
    }

    /** A statement under review and one refused, neither with an invoice yet: each opens on its deal. */
    @Test
    public void statementsWithoutAnInvoiceOpen() {
        // Two copies of statement 1 lose their invoices; status 2 gets room "5-0602" and status 3
        // gets "5-0603", the status being the room's last digit.
        for (int status = 2; status <= 3; status++) {
            JsonObject s = server.getStore().byId("commissions", "1").deepCopy();
            s.remove("invoices");
            s.addProperty("roomNo", "5-060" + status);
            s.addProperty("statusList", status);
            server.getStore().insert("commissions", s);
        }
        try {
            BelvoviaMainActivity main = managerSignIn();
            userPause();
            tap(main.getWindow().getDecorView(), "佣金结算");
            BrokerageChargesMainActivity brokerage = next(main, BrokerageChargesMainActivity.class);
            waitFor("the statements", () -> shown(brokerage.getWindow().getDecorView()).contains("房号:  5-0603"));
            userPause();
            // A statement of status 2 opens the review screen, one of status 3 the refused-deal
            // screen.
            tap(brokerage.getWindow().getDecorView(), "房号:  5-0602");
            AduitDealActivity review = next(brokerage, AduitDealActivity.class);
            waitFor("the deal", () -> shown(review.getWindow().getDecorView()).contains("成交项目信息：椰林花园/5-0602"));
            userPause();
            // The second statement is tapped on the brokerage screen, which is still open under
            // the review screen.
            tap(brokerage.getWindow().getDecorView(), "房号:  5-0603");
            NoPassDetailActivity refused = next(brokerage, NoPassDetailActivity.class);
            waitFor("the deal", () -> shown(refused.getWindow().getDecorView()).contains("成交项目信息：椰林花园/5-0603"));
        } finally {
            server.getStore().remove("commissions", "roomNo", "5-0602");
            // Removing by room number undoes both inserts even when the test fails.
            server.getStore().remove("commissions", "roomNo", "5-0603");
        }
    }

    /** A statement waiting for its invoice: the picture picked from the gallery is uploaded and the statement goes to review. */
    @Test
    public void invoiceUploadedForReview() throws Exception {
        BelvoviaMainActivity main = managerSignIn();
        userPause();
        tap(main.getWindow().getDecorView(), "佣金结算");
        BrokerageChargesMainActivity brokerage = next(main, BrokerageChargesMainActivity.class);
        waitFor("the statements", () -> shown(brokerage.getWindow().getDecorView()).contains("房号:  3-1801"));
        // Statement 3-1801 starts in the state "待上传发票", the one whose detail screen offers the
        // upload.
        assertTrue(shown(brokerage.getWindow().getDecorView()).contains("待结佣金:  ¥ 78,000.00\n待上传发票\n"));
        userPause();
        tap(brokerage.getWindow().getDecorView(), "房号:  3-1801");
        WaitUploadTicketDetail statement = next(brokerage, WaitUploadTicketDetail.class);
        waitFor("the deal", () -> shown(statement.getWindow().getDecorView()).contains("成交项目信息："));
        // each word stands before the value it names, as the bank form stores them
        assertTrue(shown(statement.getWindow().getDecorView())
                .contains("开户名称：海景置业有限公司\n开户账号：6222020200998877665\n"));
        // The deal's number BB20240004 is on screen only after the title has been tapped.
        click(statement, R.id.title);
        assertTrue(shown(statement.getWindow().getDecorView()).contains("BB20240004"));
        userPause();
        click(statement, R.id.uploadtbn);
        UploadInvoiceActivity upload = next(statement, UploadInvoiceActivity.class);
        awaitReplies();
        // A 40 × 30 PNG in the upload screen's cache directory serves as the picture that the
        // gallery returns.
        File picture = new File(upload.getCacheDir(), "invoice.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        upload.onGallery();
        // onGallery starts an activity for a result; the test answers that start with RESULT_OK
        // and the file's Uri, as a gallery would.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        waitFor("the upload", () -> "发票上传成功".equals(lastToast()));
        userPause();
        click(upload, R.id.tijiao);
        waitFor("the invoice sent", upload::isFinishing);
        assertEquals("提交成功", lastToast());
        // After submission, statement 1 is at status 2, the status that opens on the review screen
        // in statementsWithoutAnInvoiceOpen.
        assertEquals(2, server.getStore().byId("commissions", "1").get("statusList").getAsInt());
    }
}
