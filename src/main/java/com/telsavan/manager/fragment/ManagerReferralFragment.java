/*
 * Shows a pull-to-refresh, pageable list of referrals with a status wheel picker, keyword search,
 * audit and details navigation, and a dialog for writing follow-up logs. Every refresh, load-more,
 * search or filter change goes through one ManagerReferralDAO call, getRefferralList, with the
 * current page, keyword filter, status_type, referral_status_type and date range. The DAO answers
 * through OnMessageResponse, which updates paging, the empty-state header and the adapter. The
 * first load starts only once the view exists and the fragment is visible, whichever comes last,
 * and isLoadData stops it from running twice. The position field is shared by the row click
 * handlers, addLog, onResume and the log response, so the clicked row can be marked as followed
 * up.
 */
package com.telsavan.manager.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.activity.ManagerReferralAuditActivity;
import com.telsavan.manager.activity.ManagerReferralDetailsActivity;
import com.telsavan.manager.base.ManagerCommonAdapter;
import com.telsavan.manager.base.ManagerViewHolder;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerReferralDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerReferral;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerUser;
import com.telsavan.manager.view.ManagerWheelView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转介列表
 *
 */
@SuppressLint("ValidFragment")
public class ManagerReferralFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse{
	/**
	 * Kept across view recreation, so the layout, list setup and listeners are built only once per
	 * fragment instance.
	 */
	private View rootView;
	private XListView xlistView;
	private ManagerReferralDAO referralDAO;
	/**
	 * Together with isVisibleToUser and isLoadData, this decides whether onCreateView or
	 * setUserVisibleHint starts the first load.
	 */
	private boolean isOnCreateView = false;
	public boolean isLoadData = false;
	/**
	 * One-based page number sent with every list request. onRefresh and keyword search reset it to
	 * 1 and onLoadMore increments it; OnMessageResponse rebinds the adapter only when it is 1.
	 */
	private int page = 1;
	public int status_type;
	/**
	 * Index of the chosen wheel entry minus one, so -1 means all statuses ("全部"); for example,
	 * picking "平台审核" at index 3 stores 2.
	 */
	public int referral_status_type = -1;

	public View headView;
	public ManagerCommonAdapter<ManagerReferral> adapter;
	public ImageView searchImageView;
	public ImageView searchClearImageView;
	public EditText searchInputEditText;
	/**
	 * Stays null until the first keyword search. Clearing a search later sets keywords to ""
	 * instead of nulling it, so later requests still pass this object.
	 */
	private ManagerFilter filter;
	private LinearLayout tip_linearLayout;
	private boolean isVisibleToUser;
	/**
	 * Tracks whether the no-data header is attached, so it is added or removed at most once per
	 * change.
	 */
	private boolean headViewAdded = false;
	/**
	 * Default filter, replaced in onCreate when the arguments carry one; its adminId, followup and
	 * date range feed the DAO.
	 */
	private ManagerStatFilter statFilter = new ManagerStatFilter();
	public FrameLayout top_left_button;
	public TextView top_left_text;
	
	public String order="";
	public int followup;

	/**
	 * Set from holder.getPosition() when a row's follow-up or details button is clicked.
	 */
	private int position;// 用于点击对日志进行修改
	
	public int user_type;// 用于判断角色为平台、品牌或用户

	public ManagerReferralFragment() {
	}

	public ManagerReferralFragment(int user_type) {
		this.user_type=user_type;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that when the system recreates the fragment through the no-argument
		// constructor, onCreate can restore the role passed to the other constructor.
		outState.putInt("user_type", user_type);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			user_type = savedInstanceState.getInt("user_type", user_type);
		}
		
