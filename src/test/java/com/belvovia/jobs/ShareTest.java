/*
 * Tests the agent's sharing features: sharing a house with edited titles, the house poster and its
 * edits, the shares list with who viewed a house, and the agent's QR card with its houses. house()
 * leads from the houses tab to one house's page, and share() opens that page's share menu and
 * clicks one choice in it. The QR card tests start the card screen through qrCard, which arranges
 * the order of two server replies first. Results are checked on screens, in toasts and in the
 * server store.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.HouseShareActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.MySharedActivity;
import com.belvovia.activity.PoSterActivity;
import com.belvovia.activity.PoSterReplaceActivity;
import com.belvovia.activity.PosterEditActivity;
import com.belvovia.activity.ShareHouseActivity;
import com.belvovia.activity.qrcode.QrcodeActivity;
import com.belvovia.activity.qrcode.QrcodeEditActivity;
import com.belvovia.activity.qrcode.QrcodeRealtyChooseActivity;
import com.belvovia.activity.qrcode.QrodeRealtyActivity;
import com.belvovia.dao.ShareDAO;
import com.belvovia.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Share a house, make its poster, my shares and who saw them, my qr card. */
public class ShareTest extends AppTest {

    /** Signed in, the page of 海景湾一号. */
    private HousesmainActivity house() {
        // Signs in first, then uses the same route as the other overload.
        return house(signIn());
    }

    private HousesmainActivity house(BelvoviaMainActivity main) {
        awaitReplies();
        // Tab two lists the houses; the row is clicked once the reply has filled it.
        click(main, R.id.two);
        waitFor("the houses", () -> shown(main.findViewById(R.id.realty_listview)).contains("海景湾一号"));
        row(main, R.id.realty_listview, "海景湾一号").performClick();
        HousesmainActivity house = next(main, HousesmainActivity.class);
        // The page's name field is filled from a reply, so the page is returned only once it shows
        // the house.
        waitFor("the house", () -> "海景湾一号".equals(text(house, R.id.name)));
        return house;
    }

