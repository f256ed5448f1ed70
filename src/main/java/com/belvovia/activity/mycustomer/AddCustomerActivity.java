/*
 * Runs one screen that either creates a new customer or edits an existing one, chosen by the
 * "Type" intent extra. In add mode the group list is fetched at startup. Tapping the add button
 * checks name, phone and gender, then opens a dialog whose checkboxes fill groupIds. A non-empty
 * new group name posts createGroup first, and that response chains into create with the new group
 * id added. In edit mode the customer is loaded by id, its fields and option selections are
 * restored, and saving posts an update. Every server reply comes back through OnMessageResponse,
 * which dispatches on the URL suffix and reuses the shared map, customer and groupIds fields.
 */
package com.belvovia.activity.mycustomer;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.activity.BaseActivity;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.event.AddRiChengEvent;
import com.belvovia.model.Customer;
import com.belvovia.model.GroupBean;
import com.belvovia.model.LinkageDetails;
import com.belvovia.model.ReferralDetails;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.config.PickerConfig;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.pickerview.wheel.WheelView;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.DialogView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnWheelScrollListener so the time picker built in onCreate can report back here when
 * its wheels stop, letting the activity refresh the picker's preview and countdown text.
 */
public class AddCustomerActivity extends BaseActivity implements OnWheelScrollListener {
    @BindView(R.id.top_view_back)
    ImageView topViewBack;
    @BindView(R.id.top_view_text)
    TextView topViewText;
    @BindView(R.id.top_view_dmap)
    ImageView topViewDmap;
    @BindView(R.id.top_view_add_customer)
    ImageView topViewAddCustomer;
    @BindView(R.id.top_view_add_customer_finish_button)
    LinearLayout topViewAddCustomerFinishButton;
    @BindView(R.id.top_view_customer_edit_button)
    LinearLayout topViewCustomerEditButton;
    @BindView(R.id.top_right_text1)
    TextView topRightText1;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.top_right_customer_finish_text)
    TextView topRightCustomerFinishText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_right_customer_edit_text)
    TextView topRightCustomerEditText;
    @BindView(R.id.top_right_button)
    LinearLayout topRightButton;
    @BindView(R.id.top_linearlayout)
    LinearLayout idTopLinearlayout;
    @BindView(R.id.layout_backout)
    FrameLayout layoutBackout;
    @BindView(R.id.head_unread_num)
    TextView headUnreadNum;
    //性别
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.nan)
    RadioButton nan;
    @BindView(R.id.nv)
    RadioButton nv;
    @BindView(R.id.ra_sex)
    RadioGroup raSex;
    //购房意向
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.yixiang)
    TextView yixiang;
    @BindView(R.id.fl_goufangyixiang)
    FlowLayout flGoufangyixiang;
    //购房总价
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.yusuan)
    TextView yusuan;
    @BindView(R.id.fl_goufangyusuan)
    FlowLayout flGoufangyusuan;
    //电话
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    //备注
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.beizhu)
    EditText beizhu;
    //添加和导入
    @BindView(R.id.add)
    TextView add;
    @BindView(R.id.daoru)
    TextView daoru;
    //日程安排
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.richeng)
    TextView richeng;
    /**
     * Built once in onCreate by TimePickerCreate and bound to tixingTime; onScrollingFinished
     * reads its current selection in milliseconds.
     */
    private TimePickerDialog mDialogAll;
    @BindView(R.id.tixingTime)
    TextView tixingTime;
    private long tixiangT;

    /**
     * Position matters: edit mode turns a saved comma-joined intent string back into indexes into
     * this array, so reordering it changes which chips appear preselected.
     */
    private String[] yixiangStr = {"一居", "两居", "三居", "四居", "五居", "六居", "复式", "别墅", "楼层", "其他"};
    /**
     * Budget labels, matched back to indexes the same way as yixiangStr when a customer is loaded.
     */
    private String[] yusuanStr = {"100万以下", "100-200万", "200-300万", "300-400万", "400-500万", "500万以上"};

    /**
     * Stays null until a radio button is checked or a loaded customer supplies a gender; the add
     * button refuses to submit while it is null.
     */
    private Customer.Gender Sex;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Used for the picker preview, with a separator between date and time.
     */
    private DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd  |  HH:mm");
    private MyCustomerDAO dao;
    /**
     * "Add" picks the add layout and the create flow; any other value, including a missing extra,
     * means edit mode.
     */
    private String Type1;
    /**
     * Shared by both flow-layout listeners, and each one clears it with setLength(0) before
     * rebuilding its text.
     */
    StringBuilder builder = new StringBuilder();
    /**
     * Request body for the add-mode requests; every writer clears it before filling it, so keys
     * from an earlier request do not leak into the next.
     */
    Map<Object, Object> map = new HashMap<>();
    private Customer customer;
    private String type;
    /**
     * Filled from the group-list response and read by MyAdapter.
     */
    List<GroupBean.DataBean> groups = new ArrayList<>();
    /**
     * Ids of the checked groups, stored as strings; cleared each time the group dialog opens.
     */
    List<String> groupIds = new ArrayList<>();

    private String user_id;
    private CustomerDAO customerDao;
    /**
     * Indexes into yixiangStr that should start selected, computed from the loaded customer in
     * edit mode.
     */
    List<Integer> yixiangs = new ArrayList<>();
    List<Integer> yusuans = new ArrayList<>();
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        // The extras decide the mode ("Type"), the prefill source ("type") and, for edit mode,
        // which customer to load ("user_id").
        Intent intent = getIntent();
        Type1 = intent.getStringExtra("Type");
        type = intent.getStringExtra("type");
        user_id = intent.getStringExtra("user_id");
        setContentView("Add".equals(Type1) ? R.layout.my_customer_add_activity : R.layout.my_customer_edit_activity);
        unbinder = ButterKnife.bind(this);
        dao = new MyCustomerDAO(this);
        // The listener must be registered before the first post so the group-list reply reaches
        // OnMessageResponse, where it falls into the last else branch.
        dao.addResponseListener(this);
        dao.postObj("/rs/customer/groupList", null);
        if ("Add".equals(Type1)) {
            daoru = (TextView) findViewById(R.id.daoru);
            daoru.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the inner callback only after contacts permission is handled, then
                    // opens the phone-contact picker. Request code 100 is what onActivityResult
                    // checks for.
                    PermissionsUtils.request(_activity, "该功能需要通讯录权限来读取联系人", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                            startActivityForResult(intent, 100);
                        }
                    }, PermissionsUtils.readContacts);
                }
            });
        } else {
            // The DAO is created on first need. Its reply to getCustomerById comes back as the
            // /rs/customer/view branch of OnMessageResponse.
            if (customerDao == null) {
                customerDao = new CustomerDAO(this);
                customerDao.addResponseListener(this);
            }
            customerDao.getCustomerById(user_id);
        }
        // Registered before the prefill blocks below, so their setChecked calls also pass through
        // here and set Sex.
        raSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.nan) {
                    Sex = Customer.Gender.male;
                } else {
                    Sex = Customer.Gender.female;
                }
            }
        });
        // Only add mode fills the chips here, with nothing preselected. Edit mode fills them later
        // in the view response, once the saved selections are known.
        if ("Add".equals(Type1)) {
            flGoufangyixiang.setFlowLayoutData(yixiangStr, true, null);
            flGoufangyusuan.setFlowLayoutData(yusuanStr, true, null);
        }

        // 联动
        if ("liandong".equals(type)) {
            // Prefills from a linkage record. A gender equal to "男" checks the male button and any
            // other value checks the female one.
            LinkageDetails linkageDetails = intent.getParcelableExtra("linkageDetails");
            editName.setText(linkageDetails.getCustomerName());
            editPhone.setText(linkageDetails.getMobile());
            if (linkageDetails.getGender().equals("男")) {
                nan.setChecked(true);
            } else {
                nv.setChecked(true);
            }
        }
        // 找客户经好友转介
        if ("zhuanjie".equals(type)) {
            // Same prefill as the linkage case, taken from a referral record.
            ReferralDetails referralDetails = intent.getParcelableExtra("referralDetails");
            editName.setText(referralDetails.getName());
            editPhone.setText(referralDetails.getMobile());
            if (referralDetails.getGender().equals("男")) {
                nan.setChecked(true);
            } else {
                nv.setChecked(true);
            }
        }

        // Rebuilds the summary text from every selected label on each toggle, with commas only
        // between entries; for example, selected [一居, 三居] gives "一居,三居".
        flGoufangyixiang.setOnSelectItemListener(new FlowLayout.OnSelectItemListener() {
            @Override
            public void onSelect(int position, boolean check) {
                builder.setLength(0);
                for (int i = 0; i < flGoufangyixiang.labelList.size(); i++) {
                    if (i == flGoufangyixiang.labelList.size() - 1) {
                        builder.append(flGoufangyixiang.labelList.get(i));
                    } else {
                        builder.append(flGoufangyixiang.labelList.get(i)).append(",");
                    }
                }
                yixiang.setText(builder.toString());
            }
        });
        // Same join as the intent listener, written into the budget summary.
        flGoufangyusuan.setOnSelectItemListener(new FlowLayout.OnSelectItemListener() {
            @Override
            public void onSelect(int position, boolean check) {
                builder.setLength(0);
                for (int i = 0; i < flGoufangyusuan.labelList.size(); i++) {
                    if (i == flGoufangyusuan.labelList.size() - 1) {
                        builder.append(flGoufangyusuan.labelList.get(i));
                    } else {
                        builder.append(flGoufangyusuan.labelList.get(i)).append(",");
                    }
                }
                yusuan.setText(builder.toString());
            }
        });
        //设置EditText文本 最大的字数 姓名
        UIUtils.setEtFilters(editName, 10);
        //备注
        UIUtils.setEtFilters(beizhu, 80);

        // The picker writes its result into tixingTime and reports wheel stops to this activity.
        final TimePickerCreate create = new TimePickerCreate(this);
        mDialogAll = create.onCreate(tixingTime, this);
        tixingTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reminder time can only be picked after some schedule text exists.
                if (richeng.getText().toString().equals("")) {
                    Toast.makeText(AddCustomerActivity.this, "请先输入日程", Toast.LENGTH_LONG).show();
                } else {
                    create.show();
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order name, phone, gender; the first empty one shows a toast
                // and stops the submit.
                if (editName.getText().toString().equals("")) {
                    Toast.makeText(AddCustomerActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
                    return;
                }
                if (editPhone.getText().toString().equals("")) {
                    Toast.makeText(AddCustomerActivity.this, "请输入电话", Toast.LENGTH_LONG).show();
                    return;
                }
                if (Sex == null) {
                    Toast.makeText(AddCustomerActivity.this, "请选择性别", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("Add".equals(Type1)) {
                    // Cleared so that every new dialog starts with no groups checked, since
                    // MyAdapter derives each checkbox state from this list.
                    groupIds.clear();
                    final DialogView dialogView = new DialogView(AddCustomerActivity.this, R.layout.my_customer_xuanzefenzu_dialog);
                    dialogView.setListData(R.id.list, new MyAdapter());
                    //添加分组
                    dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                        @Override
                        public void onclick(int position) {
                            // For position 0, a non-empty new group name means the group is
                            // created first and the customer is created later in the createGroup
                            // response. An empty name creates the customer right away with the
                            // checked groups.
                            if (position == 0) {
                                if (!((EditText) dialogView.getView(R.id.add_fenzu)).getText().toString().equals("")) {
                                    map.clear();
                                    map.put("groupName", ((EditText) dialogView.getView(R.id.add_fenzu)).getText().toString());
                                    // Customer creation waits for this reply; OnMessageResponse
                                    // rebuilds the customer and appends the new group's id.
                                    dao.postObj("/rs/customer/createGroup", map);

                                    dialogView.dismiss();
                                } else {
                                    dialogView.dismiss();
                                    customer = new Customer();
                                    customer.user_name = editName.getText().toString();
                                    customer.user_phone = editPhone.getText().toString();
                                    customer.user_intent = flGoufangyixiang.getValueToStr(flGoufangyixiang.labelList);
                                    customer.user_budget = flGoufangyusuan.getValueToStr(flGoufangyusuan.labelList);
                                    customer.user_remark = beizhu.getText().toString();
                                    customer.user_sex = Sex;
                                    map.clear();
                                    map.put("customer", customer);
                                    // Appends ":00" to the picked minute-level time so the text
                                    // gains a seconds field; an empty time is sent as an empty
                                    // string.
                                    map.put("reminderTime", tixingTime.getText().toString().equals("") ? "" : tixingTime.getText().toString() + ":00");
                                    map.put("todoContent", richeng.getText().toString());
                                    // Checked groups as one comma-joined string, or an empty
                                    // string when none are checked.
                                    map.put("groupIds", groupStr());
                                    dao.postObj("/rs/customer/create", map);
                                }
                            } else {
                                // Any other position creates the customer without a groupIds key.
                                dialogView.dismiss();
                                customer = new Customer();
                                customer.user_name = editName.getText().toString();
                                customer.user_phone = editPhone.getText().toString();
                                customer.user_intent = flGoufangyixiang.getValueToStr(flGoufangyixiang.labelList);
                                customer.user_budget = flGoufangyusuan.getValueToStr(flGoufangyusuan.labelList);
                                customer.user_remark = beizhu.getText().toString();
                                customer.user_sex = Sex;
                                map.clear();
                                map.put("customer", customer);
                                map.put("reminderTime", tixingTime.getText().toString().equals("") ? "" : tixingTime.getText().toString() + ":00");
                                map.put("todoContent", richeng.getText().toString());
                                dao.postObj("/rs/customer/create", map);
                            }
                        }
                    });
                    dialogView.getView(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogView.dismiss();
                        }
                    });
                    // Each time the system UI visibility changes, the fullscreen and
                    // hidden-navigation flags are applied again, so the navigation bar stays
                    // hidden while the dialog is up.
                    dialogView.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            dialogView.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            );
                        }
                    });
                    dialogView.show();
                } else {
                    // The edit path skips the group dialog. It sets the id so the update targets
                    // the loaded record and posts through a fresh local map instead of the shared
                    // one.
                    customer = new Customer();
                    customer.id = user_id;
                    customer.user_name = editName.getText().toString();
                    customer.user_phone = editPhone.getText().toString();
                    customer.user_intent = flGoufangyixiang.getValueToStr(flGoufangyixiang.labelList);
                    customer.user_budget = flGoufangyusuan.getValueToStr(flGoufangyusuan.labelList);
                    customer.user_remark = beizhu.getText().toString();
                    customer.user_sex = Sex;
                    Map map = new HashMap<>();
                    map.put("customer", customer);
                    map.put("reminderTime", tixingTime.getText().toString().equals("") ? "" : tixingTime.getText().toString() + ":00");
                    map.put("todoContent", richeng.getText().toString());
                    dao.postObj("/rs/customer/update", map);
                }
            }
        });
        //添加待办事项
        richeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog for the to-do text. Position 0 copies the typed text into richeng; any
                // other position only closes the dialog.
                final DialogView dialogView = new DialogView(AddCustomerActivity.this, R.layout.my_customer_tianjia_daiban_dialog);
                final EditText editText = (EditText) dialogView.getView(R.id.edit_shixiang);
                dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                    @Override
                    public void onclick(int position) {
                        if (position == 0) {
                            dialogView.dismiss();
                            richeng.setText(editText.getText().toString());
                        } else {
                            dialogView.dismiss();
                        }
                    }
                });
                dialogView.getView(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogView.dismiss();
                    }
                });
                // Starts from the current schedule text, with the counter matching its length and
                // the cursor at the end; for example, 12 existing characters show "12/80".
                editText.setText(richeng.getText().toString());
                UIUtils.setEtFilters(editText, 80);
                dialogView.setViewContent(R.id.zishu, richeng.getText().toString().length() + "/80");
                editText.setSelection(richeng.getText().toString().length());
                // 获取焦点,并且支持触摸事件
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                // Focus must be held before the keyboard request below, because showSoftInput acts
                // on the focused view.
                editText.requestFocus();
                //  自动弹出键盘
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput forces the keyboard open and hides it only if it was shown
                // implicitly.
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                // 显示字数
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Keeps the counter in step after every edit, measured against the same 80
                        // limit set on the field.
                        dialogView.setViewContent(R.id.zishu, s.toString().length() + "/80");
                    }
                });
                dialogView.show();
            }
        });
    }

    /**
     * Shows each fetched group as a checkbox. The checked state comes from groupIds, not from the
     * row view, so it survives row recycling.
     */
    class MyAdapter extends BaseAdapter {
        ViewHoled viewHoled;

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are looked up by position directly in groups, so these two overrides return
            // fixed values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is passed in; otherwise the holder
            // saved in the tag is reused.
            if (convertView == null) {
                viewHoled = new ViewHoled();
                convertView = LayoutInflater.from(AddCustomerActivity.this).inflate(R.layout.my_customer_xuanzefenzu_dialog_list_item, null);
                viewHoled.id_icon = (CheckBox) convertView.findViewById(R.id.name);
                convertView.setTag(viewHoled);
            } else {
                viewHoled = (ViewHoled) convertView.getTag();
            }
            viewHoled.id_icon.setText(groups.get(position).getGroupName());
            // The old listener is removed before the checked state is restored. Otherwise
            // setChecked on a recycled row would fire the previous row's listener and add or
            // remove the wrong group id.
            viewHoled.id_icon.setOnCheckedChangeListener(null);
            viewHoled.id_icon.setChecked(groupIds.contains(String.valueOf(groups.get(position).getGroupId())));
            viewHoled.id_icon.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Ids are kept as strings so that contains and remove match by string
                        // equality; remove drops the first matching entry.
                        groupIds.add(String.valueOf(groups.get(position).getGroupId()));
                    } else {
                        groupIds.remove(String.valueOf(groups.get(position).getGroupId()));
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the row's checkbox so getView can skip findViewById on recycled rows.
     */
    class ViewHoled {
        CheckBox id_icon;
    }

    /**
     * Joins groupIds with commas and no trailing separator; ["3","7"] gives "3,7", and an empty
     * list gives "".
     */
    private String groupStr() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < groupIds.size(); i++) {
            if (i == groupIds.size() - 1) {
                builder.append(groupIds.get(i));
            } else {
                builder.append(groupIds.get(i)).append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Routes each reply by the end of its URL. Any URL not named here, including the group list
     * requested in onCreate, is parsed as a group list.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/customer/createGroup")) {
            // The data object of the createGroup reply carries the new group's groupId.
            JSONObject resultObj = jo.optJSONObject("data");
            customer = new Customer();
            customer.user_name = editName.getText().toString();
            customer.user_phone = editPhone.getText().toString();
            customer.user_intent = flGoufangyixiang.getValueToStr(flGoufangyixiang.labelList);
            customer.user_budget = flGoufangyusuan.getValueToStr(flGoufangyusuan.labelList);
            customer.user_remark = beizhu.getText().toString();
            customer.user_sex = Sex;
            map.clear();
            map.put("customer", customer);
            map.put("reminderTime", tixingTime.getText().toString().equals("") ? "" : tixingTime.getText().toString() + ":00");
            map.put("todoContent", richeng.getText().toString());
            // With no checked groups only the new id is sent, as a number. Otherwise it is
            // appended to the joined string; checked "3,7" plus new id 12 gives "3,7,12".
            if (groupStr().equals("")) {
                map.put("groupIds", resultObj.optLong("groupId"));
            } else {
                map.put("groupIds", groupStr() + "," + resultObj.optLong("groupId"));
            }
            dao.postObj("/rs/customer/create", map);
        } else if (url.endsWith("/rs/customer/create")) {
            // The schedule event is posted only when a to-do text was entered with the new
            // customer.
            if (!richeng.getText().toString().equals("")) {
                EventBus.getDefault().post(AddRiChengEvent.getInstance());
            }
            Toast.makeText(AddCustomerActivity.this, "添加客户成功", Toast.LENGTH_LONG).show();
            // Result code 1000 lets the calling screen know a customer was saved.
            setResult(1000);
            finish();
        } else if (url.endsWith("/rs/customer/update")) {
            Toast.makeText(AddCustomerActivity.this, "修改客户成功", Toast.LENGTH_LONG).show();
            setResult(1000);
            finish();
        } else if (url.endsWith("/rs/customer/view")) {
            // Refills the form from the loaded record. Empty phone, intent, budget and remark
            // values leave their fields untouched.
            editName.setText(customerDao.customerDetail.user_name);
            String user_phone = customerDao.customerDetail.user_phone;
            if (!TextUtil.isEmpty(user_phone)) {
                editPhone.setText(user_phone);
            }
            String user_intent = customerDao.customerDetail.user_intent;
            if (!TextUtil.isEmpty(user_intent)) {
                // Each option label that equals a comma-separated piece adds its index; "两居,别墅"
                // gives indexes 1 and 7. Pieces that match no label are dropped.
                String split[] = user_intent.split(",");
                for (int i = 0; i < yixiangStr.length; i++) {
                    for (int j = 0; j < split.length; j++) {
                        if (yixiangStr[i].equals(split[j])) {
                            yixiangs.add(i);
                        }
                    }
                }
            }
            // Called even when no index matched, so the chips always appear in edit mode.
            flGoufangyixiang.setFlowLayoutData(yixiangStr, true, yixiangs);

            String user_budget = customerDao.customerDetail.user_budget;
            if (!TextUtil.isEmpty(user_budget)) {
                String split2[] = user_budget.split(",");
                for (int i = 0; i < yusuanStr.length; i++) {
                    for (int j = 0; j < split2.length; j++) {
                        if (yusuanStr[i].equals(split2[j])) {
                            yusuans.add(i);
                        }
                    }
                }
            }
            flGoufangyusuan.setFlowLayoutData(yusuanStr, true, yusuans);
            String user_remark = customerDao.customerDetail.user_remark;
            if (!TextUtil.isEmpty(user_remark)) {
                beizhu.setText(user_remark);
            }
            // Set directly as well as through the radio buttons; if the record has no gender,
            // neither button is checked and Sex stays null, which blocks saving.
            Sex = customerDao.customerDetail.user_sex;
            if (customerDao.customerDetail.user_sex == Customer.Gender.male) {
                nan.setChecked(true);
            } else if (customerDao.customerDetail.user_sex == Customer.Gender.female) {
                nv.setChecked(true);
            }
        } else {
            Gson gson = new Gson();
            // Each group-list reply is appended to groups rather than replacing it.
            GroupBean bean = gson.fromJson(jo.toString(), GroupBean.class);
            groups.addAll(bean.getData());
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Shows the wheel selection in the picker's preview, then the gap from now to that time.
        Date date = new Date(mDialogAll.getmCurrentMillSeconds());
        mDialogAll.setTextViewContent(R.id.time, dateFormat2.format(date));

        // The three returned values fill the day, hour and minute slots of the countdown text, in
        // that order.
        long[] lon = PickerConfig.jisuanxiangchashijian(System.currentTimeMillis(), mDialogAll.getmCurrentMillSeconds());
        mDialogAll.setTextViewContent(R.id.tishi, "距离提醒时间还有" + lon[0] + "天" + lon[1] + "小时" + lon[2] + "分钟");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent date) {
        // Only the contact-picker request started from the import button is handled.
        if (requestCode == 100) {
            if (date == null) {
                return;
            }

            if (date != null) {
                Uri contactData = date.getData();
                if (contactData != null) {
                    // The projection order fixes the column indexes read below: 0 is the number
                    // and 1 is the display name.
                    Cursor phone = getContentResolver().query(contactData, new String[]{
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                            null, null, null);

                    // Every row overwrites both fields, so if several rows come back, the last one
                    // is what stays on screen.
                    while (phone.moveToNext()) {

                        String phoneNumber = phone.getString(0);
                        // The number is normalized by dropping spaces, a leading +86 and dashes;
                        // "+86 123-4567" becomes "1234567".
                        phoneNumber = phoneNumber.replace(" ", "");
                        String name = phone.getString(1);
                        if (phoneNumber.startsWith("+86")) {
                            phoneNumber = phoneNumber.substring(3);
                        }
                        if (phoneNumber.contains("-")) {
                            phoneNumber = phoneNumber.replace("-", "");
                        }
                        editName.setText(name);
                        editPhone.setText(phoneNumber);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title follows the same mode switch as the layout choice in onCreate.
        title.setText("Add".equals(Type1) ? "添加客户" : "编辑客户");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both DAOs are detached so that replies arriving after destruction do not call into this
        // activity, and the view bindings are released last.
        dao.removeResponseListener(this);
        if (customerDao != null) {
            customerDao.removeResponseListener(this);
        }
        unbinder.unbind();
    }
}
