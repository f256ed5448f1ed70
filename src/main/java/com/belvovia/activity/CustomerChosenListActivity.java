/*
 * Shows the user's customers in a pinyin-sorted list with a letter side bar so the user can pick
 * one, and returns that choice to the caller. CustomerListDAO fetches the customers and reports
 * back through OnMessageResponse. setCustomerAdapter then sorts and groups the list on a worker
 * thread, and the handler installs the adapter on the main thread. Typed searches filter the
 * shared customerList by name substring or pinyin prefix. A refresh broadcast, or closing the
 * top-right popup, starts another fetch, and the lookall and isneedfindlist flags decide which
 * fetch argument is used.
 */
package com.belvovia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.adapter.CustomerAdapter;
import com.belvovia.dao.CustomerListDAO;
import com.belvovia.fragment.SelectCustomerAddFragment;
import com.belvovia.fragment.support.customer.Hanyu;
import com.belvovia.fragment.support.customer.PinyinComparator;
import com.belvovia.fragment.support.customer.SideBar;
import com.belvovia.fragment.support.customer.SideBar.OnTouchingLetterChangedListener;
import com.belvovia.model.Customer;
import com.belvovia.utils.PermissionsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择客户
 */
public class CustomerChosenListActivity extends BaseActivity implements
        BusinessResponse {
    private TextView title;
    private TextView allcount;
    private ImageView addCustomerIcon;
    private ImageView back;

    public ImageView searchClearImageView;
    public ImageView searchImageView;
    public EditText searchInputEditText;

    private Resources resource;

    private SideBar sideBar;
    private TextView dialog;
    public CustomerAdapter adapter;
    private ListView sortListView;

    private PinyinComparator pinyinComparator;

    public List<Customer> customerList;
    public CustomerListDAO customerListDao;

    /**
     * Set to true whenever the top-right popup closes; after that, the follow-up fetch started by
     * a refresh uses findList(1L) instead of findList(0L).
     */
    private boolean lookall;
    /**
     * Set by the refresh broadcast, so that the next list response starts one more fetch; it is
     * cleared after that response to avoid an endless loop.
     */
    private boolean isneedfindlist;
    private LinearLayout topright;
    private TextView toprighttext;
    private LinearLayout show;
    private SharedPreferences shareds;
    private View prantView;
    /**
     * Created lazily in setCustomerAdapter and dismissed by the handler once the adapter is
     * installed.
     */
    MyProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareds =getSharedPreferences("logininfor",MODE_PRIVATE);
        // A missing key counts as 1, so only a stored 0 closes the screen; finish() only schedules
        // the close, so the setup below still runs.
        int logininfor=shareds.getInt("logininfor",1);
        if(logininfor==0){
            finish();
        }
        setContentView(R.layout.customer_chosen_list);
        prantView = View.inflate(this, R.layout.customer_chosen_list, null);

        topright = (LinearLayout) findViewById(R.id.top_right_button);
        toprighttext = (TextView) findViewById(R.id.top_right_text);
        topright.setVisibility(View.VISIBLE);
        toprighttext.setText("");
        // The right-hand button shows only its background image, with the text set to empty.
        toprighttext.setBackgroundResource(R.drawable.downla);
        toprighttext.setVisibility(View.VISIBLE);

        title = (TextView) findViewById(R.id.top_view_text);
        allcount = (TextView) findViewById(R.id.allcount);
        title.setText("选择客户");
        addCustomerIcon = (ImageView)findViewById(R.id.top_view_add_customer);
        // showPopupWindown hides the overlay at its end, so setting it visible afterwards is what
        // leaves the overlay showing behind the popup.
        toprighttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindown(v);
                show.setVisibility(View.VISIBLE);
            }
        });
        addCustomerIcon.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.top_view_back);
        show = (LinearLayout) findViewById(R.id.show);
        // Tapping the overlay only hides it.
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.setVisibility(View.GONE);
            }
        });
        back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                finish();
            }
        });
        back.setVisibility(View.VISIBLE);
        // This receiver is unregistered in onDestroy, inside the same null check on the DAO.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.customer.refresh");
        registerReceiver(mRefreshBroadcastReceiver, filter);
        initViews();
        resource = this.getResources();
        pinyinComparator = new PinyinComparator();

        if(customerListDao == null)
        {
            customerListDao = new CustomerListDAO(this);
        }
        // The listener must be added before findList so the list response reaches
        // OnMessageResponse.
        customerListDao.addResponseListener(this);
        customerListDao.findList(0L);

        // Runs right away with whatever the DAO already holds, then again when the fetch responds.
        setCustomerAdapter();

    }

    private void initViews() {
        this.sideBar = (SideBar) findViewById(R.id.sidebar);
        this.dialog = (TextView) findViewById(R.id.customer_dialog);
        this.sideBar.setTextView(dialog);
        this.sortListView = (ListView) findViewById(R.id.customer_list);

        this.sideBar
                .setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // Maps the touched letter to the first adapter position of that group; -1
                        // means no customer has that letter, so the list does not move.
                        int position = CustomerChosenListActivity.this.adapter
                                .getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            CustomerChosenListActivity.this.sortListView
                                    .setSelection(position);
                        }
                    }
                });

        this.sortListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // List positions are shifted down by one. For example, with 5 items, clicks at
                // list positions 1 to 5 become indexes 0 to 4; position 0 becomes -1 and position
                // 6 becomes 5 (equal to the count), and both are ignored.
                position -= 1;
                if(position ==CustomerChosenListActivity.this.adapter.getCount()){
                    return;
                }
                if (position < 0) {
                    return;
                }

                String customer_id =((Customer) CustomerChosenListActivity.this.adapter.getItem(position)).id;
                String customer_name = ((Customer) CustomerChosenListActivity.this.adapter.getItem(position)).user_name;
                String customer_phone = ((Customer) CustomerChosenListActivity.this.adapter.getItem(position)).user_phone;
                Customer.Gender customer_sex=((Customer) CustomerChosenListActivity.this.adapter.getItem(position)).user_sex;

                // Returns id, name, phone and sex to the calling activity as RESULT_OK, then
                // closes this screen.
                Intent intent =new Intent();
                intent.putExtra("customer_id",customer_id);
                intent.putExtra("customer_name",customer_name);
                intent.putExtra("customer_phone",customer_phone);
                intent.putExtra("customer_sex",customer_sex);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        this.searchInputEditText = (EditText) findViewById(R.id.search_input);
        this.searchClearImageView = (ImageView) findViewById(R.id.search_clear);
        this.searchImageView = (ImageView) findViewById(R.id.search);

        this.searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other actions return false so the
                // default handling still happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        /**即使监听到了，但是虚拟键盘还是不会自动关闭，这里手动关闭虚拟键盘*/
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String fliter = CustomerChosenListActivity.this.searchInputEditText
                                .getText().toString();
                        // Input made only of whitespace is cleared from the box and shows the full
                        // list, the same as an empty search.
                        if ("".equals(fliter.trim())) {
                            CustomerChosenListActivity.this.searchInputEditText
                                    .setText("");
                            filterData("");
                        }
                        else {
                            filterData(fliter);
                        }

                        // Returning true consumes the search action; any exception is printed and
                        // reported as not handled.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        });

        // Clears the box only if it has text, but always resets the list to all customers.
        this.searchClearImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String fliter = CustomerChosenListActivity.this.searchInputEditText
                        .getText().toString();
                if (fliter.length() > 0) {
                    CustomerChosenListActivity.this.searchInputEditText
                            .setText("");
                }
                filterData("");
            }
        });

        // Same rule as the keyboard search action, run from the search icon.
        this.searchImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String fliter = CustomerChosenListActivity.this.searchInputEditText
                        .getText().toString();
                if ("".equals(fliter.trim())) {
                    CustomerChosenListActivity.this.searchInputEditText
                            .setText("");
                    filterData("");
                } else {
                    filterData(fliter);
                }
            }
        });
    }

    /**
     * Drops customers with an empty name and gives the rest a sort key. The key is the first
     * pinyin letter in upper case, or "#" when that letter is not A to Z; for example, a name
     * starting with "7" gets "#". The same Customer objects are changed in place and collected
     * into a new list.
     */
    private List<Customer> filledData(List<Customer> list) {
        List<Customer> customersets = new ArrayList<Customer>();
        for (Customer customer : list) {
            if (TextUtil.isEmpty(customer.user_name)) {
                continue;
            }

            String pinyin = Hanyu.getInstance().getStringPinYin(
                    customer.user_name);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                customer.setSortKey((sortString.toUpperCase()));
            } else {
                customer.setSortKey("#");
            }

            customersets.add(customer);
        }
        return customersets;

    }

    /**
     * An empty filter reuses customerList itself, so the sort below reorders that shared list.
     * Otherwise a customer matches if the name contains the text or its pinyin starts with it,
     * compared as typed without case folding.
     */
    private void filterData(String filterStr) {
        List<Customer> filterDateList = new ArrayList<Customer>();
        if (TextUtil.isEmpty(filterStr)) {
            filterDateList = customerList;
            allcount.setText("共找到" +customerList.size()+ "条数据");
        } else {
            filterDateList.clear();
            for (Customer sortModel : customerList) {
                String name = sortModel.user_name;
                if (TextUtil.isEmpty(name)) {
                    continue;
                }

                if (name.indexOf(filterStr.toString()) != -1
                        || Hanyu.getInstance().getStringPinYin(name)
                        .startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
            // The count shows how many customers matched, not the total.
            allcount.setText("共找到"+filterDateList.size()+"条数据");
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {
        // Only the customer-list response is handled; responses for other URLs are ignored.
        if (url.endsWith("/rs/customer/list")) {
            setCustomerAdapter();
            // Counts the DAO's raw list, which can include customers without a name that
            // filledData leaves out of the shown list.
            allcount.setText("共找到"+customerListDao.customerList.size()+"条数据");
            // After a refresh broadcast, one more fetch runs in the current mode: 1L once the
            // popup has been closed, 0L before that.
            if (isneedfindlist) {
                if (lookall) {
                    customerListDao.findList(1L);
                }
                else {
                    customerListDao.findList(0L);
                }
            }
            isneedfindlist=false;
        }
    }
    /**
     * Created while the activity is being built, so it runs on the main thread; that is where the
     * worker thread's result can safely touch the list view and the dialog.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                if (adapter == null) {
                    // The first message builds the adapter; later ones reuse it with the new list,
                    // and the list view gets it again each time.
                    adapter = new CustomerAdapter(CustomerChosenListActivity.this.getApplication(),customerList);
                } else {
                    adapter.updateListView(customerList);
                }
                CustomerChosenListActivity.this.sortListView.setAdapter(adapter);
                myProgressDialog.dismiss();
            }
        }
    };
    /**
     * Shows the progress dialog, then sorts and groups the DAO's list off the main thread.
     * customerList is replaced on the worker thread and read by the handler only after message 1
     * is sent.
     */
    private void setCustomerAdapter() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(CustomerChosenListActivity.this, "请稍等");
        }
        myProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                customerList = filledData(customerListDao.customerList);

                // 根据a-z进行排序源数据
                Collections.sort(customerList, pinyinComparator);
                // Marks the last customer of each run of equal sort keys. For example, keys A, A,
                // B set groupEnd on the second A here, and on B in the step below.
                Customer previous = null;
                for (Customer c : customerList) {
                    if (previous != null &&!c.getSortKey().equals(previous.getSortKey())) {
                        previous.groupEnd = true;
                    }

                    previous = c;
                }

                // The loop can only close a group when the next key differs, so the final customer
                // is closed here; an empty list leaves previous null and skips this.
                if (previous != null&& !previous.groupEnd) {
                    previous.groupEnd = true;
                }

                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();



    }

    /**
     * The listener removal, clearing the DAO and unregistering the receiver all sit inside one
     * null check, so they run at most once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (customerListDao != null) {
            customerListDao.removeResponseListener(this);
            customerListDao = null;
            unregisterReceiver(mRefreshBroadcastReceiver);
        }
        // Swaps in an empty layout once the screen is destroyed.
        setContentView(R.layout.view_null);
    }

    /**
     * Opens a chooser for how to add a customer. Importing from the phone goes through
     * PermissionsUtils with the contacts permission and a reason text, passing a listener that
     * opens the phone-contact list. Any other choice opens the new-customer form in a new task.
     */
    public void onClickCustomerAddFromCustomer(View v) {
        SelectCustomerAddFragment customerAddFragment = SelectCustomerAddFragment
                .newInstance();
        customerAddFragment
                .setListener(new SelectCustomerAddFragment.OnSelectChangeListener() {

                    @Override
                    public void OnSelect(int res_id) {
                        if (res_id == R.id.addFromPhone) {
                            PermissionsUtils.request(_activity, "该功能需要通讯录权限来读取联系人", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(CustomerChosenListActivity.this, CustomerFromPhoneListActivity.class);
                                    startActivity(intent);
                                }
                            }, PermissionsUtils.readContacts);
                        } else {
                            Intent intent = new Intent(CustomerChosenListActivity.this,
                                    CustomerNewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });
        // The chooser is shown as a fragment dialog tagged "addCustomer".
        customerAddFragment.show(getSupportFragmentManager(), "addCustomer");
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Fetches with 0L and raises the flag, so the response then starts a second fetch in
            // the current mode.
            if (action.equals("action.customer.refresh")) {
                customerListDao.findList(0L);
                isneedfindlist=true;
            }
        }
    };

    /**
     * Splits on every non-digit and joins the pieces, keeping only the digits. If more than 11 are
     * left, only the last 11 are kept; for example, "+12 345-678-901-23" gives "1234567890123",
     * which becomes "34567890123".
     */
    private static String number(String number) {

        String num[] = number.split("[^\\d]");
        String num2 = "";
        for (int i = 0; i < num.length; i++) {
            num2 += num[i];
        }
        if(num2.length() > 11){
            return num2.substring(num2.length()-11,num2.length());
        }

        return num2;
    }

    private void showPopupWindown(View v) {
        View contentView = getLayoutInflater().inflate(R.layout.kehu_popup_window, null, false);
        // The popup wraps its content, and being focusable lets it receive the back key handled
        // below.
        final PopupWindow popWnd = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(false);
        popWnd.setFocusable(true);
        TextView tvInland = (TextView) contentView.findViewById(R.id.tvInland);
        TextView tvForeign = (TextView) contentView.findViewById(R.id.tvForeign);
        // The first option closes the popup and opens the add-customer chooser; closing still runs
        // the dismiss listener below.
        tvInland.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                onClickCustomerAddFromCustomer(v);
                show.setVisibility(View.GONE);
            }
        });
        // The second option only closes the popup, which still starts the fetch in the dismiss
        // listener.
        tvForeign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                show.setVisibility(View.GONE);
            }
        });
        // Every way of closing the popup (either option or the back key) reloads with
        // findList(1L), clears the search box and switches lookall on.
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //只要pop消失,就查询;然后show消失
                customerListDao.findList(1L);
                searchInputEditText.setText("");
                lookall = true;
                show.setVisibility(View.GONE);
            }
        });

        //捕获返回键的点击事件
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves the back event unconsumed even after closing the popup.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popWnd != null) {
                        popWnd.dismiss();
                        show.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        // Shown just below the tapped view; the overlay is hidden here and then shown again by the
        // click handler that called this method.
        popWnd.showAsDropDown(v);
        show.setVisibility(View.GONE);
    }
}
