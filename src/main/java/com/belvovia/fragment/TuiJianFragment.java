/*
 * Shows a pull-to-refresh list of customer filing records loaded through
 * AbroadLandMyCustomerFilingDAO, with a status picker, a search-type picker and a keyword box that
 * all narrow the same request. Each request goes through getAbroadLandMyCustomerFilingList with
 * the shared fields page, filter, status, status_type and searchTypeValue, so every control first
 * updates those fields and then asks for a page. Results come back asynchronously in
 * OnMessageResponse, which stops the refresh animations, toggles load-more and the empty-state
 * header, and builds or refreshes the adapter. Row buttons open the details screen or confirm a
 * phone call through confirmCall.
 */
package com.belvovia.fragment;

import android.content.Context;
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

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.activity.MyAbroadCustomerDetailsActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.AbroadLandMyCustomerFilingDAO;
import com.belvovia.model.AbroadLandMyCustomerFiling;
import com.belvovia.model.Filter;
import com.belvovia.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiJianFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse
{
	/**
	 * Set true on the first onCreateView so setUserVisibleHint knows the views and DAO exist
	 * before it requests data.
	 */
	private boolean isOnCreateView = false;
	// 标记是否第一次加载
	public boolean isLoadData = false;

	private View rootView;
	private XListView xlistView;
	public View headView;

	private TextView nodata;

	private ImageView noimage;

	/**
	 * One-based page number sent with every request; refresh and every search or filter change
	 * reset it to 1, load-more increments it.
	 */
	private int page = 1;
	public CommonAdapter<AbroadLandMyCustomerFiling> adapter;

	/**
	 * Tracks whether headView is attached so the empty-state header is never added or removed
	 * twice.
	 */
	private boolean headViewAdded = false;

	// 当前的状态
	private int status = -1;
	private AbroadLandMyCustomerFilingDAO abroadLandMyCustomerFilingDAO;
	/**
	 * Stays null until the first non-blank search, so clearing a keyword only re-requests once a
	 * search has been made.
	 */
	private Filter filter;

	private boolean isVisibleToUser;// fragment在可见时 isVisibleToUser 为true

	/**
	 * Parallel to searchTypeValues: the label at index i is sent as the value at the same index,
	 * e.g. "客户电话" at index 2 sends 2 and "推荐单号" at index 0 sends 3.
	 */
	private String[] searchTypes = new String[]{"推荐单号","客户姓名","客户电话","海外楼盘"};
	int select=0;
	private int[] searchTypeValues = new int[]{3,1,2,4};
	private int position=0;
	/**
	 * Starts as 3, matching the default "推荐单号" label and hint set in onCreateView.
	 */
	private int searchTypeValue = searchTypeValues[0];

	private TextView tip_text;
	// 搜索Img
	public ImageView searchImageView;
	// 清除图片
	public ImageView searchClearImageView;
	// 搜索框
	public EditText searchInputEditText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// status_type comes from the fragment arguments; it is sent as a string in every request,
		// hides the fqr row view when it is 1, and is passed on to the details screen.
		status_type = getArguments().getInt("status_type");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		isOnCreateView = true;

		// The whole view tree, DAO and listeners are built only once; later calls reuse the cached
		// rootView, so the list and search state survive view recreation.
		if (null == rootView)
		{
			rootView = inflater.inflate(R.layout.newtuijian, null);
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
			nodata = (TextView) headView.findViewById(R.id.no_data);
			noimage = (ImageView) headView.findViewById(R.id.noimage);
			nodata.setText("暂时没有推荐客户\n人生本来就是从无到有的过程嘛");
			xlistView = (XListView) rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(TuiJianFragment.this, 0);
			// Load-more stays off until a response reports more pages in paginated.isMore.
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(true);
			xlistView.setRefreshTime();
			searchInputEditText = (EditText) rootView.findViewById(R.id.search_input);
			searchClearImageView = (ImageView) rootView.findViewById(R.id.search_clear);
			searchImageView = (ImageView) rootView.findViewById(R.id.search);
			topLeftButton = (FrameLayout) rootView.findViewById(R.id.top_left_button);
			topLeftText = (TextView) rootView.findViewById(R.id.top_left_text);
			tip_linearLayout = (LinearLayout) rootView.findViewById(R.id.tip_linearLayout);
			tip_text = (TextView) rootView.findViewById(R.id.tip_text);
			tip_text.setText("推荐单号");
			searchInputEditText.setHint("请输入推荐单号进行搜索");
			// search() attaches listeners to tip_linearLayout and the search views, so it must run
			// after those findViewById calls.
			search();
			// The DAO is created once and this fragment registers as its listener, which is how
			// OnMessageResponse receives results; initData below needs it to exist.
			if (abroadLandMyCustomerFilingDAO==null){
				abroadLandMyCustomerFilingDAO=new AbroadLandMyCustomerFilingDAO(getActivity());
				abroadLandMyCustomerFilingDAO.addResponseListener(this);
			}

			initData();

			topLeftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final String[] array = {"全部","待审核中","待指派","审核不通过","服务中","已失效","已结束"};
					List<String> list = new ArrayList<>();
					for (int i=0;i<array.length;i++) {
						list.add(array[i]);
					}

					final OptionPicker picker = new OptionPicker(getActivity(), array);
					picker.setAnimationStyle(R.style.AnimationPicker);
					// Converts the stored status back to a picker index, so status -1 preselects
					// "全部" at index 0.
					picker.setSelectedIndex(status+1);
					picker.setTextSize(12);
					picker.setTitleText("状态选择");
					picker.setTopLineColor(Color.parseColor("#dcdcdc"));
					picker.setCancelTextColor(getResources().getColor(R.color.blue1));
					picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
					picker.setLineColor(getResources().getColor(R.color.select_line_color));
					picker.setTextColor(Color.parseColor("#fd8238"),Color.LTGRAY);
					picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener()
					{
						@Override
						public void onOptionPicked(int index, String item)
						{
							// Picking index 3 "审核不通过" stores status 2; onRefresh then resets page
							// to 1 and requests with the new status.
							status = index-1;
							topLeftText.setText(array[status+1]);
							TuiJianFragment.this.onRefresh(0);

						}
					});

					picker.show();
				}
			});

		}

		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，
		// 要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}

		return rootView;
	}

	private LinearLayout tip_linearLayout;
    public  FrameLayout topLeftButton;
	public TextView topLeftText;
	public int status_type;

    public FrameLayout top_left_button;
    public TextView top_left_text;

	/**
	 * Wires the search-type picker, the keyword box, its IME search action, the clear icon and the
	 * search icon; each path ends in a page-1 request built from the current shared fields.
	 */
	private void search() {
		tip_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				OptionPicker picker = new OptionPicker(getActivity(), searchTypes);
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
					public void onOptionPicked(int i, String s) {
						select=i;
						tip_text.setText(searchTypes[i]);
						searchInputEditText.setHint("请输入"+searchTypes[i] +"进行搜索");
						// The new type applies to the current filter immediately, so the list
						// reloads from page 1 without retyping the keyword.
						searchTypeValue = searchTypeValues[select];
						page = 1;
						abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter,status,""+status_type,searchTypeValue);
					}
				});
				picker.show();

			}
		});
		// 搜索输入框
		searchInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only clears the stored keyword when the box is emptied; no request is sent here,
				// so the list updates on the next search, refresh or page load.
				if (searchInputEditText.getText().toString().equals("") && filter != null) {
					filter.keywords="";
				}
			}
		});

		searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isHandle = false;
				switch (actionId) {
					// Only the keyboard search action is handled; any other action returns false
					// so the system keeps its default behaviour.
					case EditorInfo.IME_ACTION_SEARCH:
						try {
							InputMethodManager imm = (InputMethodManager) v.getContext()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										v.getApplicationWindowToken(), 0);
							}

							String keywords = searchInputEditText.getText()
									.toString();
							// Blank or whitespace-only input empties the box and reloads without a
							// keyword, but only if a filter already exists; with no earlier search
							// nothing is requested.
							if (keywords.trim().length() < 1) {
								searchInputEditText.setText("");
								if (filter != null) {
									filter.keywords="";
									page = 1;
									abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter,status,""+status_type,searchTypeValue);

								}
							} else {
								// A fresh Filter carries only the trimmed keyword, e.g. "  Li " is
								// sent as "Li".
								filter=new Filter();
								filter.keywords=keywords.trim();
								page = 1;
								abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter,status,""+status_type,searchTypeValue);
							}
							// Reached only when no exception was thrown, so a failure returns
							// false and leaves the action unhandled.
							isHandle = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
				return isHandle;
			}
		});

		// 删除关键字
		searchClearImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();
				if (keywords != null && keywords.length() > 0) {
					searchInputEditText.setText("");
				}
				// Reloads only when a filter exists; before any search the list already has no
				// keyword, so nothing is requested.
				if (filter != null) {
					filter.keywords="";
					page = 1;
					abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter,status,""+status_type,searchTypeValue);
				}

			}
		});

		// 搜索按钮
		searchImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();
				// Same rules as the keyboard search action, without hiding the keyboard.
				if (keywords.trim().length() < 1) {
					searchInputEditText.setText("");
					if (filter != null) {
						filter.keywords="";
						page = 1;
						abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter,status,""+status_type,searchTypeValue);
					}
				} else {
					filter=new Filter();
					filter.keywords=keywords.trim();
					page = 1;
					abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter,status,""+status_type,searchTypeValue);
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		// Loads at most once per fragment through isLoadData, and only once the views and DAO from
		// onCreateView exist, since setUserVisibleHint can arrive before onCreateView.
		if (isVisibleToUser && isOnCreateView)// fragment可见，并且具备onCreateView的条件
		{
			if (!isLoadData)
			{
				// 请求网络数据
				initData();
				isLoadData = true;
			}

		}
	}

	private void initData()
	{
		abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page,filter,status,""+status_type,searchTypeValue);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// The DAO may report other endpoints to this listener; only the filing-list response
		// updates this screen.
		if (url.endsWith("/rs/abroad_customer_filing/myAbroadCustomerFiling"))
		{
			xlistView.setRefreshTime();
			// Both animations are stopped whichever gesture triggered the request, since refresh
			// and load-more share this one response.
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// isMore of 0 means no further pages, so pull-to-load is turned off; any other value
			// turns it on.
			if (abroadLandMyCustomerFilingDAO.paginated.isMore == 0)
			{
				xlistView.setPullLoadEnable(false);
			}
			else
			{
				xlistView.setPullLoadEnable(true);
			}

			// An empty result shows the "no recommended customers" header inside the list instead
			// of a separate empty view.
			if (abroadLandMyCustomerFilingDAO.abroadLandMyCustomerFilings.size() == 0)
			{
				if (!headViewAdded)
				{
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}

			}
			else
			{
				if (headViewAdded)
				{
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}

			// The adapter is created on the first response over the DAO's record list; later
			// responses only notify it of changes.
			if (null == adapter)
			{
				adapter = new CommonAdapter<AbroadLandMyCustomerFiling>(getActivity(), abroadLandMyCustomerFilingDAO.abroadLandMyCustomerFilings, R.layout.abroad_land_my_list_item)
				{
					@Override
					public void convert(ViewHolder holder, final AbroadLandMyCustomerFiling item)
					{
						// The fqr view is hidden for status_type 1 and shown otherwise; both
						// branches are set because row views are recycled.
						if (status_type==1){
							holder.setVisibility(R.id.fqr,View.GONE);
						}else {
							holder.setVisibility(R.id.fqr,View.VISIBLE);
						}

						holder.setText(R.id.sn, item.getSn());
						holder.setText(R.id.create_time, item.getCreateTime());

						holder.setText(R.id.customer_name, item.getName());
						holder.setText(R.id.mobile, item.getMobile());
						// A missing, empty or literal "null" product name shows "暂无" instead.
						if(item.getProductName()!=null&&!"".equals(item.getProductName())&&!"null".equals(item.getProductName())){
							holder.setText(R.id.area, item.getProductName());
						}else{
							holder.setText(R.id.area, "暂无");
						}
						holder.setText(R.id.menber, item.getInitiatorName());
						holder.setText(R.id.menberphone, item.getInitiatorMobile());

						// 判断发起人电话是否为空
						if (item.getInitiatorMobile().equals(""))
						{
							holder.setVisibility(R.id.menberphone, View.GONE);
						}
						else
						{
							holder.setVisibility(R.id.menberphone, View.VISIBLE);
						}

						// 判断客户电话是否为空
						if (item.getMobile().equals(""))
						{
							holder.setVisibility(R.id.mobile, View.GONE);
						}
						else
						{
							holder.setVisibility(R.id.mobile, View.VISIBLE);
						}

						holder.setText(R.id.area1, item.getAreaName());
						holder.setText(R.id.remarks, item.getRemarks());
						holder.setText(R.id.status, item.getStatus());

						LinearLayout abroadLandMyLayout = holder.getView(R.id.my_abroad_item_layout);
						// 报备的单号、id和状态
						final String sn = item.getSn();
						final long id = item.getId();
						final String status2 = item.getStatus();
						// 点击进入报备详情
						abroadLandMyLayout.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(getActivity(), MyAbroadCustomerDetailsActivity.class);
								intent.putExtra("sn", sn);
								intent.putExtra("id", id);
								intent.putExtra("status2", status2);
								intent.putExtra("status_type", status_type);
								// FLAG_ACTIVITY_NEW_TASK is added to the intent along with the
								// four extras.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});

						// 拨打发起人电话
						holder.setOnClickListener(R.id.menber_phonecall, new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// An empty initiator number makes the call button do nothing
								// rather than open the dialog.
								if (!TextUtil.isEmpty(item.getInitiatorMobile()))
								{
									confirmCall(item.getInitiatorMobile(), "是否拨打发起人电话？");
								}
							}
						});
						// 拨打客户电话
						holder.setOnClickListener(R.id.phonecall, new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if (!TextUtil.isEmpty(item.getMobile()))
								{
									confirmCall(item.getMobile(), "是否拨打客户电话？");
								}

							}
						});

					}
				};
				xlistView.setAdapter(adapter);
			}
			else
			{
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh(int id)
	{
		// Restarts from the first page with the current filter, status and search type.
		page = 1;
		abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter,status,""+status_type,searchTypeValue);
	}

	@Override
	public void onLoadMore(int id)
	{
		// Requests the next page with the same filters; the DAO's paginated.isMore in the response
		// decides whether load-more stays enabled.
		page++;
		abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter,status,""+status_type,searchTypeValue);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * 展示拨号确认对话框
	 *
	 * @param phone
	 * @param content
	 */
	public void confirmCall(final String phone, String content)
	{
		// 自定义Dialog的样式
		final MyDialog dialog = new MyDialog(getActivity(), "提示", content);
		dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				IntentUtil.callPhoneNumber(phone);
				dialog.dismiss();
			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
