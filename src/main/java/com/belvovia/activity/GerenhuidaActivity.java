/*
 * Shows one question (author avatar, name, time and text taken from the intent extras) and lists
 * its answers, loaded through RealtyDAO into an XListView. The activity registers itself as the
 * DAO's response listener, so the results of getmoreContent and deletecomment both arrive in
 * OnMessageResponse and are told apart by URL suffix. The reply button opens
 * HousesmainHuifuActivity with the question text and id. The question's own delete button and each
 * answer row's delete button go through the same confirmDeleteComment dialog.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.ContentR;
import com.belvovia.view.ImageViewPlus;

import org.json.JSONException;
import org.json.JSONObject;

public class GerenhuidaActivity extends BaseActivity implements
		BusinessResponse {
	TextView topViewText;
	ImageViewPlus idIcon;
	TextView name;
	TextView creatTime;
	TextView huifu;
	TextView delete;
	TextView content;
	ImageView chakangengduo;
	TextView totalChild;
	XListView xlistview;
	LinearLayout huida;
	private RealtyDAO realtyDao;
	private String xingming, time,  wen ,icon ,delete_id;
	private int id ,weizhi;
	private CommonAdapter<ContentR> commonAdapter;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.gerenhuida_activity);
		// Binding must follow setContentView so the generated binder can find the views; every
		// view field used below is null until this runs.
		ButterKnife.bind(this);
		icon = getIntent().getStringExtra("id_icon");
		xingming = getIntent().getStringExtra("xingming");
		time = getIntent().getStringExtra("time");
		wen=getIntent().getStringExtra("wen");
		// delete_id, not id, is what the question's own delete button sends to deletecomment.
		delete_id=getIntent().getStringExtra("delete_id");
		// Falls back to 0 when the extra is missing; this id is passed to the reply screen and to
		// every answer reload.
		id=getIntent().getIntExtra("id", 0);
		topViewText.setText("问答详情");
		// The DAO is created and registered once, so its responses are delivered to
		// OnMessageResponse on this activity.
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(this);
			realtyDao.addResponseListener(this);
		}
		ImageLoader.getInstance().displayImage(icon, idIcon,
				ZalteZaApp.options);

		name.setText(xingming);
		creatTime.setText(time);
		content.setText(wen);
		huifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(GerenhuidaActivity.this,
						HousesmainHuifuActivity.class);
				intent.putExtra("content", wen);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				confirmDeleteComment(delete_id);
			}
		});
		realtyDao.getmoreContent(id);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/comment/getDetailMore")) {
			// The adapter is built and attached only on the first answers response; later
			// responses reuse it and just call notifyDataSetChanged below.
			if (commonAdapter == null) {
				commonAdapter = new CommonAdapter<ContentR>(this,
						realtyDao.contentMoreRList, R.layout.zhiyehuida) {
					@Override
					public void convert(ViewHolder holder, final ContentR contentR) {
						ImageViewPlus idIcon = (ImageViewPlus) holder
								.getConvertView().findViewById(R.id.id_icon);
						ImageLoader.getInstance().displayImage(contentR.head,
								idIcon, ZalteZaApp.options);
						holder.setText(R.id.name, contentR.name);
						holder.setText(R.id.creatTime, contentR.createDate);
						holder.setText(R.id.pcontent, contentR.content);
						holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Each row deletes by that answer's own ids value, through the
								// same confirmation dialog as the question.
								confirmDeleteComment(contentR.ids);
							}
						});
					}
				};
				xlistview.setAdapter(commonAdapter);
			}
			// The answers block is hidden when the list is empty; with three answers it is shown
			// and the count reads "共3个回答".
			if (realtyDao.contentMoreRList.size()==0){
				huida.setVisibility(View.GONE);
			} else {
				huida.setVisibility(View.VISIBLE);
			}
			totalChild.setText("共" + realtyDao.contentMoreRList.size()
					+ "个回答");
			commonAdapter.notifyDataSetChanged();
		}
		if (url.endsWith("/rs/comment/delComment")) {
			Util.showToastView(this, "删除成功");
			// Reloads the answers so the list and count match the server after the removal.
			realtyDao.getmoreContent(id);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, and again whenever the screen returns to the front, such
		// as after the reply screen closes.
		realtyDao.getmoreContent(id);
	}
	/**
	 * 确认后删除评论
	 */
	public void confirmDeleteComment(final String id) {
		final MyDialog dialog = new MyDialog(this, "提示", "是否删除此评论");
		dialog.setIcon(getResources().getDrawable(
				android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Confirming sends the delete request, closes the dialog and then finishes this
				// screen at once, without waiting for the server's reply.
				realtyDao.deletecomment(id);
				dialog.dismiss();
				finish();
			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
