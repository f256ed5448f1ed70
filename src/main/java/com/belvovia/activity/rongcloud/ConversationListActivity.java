/*
 * Hosts two fragments declared in the layout, a conversation list and a friend list, switched by
 * two title tabs, plus a top-right popup menu for creating a group chat or adding a friend.
 * onCreate prepares the tab underline drawable and reads the login type from the "logininfor"
 * preference once, then initView wires the title bar, tabs and overlay. The stored type, together
 * with the user's isDynatown and distribution flags, decides whether the popup offers group
 * creation. The BusinessResponse and pull-to-refresh callbacks have empty bodies.
 */
package com.belvovia.activity.rongcloud;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationListActivity extends BaseActivity implements IXListViewListener,BusinessResponse{
	public XListView listView;
	private TextView toptext;
	private ImageView back;
	public EditText searchInputEditText;
	public String name;
	/**
	 * Selected tab, 1 or 2; tab clicks call initTitle only when the choice changes.
	 */
	public int current=1;
	private ImageView rightimg;
	private FragmentManager fragmentManager; 
	private Fragment fragment1;
	private Fragment fragment2;
	public View headView;
	public boolean headViewAdded;
	public static List<Activity> activities=new ArrayList<Activity>();
	private TextView title1;
	private TextView title2;
	/**
	 * Underline marker drawn under the selected tab's text.
	 */
	public Drawable buttomDrawable;
	private LinearLayout show;
	private int logininfor;
	private LinearLayout linearLayoutRight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversationlist);
		buttomDrawable = getResources().getDrawable(R.drawable.myfriend_checked);
		// Bounds are set here because setCompoundDrawables draws the drawable with the bounds it
		// already has.
		buttomDrawable.setBounds(0, 0, buttomDrawable.getMinimumWidth(), buttomDrawable.getMinimumHeight());
		fragmentManager = getSupportFragmentManager();  
		SharedPreferences share = ConversationListActivity.this.getSharedPreferences("logininfor", ConversationListActivity.this.MODE_PRIVATE);
		// Read once; a missing key yields 0, and later changes to the preference are not seen by
		// this screen.
		logininfor=share.getInt("logininfor", 0);
		initView();
	}
	
	private void initView() {
		back=(ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toptext=(TextView) findViewById(R.id.top_view_text);
		toptext.setText("微聊");
		rightimg = (ImageView) findViewById(R.id.top_view_dmap);
		rightimg.setImageResource(R.drawable.friend_more);
		rightimg.setVisibility(View.VISIBLE);
		rightimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindown(v);
			}

		});
		// Overlay hidden when tapped, when a popup entry is chosen, when the popup closes and
		// right after the popup is shown.
		show=(LinearLayout) findViewById(R.id.show);
		show.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				show.setVisibility(View.GONE);
			}
		});
		// Both fragments come from the layout by id; initTitle hides one and shows the other.
		fragment1=fragmentManager.findFragmentById(R.id.conversationlist);
		fragment2=fragmentManager.findFragmentById(R.id.myfriendfragment);
		listView=(XListView) findViewById(R.id.list_view);
		headView = getLayoutInflater().inflate(R.layout.listivew_nodata_header, null);
		title1=(TextView) findViewById(R.id.title1);
		title1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (current!=1) {
					current=1;
					initTitle(current);
				}
			}
		});
		title2=(TextView) findViewById(R.id.title2);
		title2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (current!=2) {
					current=2;
					initTitle(current);
				}
			}
		});
	}
	
	/**
	 * For 1, underlines and colors title1 and shows fragment1; for 2, the reverse; any other value
	 * changes nothing. Each call commits a new transaction.
	 */
	public void initTitle(int wid){
		if(wid==1){
			title1.setCompoundDrawables(null, null, null, buttomDrawable);
			title2.setCompoundDrawables(null, null, null, null);
			title1.setTextColor(Color.parseColor("#17b6cc"));
			title2.setTextColor(Color.parseColor("#555555"));
			FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
			fragmentTransaction.hide(fragment2).show(fragment1).commit();
		}else if(wid==2){
			title1.setCompoundDrawables(null, null, null, null);
			title2.setCompoundDrawables(null, null, null, buttomDrawable);
			title1.setTextColor(Color.parseColor("#555555"));
			title2.setTextColor(Color.parseColor("#17b6cc"));
			FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();
			fragmentTransaction.hide(fragment1).show(fragment2).commit();
		}
	}
	
	/**
	 * Builds a new popup on every tap, anchored below the tapped view.
	 */
	private void showPopupWindown(View v) {
		View customView = getLayoutInflater().inflate(R.layout.myfriend_popup_window, null, false);
		final PopupWindow popupWindow = new PopupWindow(customView,  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Focusable is set so the popup's content can receive key events, which the back-key
		// listener below depends on.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		TextView view=(TextView) customView.findViewById(R.id.tvInland);
		TextView fview=(TextView) customView.findViewById(R.id.tvForeign);
		// The create-group entry and the full background appear only when the type is not 1 and
		// the user has none of the three flags; otherwise the entry is hidden and the shorter
		// background used.
		if (logininfor==1) {
			customView.findViewById(R.id.linear_s).setBackgroundResource(R.drawable.myfriend_xiala_1);
			view.setVisibility(View.GONE);
		}else if (!ManagerUserDAO.user.isDynatown&&!ManagerUserDAO.user.isDistributionBrand&&!ManagerUserDAO.user.isDistributionUser){
			customView.findViewById(R.id.linear_s).setBackgroundResource(R.drawable.myfriend_xiala);
			view.setVisibility(View.VISIBLE);
		}else {
			customView.findViewById(R.id.linear_s).setBackgroundResource(R.drawable.myfriend_xiala_1);
			view.setVisibility(View.GONE);
		}
		// 创建群聊
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent=new Intent(ConversationListActivity.this,ConversatGroupUpdateActivity.class);
				// Opens group creation with request code 1000.
				startActivityForResult(intent, 1000);
				show.setVisibility(View.GONE);
			}
		});
		fview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				Intent intent=new Intent(ConversationListActivity.this,ConversationAddFriendActivity.class);
				startActivity(intent);
				show.setVisibility(View.GONE);
			}
		});
		
		// Any dismissal, including outside taps or code calls, also hides the overlay.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				show.setVisibility(View.GONE);
			}
		});
		//设置菜单可响应back键
		customView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Back closes the popup and overlay, but false is returned so the key event is not
				// consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK){
					if (popupWindow != null) {
						popupWindow.dismiss();
						show.setVisibility(View.GONE);
					} 
				}
				return false;
			}
		});
		popupWindow.showAsDropDown(v);
		show.setVisibility(View.GONE);
	}
	/**
	 * Required by BusinessResponse; this screen handles no responses.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
	
	/**
	 * Both pull-to-refresh callbacks are empty, so refresh and load-more gestures do nothing here.
	 */
	@Override
	public void onRefresh(int id) {
		
	}
	
	@Override
	public void onLoadMore(int id) {
		
	}

}