    /** The house's share menu, and the choice tapped in it. */
    private static void share(HousesmainActivity house, int choice) {
        click(house, R.id.realty_share);
        // The share menu is a dialog: the first showing dialog that holds the choice gets the
        // click.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(choice) != null) {
                d.findViewById(choice).performClick();
                idle();
                return;
            }
        }
        // No showing dialog held the choice.
        throw new AssertionError("no share menu");
    }

    @Test
    public void shareAHouseWithItsTitles() throws Exception {
        BelvoviaMainActivity main = signIn();
        HousesmainActivity house = house(main);
        share(house, R.id.scene_session);
        HouseShareActivity titles = next(house, HouseShareActivity.class);
        assertEquals("海景湾一号", text(titles, R.id.mainTitle));
        assertEquals("海景湾一号位于吉阳区，一线海景，配套齐全。", text(titles, R.id.deputyTitle));

        // A title of a single space counts as empty.
        type(titles, R.id.mainTitle, " ");
        click(titles, R.id.sure);
        assertEquals("主标题不能为空，请修改后再提交", lastToast());
        // the server's sensitive words stop a title
        type(titles, R.id.mainTitle, "海景湾一号 全城最便宜");
        // The click is repeated until the server's sensitive-word answer comes back as the toast.
        waitFor("the sensitive words", () -> {
            click(titles, R.id.sure);
            return "存在敏感字符:最便宜,请修改后再发布".equals(lastToast());
        });
        // A refused title keeps the screen open.
        assertFalse(titles.isFinishing());

        type(titles, R.id.mainTitle, "海景湾一号 现房发售");
        click(titles, R.id.sure);
        // handed to WeChat (the served SDK, not installed here), the screen closes
        waitFor("the share to go out", titles::isFinishing);
        // WeChat's answer that it went out, as WeChat delivers it: the share is reported, and kept among my shares
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A success code, written into the bundle as the SDK writes its responses.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The extras repeat those of a real SDK response; the checksum is computed from the same
        // content, SDK version and package given in the extras beside it.
        start(WXEntryActivity.class, new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin://sendresp")
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a("weixin://sendresp", 0x27000D00, "com.tencent.mm")));
        waitFor("the share reported", () -> "分享成功".equals(lastToast()));
        click(main, R.id.five);
        // The me tab's grid exists only once the tab is built.
        waitFor("the me tab", () -> main.findViewById(R.id.grid_view) != null);
        row(main, R.id.grid_view, "我的分享").performClick();
        MySharedActivity mine = next(main, MySharedActivity.class);
        waitFor("the share among mine", () -> shown(mine).contains("海景湾一号 现房发售"));

        // to Moments: the link shared (shareUrl and the share's key) opens the house's page
        share(house, R.id.scene_timeline);
        HouseShareActivity moments = next(house, HouseShareActivity.class);
        awaitReplies();
        click(moments, R.id.sure);
        waitFor("the share to go out", moments::isFinishing);
        // The share link is used as the failure message, so a failing run shows which address was
        // fetched.
        assertTrue(ShareDAO.shareUrl, ProfileTest.browse(ShareDAO.shareUrl).contains("<h2>海景湾一号</h2>"));
    }

    @Test
    public void posterCarriesTheHouseAndTheEdits() {
        HousesmainActivity house = house();
        share(house, R.id.zizhihaibao);
        PoSterActivity poster = next(house, PoSterActivity.class);
        WebView page = poster.findViewById(R.id.webview_webView);
        waitFor("a poster template", () -> shadowOf(page).getLastLoadedUrl() != null);
        // The poster screen first loads this template picture.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/img/poster-1-b.png"));
        // the template page has loaded: the poster gets the house's data
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // Backslashes escaping the data inside the script are removed before matching.
        String data = shadowOf(page).getLastEvaluatedJavascript().replace("\\", "");
        assertTrue(data, data.contains("海景湾一号") && data.contains("28000元/㎡") && data.contains("张伟"));

        click(poster, R.id.bianji);
        PosterEditActivity edit = next(poster, PosterEditActivity.class);
        waitFor("the house's facts", () -> "海景湾一号".equals(text(edit, R.id.lpname)));
        type(edit, R.id.name, "张 伟");
        click(edit, R.id.submit_edit_porter);
        // A space in the agent's name is refused.
        assertEquals("经纪人名字不能包含空格!", lastToast());
        type(edit, R.id.name, "张伟");
        type(edit, R.id.phone, "1380000");
        click(edit, R.id.submit_edit_porter);
        // A seven-digit phone is refused.
        assertEquals("请正确填写手机号!", lastToast());
        type(edit, R.id.phone, "13912345678");
        // 更换楼盘: the poster takes the other house, its facts and its QR code
        click(edit, R.id.changlp);
        PoSterReplaceActivity replace = next(edit, PoSterReplaceActivity.class);
        waitFor("the houses", () -> shown(replace.findViewById(R.id.realty_listview)).contains("椰林花园"));
        clickRow(replace, R.id.realty_listview, "椰林花园");
        back(replace, edit);
        // The chosen house's facts replace the first house's.
        waitFor("the other house's facts", () -> "椰林花园".equals(text(edit, R.id.lpname)));
        type(edit, R.id.lpjj, "18000元/㎡");
        click(edit, R.id.submit_edit_porter);
        back(edit, poster);
        // Called again after the edits, so the last script holds the edited price, the phone and
        // the new house's QR code.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        data = shadowOf(page).getLastEvaluatedJavascript().replace("\\", "");
        assertTrue(data, data.contains("18000元/㎡") && data.contains("13912345678") && data.contains("/img/qr-realty-2.png"));
    }

    @Test
    public void mySharesAndWhoSawThem() {
        BelvoviaMainActivity main = signIn();
        row(main, R.id.grid_view, "我的分享").performClick();
        MySharedActivity mine = next(main, MySharedActivity.class);
        waitFor("my shares", () -> shown(mine).contains("海景湾一号"));
        // A share title that must not be listed among this agent's shares.
        assertFalse(shown(mine).contains("三亚楼市本月成交量上涨"));

        HousesmainActivity house = house(main);
        // Opens the list of who viewed the house.
        click(house, R.id.guanzhu);
        ShareHouseActivity seen = next(house, ShareHouseActivity.class);
        waitFor("who saw the house", () -> shown(seen).contains("海边的风"));
        assertTrue(shown(seen).contains("椰子"));
    }

    @Test
    public void myQrCard() {
        signIn();
        awaitReplies();
        // no screen of the app opens the qr card: it is started as the system would
        QrcodeActivity card = qrCard();
        // The card has shown once its web view loaded an address.
        waitFor("the card", () -> shadowOf((WebView) card.findViewById(R.id.webview_webView)).getLastLoadedUrl() != null);
        click(card, R.id.bianji);
        QrcodeEditActivity edit = next(card, QrcodeEditActivity.class);
        // a first card is made from the agent's profile
        assertEquals("张伟", text(edit, R.id.name));
        assertEquals("13800000000", text(edit, R.id.tel));
        assertEquals("安居地产", text(edit, R.id.gs));
        type(edit, R.id.tel, "1234");
        click(edit, R.id.commit);
        // A four-digit phone is refused before saving.
        assertEquals("手机号格式错误", lastToast());
        type(edit, R.id.tel, "13912345678");
        type(edit, R.id.mark, "海景房专家");
        click(edit, R.id.commit);
        // Polls the store until member 1's card holds the new mark; the phone was saved with it.
        waitFor("the card saved", () -> {
            JsonObject q = server.getStore().find("member_qrcodes", "member_id", "1");
            return q != null && "海景房专家".equals(q.get("mark").getAsString());
        });
        assertEquals("13912345678", server.getStore().find("member_qrcodes", "member_id", "1").get("mobile").getAsString());
    }

    /**
     * My QR card screen. Its onResume asks for the card at once, and that reply reads the
     * templates that onCreate's request brings (a race in the screen): they come back first.
     */
    private QrcodeActivity qrCard() {
        // Must be set before the screen starts, since its first requests are sent as it starts.
        server.answerAfter("/rs/memberQrcode/createQrcode", "/rs/memberQrcode/getTemplates");
        return start(QrcodeActivity.class, new Intent());
    }

    /** The houses on my QR card, once the add tile shows. */
    private QrodeRealtyActivity housesOnMyCard() {
        signIn();
        awaitReplies();
        QrcodeActivity card = qrCard();
        click(card, R.id.showrealty);
        QrodeRealtyActivity mine = next(card, QrodeRealtyActivity.class);
        // The flow layout has a child once the card's houses, with the add tile, have been laid
        // out.
        waitFor("the add tile", () -> ((ViewGroup) mine.findViewById(R.id.id_flowlayout)).getChildCount() > 0);
        return mine;
    }

    @Test
    public void housesOnMyQrCard() {
        QrodeRealtyActivity mine = housesOnMyCard();
        // The house is not on the card before the test adds it.
        assertFalse(shown(mine).contains("椰林花园"));
        // the add tile opens the houses to choose from
        ViewGroup tiles = mine.findViewById(R.id.id_flowlayout);
        // The add tile is the last child of the flow layout.
        click(tiles.getChildAt(tiles.getChildCount() - 1), R.id.realtyimg);
        QrcodeRealtyChooseActivity choose = next(mine, QrcodeRealtyChooseActivity.class);
        waitFor("the houses", () -> shown(choose.findViewById(R.id.realty_more_list_view)).contains("椰林花园"));
        click(row(choose, R.id.realty_more_list_view, "椰林花园"), R.id.customerKey);
        click(choose, R.id.realty_more_choose_text);
        // Confirming the choice closes the chooser once it is saved.
        waitFor("the choice saved", choose::isFinishing);
        back(choose, mine);
        waitFor("the house on my card", () -> shown(mine).contains("椰林花园"));
        // Only the chosen house shows on the card afterwards.
        assertFalse(shown(mine).contains("海景湾一号"));
    }

    /** Backing out of the houses to choose from, with none chosen, leaves the add tile working. */
    @Test
    public void addTileAfterBackingOutOfTheChooser() {
        QrodeRealtyActivity mine = housesOnMyCard();
        ViewGroup tiles = mine.findViewById(R.id.id_flowlayout);
        click(tiles.getChildAt(tiles.getChildCount() - 1), R.id.realtyimg);
        QrcodeRealtyChooseActivity choose = next(mine, QrcodeRealtyChooseActivity.class);
        // nothing chosen: the button reads 取消 and closes the chooser
        assertEquals("取消", text(choose, R.id.realty_more_choose_text));
        click(choose, R.id.realty_more_choose_text);
        back(choose, mine);
        click(tiles.getChildAt(tiles.getChildCount() - 1), R.id.realtyimg);
        // next fails unless the add tile opened the chooser again.
        next(mine, QrcodeRealtyChooseActivity.class);
    }
}
