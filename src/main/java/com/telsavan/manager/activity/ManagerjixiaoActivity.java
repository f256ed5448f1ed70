/*
 * Shows a manager's counts for a date range in four panels, and opens a detail list for each panel
 * when it is tapped. onCreate reads the date, edate and adminId extras and builds four DAOs that
 * all report back to this activity. findview then binds the views, derives a whole-month range
 * when no end date was given, labels the panels and fires the stat requests. Results arrive
 * asynchronously in OnMessageResponse, which picks the panel by the request URL's suffix and
 * copies the count that the matching DAO now holds. A single ManagerStatFilter is shared by all
 * four click handlers and carries the range into the screen that is launched.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.dao.ManagerReferralDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;
import com.telsavan.manager.fragment.ManagerChengJiaoMainFragment;
import com.telsavan.manager.fragment.ManagerDaiKanMainFragment;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the BusinessResponse listener of every DAO it creates, so all four request
 * results come back through the same callback.
 */
public class ManagerjixiaoActivity extends ManagerBaseActivity implements BusinessResponse {
	
	private ImageView back;
	
	private TextView title;
	private TextView daikantime;
	private TextView baobeiday;
	private LinearLayout baobei;
	private TextView daikan_today;
	private TextView daikanTotal;
	private LinearLayout daikan;
	private TextView chengjiaotoday;
	private TextView chengjiaoTotal;
	private LinearLayout chengjiao;
	private TextView zhuanjietoday;
	private TextView zhuanjieTotal;
	private LinearLayout zhuanjie;
	
