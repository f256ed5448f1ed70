/*
 * Shows the user's feedback entries in a pull-to-refresh list, fetched page by page through
 * CustomerDAO and filtered by a status code chosen from a picker. onCreate registers the activity
 * as the DAO's response listener and requests page 1. Every response lands in OnMessageResponse,
 * which stops the list's refresh indicators and calls setdata to rebind the list to dao.helpList.
 * The page and status fields are shared by the refresh, load-more and picker paths, so each
 * request uses the filter that was last picked. Tapping a row opens HelpDetailActivity with that
 * entry's id.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.Help;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHelpListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener{

    private ImageView top_view_back;
    private TextView top_view_text;
    private LinearLayout top_right_button ;
    private TextView top_right_text ;

    private XListView main_list;
    private CommonAdapter adapter;
    private View headview ;
    private boolean isheadview ;

    private CustomerDAO dao ;
    /**
     * Page number sent with each request; it goes back to 1 on refresh or a new filter and goes up
     * by one on load-more.
     */
    private int page = 1 ;
    /**
     * Filter index from the picker; it starts at 0, the index of the first option, until the user
     * picks another.
     */
    private int status ;
    private int type ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overseasmain_activity);
        dao = new CustomerDAO(this);
        // Registering before the first request lets its response reach OnMessageResponse.
        dao.addResponseListener(this);

        type = Util.admin(this);

        initView();
        dao.findhelplist(status,page);
    }

    private void initView() {

        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);

        top_view_back = (ImageView)findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        top_view_text = (TextView)findViewById(R.id.top_view_text);
        top_view_text.setText("我的反馈");

        top_right_text = (TextView)findViewById(R.id.top_right_text);
        top_right_text.setText("筛选");

        top_right_button = (LinearLayout)findViewById(R.id.top_right_button);
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showchoose();

            }
        });
        top_right_button.setVisibility(View.VISIBLE);

        main_list = (XListView)findViewById(R.id.main_list);
        main_list.setRefreshTime();
        // Load-more stays off until a response reports more pages through dao.paginated.
        main_list.setPullLoadEnable(false);
        main_list.setXListViewListener(this,0);
    }


    @Override
    public void onRefresh(int id) {
        page = 1 ;
        dao.findhelplist(status,page);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        dao.findhelplist(status,page);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        main_list.setRefreshTime();
        main_list.stopRefresh();
        main_list.stopLoadMore();

        setdata();
    }

    private void setdata() {
        // The no-data header is added only when the list is empty and removed once entries arrive;
        // isheadview keeps it from being added or removed twice across successive responses.
        if(dao.helpList.size() == 0){
            if(!isheadview){
                main_list.addHeaderView(headview);
                isheadview = true ;
            }
        }else{
            if (isheadview){
                main_list.removeHeaderView(headview);
                isheadview = false ;
            }
        }

        // When paginated is null, the load-more setting from the previous response is left
        // unchanged.
        if(dao.paginated!=null){
            if(dao.paginated.isMore == 0)
                main_list.setPullLoadEnable(false);
            else
                main_list.setPullLoadEnable(true);
        }

        // The adapter is built once, on the first response; later responses only notify it so the
        // list redraws from dao.helpList.
        if(adapter == null){
            adapter = new CommonAdapter<Help>(this,dao.helpList,R.layout.help_item){
                @Override
                public void convert(ViewHolder helper, final Help item) {
                    helper.setText(R.id.time,"创建时间："+ item.createDate);
                    helper.setText(R.id.status,item.statusStr);

                    helper.setText(R.id.content,"反馈内容："+ item.content);
                    // Null, empty and the literal text "null" all count as no handling result and
                    // show the placeholder instead.
                    if(item.handleDescription != null && !"".equals(item.handleDescription) && !"null".equals(item.handleDescription)){
                        helper.setText(R.id.handleDescription,"处理结果："+ item.handleDescription);
                    }else{
                        helper.setText(R.id.handleDescription,"处理结果："+ "暂无");
                    }

                    // The listener is set on every bind, so a reused row view opens the item it
                    // currently shows.
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyHelpListActivity.this, HelpDetailActivity.class);
                            intent.putExtra("id", item.id);
                            startActivity(intent);
                        }
                    });
                }
            };
            main_list.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Option labels for the filter; the picked option's position (0, 1 or 2) becomes the status
     * value sent to the DAO.
     */
    final String[] items = new String[] { "全部", "待处理", "已处理" };
    private void showchoose() {
        final OptionPicker picker = new OptionPicker(this, items);
        picker.setAnimationStyle(R.style.AnimationPicker);
        picker.setSelectedIndex(-1);
        picker.setTextSize(12);
        picker.setTitleText("客户审核");
        picker.setTopLineColor(Color.parseColor("#dcdcdc"));
        picker.setCancelTextColor(getResources().getColor(R.color.blue1));
        picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
        picker.setLineColor(getResources().getColor(R.color.select_line_color));
        picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);

        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                top_right_text.setText(item);
                // Picking the third option, for example, gives index 2, so status becomes 2.
                // onRefresh then starts again from page 1, so the filtered results begin at the
                // first page.
                status = index ;
                picker.dismiss();
                onRefresh(0);
            }
        });
        picker.show();
    }
}
