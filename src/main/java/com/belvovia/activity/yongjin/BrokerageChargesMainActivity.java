/*
 * Shows commission totals and switches among three fragments in one container. onCreate binds the
 * layout, registers itself with a BroKerageDao before calling getSum(), and wires the tab and
 * navigation clicks. The dao's reply arrives in OnMessageResponse, which writes the totals and a
 * count badge. Each tab click updates the position, the selection states and the text colours,
 * then calls iniFragment. iniFragment creates the matching fragment on first use and swaps it in
 * only when it differs from selectFragment. The three fragment fields and selectFragment are the
 * state shared between clicks.
 */
package com.belvovia.activity.yongjin;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.databinding.BrokeragechargesmainActivityBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrokerageChargesMainActivity extends BaseActivity implements BusinessResponse {

    private List<TextView> textViewList = new ArrayList<TextView>();
    private List<ImageView> imageViewList = new ArrayList<ImageView>();
    private BrokeragechargesmainActivityBinding binding;
    /**
     * Index of the selected tab, set to 0, 1 or 2 by the three tab handlers; it starts at the int
     * default 0, so the first iniFragment call in onCreate shows the first fragment.
     */
    private int postion;
    /**
     * Fragment currently placed in R.id.fragment_container, null until the first iniFragment call;
     * iniFragment compares against it to avoid replacing a fragment with itself.
     */
    private Fragment selectFragment;
    /**
     * Each of the three fragment fields is created on its first selection and reused afterwards,
     * so switching back returns the same instance.
     */
    private AllBroKerageChargesFragment allBroKerageChargesFragment;
    private WaitBroKerageChargesFragment waitBroKerageChargesFragment;
    private OverBrokerageChargesFragment overBrokerageChargesFragment;
    private BroKerageDao broKerageDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.brokeragechargesmain_activity);

        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        broKerageDao = new BroKerageDao(this);//initialize Modle
        // The listener is added before getSum() so the reply to that request is routed to
        // OnMessageResponse.
        broKerageDao.addResponseListener(this);//control ResponseListener
        broKerageDao.getSum();

        binding.zhanghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrokerageChargesMainActivity.this, BankChooseListActivity.class);
                startActivity(intent);
            }
        });

        textViewList.add(binding.allbrotxt);
        textViewList.add(binding.waitbrotxt);
        textViewList.add(binding.overbrotxt);
        imageViewList.add(binding.allbroimg);
        imageViewList.add(binding.waitbroimg);
        imageViewList.add(binding.overbroimg);
        // No click handler has run yet, so the first fragment is installed here and the next two
        // lines give the first tab its selected look to match.
        iniFragment(postion);
        binding.allbroimg.setSelected(true);//设置图片的显示状态
        binding.allbrotxt.setTextColor(0xFF333333);//初始化第一个文本颜色
        // Each tab handler sets postion, selects exactly one image, gives its own label 0xFF333333
        // and the other two 0xFF8d8d8d, then calls iniFragment; changing a tab's look means
        // editing all three handlers alike.
        binding.view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//第一次点击后的状态
                postion = 0;
                binding.allbroimg.setSelected(true);
                binding.waitbroimg.setSelected(false);
                binding.overbroimg.setSelected(false);
                binding.allbrotxt.setTextColor(0xFF333333);
                binding.waitbrotxt.setTextColor(0xFF8d8d8d);
                binding.overbrotxt.setTextColor(0xFF8d8d8d);
                iniFragment(postion);
            }
        });
        binding.view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postion = 1;//点击执行事件，设置文本颜色，设置图片的状态
                binding.allbroimg.setSelected(false);
                binding.waitbroimg.setSelected(true);
                binding.overbroimg.setSelected(false);
                binding.allbrotxt.setTextColor(0xFF8d8d8d);
                binding.waitbrotxt.setTextColor(0xFF333333);
                binding.overbrotxt.setTextColor(0xFF8d8d8d);
                iniFragment(postion);
            }
        });
        binding.view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postion = 2;
                binding.allbroimg.setSelected(false);
                binding.waitbroimg.setSelected(false);
                binding.overbroimg.setSelected(true);
                binding.allbrotxt.setTextColor(0xFF8d8d8d);
                binding.waitbrotxt.setTextColor(0xFF8d8d8d);
                binding.overbrotxt.setTextColor(0xFF333333);
                iniFragment(postion);
            }
        });

        binding.daijie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击之后跳转到 WaitBrokerageChargesActivity里面
                Intent intent = new Intent(BrokerageChargesMainActivity.this, WaitBrokerageChargesActivity.class);
                startActivity(intent);
            }
        });
        binding.yijie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrokerageChargesMainActivity.this, PayBrokerageChargesActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Disables scrolling on mainview on every call, even for a postion outside 0 to 2, where
     * nothing else happens. For 0, 1 or 2 it replaces the container only when the fragment is not
     * already selectFragment, then hands it mainview and records it. Example: tapping the third
     * tab twice runs the replace once, and the second call only resets scrolling.
     */
    private void iniFragment(int postion) {//用来初始化Fragment的
        binding.mainview.setNeedScroll(false);
        if (postion == 0) {

            if (allBroKerageChargesFragment == null) {
                allBroKerageChargesFragment = new AllBroKerageChargesFragment();
            }
            //判断是否重复加载
            if (!allBroKerageChargesFragment.equals(selectFragment)) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, allBroKerageChargesFragment);
                // commitAllowingStateLoss lets the commit go ahead even after the activity state
                // is saved, though such a change can be lost on restore.
                ft.commitAllowingStateLoss();
                // A commit is scheduled rather than run at once, so this reference is already set
                // on the fragment object when the transaction executes.
                allBroKerageChargesFragment.setMainview(binding.mainview);
                //替换当前碎片
                selectFragment = allBroKerageChargesFragment;
            }
        }
        if (postion == 1) {
            if (waitBroKerageChargesFragment == null) {
                waitBroKerageChargesFragment = new WaitBroKerageChargesFragment();
            }
            if (!waitBroKerageChargesFragment.equals(selectFragment)) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, waitBroKerageChargesFragment);
                ft.commitAllowingStateLoss();
                waitBroKerageChargesFragment.setMainview(binding.mainview);
                //替换当前碎片
                selectFragment = waitBroKerageChargesFragment;
            }

        }
        if (postion == 2) {

            if (overBrokerageChargesFragment == null) {
                overBrokerageChargesFragment = new OverBrokerageChargesFragment();
            }
            if (!overBrokerageChargesFragment.equals(selectFragment)) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, overBrokerageChargesFragment);
                ft.commitAllowingStateLoss();
                overBrokerageChargesFragment.setMainview(binding.mainview);
                //替换当前碎片
                selectFragment = overBrokerageChargesFragment;
            }

        }
    }

    /**
     * Reads the data object without checking url, so every response is treated as the getSum()
     * reply. zong, yijie and daijie are each shown exactly as received when they equal "0", ".00"
     * or "0.00". Any other value is parsed with Double.valueOf and formatted by
     * Util.amountFormat1, and a non-numeric string, including the empty string for a missing key,
     * throws NumberFormatException. Only zong gets the "¥  " prefix, so zong "0.00" shows as "¥
     * 0.00".
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (jo.optJSONObject("data").optString("zong").equals("0") || jo.optJSONObject("data").optString("zong").equals(".00") || jo.optJSONObject("data").optString("zong").equals("0.00"))
            binding.zong.setText("¥  " + jo.optJSONObject("data").optString("zong"));
        else
            binding.zong.setText("¥  " + Util.amountFormat1.format(Double.valueOf(jo.optJSONObject("data").optString("zong"))));

        if (jo.optJSONObject("data").optString("yijie").equals("0") || jo.optJSONObject("data").optString("yijie").equals(".00") || jo.optJSONObject("data").optString("yijie").equals("0.00"))
            binding.yijie1.setText(jo.optJSONObject("data").optString("yijie"));
        else
            binding.yijie1.setText(Util.amountFormat1.format(Double.valueOf(jo.optJSONObject("data").optString("yijie"))));
        if (jo.optJSONObject("data").optString("daijie").equals("0") || jo.optJSONObject("data").optString("daijie").equals(".00") || jo.optJSONObject("data").optString("daijie").equals("0.00"))
            binding.daijie1.setText(jo.optJSONObject("data").optString("daijie"));
        else
            binding.daijie1.setText(Util.amountFormat1.format(Double.valueOf(jo.optJSONObject("data").optString("daijie"))));
        // optInt yields 0 for a missing or non-numeric num, which hides the badge. Values above 99
        // are capped, so num 150 shows "99+" while num 7 shows "7" from its string form.
        if (jo.optJSONObject("data").optInt("num") == 0)
            binding.allpronum.setVisibility(View.GONE);
        else {
            binding.allpronum.setVisibility(View.VISIBLE);

            if (jo.optJSONObject("data").optInt("num") > 99)
                binding.allpronum.setText("99+");
            else
                binding.allpronum.setText(jo.optJSONObject("data").optString("num"));
        }
    }


}