	/**
	 * All four DAOs are created in onCreate before findview runs, because findview issues their
	 * requests right away.
	 */
	private ManagerBaoBeiDAO baoBeiDAO;
	private ManagerDaiKanDAO daiKanDAO;
	private ManagerChengJiaoDAO chengJiaoDAO;
	private ManagerReferralDAO referralDAO;
	private ManagerFilter filter1;
	/**
	 * One instance is reused by every click handler. Each tap overwrites beginDate, endDate, title
	 * and isStat, but fields set by an earlier tap, such as adminId or type, stay set for later
	 * taps.
	 */
	private ManagerStatFilter filter;
	private String date;
	/**
	 * beginData starts as the date extra and endData as the edate extra; when edate is absent,
	 * findview rewrites both to the first and last day of the month in date.
	 */
	private String beginData;
	private String endData;
	private String adminId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manangerjixiaoactivity);
		Intent intent = this.getIntent();
		
		filter = new ManagerStatFilter();
		
		this.date = intent.getStringExtra("date");
		this.beginData=intent.getStringExtra("date");
		this.endData=intent.getStringExtra("edate");
		
		adminId = intent.getStringExtra("adminId");
		
		// The null checks keep any DAO that is already set; each new one registers this activity
		// as its listener before any request is made.
		if (baoBeiDAO == null) {
			baoBeiDAO = new ManagerBaoBeiDAO(this, -1, adminId);
			baoBeiDAO.addResponseListener(this);
		}
		
		if (daiKanDAO == null) {
			daiKanDAO = new ManagerDaiKanDAO(this, -1, adminId);
			daiKanDAO.addResponseListener(this);
		}
		if (chengJiaoDAO == null) {
			chengJiaoDAO = new ManagerChengJiaoDAO(this, -1, adminId);
			chengJiaoDAO.addResponseListener(this);
		}
		if (referralDAO == null) {
			referralDAO = new ManagerReferralDAO(this, adminId);
			referralDAO.addResponseListener(this);
		}
		// Must run after the DAOs exist, since it calls them.
		findview();
	}
	
	private void findview() {
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				
			}
		});
		
		title = (TextView) findViewById(R.id.top_view_text);
		daikantime = (TextView) findViewById(R.id.daikantime);
		baobeiday = (TextView) findViewById(R.id.baobeiday);
		baobei = (LinearLayout) findViewById(R.id.baobei);
		daikan_today = (TextView) findViewById(R.id.daikan_today);
		daikanTotal = (TextView) findViewById(R.id.daikanTotal);
		daikan = (LinearLayout) findViewById(R.id.daikan);
		chengjiaotoday = (TextView) findViewById(R.id.chengjiaotoday);
		chengjiaoTotal = (TextView) findViewById(R.id.chengjiaoTotal);
		chengjiao = (LinearLayout) findViewById(R.id.chengjiao);
		
		zhuanjietoday = (TextView) findViewById(R.id.zhuanjietoday);
		zhuanjieTotal = (TextView) findViewById(R.id.zhuanjieTotal);
		zhuanjie = (LinearLayout) findViewById(R.id.zhuanjie);
		
		// zhuanjie is hidden for developer admins; for other users the role rules below decide.
		// With no user loaded it keeps the layout's default visibility.
		if(null!=ManagerUserDAO.user){
			if(ManagerUserDAO.user.isDeveloperAdmin){
				zhuanjie.setVisibility(View.GONE);
			}
		}
		if(null!=ManagerUserDAO.user && !ManagerUserDAO.user.isDeveloperAdmin){
			zhuanjie.setVisibility(View.VISIBLE);
			// Starts from visible and hides unless the user is a distribution brand or manager.
			// The later checks turn it back on for agent, platform or area admins, distribution
			// directors and distribution users, so the last matching check wins.
			if(!ManagerUserDAO.user.isDistributionBrand && !ManagerUserDAO.user.isDistributionManager){
				zhuanjie.setVisibility(View.GONE);
			}
			
			if (ManagerUserDAO.user.isAgentAdmin||ManagerUserDAO.user.isPlatformAdmin||ManagerUserDAO.user.isAreaAdmin) {
				zhuanjie.setVisibility(View.VISIBLE);
			}
			
			if (ManagerUserDAO.user.isDistributionDirector) {
				zhuanjie.setVisibility(View.VISIBLE);
			}
			if (ManagerUserDAO.user.isDistributionUser) {
				zhuanjie.setVisibility(View.VISIBLE);
			}
		}
	
		
		// Without an edate extra, date must look like yyyy-MM: substring(5) takes the month,
		// substring(0, 4) takes the year, and the range becomes the whole month.
		if(endData==null)
		{
			String dateedit=date.substring(5);
			// Months listed here get day 31 and all others day 30; February is corrected below.
			if(dateedit.equals("01")||dateedit.equals("03")||dateedit.equals("05")||dateedit.equals("07")||dateedit.equals("08")||dateedit.equals("10")||dateedit.equals("12"))
			{
				String range = date + "-" + "01至" + date + "-" + "31";
				beginData=date + "-" + "01";
				endData=date + "-" + "31";
				
			}
			else{
				String range = date + "-" + "01至" + date + "-" + "30";
				beginData=date + "-" + "01";
				endData=date + "-" + "30";
			}
			String yeardata=date.substring(0, 4);
			// Gregorian leap-year test: the year is divisible by 4 and not by 100, or it is
			// divisible by 400. For month 02, year 2000 passes on the 400 rule and gets 29, while
			// year 1900 fails and gets 28.
			if(((Integer.valueOf(yeardata)%4==0&&Integer.valueOf(yeardata)%100!=0)||Integer.valueOf(yeardata)%400==0)){
				if(date.substring(5).equals("02"))
				{
					String range = date + "-" + "01至" + date + "-" + "29";
					beginData=date + "-" + "01";
					endData=date + "-" + "29";
				}
			}
			else{
				if(date.substring(5).equals("02")){
					String range = date + "-" + "01至" + date + "-" + "28";
					beginData=date + "-" + "01";
					endData=date + "-" + "28";
				}
			}
		}
	
		title.setText(beginData + "至" + endData + "业务");
		// Its result fills zhuanjieTotal through the referral/list branch of OnMessageResponse.
		referralDAO.getRefferralList(1, filter1, 0,  -1, beginData,  endData);
		daikantime.setText(beginData + "至" + endData );
		
		daikan_today.setText(beginData + "至" + endData );
		chengjiaotoday.setText(beginData + "至" + endData );
		zhuanjietoday.setText(beginData + "至" + endData );
		
		// These calls only start the loads; the counts are written to the Total views later, as
		// OnMessageResponse matches each URL.
		baoBeiDAO.getBaoBeiStat1(beginData, endData);
		daiKanDAO.getDaiKanStat1(beginData, endData);
		chengJiaoDAO.getChengJiaoStat1(beginData, endData);
		baoBeiDAO.getzhuanjie1(beginData, endData);
		
		baobei.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			
				filter.beginDate = beginData;
				filter.endDate = endData;
				filter.title = beginData  +"至" + endData + "报备";
				filter.isStat = true;
				// The extras pass the range to the next screen under stat_filter. The type,
				// selected_tab_index and isfollow extras are the same in each handler, except that
				// zhuanjie sends no type.
				Intent intent = new Intent(ManagerjixiaoActivity.this, ManagerBaoBeiMainFragment.class);
				// The user here comes from ManagerUserDAO.getUser, not from the static user field
				// read above. adminId is put into the filter only for distribution users, brands,
				// managers or aty_manager.
				ManagerUser user=ManagerUserDAO.getUser(ManagerjixiaoActivity.this);
				if(user.isDistributionUser||user.isDistributionBrand||user.isDistributionManager
					||user.aty_manager){
					filter.adminId = adminId;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("stat_filter", filter);
				intent.putExtras(bundle);
				intent.putExtra("type", 0);
				intent.putExtra("selected_tab_index", 0);
				intent.putExtra("isfollow", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ManagerjixiaoActivity.this.startActivity(intent);
				
			}
		});
		
		daikan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		
				filter.beginDate = beginData;
				filter.endDate = endData;
				filter.isStat = true;
				filter.title = beginData  +"至" + endData +"带看";
				ManagerUser user=ManagerUserDAO.getUser(ManagerjixiaoActivity.this);
				if(user.isDistributionUser||user.isDistributionBrand||user.isDistributionManager
					||user.aty_manager){
					filter.adminId = adminId;
				}
				Intent intent = new Intent(ManagerjixiaoActivity.this, ManagerDaiKanMainFragment.class);
				
				// Only this handler sets filter.type.
				filter.type = 0;
				Bundle bundle = new Bundle();
				bundle.putSerializable("stat_filter", filter);
				intent.putExtras(bundle);
				intent.putExtra("type", 0);
				intent.putExtra("isfollow", true);
				intent.putExtra("selected_tab_index", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ManagerjixiaoActivity.this.startActivity(intent);
				
			}
		});
		
		chengjiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		
				filter.beginDate = beginData;
				filter.endDate = endData;
				filter.isStat = true;
				filter.title = beginData  +"至" + endData +"成交";
				ManagerUser user=ManagerUserDAO.getUser(ManagerjixiaoActivity.this);
				if(user.isDistributionUser||user.isDistributionBrand||user.isDistributionManager
					||user.aty_manager){
					filter.adminId = adminId;
				}
				Intent intent = new Intent(ManagerjixiaoActivity.this, ManagerChengJiaoMainFragment.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("stat_filter", filter);
				intent.putExtras(bundle);
				intent.putExtra("type", 0);
				intent.putExtra("isfollow", true);
				intent.putExtra("selected_tab_index", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ManagerjixiaoActivity.this.startActivity(intent);
				
			}
		});
		
		zhuanjie.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		
				filter.beginDate = beginData;
				filter.endDate = endData;
				filter.isStat = true;
				filter.title = beginData  +"至" + endData +"转介";
				ManagerUser user=ManagerUserDAO.getUser(ManagerjixiaoActivity.this);
				if(user.isDistributionUser||user.isDistributionBrand||user.isDistributionManager
					||user.aty_manager){
					filter.adminId = adminId;
				}
				// Opens ManagerReferralActivity with the same stat_filter bundle as the other
				// panels.
				Intent intent = new Intent(ManagerjixiaoActivity.this, ManagerReferralActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("stat_filter", filter);
				intent.putExtras(bundle);
				intent.putExtra("isfollow", true);
				intent.putExtra("selected_tab_index", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ManagerjixiaoActivity.this.startActivity(intent);
				
			}
		});
		
		
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		// Each branch matches by URL suffix and reads a field that the DAO filled while parsing
		// the response, so it depends on the DAO updating its state before it calls listeners. The
		// "" + concatenation turns the number into display text.
		if(url.endsWith("/rs/manager/count/todayFiling"))
		{
			baobeiday.setText("" + this.baoBeiDAO.baobeiStat.todayFilingTotal);
		}
		if(url.endsWith("/rs/manager/count/todayView"))
		{
			daikanTotal.setText("" + this.daiKanDAO.daikanStat.todayViewTotal);
		}
		if(url.endsWith("/rs/manager/count/todayDeal"))
		{
			chengjiaoTotal.setText("" + this.chengJiaoDAO.chengjiaoStat.todayDealTotal);
		}
		// The referral total comes from the DAO's paginated.totalRow rather than from a stat
		// object.
		if (url.endsWith("/rs/manager/referral/list")){
			zhuanjieTotal.setText("" + this.referralDAO.paginated.totalRow);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
