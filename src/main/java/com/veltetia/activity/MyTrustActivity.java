/*
 * Lists the user's commissioned apartments page by page and lets each one be cancelled after
 * confirming in a popup at the bottom of the screen. allList is the list the adapter reads, so
 * each reload clears it, refreshes the view and requests page 1 with 10 items, while load-more
 * appends the next page. Replies arrive in ZhiYOnMessageResponse. The myCommissioned reply appends
 * entries and decides whether load-more is enabled, a login reply restarts from page 1, and a
 * deleteCommissioned reply only shows a toast. A row's two2 view records its index in
 * cacelPosition before showDialog reads it.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.veltetia.dao.HouseTrustDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.MytrustBean;
import com.veltetia.view.CustomPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTrustActivity extends BaseActivity implements XListView.IXListViewListener, VelteTiaBusinessResponse {
    private XListView listview;
    private Myadapter myadapter;
    private HouseTrustDao houseTrustDao;
    /**
     * pager is the 1-based page to fetch and size the page length. cacelPosition holds the row
     * chosen for cancelling between the row click and the confirm button.
     */
    private int pager = 1, size = 10, cacelPosition;
    /**
     * Shared by reference with myadapter, so changes made here appear after notifyDataSetChanged.
     */
    private List<MytrustBean.Apartment> allList = new ArrayList<MytrustBean.Apartment>();
    private CustomPopupWindow popupWindow;
    private ImageView img_black;
    private TextView text_titel;
    private Dialog imgdialong;
    private ImageView no_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytrust_and_myhouse);
        Util.activities.add(this);
        myadapter = new Myadapter(allList);
        no_message = (ImageView) findViewById(R.id.no_message);
        listview = (XListView) findViewById(R.id.list_my_contrac);
        listview.setXListViewListener(this, 0);
        // Load-more starts off and is switched on only when a reply reports more pages.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();

        listview.setAdapter(myadapter);


        // No fetch is started here; onResume, which follows onCreate, requests page 1.
        houseTrustDao = new HouseTrustDao(this);
        houseTrustDao.addResponseListener(this);

        img_black = (ImageView) findViewById(R.id.img_black);
        img_black.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyTrustActivity.this.finish();

            }
        });
        text_titel = (TextView) findViewById(R.id.text_titel);
        text_titel.setText("我的委托");

    }

    @Override
    public void onRefresh(int id) {
        // Resets to page 1 and empties the list before the request, so the reply's items don't
        // land after the old ones.
        pager = 1;
        allList.clear();
        myadapter.notifyDataSetChanged();
        houseTrustDao.getMytrust(pager, size);
    }

    @Override
    public void onLoadMore(int id) {
        // Moves to the next page: after pages 1 and 2, a pull asks for page 3 and its reply is
        // appended.
        pager++;
        houseTrustDao.getMytrust(pager, size);
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A login reply restarts the listing from page 1, the same way a refresh does.
        if (url.endsWith("/api/telsaVanApi/login")) {
            pager = 1;
            allList.clear();
            myadapter.notifyDataSetChanged();
            houseTrustDao.getMytrust(pager, size);
        } else if (url.endsWith("/api/user/myCommissioned")) {
            // Both indicators are stopped because this reply can answer either a refresh or a
            // load-more.
            listview.stopLoadMore();
            listview.stopRefresh();
            // Appends rather than replaces. Every page-1 request clears allList first, so each new
            // page lands after the previous ones.
            allList.addAll(houseTrustDao.mytrustBean.data.apartment);
            myadapter.notifyDataSetChanged();

            // An isMore of 1 enables load-more; any other value, such as 0, turns it off.
            if (houseTrustDao.mytrustBean.data.paginated.isMore == 1) {
                listview.setPullLoadEnable(true);
            } else {
                listview.setPullLoadEnable(false);
            }

            if (allList.size() == 0) {
                listview.setVisibility(View.GONE);
                no_message.setVisibility(View.VISIBLE);
                no_message.setBackgroundResource(R.drawable.img_no_weituo);
            } else {
                listview.setVisibility(View.VISIBLE);
                no_message.setVisibility(View.GONE);
            }
        }

        // This is a separate if, not chained to the branches above. The entry was already removed
        // from allList when the cancel was confirmed, so a failure only shows error_desc and the
        // list is not restored here.
        if (url.endsWith("/api/user/deleteCommissioned")) {
            if (jo.optJSONObject("status").optInt("succeed") == 1) {
                Toast.makeText(MyTrustActivity.this, "取消成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MyTrustActivity.this, jo.optJSONObject("status").optString("error_desc"), Toast.LENGTH_LONG).show();
            }

            myadapter.notifyDataSetChanged();
        }
    }

    public void showDialog() {
        popupWindow = new CustomPopupWindow(MyTrustActivity.this);
        // The prompt row is disabled so that only the two answer rows act.
        popupWindow.setViewContext(R.id.text_forgive_psw, "您要取消委托吗？", Color.parseColor("#000000"));
        popupWindow.getView(R.id.text_forgive_psw).setEnabled(false);
        popupWindow.setViewContext(R.id.text_number_shenshu, "是的", Color.parseColor("#fd8238"));
        popupWindow.setViewContext(R.id.text_canlce, "不取消");
        popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {

            @Override
            public void setOnItemClick(View view) {
                switch (view.getId()) {
                    case R.id.text_canlce:
                        popupWindow.dismiss();
                        break;

                    case R.id.text_number_shenshu:
                        // The cancel request is sent with the entry's id before the entry is
                        // removed. Removing first would shift the indices and send the wrong id.
                        houseTrustDao.calcelMyStrust(allList.get(cacelPosition).id);
                        allList.remove(cacelPosition);
                        myadapter.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    // Any other view id only closes the popup.
                    default:
                        popupWindow.dismiss();
                        break;
                }
            }
        });
        popupWindow.showAtLocation(listview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fills a supplied view's three text views with the same prompt and colours as showDialog and
     * gives its yes button the same cancel steps, but closes imgdialong instead of the popup.
     */
    public void lookId(View view) {
        TextView text_messte = (TextView) view.findViewById(R.id.text_forgive_psw);
        TextView yes = (TextView) view.findViewById(R.id.text_number_shenshu);
        TextView no = (TextView) view.findViewById(R.id.text_canlce);
        text_messte.setText("您要取消委托吗？");
        text_messte.setTextColor(Color.parseColor("#000000"));
        yes.setText("是的");
        yes.setTextColor(Color.parseColor("#fd8238"));
        no.setText("不取消");
        no.setTextColor(Color.parseColor("#000000"));
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                houseTrustDao.calcelMyStrust(allList.get(cacelPosition).id);
                allList.remove(cacelPosition);
                myadapter.notifyDataSetChanged();
                imgdialong.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgdialong.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, so the list always restarts at
        // page 1.
        pager = 1;
        allList.clear();
        myadapter.notifyDataSetChanged();
        houseTrustDao.getMytrust(pager, size);
    }

    /**
     * Reads rows directly from the list it was given; getItemId returns the row index.
     */
    public class Myadapter extends BaseAdapter {
        List<MytrustBean.Apartment> list;

        public Myadapter(List<MytrustBean.Apartment> list) {
            super();
            this.list = list;
        }

        public List<MytrustBean.Apartment> getList() {
            return list;
        }

        public void setList(List<MytrustBean.Apartment> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View oneView;
            // A new row is inflated and its views are cached in a ViewHolder tag; recycled rows
            // reuse those cached lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                oneView = View.inflate(MyTrustActivity.this, R.layout.mytrust_list_item, null);
                holder.one = (TextView) oneView.findViewById(R.id.one);
                holder.two = (TextView) oneView.findViewById(R.id.two);
                holder.two2 = (TextView) oneView.findViewById(R.id.two2);
                holder.three_text = (TextView) oneView.findViewById(R.id.three_text);
                oneView.setTag(holder);
            } else {
                oneView = convertView;
                holder = (ViewHolder) oneView.getTag();
            }

            MytrustBean.Apartment apartment = list.get(position);
            holder.one.setText(apartment.name);
            // Joins four fields with "|": area 90, unit 2, floor 6 and style A become 90|2|6|A.
            holder.two.setText(apartment.area + "|" + apartment.unit + "|" + apartment.floor + "|" + apartment.style);
            holder.three_text.setText(apartment.address);

            // The listener is replaced on every bind, so a recycled row carries its current
            // position rather than the one it was first built for.
            holder.two2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cacelPosition = position;
                    showDialog();
                }
            });

            return oneView;
        }

    }

    public class ViewHolder {
        public TextView one;
        public TextView two;
        public TextView two2;
        public TextView three_text;
    }

}
