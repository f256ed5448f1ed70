/*
 * Shows the news articles attached to one property. onCreate reads realty_id from the launching
 * intent, registers with a RealtyDAO and requests the property info. Each time a response arrives,
 * OnMessageResponse builds a new list adapter over realtyDAO.realtyInfo.articleInfos. A no-data
 * header is attached while that list is empty and detached once it has entries, with isheadview
 * tracking whether it is attached. Tapping a row opens ShareWebViewActivitys on a page built from
 * the article id; the refresh callbacks send no new request.
 */
package com.belvovia.activity.housedetail;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.databinding.HousedetailNewslistActivityBinding;
import com.belvovia.model.IndexNews;
import com.belvovia.service.IntegralNotifyReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseNewsListActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	HousedetailNewslistActivityBinding binding;
	private RealtyDAO realtyDAO;
	private View headview;
	/**
	 * True while headview is attached to the list; checked so the header is never added twice or
	 * removed when absent.
	 */
	private boolean isheadview;
	private String realty_id;
	private CommonAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		realty_id = getIntent().getStringExtra("realty_id");
		// With no realty_id the method returns before setContentView, so binding stays null, no
		// listener is registered and no request is made.
		if (TextUtil.isEmpty(realty_id)) {
			return;
		}
		binding= DataBindingUtil.setContentView(this,R.layout.housedetail_newslist_activity);
		realtyDAO = new RealtyDAO(this);
		// Registered before the request so that the reply to getRealtyInfoById is delivered to
		// OnMessageResponse.
		realtyDAO.addResponseListener(this);
		realtyDAO.getRealtyInfoById(realty_id);
		// Inflated once with no parent and reused; OnMessageResponse attaches it only when the
		// article list is empty.
		headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		binding.xlistview.setRefreshTime();
		binding.xlistview.setXListViewListener(this, 0);
		binding.xlistview.setPullRefreshEnable(true);
		// No paging here: the articles arrive as part of the single property-info response.
		binding.xlistview.setPullLoadEnable(false);

		binding.topViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		binding.topViewText.setText("楼盘新闻");
	}

	/**
	 * Does nothing, so a pull gesture sends no new request.
	 */
	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The refresh state is reset before the null check, so the pull indicator stops even when
		// no property info came back.
		binding.xlistview.setRefreshTime();
		binding.xlistview.stopRefresh();
		if (realtyDAO.realtyInfo == null) {
			return;
		}
		// An empty list shows the header on a white background. A later non-empty response removes
		// the header but leaves the background colour as it is.
		if (realtyDAO.realtyInfo.articleInfos.size() == 0) {
			if (!isheadview) {
				binding.xlistview.addHeaderView(headview);
				binding.xlistview.setBackgroundColor(Color.WHITE);
				isheadview = true;
			}
		} else {
			if (isheadview) {
				binding.xlistview.removeHeaderView(headview);
				isheadview = false;
			}
		}
		// A new adapter is built on every response rather than updating the old one, and it wraps
		// the DAO's article list directly.
		adapter = new CommonAdapter<IndexNews>(this,
				realtyDAO.realtyInfo.articleInfos,
				R.layout.housenew_list_item) {
			@Override
			public void convert(ViewHolder helper, final IndexNews item) {
				helper.setText(R.id.news_title, item.title);
				helper.setText(R.id.publish_date, item.createDate);
				ImageView imageView = (ImageView) helper.getConvertView()
						.findViewById(R.id.Imge);
				// A null or empty summary shows the placeholder text instead; the content view is
				// made visible in both cases.
				if (item.shortContent == null || item.shortContent.equals("")) {
					helper.setText(R.id.content, "暂无简介");
				} else {
					helper.setText(R.id.content, item.shortContent);
				}
				helper.setVisibility(R.id.content, View.VISIBLE);

				String url = "";
				// A null or empty bImage collapses to an empty URL; displayImage is called either
				// way with ZalteZaApp.options.
				if (item.bImage == null || "".equals(item.bImage)) {
					url = "";
				} else {
					url = item.bImage;
				}
				ImageLoader.getInstance().displayImage(url, imageView,
						ZalteZaApp.options);

				helper.getConvertView().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The detail URL is the production server base plus
								// /rs/article/view/<id>.jhtml, so for id 42 it ends in
								// /rs/article/view/42.jhtml.
								String articleid = item.getNewsid();
								String strUrl = BelvoviaAppConst.SERVER_PRODUCTION
										+ "/rs/article/view/" + articleid + ".jhtml";
								Intent intent = new Intent(IntegralNotifyReceiver.context,
										ShareWebViewActivitys.class);
								intent.putExtra("weburl", strUrl);
								intent.putExtra("title", "新闻详情");
								intent.putExtra("webtitle", item.getTitle());
								intent.putExtra("photo_url", "http://www.realty.example/upload/image/share.png");
								// description is empty when the summary is null or, after
								// trimming, is the literal text null; otherwise the untrimmed
								// summary is passed.
								intent.putExtra("description",item.getShortContent() == null
												|| item.getShortContent().trim().equals("null") ? "" : item.getShortContent());
								intent.putExtra("id", item.getNewsid());
								intent.putExtra("isMini", true);
								intent.putExtra("isExtUrl", 1);
								intent.putExtra("articleCategory", 6);
								startActivity(intent);
								overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
							}
						});
			}
		};
		binding.xlistview.setAdapter(adapter);
	}

}
