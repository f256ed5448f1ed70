/*
 * Shows a property's photos in up to six category grids stacked in one scroll view, with a
 * horizontal title strip that jumps to a category's header. onCreate builds the title list from
 * the non-empty categories and initView wires the views, but initData waits until the first grid
 * has been laid out, because every cell is sized from that grid's measured width. initData splits
 * each category into its first nine photos and the rest, binds one adapter per grid, and hides the
 * sections of empty categories. A "look more" cell on the ninth item appends the held-back photos,
 * and tapping a photo opens the gallery or the video player.
 */
package com.belvovia.activity.housedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.example.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.adapter.ZaishouhuxingAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Photo;
import com.belvovia.model.RealtyInfo;
import com.belvovia.view.HorizontalListView;
import com.belvovia.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  房源画廊详细页面
 */
public class HousePhotoActivity extends BaseActivity {

    /**
     * Property passed in by the caller under the "data" extra; its six photo lists feed every grid
     * and its name becomes the page title.
     */
    private RealtyInfo realtyInfo;
    private ImageView top_view_back;
    private TextView top_view_text;
    private View nodatas;
    /**
     * Horizontal strip of category titles; a tap on one scrolls the page to that category's
     * header.
     */
    private HorizontalListView titleview;
    private MyGridView gri_view1,gri_view2,gri_view3,gri_view4,gri_view5,gri_view6;
    private ZaishouhuxingAdapter adapter;
    private CommonAdapter adapter1,adapter2,adapter3,adapter4,adapter5,adapter6;
    /**
     * Category titles in fixed order, holding only the categories with photos, so strip index i
     * always maps to titles.get(i); the "other" category never gets a title.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ViewTreeObserver viewTreeObserver;
    /**
     * Measured width of the first grid, set once in the global layout callback; the cell sizing in
     * every adapter reads it, so it stays 0 until that callback runs.
     */
    private int width;
    private TextView nodata6,nodata5,nodata4,nodata3,nodata2,nodata1;
    private ScrollView  scrollView;
    /**
     * Header text views above each grid; their getTop() values are the scroll targets for the
     * strip and for the initial position.
     */
    private TextView txt1,txt2,txt3,txt4,txt5,txt6;
    /**
     * Category index the caller asked to open at, read from the "position" extra; 0 to 4 map to
     * the first five headers in fixed category order.
     */
    private int postion;
    // 各分类是否已展开全部图片
    private boolean isShow1,isShow2,isShow3,isShow4,isShow5,isShow6;
    /**
     * Photos currently bound to each grid: at most the first nine, until that category's "look
     * more" cell is tapped.
     */
    private List<Photo> xiaoguoList = new ArrayList<>();
    private List<Photo> shijingList = new ArrayList<>();
    private List<Photo> yangbanList = new ArrayList<>();
    private List<Photo> weizhiList = new ArrayList<>();
    private List<Photo> shapanList = new ArrayList<>();
    private List<Photo> qitaList = new ArrayList<>();


    /**
     * Photos beyond the first nine for each category, held back until "look more" is tapped and
     * then appended to the matching shown list.
     */
    private List<Photo> xiaoguoList1= new ArrayList<>();
    private List<Photo> shijingList1 = new ArrayList<>();
    private List<Photo> yangbanList1 = new ArrayList<>();
    private List<Photo> weizhiList1 = new ArrayList<>();
    private List<Photo> shapanList1 = new ArrayList<>();
    private List<Photo> qitaList1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "data" extra is cast and dereferenced with no check, so the caller has to supply a
        // RealtyInfo whose photo lists are all non-null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_photo_list_activity);
        realtyInfo = (RealtyInfo) getIntent().getSerializableExtra("data");
        postion = getIntent().getIntExtra("position",10086);
        // Titles are added in the same fixed order as the grids, so the strip lists the non-empty
        // categories in page order; a category with no photos gets no tab.
        if(realtyInfo.xiaoguo_photo.size() != 0){
            titles.add("效果图");
        }
        if(realtyInfo.shijing_photo.size() != 0){
            titles.add("实景");
        }
        if(realtyInfo.yangban_photo.size() != 0){
            titles.add("样板间");
        }
        if(realtyInfo.weizhi_newPhoto.size() != 0){
            titles.add("位置图");
        }
        if(realtyInfo.shapan_newPhoto.size() != 0){
            titles.add("沙盘");
        }

