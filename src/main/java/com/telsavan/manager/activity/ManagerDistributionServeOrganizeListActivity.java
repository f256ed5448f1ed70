/*
 * Shows a searchable, filterable, paged list of distribution service organizations and lets the
 * user view an organization on a map, report its location or toggle its business status. Every
 * list request goes through ManagerServeOrganizeListDAO with the shared page, keyWord,
 * brandBusinessStatus and userId fields. Answers come back through OnMessageResponse, which
 * updates the total text, the empty-state header and the adapter. The adapter gets the activity's
 * handler and sends row actions to it, with the row index in arg1. The handler either opens the
 * location-update map or asks the DAO to change the status, storing the row in pos so the status
 * response can update that row.
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.adapter.ManagerDistributionServeOrganizeListAdapter;
import com.telsavan.manager.dao.ManagerServeOrganizeListDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerServeOrganize;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.ProductMapActivity;
import com.belvovia.activity.UpdateLocationMapActivity;
import com.belvovia.utils.PermissionsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callbacks: BusinessResponse for DAO answers, the XListView listener for
 * pull-to-refresh and load-more, and the geocoder listener that onCreate registers on mSearch.
 */
public class ManagerDistributionServeOrganizeListActivity extends BaseActivity implements
        BusinessResponse, XListView.IXListViewListener,OnGetGeoCoderResultListener {

    private ImageView imgBack;
    private TextView item_total,tv_right;;
    private ManagerServeOrganizeListDAO mServeOrganizeListDao;
    private EditText mEditKeyword;
    private XListView mListServeOrganize;
    private ManagerUserDAO userDAO;
    /**
     * Parsed from the "userId" intent extra and passed as the user argument of every list request.
     */
    private long userId;
    private View headView;
    /**
     * Tracks whether headView is attached, so the empty-state header is added at most once and
     * removed only when present.
     */
    private boolean headViewAdded = false;
    /**
     * One-based page number: reset to 1 by search, filter and refresh, and incremented by
     * load-more.
     */
    private int page = 1;
    private String keyWord = "";
    private ManagerDistributionServeOrganizeListAdapter mAdapter;
    private String url;
    private GeoCoder mSearch = null; // 地理编码搜索模块
    /**
     * Status filter code sent with each list request; empty means no filter, and the picker sets
     * "0" to "3".
     */
    private String brandBusinessStatus="";
    private String brandId;
    private ManagerServeOrganize serveOrganize;
    private String lat;

    private String lng;
    private MyDialog dialog;
    private AlertDialog.Builder builder;

    public Handler handler;
    /**
     * Index into serveOrganizeList of the row the handler last acted on; OnMessageResponse reads
     * it to update that row after a status change.
     */
    private int pos;
    /**
     * Same extra as userId but kept as a string, and handed to the adapter's userId field.
     */
    private String adminId;
    /**
     * Last option chosen in the status picker, -1 until the first pick; it is passed to
     * setSelectedIndex so the picker reopens on the previous choice.
     */
    private int index=-1;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.manager_activity_distribution_serve_organize_list);
        mSearch = GeoCoder.newInstance();

        // 设置地理编码结果监听者
        mSearch.setOnGetGeoCodeResultListener(this);
        // Long.valueOf throws NumberFormatException when the extra is absent or not numeric, so
        // the activity needs a numeric "userId" extra.
        userId = Long.valueOf(getIntent().getStringExtra("userId"));
        adminId=getIntent().getStringExtra("userId");
        isLogin();
        // The list DAO must exist before setupLayout, because setupLayout sends the first list
        // request through it.
        initServeOrganizeListDAO();// 先加载DAO进内存
        setupLayout();

        // The adapter sends row actions to this handler through its parentHandler field, with arg1
        // as the index into serveOrganizeList.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // Message 2 starts the location-report flow for the row at arg1.
                    case 2:
                        pos=msg.arg1;
                        brandId=mServeOrganizeListDao.serveOrganizeList.get(pos).brandId;
                        serveOrganize=mServeOrganizeListDao.serveOrganizeList.get(pos);

                        // Stops with a toast when neither the GPS nor the network location
                        // provider is on, before any permission request.
                        if(!isOPen(ManagerDistributionServeOrganizeListActivity.this)){
                            Util.showToastView(ManagerDistributionServeOrganizeListActivity.this,"当前手机没有开启GPS定位，请先开启在尝试进行操作");
                            return;
                        }

                        // The listener given with the location permission opens
                        // UpdateLocationMapActivity with the row's stored coordinates and brandId.
                        PermissionsUtils.request(_activity, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(ManagerDistributionServeOrganizeListActivity.this, UpdateLocationMapActivity.class);
                                intent.putExtra("lat",serveOrganize.latitude);
                                intent.putExtra("longt",serveOrganize.longitude);
                                intent.putExtra("id",serveOrganize.brandId);
                                intent.putExtra("type","shangbao");
                                // onActivityResult reacts to result code 1000, not to this request
                                // code, to refresh the list.
                                startActivityForResult(intent,1000);
                            }
                        }, PermissionsUtils.location);
                        break;

                    // Any other message toggles the row's status: changestatus gets the brandId
                    // and the current businessStatus, and the status answer is handled in
                    // OnMessageResponse using pos.
                    default:
                        pos=msg.arg1;
                        brandId=mServeOrganizeListDao.serveOrganizeList.get(pos).brandId;
                        mServeOrganizeListDao.changestatus(brandId,
                               mServeOrganizeListDao.serveOrganizeList.get(pos).businessStatus);
                        break;
                }
            }
        };




        tv_right=(TextView)findViewById(R.id.tv_right);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    AlertDialog.Builder builder1=new AlertDialog.Builder(ManagerDistributionServeOrganizeListActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                    builder1.setTitle("状态筛选");
                    // Option positions map to filter codes in OnMessageResponse's picker callback:
                    // 0 clears the filter, and 1 to 4 send "0" to "3", so option 3 sends "2".
                    final String[] items = new String[]{"全部状态","在营状态","注销状态","已上传位置","未上传位置"};

                    final OptionPicker picker = new OptionPicker(ManagerDistributionServeOrganizeListActivity.this,items);
                    picker.setAnimationStyle(R.style.AnimationPicker);
                    picker.setSelectedIndex(index);
                    //设置文字大小
                    picker.setTextSize(12);
                    picker.setTitleText("状态筛选 ");
                    picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                    //设置取消和确定颜色
                    picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                    picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                    //设置分割线颜色
                    picker.setLineColor(getResources().getColor(R.color.select_line_color));
                    //设置选择的文字颜色和非选择的文字颜色
                    picker.setTextColor(Color.parseColor("#17b6cc"), 0xFFCCCCCC);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            // The parameter hides the field of the same name, so the outer class
                            // is named explicitly to keep the choice for the next time the picker
                            // opens.
                            ManagerDistributionServeOrganizeListActivity.this.index=index;
                            if(index==0){
                                brandBusinessStatus="";
                                tv_right.setText("全部状态");
                            }else if(index==1){
                                brandBusinessStatus="0";
                                tv_right.setText("在营状态");
                            }else if(index==2){
                                brandBusinessStatus="1";
                                tv_right.setText("注销状态");

                            }else if(index==3){
                                brandBusinessStatus="2";
                                tv_right.setText("已上传位置");

                            }
                            else if(index==4){
                                brandBusinessStatus="3";
                                tv_right.setText("未上传位置");

                            }
                            // A new filter starts a new result set, so paging restarts at page 1
                            // with the current keyword kept.
                            page = 1;
                            mServeOrganizeListDao.getServeOrganizeList(page, keyWord, brandBusinessStatus,userId);
                        }
                    });

                    picker.show();


            }
        });

    }

    /**
     * Creates the user DAO once, only when it is still null.
     */
    private void isLogin() {
        if (userDAO == null) {
            userDAO = new ManagerUserDAO(this);
        }
    }

    /**
     * Creates the list DAO once and registers this activity for its answers; onDestroy removes the
     * registration.
     */
    private void initServeOrganizeListDAO() {
        if (mServeOrganizeListDao == null) {
            mServeOrganizeListDao = new ManagerServeOrganizeListDAO(this);
            mServeOrganizeListDao.addResponseListener(this);
        }
    }

    private void setupLayout() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        item_total = (TextView) findViewById(R.id.item_total);
        mEditKeyword = (EditText) findViewById(R.id.editKeyword);
        mListServeOrganize = (XListView) findViewById(R.id.listServeOrganize);

        // Inflated once and attached as a list header only while the result list is empty.
        headView = View.inflate(this, R.layout.manager_listivew_nodata_header, null);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The keyword field fills the width while focused and shrinks to its content when it loses
        // focus, keeping weight 16 in both cases.
        mEditKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 16);
                    mEditKeyword.setLayoutParams(params);
                } else {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 16);
                    mEditKeyword.setLayoutParams(params);
                }
            }
        });
        mEditKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Search runs only for non-empty text, on the IME search action or an Enter key
                // event. Returning false lets the default editor handling go on as well.
                if (mEditKeyword.getText().length() != 0) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        page = 1;
                        keyWord = mEditKeyword.getText().toString().trim();
                        mServeOrganizeListDao.getServeOrganizeList(page, keyWord, brandBusinessStatus,userId);
                        mEditKeyword.clearFocus();
                    }
                }
                return false;
            }
        });

        mListServeOrganize.setXListViewListener(this, 0);
        // Load-more stays off until a list answer reports more pages.
        mListServeOrganize.setPullLoadEnable(false);
        mListServeOrganize.setRefreshTime();
        // First request: page 1, empty keyword, no status filter.
        mServeOrganizeListDao.getServeOrganizeList(page, keyWord, brandBusinessStatus,userId);
        mListServeOrganize.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                if (mServeOrganizeListDao.serveOrganizeList.size() == 0)
                    return;
                // Position 0 is skipped and data rows are read at position - 1, so tapping
                // position 3 opens serveOrganizeList item 2.
                if (position == 0)
                    return;
                // The map opens only when both latitude and longitude are non-empty; otherwise a
                // toast asks for the location to be reported first.
                if (!"".equals(mServeOrganizeListDao.serveOrganizeList.get(position - 1).latitude) && !"".equals(mServeOrganizeListDao.serveOrganizeList.get(position-1).longitude)) {

                    PermissionsUtils.request(_activity, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ManagerDistributionServeOrganizeListActivity.this, ProductMapActivity.class);
                            intent.putExtra("name", mServeOrganizeListDao.serveOrganizeList.get(position - 1).brandName);
                            intent.putExtra("lati", mServeOrganizeListDao.serveOrganizeList.get(position - 1).latitude);
                            intent.putExtra("longti", mServeOrganizeListDao.serveOrganizeList.get(position - 1).longitude);
                            intent.putExtra("adminName",mServeOrganizeListDao.serveOrganizeList.get(position - 1).adminName+": ");
                            intent.putExtra("phone",mServeOrganizeListDao.serveOrganizeList.get(position - 1).adminTel);
                            startActivity(intent);
                        }
                    }, PermissionsUtils.location);
                }
                else {
                    Toast.makeText(ManagerDistributionServeOrganizeListActivity.this,"该机构位置未上报，请先上报位置信息!",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down or move anywhere hides the soft keyboard, and the event is still
        // dispatched normally afterwards.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditKeyword.getWindowToken(), 0);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Re-reads the keyword field, so text typed but not yet submitted applies to the refresh.
     */
    @Override
    public void onRefresh(int id) {
        page = 1;
        keyWord = mEditKeyword.getText().toString().trim();
        mServeOrganizeListDao.getServeOrganizeList(page, keyWord, brandBusinessStatus,userId);
    }

    @Override
    public void onLoadMore(int id) {
        // Requests the next page with the current keyword and filter; OnMessageResponse turns
        // load-more off when isMore is 0.
        page++;
        keyWord = mEditKeyword.getText().toString().trim();
        mServeOrganizeListDao.getServeOrganizeList(page, keyWord, brandBusinessStatus,userId);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The refresh and load-more indicators stop for every answer, whatever its url.
        mListServeOrganize.setRefreshTime();
        mListServeOrganize.stopRefresh();
        mListServeOrganize.stopLoadMore();
        // A status change answer flips the row at pos between the two status labels, then requests
        // the current page again with the current filters.
        if(url.endsWith("/rs/manager/distributionBusiness/updateBrandBusinessStatus.jhtml")){
            Util.showToastView(this, "修改状态成功");
            if("注销".equals(mServeOrganizeListDao.serveOrganizeList.get(pos).businessStatus)){
                mServeOrganizeListDao.serveOrganizeList.get(pos).businessStatus="在营";
            }else {
                mServeOrganizeListDao.serveOrganizeList.get(pos).businessStatus="注销";
            }
            mServeOrganizeListDao.getServeOrganizeList(page, keyWord, brandBusinessStatus,userId);
        }


        // List answer: isMore 0 turns load-more off, and the header is shown or removed depending
        // on whether the list is empty.
        if (url.endsWith("/rs/manager/distributionBusiness/brandList")) {
            if(mServeOrganizeListDao.paginated.isMore==0)
            {mListServeOrganize.setPullLoadEnable(false);}
            else {mListServeOrganize.setPullLoadEnable(true);}
            if(mServeOrganizeListDao.serveOrganizeList.size()==0){
                item_total.setText("共计0个分销机构");
                if (!headViewAdded) {
                    mListServeOrganize.addHeaderView(headView);
                    headViewAdded = true;
                }
            }else{
                // The total comes from the paginated row count on the server side, not from the
                // size of the loaded list.
                item_total.setText("共计" + mServeOrganizeListDao.paginated.totalRow + "个分销机构");
                if (headViewAdded) {
                    mListServeOrganize.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }

            // The first list answer creates the adapter over the DAO's serveOrganizeList and gives
            // it adminId and the handler; later answers only call notifyDataSetChanged.
            if (mAdapter==null) {
                mAdapter = new ManagerDistributionServeOrganizeListAdapter(this,
                        mServeOrganizeListDao.serveOrganizeList);
                mAdapter.userId=adminId;
                mListServeOrganize.setAdapter(mAdapter);
                mAdapter.parentHandler=handler;
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initServeOrganizeListDAO so the DAO stops calling back
        // into this activity.
        mServeOrganizeListDao.removeResponseListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code: 1000 from the map screen reloads from page 1 through
        // onRefresh.
        switch (resultCode){
            case 1000:
                //刷新机构列表
                onRefresh(0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    /**
     * 判断GPS定位或网络定位是否开启
     */
    public static final boolean  isOPen(final Context context) {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // GPS定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough; false comes back only when GPS and network location are both
        // off.
        if (gps || network) {
            return true;
        }
        return false;
    }

    private void setimg(String s) {

    }

}
