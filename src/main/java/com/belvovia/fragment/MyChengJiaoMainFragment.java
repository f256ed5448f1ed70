/*
 * Shows a screen of deal lists split into four tabs (all, under review, successful, rejected),
 * each a NewMyChengJiaoFragment in a ViewPager driven by a YeqianPage indicator, with a search bar
 * above them. The user picks a search type and types a keyword. A search resets every tab to page
 * 1 with the same keyword and type, runs the search at once in the tab at `position`, and clears
 * `isLoadData` on the other tabs so they reload when next shown. `position` is kept up to date by
 * the indicator's `click` callback. The tabs report back through `messageHandler`, which must
 * exist before `initView` hands it to them.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.view.SoftKeyBoardListener;
import com.belvovia.view.YeqianPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class MyChengJiaoMainFragment extends BaseActivity implements YeqianPage.ViewPageIndicatorInterface {

    /**
     * 搜索选中项
     */
    public static int searchtype;

    /**
     * Trimmed text of the search box, rewritten after every edit. It is static, so the last value
     * stays after the screen closes.
     */
    public static String searchkey;

    /**
     * Given to every tab as `parentHandler`; `what` 0, 1 and 3 clear `isLoadData` on tab00, tab01
     * and tab03, and other values are ignored.
     */
    public Handler messageHandler;
    /**
     * Read from the intent extra, defaulting to 0. A value of 1 hides the search-type picker and
     * shows a different hint.
     */
    public int iszhiyeguwen;//是否是置业顾问
    private YeqianPage viewPageIndicator;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    private TextView title;
    private ImageView back, search;
    private EditText search_editText;
    private LinearLayout tip_linearLayout;
    private TextView tip_text;
    private NewMyChengJiaoFragment tab00;
    private NewMyChengJiaoFragment tab01;
    private NewMyChengJiaoFragment tab02;
    private NewMyChengJiaoFragment tab03;
    private EditText search_input;
    private View seach;
    /**
     * Parallel to `searchTypeValues`: picker index i shows `searchTypes[i]` and sends
     * `searchTypeValues[i]`. For example, picking index 1, the order-number label, sends type 4.
     */
    private String[] searchTypes = {"客户姓名", "成交单号", "楼盘名称", "客户电话"};
    /**
     * Picker index of the current search type. Starting at 0 means searches use type 1 until the
     * user picks another.
     */
    int select = 0;
    private int[] searchTypeValues = {1, 4, 3, 2};
    /**
     * Tab the indicator last reported. It starts at 0 to match `setViewPager(mViewPager, 0)`, and
     * it chooses which fragment searches immediately.
     */
    private int position = 0;
    /**
     * Tab titles, in the same order as the fragments added in `initView`.
     */
    private List<String> mTitile = Arrays.asList("全部", "审核中", "交易成功", "审核不通过");
    private boolean isAddlogs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_my_chengjiao_main_fragment);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        Intent intent = getIntent();
        iszhiyeguwen = intent.getIntExtra("iszhiyeguwen", 0);
        // The field is still false here, so a missing extra leaves it false.
        isAddlogs=intent.getBooleanExtra("isAddlogs",isAddlogs);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(R.string.my_chengjiao);
        title.setVisibility(View.VISIBLE);

        search_editText = (EditText) findViewById(R.id.search_editText);
        search = (ImageView) findViewById(R.id.ivSearch);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search layout is shown together with the keyboard, and `onKeyBoardHide`
                // hides it again, so the bar is visible only while typing.
                findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
                search_editText.requestFocus();
                InputMethodManager service = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                service.showSoftInput(search_editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        SoftKeyBoardListener.setListener(this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void onKeyBoardShow(int height) {

                    }

                    @Override
                    public void onKeyBoardHide(int height) {
                        findViewById(R.id.layout_search).setVisibility(View.GONE);
                    }
                });
        tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
        tip_text = (TextView) findViewById(R.id.tip_text);
        // Matches the initial `select` of 0.
        tip_text.setText("客户姓名");
        // Advisers get no type picker, so they always search with the default type
        // `searchTypeValues[0]`.
        if (iszhiyeguwen == 1) {
            tip_linearLayout.setVisibility(View.GONE);
            search_editText.setHint("请输入楼盘名称或经纪人名字");
        } else {
            search_editText.setHint("搜索客户姓名");
        }
        tip_linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the picker on the current choice so that confirming without a change keeps
                // the same type.
                OptionPicker picker = new OptionPicker(MyChengJiaoMainFragment.this, searchTypes);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(select);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        select = index;
                        tip_text.setText(searchTypes[index]);
                        search_editText.setHint("搜索" + searchTypes[index]);
                        // Fetched before the loop so the loop can tell the visible tab apart from
                        // the others.
                        MyChengJiaoFragment currentFragment = (MyChengJiaoFragment) mFragments.get(position);

                        Iterator<Fragment> listIterator = mFragments.listIterator();

                        while (listIterator.hasNext()) {
                            MyChengJiaoFragment fragment = (MyChengJiaoFragment) listIterator.next();

                            fragment.setKeyword(search_editText.getText().toString());
                            fragment.setSearchType(searchTypeValues[select]);
                            // Every tab restarts at page 1, because earlier pages belong to the
                            // old search type.
                            fragment.setPage(1);

                            if (!fragment.equals(currentFragment)) {
                                // Only the hidden tabs are marked unloaded; the visible one
                                // reloads at once through `search` below.
                                fragment.isLoadData = false;
                            }

                        }
                        // Stored before the search so any code that reads `searchtype` sees the
                        // new value.
                        searchtype= searchTypeValues[select];
                        currentFragment.search(search_editText.getText().toString(), searchTypeValues[select]);
                    }
                });
                picker.show();

            }
        });
        search_editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 文字变换后执行操作
                searchkey=search_editText.getText().toString().trim();
            }
        });

        search_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false and
                // keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                                INPUT_METHOD_SERVICE
                        );
                        // The keyboard is hidden first, which also hides the search layout through
                        // the keyboard listener.
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(),
                                    0
                            );
                        }

                        //获取当前fragment
                        NewMyChengJiaoFragment currentFragment = (NewMyChengJiaoFragment) mFragments.get(position);
                        //清除关键词前后空格

                        if (search_editText.getText().toString().trim().length() < 1) {
                            // Input made only of spaces becomes "", so an all-blank search sends
                            // an empty keyword. Text such as " Li " is sent untrimmed.
                            search_editText.setText("");
                        }

                        Iterator<Fragment> listIterator = mFragments.listIterator();

                        while (listIterator.hasNext()) {
                            NewMyChengJiaoFragment fragment = (NewMyChengJiaoFragment) listIterator.next();

                            // Each tab gets the same keyword, type and page, so switching tabs
                            // keeps showing results for this search.
                            fragment.setKeyword(search_editText.getText().toString());
                            fragment.setSearchType(searchTypeValues[select]);
                            fragment.setPage(1);
                            if (!fragment.equals(currentFragment)) {
                                fragment.isLoadData = false;
                            }

                        }

                        // Returning true consumes the action so the keyboard does not act on it
                        // again.
                        currentFragment.search(search_editText.getText().toString(), searchTypeValues[select]);

                        return true;
                    } catch (Exception e) {
                        // Any failure in this block is only printed, and false lets the editor
                        // handle the action itself.
                        e.printStackTrace();
                        return false;
                    }

                }
                return false;
            }
        });
        messageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    tab00.isLoadData = false;
                } else if (msg.what == 1) {
                    tab01.isLoadData = false;
                } else if (msg.what == 3) {
                    tab03.isLoadData = false;
                }
            }
        };
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (YeqianPage) findViewById(R.id.id_viewPageIndicator);
        // Must run after `messageHandler` is created, otherwise every tab would get a null
        // `parentHandler`.
        initView();
        // Pages come straight from `mFragments` by index, so the page count is the four tabs built
        // in `initView`.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int pos) {
                return mFragments.get(pos);
            }

        };
        mViewPager.setAdapter(mAdapter);
        viewPageIndicator.setTabsItemTitles(mTitile);
        viewPageIndicator.setViewPager(mViewPager, 0);
        // Registering this activity makes tab selections reach `click`, which updates `position`.
        viewPageIndicator.setViewPageIndicatorInterface(this);
    }

    /**
     * Builds the four tabs. They differ only in `status_type` (-1, 5, 4, 1); every tab gets the
     * same `iszhiyeguwen`, `isAddlogs` and `parentHandler`.
     */
    private void initView() {
        //全部
        tab00 = new NewMyChengJiaoFragment();
        Bundle bundle00 = new Bundle();
        bundle00.putInt("status_type", -1);
        bundle00.putInt("iszhiyeguwen", iszhiyeguwen);
        bundle00.putBoolean("isAddlogs",isAddlogs);
        tab00.setArguments(bundle00);
        tab00.parentHandler = messageHandler;

        //审核中
        tab01 = new NewMyChengJiaoFragment();
        Bundle bundle01 = new Bundle();
        bundle01.putInt("status_type", 5);
        bundle01.putInt("iszhiyeguwen", iszhiyeguwen);
        bundle01.putBoolean("isAddlogs",isAddlogs);
        tab01.setArguments(bundle01);
        tab01.parentHandler = messageHandler;

        //交易成功
        tab02 = new NewMyChengJiaoFragment();
        Bundle bundle02 = new Bundle();
        bundle02.putBoolean("isAddlogs",isAddlogs);
        bundle02.putInt("status_type", 4);
        bundle02.putInt("iszhiyeguwen", iszhiyeguwen);
        tab02.setArguments(bundle02);
        tab02.parentHandler = messageHandler;
        //审核不通过
        tab03 = new NewMyChengJiaoFragment();
        Bundle bundle03 = new Bundle();
        bundle03.putBoolean("isAddlogs",isAddlogs);
        bundle03.putInt("status_type", 1);
        bundle03.putInt("iszhiyeguwen", iszhiyeguwen);
        tab03.setArguments(bundle03);
        tab03.parentHandler = messageHandler;

        // The add order sets page indices 0 to 3, which must line up with `mTitile` and with the
        // `what` codes in `messageHandler`.
        mFragments.add(tab00);
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);

    }

    @Override
    public void click(int pos) {
        position = pos;
    }
}
