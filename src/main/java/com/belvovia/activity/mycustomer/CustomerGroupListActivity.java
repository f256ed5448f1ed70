/*
 * Shows the user's customer groups from "/rs/customer/groupList" and lets them add, rename and
 * delete groups. onCreate sets the top-right label as a toggle between browse and edit modes,
 * makes the bottom clear button act as add or delete depending on that mode, and posts the first
 * list request. Every server reply arrives in OnMessageResponse. After a create, delete or rename
 * it asks for the list again, and on the list reply it refills customerList and the adapter. The
 * shared map carries the parameters of whichever request is being posted. Row checkboxes collect
 * group ids in selectIds for the delete request, and a CustomerGroupEvent on the EventBus also
 * triggers a reload.
 */
package com.belvovia.activity.mycustomer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.event.CustomerGroupEvent;
import com.belvovia.model.GroupBean;
import com.belvovia.view.DialogView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate registers this activity as a response listener of its DAO and as an EventBus
 * subscriber, and onDestroy undoes both, so those calls must stay paired.
 */
public class CustomerGroupListActivity extends BaseActivity {


    XListView listView;
    private Unbinder unbinder;
    private MyCustomerDAO dao;
    int page = 1;
    int type = 0;
    String keyword = "";
    /**
     * Parameter map reused for every post; each request path after the first clears it before
     * putting its keys, so a key such as groupIds is not sent along with a later request.
     */
    private Map<Object, Object> map = new ArrayMap<>();

    TextView clear;
    private MyAdapter adapter;
    /**
     * True while in edit mode; MyAdapter.getView reads it to hide the row's open target and enable
     * checkboxes, so every change is followed by notifyDataSetChanged.
     */
    private boolean isEdited = false;
    private CheckBox changeCheckBox;
    private String changeGroupName;
    /**
     * Taken from the launching intent and passed unchanged to CustomerListActivity whenever a
     * group is opened.
     */
    private String Url = "";

    TextView topRightCustomerEditText;
    LinearLayout topViewAddCustomerFinishButton;
    TextView topViewText;

