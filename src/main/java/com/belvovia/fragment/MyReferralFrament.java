/*
 * Shows one tab of the user's referral list, picked by the status_type argument, and loads it
 * lazily. Data is first loaded only once the view exists and the fragment is visible; onCreateView
 * and setUserVisibleHint both check this, and isLoadData keeps it to a single load. A search bar
 * picks which field to search through a picker and sets a keyword filter through the keyboard's
 * search action; both reset to page 1 and request the list from ReferralDAO. The response callback
 * turns load-more on or off from the DAO's pagination flag, shows an empty-state header when the
 * list is empty, and attaches the adapter on page 1 or refreshes it on later pages. rootView is
 * cached and detached from its old parent so the same view tree is reused.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.activity.MyReferralDetailsActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ReferralDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Referral;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReferralFrament extends Fragment implements
        XListView.IXListViewListener, BusinessResponse {

    private View rootView;
    private ReferralDAO referralDAO;
    private XListView xlistView;
    public View headView;
    public CommonAdapter<Referral> adapter;
    /**
     * Set once the view is first created and never reset; part of the lazy-load condition.
     */
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    /**
     * Public and passed unchanged to every list request; this class never assigns it.
     */
    public int referral_status_type;
    public int status_type;
    /**
     * One-based page number: reset to 1 by refresh, search and type change, raised by one on load
     * more.
     */
    private int page = 1;

    private boolean isVisibleToUser;
    private LinearLayout tip_linearLayout;
    private EditText search_input;
    private Filter filter;

    /**
     * Tracks whether the empty-state header is attached, so it is added or removed only once.
     */
    private boolean headViewAdded = false;
    private TextView nodata;
    private ImageView noimage;
    private TextView tip_text;
    /**
     * Parallel to searchTypeValues: index 0 maps to 3, index 1 to 1, and so on; the default
     * searchType 3 matches index 0.
     */
    private String[] searchTypes = {"转介单号", "客户姓名", "客户电话", "转入经纪人",
            "转出经纪人", "转出人电话 "};
    /**
     * Index last picked, so the picker reopens on it.
     */
    int select = 0;

    private int[] searchTypeValues = {3, 1, 2, 4, 5, 6};

    public int searchType = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments; a missing "status_type" key gives 0 through
        // Bundle.getInt.
        status_type = bundle.getInt("status_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isOnCreateView = true;
        // The DAO is created once and this fragment registered as its response listener.
        if (referralDAO == null) {
            referralDAO = new ReferralDAO(getActivity());
            referralDAO.addResponseListener(this);
        }
        // The views are inflated and wired only on the first call; later calls return the cached
        // tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_referral, container, false);
            headView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.listivew_nodata_header, null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("" + "暂时没有转介，生活有时候要靠运气\n" + "今天你有转入，明天他有转出");

            xlistView = (XListView) rootView
                    .findViewById(R.id.referral_listview);
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.setRefreshTime();

            // Covers the case where the fragment became visible before its view existed.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }

            tip_linearLayout = (LinearLayout) rootView
                    .findViewById(R.id.tip_linearLayout);
            tip_text = (TextView) rootView.findViewById(R.id.tip_text);
            search_input = (EditText) rootView.findViewById(R.id.search_input);

            search();
        }

        // A view can have only one parent, so the cached tree is detached from the old container
        // before it is returned for reuse.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    private void search() {

        // 为类型设置默认显示的
        tip_text.setText("转介单号");

        search_input.setHint("搜索" + "转介单号");

        tip_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPicker picker = new OptionPicker(getActivity(),
                        searchTypes);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(select);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"),
                        Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {

                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Picking a type updates the label, hint and searchType, then reloads page
                        // 1 with the current keyword filter kept.
                        select = index;
                        tip_text.setText(searchTypes[index]);
                        search_input.setHint("搜索" + searchTypes[index]);
                        searchType = searchTypeValues[index];

                        page = 1;
                        referralDAO.getMyRefferralList(page, filter, status_type, referral_status_type, searchType);
                    }
                });
                picker.show();
            }
        });


        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box empties the stored keyword but does not reload; the next
                // request uses the empty keyword.
                if (filter != null && search_input.getText().toString().equals("")) {
                    filter.keywords = "";
                }
            }
        });

        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false so default
                // handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }

                        String keyword = search_input.getText().toString();
                        // Whitespace-only input is wiped from the box, and the trimmed keyword
                        // sent is then empty.
                        if (keyword.trim().length() < 1) {
                            search_input.setText("");
                        }
                        // Each search replaces the filter with a new one holding only the keyword.
                        filter = new Filter();
                        filter.keywords = keyword.trim();
                        page = 1;

                        // 搜索

                        referralDAO.getMyRefferralList(page, filter, status_type, referral_status_type, searchType);

                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        });


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored first so that onCreateView can load later if the view does not exist
        // yet.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    private void initData() {
        // The adapter wraps the DAO's own referrals list, so notifyDataSetChanged shows whatever
        // the DAO has put in it.
        adapter = new CommonAdapter<Referral>(getActivity(), referralDAO.referrals, R.layout.my_referral_list_item) {
            @Override
            public void convert(ViewHolder holder, final Referral t) {
                holder.setText(R.id.id_name, t.getName());
                holder.setText(R.id.id_time, t.getTime());
                holder.setText(R.id.id_status, t.getStatus());
                holder.setText(R.id.id_tel, t.getTel());

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyReferralFrament.this.getActivity(), MyReferralDetailsActivity.class);
                        intent.putExtra("sn", t.getSn());
                        intent.putExtra("type", MyReferralFrament.this.status_type);
                        // Started from the activity with request code 100, so the result goes to
                        // the activity's onActivityResult.
                        MyReferralFrament.this.getActivity().startActivityForResult(intent, 100);
                    }
                });

            }
        };

        // With a cache, an empty list shows the header and a non-empty one attaches the adapter;
        // without a cache, the adapter is cleared and the header shown.
        if (referralDAO.readCacheData(status_type)) {
            if (referralDAO.referrals.size() == 0) {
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
        // The network request is always made, whatever the cache held.
        referralDAO.getMyRefferralList(page, filter, status_type, referral_status_type, searchType);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // The refresh and load indicators stop for every response, whatever the URL.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/referralCustomerMobile/myReferralCustomer")) {
            // isMore 0 means no further page, so pull-to-load is disabled.
            if (referralDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            if (referralDAO.referrals.size() == 0) {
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

            // Page 1 reattaches the adapter, which resets the list; later pages only notify it of
            // appended rows.
            if (page == 1) {
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        // The DAO is created here if needed, in case refresh comes before onCreateView.
        if (referralDAO == null) {
            referralDAO = new ReferralDAO(getActivity());
            referralDAO.addResponseListener(this);
        }
        referralDAO.getMyRefferralList(page, filter, status_type, referral_status_type, searchType);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        if (referralDAO == null) {
            referralDAO = new ReferralDAO(getActivity());
            referralDAO.addResponseListener(this);
        }
        referralDAO.getMyRefferralList(page, filter, status_type, referral_status_type, searchType);
    }


    /**
     * The argument is used for this request only; the searchType field keeps its value, so later
     * refresh and paging use the field.
     */
    public void search(int searchType) {
        page = 1;
        referralDAO.getMyRefferralList(page, filter, status_type, referral_status_type, searchType);
    }

}
