/*
 * Shows a paged list of customer sign-up records from HaiNanDAO, with a right-side drawer of
 * filters that narrow the query. onCreate asks for page 1 with no filters. Pull-to-refresh and the
 * drawer's confirm button reset to page 1 with the current filter fields, and load-more asks for
 * the next page. Each DAO reply reaches OnMessageResponse, which toggles the empty-state header,
 * the total count and load-more. It builds the adapter over the DAO's haiactList once, then only
 * notifies it. A row tap remembers its position and opens the detail screen; onResume later copies
 * Util.label into that row.
 */
package com.belvovia.activity.newactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.HaiNanDAO;
import com.belvovia.model.HainActiveBean;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAndAciticyList extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private XListView listview;
    /**
     * One-based page number of the last request: getdata sets it back to 1, and submit increments
     * it before asking.
     */
    private int page = 1;
    private HaiNanDAO haiNanDAO;
    private String type;
    private TextView top_right_text;
    private ImageView top_view_back;
    private TextView count;
    private TextView top_view_text;
    private LinearLayout top_right_button;
    private CommonAdapter adapter;
    Intent intent;
    private View headview;
    /**
     * Tracks whether headview is attached, so the empty-state header is added at most once across
     * repeated empty responses.
     */
    private boolean isheadview;
    /**
     * Adapter position of the row last opened, or -1 when none is pending; onResume uses it to
     * index haiactList.
     */
    private int postion = -1;
    /**
     * Filter code sent to the server, set by creatdialog1 from the picked label; an empty string
     * sends no label filter, and the reset button clears it.
     */
    private String label = "";
    /**
     * Filter code for customer status, set by creatdialog2; empty means no status filter.
     */
    private String followState = "";
    private DrawerLayout drawerLayout;
    /**
     * Mirrors the drawer's open state so row clicks are ignored while the filter drawer covers the
     * list.
     */
    boolean isopen;
    private LinearLayout id_paixu;
    private EditText kehuname, kehuphone, activityname;
    private LinearLayout zhuangtai; // 客户状态
    private TextView kehuzhuangtai;
    private LinearLayout kehu;//标签
    private TextView kehubiaoqian;

    private LinearLayout activity;
    private TextView id_queding, id_quxiao, rest;
    /**
     * Set when a response arrives with an empty tag; onResume then refreshes the list and clears
     * it.
     */
    private boolean isupdate = false;
    /**
     * Request code for the customer detail screen started from a row tap.
     */
    private int CHAGE_CODE = 100;
    /**
     * Public request code; onActivityResult copies the returned "name" extra into the
     * activity-name filter field when a result with this code arrives.
     */
    public static int ACTIVITY_NAME_CODE = 10086;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.historyandlistactivity);
        haiNanDAO = new HaiNanDAO(HistoryAndAciticyList.this);
        haiNanDAO.addResponseListener(this);
        // Inflated once with no parent and reused as a list header whenever a response leaves the
        // list empty.
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        intent = getIntent();
        type = intent.getStringExtra("type");
        // The first request runs before initView binds the filter fields, so it passes empty
        // strings rather than reading them.
        haiNanDAO.peopleList(page, type, "", "", "", "", "");
        initView();
    }

    private void initView() {
        zhuangtai = findViewById(R.id.zhuangtai);
        kehuzhuangtai = findViewById(R.id.kehuzhuangtai);
        zhuangtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creatdialog2(kehuzhuangtai);
            }
        });
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isopen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isopen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        kehu = findViewById(R.id.kehu);
        kehubiaoqian = findViewById(R.id.kehubiaoqian);
        kehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creatdialog1(kehubiaoqian);
            }
        });
        top_view_back = findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        top_view_text = findViewById(R.id.top_view_text);
        // The "type" extra picks the title: "1" gives one heading, any other value the other. The
        // same value is sent with every list request and passed on to the detail screen.
        if (type.equals("1")) {
            top_view_text.setText("待我服务");
        } else {
            top_view_text.setText("报名记录");
        }
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_button.setVisibility(View.VISIBLE);
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer( Gravity.RIGHT);
            }
        });
        top_right_text.setText("筛选客户");
        count = findViewById(R.id.count);

        listview = (XListView) findViewById(R.id.listview);
        // Load-more starts off and is switched on only when a response's paginated.isMore is
        // non-zero.
        listview.setPullLoadEnable(false);
        listview.setRefreshTime();
        // Routes pull-to-refresh to getdata and load-more to submit through onRefresh and
        // onLoadMore.
        listview.setXListViewListener(HistoryAndAciticyList.this, 0);


        id_quxiao = findViewById(R.id.id_quxiao);
        id_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        id_queding = findViewById(R.id.id_queding);
        id_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Confirm closes the drawer and reruns the query from page 1 with whatever filters
                // are now entered.
                onRefresh(0);
            }
        });

        kehuname = findViewById(R.id.kehuname);
        id_paixu = findViewById(R.id.id_paixu);
        kehuphone = findViewById(R.id.kehuphone);
        activityname = findViewById(R.id.activityname);
        activity = findViewById(R.id.activity);
        activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rest = findViewById(R.id.rest);
        rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears both the visible filter text and the label and followState codes;
                // the list is not requested again until the user confirms.
                kehuname.setText("");
                kehuphone.setText("");
                activityname.setText("");
                kehubiaoqian.setText("");
                label = "";
                followState = "";
                kehuzhuangtai.setText("");
            }
        });
    }

    /**
     * Starts over at page 1 with all five current filter values read from the fields and the
     * picker codes.
     */
    private void getdata() {
        page = 1;

        haiNanDAO.peopleList(page, type, kehuname.getText().toString(), kehuphone.getText().toString(), activityname.getText().toString(), label, followState);
    }

    /**
     * Asks for the next page with the same filters; for example, after pages 1 and 2 have loaded,
     * this sends page 3.
     */
    private void submit() {
        page++;
        haiNanDAO.peopleList(page, type, kehuname.getText().toString(), kehuphone.getText().toString(), activityname.getText().toString(), label, followState);
    }

    @Override
    public void OnMessageResponse(String tag, JSONObject object, AjaxStatus status) throws JSONException {
        // An empty tag only marks the list for a refresh on the next onResume; no list views are
        // touched.
        if (tag.equals("")) {
            isupdate = true;
            return;
        }
        listview.stopRefresh();
        listview.setRefreshTime();
        listview.setRefreshTime();
        // An empty result turns the list white, hides the count and shows the no-data header. A
        // non-empty result shows paginated.totalRow in the count and removes the header.
        if (haiNanDAO.haiactList.size() == 0) {
            listview.setBackgroundColor(Color.WHITE);
            count.setVisibility(View.GONE);
            if (!isheadview) {
                listview.addHeaderView(headview);
                isheadview = true;
            }
        } else {
            listview.setBackgroundColor(0xffeeeeee);
            count.setVisibility(View.VISIBLE);
            count.setText("共" + haiNanDAO.paginated.totalRow + "个客户");
            listview.removeHeaderView(headview);
            isheadview = false;
        }
        if (haiNanDAO.paginated != null) {
            // An isMore of 0 means the server has no further pages, so pulling up no longer calls
            // onLoadMore.
            if (haiNanDAO.paginated.isMore == 0) {
                listview.setPullLoadEnable(false);
            } else {
                listview.setPullLoadEnable(true);
            }
        }

        // The adapter is built on the first response over the list object haiactList held then.
        // Later responses only call notifyDataSetChanged, so they show changes made to that same
        // list.
        if (adapter == null) {
            adapter = new CommonAdapter<HainActiveBean>(this, haiNanDAO.haiactList, R.layout.activity_customer_item) {
                @Override
                public void convert(final ViewHolder holder, final HainActiveBean hainActiveBean) {
                    holder.setText(R.id.activityname, hainActiveBean.activityName);
                    // A null state shows a placeholder text instead.
                    if (hainActiveBean.state != null) {
                        holder.setText(R.id.state, hainActiveBean.state);
                    } else {
                        holder.setText(R.id.state, "暂无状态");
                    }
                    holder.setText(R.id.name, hainActiveBean.name);
                    holder.setText(R.id.tel, hainActiveBean.mobile);
                    holder.setText(R.id.time, hainActiveBean.createDate);
                    // Each of the five known labels sets the tag text to the label plus a suffix,
                    // with its own color; both "未标识" and "无效" use the same yellow. Any other label
                    // sets neither text nor color here.
                    if (hainActiveBean.label.equals("成交")) {
                        holder.setText(R.id.tag, hainActiveBean.label + "客户");
                        holder.setTextColor(R.id.tag, 0xfffe5d41);
                    }
                    if (hainActiveBean.label.equals("潜在")) {
                        holder.setText(R.id.tag, hainActiveBean.label + "客户");
                        holder.setTextColor(R.id.tag, 0xff4da0ff);
                    }
                    if (hainActiveBean.label.equals("意向")) {
                        holder.setText(R.id.tag, hainActiveBean.label + "客户");
                        holder.setTextColor(R.id.tag, 0xff44c6ac);
                    }
                    if (hainActiveBean.label.equals("未标识")) {
                        holder.setText(R.id.tag, hainActiveBean.label + "客户");
                        holder.setTextColor(R.id.tag, 0xffe8bf53);
                    }
                    if (hainActiveBean.label.equals("无效")) {
                        holder.setText(R.id.tag, hainActiveBean.label + "客户");
                        holder.setTextColor(R.id.tag, 0xffe8bf53);
                    }
                    holder.setOnClickListener(R.id.customer, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps are ignored while the drawer is open.
                            if (isopen) {
                                return;
                            }
                            // Saves the row so onResume can write the label chosen on the detail
                            // screen back into this entry without reloading.
                            postion = holder.getPosition();
                            Intent intent = new Intent(HistoryAndAciticyList.this, HaiNCustomerActivity.class);
                            intent.putExtra("id", hainActiveBean.id);
                            intent.putExtra("activityId", hainActiveBean.activityId);
                            intent.putExtra("type", type);
                            startActivityForResult(intent, CHAGE_CODE);
                        }
                    });
                }
            };
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ACTIVITY_NAME_CODE results are read here; a null data intent leaves the field
        // unchanged.
        if (requestCode == ACTIVITY_NAME_CODE) {
            if (data != null) {
                activityname.setText(data.getStringExtra("name"));
            }
        }
    }


    @Override
    public void onRefresh(int id) {
        getdata();
    }

    @Override
    public void onLoadMore(int id) {
        submit();
    }

    /**
     * Status picker: the chosen index maps to a server code, and the display text goes into the
     * drawer field. For example, index 2 ("待指派") sets followState to "daizhipai". Index 3, or any
     * index above 2, falls to "fuwu".
     */
    private void creatdialog2(final TextView textView) {
        String[] strings = {"待审核", "拒接", "待指派", "服务中"};
        OptionPicker picker = new OptionPicker(this, strings);
        picker.setAnimationStyle(R.style.AnimationPicker);
        //设置选中项
        picker.setSelectedIndex(-1);
        picker.setTextSize(12);
        picker.setTitleText("选择客户状态");
        picker.setTopLineColor(Color.parseColor("#dcdcdc"));//顶部
        picker.setCancelTextColor(getResources().getColor(R.color.blue1));//取消
        picker.setSubmitTextColor(getResources().getColor(R.color.blue1));//确定
        picker.setLineColor(getResources().getColor(R.color.select_line_color));//线颜色
        picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if (index == 0) {
                    followState = "baoming";
                } else if (index == 1) {
                    followState = "jujue";
                } else if (index == 2) {
                    followState = "daizhipai";
                } else {
                    followState = "fuwu";
                }
                textView.setText(item);
            }
        });
        picker.show();
    }

    /**
     * Label picker with the same pattern: indexes 0 to 3 map to "deal", "maybe", "intent" and
     * "unable". Index 4 ("未标识") and anything beyond it fall to "isnull".
     */
    private void creatdialog1(final TextView textView) {
        String[] strings = {"成交", "潜在", "意向", "无效", "未标识"};
        OptionPicker picker = new OptionPicker(this, strings);
        picker.setAnimationStyle(R.style.AnimationPicker);
        //设置选中项
        picker.setSelectedIndex(-1);
        picker.setTextSize(12);
        picker.setTitleText("选择客户标签");
        picker.setTopLineColor(Color.parseColor("#dcdcdc"));//顶部
        picker.setCancelTextColor(getResources().getColor(R.color.blue1));//取消
        picker.setSubmitTextColor(getResources().getColor(R.color.blue1));//确定
        picker.setLineColor(getResources().getColor(R.color.select_line_color));//线颜色
        picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if (index == 0) {
                    label = "deal";
                } else if (index == 1) {
                    label = "maybe";
                } else if (index == 2) {
                    label = "intent";
                } else if (index == 3) {
                    label = "unable";
                } else {
                    label = "isnull";
                }
                textView.setText(item);
            }
        });
        picker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When Util.isupdate is set and a row was opened, that row's label is replaced with
        // Util.label. The flags and position are cleared only if the adapter exists to redraw it.
        if (haiNanDAO != null && haiNanDAO.haiactList != null && postion >= 0 && Util.isupdate) {
            haiNanDAO.haiactList.get(postion).label = Util.label;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                Util.isupdate = false;
                postion = -1;
                Util.label = "";
            }
        }
        // Runs after the row patch, so a pending refresh from an empty-tag response then reloads
        // page 1.
        if (isupdate) {
            onRefresh(0);
            isupdate = false;
        }
    }
}
