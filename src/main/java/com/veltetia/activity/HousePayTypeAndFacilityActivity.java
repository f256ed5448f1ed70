/*
 * Fills a closable screen with one of three views, chosen by which intent extra is present,
 * checked in this order. An "id" fetches price options for that id from the server and lists them
 * one per row above a footer. A "stringFacility" text is split into facility names listed two per
 * row. Otherwise a "detailStr" text is shown under its "detailStrTitle". One MyAdapt serves both
 * list modes, and its iswhat flag, fixed at construction, decides what data it reads and how each
 * row is laid out. Pull-up loading goes through a Handler that, after half a second, advances
 * pager and copies the next block of ten facilities from stringFacilityAll into stringFacilityNow.
 */
package com.veltetia.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.DetailPayTypeBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HousePayTypeAndFacilityActivity extends  BaseActivity implements XListView.IXListViewListener{
    private XListView paytype_list;
    private MyAdapt myAdapt;
    private ArrayList<String> stringFacilityAll=new ArrayList<String>();//所有的配套设施
    private ArrayList<String> stringFacilityNow=new ArrayList<String>();//目前已显示设施
    private ImageView cacel_x;
    private TextView tv_detail;
    private String [] stringFacility;//配套设施分割
    private String stringExtraid;//获取配置数据的uid
    private String detailStr;//详情文本
    private String detailStrTitle;//详情标题
    private Gson gson=new Gson();
    private DetailPayTypeBean detailPayTypeBean;
    private View footView;
    private LinearLayout linear_text;
    private List<DetailPayTypeBean.ArtmentPrice> artmentPrice;
    /**
     * Pages are numbered from 1, and loading stops once pager equals allPager.
     */
    private int pager=1;//当前页
    private int allPager=1;
    private TextView bigtitle;

    /**
     * The activity is built on the UI thread, so this Handler runs handleMessage there and may
     * update the list view directly.
     */
    Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                // Message 1 comes from onLoadMore. The page number is raised before the copy so
                // addAlltoNow fills the new page; for example, moving from 1 to 2 copies indices
                // 10 to 19.
                pager++;
                addAlltoNow();
                paytype_list.stopLoadMore();
                // Reaching the last page turns pull-up loading off.
                if(pager==allPager){
                    paytype_list.setPullLoadEnable(false);
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housepaytype);
        paytype_list=(XListView)findViewById(R.id.paytype_list);
        paytype_list.setPullLoadEnable(false);
        paytype_list.setPullRefreshEnable(false);
        paytype_list.setRefreshTime();
        paytype_list.setXListViewListener(this,0);
        stringExtraid=this.getIntent().getStringExtra("id");
        String stringExtra=this.getIntent().getStringExtra("stringFacility");
        detailStr=this.getIntent().getStringExtra("detailStr");
        detailStrTitle=this.getIntent().getStringExtra("detailStrTitle");
        bigtitle=(TextView)findViewById(R.id.bigtitle);
        tv_detail=(TextView)findViewById(R.id.tv_detail);
        footView=View.inflate(this,R.layout.paytype_listfoot,null);
        linear_text=(LinearLayout) footView.findViewById(R.id.linear_text);
        // The first non-null extra wins, so an id overrides any facility or detail text passed
        // with it.
        if(stringExtraid!=null){
            myAdapt=new MyAdapt(this,true);
            // The footer is added before setAdapter, which older ListView versions require.
            paytype_list.addFooterView(footView);
            paytype_list.setAdapter(myAdapt);
            getPayType();
        }
        else if(stringExtra!=null){
            // Full-width commas and enumeration commas become ASCII commas so any mix splits the
            // same way; for example, "A，B、C" gives A, B and C.
            stringFacility=stringExtra.replaceAll("，",",").replaceAll("、",",").split(",");
            for(int i=0;i<stringFacility.length;i++){
                stringFacilityAll.add(stringFacility[i]);
            }
            // Splitting an empty string yields one empty element, so that case is treated as
            // having no facilities.
            if(stringFacilityAll.size()==1){
                if(stringFacilityAll.get(0).equals("")){
                    stringFacilityAll.clear();
                }
            }
            linear_text.setVisibility(View.GONE);
            myAdapt= new MyAdapt(this,false);
            myAdapt.setStringFacility(stringFacilityAll);
            bigtitle.setText("配套设施");
            paytype_list.setAdapter(myAdapt);
            myAdapt.notifyDataSetChanged();
        }
        else if(detailStr!=null){
            bigtitle.setText(detailStrTitle);
            // Two ideographic spaces (U+3000) indent the first line of the paragraph.
            tv_detail.setText("\u3000\u3000"+detailStr);
        }
        cacel_x=(ImageView)findViewById(R.id.cacel_x);
        cacel_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HousePayTypeAndFacilityActivity.this.finish();
            }
        });
    }

    /**
     * Copies the slice for page pager: indices (pager-1)*10 up to pager*10, or up to the end on
     * the last page. With 23 facilities and allPager at 3, page 3 copies indices 20 to 22. add(i,
     * ...) inserts at index i, so stringFacilityNow must already hold exactly (pager-1)*10 items,
     * or the insert throws IndexOutOfBoundsException or lands mid-list.
     */
    private void addAlltoNow(){
        if(stringFacilityAll.size()==0){//没有配套设施
            stringFacilityNow.clear();
            return;
        }
        if(pager==allPager){
            for(int i=(pager-1)*10;i<stringFacilityAll.size();i++){
                stringFacilityNow.add(i,stringFacilityAll.get(i));
            }
        }
        else{
            for(int i=(pager-1)*10;i<pager*10;i++){//每页10条
                stringFacilityNow.add(i,stringFacilityAll.get(i));
            }
        }

    }
    /**
     * Requests the price options for stringExtraid and hands the response body to getPayData. On
     * error, only a blank line is printed and the list keeps its contents.
     */
    public void getPayType(){
        OkHttpUtils.get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/aptNewApartmentApi/price")
                .addParams("id", stringExtraid)
                .build()
                .execute(new  StringCallback() {
                    @Override
                    public void onResponse(String response,int id) {
                        getPayData(response);
                    }

                    @Override
                    public void onError(Call call,Exception e,int id){
                        System.out.println();
                    }
                });
    }
    public void getPayData(String response){
        // Gson maps the JSON body onto DetailPayTypeBean, and only its artmentPrice list is used.
        // A null list makes getCount return 0.
        detailPayTypeBean=gson.fromJson(response, new TypeToken<DetailPayTypeBean>(){}.getType());
        artmentPrice=detailPayTypeBean.artmentPrice;
        myAdapt.setList(artmentPrice);
        myAdapt.notifyDataSetChanged();
    }
    /**
     * Pull-to-refresh is disabled in onCreate, so there is nothing to do here.
     */
    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {

        // The request reaches myHandler as message 1 after 500 ms.
        myHandler.sendEmptyMessageDelayed(1,500);
    }

    public class MyAdapt extends BaseAdapter {
        Context context;
        /**
         * When true, rows show prices from list; when false, they show facility names from
         * stringFacility. The value never changes after construction, so a recycled row view
         * always comes from the same mode.
         */
        boolean iswhat;
        List<DetailPayTypeBean.ArtmentPrice> list;
        ArrayList<String> stringFacility;
         public MyAdapt(Context context,boolean iswhat){
             this.context=context;
             this.iswhat=iswhat;
         }
        public void setList(List<DetailPayTypeBean.ArtmentPrice> list){
            this.list=list;
        }
        public void setStringFacility(ArrayList<String> stringFacility){
            this.stringFacility=stringFacility;
        }
        @Override
        public int getCount() {
            if(iswhat){
                if(list!=null){
                    return list.size();
                }
                else{
                    return 0;
                }
            }
            else{
                // two facilities per row
                if(stringFacility!=null){
                    // This rounds half the count up: 5 facilities need 3 rows and 4 need 2.
                    return (stringFacility.size()%2!=0)?stringFacility.size()/2+1:stringFacility.size()/2;
                }
                else{
                    return 0;
                }

            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if(convertView==null){
                vh=new ViewHolder();
                convertView=View.inflate(context, R.layout.house_paytype_item,null);
                vh.ra_1 =(RelativeLayout)convertView.findViewById(R.id.ra_1);
                vh.onerowtext1=(TextView)convertView.findViewById(R.id.onerowtext1);
                vh.onerowtext2=(TextView)convertView.findViewById(R.id.onerowtext2);
                vh.onerowtext3=(ImageView)convertView.findViewById(R.id.onerowtext3);
                vh.two_linearLayout=(LinearLayout)convertView.findViewById(R.id.two_linearLayout);
                vh.tworowtext1=(TextView)convertView.findViewById(R.id.tworowtext1);
                vh.tworowtext2=(TextView)convertView.findViewById(R.id.tworowtext2);
                vh.tworowtext3=(TextView)convertView.findViewById(R.id.tworowtext3);
                vh.tworowtext4=(TextView)convertView.findViewById(R.id.tworowtext4);
                convertView.setTag(vh);
            }
            else{
                vh=(ViewHolder) convertView.getTag();
            }
            if(iswhat){
                // Price mode puts payType and rentPrice on the first line and deposit and service
                // charge on the second, with the image hidden.
                DetailPayTypeBean.ArtmentPrice artmentPrice=list.get(i);

                vh.onerowtext1.setText(artmentPrice.payType);
                vh.onerowtext2.setText(""+artmentPrice.rentPrice);
                vh.onerowtext3.setVisibility(View.GONE);
                vh.two_linearLayout.setVisibility(View.VISIBLE);
                vh.tworowtext1.setText("押金："+artmentPrice.depositPrice);
                vh.tworowtext2.setText("服务费："+artmentPrice.serviceCharge);
            }
            else{
                    // Facility mode hides the first line and the first two texts, and uses only
                    // tworowtext3 and tworowtext4.
                    vh.ra_1.setVisibility(View.GONE);
                    vh.onerowtext1.setVisibility(View.GONE);
                    vh.onerowtext2.setVisibility(View.GONE);
                    vh.onerowtext3.setVisibility(View.GONE);
                    vh.tworowtext1.setVisibility(View.GONE);
                    vh.tworowtext2.setVisibility(View.GONE);
                    vh.tworowtext3.setVisibility(View.VISIBLE);
                    vh.tworowtext4.setVisibility(View.VISIBLE);
                    // Row i shows items 2i and 2i+1. With 5 facilities, row 2 shows index 4 and
                    // leaves the right cell blank, which also clears text left behind in a
                    // recycled view.
                    vh.tworowtext3.setText(stringFacility.get(i*2));
                if((i*2+1)<stringFacility.size()){
                    vh.tworowtext4.setText(stringFacility.get(i*2+1));
                }
                else{
                    vh.tworowtext4.setText("");
                }
                vh.two_linearLayout.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        public class ViewHolder{
            public RelativeLayout ra_1;
            public TextView onerowtext1,onerowtext2,tworowtext1,tworowtext2,tworowtext3,tworowtext4;
            public ImageView onerowtext3;
            public LinearLayout two_linearLayout;
        }
    }
}
