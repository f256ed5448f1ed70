/*
 * Lists subjects page by page and opens ProjectDetelActivity for the one tapped. getProjectInfo
 * posts a JSON body with page size, page number and the region id stored under "cityid" in the
 * "CityId" preferences. intJson parses the reply, keeps the first page as projectBean, appends
 * later pages to its list, and sets whether load-more is allowed. Myadapter draws each subject as
 * an image sized to 3:2 of its row's width plus the subject name. onRefresh clears the list and
 * restarts at page 1, and onLoadMore advances pager, which onError rolls back.
 */
package com.veltetia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.veltetia.modle.ProjectBean;
import com.veltetia.view.MultiShapeView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class ProjectListActivity extends BaseActivity implements XListView.IXListViewListener{
    private TextView text_titel;
    private ImageView img_black;
    private XListView listview;
     private Paginated paginated;
    /**
     * Page number of the latest request; intJson uses it to choose between replacing the data and
     * appending to it.
     */
    private int pager = 1;
    private Gson gson = new Gson();
    private Myadapter myadapter;
    private ProgressDialog dialog;
    private ProjectBean projectBean;
    /**
     * Observer of the most recently inflated row, overwritten on each inflate.
     */
    private ViewTreeObserver vto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projec_list);
        img_black = (ImageView)findViewById(R.id.top_view_back);
        text_titel = (TextView) findViewById(R.id.top_view_text);
        text_titel.setVisibility(View.VISIBLE);
        text_titel.setText("精选专题");
        listview = (XListView) findViewById(R.id.list_room);
        listview.setXListViewListener(this, 0);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        getProjectInfo(pager);

        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 获取所有的专题
     * @param page
     */
    private void getProjectInfo(int page){

        // The region is an empty string when no city id has been stored.
        SharedPreferences sp = getSharedPreferences("CityId",MODE_PRIVATE);
        String nid = sp.getString("cityid","");

        Map<String,Object> map = new HashMap<>();
        // Gson writes pageSize as a JSON number and pageNo and region as strings.
        map.put("pageSize",10);
        map.put("pageNo",""+page);
        map.put("region",nid);

        // POST to the subject list endpoint with a 2000 ms connect timeout; replies go to intJson.
        OkHttpUtils
                .postString()
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/NewProjectApi")
                .mediaType(MediaType.parse("application/json"))
                .content(gson.toJson(map))
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        intJson(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("","");
                        // Any failure past page 1 rolls pager back by one, e.g. a failed page 3
                        // leaves pager at 2, so the next load-more asks for page 3 again.
                        if(pager>1){
                            pager-=1;
                        }
                        listview.stopRefresh();
                        listview.stopLoadMore();
                    }
                });

    }

    /**
     * 解析json
     * @param json
     */
    public void intJson(String json){
        try {
          JSONObject js = new JSONObject(json);
            JSONObject jsob = js.optJSONObject("data");
            // The paging flag is read from the "aptSubject" object within data; an isMore of 0
            // turns load-more off.
            paginated = Paginated.fromJson(jsob.optJSONObject("aptSubject"));
            if(paginated.isMore==0){
                listview.setPullLoadEnable(false);
            }else {
                listview.setPullLoadEnable(true);
            }
            // Every reply is parsed into projectBean1. On page 1 the data is parsed a second time
            // into projectBean; otherwise projectBean1's items are appended to projectBean.list,
            // so projectBean must already hold page 1.
            ProjectBean projectBean1 = (ProjectBean)gson.fromJson( jsob.toString(),new TypeToken<ProjectBean>(){}.getType());
            if(pager==1) {
                projectBean = (ProjectBean)gson.fromJson( jsob.toString(),new TypeToken<ProjectBean>(){}.getType());
            } else {
                for (int i=0;i<projectBean1.list.size();i++){
                    projectBean.list.add(projectBean1.list.get(i));
                }
            }
        } catch (Exception e){
            // Any exception in the block above, including a missing data object, stops the
            // indicators and skips the adapter update.
            listview.stopRefresh();
            listview.stopLoadMore();
            return;
        }

        // Page 1 gets a fresh adapter bound to projectBean.list; later pages only notify, because
        // the adapter holds the same list the items were appended to.
        if(pager==1){
            myadapter = new Myadapter();
            myadapter.setData(projectBean.list);
            listview.setAdapter(myadapter);
            myadapter.notifyDataSetChanged();
        } else {
            if(myadapter==null){
                myadapter = new Myadapter();
                myadapter.setData(projectBean.list);
                listview.setAdapter(myadapter);
            } else {
                myadapter.notifyDataSetChanged();
            }
        }
        listview.setRefreshTime();
        listview.stopRefresh();
        listview.stopLoadMore();
        // The click listener is set again on each reply and reads projectBean at click time.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProjectListActivity.this,ProjectDetelActivity.class);

                // Subtracting one maps the clicked position to the list index, so position 1 opens
                // the first subject.
                intent.putExtra("id",projectBean.list.get(position-1).id);
               startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(int id) {
        pager = 1;
        // Clears the shown items before the request, so the list empties while page 1 loads.
        if(projectBean!=null){
            if(projectBean.list!=null){
                projectBean.list.clear();
                if(myadapter!=null){
                    myadapter.notifyDataSetChanged();
                }
            }
        }

        getProjectInfo(pager);
    }

    @Override
    public void onLoadMore(int id) {
        pager+=1;
        getProjectInfo(pager);
    }

    private static int wiht;//列表项图片的宽和高
    /**
     * Static, so all rows share these values and every row layout rewrites them.
     */
    private static int height;

    /**
     * Binds subject entries to rows; getItem and getItemId return placeholders, and clicks go
     * through the list's item listener.
     */
    public class Myadapter extends BaseAdapter{
        public List<ProjectBean.ProjectInfo> list;

        public void setData(List<ProjectBean.ProjectInfo> list){
            this.list = list;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder = null;
            // The sizing listener is attached only when a row is first inflated. Recycled rows
            // keep the size set at that time.
            if(convertView==null){
                viewHoder = new ViewHoder();
                convertView = View.inflate(ProjectListActivity.this,R.layout.activity_projec_list_item,null);
                viewHoder.img_project = (MultiShapeView)convertView.findViewById(R.id.img_project);
                final LinearLayout layout =(LinearLayout) convertView.findViewById(R.id.fatherview);

                final MultiShapeView multiShapeView = viewHoder.img_project;
                // Once the row's outer layout has its width, the image gets a new 3:2 size, e.g.
                // 1000 pixels wide gives 1000*2/3 = 666 tall, and its URL is passed to
                // MyUtils.setImag; position is captured, so this listener loads the item bound
                // when the row was inflated.
                vto = layout.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LinearLayout.LayoutParams laprams2 = (LinearLayout.LayoutParams)layout.getLayoutParams();
                    wiht = layout.getWidth();
                    height = wiht*2/3;
                        LinearLayout.LayoutParams laprams3 = new LinearLayout.LayoutParams(wiht,height);
                    multiShapeView.setLayoutParams(laprams3);
                    MyUtils.setImag(ProjectListActivity.this,Myadapter.this.list.get(position).imageUrl,multiShapeView);
                    }
                });
                viewHoder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
                viewHoder.view = convertView.findViewById(R.id.view_id);

                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder)convertView.getTag();
                // Recycled rows request the new position's image straight away.
                MyUtils.setImag(ProjectListActivity.this,list.get(position).imageUrl,viewHoder.img_project);
            }
            ProjectBean.ProjectInfo projectInfo = list.get(position);
            viewHoder.tv_name.setText(projectInfo.name);
            return convertView;
        }

        public class ViewHoder{
            public MultiShapeView img_project;
            public TextView tv_name;
            public View view;
            public LinearLayout fatherview;
        }
    }

    /**
     * 设定头部图片大小
     * @param img
     */
    public void setImg(ImageView img){
        // Sizes an image to the full screen width and width/1.4 in height, e.g. 1080 gives 771
        // after truncation; the cast requires a LinearLayout parent.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        LinearLayout.LayoutParams laprams2 = (LinearLayout.LayoutParams)img.getLayoutParams();
        laprams2.height = (int)(width/1.4);
        laprams2.width=width;
        img.setLayoutParams(laprams2);
    }
}