    /**
     * Groups from the latest list reply; the adapter reads rows by position from this list, and it
     * is cleared and refilled in place on each reload.
     */
    List<GroupBean.DataBean> customerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_customer_group_activity);
        // Binding has to follow setContentView because it looks up views in the inflated layout;
        // the fields it fills are used immediately below.
        unbinder = ButterKnife.bind(this);
        setStatusBar(R.color.white);
        EventBus.getDefault().register(this);
        dao = new MyCustomerDAO(this);
        dao.addResponseListener(this);

        Url = getIntent().getStringExtra("Url");

        // The screen starts in browse mode: the toggle reads "编辑" and clear shows the add icon
        // with "添加".
        topViewAddCustomerFinishButton.setVisibility(View.VISIBLE);
        topRightCustomerEditText.setText("编辑");
        topRightCustomerEditText.setTextColor(Color.parseColor("#28A0FF"));
        topViewText.setText("客户分组");
        Drawable drawable = getResources().getDrawable(com.belvovia.R.drawable.add_icon2);
        clear.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        clear.setText("添加");

        topRightCustomerEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself decides the mode: "编辑" switches to edit mode and anything
                // else switches back. Clear's text changes together with it, because clear's click
                // handler also branches on its own text.
                if (topRightCustomerEditText.getText().toString().equals("编辑")) {
                    isEdited = true;
                    topRightCustomerEditText.setText("取消");
                    clear.setText("删除");
                    Drawable drawable = getResources().getDrawable(com.belvovia.R.drawable.clear_icon);
                    clear.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable,null,null);
                } else {
                    isEdited = false;
                    topRightCustomerEditText.setText("编辑");
                    clear.setText("添加");
                    Drawable drawable = getResources().getDrawable(com.belvovia.R.drawable.add_icon2);
                    clear.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable,null,null);
                }
                // Rebinds every visible row so getView picks up the new isEdited value.
                adapter.notifyDataSetChanged();
            }
        });

        listView.setRefreshTime();
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode ("删除") this deletes the selected groups; otherwise it opens the
                // new-group dialog.
                if (clear.getText().toString().equals("删除")) {
                    // An empty selection sends nothing; a toast asks the user to pick groups
                    // first.
                    if (selectIds.size() == 0) {
                        Util.showToastView(CustomerGroupListActivity.this, "请先选中要删除的分组");
                        return;
                    }
                    final DialogView dialogBackGiveUp = new DialogView(CustomerGroupListActivity.this, R.layout.my_customer_biaojiyidu_dialog);
                    dialogBackGiveUp.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                        @Override
                        public void onclick(int v) {

                            // A button value of 0 carries out the delete; any other value only
                            // dismisses the dialog.
                            if (v == 0) {

                                // Joins the selected ids with commas and no trailing comma, so
                                // ["3","7","9"] becomes "3,7,9"; the server's reply then triggers
                                // a list reload in OnMessageResponse.
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i< selectIds.size(); i++) {
                                    if (i == selectIds.size() - 1) {
                                        stringBuilder.append(selectIds.get(i));
                                    } else {
                                        stringBuilder.append(selectIds.get(i));
                                        stringBuilder.append(",");
                                    }
                                }
                                map.clear();
                                map.put("groupIds", stringBuilder.toString());
                                dao.postObj("/rs/customer/deleteCustomerGroup", map);

                                dialogBackGiveUp.dismiss();
                            } else {
                                dialogBackGiveUp.dismiss();
                            }

                        }
                    });
                    dialogBackGiveUp.setViewContent(R.id.title, "是否确定删除此群组?\n群组内的联系人并不会被删除");
                    dialogBackGiveUp.setViewContent(R.id.confirm, "删除");
                    dialogBackGiveUp.show();

                } else {
                    final DialogView dialogView = new DialogView(CustomerGroupListActivity.this, R.layout.my_customer_new_group_dialog);
                    dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                        @Override
                        public void onclick(int v) {
                            if (v == 0) {
                                // An empty name keeps the dialog open and shows a toast; a
                                // non-empty name posts createGroup, and its reply reloads the
                                // list.
                                if (!((EditText) dialogView.getView(R.id.add_fenzu)).getText().toString().equals("")) {
                                    map.clear();
                                    map.put("groupName", ((EditText) dialogView.getView(R.id.add_fenzu)).getText().toString());
                                    dao.postObj("/rs/customer/createGroup", map);
                                    dialogView.dismiss();
                                } else {
                                    Toast.makeText(CustomerGroupListActivity.this, "请输入新建的分组名", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                dialogView.dismiss();
                            }

                        }
                    });
                    // The cancel view gets its own listener, which only closes the dialog.
                    dialogView.getView(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogView.dismiss();
                        }
                    });
                    dialogView.show();

                }
            }
        });

        // First load. The map is still empty here, so no clear is needed; groupType 0 is the same
        // value every later reload sends.
        map.put("groupType", 0);
        dao.postObj("/rs/customer/groupList", map);
    }

    /**
     * getItem returns null and getItemId returns 0, so each row's data is read by position from
     * customerList inside getView.
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Shared across calls; every getView call reassigns it before use, so it always holds the
         * holder of the row currently being bound.
         */
        ViewHoled viewHoled;

        @Override
        public int getCount() {
            return customerList.size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Row recycling: a new row is inflated and its three views are cached in a ViewHoled
            // stored as the tag; a recycled row reuses that cached holder.
            if (view == null) {
                viewHoled = new ViewHoled();
                view = LayoutInflater.from(CustomerGroupListActivity.this).inflate(R.layout.my_customer_customer_group_listview_item, null);
                viewHoled.name = (CheckBox) view.findViewById(R.id.name);
                viewHoled.renshu = (TextView) view.findViewById(R.id.renshu);
                viewHoled.view = (TextView) view.findViewById(R.id.view);
                view.setTag(viewHoled);
            } else {
                viewHoled = (ViewHoled) view.getTag();
            }

            if (isEdited) {
                viewHoled.view.setVisibility(View.GONE);
                // The listener is replaced on every bind and captures i, so a recycled row always
                // renames the group now at its position.
                viewHoled.name.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final DialogView dialogView = new DialogView(CustomerGroupListActivity.this, R.layout.my_customer_xiugai_zuming_dialog);
                        final EditText editText = (EditText) dialogView.getView(R.id.editText);
                        dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                            @Override
                            public void onclick(int v) {
                                // Posts the edited name with the row's groupId; the
                                // editCustomerGroup reply reloads the list.
                                if (v == 0) {
                                    dialogView.dismiss();
                                    map.clear();
                                    map.put("groupName", editText.getText().toString());
                                    map.put("groupId", customerList.get(i).getGroupId());
                                    dao.postObj("/rs/customer/editCustomerGroup", map);
                                } else {
                                    dialogView.dismiss();
                                }
                            }
                        });
                        dialogView.setViewContent(R.id.title, "是否修改分组名称");
                        // Pre-fills the dialog with the current name taken from the checkbox text
                        // and puts the cursor at the end.
                        editText.setText(((CheckBox) v).getText());
                        editText.setSelection(editText.getText().toString().length());
                        dialogView.show();

                        return true;
                    }
                });
            } else {
                viewHoled.view.setVisibility(View.VISIBLE);
            }
            if (isEdited) {
                // Only groups whose type is "1" become checkable in edit mode, with the checkbox
                // drawable and dark text; other groups stay disabled, with no drawable and grey
                // text.
                viewHoled.name.setEnabled("1".equals(customerList.get(i).getType()));
                viewHoled.view.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.checkbox_uncheck_and_checkable);
                drawable.setBounds(10, 0, 0, 0);
                if ("1".equals(customerList.get(i).getType()))
                {
                    viewHoled.name.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                    viewHoled.name.setTextColor(Color.parseColor("#252A2E"));
                } else {
                    viewHoled.name.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    viewHoled.name.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                viewHoled.view.setVisibility(View.VISIBLE);
                // In browse mode the checkbox is disabled and its drawable removed, so it works as
                // a plain name label while the visible open target handles taps.
                viewHoled.name.setEnabled(false);
                viewHoled.name.setTextColor(Color.parseColor("#252A2E"));
                viewHoled.name.setCompoundDrawables(null, null, null, null);
            }

            viewHoled.name.setText(customerList.get(i).getGroupName());
            viewHoled.renshu.setText(customerList.get(i).getGroupCustomerCount()+"人");
            viewHoled.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the group's customer list, passing its name as the title, its id
                    // converted to a string, and the Url extra.
                    Intent intent = new Intent(CustomerGroupListActivity.this, CustomerListActivity.class);
                    intent.putExtra("title", customerList.get(i).getGroupName());
                    intent.putExtra("groupId", customerList.get(i).getGroupId()+"");
                    intent.putExtra("Url", Url);
                    startActivity(intent);
                }
            });
            // The old listener must be detached before setChecked. On a recycled row it still
            // holds the previous position, and setChecked would otherwise add or remove that other
            // group's id in selectIds.
            viewHoled.name.setOnCheckedChangeListener(null);
            // The checked state is restored from selectIds. Ids are stored as strings, so both
            // contains here and add/remove below use getGroupId()+"".
            viewHoled.name.setChecked(selectIds.contains(customerList.get(i).getGroupId()+""));
            viewHoled.name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener fires only when the state actually changes, so each check adds
                    // the id string once and each uncheck removes one matching entry.
                    if (isChecked) {
                        selectIds.add(customerList.get(i).getGroupId()+"");
                    } else {
                        selectIds.remove(customerList.get(i).getGroupId()+"");
                    }
                }
            });

            return view;
        }
    }

    /**
     * Per-row cached views: name is the checkbox showing the group name and selection, renshu
     * shows the member count with a "人" suffix, and view is the tap target that opens the group.
     */
    class ViewHoled {
        CheckBox name;
        TextView renshu;
        TextView view;
    }

    /**
     * Ids of checked groups, stored as strings. Row checkboxes fill this list and the delete
     * branch joins it into groupIds.
     */
    List<String> selectIds = new ArrayList<>();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dao.removeResponseListener(this);
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/customer/deleteCustomerGroup") || url.endsWith("/rs/customer/createGroup")) {
            map.clear();
            map.put("groupType", 0);
            dao.postObj("/rs/customer/groupList", map);
        } else if (url.endsWith("/rs/customer/groupList")) {
            customerList.clear();
            // Gson maps the whole reply into GroupBean, and its data list replaces the contents of
            // customerList.
            GroupBean customerList1 = new Gson().fromJson(jo.toString(),GroupBean.class);
            customerList.addAll(customerList1.getData());
            if (adapter == null) {
                adapter = new MyAdapter();
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (url.endsWith("/rs/customer/editCustomerGroup")) {
            map.clear();
            map.put("groupType", 0);
            dao.postObj("/rs/customer/groupList", map);
        }
    }

    /**
     * Runs on the main thread because it touches the adapter. CustomerListActivity posts this
     * event after deleting customers, so member counts are refreshed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerGroupEvent event) {
        customerList.clear();
        adapter.notifyDataSetChanged();
        map.clear();
        map.put("groupType", 0);
        dao.postObj("/rs/customer/groupList", map);

    }
}
