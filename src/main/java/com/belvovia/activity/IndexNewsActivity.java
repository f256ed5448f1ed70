/*
 * Shows a paged, pull-to-refresh list of articles fetched through IndexNewsDAO, with a type picker
 * and three place tabs that narrow the query. The filter controls write their choice straight into
 * public fields of the DAO (articleCategory, place) and then call onRefresh, which resets the page
 * to 1 and requests again. Results arrive in OnMessageResponse, which binds an adapter over the
 * DAO's own list once and afterwards only notifies it. The isMore flag of each response decides
 * whether pull-to-load-more stays enabled, and onLoadMore advances the page counter.
 */
package com.belvovia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.adapter.IndexNewsListAdapter;
import com.belvovia.dao.IndexNewsDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexNewsActivity<Fragement> extends BaseActivity implements BusinessResponse,
        XListView.IXListViewListener{
	private XListView xlistView;
	private IndexNewsListAdapter adapter;
	private ImageView back;
	private IndexNewsDAO indexNewsDAO;
	private int isMore;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore
	 * increments it before requesting.
	 */
	private int page = 1;
	private TextView bendi,guonei,haiwai,bendiview,guoneiview,haiwaiview;
	private TextView realty_dt;
	private String[] searchTypes = {"全部","楼盘动态","新闻资讯"};
    /**
     * Index into searchTypes last chosen in the picker, used to preselect the picker when it
     * reopens; it starts at 1, the second entry.
     */
    int select=1;
    /**
     * text holds the three tab labels and text1 their indicator views, both filled in the same
     * order as the place values 0, 1 and 2, so setcolor can address a label and its indicator by
     * the same index.
     */
    private List<TextView> text=new ArrayList<TextView>();
    private List<TextView> text1=new ArrayList<TextView>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.index_news);
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initview();
		
		xlistView = (XListView) findViewById(R.id.index_news_listview);
		// Registers this activity for pull-to-refresh and load-more with listener id 0; load more
		// stays off until a response reports more pages.
		xlistView.setXListViewListener(this,0);
		xlistView.setPullLoadEnable(false);

		xlistView.setRefreshTime();
		
		// The DAO must exist and have this activity as a listener before the first request, or
		// that response would not reach OnMessageResponse.
		if (indexNewsDAO == null) {
			indexNewsDAO = new IndexNewsDAO(this);
		}
		indexNewsDAO.addResponseListener(this);
		
        indexNewsDAO.getIndexNewsList(page);
		
	}
	private void initview() {
		realty_dt = (TextView) findViewById(R.id.realty_dt);
		realty_dt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(IndexNewsActivity.this, searchTypes);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"),Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String item) {
						select = index;
						realty_dt.setText(searchTypes[index]);
						// Maps the picked index to the DAO's articleCategory: 0 gives -1, 1 gives
						// 6, and any other index gives 5. For example, picking index 2 sets 5 and
						// then reloads from page 1.
						if(select==0){
							indexNewsDAO.articleCategory = -1;
						}else if(select==1){
							indexNewsDAO.articleCategory = 6;
						}else{
							indexNewsDAO.articleCategory = 5;
						}
						onRefresh(0);
					}
				});
				picker.show();
			}
		});
		bendi=(TextView)findViewById(R.id.bendi);
		bendiview=(TextView)findViewById(R.id.bendiview);
		guonei=(TextView)findViewById(R.id.guonei);
		guoneiview=(TextView)findViewById(R.id.guoneiview);
		haiwai=(TextView)findViewById(R.id.haiwai);
		haiwaiview=(TextView)findViewById(R.id.haiwaiview);
        text.add(bendi);
        text1.add(bendiview);
		text.add(guonei);
		text1.add(guoneiview);
        text.add(haiwai);
		text1.add(haiwaiview);
		bendi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Place is set on the DAO before setcolor, because setcolor ends by calling
				// onRefresh and the new request must already carry the new place.
				indexNewsDAO.place = 0;
				if(adapter!=null){
					adapter.setPlace(0);
				}
				setcolor(0);
			}
		});
		
		guonei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				indexNewsDAO.place = 1;
				if(adapter!=null){
					adapter.setPlace(1);
				}
				setcolor(1);
				
			}
		});

		haiwai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// In this tab the order differs from the other two: setcolor, and with it the
				// reload request, runs before the adapter is told the new place.
				indexNewsDAO.place = 2;
				setcolor(2);
				if(adapter!=null){
					adapter.setPlace(2);
				}
			}
		});
	}
	//设置字体颜色变换
    private void setcolor(int i){
		// Highlights the label at index i and greys the others. For example, i = 1 colours guonei
		// and greys bendi and haiwai.
		for (int k = 0; k < text.size(); k++) {
			if (k == i) {
				text.get(k).setTextColor(0xff27a0ff);
			} else {
				text.get(k).setTextColor(0xffb1b1b1);
			}
		}
		// Only the indicator at index i stays visible and the other two are set to GONE, so
		// exactly one tab shows its indicator.
		for (int k = 0; k < text1.size(); k++) {
			if (k == i)
			{
				text1.get(k).setBackgroundColor(0xff27a0ff);
				text1.get(k).setVisibility(View.VISIBLE);
			}
			else
			{
				text1.get(k).setBackgroundColor(0xffb1b1b1);
				text1.get(k).setVisibility(View.GONE);
			}
		}
		// Every tab switch reloads page 1 with the DAO's current place and category.
		onRefresh(0);
	}
	@Override
	public void finish() {
		super.finish();
		// Applies the exit animation on every close, including the close triggered by the back
		// button.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	
		// Responses for any other URL that reach this listener are ignored.
		if (url.endsWith("/rs/article/articlePage")) {

			if (indexNewsDAO.indexNewsList.size() > 0) {
				findViewById(R.id.no_data).setVisibility(View.GONE);
				// The adapter is built once over the DAO's indexNewsList, so later pages and
				// refreshes that change that list only need notifyDataSetChanged.
				if (adapter == null) {
					adapter = new IndexNewsListAdapter(this,
							indexNewsDAO.indexNewsList);
					xlistView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
			if(indexNewsDAO.indexNewsList.size() == 0){
				findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			}
			// Throws JSONException if the response lacks a paginated object or its isMore field,
			// which skips the indicator updates below.
			JSONObject paginated = jo.getJSONObject("paginated");
			isMore = paginated.getInt("isMore");
			// Every response stops the refresh and load-more indicators. Only the last page turns
			// load more off.
			if (isMore == 1) {
				xlistView.setRefreshTime();
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				xlistView.setPullLoadEnable(true);
			} else {
				xlistView.setRefreshTime();
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				xlistView.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public void onLoadMore(int id) {
		// Advances the page before requesting, so the first load-more after page 1 asks for page
		// 2.
		page++;
		indexNewsDAO.getIndexNewsList(page);
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		indexNewsDAO.getIndexNewsList(page);
	}

}
