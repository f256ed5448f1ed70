/*
 * Lists customers from customerList in rows obtained from MyBaseAdapter.getView, with alternating
 * backgrounds, an optional multi-select mode and tap behaviour chosen by the url string. While
 * isEdited is true, each row's checkbox adds or removes that customer's id in selectIds; otherwise
 * the checkbox is a non-clickable name label. A long press deletes only when url is "allCustomer":
 * the row is removed locally and a delete request is posted through MyCustomerDAO, whose response
 * listener refreshes the list again. A tap passes the customer to a create screen, returns it to
 * the calling activity with result code 1000, or opens its details.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.activity.AbroadLandAddActivity;
import com.belvovia.activity.LinkageCreateActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.NewReferralActivity;
import com.belvovia.activity.mycustomer.MyBaseAdapter;
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerAdapter extends MyBaseAdapter {

    /**
     * Read only in getView, so a change shows once rows are rebound, e.g. after
     * notifyDataSetChanged.
     */
    public boolean isEdited = false;
    /**
     * Ids of checked customers; it outlives rebinding, so recycled checkboxes restore their state
     * from it.
     */
    public List<String> selectIds = new ArrayList<>();
    private MyCustomerDAO dao;
    /**
     * Reused request parameters, cleared before each delete so only the chosen id is sent.
     */
    private Map<Object, Object> map = new HashMap<>();
    /**
     * A mode key, not an address: the long-press and tap handlers compare it with fixed strings,
     * and null or any unmatched value falls through to the details screen.
     */
    private String url;


    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Positions in getView index straight into this list; setCustomerList replaces it wholesale.
     */
    List<Customer.DataBean> customerList = new ArrayList<>();


    public void setCustomerList(List<Customer.DataBean> customerList) {
        // Only the reference is stored, so the delete handler's remove also shrinks the caller's
        // list.
        this.customerList = customerList;

    }

    public MyCustomerAdapter(Context mContext) {
        this.context = mContext;
        dao = new MyCustomerDAO(context);
        // Registered once per adapter; only responses to the delete endpoint trigger a refresh,
        // and all others are ignored.
        dao.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                if (url.endsWith("/rs/customer/delete")) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return customerList.size();
    }


    @Override
    public Object getItem(int position) {
        // Placeholder item and id; rows read customerList directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The row may be recycled, so the checkbox and phone views are looked up again on every
        // bind.
        view = super.getView(i, view, viewGroup);
        viewHoled.checkBox = (CheckBox) view.findViewById(R.id.name);
        viewHoled.message = (TextView) view.findViewById(R.id.phone);


        if (isEdited) {
            viewHoled.checkBox.setClickable(true);
            // The listener is cleared before setChecked; otherwise a recycled row's old listener,
            // which captured another position, would fire and add or remove the wrong id.
            viewHoled.checkBox.setOnCheckedChangeListener(null);
            viewHoled.checkBox.setChecked(selectIds.contains(customerList.get(i).id));
            viewHoled.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    //将选中的i放入list
                    if (b) {
                        selectIds.add(customerList.get(i).id);
                    } else {
                        selectIds.remove(customerList.get(i).id);
                    }

                }
            });
            Drawable drawable = context.getResources().getDrawable(R.drawable.checkbox_uncheck_and_checkable);

            drawable.setBounds(10, 0, 0, 0);
            viewHoled.checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else {
            // Outside edit mode the check drawable is removed and clicks are ignored, but
            // selectIds keeps any ids already chosen.
            viewHoled.checkBox.setCompoundDrawables(null, null, null, null);
            viewHoled.checkBox.setClickable(false);
        }


        // Even positions are white and odd ones light grey, e.g. rows 0 and 2 white, row 1 grey.
        if (i % 2 == 0) {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            view.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }

        viewHoled.checkBox.setText(customerList.get(i).user_name);
        viewHoled.message.setText(customerList.get(i).user_phone);

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if ("allCustomer".equals(url)) {
                    final DialogView dialogView = new DialogView(context, R.layout.my_customer_biaojiyidu_dialog);
                    dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                        @Override
                        public void onclick(int which) {
                            if (which == 0) {
                                map.clear();
                                // The id is copied into the map before the removal, because after
                                // remove(i) position i refers to the next customer.
                                map.put("id", customerList.get(i).id);
                                customerList.remove(i);
                                // The list refreshes at once, before the server answers; the
                                // response listener calls notifyDataSetChanged again when the
                                // delete reply arrives.
                                notifyDataSetChanged();
                                dao.postObj("/rs/customer/delete", map);
                                dialogView.dismiss();
                            } else {
                                dialogView.dismiss();
                            }
                        }
                    });
                    dialogView.setViewContent(R.id.title, "是否确定删除此客户?");
                    dialogView.setViewContent(R.id.confirm, "删除");
                    dialogView.show();
                }
                // The long press is consumed only when the delete dialog is shown; otherwise
                // releasing the touch still runs the click listener below.
                return "allCustomer".equals(url);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //外地上岸
                if ("abroadLand_selectCustomer".equals(url)) {
                    Intent intent = new Intent(context, AbroadLandAddActivity.class);
                    intent.putExtra("customer_name", customerList.get(i).user_name);
                    intent.putExtra("customer_phone", customerList.get(i).user_phone);
                    intent.putExtra("customer_sex", customerList.get(i).user_sex);
                    context.startActivity(intent);
                }
                //新建报备
                else if ("newBaoBei_selectCustomer".equals(url)) {
                    Intent intent = new Intent(context, NewRealtyBaoBeiCreateActivity.class);
                    intent.putExtra("customer_name", customerList.get(i).user_name);
                    intent.putExtra("customer_phone", customerList.get(i).user_phone);
                    intent.putExtra("customer_sex", customerList.get(i).user_sex);
                    intent.putExtra("customer_id", customerList.get(i).id);
                    context.startActivity(intent);
                }
                //创建新推荐
                else if ("newReferral_selectCustomer".equals(url)) {
                    Intent intent = new Intent(context, NewReferralActivity.class);
                    intent.putExtra("customer_name", customerList.get(i).user_name);
                    intent.putExtra("customer_phone", customerList.get(i).user_phone);
                    intent.putExtra("customer_sex", customerList.get(i).user_sex);
                    context.startActivity(intent);
                }
                //创建联动
                else if ("linkageCreate_selectCustomer".equals(url)) {
                    Intent intent = new Intent(context, LinkageCreateActivity.class);
                    intent.putExtra("customer_name", customerList.get(i).user_name);
                    intent.putExtra("customer_phone", customerList.get(i).user_phone);
                    intent.putExtra("customer_sex", customerList.get(i).user_sex);
                    context.startActivity(intent);
                }else if ("selectCustomer".equals(url)) {
                    // The intent has no target because it is only result data: selectCustomer
                    // hands the customer back with result code 1000 and closes the screen, which
                    // requires the context to be a BaseActivity.
                    Intent intent = new Intent();
                    intent.putExtra("customer_name", customerList.get(i).user_name);
                    intent.putExtra("customer_phone", customerList.get(i).user_phone);
                    intent.putExtra("customer_sex", customerList.get(i).user_sex);
                    intent.putExtra("customer_id", customerList.get(i).id);
                    ((BaseActivity) context).setResult(1000, intent);
                    ((BaseActivity) context).finish();
                } else {
                    // Any other url, including null, opens the details screen with the customer's
                    // id.
                    Intent intent = new Intent(context, MyCustomerDetailsActivity.class);
                    intent.putExtra("id", customerList.get(i).id);
                    context.startActivity(intent);
                }
            }
        });


        return view;
    }

    /**
     * Model shaped like a paged customer response: paging counters plus the list of DataBean rows
     * that setCustomerList receives.
     */
    public class Customer {

        private PaginatedBean paginated;

        private List<DataBean> data;

        public PaginatedBean getPaginated() {
            return paginated;
        }

        public void setPaginated(PaginatedBean paginated) {
            this.paginated = paginated;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public class PaginatedBean {

            public int pageNumber;
            public int totalPage;
            public int pageSize;
            public int isMore;
            public int totalRow;

        }

        public class DataBean {
            /**
             * String id used both as the selection key in selectIds and as the delete request
             * parameter.
             */
            public String id;
            public String user_sex;
            public String user_name;
            public String user_phone;
        }
    }
}
