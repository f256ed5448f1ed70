/*
 * Exercises the chat screens under Robolectric: each test signs in as an agent or a manager,
 * starts the conversation list directly, and reaches friends, the add-friend search, group
 * creation and member picking through the title tabs and the top-right popup menu. Results are
 * checked both in what the lists show and in the stub server's store, where user 1 and admin 5
 * keep friends arrays. The last test stops the server mid-load and starts a new one on the same
 * port in a finally block, so the server field ends up holding a running server whatever the
 * assertion does.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.belvovia.AppTest;
import com.belvovia.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.rongcloud.ConversatGroupDetailsActivity;
import com.belvovia.activity.rongcloud.ConversatGroupUpdateActivity;
import com.belvovia.activity.rongcloud.ConversatGroupUserAddActivity;
import com.belvovia.activity.rongcloud.ConversationAddFriendActivity;
import com.belvovia.activity.rongcloud.ConversationGroupListActivity;
import com.belvovia.activity.rongcloud.ConversationListActivity;
import com.belvovia.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Group chat ("微聊"): conversations, friends, adding a friend, the group list. No screen of
 * the app opens ConversationListActivity (the home's "微聊" entry says 敬请期待), so the tests start
 * it as the system would; the chat service itself is not rebuilt.
 */
public class GroupChatTest extends AppTest {

    private ConversationListActivity chats() {
        signIn();
        ConversationListActivity chats = start(ConversationListActivity.class, new Intent());
        return chats;
    }

    @Test
    public void conversationsAndFriendsThenTheGroups() {
        ConversationListActivity chats = chats();
        assertEquals("微聊", text(chats, R.id.top_view_text));
        // The conversations live in a fragment found by id; its view is what the wait scans.
        View conversations = chats.getSupportFragmentManager().findFragmentById(R.id.conversationlist).getView();
        waitFor("the group conversation", () -> shown(conversations).contains("三亚经纪人交流群（3人）"));

        click(chats, R.id.title2);
        View friends = chats.getSupportFragmentManager().findFragmentById(R.id.myfriendfragment).getView();
        waitFor("the friends", () -> shown(friends).contains("李娜"));
        // The friends fragment's allmygroup control opens the group list screen.
        friends.findViewById(R.id.allmygroup).performClick();
        ConversationGroupListActivity groups = next(chats, ConversationGroupListActivity.class);
        waitFor("the groups", () -> shown(groups.findViewById(R.id.list_view)).contains("三亚经纪人交流群"));
    }

    /** Types into the search field and presses the keyboard's search key. */
    private static void search(ConversationAddFriendActivity add, String phone) {
        type(add, R.id.searchEdit, phone);
        ((TextView) add.findViewById(R.id.searchEdit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the editor action's handler run before the caller reads the toast or the list.
        idle();
    }

    @Test
    public void addAFriendByPhone() {
        ConversationListActivity chats = chats();
        click(chats, R.id.top_view_dmap);
        // The top-right button shows a popup, taken from the application's shadow as the latest
        // one; tvForeign opens the add-friend screen.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tvForeign).performClick();
        ConversationAddFriendActivity add = next(chats, ConversationAddFriendActivity.class);
        // Six digits are refused locally with a toast.
        search(add, "138000");
        assertEquals("请正确输入电话号码", lastToast());
        // one who is a friend already shows so
        search(add, "13800000001");
        ListView found = add.findViewById(R.id.xlist);
        waitFor("the friend", () -> shown(found).contains("李娜"));
        assertTrue(shown(found).contains("已添加"));
        search(add, "13800000002");
        waitFor("the agent of that phone", () -> shown(found).contains("王强"));
        // Reuses the row helper of another test class in the same package.
        View row = CrowdFundingTest.row(found, "王强");
        assertTrue(shown(row).contains("点击添加"));
        row.findViewById(R.id.onclickadd).performClick();
        waitFor("the answer", () -> "已添加好友王强".equals(lastToast()));
        JsonObject me = server.getStore().byId("users", "1");
        // The friends array is serialized and searched for the added agent's id, 3.
        assertTrue(me.get("friends").toString(), me.get("friends").toString().contains("3"));
    }

    /** A friend found by a search and deleted from there is the one taken off, not another. */
    @Test
    public void deleteAFriendFoundBySearch() {
        ConversationListActivity chats = chats();
        click(chats, R.id.top_view_dmap);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvForeign).performClick();
        ConversationAddFriendActivity add = next(chats, ConversationAddFriendActivity.class);
        search(add, "13800000002");
        ListView found = add.findViewById(R.id.xlist);
        waitFor("the agent of that phone", () -> shown(found).contains("王强"));
        CrowdFundingTest.row(found, "王强").findViewById(R.id.onclickadd).performClick();
        waitFor("the friend added", () -> "已添加好友王强".equals(lastToast()));
        // Both screens are closed and the list started again so the friends tab loads afresh with
        // the new friend in it.
        add.finish();
        chats.finish();

        ConversationListActivity again = start(ConversationListActivity.class, new Intent());
        click(again, R.id.title2);
        View friends = again.getSupportFragmentManager().findFragmentById(R.id.myfriendfragment).getView();
        waitFor("the friends", () -> shown(friends).contains("李娜") && shown(friends).contains("王强"));
        TextView searchField = friends.findViewById(R.id.search_input);
        searchField.setText("王强");
        searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        ListView list = friends.findViewById(R.id.customer_list);
        // The other friend gone from the filtered list means position 0 below is the searched
        // friend.
        assertFalse(shown(list).contains("李娜"));
        // a long press on the row that the search shows first
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        idle();
        tap(latestDialog().getWindow().getDecorView(), "确定");
        waitFor("the friend deleted", () -> "好友删除成功！".equals(lastToast()));
        String have = server.getStore().byId("users", "1").get("friends").toString();
        // The agent's own friend 2 stays and 3 is gone, so the deletion removed the searched row
        // and not the first row of the unfiltered list.
        assertTrue(have, have.contains("2") && !have.contains("3"));
    }

    /** The list of the member picker's tab of that kind (0 agents, 1 managers, 2 distribution staff). */
    private static ListView tab(ConversatGroupUserAddActivity add, int kind) {
        // Each picker page carries its kind as the int argument type; callers select the page in
        // the pager before asking for its list, and null comes back if no page of that kind is
        // found.
        for (android.support.v4.app.Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == kind) {
                return find(f.getView(), ListView.class);
            }
        }
        return null;
    }

