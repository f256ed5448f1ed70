/*
 * Exercises the rental screens reached from the housekeeper hub that hub() returns. Each test
 * opens a screen from the hub with open, naming a text the screen is expected to show. It then
 * follows rows and buttons and checks either the shown text through all, or the records of the
 * test server read through server.getStore() and row. Every test starts its own hub, and they
 * share only that server.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvovia.R;
import com.veltetia.activity.AccountActivity;
import com.veltetia.activity.CollectionActivity;
import com.veltetia.activity.ContractDetelActivity;
import com.veltetia.activity.HistoryOrderListActivity;
import com.veltetia.activity.HouseStateActivity;
import com.veltetia.activity.HousekeeperActivity;
import com.veltetia.activity.MyContractActivity;
import com.veltetia.activity.MyHouseActivity;
import com.veltetia.activity.MyHouseBDActivity;
import com.veltetia.activity.MyKeyActivity;
import com.veltetia.activity.MyMessageActivity;
import com.veltetia.activity.MyTrustActivity;
import com.veltetia.activity.MykeyImageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The tenant's own house, its bills, contract and keys; trusts, collection, wallet, messages. */
public class MyHouseTest extends RentalTest {

    @Test
    public void myHouseBillsContractAndKeys() {
        HousekeeperActivity hub = hub();
        // "guess you like" lists the houses of the city only
        android.support.v7.widget.RecyclerView like = hub.findViewById(R.id.id_recyclerview_like);
        // The adapter may be set only after the data arrives, so the count is read once it exists.
        // The expected 4 ties this test to the houses the server holds for the city.
        waitFor("guess you like", () -> like.getAdapter() != null);
        assertEquals(4, like.getAdapter().getItemCount());
        MyHouseActivity houses = open(hub, R.id.layout_myhouse, MyHouseActivity.class, "海景两居整租");
        assertTrue(all(houses).contains("已出租 HT20240001"));
        tapRow(houses, R.id.list_my_contrac, "海景两居整租");
        HouseStateActivity state = next(houses, HouseStateActivity.class);
        // Both bills, one paid and one pending, must be on screen before the bill history is
        // opened.
        waitFor("its bills", () -> all(state).contains("9100.00 已支付") && all(state).contains("13500.00 待支付"));
        click(state, R.id.top_right_text1);
        HistoryOrderListActivity bills = next(state, HistoryOrderListActivity.class);
        waitFor("the bills", () -> all(bills).contains("第二期账单"));
        tapRow(bills, R.id.list, "第二期账单");
        MyHouseBDActivity bill = next(bills, MyHouseBDActivity.class);
        waitFor("the bill", () -> all(bill).contains("13500.00 待支付"));
        // The second bill's detail must show its own amount and not the first bill's 9100.00.
        assertFalse(all(bill).contains("9100"));

        MyContractActivity contracts = open(hub, R.id.myHetong, MyContractActivity.class, "海景两居整租");
        row(contracts, R.id.list_my_contrac, "海景两居整租").findViewById(R.id.text_pay).performClick();
        // The click does not start the contract screen at once, so the test polls until an
        // activity is queued before next takes it.
        waitFor("the contract", () -> shadowOf(contracts).peekNextStartedActivity() != null);
        ContractDetelActivity contract = next(contracts, ContractDetelActivity.class);
        waitFor("its terms", () -> all(contract).contains("HT20240001") && all(contract).contains("张强"));
        assertTrue(all(contract).contains("已支付"));

        MyKeyActivity keys = open(hub, R.id.key, MyKeyActivity.class, "海景两居 单元门");
        tapRow(keys, R.id.my_key_listview, "海景两居 大门");
        waitFor("the key", () -> shadowOf(keys).peekNextStartedActivity() != null);
        MykeyImageActivity key = next(keys, MykeyImageActivity.class);
        assertEquals("海景两居 大门", text(key, R.id.top_view_text));
    }