		// Requires an arguments bundle to be set on the fragment; if it has no "stat_filter"
		// entry, the default empty filter is kept.
		ManagerStatFilter filter = (ManagerStatFilter) getArguments().getSerializable("stat_filter");
		if(filter != null) {
			statFilter = filter;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		isOnCreateView = true;
		if (referralDAO == null) {
			// An empty adminId selects the plain DAO. Any other value builds a DAO scoped to that
			// admin id, which also takes the stat filter's followup value.
			if(statFilter.adminId.equals("")){
				referralDAO = new ManagerReferralDAO(getActivity());
				referralDAO.addResponseListener(this);
			}else{
				referralDAO = new ManagerReferralDAO(getActivity(), statFilter.adminId);
				referralDAO.addResponseListener(this);
				referralDAO.followup=statFilter.followup;
			}
			
		}

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_referral, container, false);// 填充转介列表
			headView = LayoutInflater.from(getActivity())
					.inflate(R.layout.manager_listivew_nodata_header, null);
			tip_linearLayout = (LinearLayout) rootView
					.findViewById(R.id.tip_linearLayout);
			tip_linearLayout.setVisibility(View.GONE);

			xlistView = (XListView) rootView.findViewById(R.id.referral_listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(true);
			xlistView.setRefreshTime();
			
			// Covers the case where visibility was reported before the view existed; isLoadData is
			// set first so setUserVisibleHint will not start a second load.
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
			
			top_left_button = (FrameLayout) rootView.findViewById(R.id.top_left_button);
			top_left_text = (TextView) rootView.findViewById(R.id.top_left_text);
			searchInputEditText = (EditText) rootView.findViewById(R.id.search_input);
			searchInputEditText.setPadding(20, 0, 8, 0);
			searchClearImageView = (ImageView) rootView.findViewById(R.id.search_clear);
			searchImageView = (ImageView) rootView.findViewById(R.id.search);
			
			top_left_button.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
				View view =	LayoutInflater.from(getActivity()).inflate(R.layout.manager_wheel_view_wv, null);
				ManagerWheelView manager_wheel_view_wv =	(ManagerWheelView) view.findViewById(R.id.main_wv);
				manager_wheel_view_wv.setOffset(1);
				final String[] array = new String[] { "全部", "发起转介", "转出审核", "平台审核", "转入审核", "接待审核", "正在服务", "转介完成", "转介终止", "转介无效" };
				List<String> items = new ArrayList<String>();
				for (int i = 0; i < array.length; i++) {
					items.add(array[i]);
				}
				manager_wheel_view_wv.setItems(items);
				// Shifts by one so the wheel opens on the current choice; the value -1 (all) lands
				// on index 0, "全部".
				manager_wheel_view_wv.setSeletion(referral_status_type+1);
				manager_wheel_view_wv.setOnWheelViewListener(new ManagerWheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						// Maps the selected text back to its array index and stores index minus
						// one. This only updates the field; the list is reloaded when "确定" is
						// pressed.
						for (int i = 0; i < array.length; i++) {
							if (item == array[i]||item.equals(array[0])) {
								referral_status_type = i-1;
								break;
							}
						}
					}

				});
				new AlertDialog.Builder(getActivity()).setTitle("状态选择")
						.setView(view)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 根据选择的内容来设置转介状态的名称
								top_left_text.setText(array[referral_status_type+1]);
								// Reloads from page 1 with the new status and the existing keyword
								// filter and date range.
								onRefresh(0);
							}
						})
						.setNegativeButton("取消", null).show();
			
				}
			});
			
			search();
		}

		// A reused rootView can still be attached to the container of an earlier view. Android
		// throws IllegalStateException when a view that already has a parent is added again, so it
		// is detached here first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	// 搜索相关方法
	private void search() {
		searchInputEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// Only the keyboard search action is handled; any other action returns
						// false so default editor handling goes on.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							try {
								InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
								if (imm.isActive()) {
									imm.hideSoftInputFromWindow(
											v.getApplicationWindowToken(), 0);
								}
								String keywords = searchInputEditText.getText().toString();
								// Blank or whitespace-only input clears the field. A reload
								// happens only if a search was made earlier, and then it drops its
								// keyword; with no previous search nothing is requested.
								if (keywords.trim().length() < 1) {
									
									searchInputEditText.setText("");// 清空
									if (filter != null) {
										filter.keywords = "";
										onRefresh(0);// 重新拿数据
									}
								} else {
									// Each search replaces the filter with a new one holding only
									// the trimmed keyword, then requests page 1 directly.
									filter = new ManagerFilter();
									filter.keywords = keywords.trim();
									page = 1;
									/**
									 * 搜索接口
									 */
									referralDAO.getRefferralList(page,filter,status_type,referral_status_type,statFilter.beginDate,statFilter.endDate);
								}
								return true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return false;
					}
				});
		
		searchClearImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 清空搜索结果，重新拿全部的数据
			
				String content = searchInputEditText.getText()
						.toString();
				if (null != content && content.length() > 0) {
					searchInputEditText.setText("");
				}

				// Reloads only when a search filter exists; with no search made, clearing just
				// empties the text field.
				if (filter != null) {
					filter.keywords = "";
					onRefresh(0);
				}
			}
		});
		
		searchImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();
				if (keywords.trim().length() < 1) {
					// 清空
					searchInputEditText.setText("");// 清空
					if (filter != null) {
						filter.keywords = "";
						onRefresh(0);// 重新拿数据
					}
				} else {
					// Same keyword handling as the keyboard search action, but the request goes
					// through onRefresh, which also resets the page.
					filter = new ManagerFilter();
		        	filter.keywords = keywords.trim();
	        		onRefresh(0);
				}
			}
		});
	}
	/**
	 * Records visibility for onCreateView and starts the first load here when the view already
	 * exists and nothing has been loaded yet.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			/**
			 * 此处执行访问网络
			 */
			initData();
			isLoadData = true;
		}
	}
	/**
	 * Builds an adapter over the DAO's referrals list, so whatever the DAO puts in that list is
	 * what the rows show. It then shows cached data or the empty header and requests the current
	 * page from the server.
	 */
	private void initData() {
		adapter=new ManagerCommonAdapter<ManagerReferral>(getActivity(), referralDAO.referrals,R.layout.manager_referral_list_item) {

			@Override
			public void convert(final ManagerViewHolder holder,final ManagerReferral referral) {
				holder.setText(R.id.referral_id, referral.getSn());
				holder.setText(R.id.referral_create_time, referral.getCreateDate());
				holder.setText(R.id.referral_status, referral.getStatus());
				holder.setText(R.id.referral_customer_name, referral.getCustomerName());
				holder.setText(R.id.referral_customer_phone, referral.getMobile());
				holder.setText(R.id.referral_area, referral.getArea());
				holder.setText(R.id.sender_brand_name, referral.getSenderBrandName());
				holder.setText(R.id.sender_member_name, referral.getSenderMemberName());
				holder.setText(R.id.receive_brand_name, referral.getReceiveBrandName());
				holder.setText(R.id.receive_member_name, referral.getReceiveMemberName());
				holder.setText(R.id.remarks, referral.getRemarks());
				
				// The user's roles decide the buttons. Any distribution role or aty_manager shows
				// the "已跟进" marker from the row's follow-up state, while only distribution users
				// get the write-follow-up button.
				ManagerUser managerUser = ManagerUserDAO.getUser(getActivity());
				holder.setVisibility(R.id.writefollow, View.GONE);
				if(managerUser.isDistributionUser || managerUser.isDistributionBrand || managerUser.isDistributionManager || managerUser.aty_manager ){
					if(referral.getIsFollowup()!=null){
						if(referral.getIsFollowup().equals("已跟进")){
							holder.setVisibility(R.id.areadly, View.VISIBLE);
						}else{
							holder.setVisibility(R.id.areadly, View.GONE);
						}
					}
					if(managerUser.isDistributionUser){
						holder.setVisibility(R.id.writefollow, View.VISIBLE);
					}else{
						holder.setVisibility(R.id.writefollow, View.GONE);
					}
				}else {
					holder.setVisibility(R.id.areadly, View.GONE);
				}
				holder.setOnClickListener(R.id.writefollow, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
						// Records the row index at click time so addLog, the log response and
						// onResume know which referral to mark.
						position=holder.getPosition();
						addLog();
					}
				});
				
				final String referral_status=referral.getStatus();//转介审核状态
				// The audit button is hidden for distribution roles. Otherwise it shows for "转出审核"
				// when the sender brand is the user's company and user_type is 2, for "转入审核" when
				// the receiver brand is, and for "平台审核" when user_type is 1. For example, a "转入审核"
				// row whose receive brand id equals company_id, with user_type 2, shows the
				// button.
				if(ManagerUserDAO.user.isDistributionBrand || ManagerUserDAO.user.isDistributionUser || ManagerUserDAO.user.isDistributionManager){
					holder.setVisibility(R.id.layout_referral_audit,View.GONE);
				}else{
					if(referral_status.equals("转出审核") && referral.getSenderBrandId().equals(ManagerUserDAO.user.company_id) && user_type==2){
						holder.setVisibility(R.id.layout_referral_audit,View.VISIBLE);
					}else if(referral_status.equals("转入审核") && referral.getReceiveBrandId().equals(ManagerUserDAO.user.company_id) && user_type==2){
						holder.setVisibility(R.id.layout_referral_audit,View.VISIBLE);
					}else if(referral_status.equals("平台审核") && user_type==1){
						holder.setVisibility(R.id.layout_referral_audit,View.VISIBLE);
					}else{
						holder.setVisibility(R.id.layout_referral_audit,View.GONE);
					}
				}
			
				holder.setOnClickListener(
						R.id.referral_details,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								position=holder.getPosition();
								Intent intent = new Intent(getActivity(), ManagerReferralDetailsActivity.class);
								intent.putExtra("sn", referral.getSn());
								intent.putExtra("type",status_type);
								intent.putExtra("id", referral.getId());
								getActivity().startActivity(intent);
							}
						});
				
				holder.setOnClickListener(R.id.layout_referral_audit, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The audit screen gets auditType 2 for outgoing, 0 for platform and 1 for
						// incoming review, always with request code 4.
						if(referral_status.equals("转出审核")){
							Intent intent =new Intent(getActivity(),ManagerReferralAuditActivity.class);
							intent.putExtra("sn", referral.getSn());
							intent.putExtra("auditType", 2);//转出审核
							startActivityForResult(intent, 4);
						}else if(referral_status.equals("平台审核")){
							Intent intent =new Intent(getActivity(),ManagerReferralAuditActivity.class);
							intent.putExtra("sn", referral.getSn());
							intent.putExtra("auditType", 0);//平台审核
							startActivityForResult(intent, 4);
						}else if(referral_status.equals("转入审核")){
							Intent intent =new Intent(getActivity(),ManagerReferralAuditActivity.class);
							intent.putExtra("sn", referral.getSn());
							intent.putExtra("auditType", 1);//品牌审核
							startActivityForResult(intent, 4);
						}
					}
				});
				
			}
		};

		// When readCacheData returns true, the cached referrals fill the list, or the header shows
		// if the cache is empty. When it returns false, the adapter is cleared and the header is
		// shown. In both cases the network request below follows, and OnMessageResponse updates
		// the list.
		if (referralDAO.readCacheData(status_type)) {
			if (referralDAO.referrals.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					xlistView.setBackgroundColor(Color.WHITE);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				xlistView.setAdapter(adapter);
			}
		} else {
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				xlistView.setBackgroundColor(Color.WHITE);
				headViewAdded = true;
			}
		}
		
		referralDAO.getRefferralList(page,filter,status_type,referral_status_type,statFilter.beginDate,statFilter.endDate);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked: any returned activity that ends with code 7 reloads
		// page 1.
		if(resultCode==7){
			onRefresh(1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A static flag set elsewhere after a log is added. It is cleared first so the row is
		// marked only once, and the index is checked against the current list size before use.
		if (Util.isAddLog) {
			Util.isAddLog = false;
			if (position < referralDAO.referrals.size()) {
				referralDAO.referrals.get(position).setIsFollowup("已跟进");
			}
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
		// Every response, whatever its URL, ends the pull-to-refresh and load-more indicators.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		
		// A successful follow-up log from addLog marks the clicked row as "已跟进" and redraws the
		// list.
		if (url.endsWith("/rs/customerFollowopLog/addLog.jhtml")) {
			if (position < referralDAO.referrals.size()) {
				referralDAO.referrals.get(position).setIsFollowup("已跟进");
			}
			adapter.notifyDataSetChanged();
		}
		
		if (url.endsWith("/rs/manager/referral/list")) {
			// A paginated.isMore of 0 turns off pull-up loading; any other value turns it on.
			if (referralDAO.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			if (referralDAO.referrals.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					xlistView.setBackgroundColor(Color.WHITE);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					xlistView.setBackgroundColor(Color.rgb(245, 245, 245));
					headViewAdded = false;
				}
			}

			// Page 1 rebinds the adapter, which redraws the list from the top. Later pages only
			// notify, because the adapter already holds the DAO's list.
			if (page == 1) {
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		referralDAO.getRefferralList(page,filter,status_type,referral_status_type,statFilter.beginDate,statFilter.endDate);
	}

	@Override
	public void onLoadMore(int id) {
		// The page is raised before the request, so the next response is treated as a later page.
		page++;
		referralDAO.getRefferralList(page,filter,status_type,referral_status_type,statFilter.beginDate,statFilter.endDate);
	}
	
	/*
	 * 设置跟进状态、日期范围和排序后重新加载
	 */
	public void setfollowup(int followup, String beginDate, String endDate,
			String order) {
		 // Pushes followup and order into the DAO and the dates into statFilter, which every later
		 // request reads, then reloads from page 1.
		 this.followup=followup;
		 referralDAO.followup=this.followup;
		 referralDAO.order=order;
		 this.statFilter.beginDate=beginDate;
		 this.statFilter.endDate=endDate;
		 onRefresh(0);
	}
	/**
	  * 跟踪日志,添加日志
	  */
	 private void addLog() {
			// A new DAO is made for each dialog, with this fragment as listener, so the addLog
			// response reaches OnMessageResponse.
			final ManagerBaoBeiDAO baoBeiDAO=new ManagerBaoBeiDAO(getActivity());
			baoBeiDAO.addResponseListener(this);
			final MyViewDialog viewDialog=new MyViewDialog(getActivity());
			LayoutInflater factory = LayoutInflater.from(getActivity());
			View wx_logView = factory.inflate(R.layout.log_view, null);
			final EditText editText=(EditText) wx_logView.findViewById(R.id.log);
			TextView number_tip=(TextView) wx_logView.findViewById(R.id.number_tip);
			editText.addTextChangedListener(new MyTextWatcher(editText,number_tip));
			number_tip.setHint("还可输入100字");
			viewDialog.setView(wx_logView);
			viewDialog.positive.setOnClickListener(new View.OnClickListener() {//确定
				
				@Override
				public void onClick(View view) {
					String string=editText.getText().toString().trim();
					try{
						// Empty text after trimming shows a toast and leaves the dialog open.
						// Otherwise the id of the referral at position is sent with the text and
						// the type "referral", and the dialog closes.
						if(string!=null&&!"".equals(string)){
							if(position>referralDAO.referrals.size()){
								return;
							}
							String brand_id=String.valueOf(referralDAO.referrals.get(position).getId());
							baoBeiDAO.Addlogfollow(brand_id,string,"referral");
							viewDialog.dismiss();
						}else{
							Util.showToastView(getActivity(), "请填写日志");
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			viewDialog.negative.setOnClickListener(new View.OnClickListener() {//取消
				
				@Override
				public void onClick(View view) {
					viewDialog.dismiss();
				}
			});
			viewDialog.show();
	}
	 
	 /**
	  * Keeps the remaining-character hint up to date and undoes any change that brings emoji into
	  * the text.
	  */
	 class MyTextWatcher implements TextWatcher{
		 private EditText editText;
		 private TextView textView;
		 public MyTextWatcher(EditText editText,TextView textView){
			 this.editText=editText;
			 this.textView=textView;
		 }
		 final int maxLength = 100; // 最大字符数为100
		 private String inputBeforeText;
		@Override
		public void afterTextChanged(Editable s) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			// Saves the text before every change so onTextChanged can put it back.
			inputBeforeText = s.toString();
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The hint counts down from 100 by the current length; for example, 30 characters show
			// "还可输入70字". Restoring the saved text calls this watcher again with text that has no
			// emoji.
			textView.setHint("还可输入"+(100-s.toString().length())+"字");
			//emoji表情点击Delete会被当做两个char，也就是说emoji表情在EditText里显示为一个字符，但是在getText里却显示多个字符。
			if(CommonUtils.containsEmoji(s.toString())){
				   editText.setText(inputBeforeText);
				   //保证光标在最后面
				   editText.setSelection(editText.length());
			}
		}
	 }
}
