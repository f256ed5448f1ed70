/*
 * Lists the questions for one property, named by the "realty_id" extra, a page at a time, and
 * offers reply, detail and delete actions on each row. Pull-to-refresh resets page to 1 and
 * load-more advances it. Each getComments response stops the refresh spinner, toggles the
 * empty-state header and enables load-more only while the paginated flag reports more pages. Every
 * row action first stores its row in selectpos. The delete response and onActivityResult later use
 * it to update that row's count or remove the row, then reset it to -1.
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
import com.belvovia.databinding.DetaicommentsBinding;
import com.belvovia.model.ContentR;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailComments extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
	private RealtyDAO realtyDAO;
	private DetaicommentsBinding binding;
	private View headview;
	private boolean isheadview;
	private String realty_id;
	private int page = 1;
	/**
	 * Row index of the last row action; -1 when none is pending.
	 */
	private int selectpos = -1;
	private CommonAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.detaicomments);
		binding.topViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HouseDetailComments.this.finish();
			}
		});
		binding.topViewText.setText("置业问答");
		headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		realtyDAO = new RealtyDAO(this);
		realtyDAO.addResponseListener(this);
		binding.xlistview.setRefreshTime();
		binding.xlistview.setPullLoadEnable(false);
		binding.xlistview.setXListViewListener(this, 0);
		// Pull-to-refresh is on from the start, while load-more waits for the first response to
		// report isMore.
		binding.xlistview.setPullRefreshEnable(true);
		realty_id = getIntent().getStringExtra("realty_id");
		realtyDAO.getContent(realty_id, page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/comment/getComments")) {
			binding.xlistview.stopRefresh();
			if(realtyDAO.contentRList.size() == 0){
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
			// An isMore of 0 means there is no further page, so load-more is switched off; any
			// other value turns it on.
			if (realtyDAO.paginated.isMore == 0) {
				binding.xlistview.setPullLoadEnable(false);
			} else {
				binding.xlistview.setPullLoadEnable(true);
			}
			// The adapter is built once over the DAO's list, so refreshed or later pages appear
			// through notifyDataSetChanged only if that same list object is updated.
			if (adapter == null) {
				adapter = new CommonAdapter<ContentR>(this, realtyDAO.contentRList, R.layout.comment_item) {
					@Override
					public void convert(ViewHolder holder, final ContentR t) {
						ImageLoader.getInstance().displayImage(t.head, (ImageView) holder.getConvertView().findViewById(R.id.id_icon), ZalteZaApp.options);
						holder.setText(R.id.name, t.name);
						holder.setText(R.id.time, t.createDate);
						holder.setText(R.id.q, t.content);
						// Previews the first answer, or shows nothing when the question has none.
						holder.setText(R.id.a, t.child.size() > 0 ? t.child.get(0).content : "");
						// The "more" link appears only when there are answers; the count text is
						// set either way.
						if(t.totalChild>0){
							holder.setVisibility(R.id.more,View.VISIBLE);
						}else{
							holder.setVisibility(R.id.more,View.GONE);
						}
						holder.setText(R.id.count, "查看"+t.totalChild+"个回答");
						holder.setOnClickListener(R.id.more, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								selectpos = holder.getPosition();
								Intent intent = new Intent(HouseDetailComments.this,CommentDetailListActivity.class);
								intent.putExtra("id",t.id);
								intent.putExtra("data",t);
								// Request code 609 matches the result code the detail screen sets,
								// carrying either the new count or a delete flag.
								startActivityForResult(intent,609);
							}
						});
						holder.setOnClickListener(R.id.callback, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								selectpos = holder.getPosition();
								Intent intent = new Intent(HouseDetailComments.this,CommentCallbackActivity.class);
								intent.putExtra("data",t);
								startActivityForResult(intent, 100);
							}
						});
						holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								selectpos = holder.getPosition();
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
		// Removes the row saved by the delete click; selectpos returns to -1 only when a row was
		// actually removed.
		if(url.endsWith("/rs/comment/delComment")){
			if(realtyDAO.contentRList.size()>selectpos){
				realtyDAO.contentRList.remove(selectpos);
				adapter.notifyDataSetChanged();
				selectpos = -1;
			}

		}

	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		realtyDAO.getContent(realty_id, page);
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		realtyDAO.getContent(realty_id, page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A ContentR in "data" means the answer count changed. For example, if the detail screen
		// deleted one of 3 answers, the row's totalChild becomes 2. No ContentR together with
		// "delete" true means the question itself was removed.
		if(resultCode == 609 & data != null){
			ContentR result = (ContentR) data.getSerializableExtra("data");
			if(result != null){
				if(realtyDAO.contentRList.size()>selectpos){
					realtyDAO.contentRList.get(selectpos).totalChild = result.totalChild;
					adapter.notifyDataSetChanged();
				}
			}else{
				if(data.getBooleanExtra("delete", false)&& realtyDAO.contentRList.size()>selectpos){
					realtyDAO.contentRList.remove(selectpos);
					adapter.notifyDataSetChanged();
				}
			}
			selectpos = -1;
		}
		// Result 100 comes from the reply screen; the row gains one answer and the adapter redraws
		// its count text.
		if (resultCode == 100 & data != null) {
			if(realtyDAO.contentRList.size()>selectpos){
				realtyDAO.contentRList.get(selectpos).totalChild ++;
				adapter.notifyDataSetChanged();
				selectpos = -1;
			}

		}
	}
	/**
	 * Shows a confirm dialog; only the positive button sends the delete, whose response is handled
	 * under delComment in OnMessageResponse.
	 */
	public void  confirmDeleteComment(final String id){
		final MyDialog dialog = new MyDialog(this, "提示", "是否删除此评论");
		dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HouseDetailComments.this.realtyDAO.deletecomment(id);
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



}
