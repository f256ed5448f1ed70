/*
 * Shows a summary of the user's customers: counts, a breakdown by province and a short list of
 * recent activity. The same POST to /rs/customer/myCustomerList goes out when the view is created,
 * on pull-to-refresh, from refreshData() and on each GrabCustomerEvent. OnMessageResponse fills
 * the header views from every reply, replaces customerBeans and notifies MyAdapter. MyAdapter
 * shows up to six entries until load-more is pulled, then the whole list. The EventBus
 * registration and the ButterKnife binding both start in onCreateView and end in onDestroyView.
 */
package com.belvovia.activity.mycustomer;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.SubscriptSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.event.GrabCustomerEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerAllFragment extends Fragment implements BusinessResponse {

    @BindView(R.id.total)
    TextView total;

    @BindView(R.id.baobei)
    TextView baobei;

    @BindView(R.id.daikan)
    TextView daikan;

    @BindView(R.id.chengjiao)
    TextView chengjiao;

    @BindView(R.id.No1)
    TextView No1;

    @BindView(R.id.No2)
    TextView No2;

    @BindView(R.id.No3)
    TextView No3;

    @BindView(R.id.tv_huoyue)
    TextView tv_huoyue;

    @BindView(R.id.more)
    TextView more;

    @BindView(R.id.totalUnread)
    TextView totalUnread;

    @BindView(R.id.zQuyu)
    TextView zQuyu;

    @BindView(R.id.kTotal)
    TextView kTotal;

    @BindView(R.id.map)
    ImageView map;

    @BindView(R.id.lay1)
    RelativeLayout lay1;

    @BindView(R.id.lay2)
    RelativeLayout lay2;

    @BindView(R.id.lay3)
    RelativeLayout lay3;

    @BindView(R.id.lay4)
    RelativeLayout lay4;

    @BindView(R.id.lay_quyu_fenbu)
    RelativeLayout lay_quyu_fenbu;

    Unbinder unbinder;

    private XListView listView;
    private MyAdapter adapter;
    /**
     * Replaced wholesale by each reply. MyAdapter and the click handler read this field directly,
     * so they see the new list after notifyDataSetChanged.
     */
    private List<CustomerBean> customerBeans = new ArrayList<>();
    private List<AreaBean> areaBeans = new ArrayList<>();

    private MyCustomerDAO myCustomerDAO;

    /**
     * Both come from the latest reply and go to the distribution screen. They stay null until a
     * reply arrives.
     */
    private String Url, Url2;

    /**
     * Set from outside through setHasQiangkehu and only passed on to AllCustomerListActivity.
     */
    private boolean hasQiangkehu;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View convertView = View.inflate(getActivity(), R.layout.my_customer_all_listview, null);
        View headView = inflater.inflate(R.layout.my_customer_all, null);

        // Registered once per view creation and unregistered once per view destruction, so the two
        // calls stay paired across view recreation.
        EventBus.getDefault().register(this);

        myCustomerDAO = new MyCustomerDAO(getActivity());
        myCustomerDAO.addResponseListener(this);

        myCustomerDAO.postObj("/rs/customer/myCustomerList", null);

        listView = (XListView) convertView.findViewById(R.id.listView);
        listView.addHeaderView(headView);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTime();
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                myCustomerDAO.postObj("/rs/customer/myCustomerList", null);
            }

            @Override
            public void onLoadMore(int id) {
                // Clearing isFirst lifts the six-row cap in getCount. Load-more is then switched
                // off here, although getCount also sets it on each call.
                adapter.isFirst = false;
                adapter.notifyDataSetChanged();
                listView.setPullLoadEnable(false);
            }
        }, 0);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(getActivity(), MyCustomerDetailsActivity.class);
                // The offset of 2 skips the header rows placed ahead of the data, one of which is
                // headView. Clicks on a header row are ignored.
                if (position < 2) {
                    return;
                }
                intent.putExtra("id", customerBeans.get(position - 2).id);
                startActivity(intent);
            }
        });

        // Binding must come before the listeners below, which use the bound layouts lay_quyu_fenbu
        // and lay1 to lay4.
        unbinder = ButterKnife.bind(this, convertView);

        lay_quyu_fenbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomerDistributionDetailsActivity.class);
                intent.putExtra("Url", Url);
                intent.putExtra("Url2", Url2);
                intent.putExtra("message", zQuyu.getText().toString() + "\\n" + kTotal.getText().toString());
                startActivity(intent);
            }
        });

        lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllCustomerListActivity.class);
                intent.putExtra("hasQiangkehu", hasQiangkehu);
                // The all-customers screen gets a fixed url key plus the grab flag. The three
                // screens below share one activity and differ only in the title extra.
                intent.putExtra("url", "allCustomer");
                startActivity(intent);
            }
        });
        lay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BaoBeiCustomerListActivity.class);
                intent.putExtra("title","报备客户");
                startActivity(intent);
            }
        });
        lay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BaoBeiCustomerListActivity.class);
                intent.putExtra("title", "带看客户");
                startActivity(intent);
            }
        });
        lay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BaoBeiCustomerListActivity.class);
                intent.putExtra("title", "成交客户");
                startActivity(intent);
            }
        });

        return convertView;
    }

    public void refreshData() {
        myCustomerDAO.postObj("/rs/customer/myCustomerList", null);
    }

    public void setHasQiangkehu(boolean hasQiangkehu) {
        this.hasQiangkehu = hasQiangkehu;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // getView() is null while onCreateView is still running and after the view is destroyed. A
        // reply that arrives then is dropped and does not touch the unbound views.
        if (getView() == null) {
            return;
        }
        listView.stopRefresh();

        // getJSONObject throws JSONException when data is missing, and the exception leaves this
        // method as declared.
        JSONObject jsonObject = jo.getJSONObject("data");
        total.setText(jsonObject.optString("customerWan"));
        baobei.setText(jsonObject.optString("customerFilingCount"));
        daikan.setText(jsonObject.optString("customerViewCount"));
        chengjiao.setText(jsonObject.optString("customerDealCount"));

        String areaCount = jsonObject.optString("areaCount");
        SpannableString spannableString = new SpannableString("中国 " + jsonObject.optString("areaCount") + " 个省行政区域");
        // The span starts at 3, just after the two characters of 中国 and the space, and covers the
        // count. For areaCount "12" it colours offsets 3 to 5.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FA3D20")), 3, areaCount.length() + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        zQuyu.setText(spannableString);

        kTotal.setText("我的" + jsonObject.optString("customerCount") + "位客户“占领”了");

        Url = jsonObject.optString("url");
        Url2 = jsonObject.optString("url2");


        //新增数量
        long newCount1 = jsonObject.optLong("newCustomerCount");
        //未读数量
        long unreadCount = jsonObject.optLong("unreadTodoCount");
        //跟进未读数量
        long unreadGenjinCount = jsonObject.optLong("unreadFollowCount");

        String customerWan = jsonObject.optString("customerWan");
        // The badge text is a plus sign and the count. A count of 7 gives "+7", length 2, and a
        // count of 12 gives "+12", length 3.
        String new_num = "+" + jsonObject.optLong("newCustomerCount");
        // The badge is added only when newCustomerCount is above 0. Otherwise total shows the
        // plain customerWan text.
        if (jsonObject.optLong("newCustomerCount") > 0) {

            if (customerWan.contains("万")) {
                // With 万 in the value, the font is 16sp for a one-digit badge and 15sp for longer
                // ones. The badge span also gets a height of 8, where the other branch uses 11.
                total.setTextSize(TypedValue.COMPLEX_UNIT_SP, new_num.length() == 2 ? 16 : 15);
                SpannableString spannableString1 = new SpannableString(customerWan + new_num);
                //更改部分字体颜色和大小TextSize是sp
                spannableString1.setSpan(new RoundBackGroundColorSpan(Color.parseColor("#fa3e33"), Color.parseColor("#FFFFFF"),8), customerWan.length(), customerWan.length() + new_num.length(),Spanned.SPAN_COMPOSING);
                //设置末尾为小标
                spannableString1.setSpan(new RelativeSizeSpan(0.5f), customerWan.length(), customerWan.length() + new_num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //relativeSizeSpan是相对字体本身的大小，subscriptSpan是系统默认的下标字体
                spannableString1.setSpan(new SubscriptSpan(), customerWan.length(), customerWan.length() + new_num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                total.setText(spannableString1);
            } else {
                SpannableString spannableString2 = new SpannableString(customerWan + new_num);
                //更改部分字体颜色和大小
                spannableString2.setSpan(new RoundBackGroundColorSpan(Color.parseColor("#fa3e33"), Color.parseColor("#FFFFFF"),11), customerWan.length(), customerWan.length() + new_num.length(), Spanned.SPAN_COMPOSING);
                spannableString2.setSpan(new RelativeSizeSpan(0.5f), customerWan.length(), customerWan.length() + new_num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //relativeSizeSpan是相对字体本身的大小，subscriptSpan是系统默认的下标字体
                spannableString2.setSpan(new SubscriptSpan(), customerWan.length(), customerWan.length() + new_num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                total.setText(spannableString2);
            }
        } else {
            total.setText(jsonObject.optString("customerWan"));

        }


        // Gson maps each JSON object to an AreaBean by field name. Up to the first three areas
        // fill No1 to No3, and views past the list size are hidden.
        areaBeans = new Gson().fromJson(jsonObject.optJSONArray("CustomerAreaList").toString(), new TypeToken<List<AreaBean>>() {
        }.getType());
        if (areaBeans.size() >= 3) {
            No1.setVisibility(View.VISIBLE);
            No2.setVisibility(View.VISIBLE);
            No3.setVisibility(View.VISIBLE);
            No1.setText(areaBeans.get(0).areaNameAndCount);
            No2.setText(areaBeans.get(1).areaNameAndCount);
            No3.setText(areaBeans.get(2).areaNameAndCount);
        } else if (areaBeans.size() == 2) {
            No1.setVisibility(View.VISIBLE);
            No2.setVisibility(View.VISIBLE);
            No3.setVisibility(View.GONE);
            No1.setText(areaBeans.get(0).areaNameAndCount);
            No2.setText(areaBeans.get(1).areaNameAndCount);
        } else if (areaBeans.size() == 1) {
            No1.setVisibility(View.VISIBLE);
            No2.setVisibility(View.GONE);
            No3.setVisibility(View.GONE);
            No1.setText(areaBeans.get(0).areaNameAndCount + "");
        } else {
            No1.setVisibility(View.GONE);
            No2.setVisibility(View.GONE);
            No3.setVisibility(View.GONE);
        }

        // DynamicList becomes the adapter's data. The activity heading is hidden when the list is
        // empty.
        customerBeans = new Gson().fromJson(jsonObject.optJSONArray("DynamicList").toString(), new TypeToken<List<CustomerBean>>() {
        }.getType());
        if (customerBeans.size() == 0) {
            tv_huoyue.setVisibility(View.GONE);
        } else {
            tv_huoyue.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();

    }

    class ViewHoled {
        TextView name;
        TextView date;
        TextView text;
        View xian;
    }

    class MyAdapter extends BaseAdapter {
        ViewHoled viewHoled;
        /**
         * Starts true and only onLoadMore clears it. The adapter is created once, so after one
         * load-more every refresh shows the full list.
         */
        public boolean isFirst = true;

        @Override
        public int getCount() {
            // getCount has side effects. While isFirst is set and there are more than 5 entries,
            // it returns 6. Every call also switches pull-to-load on or off.
            if (isFirst && customerBeans.size() > 5) {
                listView.setPullLoadEnable(true);
                return 6;
            } else {
                listView.setPullLoadEnable(false);
                return customerBeans.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders. The click handler reads customerBeans by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHoled = new ViewHoled();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_customer_all_listview_item, null);

                viewHoled.name = (TextView) convertView.findViewById(R.id.name);
                viewHoled.date = (TextView) convertView.findViewById(R.id.date);
                viewHoled.text = (TextView) convertView.findViewById(R.id.text);

                viewHoled.xian = convertView.findViewById(R.id.xian);
                convertView.setTag(viewHoled);
            } else {
                viewHoled = (ViewHoled) convertView.getTag();
            }

            // The divider is hidden only on the last entry of the whole list. With 8 entries and
            // the cap on, rows 0 to 5 show and all keep their divider, because the last entry is
            // at index 7.
            if (position == customerBeans.size() - 1) {
                viewHoled.xian.setVisibility(View.GONE);
            } else {
                viewHoled.xian.setVisibility(View.VISIBLE);
            }

            viewHoled.name.setText(customerBeans.get(position).name);
            viewHoled.date.setText(customerBeans.get(position).time);

            return convertView;
        }

    }

    /**
     * Filled by Gson from CustomerAreaList. Only areaNameAndCount is shown.
     */
    class AreaBean {
        public String areaName;
        public String count;
        public String areaNameAndCount;
    }

    /**
     * Filled by Gson from DynamicList. The id goes to the detail screen and the name and time fill
     * each row.
     */
    class CustomerBean {
        public String id;
        public String name;
        public String time;
    }

    @Subscribe
    public void refersh(GrabCustomerEvent event) {
        myCustomerDAO.postObj("/rs/customer/myCustomerList", null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the ButterKnife binding and the EventBus registration made in onCreateView, so a
        // later onCreateView can register again.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Draws its span of text over a rounded rectangle of bgColor in textColor. height sets how far
     * the rectangle's bottom edge and the text baseline are raised.
     */
    public class RoundBackGroundColorSpan extends ReplacementSpan {
        //背景的颜色
        private int bgColor;
        //字体的颜色
        private int textColor;
        private int height;

        public RoundBackGroundColorSpan(int bgColor, int textColor, int height) {
            super();
            this.bgColor = bgColor;
            this.textColor = textColor;
            this.height = height;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The reported width is the text width plus dp2px of 4. This matches the rectangle's
            // right edge in draw, which leaves 2 of leading space before the rectangle.
            return (int) paint.measureText(text, start, end) + ScreenUtils.dp2px(getActivity(), 2 + 2);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The paint's colour is saved so it can be restored after drawing, and the text after
            // this span keeps its own colour.
            int color = paint.getColor();
            paint.setColor(bgColor);
            // The left edge is 2 past x and the top is one pixel below top. The right edge is the
            // text width plus 4, and the bottom is raised by dp2px(height), so the 8 and 11 passed
            // in shorten the box from below.
            RectF rect = new RectF(x + ScreenUtils.dp2px(getActivity(), 2), top + 1, x + (int) paint.measureText(text, start, end) + ScreenUtils.dp2px(getActivity(), 2 + 2), bottom - ScreenUtils.dp2px(getActivity(), height));
            canvas.drawRoundRect(rect, 15f, 15f,paint);//15f 分别为圆角的x半径和y半径
            paint.setColor(textColor);
            // The text starts 2 after x and its baseline is raised by dp2px(height - 1). For
            // height 8 that is 7, keeping the text inside the raised box.
            canvas.drawText(text, start, end, x + ScreenUtils.dp2px(getActivity(), 2), y - ScreenUtils.dp2px(getActivity(), height - 1), paint);
            paint.setColor(color);//恢复原来的颜色
        }
    }
}
