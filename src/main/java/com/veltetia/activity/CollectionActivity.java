/*
 * Shows the user's collected listings in a pull-to-refresh XListView, ten per page, by sending the
 * stored authorization token to the collection endpoint. onCreate wires the list and loads page 1.
 * intJson parses each reply, enables load-more from isNext and appends items to listAll, which the
 * swipe adapter reads as mData1. onRefresh, a result code 200 from a detail screen and a login
 * message each reset pager to 1, clear the items and call getInfo again, while onLoadMore moves to
 * the next page. Swiping a row reveals a trash button that calls initCollection, which can remove
 * that row locally.
 */
package com.veltetia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.utils.DensityUtil;
import com.swipe.SwipeLayout;
import com.swipe.adapters.BaseSwipeAdapter;
import com.veltetia.Util.HttpUtils;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.CollectionBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so that the list's pull-down and pull-up gestures call onRefresh
 * and onLoadMore.
 */
public class CollectionActivity extends BaseActivity implements XListView.IXListViewListener {

    private ImageView img_black;
    private TextView text_titel;
    /**
     * Every item loaded so far, across all pages. The adapter is given this same list object as
     * mData1, so clearing or appending here changes what it shows after notifyDataSetChanged.
     */
    private List<CollectionBean.CollectionInfo> listAll;
    private XListView listview;
    /**
     * 1-based page number sent as pageNo. It is set back to 1 before every full reload and only
     * onLoadMore increments it.
     */
    private int pager = 1;
    Gson gson = new Gson();
    /**
     * Last parsed page. It stays null until the first response arrives, so onRefresh checks it
     * before clearing.
     */
    private CollectionBean collectionBean;
    private ImageView no_message;
    private MyProgressDialog dialog;
    /**
     * The adapter's data. setdata points it at listAll rather than a separate list.
     */
    private List<CollectionBean.CollectionInfo> mData1;
    private Myadapter myadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        Util.activities.add(this);
        dialog = new MyProgressDialog(this, "正在加载...");
        no_message = (ImageView) this.findViewById(R.id.no_message);
        img_black = (ImageView) this.findViewById(R.id.img_black);
        text_titel = (TextView) this.findViewById(R.id.text_titel);
        text_titel.setText("我的收藏");
        listview = (XListView) this.findViewById(R.id.list_collection);
        listview.setXListViewListener(this, 0);
        // Load-more starts disabled until a response reports isNext, while pull-to-refresh is
        // available from the start.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        myadapter = new Myadapter(this);
        // listAll must exist before setdata so that the adapter and the activity share one list.
        listAll = new ArrayList<>();
        myadapter.setdata(listAll);
        listview.setAdapter(myadapter);
        getInfo(pager);

        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests one page of ten items for the given page number, keeping the progress dialog up
     * until either callback dismisses it. The parameter hides the field, so callers pass pager
     * explicitly.
     */
    public void getInfo(int pager) {
        dialog.show();
        OkHttpUtils.get().addHeader("authorization", HttpUtils.getToken(this)).url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/myCollection")
                .addParams("pageSize", "10")
                .addParams("pageNo", pager + "")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        baseDao.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is parsed before the dialog is dismissed, so the dialog stays
                        // visible while the list is rebuilt.
                        intJson(response);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Turns one page reply into list state. Example: after page 1 has put 10 rows in listAll, a
     * page 2 reply with 10 items leaves 20 rows, with load-more left on only if that reply's
     * isNext is true.
     */
    public void intJson(String data) {
        collectionBean = gson.fromJson(data, new TypeToken<CollectionBean>() {
        }.getType());

        // When isNext is false, pull-up is disabled, so onLoadMore cannot request a page past the
        // last one.
        if (collectionBean.isNext) {
            listview.setPullLoadEnable(true);
        } else {
            listview.setPullLoadEnable(false);
        }

        // Pages accumulate here, so a full reload relies on its caller clearing listAll before
        // calling getInfo.
        listAll.addAll(collectionBean.date);

        // The click listener is set again on each reply. It opens a different detail screen per
        // rentType, and a row with any other rentType does nothing. Every screen is started with
        // request code 100, which onActivityResult checks.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a refresh header, so item positions are shifted by one
                if ("整租".equals(listAll.get(position - 1).rentType)) {
                    Intent intent = new Intent(CollectionActivity.this, HouseDetailActivity.class);
                    intent.putExtra("id", listAll.get(position - 1).id);
                    intent.putExtra("rentType", "整租");
                    startActivityForResult(intent, 100);
                } else if ("合租".equals(listAll.get(position - 1).rentType)) {
                    Intent intent = new Intent(CollectionActivity.this, HouseRoomDetailActivity.class);
                    intent.putExtra("id", listAll.get(position - 1).id);
                    intent.putExtra("rentType", "合租");
                    startActivityForResult(intent, 100);
                } else if ("日租".equals(listAll.get(position - 1).rentType)) {
                    Intent intent = new Intent(CollectionActivity.this, HouseDetailDayActivity.class);
                    intent.putExtra("id", listAll.get(position - 1).id);
                    intent.putExtra("rentType", "日租");
                    startActivityForResult(intent, 100);
                }
            }
        });

        // Both indicators are stopped whichever gesture started the request.
        myadapter.notifyDataSetChanged();
        listview.setRefreshTime();
        listview.stopRefresh();
        listview.stopLoadMore();

        // An empty list, for example after a reload that returns no items, hides the list and
        // shows the no_message image.
        if (listAll.size() == 0) {
            listview.setVisibility(View.GONE);
            no_message.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.VISIBLE);
            no_message.setVisibility(View.GONE);
        }


    }

    @Override
    public void onRefresh(int id) {
        // Clears the old reply's items and listAll before fetching page 1, so the new results
        // replace the old rows instead of being appended after them.
        pager = 1;
        if (collectionBean != null && collectionBean.date != null) {
            collectionBean.date.clear();
        }
        if (listAll != null) {
            listAll.clear();
            myadapter.notifyDataSetChanged();
        }
        getInfo(pager);

    }

    @Override
    public void onLoadMore(int id) {
        // Example: with page 1 shown, the first pull-up requests pageNo 2 and intJson appends its
        // items.
        pager++;
        getInfo(pager);

    }


    public OnClose onclose;

    public void setOnClose(OnClose onclose) {
        this.onclose = onclose;
    }

    interface OnClose {
        void close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen that returns result code 200 causes a full reload from page 1, using the
        // same steps as onRefresh.
        if (requestCode == 100) {
            if (resultCode == 200) {
                pager = 1;
                if (collectionBean.date != null) {
                    collectionBean.date.clear();
                }
                if (listAll != null) {
                    listAll.clear();
                    myadapter.notifyDataSetChanged();
                }
                getInfo(pager);
            }
        }
    }

    /**
     * Swipe adapter over mData1. generateView builds a row with its swipe and trash wiring once,
     * and fillValues binds the item at a position each time a row is shown.
     */
    public class Myadapter extends BaseSwipeAdapter {

        private Context context;

        public Myadapter(Context cot) {
            super();
            context = cot;
        }


        /**
         * Stores the reference in the activity field mData1, which getCount, fillValues and the
         * delete callback all read.
         */
        public void setdata(List<CollectionBean.CollectionInfo> mData) {
            mData1 = mData;
        }

        @Override
        public int getCount() {
            // Before setdata runs, the list has zero rows.
            if (mData1 == null) {
                return 0;
            }
            return mData1.size();
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Every row uses the SwipeLayout with id swipe inside housing_item.
         */
        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            // The trash listener reads the position from the button's tag, which fillValues resets
            // on each bind, instead of the position captured here. A reused row therefore acts on
            // the item it currently shows.
            View v = LayoutInflater.from(context).inflate(R.layout.housing_item, null);
            final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.setClickToClose(true);
            // In LayDown mode the bottom view stays fixed while the surface slides, and dragging
            // from the right edge reveals bottom_wrapper_2.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, v.findViewById(R.id.bottom_wrapper_2));
            v.findViewById(R.id.trash2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    int current = (Integer) arg0.getTag();
                    initCollection(mData1.get(current).id, swipeLayout, current);
                }
            });
            return v;
        }

        @Override
        public void fillValues(final int position, View convertView) {
            // A new holder is built on every bind and is not stored on the row, so every view is
            // looked up again each time.
            ViewHodler viewHodler = new ViewHodler();
            viewHodler.img_view = (ImageView) convertView.findViewById(R.id.realty_photo);
            FrameLayout.LayoutParams linearParams1 = (FrameLayout.LayoutParams) viewHodler.img_view.getLayoutParams();
            // The photo is fixed at 105 by 70 dp, converted to pixels for this screen's density.
            linearParams1.height = DensityUtil.dip2px(CollectionActivity.this, 70);
            linearParams1.width = DensityUtil.dip2px(CollectionActivity.this, 105);
            viewHodler.img_view.setLayoutParams(linearParams1);
            viewHodler.name = (TextView) convertView.findViewById(R.id.name);
            viewHodler.recommend_info = (TextView) convertView.findViewById(R.id.recommend_info);
            viewHodler.housing_item_price = (TextView) convertView.findViewById(R.id.housing_item_price);
            viewHodler.housing_item_price.setVisibility(View.GONE);
            viewHodler.view_address = (TextView) convertView.findViewById(R.id.view_address);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHodler.view_address.getLayoutParams(); //取控件textView当前的布局参数
            // Sets a 20 dp top margin on view_address, the line that shows the floor text.
            linearParams.setMargins(0, DensityUtil.dip2px(CollectionActivity.this, 20), 0, 0);
            viewHodler.view_address.setLayoutParams(linearParams);
            viewHodler.land_type = (TextView) convertView.findViewById(R.id.land_type);
            viewHodler.house_type = (TextView) convertView.findViewById(R.id.house_type);
            viewHodler.realty_area = (TextView) convertView.findViewById(R.id.realty_area);
            viewHodler.housing_item_ = (TextView) convertView.findViewById(R.id.housing_item_);
            viewHodler.housing_item_.setVisibility(View.GONE);
            viewHodler.delete = (ImageView) convertView.findViewById(R.id.trash2);
            viewHodler.delete.setTag(position);
            viewHodler.position_icon = (ImageView) convertView.findViewById(R.id.position_icon);
            viewHodler.position_icon.setVisibility(View.GONE);
            viewHodler.land_house_linear = (LinearLayout) convertView.findViewById(R.id.land_house_linear);
            viewHodler.land_house_linear.setVisibility(View.GONE);

            MyUtils.setImag(context, mData1.get(position).url, viewHodler.img_view);
            // The title joins rentType and name with a middle dot.
            viewHodler.name.setText(mData1.get(position).rentType + "·" + mData1.get(position).name);
            // The text is floor followed by 层, plus | and rentPrice when moneyList is present. For
            // example, floor 5 and rentPrice 3000 give 5层|3000, and with no moneyList the text is
            // just 5层.
            viewHodler.recommend_info.setText(mData1.get(position).moneyList != null ? ((mData1.get(position).floor) + "层" + "|" + mData1.get(position).moneyList.rentPrice) : ((mData1.get(position).floor) + "层"));
            viewHodler.recommend_info.setVisibility(View.GONE);
            // recommend_info is hidden just above, so view_address is where this floor and price
            // text actually appears.
            viewHodler.view_address.setText(mData1.get(position).moneyList != null ? ((mData1.get(position).floor) + "层" + "|" + mData1.get(position).moneyList.rentPrice) : ((mData1.get(position).floor) + "层"));
            if (mData1.get(position).moneyList != null) {
                viewHodler.housing_item_price.setText("￥" + mData1.get(position).moneyList.rentPrice + "/");
                List<String> li = mData1.get(position).featureList;
                li.clear();
                if (li.size() == 1) {
                    viewHodler.land_type.setVisibility(View.GONE);
                    viewHodler.house_type.setVisibility(View.GONE);
                    viewHodler.realty_area.setVisibility(View.GONE);
                }
                if (li.size() == 2) {
                    viewHodler.land_type.setText(" " + mData1.get(position).featureList.get(0) + " ");
                    viewHodler.land_type.setVisibility(View.VISIBLE);
                    viewHodler.house_type.setVisibility(View.GONE);
                    viewHodler.realty_area.setVisibility(View.GONE);
                }
                if (li.size() == 3) {
                    viewHodler.land_type.setText(" " + li.get(0) + " ");
                    viewHodler.house_type.setText(" " + li.get(1) + " ");
                    viewHodler.land_type.setVisibility(View.VISIBLE);
                    viewHodler.house_type.setVisibility(View.VISIBLE);
                    viewHodler.realty_area.setVisibility(View.GONE);
                }
                if (li.size() > 3) {
                    viewHodler.land_type.setText(" " + li.get(0) + " ");
                    viewHodler.house_type.setText(" " + li.get(1) + " ");
                    viewHodler.realty_area.setText(" " + li.get(2) + " ");
                    viewHodler.land_type.setVisibility(View.VISIBLE);
                    viewHodler.house_type.setVisibility(View.VISIBLE);
                    viewHodler.realty_area.setVisibility(View.VISIBLE);
                }
                viewHodler.housing_item_.setText(mData1.get(position).moneyList.payType);
            }
        }

        /**
         * Holds the row views that fillValues looks up for a single bind.
         */
        public class ViewHodler {
            /**
             * 图片
             */
            public ImageView img_view;
            /**
             * 房子名字
             **/
            public TextView name;
            /**
             * 推荐信息:推荐语
             **/
            public TextView recommend_info;
            /**
             * 单位
             * **/
            public TextView housing_item_price;
            /**
             * *
             * 价格单位
             * **/
            public TextView housing_item_;
            /**
             * 楼层
             * **/
            public TextView view_address;
            /**
             * 土地类型
             * **/
            public TextView land_type;
            /**
             * 房型
             **/
            public TextView house_type;
            /**
             * 面积
             **/
            public TextView realty_area;
            /**
             * 地址图标
             **/
            public ImageView position_icon;
            /**
             * 删除按钮
             **/
            public ImageView delete;
            /**
             * 容器
             **/
            public LinearLayout land_house_linear;
        }

    }

    /**
     * Sends the listing id and token to the collection endpoint. If error_code is "2", it shows
     * error_desc, closes the swipe and removes the item at position. Any other code shows a fixed
     * toast. A reply that is not JSON only prints its stack trace.
     */
    public void initCollection(String id, final SwipeLayout swipeLayout, final int position) {
        OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/addCollection")
                .addHeader("authorization", HttpUtils.getToken(CollectionActivity.this)).addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject result = new JSONObject(response);
                            String errorCode = result.optString("error_code");
                            String errorDesc = result.optString("error_desc");
                            if ("2".equals(errorCode)) {
                                Toast.makeText(CollectionActivity.this, errorDesc, Toast.LENGTH_LONG).show();
                                swipeLayout.close();
                                // mData1 is the same object as listAll, so this also removes the
                                // item from the activity's list.
                                mData1.remove(position);
                                myadapter.notifyDatasetChanged();
                            } else {
                                Toast.makeText(CollectionActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Handles messages delivered through the base class. A URL ending in the login path triggers
     * the same page-1 reload as onRefresh.
     */
    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        super.ZhiYOnMessageResponse(url, jo);
        if (url.endsWith("/api/telsaVanApi/login")) {
            pager = 1;
            if (collectionBean != null && collectionBean.date != null) {
                collectionBean.date.clear();
            }
            if (listAll != null) {
                listAll.clear();
                myadapter.notifyDataSetChanged();
            }
            getInfo(pager);
        }
    }
}
