/*
 * Shows one status tab of a paged list of DaiKan records in a pull-to-refresh XListView, and opens
 * the follow-up screens for a chosen row. Visibility hints and view creation both funnel into
 * initData, which shows cached rows from a fresh DaiKanDAO at once and then asks the network for
 * the current page. OnMessageResponse redraws the list, total and empty-state header when that
 * request answers. Row actions arrive from the adapter through messageHandler, which stores the
 * row index in position; onActivityResult later uses that index to patch or remove the same row
 * and to forward counter messages to parentHandler.
 */
package com.belvovia.fragment.newfragmentbusiness;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.activity.CustomerViewActivity;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.MyBaobeiToDaikanActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.MyDaiKanInfoActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.fragment.StatisticFragment;
import com.belvovia.fragment.newfragmentbusiness.newbusinessadapter.NewDanKanAdapter;
import com.belvovia.model.DaiKan;
import com.belvovia.model.Photo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDaikanFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse{

    /**
     * Read from the "status_type" argument in onCreate; it selects which list the DAO loads and
     * which onActivityResult and OnMessageResponse branches apply, such as -1, 2 and 3.
     */
    private int status_type;

    private View rootView;
    private BelvoviaMainActivity activity;
    private Resources resource;
    private DaiKanDAO daikanDao;
    private NewDanKanAdapter adapter;
    private ImageView noimage;
    private TextView nodata;
    private XListView xlistView;
    private TextView totalTextView;
    /**
     * Tracks whether the empty-state headView is attached, so it is added or removed at most once
     * and the list background switches between white and light grey with it.
     */
    private boolean headViewAdded = false;

    private String keyword;
    private int  page = 1;
    private View headView;

    /**
     * Both flags must be true together with a visible hint before the first load, so data is
     * fetched once, whichever of setUserVisibleHint and onCreateView runs last.
     */
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;

    private int searchType = 4;

    /**
     * Index of the row that last sent a message to messageHandler; onActivityResult relies on it
     * still pointing at the same row when the started activity returns.
     */
    private int position;
    private boolean isVisibleToUser;

    /**
     * Set by the host; onActivityResult calls its handleMessage directly, on the same thread, so
     * it must be non-null before a result code of 5 or 6 arrives for status types -1, 2 or 3.
     */
    public Handler parentHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments Bundle holding "status_type".
        status_type = getArguments().getInt("status_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // The view and handler are built once and reused when the fragment's view is recreated,
        // which keeps list state and the header flag in step with the kept views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_daikan, container, false);

            headView = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("这里空荡荡的，什么都没有");
            xlistView = (XListView) rootView.findViewById(R.id.daikan_listview);
            xlistView.setXListViewListener(this, 0);
            // Load-more stays off until a list response reports more pages in OnMessageResponse.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            xlistView.setBackgroundColor(0xfff5f5f5);
            xlistView.setHeadColor(0xfff5f5f5);
            totalTextView = (TextView) rootView.findViewById(R.id.total);

            // Receives row actions from the adapter, with the row index in arg1 and the action in
            // what; arg1 must be a valid index into daikanList, or the get call throws before any
            // branch runs.
            messageHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    position = msg.arg1;
                    final DaiKan dai_kan = daikanDao.daikanList.get(position);
                    // Toggles the row's expanded flag and redraws; this check is separate from the
                    // chain below, so a value of 11 matches none of those branches.
                    if (msg.what == 11){
                        if (daikanDao.daikanList.get(position).ishowview){
                            daikanDao.daikanList.get(position).ishowview =false;

                        }else {
                            daikanDao.daikanList.get(position).ishowview =true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    if (msg.what == 1){
                        Intent intent = new Intent(activity, MyBaobeiToDaikanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 2);
                        bundle.putSerializable("dai_kan", dai_kan);
                        intent.putExtras(bundle);
                        // Request codes 5 and 6 are passed here, but onActivityResult branches on
                        // resultCode, so the handling depends on what the started activity
                        // returns.
                        startActivityForResult(intent, 5);
                    }
                    else if (msg.what == 2){    // 查看客户
                        String customer_id = dai_kan.customer_id;
                        // A null or blank customer id opens nothing.
                        if (customer_id != null && customer_id.trim().length() > 0){
                            Intent intent = new Intent(activity, CustomerViewActivity.class);
                            intent.putExtra("customer_id", customer_id);
                            intent.putExtra("read_only", 1);
                            startActivity(intent);
                        }
                    }
                    else if(msg.what == 3){  //转成交
                        Intent intent = new Intent(activity, MyChengJiaoCommitActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 1);
                        bundle.putSerializable("dai_kan", dai_kan);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 6);
                    }
                    else if (msg.what == 4){       // 预览图片
                        try {
                            String evidence_url = dai_kan.evidence_url;
                            // The early return leaves handleMessage, so a row with no evidence
                            // image does nothing.
                            if (evidence_url == null || evidence_url.trim().length() < 1)
                                return;
                            // The one evidence URL fills all three size fields of a single Photo,
                            // so the gallery gets a one-item list.
                            ArrayList<Photo> photo_list = new ArrayList<Photo>();
                            Photo photo = new Photo();
                            photo.url = evidence_url;
                            photo.small = evidence_url; //小图
                            photo.thumb = evidence_url;

                            photo_list.add(photo);
                            Intent intent = new Intent(activity, GalleryImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("photo_list", photo_list);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if (msg.what == 5){       // 带看详情
                        Intent intent = new Intent(activity, MyDaiKanInfoActivity.class);
                        intent.putExtra("daikan_id", dai_kan.id);
                        intent.putExtra("baobeizhuandaikanren", dai_kan.baobeizhuandaikanren);
                        startActivityForResult(intent, 6);
                    }
                    else if (msg.what == 17){  //上传带看单
                        // Rows with status 1 or with uploadView set go straight to the upload
                        // screen with option_type 3; any other row first gets a dialog offering
                        // either the upload or the deal-commit screen.
                        if(dai_kan.status==1){
                            Intent intent = new Intent(activity, MyBaobeiToDaikanActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("option_type", 3);
                            bundle.putSerializable("dai_kan", dai_kan);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 5);
                        }else if(dai_kan.uploadView){
                            Intent intent = new Intent(activity, MyBaobeiToDaikanActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("option_type", 3);
                            bundle.putSerializable("dai_kan", dai_kan);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 5);
                        }else {
                            resource = getActivity().getResources();
                            final MyDialog dialog = new MyDialog(getActivity(), "友情提示","您还有带看单未上传\n是否需要上传?");
                            dialog.dialog_title.setVisibility(View.VISIBLE);
                            dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                            dialog.positive.setText("继续转成交");
                            dialog.negative.setText("上传带看单");
                            dialog.positive.setTextColor(Color.BLACK);
                            dialog.negative.setTextColor(Color.BLACK);
                            dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                            // The negative button leads to the upload screen and the positive one
                            // to the deal-commit screen; each dismisses the dialog after starting
                            // the activity.
                            dialog.negative.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, MyBaobeiToDaikanActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("option_type", 3);
                                    bundle.putSerializable("dai_kan", dai_kan);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 5);
                                    dialog.dismiss();
                                }
                            });
                            dialog.positive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, MyChengJiaoCommitActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("option_type", 1);
                                    bundle.putSerializable("dai_kan", dai_kan);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 6);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            };

            // Handles the case where the fragment became visible before its view existed, so the
            // load waits until the list view can be filled.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }

        // A reused rootView may still be attached to the old container; detaching it avoids adding
        // a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the reverse order: the view exists and the fragment becomes visible later.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    /**
     * Detaches the old DAO before replacing it, so responses for an earlier DAO no longer reach
     * this fragment.
     */
    private void initData() {
        if (daikanDao != null) {
            daikanDao.removeResponseListener(this);
        }
        daikanDao = new DaiKanDAO(activity, status_type);

        // A successful cache read shows the cached rows before the network answers; an empty cache
        // or a failed read shows the empty-state header instead.
        if (daikanDao.readCacheData()) { // 先读缓存数据
            if (daikanDao.daikanList.size() == 0){
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    xlistView.setBackgroundColor(Color.WHITE);
                    headViewAdded = true;
                }
            }
            else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    xlistView.setBackgroundColor(0xfff5f5f5);
                    headViewAdded = false;
                }
                // The adapter is created once, and messageHandler is handed to it each time so row
                // clicks reach this fragment.
                if (adapter == null) {
                    adapter = new NewDanKanAdapter(activity, daikanDao.daikanList, status_type);
                }
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            }
        }
        else {
            // With no adapter yet, the list is cleared instead of keeping an earlier adapter.
            if (adapter == null) {
                xlistView.setAdapter(null);
            }
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                xlistView.setBackgroundColor(Color.WHITE);
                headViewAdded = true;
            }
        }
        // The listener is registered before the request so the response reaches OnMessageResponse.
        daikanDao.addResponseListener(this);
        daikanDao.getDaiKanList(page, keyword, searchType);// 再请求网络获取数据

        // Shows the total the DAO already holds, if any; OnMessageResponse updates it again after
        // the request.
        if (daikanDao.paginated != null)
            totalTextView.setText("" + daikanDao.paginated.totalRow);
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh always starts again at page 1 with the current keyword and search type.
        page = 1;
        daikanDao.getDaiKanList(page, keyword, searchType);
    }

    @Override
    public void onLoadMore(int id) {
        // page grows before the request, so with page 1 loaded, a load-more asks for page 2.
        page++;
        daikanDao.getDaiKanList(page, keyword, searchType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Result code 133 marks the remembered row's evidence as present; the size check skips
            // the update when position is past the end of the list.
            if (resultCode == 133 && data != null && daikanDao.daikanList.size() > position){          // 上传图片成功
                daikanDao.daikanList.get(position).evidence_url = "www.placeholder.example";
                daikanDao.daikanList.get(position).evidence_urls = "www.placeholder.example";
                adapter.notifyDataSetChanged();
            }
            // Result code 5 comes back from the upload screen opened with request 5.
            if (resultCode == 5)   {
                // Status type -1 sends what 1 and 3 to the host, then reloads page 1 from the
                // network instead of editing the list.
                if (status_type == -1){
                    Message msg=new Message();
                    msg.what=1;
                    parentHandler.handleMessage(msg);
                    Message msg1=new Message();
                    msg1.what=3;
                    parentHandler.handleMessage(msg1);
                    page = 1;
                    daikanDao.getDaiKanList(page, keyword, searchType);   // 重新加载第一页
                }
                else if (status_type == 3){
                    Message msg=new Message();
                    msg.what=0;
                    parentHandler.handleMessage(msg);
                    Message msg1=new Message();
                    msg1.what=1;
                    parentHandler.handleMessage(msg1);

                    // Removing by index shifts later rows up; with 4 rows and position 1, the list
                    // drops to 3 and the total shown becomes 3.
                    daikanDao.daikanList.remove(position);
                    adapter.list = daikanDao.daikanList;
                    adapter.notifyDataSetChanged();
                    totalTextView.setText("" + daikanDao.daikanList.size());
                    // Writing the cache keeps the next cached display in step with the removal.
                    daikanDao.writeCacheData();         // 更新保存缓存
                    // When the last row goes, load-more is turned off and the empty-state header
                    // shown.
                    if (daikanDao.daikanList.size() == 0){
                        xlistView.setPullLoadEnable(false);
                        if (!headViewAdded) {
                            xlistView.addHeaderView(headView);
                            xlistView.setBackgroundColor(Color.WHITE);
                            headViewAdded = true;
                        }
                    }
                }
            }
            else if (resultCode == 6){
                if (status_type == -1){
                    Message msg=new Message();
                    msg.what=2;
                    parentHandler.handleMessage(msg);
                    Message msg1=new Message();
                    msg1.what=4;
                    parentHandler.handleMessage(msg1);
                    page = 1;
                    daikanDao.getDaiKanList(page, keyword, searchType);   // 重新加载第一页
                }else if (status_type == 2){
                    Message msg=new Message();
                    msg.what=0;
                    parentHandler.handleMessage(msg);
                    Message msg1=new Message();
                    msg1.what=4;
                    parentHandler.handleMessage(msg1);
                    daikanDao.daikanList.remove(position);
                    adapter.list = daikanDao.daikanList;
                    adapter.notifyDataSetChanged();
                    daikanDao.writeCacheData();         // 更新保存缓存
                    if (daikanDao.daikanList.size() == 0){
                        xlistView.setPullLoadEnable(false);
                        if (!headViewAdded) {
                            xlistView.addHeaderView(headView);
                            xlistView.setBackgroundColor(Color.WHITE);
                            headViewAdded = true;
                        }
                    }
                }
            }
            else if (resultCode == 233 && data != null && daikanDao.daikanList.size() > position){          // 更新客户电话
                daikanDao.daikanList.get(position).customer_phone = data.getStringExtra("phone");
                daikanDao.daikanList.get(position).isShowphone = 0;
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // The total is refreshed on every response from the DAO, whatever its URL.
        if (daikanDao.paginated != null)
            totalTextView.setText("" + daikanDao.paginated.totalRow);

        // Only the list URL updates the view; other URLs handled by the DAO change nothing but the
        // total.
        if (url.endsWith("/rs/baobei/daikanList")) { // 获取带看列表
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // isMore of 0 means no further page, so load-more is turned off; any other value turns
            // it on.
            if (daikanDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            // For status type 2 the parent fragment is cast to StatisticFragment and given the
            // server's total for its tip.
            if (status_type == 2) {
                StatisticFragment parentFragment = (StatisticFragment) getParentFragment();
                if (parentFragment == null)
                    return;
                parentFragment.setDaikanTips(daikanDao.paginated.totalRow);
            }
            // The empty-state header follows the list size after the response: shown with a white
            // background for zero rows, removed with the grey one otherwise.
            if (daikanDao.daikanList.size() == 0){
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    xlistView.setBackgroundColor(Color.WHITE);
                    headViewAdded = true;
                }
            }
            else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    xlistView.setBackgroundColor(0xfff5f5f5);
                    headViewAdded = false;
                }
            }

            // The first response builds and attaches the adapter; later ones point it at the DAO's
            // current list and redraw.
            if (adapter == null) {
                adapter = new NewDanKanAdapter(activity, daikanDao.daikanList, status_type);
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter( adapter);
            } else {
                adapter.list = daikanDao.daikanList;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts a new query from page 1 with a fresh DAO, so rows from the earlier query are not
     * reused; it needs the fragment attached, as getActivity() is passed to the DAO.
     */
    public void search(String keyword, int searchType){
        page = 1;
        this.keyword = keyword;
        this.searchType = searchType;

        if (daikanDao != null) {
            daikanDao.removeResponseListener(this);
        }
        daikanDao = new DaiKanDAO(getActivity(), status_type);
        daikanDao.addResponseListener(this);
        daikanDao.getDaiKanList(page, keyword, searchType);
    }


    @Override
    public void onDestroy() {
        // Detaching the listener stops late DAO responses from calling into a destroyed fragment.
        super.onDestroy();
        if(daikanDao!=null){
            daikanDao.removeResponseListener(this);
        }
    }

    /**
     * These setters only store the query values; they take effect on the next request made by
     * refresh, load-more or initData.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * Created in onCreateView on the first inflation only, so it is null until then and is the
     * handler the adapter posts row actions to.
     */
    public Handler messageHandler;

    /**
     * Runs before onCreateView, so activity is set before it is used for inflating the header and
     * building the DAO and adapter.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BelvoviaMainActivity, or this cast throws.
        activity = (BelvoviaMainActivity) context;
    }
}