    /** A manager who is no distribution user starts a group chat and adds a manager and an agent to it. */
    @Test
    public void aManagerStartsAGroupAndAddsMembers() {
        managerSignIn("13900000005", "邱经理");
        ConversationListActivity chats = start(ConversationListActivity.class, new Intent());
        click(chats, R.id.top_view_dmap);
        // tvInland opens the screen that names a new group.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvInland).performClick();
        ConversatGroupUpdateActivity name = next(chats, ConversatGroupUpdateActivity.class);
        type(name, R.id.name, "新房销售群");
        click(name, R.id.top_right_customer_finish_text);
        // The picker opens only after the group is created on the server, so the test waits for a
        // started activity before calling next.
        waitFor("the group", () -> shadowOf(name).peekNextStartedActivity() != null);
        ConversatGroupUserAddActivity add = next(name, ConversatGroupUserAddActivity.class);
        ViewPager pages = add.findViewById(R.id.id_viewpager);
        // Page 1 is shown and its replies drained before page 2 is shown and read.
        pages.setCurrentItem(1);
        awaitReplies();
        pages.setCurrentItem(2);
        waitFor("the distribution staff", () -> shown(tab(add, 2)).contains("赵经理"));
        // The distribution tab must not list the signed-in manager or the other named staff
        // member.
        assertFalse(shown(tab(add, 2)), shown(tab(add, 2)).contains("陈驻场") || shown(tab(add, 2)).contains("邱经理"));
        CrowdFundingTest.row(tab(add, 2), "赵经理").performClick();

        pages.setCurrentItem(0);
        waitFor("the agents", () -> shown(tab(add, 0)).contains("王强"));
        CrowdFundingTest.row(tab(add, 0), "王强").performClick();
        click(add, R.id.top_right_customer_finish_text);
        // The confirmation prompt must be accepted before the members are sent.
        prompt().positive.performClick();
        waitFor("the members added", () -> "添加成功".equals(lastToast()));

        // the group of three among the manager's groups; its members as the chat kit's group info shows them
        click(chats, R.id.title2);
        View friends = chats.getSupportFragmentManager().findFragmentById(R.id.myfriendfragment).getView();
        friends.findViewById(R.id.allmygroup).performClick();
        ConversationGroupListActivity groups = next(chats, ConversationGroupListActivity.class);
        // The line of three after the name is the member count: the creator plus the two added.
        waitFor("the group", () -> shown(groups.findViewById(R.id.list_view)).contains("新房销售群\n3\n"));
        String id = server.getStore().find("chat_groups", "groupName", "新房销售群").get("id").getAsString();
        ConversatGroupDetailsActivity info = start(ConversatGroupDetailsActivity.class, new Intent().putExtra("targetId", id));
        waitFor("the members", () -> shown(info.getWindow().getDecorView()).contains("王强"));
        // The members appear in this order: the creator, the added manager, then the agent.
        assertTrue(shown(info.getWindow().getDecorView()), shown(info.getWindow().getDecorView()).contains("邱经理\n赵经理\n王强\n"));
    }

    /** Two managers on one phone: when the connection drops, the second is not shown the first one's friends. */
    @Test
    public void aManagersFriendsAreNotShownToTheNext() throws Exception {
        JsonArray his = new JsonArray();
        his.add(3);
        // Gives admin 5 a friends array holding id 3 before sign-in, so the first manager has one
        // friend to show.
        server.getStore().byId("admins", "5").add("friends", his);
        BelvoviaMainActivity main = managerSignIn("13900000005", "邱经理");
        ConversationListActivity chats = start(ConversationListActivity.class, new Intent());
        click(chats, R.id.title2);
        View friends = chats.getSupportFragmentManager().findFragmentById(R.id.myfriendfragment).getView();
        waitFor("his friend", () -> shown(friends).contains("王强"));
        chats.finish();

        nextManagerSignsIn(main, "13900000000");
        // the connection drops while his friends load
        server.answerAfter("/rs/rongCloud/getMyFriends", "/rs/rongCloud/getMyFriends");
        long asked = server.requests.stream().filter(r -> r.contains("/rs/rongCloud/getMyFriends")).count();
        ConversationListActivity again = start(ConversationListActivity.class, new Intent());
        click(again, R.id.title2);
        waitFor("his friends asked for", () -> server.requests.stream().filter(r -> r.contains("/rs/rongCloud/getMyFriends")).count() > asked);
        int port = server.getPort();
        // Stopping the server while the reply is held drops the connection; the port is kept so
        // the new server binds where the app connects.
        server.stop();
        try {
            View none = again.getSupportFragmentManager().findFragmentById(R.id.myfriendfragment).getView();
            // Waits for either outcome, so the assertion below tells the empty message apart from
            // the previous manager's friend.
            waitFor("the friends", () -> shown(none).contains("您目前没有好友") || shown(none).contains("王强"));
            assertFalse(shown(none).contains("王强"));
        } finally {
            server = StubServer.start(port);
        }
    }
}
