/*
 * Searches users by mobile number and lets the current user send friend requests to the results.
 * The list adapter reads ConversationMyListDao's searchMyFriendBeanList directly, so a search
 * reply only needs notifyDataSetChanged to show up. A search starts from the keyboard's search
 * action with page reset to 1. Pull-to-load is turned on only when the DAO's paginated.isMore
 * reports more pages, and onLoadMore then asks for the next page. Tapping a row's add button calls
 * addFriend and remembers that button, so the addFriends reply can relabel it.
 */
package com.belvovia.activity.rongcloud;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ConversationMyListDao;
import com.belvovia.model.MyFriendBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Descroption: 搜索添加好友的Activity
 */
public class ConversationAddFriendActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

    private ImageView top_right;
    private TextView top_title;

    public CommonAdapter commonAdapter;
    private List<MyFriendBean> allList = new ArrayList<MyFriendBean>();
    private ConversationMyListDao conversationMyListDao;
    private XListView xlist;
    /**
     * Search page to request. It is reset to 1 for a new search and incremented by onLoadMore.
     */
    private int page = 1;
    private TextView allData, noData;
    private EditText searchEdit;
    private int logininfor;
    private LinearLayout linear;
    /**
     * Trimmed text of the search box, updated on every keystroke. Pull refresh and load-more use
     * whatever the box holds at that moment, not the last submitted search.
     */
    private String searchStr = "";
    //图片加载
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Only the most recently tapped add button is tracked, and each addFriends reply relabels
     * whichever button is stored here.
     */
    private TextView currentClickAddView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_add_friend);
        logininfor = getSharedPreferences("logininfor", MODE_PRIVATE).getInt("logininfor", 0);

        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.group_user_icon)
                .showImageOnFail(R.drawable.group_user_icon)
                .cacheInMemory(true).displayer(new RoundedBitmapDisplayer(8))
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // The DAO must exist before the adapter below, which is bound to the DAO's
        // searchMyFriendBeanList.
        if (conversationMyListDao == null) {
            conversationMyListDao = new ConversationMyListDao(this);
            conversationMyListDao.addResponseListener(this);
        }

        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<MyFriendBean>(this, conversationMyListDao.searchMyFriendBeanList, R.layout.group_list_item) {
                @Override
                public void convert(ViewHolder helper, final MyFriendBean group) {
                    helper.setText(R.id.id_name, group.name);
                    helper.getView(R.id.id_size).setVisibility(View.GONE);
                    final TextView right = helper.getView(R.id.onclickadd);

                    if (group.isFriends) {
                        right.setText("已添加");
                    } else {
                        right.setText("点击添加");
                    }

                    right.setVisibility(View.VISIBLE);
                    right.setBackgroundResource(R.drawable.add_bk);
                    // The size is in scaled pixels, the default unit of setTextSize.
                    right.setTextSize(12);
                    right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 调用添加接口
                            conversationMyListDao.addFriend(logininfor, group.id, group.type);
                            currentClickAddView = right;
                        }
                    });
                    ImageView imageView = helper.getView(R.id.imageView);
                    imageLoader.displayImage(group.image, imageView, options);

                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                }
            };
        }
        initView();
    }

    private void initView() {
        top_right = (ImageView) findViewById(R.id.top_view_back);
        top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_title = (TextView) findViewById(R.id.top_view_text);
        top_title.setText("添加朋友");
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText rather than s; both hold the same text here. The text is
                // trimmed so surrounding spaces don't fail the number check.
                searchStr = searchEdit.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query. Returning false leaves the action's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    //搜索!!!!
                    page = 1;
                    // Only text accepted by Util.isMobileNO is sent. Otherwise a toast asks for a
                    // valid phone number, and the list keeps its current contents.
                    if(Util.isMobileNO(searchStr)){
                        conversationMyListDao.searchFriend(searchStr, page, logininfor);
                    }else{
                        Toast.makeText(ConversationAddFriendActivity.this,"请正确输入电话号码",Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        xlist = (XListView) findViewById(R.id.xlist);
        xlist.setXListViewListener(this, 0);
        // Both pull gestures start off. Load-more is switched on by the first search reply that
        // reports more pages.
        xlist.setPullLoadEnable(false);
        xlist.setPullRefreshEnable(false);
        xlist.setRefreshTime();
        xlist.setAdapter(commonAdapter);
        allData = (TextView) findViewById(R.id.allData);
        // INVISIBLE keeps the count line's space in the layout until results arrive.
        allData.setVisibility(View.INVISIBLE);
        noData = (TextView) findViewById(R.id.noData);
        linear = (LinearLayout) findViewById(R.id.linear);
    }

    @Override
    public void onRefresh(int AutoID) {
        page = 1;
        conversationMyListDao.searchFriend(searchStr, page, logininfor);
    }

    @Override
    public void onLoadMore(int AutoID) {
        // Requests the next page, for example page 2 after the first search. The adapter shows
        // whatever the DAO's list holds after the reply.
        page = page + 1;
        conversationMyListDao.searchFriend(searchStr, page, logininfor);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/rongCloud/getUserByMobile")) {
            // Both indicators are stopped, whichever gesture started the request.
            xlist.setRefreshTime();
            xlist.stopRefresh();
            xlist.stopLoadMore();
            // An isMore of 0 ends paging; any other value lets the user pull for the next page.
            if (conversationMyListDao.paginated.isMore == 0) {
                xlist.setPullLoadEnable(false);
            } else {
                xlist.setPullLoadEnable(true);
            }

            // An empty result hides the list container and shows noData. Otherwise the count comes
            // from paginated.totalRow; for example, 3 shows 您搜到3个好友.
            if (conversationMyListDao.searchMyFriendBeanList.size() == 0) {
                linear.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
            } else {
                allData.setText("您搜到" + conversationMyListDao.paginated.totalRow + "个好友");
                allData.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
            }
            commonAdapter.notifyDataSetChanged();

        } else if (url.endsWith("/rs/rongCloud/addFriends")) {

            // The server's data string is shown as-is, and the stored button is relabelled without
            // checking the reply's status.
            String data = jo.optString("data");

            Toast.makeText(ConversationAddFriendActivity.this,data,Toast.LENGTH_SHORT).show();
            if(currentClickAddView !=null){
                currentClickAddView.setText("已添加");
            }

        }
    }
}
