/*
 * Runs the distribution contract flow as three pages in a ViewPager: party details, an edit page
 * and a contract page. onCreate asks CompanyDao for the contract. When the getContract reply
 * arrives, it is parsed into both InfoFragMentBean and CommitDataBean, and only then are the pages
 * built and the back button wired. The pages reach this shared state through the getters and
 * setters here, and move between pages with setPage and setFinishPage.
 */
package com.telsavan.manager.activity.distributionContent;

import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.activity.company.CompanyDao;
import com.belvovia.databinding.SmanagergetcountinfoactivityBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerGetContentInfoActivity extends BaseActivity implements BusinessResponse {


    private SmanagergetcountinfoactivityBinding binding;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * The order in which fragments are added fixes the page indexes: 0 is the party info, 1 is the
     * edit page, 2 is ContentInfoFragment. instantiateItem and setFinishPage rely on index 2.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * These instances are the ones handed to the adapter. contentInfoFragment is updated to the
     * instance the pager actually shows, so setFinishPage can call it directly.
     */
    private JcompanyInfoFragment jcompanyInfoFragment = new JcompanyInfoFragment();
    private EditYiInfoFragment editYiInfoFragment = new EditYiInfoFragment();
    private ContentInfoFragment contentInfoFragment = new ContentInfoFragment();
    private CompanyDao companyDao;
    private InfoFragMentBean bean;
    private CommitDataBean commitDataBean;
    /**
     * contractsSn and url are only stored and returned through the accessors below; this class
     * itself does not read them.
     */
    private String contractsSn;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.smanagergetcountinfoactivity);
        binding.topViewText.setText("分销合同信息");
        companyDao = new CompanyDao(this);
        companyDao.addResponseListener(this);
        // The pager is not built here, so the pages stay empty until the contract reply arrives.
        companyDao.getDistributionCompanyInfo();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the getContract reply is handled; other URLs delivered to this listener are
        // ignored.
        if (url.endsWith("/rs/eqb/getContract")) {
            // The same JSON is parsed twice: once as the display model the first page reads, and
            // once as CommitDataBean.
            bean = new Gson().fromJson(jo.toString(), InfoFragMentBean.class);
            commitDataBean = new Gson().fromJson(jo.toString(), CommitDataBean.class);
            // Fragments are added only after bean is assigned, so the first page finds a parsed
            // bean when it builds its view.
            fragments.add(jcompanyInfoFragment);
            fragments.add(editYiInfoFragment);
            fragments.add(contentInfoFragment);
            pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            binding.viewpager.setAdapter(pagerAdapter);
            // The back button gets its listener only after the reply; before that this class sets
            // none.
            binding.topViewBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Resources res = getResources();
                    // Asks for confirmation before leaving the flow.
                    final MyDialog dialog = new MyDialog(ManagerGetContentInfoActivity.this, "提示", "确定退出分销合同页面？");

                    dialog.setStyle();
                    dialog.setPositiveStyle();
                    dialog.setNegativeStyle();
                    dialog.negative.setTextColor(0xff8e8d94);
                    dialog.positive.setTextColor(0xff007aff);
                    dialog.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));

                    dialog.positive.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The positive button finishes the activity and then closes the
                            // dialog; the negative button only closes it and stays on the page.
                            finish();
                            dialog.dismiss();
                        }
                    });

                    dialog.negative.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                }
            });

        }

    }

    public InfoFragMentBean getBean() {
        return bean;
    }

    public void setBean(InfoFragMentBean bean) {
        this.bean = bean;
    }

    public CommitDataBean getCommitDataBean() {
        return commitDataBean;
    }

    public void setCommitDataBean(CommitDataBean commitDataBean) {
        this.commitDataBean = commitDataBean;
    }

    public String getContractsSn() {
        return contractsSn;
    }

    public void setContractsSn(String contractsSn) {
        this.contractsSn = contractsSn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Selects page 2, then calls initDoc on the fragment held for that page.
     */
    public void setFinishPage() {
        binding.viewpager.setCurrentItem(2);
        contentInfoFragment.initDoc();
    }

    /**
     * Valid positions are 0 to 2, following the order of fragments.
     */
    public void setPage(int position) {
        binding.viewpager.setCurrentItem(position);
    }

    /**
     * viewpager适配器
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * A private copy of the list passed in, so later changes to fragments do not reach the
         * pager.
         */
        private List<Fragment> mdata = new ArrayList<>(); // 用来存放页面的集合

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> data) {
            super(fm);
            mdata.clear();
            mdata.addAll(data); // 初始化页面集合
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds for this position,
            // which after the activity is recreated can differ from the one in mdata. For position
            // 2 that instance is stored in contentInfoFragment.
            Object item = super.instantiateItem(container, position);
            if (position == 2) {
                contentInfoFragment = (ContentInfoFragment) item;
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
            return mdata.get(position); // 取得页面
        }


        @Override
        public int getCount() {
            return mdata.size();
        } //返回页面数

    }
}
