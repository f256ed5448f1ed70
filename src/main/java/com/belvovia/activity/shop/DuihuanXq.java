/*
 * Shows the details of one exchange record. onCreate binds the views and asks ShopDao.jiluinfo for
 * the record whose id came in the launching intent. When the exchangeInfo response arrives,
 * setdata copies dao.duihuan into the views. Only records of type "0" keep the delivery section
 * visible.
 */
package com.belvovia.activity.shop;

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
import com.belvovia.dao.ShopDao;

import org.json.JSONException;
import org.json.JSONObject;

public class DuihuanXq extends BaseActivity implements BusinessResponse{
	private ImageView back;
	private TextView title;
	private ShopDao dao;
	private TextView name;
	private TextView count;
	private TextView price;
	private TextView time;
	private TextView stuts;
	private LinearLayout show;
	private TextView gs;
	private TextView sn;
	private TextView address;
	private ImageView img;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihuanxqactivity);
        if (dao==null) {
        	dao = new ShopDao(this);
        	dao.addResponseListener(this);
        }
        findView();
        // The id is the extra that the list screen puts in when a row's more button is tapped.
        dao.jiluinfo(getIntent().getStringExtra("id"));
	}
	private void findView(){
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("兑换详情");
		name = (TextView) findViewById(R.id.name);
		count = (TextView) findViewById(R.id.count);
		price = (TextView) findViewById(R.id.price);
		time = (TextView) findViewById(R.id.date);
		stuts = (TextView) findViewById(R.id.stuts);
		gs = (TextView) findViewById(R.id.gs);
		sn = (TextView) findViewById(R.id.sn);
		show = (LinearLayout) findViewById(R.id.show);
		img = (ImageView) findViewById(R.id.img);
		address = (TextView) findViewById(R.id.address);
		getIntent();
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/integralMall/exchangeInfo")) {
			setdata();
		}
	}
	private void setdata() {
		// If the dao holds no parsed record, the views keep their layout defaults.
		if (dao.duihuan==null) {
			return;
		}
		ImageLoader.getInstance().displayImage(dao.duihuan.image, img, ZalteZaApp.options);
		name.setText(dao.duihuan.title);
		count.setText(dao.duihuan.num+"份");
		price.setText(String.valueOf(dao.duihuan.integral));
		time.setText(dao.duihuan.createDate);
		stuts.setText(dao.duihuan.status+"");
		// Types other than "0" hide the whole show section, so address, company and sn are left
		// unset.
		if (!dao.duihuan.type.equals("0")) {
			show.setVisibility(View.GONE);
		} else {
			address.setText(dao.duihuan.address+"");
			// Both a missing value and the literal text "null" display as an empty field.
			if (!"null".equals(dao.duihuan.company)&&dao.duihuan.company!=null) {
				gs.setText(dao.duihuan.company+"");
			} else {
				gs.setText("");
			}
			if (!"null".equals(dao.duihuan.sn)&&dao.duihuan.sn !=null) {
				sn.setText(dao.duihuan.sn+"");
			} else {
				sn.setText("");
			}
		}
	}
}