    @Test
    public void trustCollectionWalletAndMessages() {
        HousekeeperActivity hub = hub();
        MyTrustActivity trusts = open(hub, R.id.layout_mytrust, MyTrustActivity.class, "椰林小区");
        row(trusts, R.id.list_my_contrac, "椰林小区").findViewById(R.id.two2).performClick();
        // idle lets the confirmation dialog appear, so that its 是的 button can be found in the top
        // window.
        idle();
        find(topWindow(), "是的").performClick();
        // The wait ends only when no trust rows remain in the store, so the trust shown is
        // expected to be the only one.
        waitFor("the trust dropped", () -> server.getStore().all("apt_trusts").isEmpty());

        CollectionActivity collection = open(hub, R.id.layout_collection, CollectionActivity.class, "海口滨海公寓");
        row(collection, R.id.list_collection, "海口滨海公寓").findViewById(R.id.trash2).performClick();
        // The user's aptCollection field is checked as text. The entry 4 must leave it while the
        // entry 2 stays.
        waitFor("the house left out", () -> !row("users", "1").get("aptCollection").toString().contains("4"));
        assertTrue(row("users", "1").get("aptCollection").toString().contains("2"));
        // The toast and the row's removal from the list are awaited together.
        waitFor("the row gone", () -> "已取消收藏".equals(lastToast()) && !all(collection).contains("海口滨海公寓"));

        AccountActivity wallet = open(hub, R.id.layout_mymonney, AccountActivity.class, "5000.00");
        assertTrue(all(wallet).contains("+10000.00"));
        assertTrue(all(wallet).contains("-9100.00 2026"));

        MyMessageActivity messages = open(hub, R.id.lay_mymessage, MyMessageActivity.class, "账单提醒");
        // Opening the message list is enough to mark message 1 as read by its receiver; no tap is
        // needed.
        assertEquals("1", row("apt_messages", "1").get("receiverRead").getAsString());
    }

    /** A stale rental token: the screens offer to sign in again, which gives a new token and goes on. */
    @Test
    public void expiredTokenSignsInAgain() {
        HousekeeperActivity hub = hub();
        SharedPreferences rent = RuntimeEnvironment.getApplication().getSharedPreferences("veltetia", Context.MODE_PRIVATE);
        // The current rental token is read from the veltetia preferences, and its session is
        // closed on the server, so the next request with it is refused.
        String stale = rent.getString("token", "");
        server.getStore().closeSession(stale);
        click(hub, R.id.myHetong);
        waitFor("the sign-in prompt", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.login) != null);
        latestDialog().findViewById(R.id.login).performClick();
        // Passing stale as the default means a missing token is not counted as a new one.
        waitFor("a new token", () -> !stale.equals(rent.getString("token", stale)));
        assertNotNull(server.getStore().session(rent.getString("token", "")));
        assertNotEquals(stale, rent.getString("token", ""));
        // With the fresh token, the contract list loads and shows its house as usual.
        open(hub, R.id.myHetong, MyContractActivity.class, "海景两居整租");
    }

    /** A row that the list reuses for another house drops the house that it shows. */
    @Test
    public void reusedCollectionRowDropsTheHouseItShows() {
        CollectionActivity collection = open(hub(), R.id.layout_collection, CollectionActivity.class, "亚龙湾日租海景房");
        android.widget.ListView list = collection.findViewById(R.id.list_collection);
        // getView with a null convertView builds a row for 海景两居整租. Passing that row back as
        // convertView for 亚龙湾日租海景房 makes the adapter rebind it, as ListView does while scrolling.
        android.view.View reused = list.getAdapter().getView(position(collection, R.id.list_collection, "海景两居整租"), null, list);
        list.getAdapter().getView(position(collection, R.id.list_collection, "亚龙湾日租海景房"), reused, list);
        reused.findViewById(R.id.trash2).performClick();
        // The rebound row must act on the house it now shows: entry 3 leaves aptCollection and
        // entry 2 stays.
        waitFor("the house left out", () -> !row("users", "1").get("aptCollection").toString().contains("3"));
        assertTrue(row("users", "1").get("aptCollection").toString().contains("2"));
    }

    /** "全部清空" confirmed empties the whole message list. */
    @Test
    public void clearAllRemovesEveryMessage() {
        MyMessageActivity messages = open(hub(), R.id.lay_mymessage, MyMessageActivity.class, "预约成功");
        // Waits for the server's replies so the list is filled before it is cleared.
        awaitReplies();
        click(messages, R.id.top_right_button);
        latestDialog().findViewById(R.id.confirm).performClick();
        idle();
        // Neither message text may remain anywhere on the screen after the confirmed clear.
        assertFalse(all(messages).contains("账单提醒") || all(messages).contains("预约成功"));
    }
}
