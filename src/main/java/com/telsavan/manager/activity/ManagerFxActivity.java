/*
 * Shows a searchable, paged list of distribution managers and opens related screens for each one.
 * onCreate builds the DAO, registers this activity as its response listener and asks for page 1
 * before the views exist, so findview's closing setdata call renders whatever the DAO holds at
 * that point. Search, pull-to-refresh and load-more all go back through getManagerDistributionList
 * with the shared page and keyword fields. Every reply arrives in OnMessageResponse, which stops
 * the list's refresh indicators and calls setdata to redraw from the DAO's lists.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.dao.ManagerDistributionDao;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerDistribution;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.fragment.BelvoviaTabsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerFxActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	private XListView xListView;
	private EditText editKeyword;
	private TextView total;
	/**
	 * One-based page number; onRefresh resets it to 1 and onLoadMore increments it before each
	 * request.
	 */
	private int page = 1;
	/**
	 * Search text sent with every request; it stays null until the user searches or clears the
	 * field.
	 */
	private String keyword;
	private View headview;
	/**
	 * Whether headview is currently attached to the list, so the empty-list header is added or
	 * removed only once per change.
	 */
	private boolean have;
	private ManagerDistributionDao distributionDao;
	private CommonAdapter adapter;
	private ImageView back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_activity_distribution);
		distributionDao = new ManagerDistributionDao(this);
		distributionDao.addResponseListener(this);
		distributionDao.getManagerDistributionList(page, keyword);
		findview();
	}

	/**
	 * Binds the views, wires search and paging, then calls setdata so the list is drawn from the
	 * DAO's current contents.
	 */
	private void findview() {
		headview = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		editKeyword = (EditText) findViewById(R.id.editKeyword);
		editKeyword.setHint("输入姓名或电话号码");
		total = (TextView) findViewById(R.id.total);
		title = (TextView) findViewById(R.id.tvTitle);
		title.setText("分销经理");
		back = (ImageView) findViewById(R.id.imgBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xListView = (XListView) findViewById(R.id.listDistribution);
		xListView.setRefreshTime();
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this, 0);
		passemoji(editKeyword, 10);
		editKeyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only clearing the field triggers a request here; typing text does nothing until
				// the search key is pressed. Clearing sets keyword to the empty string, not null.
				if ("".equals(editKeyword.getText().toString())) {
					keyword = editKeyword.getText().toString();
					onRefresh(0);
				}
			}

		});
		editKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyword = editKeyword.getText().toString();
					onRefresh(0);
				}
				// Returns true for every editor action, so the action is consumed even when it is
				// not a search.
				return true;
			}

		});
		setdata();
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		distributionDao.getManagerDistributionList(page, keyword);
	}

	@Override
	public void onLoadMore(int id) {
		page = page + 1;
		distributionDao.getManagerDistributionList(page, keyword);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		setdata();
	}

	/**
	 * Redraws the total, the empty-list header, the load-more switch and the adapter from the
	 * DAO's paginated and managerDistributions fields.
	 */
	private void setdata() {
		xListView.setRefreshTime();
		if (distributionDao.paginated != null) {
			total.setText("共计" + distributionDao.paginated.totalRow + "分销经理");
		}
		// The header follows the list size: with an empty result it is added and have becomes
		// true; a later result with, say, 5 items removes it and resets have to false.
		if (distributionDao.managerDistributions.size() > 0) {
			if (have) {
				xListView.removeHeaderView(headview);
				have = false;
			}
		} else {
			if (!have) {
				xListView.addHeaderView(headview);
				have = true;
			}
		}
		if (distributionDao.paginated != null) {
			// An isMore of 0 turns load-more off; any other value turns it on.
			if (distributionDao.paginated.isMore == 0) {
				xListView.setPullLoadEnable(false);
			} else {
				xListView.setPullLoadEnable(true);
			}

		}
		// The adapter is built once over the DAO's managerDistributions list and afterwards only
		// notified, so it shows new data only if the DAO updates that same list object.
		if (adapter == null) {
			adapter = new CommonAdapter<ManagerDistribution>(ManagerFxActivity.this,
					distributionDao.managerDistributions,
					R.layout.managerfxactivity_item) {
				@Override
				public void convert(ViewHolder helper, final ManagerDistribution item) {
					helper.setText(R.id.tvName, item.adminName); // 名称
					helper.setText(R.id.phone, item.mobile); // 电话
					// 进入
					helper.setOnClickListener(R.id.comehere,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											ManagerFxActivity.this,
											ManagerDistributionActivity.class);
									intent.putExtra("adminId",item.adminId);
									startActivity(intent);
								}
							});
					// 业务统计
					helper.setOnClickListener(R.id.yewu,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent =new Intent(ManagerFxActivity.this,ManagerDistributionDetailActivity.class);
							intent.putExtra("name","");
							// The static tab flag is set on every click, but the detail screen
							// opens only when ManagerUserDAO.user is not null.
							BelvoviaTabsFragment.singSelect=true;
							if (ManagerUserDAO.user != null) {
								intent.putExtra("id",item.adminId);
								startActivity(intent);
							}
						}
					}); 
					//服务机构
					helper.setOnClickListener(R.id.jigou,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											ManagerFxActivity.this,
											ManagerDistributionServeOrganizeListActivity.class);
									// This screen receives the manager's adminId under the key
									// "userId", whereas the other two screens use "adminId" and
									// "id".
									intent.putExtra("userId",item.adminId);
									startActivity(intent);
								}
							});
				}

			};
			xListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

}
