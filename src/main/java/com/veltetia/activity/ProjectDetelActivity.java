/*
 * Shows one subject whose id arrives as the intent extra "id": a header view carries its name,
 * update time, image and introduction, and the rows below list its apartments. getProjectInfo
 * requests one page from the server and hands the reply to intJson. intJson refreshes the header,
 * switches load-more and an end-of-list footer from the paging flag, and binds the apartment list
 * to Myadapter. Pull-to-refresh resets pager to 1 and load-more advances it. Scrolling the header
 * far enough swaps in a fixed top bar, and tapping a row's button opens HouseDetailLongActivity
 * with that apartment's id.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.model.Paginated;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.ProjecDetelBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ProjectDetelActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener{
   private TextView text_titel,Housename,updatetime;
    private XListView listview;
    private View rootview;
    private ImageView img_titel,img_black,back;
    private View topview,headView;
    /**
     * True while topview is showing, so the scroll handler touches visibility only when the state
     * flips.
     */
    private boolean show;
    private TextView text_introduce;
    private ProjecDetelBean projecDetelBean;
    /**
     * True while rootview is attached as the list footer; keeps the footer from being added twice
     * or removed when it is absent.
     */
    private  boolean endview;
    private Paginated paginated;
    /**
     * Page number of the latest request, starting at 1; onRefresh resets it and onLoadMore
     * advances it.
     */
    private int pager = 1;
    private Gson gson = new Gson();
    private Myadapter myadapter;
    /**
     * Subject id read from the launching intent and sent as the "id" query parameter on every
     * request.
     */
    private   String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projext_detel);
        rootview = LayoutInflater.from(this).inflate(R.layout.projectrootview,null);//底部
        id = getIntent().getStringExtra("id");
        img_black = (ImageView)findViewById(R.id.top_view_back);
        text_titel = (TextView) findViewById(R.id.top_view_text);
        text_titel.setVisibility(View.VISIBLE);
        text_titel.setText("专题详情");
        listview = (XListView)findViewById(R.id.list_room);
        // Load-more starts disabled and is switched on by intJson only when a reply says more
        // pages exist.
        listview.setXListViewListener(this, 0);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        topview = findViewById(R.id.topview);

        //监听listview滚动
        listview.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // getTop turns negative as the header scrolls up; at 300 pixels or more above the
                // list top the fixed top bar appears, and once the header is back below that line
                // the bar hides and the header's back icon is made visible again.
                if(headView.getTop()<=-300){
                    if(!show){
                        show=true;
                        topview.setVisibility(View.VISIBLE);
                    }

                }else {
                    if(show){
                        show=false;
                        topview.setVisibility(View.GONE);
                        back.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        topview.setVisibility(View.GONE);
        // The header is added as the first list row, so the subject details scroll together with
        // the apartments.
        headView = View.inflate(this,R.layout.activity_projext_detel_head,null);
        listview.addHeaderView(headView);
        Housename = (TextView)headView.findViewById(R.id.name);
        updatetime = (TextView)headView.findViewById(R.id.time);
        back = (ImageView)headView.findViewById(R.id.back);
        // The header's back icon and the top bar's back icon, wired below, both close the
        // activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_titel = (ImageView)headView.findViewById(R.id.img_head);
        text_introduce = (TextView)headView.findViewById(R.id.text_introduce);
        setImg(img_titel);
        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getProjectInfo(pager);
    }

    /**
     * 设定头部图片大小
     * @param img
     */
    public void setImg(ImageView img){
        // Sizes the image to the full screen width and two thirds of it in height, e.g. 1080
        // pixels wide gives 720 tall; the cast requires the image's parent to be a FrameLayout.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        FrameLayout.LayoutParams laprams2 = (FrameLayout.LayoutParams)img.getLayoutParams();
        laprams2.height = 2*width/3;
        laprams2.width=width;
        img.setLayoutParams(laprams2);
    }

    public void setItemImg(ImageView img,int py){
    }

    /**
     * 获取项目详情
     * @param page
     */
    private void getProjectInfo(final int page){
        // GET with a page size of 10 and the given page number, with a 2000 ms connect timeout;
        // replies go to intJson.
        OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/NewProjectApi/NewSubjectUnit")
                .addParams("id",id)
                .addParams("pageSize","10")
                .addParams("pageNo",""+page)
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                intJson(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("","");
                // Rolls pager back only when the failed page is past the first and still current:
                // if load-more moved pager to 3 and page 3 fails, pager returns to 2, while a
                // failure that arrives after a refresh reset pager to 1 leaves it alone.
                if(page>1 && page==pager){
                    pager = page-1;
                }
                listview.stopRefresh();
                listview.stopLoadMore();
            }
        });
    }

    public void intJson(String json){
        // Empties the previous reply's apartment list, which the adapter still references, before
        // the new reply replaces projecDetelBean.
        if(projecDetelBean!=null){
            if(projecDetelBean.apartment!=null){
                projecDetelBean.apartment.clear();
            }
        }

        // A parse failure stops the indicators and returns, leaving paginated and projecDetelBean
        // holding their previous values.
        try{
            JSONObject jsob = new JSONObject(json);
            JSONObject jsobj = jsob.optJSONObject("data");

            // If the reply has no "data" object, jsobj is null and this line throws, taking the
            // same catch path as a parse error.
            String rs = jsobj.toString();

            // The paging flag comes from the "page" object inside data, while the Gson parse of
            // the whole data object fills aptSubject and apartment.
            paginated = Paginated.fromJson(jsobj.optJSONObject("page"));
            projecDetelBean = (ProjecDetelBean)gson.fromJson(rs,new TypeToken<ProjecDetelBean>(){}.getType());
        }catch (Exception e){
            if(myadapter!=null){
                myadapter.notifyDataSetChanged();
            }
            listview.stopRefresh();
            listview.stopLoadMore();
            return;
        }

        // An isMore of 0 means no further pages: load-more is disabled and the end-of-list footer
        // is added once; any other value re-enables load-more and takes the footer off.
        if(paginated.isMore==0){
            listview.setPullLoadEnable(false);//设置上拉刷新
            if(!endview){
                listview.addFooterView(rootview);
                endview = true;
            }
        } else {
            listview.setPullLoadEnable(true);
            if(endview){
                listview.removeFooterView(rootview);
                endview = false;
            }
        }
        // The subject name fills both the title bar and the header.
        text_titel.setText(projecDetelBean.aptSubject.name);
        Housename.setText(projecDetelBean.aptSubject.name);
        updatetime.setText(projecDetelBean.aptSubject.updateDate);
        MyUtils.setImag(this,projecDetelBean.aptSubject.imageUrl,img_titel);
        text_introduce.setText(projecDetelBean.aptSubject.content);

        // Without an apartment list the adapter is removed, leaving the header as the only row.
        if(projecDetelBean.apartment==null){
            listview.setAdapter(null);
            return;
        }

        // The adapter is created once and reused; each reply hands it that reply's apartment list,
        // so the rows show only the page just received.
        if(myadapter==null){
            myadapter = new Myadapter();
        }
        myadapter.setData(projecDetelBean.apartment);
        listview.setAdapter(myadapter);
        myadapter.notifyDataSetChanged();
        listview.setRefreshTime();
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        // Clears the shown apartments and reloads page 1 without changing pager.
        if(projecDetelBean!=null){
            if(projecDetelBean.apartment!=null){
                projecDetelBean.apartment.clear();
            }
        }
        getProjectInfo(1);
    }

    @Override
    public void onRefresh(int id) {
        pager = 1;
        getProjectInfo(pager);
    }

    @Override
    public void onLoadMore(int id) {
        // pager is advanced before the request. A request that fails rolls it back; a reply that
        // cannot be parsed does not.
        pager+=1;
        getProjectInfo(pager);
    }

    private static int wiht;//列表项图片的宽和高
    private static int height;

    /**
     * Binds apartment entries to rows; getItem and getItemId return placeholders because each row
     * handles its own click through its button layout.
     */
    public class Myadapter extends BaseAdapter{
        public List<ProjecDetelBean.ProjecItemBean> list;

        public void setData(List<ProjecDetelBean.ProjecItemBean> list){
            this.list=list;
        }
        @Override
        public int getCount() {
            if(list==null){
                return 0;
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated once and their child views cached in a ViewHoder tag, which
            // recycled rows reuse.
            ViewHoder viewHoder = null;
            if(convertView==null){
                viewHoder = new ViewHoder();
                convertView = View.inflate(ProjectDetelActivity.this,R.layout.activity_project_detel_item,null);
                viewHoder.img_item = (ImageView)convertView.findViewById(R.id.img_item);
                viewHoder.text_name = (TextView)convertView.findViewById(R.id.text_name);
                viewHoder.text_price = (TextView) convertView.findViewById(R.id.text_price);
                viewHoder.layout_buton = (LinearLayout)convertView.findViewById(R.id.layout_buton);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder)convertView.getTag();
            }
            final ProjecDetelBean.ProjecItemBean projecItemBean = list.get(position);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            final ImageView imageView = viewHoder.img_item;
            final TextView textView = viewHoder.text_name;
            // A new listener is added on every bind and removes itself after its first layout
            // pass, once the image width is known.
            ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FrameLayout.LayoutParams laprams2 = (FrameLayout.LayoutParams)imageView.getLayoutParams();
                LinearLayout.LayoutParams laprams3 = (LinearLayout.LayoutParams)textView.getLayoutParams();
                // The measured width sets a 3:2 box, e.g. 900 pixels wide gives 600 tall, and the
                // name text is given the same width; wiht and height are static, so all rows share
                // them and each layout overwrites them.
                wiht = imageView.getWidth();
                height = wiht*2/3;
                laprams2.height = height;
                imageView.setLayoutParams(laprams2);
                laprams3.width = wiht;
                textView.setLayoutParams(laprams3);
                // The text and image are filled only when the layout pass runs, not during getView
                // itself.
                textView.setText(projecItemBean.aroundIntroduce);
                MyUtils.setImag(ProjectDetelActivity.this,projecItemBean.image,imageView);
                }
            });
            // The price line appends a fixed link label to dayPrice.
            viewHoder.text_price.setText(projecItemBean.dayPrice+" | 查看详情");

            // Opens HouseDetailLongActivity with this apartment's id under the extra "id".
            viewHoder.layout_buton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Intent intent = new Intent(ProjectDetelActivity.this,HouseDetailLongActivity.class);
                    intent.putExtra("id",projecItemBean.id);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        public class ViewHoder{
            public ImageView img_item;
            public TextView text_name,text_price;
            public LinearLayout layout_buton;
        }
    }
}