        // Views are looked up only after the titles exist, because initView hides the strip as
        // soon as the list turns out to be empty.
        initView();
    }

    private void initView() {
        nodatas = findViewById(R.id.nodatas);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        titleview = (HorizontalListView) findViewById(R.id.titleview);
        // No category has photos, so the strip is removed and the shared empty-state view is shown
        // in its place.
        if(titles.size() == 0){
            titleview.setVisibility(View.GONE);
            nodatas.setVisibility(View.VISIBLE);
        }
        gri_view1 = (MyGridView) findViewById(R.id.gri_view1);
        gri_view2 = (MyGridView) findViewById(R.id.gri_view2);
        gri_view3 = (MyGridView) findViewById(R.id.gri_view3);
        gri_view4 = (MyGridView) findViewById(R.id.gri_view4);
        gri_view5 = (MyGridView) findViewById(R.id.gri_view5);
        // The grid's width is only known after layout, so binding the data is deferred to the
        // first global layout pass.
        viewTreeObserver = gri_view1.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistering first means initData runs once, even though later layout passes
                // would fire this callback again.
                gri_view1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = gri_view1.getWidth();
                // By the time layout happens, onCreate has finished, so the views looked up below
                // this registration are already assigned when initData uses them.
                initData();

            }
        });
        // These lookups come after the listener is registered but before any layout pass, so they
        // are done before the callback can fire.
        nodata6 = (TextView) findViewById(R.id.nodata6);
        nodata5 = (TextView) findViewById(R.id.nodata5);
        nodata4 = (TextView) findViewById(R.id.nodata4);
        nodata3 = (TextView) findViewById(R.id.nodata3);
        nodata2 = (TextView) findViewById(R.id.nodata2);
        nodata1 = (TextView) findViewById(R.id.nodata1);
        gri_view6 = (MyGridView) findViewById(R.id.gri_view6);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt4 = (TextView) findViewById(R.id.txt4);
        txt5 = (TextView) findViewById(R.id.txt5);
        txt6 = (TextView) findViewById(R.id.txt6);



        // The back arrow just closes this screen; there is no state to save.
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * Runs once, after the first layout pass, when width holds the grid's measured size; it fills
     * the lists, binds every adapter and sets the initial scroll.
     */
    private void initData() {
        top_view_text.setText(realtyInfo.name);
          // Each category is split into its shown list, up to nine photos, and its held-back list;
          // for example, 14 photos give 9 shown and 5 held back.
          doubleList(realtyInfo.xiaoguo_photo,xiaoguoList,xiaoguoList1);
        doubleList(realtyInfo.shijing_photo,shijingList,shijingList1);
        doubleList(realtyInfo.yangban_photo,yangbanList,yangbanList1);
        doubleList(realtyInfo.weizhi_newPhoto,weizhiList,weizhiList1);
        doubleList(realtyInfo.shapan_newPhoto,shapanList,shapanList1);
        doubleList(realtyInfo.qita_newPhoto,qitaList,qitaList1);



        // Settles the gesture conflict between the horizontal title strip and the vertical scroll
        // view that contains it.
        titleview.setOnTouchListener(new View.OnTouchListener() {
            float y;
            float x;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The press point is the reference for every later MOVE delta; CANCEL resets it to
                // zero.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    y = motionEvent.getY();
                    x = motionEvent.getX();
                }else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    y = 0;
                    x = 0;
                }
                if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                    // Any vertical movement first lets the parent intercept again, so the page can
                    // scroll.
                    float cutY = motionEvent.getY() - y;
                    if(cutY < 0 || cutY > 0){
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    float cutX = motionEvent.getX() - x;
                    // If the horizontal movement is larger, the parent is told not to intercept,
                    // so the strip keeps the gesture. For example, a move of dx=40, dy=10 keeps it
                    // in the strip, while dx=5, dy=30 gives it to the scroll view.
                    if(Math.abs(cutX) > Math.abs(cutY)){
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Lifting the finger always restores normal interception for the next gesture.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the strip still handle the event itself, so this listener
                // only adjusts the parent's interception.
                return false;
            }
        });
        if (adapter == null) {
            // The title adapter gets the titles and the requested position; the null check keeps
            // an existing adapter from being replaced.
            adapter = new ZaishouhuxingAdapter(titles,HousePhotoActivity.this,postion);
        }
        titleview.setAdapter(adapter);
        titleview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Stores the tapped index in the adapter's positionw field and refreshes it before
                // scrolling.
                adapter.positionw = i;
                adapter.notifyDataSetChanged();
                // The scroll is posted so it runs after the current pass, when the header views
                // have their final top positions.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The scroll target comes from the title text rather than the index,
                        // because empty categories are left out of titles, so index i need not be
                        // category i.
                        String title = titles.get(i);
                        if ("效果图".equals(title)) {
                            scrollView.scrollTo(0, txt1.getTop());
                        }
                        if ("实景".equals(title)) {
                            scrollView.scrollTo(0, txt2.getTop());
                        }
                        if ("样板间".equals(title)) {
                            scrollView.scrollTo(0, txt3.getTop());
                        }
                        if ("位置图".equals(title)) {
                            scrollView.scrollTo(0, txt4.getTop());
                        }
                        if ("沙盘".equals(title)) {
                            scrollView.scrollTo(0, txt5.getTop());
                        }
                    }
                });

            }
        });
        // The initial jump is posted so the header positions are read after the grids have been
        // laid out with their data.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the strip, this maps the raw index to headers in fixed category order;
                // any value outside 0 to 4, including the default used when the extra is absent,
                // leaves the page at the top.
                if (postion == 0) {
                    scrollView.scrollTo(0, txt1.getTop());
                }
                if (postion  == 1) {
                    scrollView.scrollTo(0, txt2.getTop());
                }
                if (postion  == 2) {
                    scrollView.scrollTo(0, txt3.getTop());
                }
                if (postion  == 3) {
                    scrollView.scrollTo(0, txt4.getTop());
                }
                if (postion  == 4) {
                    scrollView.scrollTo(0, txt5.getTop());
                }
            }
        });

        //效果图
        if (adapter1 == null) {
            // Grid for the first category. Each cell is sized from the grid width, shows a video
            // badge when the photo has a video URL, and either opens media on tap or acts as the
            // "look more" cell.
            adapter1 = new CommonAdapter<Photo>(HousePhotoActivity.this,xiaoguoList,R.layout.house_photo_item) {
                @Override
                public void convert(final ViewHolder helper, final Photo item) {
                    ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.img);
                    LinearLayout lookmore = (LinearLayout) helper.getConvertView().findViewById(R.id.lookmore);
                    ViewGroup.LayoutParams params = img.getLayoutParams();
                    ViewGroup.LayoutParams params1 = lookmore.getLayoutParams();
                    // Three columns with 30 px taken off each; for example, width 1080 gives
                    // 1080/3 - 30 = 330 px wide and 330*80/108 = 244 px tall after integer
                    // division.
                    params.width = width / 3 - 30;
                    params.height = params.width * 80 / 108;
                    params1.width = width / 3 - 30;
                    // The "look more" overlay gets the same 108:80 box as the image, so swapping
                    // one for the other keeps the cell the same size.
                    params1.height = params.width * 80 / 108;
                    lookmore.setLayoutParams(params1);
                    img.setLayoutParams(params);


                    // The image is loaded with the app-wide display options held in ZalteZaApp.
                    ImageLoader.getInstance().displayImage(item.url, img, ZalteZaApp.options_head1);
                    // The badge is set on every bind because convert views are recycled, and a
                    // badge left visible from an earlier item would otherwise stay.
                    if(TextUtil.isEmpty(item.videoUrl)){
                        helper.setVisibility(R.id.video,View.GONE);
                    }else {
                        helper.setVisibility(R.id.video,View.VISIBLE);
                    }
                    // Photos that carry a video open the player; the rest open the gallery with
                    // the current shown list and this cell's position.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!TextUtil.isEmpty(item.videoUrl)){
                                looktv(item.videoUrl);
                            }else{
                                Tupian(xiaoguoList,helper.getPosition());
                            }
                        }
                    });
                    // Only while the shown list holds exactly nine and the category is not
                    // expanded does cell 8, the ninth, become the "look more" cell instead of a
                    // picture.
                    if(xiaoguoList.size() == 9 && !isShow1){
                        if(helper.getPosition() == 8){
                            lookmore.setVisibility(View.VISIBLE);
                            img.setVisibility(View.GONE);
                            lookmore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Expanding appends the held-back photos to the bound list and
                                    // sets the flag, so on rebind the else branch restores cell 8
                                    // as a normal picture.
                                    xiaoguoList.addAll(xiaoguoList1);
                                    isShow1 = true;
                                    adapter1.notifyDataSetChanged();
                                }
                            });
                        }
                    }else{
                        // Both views are reset in every other case because recycled cells may
                        // still carry a "look more" state from earlier.
                        lookmore.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                    }
                }
            };
            gri_view1.setAdapter(adapter1);
        }

        //实景
        if(adapter2 == null){
            // Second category: the same cell logic, bound to the shijing lists and isShow2.
            adapter2 = new CommonAdapter<Photo>(HousePhotoActivity.this,shijingList,R.layout.house_photo_item) {
                @Override
                public void convert(final ViewHolder helper, final Photo item) {

                    ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.img);
                    LinearLayout lookmore = (LinearLayout) helper.getConvertView().findViewById(R.id.lookmore);
                    ViewGroup.LayoutParams params = img.getLayoutParams();
                    ViewGroup.LayoutParams params1 = lookmore.getLayoutParams();
                    params.width = width / 3 - 30;
                    params.height = params.width * 80 / 108;
                    params1.width = width / 3 - 30;
                    params1.height = params.width * 80 / 108;
                    lookmore.setLayoutParams(params1);
                    img.setLayoutParams(params);

                    ImageLoader.getInstance().displayImage(item.url, img, ZalteZaApp.options_head1);

                    if(TextUtil.isEmpty(item.videoUrl)){
                        helper.setVisibility(R.id.video,View.GONE);
                    }else {
                        helper.setVisibility(R.id.video,View.VISIBLE);
                    }
                    // The "look more" test matches the first grid, but here the click handler is
                    // attached afterwards, which changes nothing since both are set on every bind.
                    if(shijingList.size() == 9 && !isShow2){
                        if(helper.getPosition() == 8){
                            lookmore.setVisibility(View.VISIBLE);
                            img.setVisibility(View.GONE);
                            lookmore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    shijingList.addAll(shijingList1);
                                    isShow2 = true;
                                    adapter2.notifyDataSetChanged();
                                }
                            });
                        }
                    }else{
                        lookmore.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                    }
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!TextUtil.isEmpty(item.videoUrl)){
                                looktv(item.videoUrl);
                            }else{
                                // The gallery receives shijingList as it is now, so it holds nine
                                // photos before expansion and all of them after.
                                Tupian(shijingList,helper.getPosition());
                            }
                        }
                    });

                }
            };
            gri_view2.setAdapter(adapter2);

        }
        //样板间


           if(adapter3==null){
            // Third category: the same sizing, badge, expansion and click logic, bound to the
            // yangban lists and isShow3.
            adapter3 = new CommonAdapter<Photo>(HousePhotoActivity.this,yangbanList,R.layout.house_photo_item) {
                @Override
                public void convert(final ViewHolder helper, final Photo item) {

                    ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.img);
                    LinearLayout lookmore = (LinearLayout) helper.getConvertView().findViewById(R.id.lookmore);
                    ViewGroup.LayoutParams params = img.getLayoutParams();
                    ViewGroup.LayoutParams params1 = lookmore.getLayoutParams();
                    params.width = width / 3 - 30;
                    params.height = params.width * 80 / 108;
                    params1.width = width / 3 - 30;
                    params1.height = params.width * 80 / 108;
                    lookmore.setLayoutParams(params1);
                    img.setLayoutParams(params);
                    ImageLoader.getInstance().displayImage(item.url, img, ZalteZaApp.options_head1);

                    if(TextUtil.isEmpty(item.videoUrl)){
                        helper.setVisibility(R.id.video,View.GONE);
                    }else {
                        helper.setVisibility(R.id.video,View.VISIBLE);
                    }
                    // Cell 8 becomes "look more" only while exactly nine photos are shown and this
                    // category has not been expanded.
                    if(yangbanList.size() == 9 && !isShow3){
                        if(helper.getPosition() == 8){
                            lookmore.setVisibility(View.VISIBLE);
                            img.setVisibility(View.GONE);
                            lookmore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The held-back photos join the bound list and the adapter
                                    // rebinds, turning cell 8 back into a picture.
                                    yangbanList.addAll(yangbanList1);
                                    isShow3 = true;
                                    adapter3.notifyDataSetChanged();
                                }
                            });
                        }
                    }else{
                        lookmore.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                    }
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!TextUtil.isEmpty(item.videoUrl)){
                                looktv(item.videoUrl);
                            }else{
                                Tupian(yangbanList,helper.getPosition());
                            }
                        }
                    });

                }
            };
               gri_view3.setAdapter(adapter3);

        }
        if(adapter4==null){
            // Fourth category, bound to the weizhi lists and isShow4, with the same per-cell rules
            // as the grids above.
            adapter4 = new CommonAdapter<Photo>(HousePhotoActivity.this,weizhiList,R.layout.house_photo_item) {
                @Override
                public void convert(final ViewHolder helper, final Photo item) {

                    ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.img);
                    LinearLayout lookmore = (LinearLayout) helper.getConvertView().findViewById(R.id.lookmore);
                    ViewGroup.LayoutParams params = img.getLayoutParams();
                    ViewGroup.LayoutParams params1 = lookmore.getLayoutParams();
                    params.width = width / 3 - 30;
                    params.height = params.width * 80 / 108;
                    params1.width = width / 3 - 30;
                    params1.height = params.width * 80 / 108;
                    lookmore.setLayoutParams(params1);
                    img.setLayoutParams(params);

                    ImageLoader.getInstance().displayImage(item.url, img, ZalteZaApp.options_head1);

                    if(TextUtil.isEmpty(item.videoUrl)){
                        helper.setVisibility(R.id.video,View.GONE);
                    }else {
                        helper.setVisibility(R.id.video,View.VISIBLE);
                    }
                    // Same nine-photo check, driven by this category's own flag so each grid
                    // expands on its own.
                    if(weizhiList.size() == 9 && !isShow4){
                        if(helper.getPosition() == 8){
                            lookmore.setVisibility(View.VISIBLE);
                            img.setVisibility(View.GONE);
                            lookmore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    weizhiList.addAll(weizhiList1);
                                    isShow4 = true;
                                    adapter4.notifyDataSetChanged();
                                }
                            });
                        }
                    }else{
                        lookmore.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                    }
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!TextUtil.isEmpty(item.videoUrl)){
                                looktv(item.videoUrl);
                            }else{
                                // The gallery index is the cell position within weizhiList, so it
                                // matches the photo that was tapped.
                                Tupian(weizhiList,helper.getPosition());
                            }
                        }
                    });


                }
            };
            gri_view4.setAdapter(adapter4);
        }
        if(adapter5==null){
            // Fifth category, bound to the shapan lists and isShow5.
            adapter5 = new CommonAdapter<Photo>(HousePhotoActivity.this,shapanList,R.layout.house_photo_item) {
                @Override
                public void convert(final ViewHolder helper, final Photo item) {

                    ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.img);
                    LinearLayout lookmore = (LinearLayout) helper.getConvertView().findViewById(R.id.lookmore);
                    ViewGroup.LayoutParams params = img.getLayoutParams();
                    ViewGroup.LayoutParams params1 = lookmore.getLayoutParams();
                    params.width = width / 3 - 30;
                    params.height = params.width * 80 / 108;
                    params1.width = width / 3 - 30;
                    params1.height = params.width * 80 / 108;
                    lookmore.setLayoutParams(params1);
                    img.setLayoutParams(params);

                    ImageLoader.getInstance().displayImage(item.url, img, ZalteZaApp.options_head1);

                    if(TextUtil.isEmpty(item.videoUrl)){
                        helper.setVisibility(R.id.video,View.GONE);
                    }else {
                        helper.setVisibility(R.id.video,View.VISIBLE);
                    }
                    if(shapanList.size() == 9 && !isShow5){
                        if(helper.getPosition() == 8){
                            lookmore.setVisibility(View.VISIBLE);
                            img.setVisibility(View.GONE);
                            lookmore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Expanding here touches only this category's lists and
                                    // adapter.
                                    shapanList.addAll(shapanList1);
                                    isShow5 = true;
                                    adapter5.notifyDataSetChanged();
                                }
                            });
                        }
                    }else{
                        lookmore.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                    }
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!TextUtil.isEmpty(item.videoUrl)){
                                looktv(item.videoUrl);
                            }else{
                                Tupian(shapanList,helper.getPosition());
                            }
                        }
                    });
                }
            };
            gri_view5.setAdapter(adapter5);

        }
        if(adapter6==null){
            // Sixth category, bound to the qita lists and isShow6; it has no strip title, so it is
            // reached only by scrolling.
            adapter6 = new CommonAdapter<Photo>(HousePhotoActivity.this,qitaList,R.layout.house_photo_item) {
                @Override
                public void convert(final ViewHolder helper, final Photo item) {

                    ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.img);
                    LinearLayout lookmore = (LinearLayout) helper.getConvertView().findViewById(R.id.lookmore);

                    ViewGroup.LayoutParams params = img.getLayoutParams();
                    ViewGroup.LayoutParams params1 = lookmore.getLayoutParams();
                    params.width = width / 3 - 30;
                    params.height = params.width * 80 / 108;
                    params1.width = width / 3 - 30;
                    params1.height = params.width * 80 / 108;
                    lookmore.setLayoutParams(params1);
                    img.setLayoutParams(params);


                    ImageLoader.getInstance().displayImage(item.url, img, ZalteZaApp.options_head1);

                    if(TextUtil.isEmpty(item.videoUrl)){
                        helper.setVisibility(R.id.video,View.GONE);
                    }else {
                        helper.setVisibility(R.id.video,View.VISIBLE);
                    }
                    if(qitaList.size() == 9 && !isShow6){
                        if(helper.getPosition() == 8){
                            lookmore.setVisibility(View.VISIBLE);
                            img.setVisibility(View.GONE);
                            lookmore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The held-back photos are appended and the flag set before
                                    // the rebind, so the "look more" test fails for the rebound
                                    // cells.
                                    qitaList.addAll(qitaList1);
                                    isShow6 = true;
                                    adapter6.notifyDataSetChanged();
                                }
                            });
                        }
                    }else{
                        lookmore.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                    }
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!TextUtil.isEmpty(item.videoUrl)){
                                looktv(item.videoUrl);
                            }else{
                                Tupian(qitaList,helper.getPosition());
                            }
                        }
                    });




                }
            };
            gri_view6.setAdapter(adapter6);

        }


        // The header, grid and no-data text of each empty category are all hidden, so its section
        // takes no space; this check reads the source lists, not the split ones.
        if(realtyInfo.xiaoguo_photo.size() == 0){
            gri_view1.setVisibility(View.GONE);
            nodata1.setVisibility(View.GONE);
            txt1.setVisibility(View.GONE);
        }
        if(realtyInfo.shijing_photo.size() == 0){
            gri_view2.setVisibility(View.GONE);
            nodata2.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);
        }
        if(realtyInfo.yangban_photo.size() == 0){
            gri_view3.setVisibility(View.GONE);
            nodata3.setVisibility(View.GONE);
            txt3.setVisibility(View.GONE);
        }
        if(realtyInfo.weizhi_newPhoto.size() == 0){
            gri_view4.setVisibility(View.GONE);
            nodata4.setVisibility(View.GONE);
            txt4.setVisibility(View.GONE);
        }
        if(realtyInfo.shapan_newPhoto.size() == 0){
            gri_view5.setVisibility(View.GONE);
            nodata5.setVisibility(View.GONE);
            txt5.setVisibility(View.GONE);
        }
        // The sixth category is hidden by the same rule, even though it never appears in the title
        // strip.
        if(realtyInfo.qita_newPhoto.size() == 0){
            gri_view6.setVisibility(View.GONE);
            nodata6.setVisibility(View.GONE);
            txt6.setVisibility(View.GONE);
        }
    }

    // 前9张放入显示列表，其余放入待展开列表
    private void doubleList(List<Photo> list, List<Photo> listShowTrue,List<Photo> listShowFalse){
        // Fills the shown list until it holds nine and sends every later photo to the held-back
        // list, keeping the source order; an empty source leaves both lists unchanged.
        for(int i = 0;i<list.size();i++){
            // The check is on the shown list's size, not on i, so photos already in that list
            // count toward the nine.
            if(listShowTrue.size() < 9){
                listShowTrue.add(list.get(i));
            }else{
                listShowFalse.add(list.get(i));
            }
        }
    }



    //跳转到视频详情页
    private void looktv(String str){
        // Starts the video player with the URL under the "url" extra; no result is expected back.
        Intent intent = new Intent(HousePhotoActivity.this,VideoPlayerActivity.class);
        intent.putExtra("url",str);
        startActivity(intent);
    }

    /**  图片跳转  */
    private void Tupian(List object,int multiple){
        // Opens the gallery with the whole photo list and the tapped index, so the gallery can
        // page from that photo through the rest of the list.
        Intent intent = new Intent(HousePhotoActivity.this,GalleryImageActivity.class);
        Bundle bundle = new Bundle();
        // The list is cast to Serializable to fit into the Bundle; the lists passed in here are
        // ArrayLists, which implement it.
        bundle.putSerializable("photo_list", (Serializable) object);
        bundle.putSerializable("position", multiple);//position为图片的位置
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
