/*
 * Shows a pick list of areas loaded from the server, grouped by the first pinyin letter of each
 * area name, and hands the chosen area back to the calling screen. onCreate sends the request
 * through CompanyDao. When the "/rs/manager/brand/listCity" response arrives, setAdapter sorts and
 * groups the list on a worker thread, then posts message 1 to the handler. The handler binds or
 * refreshes the adapter on the thread that owns it and dismisses the progress dialog. The side bar
 * scrolls the list only once an adapter exists, and tapping a row returns "areaName" and "areaId"
 * with result code 100.
 */
package com.belvovia.activity.company;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.adapter.NewRegionPickAdapter;
import com.belvovia.databinding.AreaListBinding;
import com.belvovia.fragment.support.customer.Hanyu;
import com.belvovia.fragment.support.customer.PingyinComparator;
import com.belvovia.fragment.support.customer.SideBar;
import com.belvovia.model.Regions;
import com.belvovia.newactivity.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaListActivity extends BaseActivity implements
        BusinessResponse {
    AreaListBinding binding;
    CompanyDao companyDao;
    private CharacterParser characterParser;
    private PingyinComparator pinyinComparator;
    private NewRegionPickAdapter adapter;
    /**
     * Written by the worker thread in setAdapter and read by the handler only after message 1. It
     * holds only entries with a non-empty areaName, sorted, with groupEnd marked.
     */
    public List<Regions> regionslist;

    MyProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.area_list);
        setStatusBar(R.color.white);
        companyDao = new CompanyDao(this);
        companyDao.addResponseListener(this);
        // The reply comes back asynchronously through OnMessageResponse, so the listeners set up
        // below are in place before any list exists.
        companyDao.getAdminAreaList();
        pinyinComparator = new PingyinComparator();
        binding.topViewText.setText("工作地址");
        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置右侧触摸监听
        binding.sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 列表尚未加载完成
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    binding.customerList.setSelection(position);
                }


            }
        });
        binding.customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String areaId = ((Regions) adapter.getItem(position)).areaId;
                String areaName = ((Regions) adapter
                        .getItem(position)).areaName;
                String parentName = ((Regions) adapter
                        .getItem(position)).parentName;
                Regions bean = (Regions) adapter.getItem(position);
                Intent intent = new Intent();
                // With an empty parentName only the area name is returned; otherwise parent "P"
                // and area "Q" are joined as "P Q".
                if(TextUtil.isEmpty(parentName)){
                    intent.putExtra("areaName", areaName);
                }else {
                    intent.putExtra("areaName", parentName + " " + areaName);
                }
                intent.putExtra("areaId", areaId);
                // Callers must check for result code 100 to read the extras; pressing back
                // finishes without a result.
                setResult(100, intent);
                finish();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Responses for other URLs are ignored, and every listCity reply rebuilds the whole list.
        if (url.endsWith("/rs/manager/brand/listCity")) {
            setAdapter();
        }
    }

    private void setAdapter() {
        // A new dialog is created on each call, and the handler dismisses whichever one was stored
        // last.
        myProgressDialog = new MyProgressDialog(this, "请稍等");
        myProgressDialog.show();

        new Thread(new Runnable() {

            @Override
            public void run() {
                regionslist = filledData(companyDao.regionslist);
                // 根据a-z进行排序源数据
                Regions lastEntity = null;
                Collections.sort(regionslist, pinyinComparator);
                // Marks the last item of each run of equal sort keys. With keys A, A, B, the B
                // makes the second A a group end. The loop never marks the final item itself.
                for (Regions item : regionslist) {
                    if (lastEntity != null) {
                        if (item.getSortKey().equals(lastEntity.getSortKey()) == false) {
                            lastEntity.groupEnd = true;
                        }
                    }
                    lastEntity = item;
                }
                // Closes the last group. With an empty list, lastEntity stays null and nothing is
                // marked.
                if (lastEntity != null && lastEntity.groupEnd == false) {
                    lastEntity.groupEnd = true;
                }
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Built with the looper of the thread that constructs the activity, so handleMessage touches
     * the views on that thread rather than on the worker.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (adapter == null) {

                    // The first load creates the adapter; later loads reuse it through
                    // updateListView.
                    adapter = new NewRegionPickAdapter(getApplication(), regionslist);

                } else {
                    adapter.updateListView(regionslist);
                }
                binding.customerList.setAdapter(adapter);
                myProgressDialog.dismiss();
            }
        }
    };

    /**
     * Returns a new list holding the same Regions objects, each given a sort key in place. Entries
     * with an empty areaName are dropped. A name whose pinyin starts with "b" gets key "B", and
     * one whose first pinyin character is not a letter A–Z gets "#".
     */
    private List<Regions> filledData(List<Regions> date) {
        List<Regions> mSortList = new ArrayList<Regions>();

        for (Regions bean : date) {

            if (!TextUtil.isEmpty(bean.areaName)) {
                String pinyin = Hanyu.getInstance().getStringPinYin(bean.areaName);
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    bean.setSortKey(sortString.toUpperCase());
                } else {
                    bean.setSortKey("#");
                }

                mSortList.add(bean);
            }
        }

        return mSortList;

    }
}
