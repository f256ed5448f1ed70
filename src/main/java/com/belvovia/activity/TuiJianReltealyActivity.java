/*
 * Shows the realty listings for the area passed in as the "areaId" extra, lets the user search
 * them by name and returns the chosen one to the caller. onCreate builds a Filter with that area
 * and empty keywords, registers for RealtyDAO responses and requests page 1. The search key and
 * pull-to-refresh reset the page to 1 and request again with the current filter, and pull-up
 * requests the next page. Each response goes through OnMessageResponse into setdata, which updates
 * the empty-list header, the load-more switch and the adapter from realtyDAO.realtyList.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Realty;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiJianReltealyActivity  extends BaseActivity implements BusinessResponse, XListView.IXListViewListener{

    private TextView top_view_text;

    private ImageView top_view_back;

    private EditText keyword;

    private View  view ;

    private RealtyDAO realtyDAO;
    private XListView list_list;
    private CommonAdapter adapter;
    private Filter filter;
    private String areaId;

    private View headview;
    /**
     * True while headview is attached to the list, so the header is added at most once and removed
     * only if it is present.
     */
    private boolean isheadview;
    /**
     * Page number for requests, starting at 1; onRefresh resets it and onLoadMore increments it
     * before requesting.
     */
    private int page= 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuaixnlist);

        Intent intent = getIntent();
        // areaId must be a numeric string, because every request parses it with Long.valueOf; a
        // missing or non-numeric extra throws NumberFormatException there.
        areaId = intent.getStringExtra("areaId");
        filter= new Filter();
        filter.areaId=areaId;
        filter.keywords="";
        LayoutInflater localLayoutInflater = LayoutInflater.from(TuiJianReltealyActivity.this);
        // Header shown in place of rows when a response leaves realtyList empty; it is inflated
        // without a parent so it can be added to and removed from the list.
        headview = localLayoutInflater.inflate(R.layout.listivew_nodata_header, null);

        initView();
        realtyDAO = new RealtyDAO(this);
        realtyDAO.addResponseListener(this);
        realtyDAO.getRealtyListnew(page, filter,false, Long.valueOf(areaId),0, 0,"");
    }
    private void initView() {

        view = findViewById(R.id.view);
        view.setVisibility(View.VISIBLE);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView)findViewById(R.id.top_view_text);
        keyword = (EditText)findViewById(R.id.keyword);
        keyword.setVisibility(View.VISIBLE);
        keyword.setHint("请输入楼盘名称搜索");
        list_list =(XListView )findViewById(R.id.list_list);
        // Load-more stays off until a response's paginated.isMore says another page exists.
        list_list.setPullLoadEnable(false);
        list_list.setRefreshTime();
        list_list.setXListViewListener(this,0);
        top_view_text.setText("意向楼盘");
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; any other action returns false so the editor
                // keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            // 如果开启
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        // 以下的内部是你按完后做任何动作
                        filter.keywords = keyword.getText().toString();
                        // Keywords are taken untrimmed, so clearing the field searches with ""
                        // again; onRefresh restarts from page 1.
                        onRefresh(0);

                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }


    private void submit() {
        String keywords = keyword.getText().toString().trim();

    }
    @Override
    public void onRefresh(int id) {

        page = 1;
        realtyDAO.getRealtyListnew(page,filter,false,Long.valueOf(areaId),0,0,"");

    }

    @Override
    public void onLoadMore(int id) {

        page++;
        realtyDAO.getRealtyListnew(page,filter,false,Long.valueOf(areaId),0,0,"");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Runs for every response, whatever its url or status, so the refresh spinner always
        // stops.
        list_list.setRefreshTime();
        list_list.stopRefresh();
        setdata();
    }

    private void setdata() {
        if(realtyDAO.realtyList.size()==0){
            if(!isheadview) {
                list_list.addHeaderView(headview);
                isheadview=true;
            }
        }else {
            if(isheadview) {
                list_list.removeHeaderView(headview);
                isheadview=false;
            }
        }
        // A null paginated leaves load-more as it was; isMore 0 turns it off and any other value
        // turns it on.
        if(realtyDAO.paginated!=null){
            if (realtyDAO.paginated.isMore == 0){
                list_list.setPullLoadEnable(false);
            }else {
                list_list.setPullLoadEnable(true);
            }
        }

        // The adapter is built on the first response around realtyDAO.realtyList; later responses
        // only notify it.
        if (adapter == null) {
            adapter = new CommonAdapter<Realty>(this,realtyDAO.realtyList, R.layout.realty_more_list_item){

                @Override
                public void convert(ViewHolder helper, final Realty item) {
                    ImageView realty_phone_image = (ImageView) helper.getConvertView().findViewById(R.id.realty_phone);
                    ImageLoader.getInstance().displayImage(item.url,realty_phone_image, ZalteZaApp.options);
                    helper.setVisibility(R.id.realty_price,View.GONE);
                    helper.setText(R.id.realty_name, item.name);

                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("realtyId",item.id);
                            intent.putExtra("realtyName",item.name);
                            // Result code 106 carries "realtyId" and "realtyName" back to the
                            // activity that started this one.
                            setResult(106,intent);
                            finish();
                        }
                    });

                }
            };
            list_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }



    }

}
