/*
 * Shows one of three customer lists, picked by the "title" extra, fetching pages through
 * MyCustomerDAO and drawing them with the inner adapter. onCreate turns the title into a Tag,
 * sends the first request, and wires up pull-to-refresh, load-more and a search box that takes the
 * place of a tappable label. Refresh, load-more and search each reset or advance page and then
 * call getListData, which rebuilds the shared request map. Replies arrive in OnMessageResponse,
 * are parsed by Gson into the nested bean classes and appended to listBeans, and their paging flag
 * decides whether another page may load. The adapter reads listBeans and Tag directly, so rows
 * always reflect the current list and mode.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.activity.BaseActivity;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.dao.MyCustomerDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network replies through the OnMessageResponse override, registered with the DAO in
 * onCreate and removed in onDestroy.
 */
public class BaoBeiCustomerListActivity extends BaseActivity {
    private Unbinder unbinder;
    private MyCustomerDAO dao;
    /**
     * Request parameters shared by every postList call; getListData clears and refills it, so keys
     * from an earlier request never leak into the next.
     */
    private Map<Object, Object> map = new HashMap<>();
    private MyAdapter adapter;
    /**
     * Title is the raw "title" extra shown in the header; Tag is the short mode word derived from
     * it, and it selects the endpoint, the reply list and the row text.
     */
    private String Title, key,Tag;
    private ImageView add_img;
    /**
     * 1-based page sent with each request; it is reset to 1 on refresh and search and incremented
     * on load-more.
     */
    int page = 1;
    /**
     * Rows gathered across every page received so far; replies append here and the adapter's
     * getCount and getView read it by position.
     */
    List<BaoBeiKeHuBean.DataBean.CustomerFilingListBean> listBeans = new ArrayList<>();
    LinearLayout idTopLinearlayout;
    RelativeLayout layTop;
    MyListView listView;
    TextView total;
    EditText search;
    TextView tvSearch;
    TextView quxiao;
    ImageView cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_baobei_list);
        setStatusBar(R.color.white);
        // Must run before any view field is used, because the generated binding class assigns
        // listView, search, total and the other widgets.
        unbinder = ButterKnife.bind(this);
        dao = new MyCustomerDAO(this);
        // Without this registration, replies to postList would never reach OnMessageResponse.
        dao.addResponseListener(this);
        Title = getIntent().getStringExtra("title");
        // Each known title sets Tag, the "type" value and the endpoint, then asks for page 1. The
        // first request carries no keyword. A title matching none of the three sends no request
        // and leaves Tag unset.
        if (Title.equals("报备客户")) {
            Tag = "报备";
            map.put("type", "1");
            dao.postList("/rs/customer/filingCustomerList", 1, map);
        } else if (Title.equals("带看客户")) {
            Tag = "带看";
            map.put("type", "2");
            dao.postList("/rs/customer/viewCustomerList", 1, map);
        } else if (Title.equals("成交客户")) {
            Tag = "成交";
            map.put("type", "3");
            dao.postList("/rs/customer/dealCustomerList", 1, map);
        }
        // Load-more stays off until a reply reports isMore == 1.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                // The list is emptied and the adapter notified first, so old rows vanish before
                // page 1 is fetched again.
                listBeans.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                getListData();
            }

            @Override
            public void onLoadMore(int id) {
                // Asks for the next page with the current keyword. The reply is appended to the
                // rows already in listBeans.
                page++;
                getListData();
            }
        }, 0);
        listView.setRefreshTime();
        listView.setNoDataLayout(R.layout.my_customer_no_data);
        listView.setHeaderBackground(Color.parseColor("#f5f5f5"));
        listView.setFooterBackground(Color.parseColor("#f5f5f5"));
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSearch.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);
                quxiao.setVisibility(View.VISIBLE);
                // The clear icon only appears when the box already holds text from an earlier
                // search.
                if (search.getText().toString().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                }
                search.setFocusable(true);
                search.setFocusableInTouchMode(true);
                search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Both calls are made so that the keyboard opens after focus moves to the newly
                // shown field.
                imm.showSoftInput(search, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);
                quxiao.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query. Any other action returns
                // false, so the system handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索功能
                    search.setVisibility(View.GONE);
                    quxiao.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                    tvSearch.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                    // A new keyword starts over at page 1 with an empty list, so results from the
                    // old keyword are not mixed in.
                    page = 1;
                    listBeans.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getListData();
                    return true;
                }
                return false;
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear icon in step with the text: hidden when the box is empty, shown
                // otherwise.
                if (s.toString().equals("")) {
                    cancel.setVisibility(View.GONE);
                } else {
                    cancel.setVisibility(View.VISIBLE);
                }
            }
        });

        //取消按钮操作
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text does not send a new request; the next search action or refresh
                // uses the empty keyword.
                search.setText("");
                cancel.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds and sends a request for the current page and keyword. Unlike onCreate, it always
     * includes "keyword", even an empty one. The endpoint and "type" follow Tag in the same
     * mapping as onCreate.
     */
    private void getListData() {
        map.clear();
        map.put("keyword",search.getText().toString());
        if (Tag.equals("报备")) {
            map.put("type", "1");
            dao.postList("/rs/customer/filingCustomerList", page, map);
        } else if (Tag.equals("带看")) {
            map.put("type", "2");
            dao.postList("/rs/customer/viewCustomerList", page, map);
        } else if (Tag.equals("成交")) {
            map.put("type", "3");
            dao.postList("/rs/customer/dealCustomerList", page, map);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // title and back are inherited from BaseActivity; they are set on every resume. The back
        // handler hides the keyboard before finishing.
        title.setText(Title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before unbinding, so a late reply is not delivered after the view fields
        // have been set to null.
        dao.removeResponseListener(this);
        unbinder.unbind();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        BaoBeiKeHuBean bean = new Gson().fromJson(jo.toString(), BaoBeiKeHuBean.class);
        // The list field and the summary count both depend on Tag: "带看" reads customerViewList and
        // viewCount, "成交" reads customerDealList and dealCount, and any other Tag reads
        // customerFilingList and FilingCount.
        if (Tag.equals("带看")){
            listBeans.addAll(bean.getData().customerViewList);
            total.setText("总计"+bean.getData().customerCount+"位客户，共"+bean.getData().viewCount+"条带看");
        }else if (Tag.equals("成交")){
            listBeans.addAll(bean.getData().customerDealList);
            total.setText("总计"+bean.getData().customerCount+"位客户，共"+bean.getData().dealCount+"条成交");
        }else {
            listBeans.addAll(bean.getData().customerFilingList);
            total.setText("总计"+bean.getData().customerCount+"位客户，共"+bean.getData().FilingCount+"条报备");
        }
        // The adapter is created once and then reused, because it reads listBeans directly and
        // needs no data passed in.
        if (adapter == null) {
            adapter = new MyAdapter(this);
            adapter.setLayout(R.layout.my_customer_baobei_list_item);
        }

        // Only isMore == 1 turns load-more on. Any other value marks the list as complete and
        // turns pull-to-refresh loading off.
        if (bean.getPaginated().getIsMore() == 1) {
            listView.setPullLoadEnable(true);
            adapter.setNoMoreData(false);
        } else {
            adapter.setNoMoreData(true);
            listView.setPullLoadEnable(false);
        }
        listView.stopRefresh();
        // The adapter is reattached after each reply so the list redraws with the rows just
        // appended.
        listView.setAdapter(adapter);
    }

    /**
     * Row adapter backed by the outer listBeans and Tag. The row count always equals
     * listBeans.size().
     */
    class MyAdapter extends MyBaseAdapter {

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return listBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row view and the viewHoled holder come from MyBaseAdapter, using the layout set
            // through setLayout in OnMessageResponse.
            convertView = super.getView(position, convertView, parent);
            viewHoled.id_icon = (ImageView) convertView.findViewById(R.id.id_icon);
            viewHoled.sex = (TextView) convertView.findViewById(R.id.sex);
            viewHoled.name = (TextView) convertView.findViewById(R.id.name);
            viewHoled.date = (TextView) convertView.findViewById(R.id.date);
            viewHoled.chakan = (TextView) convertView.findViewById(R.id.chakan);
            viewHoled.message = (TextView) convertView.findViewById(R.id.baobei_loupan);
            viewHoled.time = (TextView) convertView.findViewById(R.id.suoshu_quyu);
            viewHoled.goufang_yixiang = (TextView) convertView.findViewById(R.id.yixiang);
            viewHoled.goufang_yusuan = (TextView) convertView.findViewById(R.id.yusuan);
            // Only the exact value "male" gets the men_head icon and "(先生)". Any other gender
            // string falls through to the women_head icon and "(女士)".
            if (listBeans.get(position).customerGender.equals("male")) {
                viewHoled.id_icon.setImageResource(R.drawable.men_head);
                viewHoled.sex.setText("(先生)");
            }else {
                viewHoled.id_icon.setImageResource(R.drawable.women_head);
                viewHoled.sex.setText("(女士)");
            }
            SpannableString spannableString = new SpannableString(listBeans.get(position).resumeContent(Tag));
            // Colours just the count inside resumeContent's text, which starts with the three
            // characters "共计 ". For example, count "12" gives "共计 12 条报备 ，点击查看 >", and the span
            // 3..5 covers "12". An empty count gives the span 3..3.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28A0FF")), 3, listBeans.get(position).getCount().length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            viewHoled.chakan.setText(spannableString);
            viewHoled.name.setText(listBeans.get(position).customerName);
            viewHoled.date.setText(listBeans.get(position).orderTime);
            //根据Tag 来判断Item的显示
            if (Tag.equals("报备")){
                viewHoled.message.setText("报备楼盘："+listBeans.get(position).productName);
            }else if (Tag.equals("带看")){
                viewHoled.message.setText("带看楼盘："+listBeans.get(position).productName);
            }else if (Tag.equals("成交")){
                // Deal rows add the room suffix from getFanghao, which is empty when there is no
                // fanghao.
                viewHoled.message.setText("成交楼盘："+listBeans.get(position).productName+listBeans.get(position).getFanghao());
            }
            viewHoled.time.setText("所属区域："+listBeans.get(position).productArea);
            viewHoled.goufang_yixiang.setText("意向："+listBeans.get(position).getIntent());
            viewHoled.goufang_yusuan.setText("预算："+listBeans.get(position).getBudget());
            //点击item进入详情页
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaoBeiCustomerListActivity.this, MyCustomerDetailsActivity.class);
                    intent.putExtra("id",listBeans.get(position).customerId);
                    startActivity(intent);
                }
            });
            //点击查看记录
            viewHoled.chakan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaoBeiCustomerListActivity.this, MyCustomerDaiKanAndChengJiaoListActivity.class);
                    intent.putExtra("customerId",listBeans.get(position).customerId);
                    if (Tag.equals("报备")) {
                        intent.putExtra("title", "报备记录");
                        intent.putExtra("type", "1");
                    } else if (Tag.equals("带看")) {
                        intent.putExtra("title", "带看记录");
                        intent.putExtra("type", "1");
                    } else if (Tag.equals("成交")) {
                        intent.putExtra("title", "成交记录");
                        intent.putExtra("type", "1");
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    //bean
    class BaoBeiKeHuBean {


        /**
         * Gson fills these fields from the reply's JSON keys of the same names; status is parsed
         * but never read here.
         */
        private StatusBean status;
        private DataBean data;
        private PaginatedBean paginated;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public StatusBean getStatus() {
            return status;
        }

        public void setStatus(StatusBean status) {
            this.status = status;
        }

        public PaginatedBean getPaginated() {
            return paginated;
        }

        public void setPaginated(PaginatedBean paginated) {
            this.paginated = paginated;
        }

        /**
         * Paging metadata from the reply; only isMore is read, in OnMessageResponse.
         */
        public class PaginatedBean {
            /**
             * 1 means another page exists; OnMessageResponse treats every other value as the last
             * page.
             */
            private int isMore;
            private int pageNumber;
            private int pageSize;
            private int totalPage;
            private int totalRow;

            public int getIsMore() {
                return isMore;
            }

            public void setIsMore(int isMore) {
                this.isMore = isMore;
            }

            public int getPageNumber() {
                return pageNumber;
            }

            public void setPageNumber(int pageNumber) {
                this.pageNumber = pageNumber;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public int getTotalRow() {
                return totalRow;
            }

            public void setTotalRow(int totalRow) {
                this.totalRow = totalRow;
            }
        }

        public class StatusBean {
            private int succeed;

            public int getSucceed() {
                return succeed;
            }

            public void setSucceed(int succeed) {
                this.succeed = succeed;
            }
        }

        /**
         * Reply payload. Each endpoint fills one of the three lists and the matching count, and
         * customerCount is shown in every mode.
         */
        public class DataBean {
            private int customerCount;
            /**
             * Gson matches this field to the JSON key "FilingCount", with a capital F, because it
             * uses the field name.
             */
            private int FilingCount;
            private int viewCount;
            private int dealCount;
            /**
             * The three lists share one row type; OnMessageResponse reads only the list that
             * matches Tag.
             */
            private List<CustomerFilingListBean> customerFilingList;
            private List<CustomerFilingListBean> customerViewList;
            private List<CustomerFilingListBean> customerDealList;

            public int getCustomerCount() {
                return customerCount;
            }

            public void setCustomerCount(int customerCount) {
                this.customerCount = customerCount;
            }

            public int getFilingCount() {
                return FilingCount;
            }

            public void setFilingCount(int filingCount) {
                FilingCount = filingCount;
            }

            public List<CustomerFilingListBean> getCustomerFilingList() {
                return customerFilingList;
            }

            public void setCustomerFilingList(List<CustomerFilingListBean> customerFilingList) {
                this.customerFilingList = customerFilingList;
            }

            /**
             * One customer row. The getters for count, intent, budget and fanghao replace empty
             * values, so the row text never shows "null" for those fields.
             */
            public class CustomerFilingListBean {
                private String customerId;
                private String customerName;
                private String count;
                private String customerGender;
                private String orderTime;
                private String productName;
                private String productArea;
                private String intent;
                private String budget;
                private String remark;
                private String time;
                private String fanghao;



                /**
                 * Returns a suffix for the deal row: fanghao "1203" gives " 【1203】", and an empty
                 * or missing value gives "".
                 */
                public String getFanghao() {
                    return TextUtil.isEmpty(fanghao)?"":" 【"+fanghao+"】";
                }

                public String getCustomerName() {
                    return customerName;
                }

                public void setCustomerName(String customerName) {
                    this.customerName = customerName;
                }

                /**
                 * Returns "" when count is empty, so the colour span in getView never goes past
                 * the end of the text.
                 */
                public String getCount() {
                    return TextUtil.isEmpty(count)?"":count;
                }

                /**
                 * Builds the same sentence for all three known tags, with the tag inserted; any
                 * other tag returns "".
                 */
                public String resumeContent(String tag){
                    String str = "";
                    if (tag.equals("报备")){
                        str = "共计 " + getCount()+" 条"+tag+" ，点击查看 >";
                    }else if (tag.equals("带看")){
                        str = "共计 " + getCount()+" 条"+tag+" ，点击查看 >";
                    }else if (tag.equals("成交")){
                        str = "共计 " + getCount()+" 条"+tag+" ，点击查看 >";
                    }
                    return str;
                }

                public String getCustomerGender() {
                    return customerGender;
                }

                public void setCustomerGender(String customerGender) {
                    this.customerGender = customerGender;
                }

                public String getOrderTime() {
                    return orderTime;
                }

                public void setOrderTime(String orderTime) {
                    this.orderTime = orderTime;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public String getProductArea() {
                    return productArea;
                }

                public void setProductArea(String productArea) {
                    this.productArea = productArea;
                }

                /**
                 * Shows "--" in place of an empty intent; getBudget below does the same for
                 * budget.
                 */
                public String getIntent() {
                    return TextUtil.isEmpty(intent)?"--":intent;
                }

                public void setIntent(String intent) {
                    this.intent = intent;
                }

                public String getBudget() {
                    return TextUtil.isEmpty(budget)?"--":budget;
                }

                public void setBudget(String budget) {
                    this.budget = budget;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }

            public List<CustomerFilingListBean> getCustomerViewList() {
                return customerViewList;
            }

            public void setCustomerViewList(List<CustomerFilingListBean> customerViewList) {
                this.customerViewList = customerViewList;
            }

            public List<CustomerFilingListBean> getCustomerDealList() {
                return customerDealList;
            }

            public void setCustomerDealList(List<CustomerFilingListBean> customerDealList) {
                this.customerDealList = customerDealList;
            }
        }
    }
}
