/*
 * Shows a paged list of coupons in a pull-to-refresh list loaded through LiQquanDAO, whose
 * liquanlist5 list backs the adapter. The root view and header are built only once and reused when
 * the fragment's view is recreated. onCreate sets a flag so that only the first onCreateView after
 * it requests page 1. Becoming visible calls onResume, which requests the current page again.
 * initDate first shows whatever the DAO's cache read gives and then empties the list. Each
 * /rs/coupon/myList response switches the no-data header and load-more on or off and refreshes the
 * rows.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.ShixiaoActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiQquanDAO;
import com.belvovia.model.LiQuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiangGuoFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

    private boolean isFirstOnCreate = false;// 用于控制fragment初始化时获取数据
    private boolean isVisibleToUser = false;// fragment是否已经显示给用户
    public boolean isLoadData = false;// 当前页面是否已经加载好数据
    /**
     * True while headView is attached to the list, so the header is never added or removed twice.
     */
    private boolean headViewAdded = false;
    private boolean isOnCreateView = false;
    private LiQquanDAO liquanDAO;
    public    TextView number;
    private ImageView noimage;
    public XListView xlistView;
    public CommonAdapter<LiQuan> adapter;
    public TextView look;
    private View rootView;
    public int status_type;
    public List<String> li = new ArrayList<>();
    public View view;
    public View headView;
    private TextView nodata;
    /**
     * Current page for getLiQuanList; refresh resets it to 1 and load-more adds 1.
     */
    private int page = 1;
    int status = 0;
    int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstOnCreate = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        isOnCreateView = true;
        // The DAO and its listener registration outlive view recreation, so they are created only
        // once.
        if (liquanDAO == null) {
            liquanDAO = new LiQquanDAO(getActivity());
            liquanDAO.addResponseListener(this);
        }
        // rootView is cached in a field, so inflating, header setup and list listeners run only on
        // the first onCreateView; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wt_liquan_viewpager, null);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header,null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("这年头谁还能没点券呢，快去找劵");
            xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();
            // Clears liquanlist1 only if the fragment is already visible and no load has been
            // marked yet; isLoadData is then set, so this happens once.
            if(isVisibleToUser == true && isLoadData == false && isOnCreateView == true){
                isLoadData = true;
                liquanDAO.liquanlist1.clear();
            }
           // The link opens the coupon screen started from here without waiting for a result.
           look = (TextView) rootView.findViewById(R.id.look_quan);
            look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(),ShixiaoActivity.class);
                    LiangGuoFragment.this.startActivity(intent);
                }
            });
        }
        // The list is emptied before initDate builds a new adapter around it.
        liquanDAO.liquanlist5.clear();
        initDate();
        // convert writes to number, so it must be assigned before rows are bound during layout.
        number = (TextView) rootView.findViewById(R.id.changer_number);
        // Only the first view creation after onCreate requests page 1 here; later recreations rely
        // on onResume to fetch.
        if (isFirstOnCreate) {  // 初始化该Fragment时加载数据
            liquanDAO.getLiQuanList(page,4,1);
            isFirstOnCreate = false;
        }
        return rootView;
    }


    private void initDate() {
        // A new adapter is built on every onCreateView over the same DAO list, and it replaces the
        // previous adapter field.
        adapter = new CommonAdapter<LiQuan>(getActivity(), liquanDAO.liquanlist5, R.layout.wt_list_item) {
            @Override
            public void convert(ViewHolder holder, final LiQuan t) {
                holder.setText(R.id.taxi_q,t.getTitle());
                holder.getView(R.id.rl_rl).setVisibility(View.GONE);
                holder.setText(R.id.rl_price,t.getDenomination());
                holder.setText(R.id.share,t.getAreaName());
                holder.setText(R.id.shijian,t.getEndTime());
                // The count label is refreshed on every row bind from couponCount.
                number.setText(liquanDAO.couponCount+"");
                holder.setOnClickListener(R.id.rl_3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (t.getShopCode() != null && !"".equals(t.getShopCode())) {
                            // Coupons with a non-empty shop code go to Util.start; others only
                            // show a toast.
                            Util.start(getActivity(), t);
                        } else {
                            Util.showToastView(getActivity(), "这张礼券暂无条形码");
                        }

                    }
                });
            }
        };
        // readCacheData(3) decides the first state: if it returns true, an empty list shows the
        // header and a non-empty list removes it and attaches the adapter. If it returns false,
        // the adapter is detached and the header is added if it is missing.
        if (liquanDAO.readCacheData(3)) {
            if (liquanDAO.liquanlist5.size() == 0) {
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
            if (headViewAdded) {
            } else {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
        }
        // The list is cleared again after the cache check, so rows appear only once a network
        // response refills liquanlist5.
        liquanDAO.liquanlist5.clear();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void OnMessageResponse(final String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Refresh and load-more indicators are stopped for every response, before the URL is
        // checked.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/coupon/myList")) {
            // isMore of 0 means there is no further page, so load-more is disabled; any other
            // value enables it.
            if (liquanDAO.paginated.isMore == 0 ) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            if (liquanDAO.liquanlist5.size() == 0) {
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
            // On page 1 the adapter is attached again, since initDate may have left the list with
            // none. Later pages only notify.
            if (page == 1) {
                xlistView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefresh(int id) {
        // Old rows are cleared and redrawn as empty at once, before page 1 is requested again.
        liquanDAO.liquanlist5.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        liquanDAO.getLiQuanList(page,4,1);
    }

    @Override
    public void onLoadMore(int id) {
        page += 1;
        liquanDAO.getLiQuanList(page,4,1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Only once the view exists does visibility trigger a fetch through onResume; before that,
        // onCreateView handles the first load.
        if ( isVisibleToUser && isOnCreateView) {
            onResume();//调用fragment的onResume方法
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the current page again, so after two load-mores (page 3) a resume or visibility
        // change asks for page 3.
        liquanDAO.getLiQuanList(page,4,1);
    }

}
