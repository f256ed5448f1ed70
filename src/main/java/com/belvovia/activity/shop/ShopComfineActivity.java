/*
 * Confirms a points exchange for one item described by intent extras. The user adjusts the
 * quantity between 1 and the stock count num; each change recomputes the total and enables submit
 * only when the balance c covers quantity times unit points. On start it requests the address list
 * and takes the default entry as the delivery address, which MyADDressActivity can replace through
 * onActivityResult. Submitting sends address, item id, quantity and total to ShopDao.commit. An
 * exchange reply whose data is not the stock-shortage text closes this and other shop screens
 * through their static instance fields, fires the listener ShopActivity registered and opens
 * DuihuanActivity.
 */
package com.belvovia.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.ShopDao;
import com.belvovia.listener.ActivityDataChangeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopComfineActivity extends BaseActivity implements BusinessResponse {
    private ImageView back;
    private TextView title, address;
    private TextView titlename, allintegral;
    private TextView myintegral, integral;
    private LinearLayout add;
    private LinearLayout remove, area;
    private TextView allcount;
    private ImageView img;
    private ShopDao shopDao;
    /**
     * Selected quantity, starting from the "count" extra; it can briefly sit one above num, as
     * traced in the add handler.
     */
    private int count;
    public static Activity instance;

    private String id, shouhuodizhi;
    private TextView commit;
    /**
     * Stock limit, from the "num" extra.
     */
    private int num;
    /**
     * The account's point balance, from the "myIntegral" extra.
     */
    private int c;
    /**
     * 0 shows the address area and requires an address on submit; other values hide it.
     */
    private int type;

    private View showview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopcomfineactivity);
        // Published in a static field, set here and not cleared in this class.
        instance = this;
        finview();
        if (shopDao == null) {
            shopDao = new ShopDao(this);
            shopDao.addResponseListener(this);
        }
        // The reply is handled in OnMessageResponse, which fills shouhuodizhi from the default
        // entry.
        shopDao.getadress(3);
    }

    private void finview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShopComfineActivity.this.finish();
            }
        });
        img = (ImageView) findViewById(R.id.img);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("兑换订单");
        titlename = (TextView) findViewById(R.id.title);
        myintegral = (TextView) findViewById(R.id.myintegral);
        allintegral = (TextView) findViewById(R.id.allintegral);
        integral = (TextView) findViewById(R.id.integral);
        allcount = (TextView) findViewById(R.id.allcount);
        address = (TextView) findViewById(R.id.address);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        titlename.setText(intent.getStringExtra("title"));
        // "num" and "count" arrive as strings and must hold integers, or Integer.valueOf throws;
        // "integral" and "myIntegral" are int extras defaulting to 0.
        num = Integer.valueOf(intent.getStringExtra("num"));
        myintegral.setText("当前账户积分" + intent.getIntExtra("myIntegral", 0));
        type = intent.getIntExtra("type", 0);
        area = (LinearLayout) findViewById(R.id.area);
        showview = findViewById(R.id.showview);
        if (type == 0) {
            area.setVisibility(View.VISIBLE);
            showview.setVisibility(View.VISIBLE);
        } else {
            showview.setVisibility(View.GONE);
            area.setVisibility(View.GONE);
        }
        integral.setText(String.valueOf(intent.getIntExtra("integral", 0)));
        ImageLoader.getInstance().displayImage(intent.getStringExtra("image"), img, ZalteZaApp.options);
        allcount.setText(intent.getStringExtra("count"));
        count = Integer.valueOf(intent.getStringExtra("count"));
        add = (LinearLayout) findViewById(R.id.add);
        remove = (LinearLayout) findViewById(R.id.remove);
        commit = (TextView) findViewById(R.id.commit);
        // Total is quantity times unit points: 2 items at 150 points give 300, and with a balance
        // of 250 the submit button starts disabled.
        allintegral.setText(String.valueOf(count * intent.getIntExtra("integral", 0)));
        c = intent.getIntExtra("myIntegral", 0);
        // Submitting is only allowed while the account has enough points for the total
        if (c >= count * intent.getIntExtra("integral", 0)) {
            commit.setEnabled(true);
            commit.setBackgroundResource(R.drawable.baocunshop);
        } else {
            commit.setEnabled(false);
            commit.setBackgroundResource(R.drawable.quxiaoshop);
        }
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is raised before the stock check; with num = 3 and count = 3, a tap
                // makes count 4, disables add and leaves the display at 3, and a later remove tap
                // brings count back to 3 and re-enables add.
                count++;
                if (count > num) {
                    add.setEnabled(false);
                    Util.showToastView(ShopComfineActivity.this, "商品库存不足");
                    return;
                }
                allcount.setText(String.valueOf(count));
                // Uses the intent captured in finview, so the unit price is read again on every
                // tap.
                allintegral.setText(String.valueOf(count * intent.getIntExtra("integral", 0)));
                if (c >= count * intent.getIntExtra("integral", 0)) {
                    commit.setEnabled(true);
                    commit.setBackgroundResource(R.drawable.baocunshop);
                } else {
                    commit.setEnabled(false);
                    // Only the remove handler restores the submit label once the points suffice
                    // again.
                    commit.setText("积分不足");
                    commit.setBackgroundResource(R.drawable.quxiaoshop);
                }
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1 through this button.
                if (count == 1) {
                    Util.showToastView(ShopComfineActivity.this, "商品不能少于1件");
                    return;
                } else {
                    count--;
                    add.setEnabled(true);
                }
                allcount.setText(String.valueOf(count));
                allintegral.setText(String.valueOf(count * intent.getIntExtra("integral", 0)));
                if (c >= count * intent.getIntExtra("integral", 0)) {
                    commit.setEnabled(true);
                    commit.setBackgroundResource(R.drawable.baocunshop);
                    commit.setText("提交订单");
                } else {
                    commit.setEnabled(false);
                    commit.setBackgroundResource(R.drawable.quxiaoshop);
                }
            }
        });
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ShopComfineActivity.this, MyADDressActivity.class);
                // The chosen address comes back with result code 1, which onActivityResult
                // matches.
                startActivityForResult(intent, 1);
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only type 0 demands an address; other types submit shouhuodizhi as it stands,
                // which is null if no address was set.
                if (type == 0) {
                    if ("".equals(shouhuodizhi) || shouhuodizhi == null) {
                        Util.showToastView(ShopComfineActivity.this, "收货地址不能为空");
                        return;
                    }
                    // Quantity and total are sent as the displayed text, which the add and remove
                    // handlers keep in step with count.
                    shopDao.commit(shouhuodizhi, id, allcount.getText().toString(), allintegral.getText().toString());
                } else {
                    shopDao.commit(shouhuodizhi, id, allcount.getText().toString(), allintegral.getText().toString());
                }

            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/integralMall/address")) {
            if (shopDao.addresslist.size() > 0) {
                // Each default entry overwrites the previous one, so the last default wins; with
                // no default entry the text and shouhuodizhi are left as they were.
                for (int i = 0; i < shopDao.addresslist.size(); i++) {
                    if (shopDao.addresslist.get(i).isDefault) {
                        shouhuodizhi = shopDao.addresslist.get(i).adress;
                        address.setText(shopDao.addresslist.get(i).name + "  " + shopDao.addresslist.get(i).phone + "\n\n" + shopDao.addresslist.get(i).adress);
                    }
                }
            } else {
                address.setText("");
            }
        }
        if (url.endsWith("/rs/integralMall/exchange")) {
            // The stock-shortage reply keeps this screen open; any other data is treated as a
            // completed exchange.
            if ("该商品库存不足".equals(jo.optString("data"))) {
                return;
            }
            finish();
            // Each other shop screen is closed only when its static instance is set.
            if (ShopDetail.instance != null) {
                ShopDetail.instance.finish();
            }
            if (ShopMainActivity.instance != null) {
                ShopMainActivity.instance.finish();
            }
            if (HotOrIcanexchangActivity.instance != null) {
                HotOrIcanexchangActivity.instance.finish();
            }
            // Relies on ShopActivity having registered the listener; calling it triggers that
            // screen's home reload.
            listener.setDataChange();
            Intent intent = new Intent(this, DuihuanActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode, not requestCode; result 1 carries name, phone and address extras.
        switch (resultCode) {
            case 1:
                address.setText(data.getStringExtra("name") + " " + data.getStringExtra("phone") + "\n\n" + data.getStringExtra("address"));
                shouhuodizhi = data.getStringExtra("address");
                break;
        }
    }

    /**
     * Re-checks the quantity against stock and sets the add button's enabled state to match.
     */
    public void bijiao() {
        if (count > num) {
            add.setEnabled(false);
            Util.showToastView(this, "商品库存不足");
            return;
        } else {
            add.setEnabled(true);
        }
    }

    static ActivityDataChangeListener listener;

    /**
     * Package-private; each call replaces the one stored listener, so only the latest caller is
     * notified.
     */
    static void setActivityDataChangeListener(ActivityDataChangeListener listener) {
        ShopComfineActivity.listener = listener;

    }
}
