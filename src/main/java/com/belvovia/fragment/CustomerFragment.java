/*
 * Hosts a two-page customer screen: a customer list page and a grab-customer page in a ViewPager,
 * under a custom tab indicator. Two header tabs mirror the indicator: tapping one calls setTab,
 * and the indicator's click callback restyles both. The top-bar icon opens a drop-down that either
 * starts adding a customer or runs a search on the shared list page. A dimming "show" layout is
 * made visible while the drop-down is open and is hidden on each closing path. A stored
 * "logininfor" value of 0 finishes the screen on create and on restart.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.activity.CustomerFromPhoneListActivity;
import com.belvovia.activity.CustomerNewActivity;
import com.belvovia.fragment.support.customer.CustomerListFragment;
import com.belvovia.fragment.support.customer.GrabCustomerListFragment;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.ViewPageIndicator;

import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * An activity that implements the indicator callback, so tab changes restyle the two header tabs.
 */
public class CustomerFragment extends BaseActivity implements ViewPageIndicator.ViewPageIndicatorInterface {
    private static final String[] CONTENT = new String[]{"客户列表", "抢客户"};
    /**
     * Tab titles in pager order: index 0 is the customer list and index 1 is the grab page.
     */
    private List<String> mTitile = Arrays.<String>asList(CONTENT);
    private TextView addCustomerIcon;
    private TextView tuijian;
    private TextView tuijianed;
    private ImageView back;
    private boolean isChangeTitle = false;
    private ViewPageIndicator viewPageIndicator;
    FragmentPagerAdapter mAdapter;
    ViewPager mPager;

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    private LinearLayout show;

    private SharedPreferences shareds;

    private int type;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer);
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        shareds = getSharedPreferences("logininfor", MODE_PRIVATE);
        // The default of 1 means only an explicit 0 closes the screen; finish() does not return
        // early, so the rest of onCreate still runs.
        if (shareds.getInt("logininfor", 1) == 0) {
            finish();
        }
        editor = shared.edit();

        uid = shared.getString("uid", "");

        getResources();
        addCustomerIcon = (TextView) findViewById(R.id.top_view_add_customer);
        addCustomerIcon.setVisibility(View.VISIBLE);
        back = (ImageView) findViewById(R.id.top_view_back);
        show = (LinearLayout) findViewById(R.id.show);

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.setVisibility(View.GONE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The icon shows a drawable background in place of text.
        addCustomerIcon.setText("");
        addCustomerIcon.setBackgroundResource(R.drawable.downla);
        addCustomerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindown(view);
                show.setVisibility(View.VISIBLE);
            }
        });
        //对推荐客户的切换
        tuijianed = (TextView) findViewById(R.id.tuijianed);
        tuijian = (TextView) findViewById(R.id.tuijian);
        tuijianed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header tabs select indicator tabs: 0 is the customer list and 1 is the grab
                // page.
                viewPageIndicator.setTab(0);
            }
        });
        tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPageIndicator.setTab(1);
            }
        });
        mAdapter = new CustomerPagerAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.customer_pager);
        mPager.setAdapter(mAdapter);
        // The same start index goes to the pager and the indicator, so both begin on the first
        // page.
        int currentItem = 0;
        mPager.setCurrentItem(currentItem);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        viewPageIndicator.setViewPageIndicatorInterface(this);
        viewPageIndicator.setTabsItemTitles(mTitile);
        viewPageIndicator.setViewPager(mPager, currentItem);
    }

    public void setTitleBackground(boolean isChange) {
        this.isChangeTitle = isChange;
    }

    @Override
    public void onResume() {
        super.onResume();
        int currentItem = 0;
        // Each time the activity resumes, including after returning from the add screens, the
        // pager goes back to the first page.
        mPager.setCurrentItem(currentItem);
    }

    // 选择添加客户的方式
    public void onClickCustomerAddFromCustomer(View view) {
        // The phone-contacts choice first requests the read-contacts permission with a rationale
        // and opens the contacts list in the callback; any other selected id opens the
        // new-customer screen directly.
        SelectCustomerAddFragment addFragment = SelectCustomerAddFragment.newInstance();
        addFragment.setListener(new SelectCustomerAddFragment.OnSelectChangeListener() {
            @Override
            public void OnSelect(int id) {
                if(id == R.id.addFromPhone) {
                    PermissionsUtils.request(_activity,"该功能需要通讯录权限来读取联系人",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CustomerFragment.this, CustomerFromPhoneListActivity.class);
                            CustomerFragment.this.startActivity(intent);
                        }
                    },PermissionsUtils.readContacts);
                }else{
                    Intent intent = new Intent(CustomerFragment.this, CustomerNewActivity.class);
                    CustomerFragment.this.startActivity(intent);
                }
            }
        });
        addFragment.show(getSupportFragmentManager(),"addCustomer");

    }

    @Override
    public void click(int index) {
        // Index 0 highlights the left tab with white text; any other index highlights the right
        // tab.
        if (index == 0) {
            tuijianed.setBackgroundResource(R.drawable.left);
            tuijian.setBackgroundResource(R.drawable.right2);
            //推荐客户点击监听
            tuijianed.setTextColor(getResources().getColor(R.color.white));
            tuijian.setTextColor(getResources().getColor(R.color.blue1));
        } else {
            tuijian.setBackgroundResource(R.drawable.right);
            tuijianed.setBackgroundResource(R.drawable.left2);
            tuijianed.setTextColor(getResources().getColor(R.color.blue1));
            tuijian.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the login check so a change made while the activity was stopped closes it on
        // return.
        if (shareds.getInt("logininfor", 1) == 0) {
            finish();
        }
    }

    class CustomerPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;

        public CustomerPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 returns the shared instance from getInstance, the same one the
            // drop-down's search calls; other positions build a new grab page.
            // FragmentPagerAdapter calls this only when no fragment exists yet for a position.
            if (position == 0) {
                return CustomerListFragment.getInstance();
            } else {
                return new GrabCustomerListFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the two titles.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }

    private void showPopupWindown(View v) {
        View popupWindowView = getLayoutInflater().inflate(R.layout.kehu_popup_window, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//不添加效果出不来
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true); //获取焦点
        TextView tvInland = (TextView) popupWindowView.findViewById(R.id.tvInland);
        TextView tvForeign = (TextView) popupWindowView.findViewById(R.id.tvForeign);
        tvInland.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                onClickCustomerAddFromCustomer(view);
                show.setVisibility(View.GONE);
            }
        });
        tvForeign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Runs search on the same list-page instance that the pager shows at position 0.
                CustomerListFragment.getInstance().search();
                show.setVisibility(View.GONE);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                show.setVisibility(View.GONE);
            }
        });
        //返回键关闭弹窗
        popupWindowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back dismisses the drop-down and hides the overlay; both branches return false,
                // so the key event is not consumed.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (popupWindow != null)) {
                    popupWindow.dismiss();
                    show.setVisibility(View.GONE);
                    return false;
                } else {
                    return false;
                }
            }
        });
        // Anchored below the tapped icon; the overlay is hidden here, and the caller makes it
        // visible right after this returns.
        popupWindow.showAsDropDown(v);
        show.setVisibility(View.GONE);
    }

}
