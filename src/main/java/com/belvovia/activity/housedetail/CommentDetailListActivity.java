/*
 * Shows one question with its answers and lets the user reply to it, or delete it or one of its
 * answers. The question arrives in the "data" extra and its answers are requested by the "id"
 * extra. Each DAO response arrives in OnMessageResponse, which fills the list or applies a
 * deletion. The delete field records which kind of delete the dialog will confirm, and pos records
 * which answer. Whenever the answer count changes, result 609 is set with the updated ContentR, or
 * with a "delete" flag when the question itself is removed, so the calling list can update its
 * row.
 */
package com.belvovia.activity.housedetail;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.databinding.CommentDetailListActivityBinding;
import com.belvovia.model.ContentR;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	private RealtyDAO realtyDAO;
	private CommentDetailListActivityBinding binding;
	private View headview;
	/**
	 * Tracks whether the empty-state header is attached, so it is added or removed only once
	 * however many responses arrive.
	 */
	private boolean isheadview;
	private CommonAdapter adapter;
	private int parentid;
	/**
	 * Adapter position of the answer chosen for deletion; it is read only when delete is 0.
	 */
	private int pos = -1;
	private ContentR contentR;
	/**
	 * -1 means no delete was chosen, so confirmDeleteComment returns early. 0 means deleting the answer at pos,
	 * and 1 means deleting the question itself. The delComment response branches on this value.
	 */
	private int delete = -1;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.comment_detail_list_activity);
		binding.back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentDetailListActivity.this.finish();
			}
		});
		binding.topViewText.setText("问答详情");
		headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		realtyDAO = new RealtyDAO(this);
		realtyDAO.addResponseListener(this);
		binding.xlistview.setRefreshTime();
		binding.xlistview.setPullLoadEnable(false);
		binding.xlistview.setXListViewListener(this, 0);
		binding.xlistview.setPullRefreshEnable(false);
		parentid = getIntent().getIntExtra("id", 0);
		contentR = (ContentR) getIntent().getSerializableExtra("data");
		// Answers load asynchronously; the list is built only when the getDetailMore response
		// arrives.
		realtyDAO.getmoreContent(parentid);
		ImageLoader.getInstance().displayImage(contentR.head, binding.idIcon, ZalteZaApp.options);
		binding.name.setText(contentR.name);
		binding.time.setText(contentR.createDate);
		binding.q.setText(contentR.content);
		binding.count.setText("共 "+contentR.totalChild+" 个回答");
		binding.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This must be set before confirmDeleteComment, which does nothing while delete is -1.
				delete = 1;
				confirmDeleteComment(contentR.ids);
			}
		});
		binding.callback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommentDetailListActivity.this,CommentCallbackActivity.class);
				intent.putExtra("data",contentR);
				// onActivityResult checks only the result code, 100, which the reply screen sets
				// on success.
				startActivityForResult(intent, 100);
			}
		});

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/comment/getDetailMore")) {
			if(realtyDAO.contentMoreRList.size() == 0){
				if (!isheadview) {
					binding.xlistview.addHeaderView(headview);
					isheadview = true;
				}
			}else{
				if (isheadview) {
					binding.xlistview.removeHeaderView(headview);
					isheadview = false;
				}
			}
			// The adapter is built once over the DAO's list; later responses only call
			// notifyDataSetChanged, so they rely on that same list object being refilled.
			if (adapter == null) {
				adapter = new CommonAdapter<ContentR>(this, realtyDAO.contentMoreRList, R.layout.comment_detail_item) {
					@Override
					public void convert(final ViewHolder holder, final ContentR t) {
						ImageLoader.getInstance().displayImage(t.head, (ImageView) holder.getConvertView().findViewById(R.id.id_icon), ZalteZaApp.options);
						holder.setText(R.id.name, t.name);
						holder.setText(R.id.time, t.createDate);
						holder.setText(R.id.q, t.content);
						holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								delete = 0;
								// The position is captured at click time so the delComment
								// response knows which answer to drop.
								pos = holder.getPosition();
								confirmDeleteComment(t.ids);
							}

						});
					}
				};
				binding.xlistview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
		if(url.endsWith("/rs/comment/delComment")){
			// The size check skips removal when pos no longer indexes the list. For example, with
			// 3 answers, deleting one leaves totalChild at 2, and result 609 carries that ContentR
			// back.
			if(delete == 0 && realtyDAO.contentMoreRList.size()>pos){
				realtyDAO.contentMoreRList.remove(pos);
				adapter.notifyDataSetChanged();
				contentR.totalChild--;
				binding.count.setText("共 "+contentR.totalChild+" 个回答");
				Intent intent = new Intent();
				intent.putExtra("data",contentR);
				setResult(609,intent);
			}
			// Deleting the question sets result 609 with only a "delete" flag and no "data", which
			// tells the caller to remove the row.
			if(delete == 1){
				Intent intent = new Intent();
				intent.putExtra("delete",true);
				setResult(609,intent);
			}



		}


	}
	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}
	public void  confirmDeleteComment(final String id){
		if(delete == -1){
			return;
		}
		final MyDialog dialog = new MyDialog(this, "提示", "是否删除此评论");
		dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The server call is made only from the positive button; its response is handled
				// under delComment in OnMessageResponse.
				CommentDetailListActivity.this.realtyDAO.deletecomment(id);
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful reply reloads the answers and counts one more (2 becomes 3), then passes
		// the updated ContentR back under result 609.
		if(resultCode == 100 & data != null){
			realtyDAO.getmoreContent(parentid);
			contentR.totalChild++;
			binding.count.setText("共 "+contentR.totalChild+" 个回答");
			Intent intent = new Intent();
			intent.putExtra("data",contentR);
			setResult(609,intent);
		}
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
