/*
 * Lists a group's users from ConversationDao in a pull-to-refresh list and lets the user tick up
 * to ten of them into a shared selection list. The host supplies the selection list mData, the
 * strip mRecycleView and its adapter myAdapter; each tap edits mData, redraws the tick and shows
 * or hides the strip. The first page is requested once, when the view exists and the page is
 * visible, whichever comes last; later pages follow pull actions, and dao responses arrive in
 * OnMessageResponse.
 */
package com.belvovia.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.R;
import com.belvovia.adapter.ConversatGroupUserOptAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ConversationDao;
import com.belvovia.model.conversation.GroupUser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversatGroupUserAddFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

    private XListView xlistView;
    private View rootView;
    private TextView textView;
    private ConversationDao dao;
    private CommonAdapter<GroupUser> commonAdapter;
    private int page;
    /**
     * Last value passed to setUserVisibleHint, kept so onCreateView can start the first load if
     * the hint came before the view.
     */
    private boolean isVisibleToUser;
    private DisplayImageOptions options;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private int type;
    private String targetId;

    public RecyclerView mRecycleView;
    public ConversatGroupUserOptAdapter myAdapter;
    public List<GroupUser> mData;
    public String keyword;

    /**
     * isLoadData keeps the first load to a single request; isOnCreateView records that the view
     * has been built at least once.
     */
    public boolean isLoadData = false;
    private boolean isOnCreateView = false;

    public Handler parentHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the list type and group id from the arguments; a missing type reads as 0.
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        targetId = bundle.getString("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        isOnCreateView = true;

        // The inflated view is kept across view rebuilds, so the list, dao and adapter are set up
        // only once per fragment instance.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.conversation_group_users_add_fragment, container, false);

            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_image)
                    .showImageForEmptyUri(R.drawable.group_user_icon)
                    .showImageOnFail(R.drawable.group_user_icon)
                    .cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(8))
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            xlistView = (XListView) rootView.findViewById(R.id.list_view);
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();

            textView = (TextView) rootView.findViewById(R.id.nodata);

            // The adapter is built on dao.groupUsers, so it shows whatever the dao has put in that
            // list once notifyDataSetChanged runs.
            if (dao == null) {
                dao = new ConversationDao(getActivity());
                dao.addResponseListener(this);
            }

            commonAdapter = new CommonAdapter<GroupUser>(getActivity(), dao.groupUsers, R.layout.conversation_group_user_select_item) {
                @Override
                public void convert(final ViewHolder holder, final GroupUser groupUser) {

                    holder.setText(R.id.name, groupUser.getName());

                    ImageView imageView = (ImageView) holder.getView(R.id.icon);
                    imageLoader.displayImage(groupUser.getImage(), imageView, options);

                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Matches by id rather than by object, since the entry in mData may be
                            // a different instance from this row's user; removal drops the stored
                            // instance.
                            GroupUser selectedUser = null;
                            for (GroupUser user : mData) {
                                if (user.getId().equals(groupUser.getId())) {
                                    selectedUser = user;
                                    break;
                                }
                            }
                            ImageView imageView = (ImageView) holder.getView(R.id.select);
                            if (selectedUser != null) {//在
                                mData.remove(selectedUser);
                                imageView.setImageResource(R.drawable.group_user_no_select);
                            } else {
                                // A new pick is refused once ten are selected; the tick stays
                                // unchanged and the strip is not updated.
                                if (mData.size() == 10) {
                                    Toast.makeText(getActivity(), "最多只能选择10个", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    // The picked user's type is set opposite to the list type:
                                    // list type 0 tags it 1, any other list type tags it 0.
                                    if (type == 0) {
                                        groupUser.setType(1L);
                                    } else {
                                        groupUser.setType(0L);
                                    }

                                    mData.add(groupUser);
                                    imageView.setImageResource(R.drawable.group_user_select);

                                }

                            }
                            // The strip is hidden when the selection is empty, and myAdapter
                            // redraws after every accepted change.
                            if (mData.size() > 0) {
                                mRecycleView.setVisibility(View.VISIBLE);
                            } else {
                                mRecycleView.setVisibility(View.GONE);
                            }
                            myAdapter.notifyDataSetChanged();

                        }
                    });

                    // Rows are recycled, so the tick is reset on every bind from mData rather than
                    // left over from an earlier user.
                    GroupUser temp = null;
                    for (GroupUser user : mData) {
                        if (user.getId().equals(groupUser.getId())) {
                            temp = user;
                            break;
                        }
                    }
                    ImageView selectView = (ImageView) holder.getView(R.id.select);
                    if (temp == null) { // 不在
                        selectView.setImageResource(R.drawable.group_user_no_select);
                    } else {
                        selectView.setImageResource(R.drawable.group_user_select);
                    }

                }
            };
            xlistView.setAdapter(commonAdapter);

            // Covers a page that was already visible before its view existed; the flag is set
            // before the call so the load runs at most once.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }

        // The kept view may still be attached to the previous container, and Android refuses to
        // add a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Covers a view that was built while hidden; loading waits until the page is shown.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    private void initData() {
        // Starts from page 1, the same first page that refresh uses.
        page = 1;
        dao.getUsers(page, targetId, type, keyword);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Both indicators are stopped on every response, including ones from other URLs, before
        // the URL check.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();

        // Only responses from these three user-list endpoints update the list.
        if (url.endsWith("/rs/rongCloud/getAdmins") || url.endsWith("/rs/rongCloud/getMembers") || url.endsWith("/rs/rongCloud/getFXAdmins")) {

            if (dao.groupUsers.size() == 0) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

            // An isMore of 0 means the dao has no further page, so pull-to-load is turned off; any
            // other value turns it on.
            if (dao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            commonAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        dao.getUsers(page, targetId, type, keyword);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        dao.getUsers(page, targetId, type, keyword);
    }

    public void refresh() {
        // A page whose view was never made has no dao yet; it loads with the keyword when shown.
        if (dao == null) {
            return;
        }
        // Starts again from page 1 with the current keyword, which the host assigns before
        // calling.
        page = 1;
        dao.getUsers(page, targetId, type, keyword);
    }

}
