/*
 * Shows a pull-to-refresh list of records fetched page by page through ManagerDaiKanDAO's
 * getAuditList, filtered by the keyword and type fields. onCreateView builds the layout, the list
 * and the DAO once, then starts the first load. The DAO calls back OnMessageResponse, which reads
 * the DAO's shared daikanList and paginated state to update the load-more footer, the empty-state
 * header, the total count and the adapter. onRefresh and search reset page to 1 and onLoadMore
 * advances it, and all three request through getData. Tapping a row opens
 * ManagerDaiKanInfoActivity for a result, and each row's toggle flips an expanded flag stored in
 * the shared list.
 */
package com.telsavan.manager.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.activity.ManagerDaiKanInfoActivity;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.model.ManagerDaiKan;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAuditFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
    /**
     * Page number sent with each request: 1 after a refresh or search, incremented by each
     * load-more.
     */
    private int page;
    /**
     * The root view is kept across onCreateView calls, so the layout, list and DAO are built and
     * the first load is made once per fragment instance.
     */
    private View view;
    private ManagerDaiKanDAO daikanDao;
    private XListView xListView;
    private CommonAdapter adapter;
    private View headview;
    private String keyword;
    private TextView total;

    /**
     * Records whether headview is attached, so responses that repeat an empty list don't call
     * addHeaderView again.
     */
    private boolean isheadview;
    /**
     * Filter passed as the third argument of getAuditList; it defaults to 4 and takes effect on
     * the next refresh or search.
     */
    private int type = 4;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * The keyword is only read when getData runs, for example through search().
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.manager_daikan, container, false);
            // Inflated without a parent, because it is attached to the list only while a response
            // yields no rows.
            headview = inflater.inflate(R.layout.listivew_nodata_header, null);

            view.findViewById(R.id.showw).setVisibility(View.VISIBLE);
            view.findViewById(R.id.zhanshi).setVisibility(View.GONE);
            total = (TextView) view.findViewById(R.id.total);
            xListView = (XListView) view.findViewById(R.id.daikan_listview);
            // Load-more stays off until a response reports further pages through paginated.isMore.
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(true);
            xListView.setRefreshTime();
            xListView.setXListViewListener(this, 0);
            daikanDao = new ManagerDaiKanDAO(getActivity());
            daikanDao.addResponseListener(this);
            // The fragment is registered as the DAO's listener just above so that this first
            // response reaches OnMessageResponse.
            onRefresh(0);
        }
        return view;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Ends whichever spinner the request started, refresh or load-more.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        // An isMore of 0 means there is no further page, so pulling up is disabled; any other
        // value enables it.
        if (daikanDao.paginated.isMore == 0) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }

        // An empty list shows the no-data header on a white background, while a non-empty one
        // removes it and restores the grey 0xffeeeeee background.
        if (daikanDao.daikanList.size() == 0) {
            if (!isheadview) {
                xListView.addHeaderView(headview);
                xListView.setBackgroundColor(Color.WHITE);
                isheadview = true;
            }
        } else {
            if (isheadview) {
                xListView.removeHeaderView(headview);
                xListView.setBackgroundColor(0xffeeeeee);
            }
        }
        // totalRow is the count reported by the server, not the size of the loaded list.
        total.setText(daikanDao.paginated.totalRow + "");

        if (adapter == null) {
            // The adapter wraps the DAO's own daikanList, so later responses that change that list
            // only need notifyDataSetChanged.
            adapter = new CommonAdapter<ManagerDaiKan>(getActivity(),
                    daikanDao.daikanList, R.layout.manager_audit_item) {
                @Override
                public void convert(final ViewHolder holder, final ManagerDaiKan daiKan) {
                    holder.setText(R.id.daikan_realty_name, daiKan.realty_name);
                    holder.setText(R.id.visit_time, daiKan.visit_time);
                    // An empty visit_content is shown as a placeholder text instead.
                    if (TextUtil.isEmpty( daiKan.visit_content)){
                        holder.setText(R.id.visit_content,"暂无");
                    }else {
                        holder.setText(R.id.visit_content, daiKan.visit_content);
                    }
                    holder.setText(R.id.daikan_create_time, daiKan.create_time);
                    holder.setText(R.id.baobei_brand, daiKan.company_name);
                    holder.setText(R.id.visit_time, daiKan.visit_time);
                    if (daiKan.status == 1 || daiKan.status == 2
                            || daiKan.status == 4) {
                        holder.setText(R.id.daikan_failure_time, daiKan.limit_time);
                        holder.setVisibility(R.id.daikan_failure_time_layout, View.GONE);
                    } else {
                        holder.setVisibility(R.id.daikan_failure_time_layout, View.GONE);
                    }

                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(),
                                    ManagerDaiKanInfoActivity.class);
                            intent.putExtra("daikan_id", daiKan.id);
                            intent.putExtra("iszhiyeguwen", 0);
                            intent.putExtra("isAddlogs", false);
                            intent.putExtra("isvisible", true);
                            intent.putExtra("baobeizhuandaikanren", daiKan.baobeizhuandaikanren);
                            Util.isupdate = false;
                            // Starting from the fragment rather than the activity sends the result
                            // back to this fragment's onActivityResult with request code 6.
                            ManagerAuditFragment.this.startActivityForResult(intent, 6);
                        }
                    });

                    // customerIdsAndName: "id:name,id:name,"
                    if (daiKan.customerIdsAndName == null
                            || daiKan.customerIdsAndName.equals("null")
                            || daiKan.customerIdsAndName.length() <= 0
                            || !daiKan.customerIdsAndName.contains(",")) {
                        // With no multi-customer text (null, the literal "null", empty, or no
                        // comma), the single customer's phone and name are shown.
                        holder.setText(R.id.daikan_customer_phone, daiKan.customer_phone);
                        holder.setText(R.id.daikan_customer_name, daiKan.customer_name);
                    } else {
                        // Otherwise the name after the colon in the first entry is shown with a
                        // suffix, so "3:A,5:B," gives "A  等", and the name field is blanked.
                        holder.setText(R.id.daikan_customer_phone, daiKan.customerIdsAndName
                                .split(",")[0].split(":")[1]
                                + "  等");
                        holder.setText(R.id.daikan_customer_name, "");
                    }

                    //判断显示全部
                    if (daiKan.ishowview) {
                        // The expanded flag only changes the toggle's label and arrow image;
                        // showviwe stays visible and view2 stays hidden in both states.
                        holder.setVisibility(R.id.showviwe, View.VISIBLE);
                        holder.setText(R.id.zhankai, "点击收起");
                        holder.setBackgroundResource(R.id.zhankaiimg,
                                R.drawable.shuangshang);
                        holder.setVisibility(R.id.view2, View.GONE);
                    } else {
                        holder.setVisibility(R.id.showviwe, View.VISIBLE);
                        holder.setBackgroundResource(R.id.zhankaiimg,
                                R.drawable.shuangxia);
                        holder.setText(R.id.zhankai, "点击展开");
                        holder.setVisibility(R.id.view2, View.GONE);
                    }
                    holder.setOnClickListener(R.id.zhankai, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The item is looked up by the holder's current position, and the
                            // whole list is then redrawn so that convert reads the new flag.
                            if (daikanDao.daikanList.get(holder.getPosition()).ishowview) {
                                daikanDao.daikanList.get(holder.getPosition()).ishowview = false;
                            } else {
                                daikanDao.daikanList.get(holder.getPosition()).ishowview = true;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });

                    // Rows are numbered from 1, so position 0 shows "(1)".
                    holder.setText(R.id.num, "(" + (holder.getPosition() + 1) + ")");
                    holder.setText(R.id.daikan_status, daiKan.sn);
                    holder.setVisibility(R.id.daikan_status, View.VISIBLE);
                }
            };
            xListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Restarts at the first page; the id argument is not read.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(int id) {
        // The page is advanced before the request, so the second load-more after a refresh asks
        // for page 3.
        page++;
        getData();
    }

    private void getData() {
        // Creates the DAO and registers the listener if getData runs before onCreateView has built
        // them.
        if (daikanDao == null) {
            daikanDao = new ManagerDaiKanDAO(getActivity());
            daikanDao.addResponseListener(this);
        }
        daikanDao.getAuditList(page, keyword, type);
    }

    /**
     * Works like a refresh: it restarts at page 1 with the current keyword and type.
     */
    public void search() {
        page = 1;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
