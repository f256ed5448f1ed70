/*
 * Shows a promotion list whose header is an auto-scrolling image banner, both filled from one
 * PromotionDAO request. Each response points playersList at the DAO's banner list, rebuilds the
 * banner from the entries that have a usable image URL, and binds or refreshes the list adapter
 * over the DAO's promotion list. A Handler notifies that adapter every six seconds until the next
 * non-empty response or onDestroy clears it. After the very first response, a second page-1
 * request is issued once, guarded by firstload, and isMore controls whether load more is enabled.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.adapter.PromotionListAdapter;
import com.belvovia.adapter.RewardImageAdapter;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.flowview.CircleFlowIndicator;
import com.belvovia.flowview.ViewFlow;
import com.belvovia.model.RewardBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexRewardActivity<Fragement> extends BaseActivity implements BusinessResponse,
        XListView.IXListViewListener{
	private XListView xlistView;
	private PromotionListAdapter adapter;
	private ImageView back;
	private PromotionDAO promotionDao;
	private int isMore;
    /**
     * False until the first response has been handled; it is then set so the extra refresh in
     * OnMessageResponse happens only once.
     */
    private boolean firstload;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    private List<RewardBanner> playList;
    private ViewFlow viewFlow;
    private CircleFlowIndicator indicator;
    LinearLayout rewardBannerView;
	FrameLayout banner_layout;
    private List<String> imgList;
    /**
     * Reassigned to the DAO's rewardBannerList on each response, so it refers to that same list
     * rather than holding its own entries.
     */
    public List<RewardBanner> playersList = new ArrayList<RewardBanner>();
	
	private int page = 1;
	/**
	 * Created while the activity is constructed and posts to that thread; onDestroy removes
	 * everything posted to it.
	 */
	private final Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.index_reward);

		rewardBannerView = (LinearLayout)LayoutInflater.from(this)
                .inflate(R.layout.reward_banner,null);
		viewFlow = (ViewFlow) rewardBannerView.findViewById(R.id.viewflow);
		banner_layout = (FrameLayout) rewardBannerView.findViewById(R.id.banner_layout);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewGroup.LayoutParams param = viewFlow.getLayoutParams();
		// Banner width is the shorter screen side, and the height keeps a 484 by 200 ratio. For
		// example, a 1080-pixel width gives 1080 / 484 * 200 = 446.28, truncated to 446.
		param.width = getDisplayMetricsWidth();

		param.height = (int)(param.width*1.0/484*200);
		viewFlow.setLayoutParams(param);
        playList = new ArrayList<RewardBanner>();
		indicator = (CircleFlowIndicator) rewardBannerView.findViewById(R.id.viewflowindicator);
		viewFlow.setFlowIndicator(indicator);
        imgList = new ArrayList<String>();
		xlistView = (XListView) findViewById(R.id.reward_listview);
		xlistView.setXListViewListener(this,0);
		xlistView.setPullLoadEnable(false);

		xlistView.setRefreshTime();
		// The banner becomes a list header, so it scrolls with the list; it is added here, before
		// OnMessageResponse sets any adapter.
		xlistView.addHeaderView(rewardBannerView);
		if (promotionDao == null) {
			promotionDao = new PromotionDAO(this);
		}
		promotionDao.addResponseListener(this);
		
        promotionDao.getPromotionLists(page,0);
		
	}
	public void addBannerView()
    {
        // Both lists are cleared first so repeated responses do not duplicate banner entries.
        // imgList and playList stay index-aligned because each entry is added to both or to
        // neither.
        imgList.clear();
        playList.clear();
        if(playersList.size()>0){

            int balance= 0;
            for(int m=balance;m<playersList.size();m++){
                RewardBanner player= playersList.get(m);
            	// Entries whose largeUrl is empty or the literal text "null" are skipped. For
            	// example, three entries with one empty URL yield a two-image banner.
            	if(!player.largeUrl.equals("")&&!player.largeUrl.equals("null")){
            		imgList.add(player.largeUrl);
            		playList.add(player);
            	}
            }
            viewFlow.setAdapter(new RewardImageAdapter(IndexRewardActivity.this,imgList, playList));
            // The side buffer equals the image count, and slides advance every 3000 ms once the
            // timer starts.
            viewFlow.setmSideBuffer(imgList.size());
            viewFlow.setTimeSpan(3000);
            viewFlow.startAutoFlowTimer();
        }
    }
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	/**
	 * Returns the smaller of the two display dimensions, so the result is the portrait width
	 * whichever way the device is held.
	 */
	public int getDisplayMetricsWidth(){
		int widthPixels = getWindowManager().getDefaultDisplay().getWidth();
		int heightPixels = getWindowManager().getDefaultDisplay().getHeight();
		return Math.min(widthPixels,heightPixels);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

        // This handler does not check the URL, so every response delivered by promotionDao is
        // treated as a promotion page.
        playersList = promotionDao.rewardBannerList;
		if(promotionDao.promotionList.size()>0){
            // The banner is rebuilt only when the promotion list is also non-empty; banners that
            // arrive with an empty promotion list are not shown.
            if(playersList.size()>0){
                addBannerView();
            }
         	ImageView title = (ImageView) findViewById(R.id.reward_title_img);
         	TextView title_tv = (TextView) findViewById(R.id.reward_title);
         	findViewById(R.id.no_list_data).setVisibility(View.GONE);
        	title.setVisibility(View.VISIBLE);
        	title_tv.setVisibility(View.VISIBLE);

			if (adapter == null) {
				adapter = new PromotionListAdapter(this,
						promotionDao.promotionList);
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// Each non-empty response restarts the single self-rescheduling task that notifies the
			// adapter every 6000 ms.
			handler.removeCallbacksAndMessages(null);
			Runnable runnable=new Runnable(){
				@Override
				public void run(){
					adapter.notifyDataSetChanged();
					handler.postDelayed(this, 6000);		
				}				
			};
			handler.postDelayed(runnable, 6000);
			
		} else if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
        // The empty view appears only when both banners and promotions are empty, and in that case
        // the DAO's banner list is cleared too.
        if(playersList.size()==0&&promotionDao.promotionList.size()==0){
            promotionDao.rewardBannerList.clear();
            findViewById(R.id.no_list_data).setVisibility(View.VISIBLE);
        }
		JSONObject paginated = jo.getJSONObject("paginated");
		isMore = paginated.getInt("isMore");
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
        // The first response triggers one more page-1 request; because firstload is then true, the
        // second response does not repeat it.
        if(!firstload){
            onRefresh(0);
            firstload = true;
        }
		
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		promotionDao.getPromotionLists(page,0);
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		promotionDao.getPromotionLists(page,0);
        RewardImageAdapter adapter = new RewardImageAdapter(this,imgList, playList);
        adapter.notifyDataSetChanged();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the screen through finish, so the back key gets the same exit animation as the
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the six-second notify loop so it does not keep running after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
