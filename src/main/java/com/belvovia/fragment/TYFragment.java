/*
 * Shows a coupon list from the DAO's liquanlist2, requested with the arguments (page, 1, 1),
 * inside a host context cast to WtliquanFragment2. onCreateView sends no request. Every onResume,
 * and each visibility hint once the view exists, clears liquanlist2 and requests page 1. No cache
 * is read, so the adapter is attached only when the page-1 response arrives in OnMessageResponse.
 * Tapping a row returns the coupon id to the host with result code 100 and finishes it, while the
 * rl_3 item opens the QR code or shows a toast.
 */
package com.belvovia.fragment;

import android.content.Context;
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

public class TYFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    private View rootView;
    private boolean isVisibleToUser = false;
    public boolean isLoadData = false;
    public XListView xlistView;
    public CommonAdapter<LiQuan> adapter;
    public TextView number;
    public TextView look;
    private boolean headViewAdded = false;
    public View view;
    private boolean isOnCreateView = false;

    public List<String> li = new ArrayList<String>();

    private LiQquanDAO liquanDAO;
    private int page = 1;
    int type;
    public View headView;
    public int status_type;
    private ImageView noimage;
    private TextView nodata;


    int status = 0;
    /**
     * Kept from onAttach and used by row clicks to set the result and finish.
     */
    private  WtliquanFragment2 activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be a WtliquanFragment2, or this cast throws ClassCastException.
        activity=(WtliquanFragment2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isOnCreateView = true;
        // Created once per instance and reused when the view is rebuilt, so the listener is
        // registered once.
        if (liquanDAO == null) {
            liquanDAO = new LiQquanDAO(getActivity());
            liquanDAO.addResponseListener(this);
        }
        // Inflation and list setup run only for the first view of this instance; later views reuse
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wt_liquan_viewpager, null);
            headView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.listivew_nodata_header, null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("这年头谁还能没点券呢，快去找劵");
            xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
            xlistView.setXListViewListener(this, 0);
            // Load-more is off until a response reports more pages.
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();
            if (isVisibleToUser && !isLoadData
                    && isOnCreateView) {
                isLoadData = true;
                liquanDAO.liquanlist2.clear();
            }
            look = (TextView) rootView.findViewById(R.id.look_quan);
            look.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            ShixiaoActivity.class);
                    startActivity(intent);
                }
            });
        }
        // Empties the shown list before the adapter is built over it.
        liquanDAO.liquanlist2.clear();
        initDate();
        number = (TextView) rootView.findViewById(R.id.changer_number);
        return rootView;
    }

    /**
     * Only builds the adapter over liquanlist2; it is not attached here, because OnMessageResponse
     * attaches it on a page-1 response.
     */
    private void initDate() {
        adapter = new CommonAdapter<LiQuan>(getActivity(),
                this.liquanDAO.liquanlist2, R.layout.wt_list_item) {
            @Override
            public void convert(ViewHolder helper, final LiQuan item) {
                helper.setText(R.id.taxi_q,item.getTitle());
                helper.setText(R.id.rl_price,item.getDenomination());
                helper.setText(R.id.share,item.getAreaName());
                helper.setText(R.id.shijian,item.getEndTime());
                number.setText(liquanDAO.couponCount + "");
                helper.setOnClickListener(R.id.rl_3, new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {

                        // A null or empty QR code shows a toast instead of opening the coupon.
                        if (item.getQrcode() == null || "".equals(item.getQrcode())) {
                            Util.showToastView(getActivity(),
                                    "这张礼券暂无二维码");
                        } else {
                            Util.start(getActivity(), item);
                        }

                    }
                });
                // A tap on the row body puts the coupon id under the key "id", hands it to the
                // host with result code 100 and closes the host.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent=new Intent();
                            intent.putExtra("id",item.getId());
                            activity.setResult(100,intent);
                            activity.finish();
                    }
                });

            }
        };
        liquanDAO.liquanlist2.clear();

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();

        if (url.endsWith("/rs/coupon/myList")) {
            // An isMore of 0 disables pulling up for the next page.
            if (liquanDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // The empty-state header is shown when the response leaves no rows and removed once
            // rows exist.
            if (liquanDAO.liquanlist2.size() == 0) {
                if (headViewAdded == false) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {

                if (headViewAdded == true) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }
            // The adapter is first attached here on a page-1 response; later pages only notify.
            if (page == 1) {
                xlistView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onRefresh(int id) {
        // Clears and notifies before requesting so the old rows disappear at once.
        liquanDAO.liquanlist2.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        liquanDAO.getLiQuanList(page, 1, 1);
    }

    @Override
    public void onLoadMore(int id) {
        // Moves to the next page before requesting, so the response skips setAdapter.
        page++;
        liquanDAO.getLiQuanList(page, 1, 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // onResume needs the DAO and adapter made in onCreateView, so the hint only reloads once a
        // view exists.
        if (isVisibleToUser && isOnCreateView) {
            onResume();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // There is no first-resume skip here, since onCreateView itself sends no request.
        liquanDAO.liquanlist2.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        liquanDAO.getLiQuanList(page, 1, 1);
    }
}
