/*
 * Shows the comment list for one item whose id, type and labels arrive as intent extras, and lets
 * the user add or delete comments. onCreate registers the activity as a response listener on a
 * RealtyDAO and requests the list, and every reply comes back through OnMessageResponse. A delete
 * or add reply triggers a fresh getmoreContent request. The getDetailMore reply fills or refreshes
 * the adapter bound to realtyDao.contentMoreRList and rewrites the count label. writeContent
 * builds the add dialog when the huifu view is tapped, and confirmDeleteComment builds the delete
 * confirmation from each row.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.ContentR;
import com.belvovia.view.ImageViewPlus;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentListActivity extends BaseActivity implements BusinessResponse{
	private TextView ctotal;
	private TextView huifu;
	private ListView clistView;
	private CommonAdapter cadapter;
	private int id;
	private String type;
	private String realtyeNmae;
	private String cname;
	private RealtyDAO realtyDao;
	private LinearLayout guanbi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentlist_activity);
		realtyDao=new RealtyDAO(this);
		realtyDao.addResponseListener(this);
		// id defaults to 0 when the extra is absent, and that value is passed unchanged to
		// getmoreContent and addComment.
		id=getIntent().getIntExtra("id", 0);
		type=getIntent().getStringExtra("type");
		realtyeNmae=getIntent().getStringExtra("name");
		cname=getIntent().getStringExtra("cname");
		realtyDao.getmoreContent(id);
		initView();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish, so every finish, including the one from the guanbi view, uses
		// the slide-bottom animation pair instead of the default exit transition.
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
	}
	
	private void initView() {
		ctotal=(TextView)findViewById(R.id.total);
		huifu=(TextView)findViewById(R.id.huifu);
		guanbi=(LinearLayout)findViewById(R.id.guanbi);
		guanbi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		clistView=(ListView)findViewById(R.id.listview);
		clistView.setClickable(false);
		huifu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				writeContent(type,id);
			}
		});

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// An add or delete reply only starts a reload. The visible list changes when the following
		// getDetailMore reply arrives.
		if(url.endsWith("/rs/comment/delComment")){
			realtyDao.getmoreContent(id);
		}
		if(url.endsWith("/rs/comment/addComment")){
			realtyDao.getmoreContent(id);	
			
		}
		if(url.endsWith("/rs/comment/getDetailMore")){
			// The adapter is built only on the first getDetailMore reply and is bound to
			// realtyDao.contentMoreRList. Later replies reuse it, hand it the reloaded list and
			// rewrite the count label.
			if(cadapter==null){
			cadapter=new CommonAdapter<ContentR>(this, realtyDao.contentMoreRList, R.layout.loupan_content_item) {

				@Override
				public void convert(ViewHolder holder, final ContentR contentR_) {
							// Each row's delete listener captures its own ContentR, so the
							// confirmation deletes by that row's ids value.
							holder.setText(R.id.name, contentR_.name);
							holder.setText(R.id.creatTime, contentR_.createDate);
							ImageViewPlus icon = (ImageViewPlus) holder.getConvertView().findViewById(R.id.id_icon);
							ImageLoader.getInstance().displayImage(contentR_.head, icon, ZalteZaApp.options);
							holder.setText(R.id.content, contentR_.content);
							// The showcontent and huifu views of the row layout are hidden on
							// every row.
							holder.setVisibility(R.id.showcontent, View.GONE);
							holder.setVisibility(R.id.huifu, View.GONE);
							holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									confirmDeleteComment(contentR_.ids);
								}
							});
				}

			};
			
			clistView.setAdapter(cadapter);
			}else{
				cadapter.setData(realtyDao.contentMoreRList);
			}
			// The label is the fixed prefix followed by the list size in parentheses; for example,
			// a reloaded list of 3 entries ends in (3).
			ctotal.setText("留言列表(" + realtyDao.contentMoreRList.size() + ")");
		}
	}
	
	/**
	 * Only the positive button sends deletecomment, and the list is reloaded when the delComment
	 * reply reaches OnMessageResponse. The parameter id shadows the activity's int id field.
	 */
	public void confirmDeleteComment(final String id) {
		final MyDialog dialog = new MyDialog(this, "提示", "是否删除此评论");
		dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				realtyDao.deletecomment(id);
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
	/**
	 * Builds a bottom-anchored dialog for writing a comment, with a live character counter and a
	 * confirm button that sends addComment for the given type and id.
	 */
	private void writeContent(final String type,final int id){
		final Dialog dialog = new Dialog(this, R.style.dialog_bottom);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.write_content);
		TextView pname=(TextView) dialog.findViewById(R.id.pname);
		TextView comfirm=(TextView) dialog.findViewById(R.id.comfirm);
		final TextView cout=(TextView) dialog.findViewById(R.id.cout);
		LinearLayout guanbi=(LinearLayout) dialog.findViewById(R.id.guanbi);
		guanbi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final EditText editText=(EditText) dialog.findViewById(R.id.EditText);
		editText.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the current length over 100; after 42 characters it reads
				// 42/100. The length is displayed but not enforced here.
				cout.setText(editText.getText().toString().length()+"/100");
			}
		});
		TextView realtyName=(TextView) dialog.findViewById(R.id.realtyName);
		if(TextUtil.isEmpty(realtyeNmae)){
			return;
		}else{
			realtyName.setText(realtyeNmae);
		}
		pname.setText("回复："+cname);
		comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Whitespace-only input is ignored and the dialog stays open. Otherwise the
				// untrimmed text is sent and the dialog closes, and the addComment reply then
				// reloads the list.
				if(!TextUtil.isEmpty(editText.getText().toString().trim())){
					realtyDao.addComment(id,type, editText.getText().toString());
					dialog.dismiss();
				}
			}
		});
		dialog.show(); 
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() { 
			@Override
			public void onDismiss(DialogInterface arg0) { 
				
			} 
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler=null;
	}
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// On the main looper the current list is pushed into the adapter; on any other thread
			// the handler schedules itself another message 2000 ms later.
			if(isMainLoop()){
				cadapter.setData(realtyDao.contentMoreRList);
			}else{
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		}
	};
	/**
	 * Compares the main looper with the calling thread's looper and logs which case was hit.
	 */
	public static boolean isMainLoop(){
		if(Looper.getMainLooper() == Looper.myLooper()){
			Log.i("huifu liepa", "I am MainLooper");
			return true;
		}else{
			Log.i("huidiiid", "I am NoLooper");
			return false;
		}
	}
}
