package com.belvovia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * Activity that shows five MyBaoBeiFragment pages in a ViewPager under a tab indicator, with one
 * search bar whose keyword and search type are pushed to every page; it implements the indicator
 * callback to learn which page is current.
 */
public class MyBaoBeiMainFragment extends BaseActivity implements ViewPageIndicator.ViewPageIndicatorInterface {

    private ViewPageIndicator viewPageIndicator;
    private ViewPager mViewPager;
    /**
     * Page order of the pager; filled once by initView and read by the adapter, both search loops
     * and the handler through the tab fields.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    /**
     * Tab labels, index-aligned with mFragments, because the indicator labels pages by position.
     */
    private List<String> mTitile = Arrays.asList(new String[]{"全部", "审核中", "有效", "无效", "失效"});
    private ImageView back;
    private TextView title;
    private LinearLayout tip_linearLayout;
    private TextView tip_text;
    private EditText search_input;
    /**
     * Handed to each tab as parentHandler in initView; handleMessage treats msg.what as the index
     * of the tab whose isLoadData flag it clears.
     */
    public Handler messageHandler;
    private String[] searchTypes = {"客户姓名", "报备单号", "楼盘名称", "客户电话"};
    int select = 0;
    /**
     * Parallel to searchTypes, and select indexes both: picking the second label (index 1) sends
     * search type 4, and the default index 0 sends 1.
     */
    private int[] searchTypeValues = {1, 4, 3, 2};
    private MyBaoBeiFragment tab00, tab01, tab02, tab03, tab04;
    /**
     * Index of the visible page, kept current by click(); it starts at 0 to match the page bound
     * at setViewPager.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_baobei_main_fragment);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.my_baobei);


        tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
        tip_text = (TextView) findViewById(R.id.tip_text);
        search_input = (EditText) findViewById(R.id.search_input);
        // Initial label and hint are searchTypes[0], in step with select = 0.
        tip_text.setText("客户姓名");
        search_input.setHint("请输入客户姓名");
        tip_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPicker picker = new OptionPicker(MyBaoBeiMainFragment.this, searchTypes);
                picker.setAnimationStyle(R.style.AnimationPicker);
                // Reopening the picker starts on the previous choice.
                picker.setSelectedIndex(select);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"), 0xFFCCCCCC);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // select must be updated before the loop below, which reads
                        // searchTypeValues[select].
                        select = index;
                        tip_text.setText(searchTypes[index]);
                        search_input.setHint("请输入" + searchTypes[index]);

                        // The current tab is fetched first so the loop can tell it apart from the
                        // other pages.
                        MyBaoBeiFragment tab = (MyBaoBeiFragment) mFragments.get(position);
                        // Every page gets the same keyword and type and is reset to page 1, so all
                        // pages share the criteria; only pages other than the current one get
                        // isLoadData cleared.
                        for (Iterator i = mFragments.listIterator(); i.hasNext(); ) {
                            MyBaoBeiFragment myBaoBeiFragment = (MyBaoBeiFragment) i.next();
                            myBaoBeiFragment.setKeyword(search_input.getText().toString());
                            myBaoBeiFragment.setSearchType(searchTypeValues[select]);
                            myBaoBeiFragment.setPage(1);
                            if (!myBaoBeiFragment.equals(tab)) {
                                myBaoBeiFragment.isLoadData = false;
                            }
                        }
                        // Only the visible page searches right away, using the text already typed,
                        // so changing the type reruns the search even without new input.
                        tab.search(search_input.getText().toString(), searchTypeValues[select]);

                    }
                });
                picker.show();

            }
        });

        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false and
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    try {

                        InputMethodManager mgr = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);

                        // Hides the soft keyboard before searching, and only when the input method
                        // is active.
                        if (mgr.isActive()) {
                            mgr.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }

                        MyBaoBeiFragment tab = (MyBaoBeiFragment) mFragments.get(position);
                        // Whitespace-only input is cleared, so "   " becomes "" and the search
                        // below gets an empty keyword instead of spaces.
                        if (search_input.getText().toString().trim().length() < 1) {
                            search_input.setText("");
                        }
                        // Same propagation as in the picker callback: shared criteria and page 1
                        // for all pages, isLoadData cleared on all but the current one.
                        for (Iterator i = mFragments.listIterator(); i.hasNext(); ) {
                            MyBaoBeiFragment myBaoBeiFragment = (MyBaoBeiFragment) i.next();
                            myBaoBeiFragment.setKeyword(search_input.getText().toString());
                            myBaoBeiFragment.setSearchType(searchTypeValues[select]);
                            myBaoBeiFragment.setPage(1);
                            if (!myBaoBeiFragment.equals(tab)) {
                                myBaoBeiFragment.isLoadData = false;
                            }
                        }
                        tab.search(search_input.getText().toString(), searchTypeValues[select]);

                        // true consumes the search action; on any exception the trace is printed
                        // and false is returned.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        });

        // Must be created before initView runs, because initView copies this reference into each
        // tab; if the order were reversed, every tab would hold null.
        messageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Values 0, 1, 2 and 4 map to tab00, tab01, tab02 and tab04, matching their
                // positions in mFragments.
                if (msg.what == 0) {
                    tab00.isLoadData = false;
                } else if (msg.what == 1) {
                    tab01.isLoadData = false;
                } else if (msg.what == 2) {
                    tab02.isLoadData = false;
                } else if (msg.what == 4) {
                    tab04.isLoadData = false;
                }
            }
        };

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);

        // Fills mFragments before the adapter is built, since getCount and getItem read that list.
        initView();

        // Returns the instances built in initView instead of creating pages on demand, so the tab
        // fields, the handler and the search loops all refer to the fragments the pager shows.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }
        };
        mViewPager.setAdapter(mAdapter);// 设置适配器
        viewPageIndicator.setTabsItemTitles(mTitile);// 添加菜单项
        // Binds the indicator at page 0, the same start as the position field.
        viewPageIndicator.setViewPager(mViewPager, 0);// 绑定ViewPager

        // Registers this activity so click() updates position when a tab is chosen.
        viewPageIndicator.setViewPageIndicatorInterface(this);
    }

    /**
     * Builds the five pages; each gets a status_type argument that distinguishes it and the shared
     * messageHandler.
     */
    private void initView() {
        tab00 = new MyBaoBeiFragment();
        Bundle bundle00 = new Bundle();
        bundle00.putInt("status_type", -1);
        tab00.setArguments(bundle00);
        tab00.parentHandler = messageHandler;

        tab01 = new MyBaoBeiFragment();
        Bundle bundle01 = new Bundle();
        bundle01.putInt("status_type", 1);
        tab01.setArguments(bundle01);
        tab01.parentHandler = messageHandler;

        tab02 = new MyBaoBeiFragment();
        Bundle bundle02 = new Bundle();
        bundle02.putInt("status_type", 2);
        tab02.setArguments(bundle02);
        tab02.parentHandler = messageHandler;

        tab03 = new MyBaoBeiFragment();
        Bundle bundle03 = new Bundle();
        bundle03.putInt("status_type", 7);
        tab03.setArguments(bundle03);
        tab03.parentHandler = messageHandler;

        tab04 = new MyBaoBeiFragment();
        Bundle bundle04 = new Bundle();
        bundle04.putInt("status_type", 6);
        tab04.setArguments(bundle04);
        tab04.parentHandler = messageHandler;

        // Adding order fixes page order and must stay aligned with mTitile and the indices used in
        // handleMessage.
        mFragments.add(tab00);
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);
        mFragments.add(tab04);
    }

    @Override
    public void click(int position) {
        this.position = position;
    }
}
