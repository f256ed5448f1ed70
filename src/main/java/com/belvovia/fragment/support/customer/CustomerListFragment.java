/*
 * Shows customers grouped and indexed by the first pinyin letter of each name, with a keyword
 * filter and add and delete actions. lazyLoad asks customerListDao for the list. OnMessageResponse
 * receives the reply, and setCustomerAdapter rebuilds customerList on a worker thread (sort keys,
 * sort, group-end flags) before handler attaches the adapter. addCustomer and removeCustomer
 * repeat that rebuild synchronously, write the DAO cache and refresh the adapter. filterData
 * pushes a narrowed, sorted list to the adapter. The static instance lets other fragments reach
 * this one.
 */
package com.belvovia.fragment.support.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.activity.CustomerFromPhoneListActivity;
import com.belvovia.activity.CustomerNewActivity;
import com.belvovia.activity.CustomerViewActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.CustomerAdapter;
import com.belvovia.dao.CustomerListDAO;
import com.belvovia.fragment.SelectCustomerAddFragment;
import com.belvovia.fragment.support.LazyBaseFragment;
import com.belvovia.model.Customer;
import com.belvovia.utils.PermissionsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerListFragment extends LazyBaseFragment {

	private ListView sortListView;
	private SideBar sideBar;
	private Button btnAdd;
	private FrameLayout listEmpty;
	/**
	 * Cached by getInstance; other fragments call addCustomer and customerListDao through it.
	 */
	private static CustomerListFragment instance;
	private TextView dialog;
	/**
	 * Click handlers read rows from the adapter, so positions match the filtered rows shown rather
	 * than customerList.
	 */
	public  CustomerAdapter adapter;
	private TextView allcount;
	private ClearEditText mClearEditText;
	private PinyinComparator pinyinComparator;
	public EditText searchInputEditText;
	public ImageView searchClearImageView;
	public ImageView searchImageView;
	MyProgressDialog myProgressDialog;
	/**
	 * The DAO's customers that have names, each with a sort key, sorted; filterData filters from
	 * this list.
	 */
	public List<Customer> customerList;

	public CustomerListDAO customerListDao;

	public static CustomerListFragment getInstance() {
		if (instance == null) {
			instance = new CustomerListFragment();
		}
		return instance;
	}

	/**
	 * 设置搜索类型
	 */
	private String type = "";

	private Resources resource;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.customer_list, null);
		initViews(view);

		resource = getResources();
		pinyinComparator = new PinyinComparator();

		if(customerListDao==null){
			customerListDao = new CustomerListDAO(getActivity());
		}
		customerListDao.addResponseListener(this);
		// Marks the view ready so the base class's next visible hint or resume calls lazyLoad
		// once.
		isPrepared=true;

		return view;
	}

	@Override
	protected void lazyLoad() {
		// The reply arrives in OnMessageResponse under the /rs/customer/list url.
		customerListDao.findList(0);
	}

	private void initViews(View view) {
		allcount = (TextView) view.findViewById(R.id.allcount);
		sideBar = (SideBar) view.findViewById(R.id.sidebar);
		dialog = (TextView) view.findViewById(R.id.customer_dialog);
		sideBar.setTextView(dialog);
		listEmpty = (FrameLayout) view.findViewById(R.id.noCustomer);
		btnAdd = (Button)listEmpty.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickCustomerAddFromCustomer(v);
			}
		});

		// 设置右侧触摸监听
		sideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if (adapter == null) {
							return;
						}
						// getPositionForSection takes the first character of the touched letter;
						// -1 means no row has that section, so the list stays where it is.
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							sortListView.setSelection(position);
						}

					}
				});

		sortListView = (ListView) view.findViewById(R.id.customer_list);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Reads from the adapter, not customerList, so the position matches the filtered
				// and sorted rows on screen.
				String customerId = ((Customer)adapter.getItem(position)).id;
				Intent intent = new Intent(getActivity(), CustomerViewActivity.class);
				intent.putExtra("customer_id", customerId);
				startActivity(intent);
			}
		});


		customerOnLongClick();

		searchInputEditText = (EditText) view.findViewById(R.id.search_input);
		searchClearImageView = (ImageView) view.findViewById(R.id.search_clear);
		searchImageView= (ImageView) view.findViewById(R.id.search);
		searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Only the keyboard search action is handled; other actions return false so the
				// editor's default handling runs.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					try{
						// 强制收缩键盘
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if(imm.isActive()){
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						String key = searchInputEditText.getText().toString();
						// Blank input clears the box and shows the full list without touching
						// type; only a non-blank keyword is stored in type for handler to reapply
						// after search().
						if(key.trim().length() < 1){
							searchInputEditText.setText("");
							filterData("");
						}else{
							filterData(key);
							type=key;
						}


					}catch(Exception e){
						// Any failure here reports the action as unhandled.
						e.printStackTrace();
						return false;
					}
					return true ;
				}
				return false ;
			}

		});
		searchClearImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchContent = searchInputEditText.getText().toString();
				// The clear button empties the box if needed and always restores the full list.
				if (null != searchContent && searchContent.length() > 0) {
					searchInputEditText.setText("");
				}
				if (null != searchContent) {
					filterData("");
				}
			}
		});
		searchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = searchInputEditText.getText().toString();
				// Filters like the keyboard action but does not store the keyword in type.
				if(key.trim().length() < 1){
					searchInputEditText.setText("");
					filterData("");
				}else{
					filterData(key);
				}
			}
		});
	}

	private void customerOnLongClick() {
		sortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {

				// 与点击一致，取当前显示（可能已过滤）列表中的客户
				selectedCustomer = (Customer) adapter.getItem(i);
				// The dialog title is the customer's name; the items come from the customerAction
				// array, and only the entry whose text is 删除 leads to a confirmation.
				new AlertDialog.Builder(getActivity())
						.setTitle(selectedCustomer.user_name)
						.setItems(R.array.customerAction,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										String[] operateItems = getResources().getStringArray(R.array.customerAction);
										// which is an index into the same string array, so the
										// item text is looked up again to pick the action.
										String operateItem = operateItems[which];


										if (operateItem.equals("删除")) {
											final MyDialog confirmDialog = new MyDialog(getActivity(),
													resource.getString(R.string.customer_delete_title),
													resource.getString(R.string.customer_delete_sure));
											confirmDialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));

											confirmDialog.positive.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													// Sends the delete request; the local list changes
													// only when the /rs/customer/delete reply reaches
													// OnMessageResponse, which removes selectedCustomer.
													customerListDao.deleteCustomerById(selectedCustomer.id);
													Toast.makeText(getActivity(), "删除成功！", Toast.LENGTH_LONG).show();
													confirmDialog.dismiss();
												}
											});
											confirmDialog.negative.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													confirmDialog.dismiss();
												}
											});
											confirmDialog.show();
										}
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int i) {

							}
						}
						).show();
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}


	/**
	 * Skips customers with empty names and gives each kept one a sort key: the upper-cased first
	 * letter of its pinyin, or # when that is not A–Z. Example: pinyin starting with z gives key
	 * Z, and a leading digit gives #. The Customer objects are changed in place; only the returned
	 * list is new.
	 */
	private List<Customer> filledData(List<Customer> customers) {
		List<Customer> mSortList = new ArrayList<Customer>();

		for (Customer customer : customers) {
			if (TextUtils.isEmpty(customer.user_name)) {
				continue;
			}
			// 汉字转换成拼音
			String pinyin = Hanyu.getInstance().getStringPinYin(
					customer.user_name);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				customer.setSortKey(sortString.toUpperCase());
			} else {
				customer.setSortKey("#");
			}

			mSortList.add(customer);
		}
		return mSortList;

	}

	/**
	 * A customer matches if the keyword is a substring of the name, or a prefix of its full pinyin
	 * or of its initials, using case-sensitive String checks. Example: keyword zh matches any name
	 * whose pinyin starts with zh. The result is sorted and handed to the adapter.
	 */
	private void filterData(String filterStr) {
		List<Customer> filterDateList = new ArrayList<Customer>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty keyword shows everything; this aliases customerList, so the sort below
			// reorders customerList itself, and a null list counts as 0.
			filterDateList = customerList;
			allcount.setText("共找到" + (filterDateList == null ? 0 : filterDateList.size()) + "条数据");
		} else {
			filterDateList.clear();
			if (customerList != null) {
				for (Customer customer : customerList) {
					String name = customer.user_name;
					if (TextUtils.isEmpty(name)) {
						continue;
					}

					if (name.indexOf(filterStr.toString()) != -1
							|| Hanyu
							.getInstance()
							.getStringPinYin(name)
							.startsWith(filterStr.toString())
							|| Hanyu
							.getInstance()
							.getFirstLeter(name)
							.startsWith(filterStr.toString())) {
						filterDateList.add(customer);
					}
				}
			}
			allcount.setText("共找到" + filterDateList.size() + "条数据");
		}

		// 根据a-z进行排序
		if (pinyinComparator == null) {
			pinyinComparator = new PinyinComparator();
		}
		// Covers an empty keyword before any list has loaded.
		if (filterDateList == null) {
			filterDateList = new ArrayList<Customer>();
		}
		Collections.sort(filterDateList, pinyinComparator);
		getAdapter().updateListView(filterDateList);

	}

	/**
	 * Built on first use over whatever customerList holds then; later data arrives through
	 * updateListView.
	 */
	private CustomerAdapter getAdapter() {
		if (adapter == null) {
			adapter = new CustomerAdapter(getActivity(), customerList);
		}
		return adapter;
	}

	/**
	 * Set by the long press and read when the confirmation is accepted and when the delete reply
	 * arrives; a later long press replaces it.
	 */
	private Customer selectedCustomer;

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are told apart by url suffix; the sidebar index is enabled only when the DAO
		// returned at least one customer.
		if (url.endsWith("/rs/customer/list")) {
			if (customerListDao.customerList.size()>0) {
				sideBar.setEnabled(true);
			} else {
				sideBar.setEnabled(false);
			}
			setCustomerAdapter();
		}else if(url.endsWith("/rs/customer/delete")){
			removeCustomer(selectedCustomer);
		}
	}

	/**
	 * Appends to the DAO's list, then rebuilds customerList like a list load but synchronously,
	 * saves the DAO cache and refreshes the adapter and empty view. The adapter gets the full
	 * list, so an active keyword filter is not reapplied.
	 */
	public void addCustomer(Customer customer) {

		customerListDao.customerList.add(customer);
		customerList = filledData(customerListDao.customerList);

		Collections.sort(customerList, pinyinComparator);

		// 给groupEnd赋值 用于绘制下边线
		Customer preCustomer = null;
		// Marks the last customer of each run of equal sort keys so its row draws a bottom line.
		// Example: keys A, A, B set groupEnd on the second A and on B. The last row is always
		// marked.
		for (Customer c : customerList) {
			if (preCustomer != null) {
				if (!c.getSortKey().equals(preCustomer.getSortKey())) {
					preCustomer.groupEnd = true;
				}
			}
			preCustomer = c;
		}

		if (preCustomer != null) {
			if (!preCustomer.groupEnd)
				preCustomer.groupEnd = true;
		}
		// 要保存缓存数据
		customerListDao.writeCacheData();

		getAdapter().updateListView(customerList);

		setListView();
	}

	public void findList() {
		lazyLoad();
	}

	/**
	 * Mirrors addCustomer but removes the object from the DAO's list; List.remove matches by
	 * equals, and when nothing matches the list is rebuilt unchanged.
	 */
	public void removeCustomer(Customer customer) {

		customerListDao.customerList.remove(customer);
		customerList = filledData(customerListDao.customerList);

		Collections.sort(customerList, pinyinComparator);

		// 给groupEnd赋值 用于绘制下边线
		Customer preCustomer = null;
		for (Customer c : customerList) {
			if (preCustomer != null) {
				if (!c.getSortKey().equals(preCustomer.getSortKey())) {
					preCustomer.groupEnd = true;
				}
			}
			preCustomer = c;
		}
		if (preCustomer != null) {
			if (!preCustomer.groupEnd)
				preCustomer.groupEnd = true;
		}
		// 要保存缓存数据
		customerListDao.writeCacheData();

		getAdapter().updateListView(customerList);

		setListView();
	}


	/**
	 * Receives what=1 from setCustomerAdapter's worker once customerList is built, then attaches
	 * the adapter, updates the count and dismisses the progress dialog opened before the worker
	 * started.
	 */
	Handler handler = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				getAdapter().updateListView(customerList);
				sortListView.setAdapter(getAdapter());
				setListView();

				/*由search()触发时按关键字重新过滤*/
				if(type1==1){
					// type1 is set by search(), so from then on each list load reapplies the last
					// keyword stored in type.
					filterData(type);
				}
				myProgressDialog.dismiss();
			}
		}
	};

	/**
	 * With customers present, it shows a progress dialog and builds customerList on a new thread.
	 * With none, only the count and empty panel update, and customerList and the adapter keep
	 * their old contents.
	 */
	private void setCustomerAdapter() {
		if (customerListDao.customerList.size() > 0) {
			myProgressDialog = new MyProgressDialog(getActivity(),"请稍等");
			myProgressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					//通过汉字转换为拼音的类来实现
					customerList = filledData(customerListDao.customerList);

					// 根据a-z进行排序源数据
					Collections.sort(customerList, pinyinComparator);

					// 给groupEnd赋值 用于绘制下边线
					Customer preCustomer = null;
					for (Customer c : customerList) {
						if (preCustomer != null) {
							if (!c.getSortKey().equals(preCustomer.getSortKey())) {
								preCustomer.groupEnd = true;
							}
						}
						preCustomer = c;
					}
					if (preCustomer != null) {
						if (!preCustomer.groupEnd)
							preCustomer.groupEnd = true;
					}
					// Hands control back to handler, which does all view work for this load.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();

		} else {
			setListView();
		}
	}

	/**
	 * The count and visibility follow the DAO's full list size, not the filtered rows; 0 shows the
	 * empty panel with its add button.
	 */
	public void setListView() {
		if (customerListDao != null) {
			allcount.setText("共找到" + customerListDao.customerList.size() + "条数据");
			if (customerListDao.customerList.size()==0)
			{
				listEmpty.setVisibility(View.VISIBLE);
				sortListView.setVisibility(View.GONE);
			}
			else
			{
				sortListView.setVisibility(View.VISIBLE);
				listEmpty.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops DAO replies from reaching this fragment; with the field null, the next
		// onCreateView or search() builds a new DAO.
		if (customerListDao != null) {
			customerListDao.removeResponseListener(this);
			customerListDao = null;
		}
	}


	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Clears the support Fragment's private mChildFragmentManager field by reflection; if
			// the field is absent or not writable, the exception is rethrown as RuntimeException.
			java.lang.reflect.Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	protected BelvoviaMainActivity getMainActivity() {
		return (BelvoviaMainActivity) getActivity();
	}

	/**
	 * Opens a chooser. The phone-contacts choice goes through PermissionsUtils with the contacts
	 * permission and opens the import screen in its callback; any other choice opens the
	 * new-customer screen.
	 */
	public void onClickCustomerAddFromCustomer(View v) {
		SelectCustomerAddFragment selectCustomerAddFragment = SelectCustomerAddFragment.newInstance();
		selectCustomerAddFragment.setListener(new SelectCustomerAddFragment.OnSelectChangeListener() {
			@Override
			public void OnSelect(int id) {
				if (id == R.id.addFromPhone) {
					PermissionsUtils.request(getActivity(), "该功能需要通讯录权限来读取联系人", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(), CustomerFromPhoneListActivity.class);
							startActivity(intent);
						}
					}, PermissionsUtils.readContacts);
					return;
				}
				Intent intent = new Intent(getActivity(), CustomerNewActivity.class);
				startActivity(intent);
			}
		});
		selectCustomerAddFragment.show(getFragmentManager(), "addCustomer");
	}

	/**
	 * Zero until search() sets it to 1; handler checks it to decide whether to re-filter by type
	 * after a reload.
	 */
	private long type1;

	/**
	 * Reloads the list for another caller: it ensures a DAO and listener, clears the search box
	 * and marks the load so handler reapplies type. Unlike lazyLoad, it calls findList with 1.
	 */
	public void search() {
		if(customerListDao==null){
			customerListDao = new CustomerListDAO(getActivity());
		}
		customerListDao.addResponseListener(this);
		type1=1;
		searchInputEditText.setText("");
		customerListDao.findList(1);
	}
}
