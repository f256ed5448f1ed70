/*
 * Shows the case list of one counselor inside CounselorDeatialActivity. onCreate reads the
 * counselor id from the fragment arguments. onCreateView inflates the root view once, asks
 * OverSeasDao for the counselor's detail and draws whatever caseList the DAO already holds. Each
 * DAO response calls setdata again. setdata toggles a no-data header and builds the adapter on
 * first use. Paging is inert: refresh is disabled and load-more only closes its footer.
 */
package com.belvovia.activity.overseas;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.overseas.Case;

import org.json.JSONException;
import org.json.JSONObject;

public class CounselorCaseFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {

    private View headview;
    private boolean isheadview;
    private String id;
    private OverSeasDao overSeasDao;
    private CommonAdapter adapter;
    private XListView main_list;
    /**
     * Set in onAttach by casting the host context, so a host of any other type throws
     * ClassCastException.
     */
    private CounselorDeatialActivity activity;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        // The arguments must be set before this fragment is created; a missing bundle makes this
        // line throw.
        id = bundle.getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so the list and its adapter survive when
        // the fragment's view is rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
        overSeasDao = new OverSeasDao(activity);
        overSeasDao.addResponseListener(this);
        // The detail request is made only when an id was passed.
        if (id != null) {
            overSeasDao.getcounselorDetail(id);
        }
        initView(rootView);
        overSeasDao = new OverSeasDao(activity);
        overSeasDao.addResponseListener(this);
        if (id != null) {
            overSeasDao.getcounselorDetail(id);
        }
        // Drawing right away shows nothing until the DAO holds an overseasUser with a caseList;
        // the response then calls setdata again.
        setdata();
        // A reused rootView may still be attached to an earlier container, and a view cannot be
        // added to a second parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View v) {
        main_list = (XListView) v.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        // Pull-to-refresh is off; onRefresh does nothing and onLoadMore only closes the footer.
        main_list.setPullRefreshEnable(false);
        main_list.setXListViewListener(this, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (CounselorDeatialActivity) context;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        setdata();
    }

    private void setdata() {
        // Nothing is drawn until the DAO has a counselor with a non-null case list.
        if (overSeasDao != null && overSeasDao.overseasUser != null && overSeasDao.overseasUser.caseList != null) {
            // No cases shows the no-data header; a later non-empty list removes it.
            if (overSeasDao.overseasUser.caseList.size() == 0) {
                if (!isheadview) {
                    main_list.addHeaderView(headview);
                    isheadview = true;
                }
            } else {
                if (isheadview) {
                    main_list.removeHeaderView(headview);
                    isheadview = false;
                }
            }
            if (adapter == null) {
                // The adapter is created once over caseList; later responses only notify it.
                adapter = new CommonAdapter<Case>(activity, overSeasDao.overseasUser.caseList, R.layout.case_item) {
                    @Override
                    public void convert(ViewHolder helper, final Case item) {
                        helper.setText(R.id.case_title, item.title);
                        helper.setText(R.id.case_info, item.content);
                        helper.setText(R.id.case_creatTime, item.createDate);
                    }
                };
                main_list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(int mRequestCode) {

    }

    @Override
    public void onLoadMore(int mRequestCode) {
        main_list.stopLoadMore();
    }
}
