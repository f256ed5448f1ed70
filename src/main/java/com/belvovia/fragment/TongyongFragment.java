/*
 * Shows the user's coupon list in a pull-to-refresh XListView. Rows are loaded through a
 * LiQquanDAO, which calls back into OnMessageResponse. Loading starts from onStart, and from
 * setUserVisibleHint once the view exists; both go through initDate, which builds the adapter over
 * the DAO's shared liquanlist2, shows cached rows if there are any and then requests page 1.
 * Refresh and load-more change the page counter before requesting again, and each response toggles
 * the empty-state header and load-more. A user who is not logged in is sent to the login screen on
 * each start.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.ShixiaoActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiQquanDAO;
import com.belvovia.model.LiQuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用
 */
public class TongyongFragment extends Fragment implements
        XListView.IXListViewListener, BusinessResponse {

    /**
     * Inflated once and reused across view recreations, so the list and its header stay for the
     * fragment's lifetime.
     */
    private View rootView;
    /**
     * Created lazily in onCreateView. Its liquanlist2 is the list the adapter shows, so clearing
     * it empties the visible rows once notifyDataSetChanged runs.
     */
    private LiQquanDAO liquanDAO;
    public CommonAdapter<LiQuan> adapter;
    public XListView xlistView;
    public View headView;
    public View view;
    /**
     * Set once the first load for a visible page has begun, so switching tabs does not reload each
     * time.
     */
    public boolean isLoadData = false;
    /**
     * Tracks whether headView is attached, so it is added only when absent and removed only when
     * present.
     */
    private boolean headViewAdded = false;
    /**
     * Becomes true on the first onCreateView. setUserVisibleHint can run before that, when
     * xlistView does not exist yet.
     */
    private boolean isOnCreateView = false;
    private boolean isVisibleToUser;
    public List<String> li = new ArrayList<>();
    /**
     * One-based page index sent to the DAO. It is reset to 1 on start and on refresh, and
     * incremented on load-more.
     */
    private int page = 1;
    int type;
    int status = 0;
    public TextView look;
    public TextView number;
    public int status_type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The login screen is opened, but the loading below still runs.
        if (!BelvoviaApp.isLoginStatic()) {
            Intent in = new Intent(getActivity(), LoginActivity.class);
            startActivity(in);
        }
        // Starting again from page 1 keeps rows from an earlier visit from being appended to.
        liquanDAO.liquanlist2.clear();
        page = 1;
        initDate();
        // Looked up after initDate, because convert reads it only when rows are drawn, which
        // happens later.
        number = (TextView) rootView.findViewById(R.id.changer_number);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isOnCreateView = true;
        if (null == liquanDAO) {
            liquanDAO = new LiQquanDAO(getActivity());
            liquanDAO.addResponseListener(this);
        }

        // Inflate and wire up only on the first call; later calls reuse the same views and
        // listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wt_liquan_viewpager, null);
            headView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.nul_img, null);
            xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();

            // isOnCreateView was just set true, so this depends only on the page already being
            // visible and not yet loaded. Setting isLoadData stops setUserVisibleHint from calling
            // initDate again.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                liquanDAO.liquanlist2.clear();
            }
            look = (TextView) rootView.findViewById(R.id.look_quan);
            look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ShixiaoActivity.class);
                    startActivity(intent);
                }
            });
        }

        // A View can have only one parent. The kept rootView must be detached from its old
        // container, or the framework throws IllegalStateException when it adds the view again.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(rootView);
        }

        return rootView;
    }

    private void initDate() {
        // A new adapter is built on each call, bound by reference to the DAO's list, so it shows
        // whatever the DAO puts there.
        adapter = new CommonAdapter<LiQuan>(getActivity(), liquanDAO.liquanlist2, R.layout.wt_list_item) {
            @Override
            public void convert(ViewHolder holder, LiQuan liQuan) {

                holder.setText(R.id.taxi_q, liQuan.getTitle());
                System.out.println("副标题--------" + liQuan.getSubTitle());
                System.out.println("打车券的集合--------" + liquanDAO.liquanlist2.size());

                holder.setText(R.id.rl_price, liQuan.getDenomination());
                holder.setText(R.id.share, liQuan.getSubTitle());
                holder.setText(R.id.shijian, liQuan.getEndTime());
                // The count label is updated from the DAO each time a row is bound, so it does not
                // change while no rows are drawn.
                number.setText(liquanDAO.couponCount + "");
            }


        };
        // If the cache reads with no rows, the empty header is shown. If it has rows, the header
        // is removed and the cached list is shown. If the cache read fails, the adapter is cleared
        // and the header is shown.
        if (liquanDAO.readCacheData(1)) {
            if (liquanDAO.liquanlist2.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
                xlistView.setAdapter(adapter);
            }
        } else {
            xlistView.setAdapter(null);
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
        }
        // Emptied before the request, so the response fills the list starting from page 1.
        liquanDAO.liquanlist2.clear();
        adapter.notifyDataSetChanged();

        liquanDAO.getLiQuanList(page, 1, 1);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {

        // Both spinners are stopped for every response, whatever its URL, so the list never stays
        // stuck refreshing.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/coupon/myList")) {
            // An isMore of 0 turns pull-to-load-more off; any other value turns it on.
            if (liquanDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            if (liquanDAO.liquanlist2.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }

            // On page 1 the adapter is set again, so the list rebinds from the top. Later pages
            // only notify, which keeps the scroll position.
            if (page == 1) {
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Clearing at once removes old entries from view while page 1 reloads.
        liquanDAO.liquanlist2.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        liquanDAO.getLiQuanList(page, 1, 1);
    }

    @Override
    public void onLoadMore(int id) {
        // The counter advances before the request, so each load-more asks for the page after the
        // last one requested.
        page += 1;
        liquanDAO.getLiQuanList(page, 1, 1);

    }


    // fragment切换监听器
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onCreateView, so at that point only the flag is stored; the
        // load waits until the view exists.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initDate();
            isLoadData = true;
        }

    }

}
