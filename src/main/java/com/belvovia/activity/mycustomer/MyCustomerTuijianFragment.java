/*
 * Returns a full-size placeholder view showing a fixed in-development message, with a 50dp bottom
 * margin. Alongside it sits a paged list of recommended customers. onRefresh and onLoadMore post
 * the type filter and a page number to the recommendation endpoint through dao. OnMessageResponse
 * parses each reply as TuiJianBean, appends its rows to list, sets pull-up loading from isMore and
 * creates or refreshes MyAdapter. MyAdapter draws each customer row with call, message and edit
 * icons, and the edit icon opens a popup whose entry shows an add-to-do dialog for that row; list,
 * map and page are shared by all of these paths and by the adapter.
 */
package com.belvovia.activity.mycustomer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.model.TuiJianBean;
import com.belvovia.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerTuijianFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
    private TextView quanbu;
    private CheckBox checkBox;
    ImageView img_all;

    private int type;
    private Map<Object, Object> map = new HashMap<>();//请求参数
    private MyCustomerDAO dao;
    private MyListView xListView;
    private int page = 1;
    private MyAdapter adapter;
    List<TuiJianBean.DataBean> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.my_customer_no_data, null);
        // Both dimensions match the parent so the placeholder fills the space it is given.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
        // 50dp is converted to pixels for the current screen before being used as the bottom
        // margin.
        params.bottomMargin = ScreenUtils.dp2px(getActivity(), 50);
        view.setLayoutParams(params);
        TextView no_data = (TextView) view.findViewById(R.id.no_data);
        no_data.setText("开发小哥正在努力开发中...");
        return view;
    }

    /**
     * 下拉刷新
     *
     * @param id
     */
    @Override
    public void onRefresh(int id) {
        // The list is emptied here, not in the reply handler, so the page-1 reply appends to an
        // empty list; notifying the adapter right away removes the old rows from view.
        page = 1;
        list.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        map.clear();
        map.put("type", type);
        // Always asks for page 1, matching the reset page field.
        dao.postList("/rs/customer/customerRecommend", 1, map);
    }

    /**
     * 上拉加载
     *
     * @param id
     */
    @Override
    public void onLoadMore(int id) {
        // page is increased before posting, for example from 1 to 2, and the reply's rows are
        // appended after the existing ones.
        page++;
        map.clear();
        map.put("type", type);
        dao.postList("/rs/customer/customerRecommend", page, map);
    }

    /**
     * @param url    请求路径
     * @param jo     返回参数
     * @param status servicce状态
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // An add-to-do reply only shows a toast; every other reply is parsed as a recommendation
        // page.
        if (url.endsWith("/rs/customer/addCustomerTodo")) {
            Toast.makeText(getActivity(), "添加日程完成", Toast.LENGTH_LONG).show();
        } else {
            Gson gson = new Gson();
            TuiJianBean tuiJianBean = gson.fromJson(jo.toString(), TuiJianBean.class);
            list.addAll(tuiJianBean.getData());
            if (tuiJianBean.getPaginated().getIsMore() == 1) { //判断是否还有下一页，有则允许上拉加载
                xListView.setPullLoadEnable(true);
            } else {
                xListView.setPullLoadEnable(false);
            }
            // The adapter is created and attached on the first list reply only; later replies just
            // notify it, since it reads list directly.
            if (adapter == null) {
                adapter = new MyAdapter();
                xListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        }
    }

    class MyAdapter extends BaseAdapter {

        ViewHoled viewHoled;
        int item = 0;   //点击条目的position
        /**
         * One popup is shared by all rows, so the row it acts on is read from item when the dialog
         * is confirmed.
         */
        private CustomPopupWindow popupWindow;

        MyAdapter() {
            popupWindow = new CustomPopupWindow(getActivity(), R.layout.popwindows_tianjia_daiban);//添加日程
            // 200 is passed as-is, unlike the dp-converted sizes used elsewhere here.
            popupWindow.setPopWidth(200);
            popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
                @Override
                public void setOnItemClick(View v) {
                    switch (v.getId()) {
                        case R.id.popup_tv_1:  //添加日程
                            final DialogView dialogView = new DialogView(getActivity(), R.layout.my_customer_tianjia_daiban_dialog);
                            dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                                @Override
                                public void onclick(int pos) {
                                    // Button 0 confirms: the customer id of the row in item and
                                    // the typed text are posted, and OnMessageResponse shows a
                                    // toast for the reply.
                                    if (pos == 0) {
                                        dialogView.dismiss();
                                        // The shared map is cleared, so the next list request
                                        // rebuilds its type entry itself.
                                        map.clear();
                                        map.put("id", list.get(item).getCustomerId());
                                        map.put("todoContent", ((EditText) dialogView.getView(R.id.edit_shixiang)).getText());
                                        dao.postObj("/rs/customer/addCustomerTodo", map);
                                    } else {
                                        dialogView.dismiss();
                                    }
                                }
                            });
                            // The quxiao view also just dismisses the dialog, separately from the
                            // button callback.
                            View quxiao = dialogView.getView(R.id.quxiao);
                            quxiao.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogView.dismiss();
                                }
                            });
                            EditText edit_shixiang = (EditText) dialogView.getView(R.id.edit_shixiang);
                            edit_shixiang.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Shows the current length over 80, so 12 typed characters
                                    // give 12/80; the text itself is not cut here.
                                    dialogView.setViewContent(R.id.zishu, s.toString().length() + "/80");
                                }
                            });
                            dialogView.show();
                            // The popup is closed once the dialog is up.
                            popupWindow.dismiss();
                            break;
                    }
                }
            });
        }

        @Override
        public int getCount() {
            // Row count follows list directly, so changes to list show after notifyDataSetChanged.
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated and its child views looked up only when there is no
            // recycled view; otherwise the holder stored in the tag is reused.
            if (view == null) {
                viewHoled = new ViewHoled();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.my_customer_tuijian_item, null);
                viewHoled.name = (TextView) view.findViewById(R.id.name);
                viewHoled.sex = (TextView) view.findViewById(R.id.sex);
                viewHoled.state = (ImageView) view.findViewById(R.id.status);
                viewHoled.time = (TextView) view.findViewById(R.id.time);
                viewHoled.message = (TextView) view.findViewById(R.id.message);
                viewHoled.phone = (TextView) view.findViewById(R.id.phone);
                viewHoled.img_phone = (ImageView) view.findViewById(R.id.img_phone);
                viewHoled.img_msg = (ImageView) view.findViewById(R.id.img_msg);
                viewHoled.bianji = (ImageView) view.findViewById(R.id.bianji);
                view.setTag(viewHoled);
            } else {
                viewHoled = (ViewHoled) view.getTag();
            }
            viewHoled.name.setText(list.get(i).getCustomerName());
            viewHoled.sex.setText("(" + list.get(i).getGender() + ")");
            // The status icon shows only when the type is exactly "已售"; otherwise it is removed
            // from layout with GONE.
            if (list.get(i).getType().equals("已售")) {
                viewHoled.state.setVisibility(View.VISIBLE);
            } else {
                viewHoled.state.setVisibility(View.GONE);
            }
            viewHoled.time.setText("历史楼盘 | " + list.get(i).getProductName());
            SpannableString spannableString = new SpannableString("楼盘动态：" + list.get(i).getDynamic());
            // Index 5 is the length of the five-character prefix, so only the dynamic text is
            // colored and underlined; a 3-character dynamic gives a span from 5 to 8.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28A0FF")), 5, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), 5, spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHoled.message.setText(spannableString);
            viewHoled.phone.setText("联系电话：" + list.get(i).getMobile());
            // Listeners are set on every bind so that a recycled row acts on its current position
            // i, not the one it was first built for.
            viewHoled.img_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneUtils.getInstance(getActivity()).callPhone(list.get(i).getMobile());
                }
            });
            viewHoled.img_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneUtils.getInstance(getActivity()).sendMessage(list.get(i).getMobile(), "");
                }
            });
            viewHoled.bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remembers which row opened the popup before showing it, offset 90dp left and
                    // 25dp up from the edit icon.
                    item = i;
                    popupWindow.showAsDropDown(view, ScreenUtils.dp2px(getActivity(), -90), ScreenUtils.dp2px(getActivity(), -25));
                }
            });
            return view;
        }

    }

    /**
     * Holds one row's child views so getView can skip findViewById on recycled rows.
     */
    class ViewHoled {
        TextView name;
        TextView sex;
        ImageView state;
        TextView time;
        TextView message;
        TextView phone;
        ImageView img_phone;
        ImageView img_msg;
        ImageView bianji;
    }


}
