// Stand-in for the RongCloud IM kit's ConversationListFragment, which the layout conversationlist
// names and no served library provides: the chat service (sign-in and messaging) is not rebuilt.
// It lists the conversations that the app's own data gives, the group chats of the signed-in
// account (/rs/rongCloud/queryGroup through the app's ConversationDao), a row each with the
// group's name and size; with no messaging there are no messages or unread counts to show.
package io.rong.imkit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.belvovia.dao.ConversationDao;
import com.belvovia.model.conversation.Group;
import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements BusinessResponse {
    private ConversationDao dao;
    private ListView list;
    private TextView empty;
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        list = new ListView(context);
        empty = new TextView(context);
        empty.setText("暂无会话");
        empty.setVisibility(View.GONE);
        android.widget.FrameLayout root = new android.widget.FrameLayout(context);
        root.addView(list);
        root.addView(empty);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        dao = new ConversationDao(context);
        dao.addResponseListener(this);
        // the agent's groups (1), or the manager's (0), as the group list asks for them
        int type = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
        dao.queryGroup(1, type, "");
        return root;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/rongCloud/queryGroup")) {
            rows.clear();
            for (Group g : dao.groups) {
                rows.add(g.getGroupName() + "（" + g.getNum() + "人）");
            }
            adapter.notifyDataSetChanged();
            empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
