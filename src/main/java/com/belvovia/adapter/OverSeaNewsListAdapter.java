/*
 * Binds overseas news items to one of three row layouts, chosen by how many image URLs an item has
 * and whether it carries a big image. getViewTypeCount and getItemViewType let the list reuse a
 * recycled row only within the same layout. Each layout keeps its own holder under its own tag
 * key. Image heights are fixed after layout. A big-image row gets two thirds of its measured
 * width. A three-image row is made square from the first cell's width, which is measured once and
 * kept for later rows. Tapping a row opens ShareWebViewActivitys on the article's web page with
 * share details as extras.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.model.overseas.OverSeaNew;

import java.util.List;

/**
 * 海外置业新闻列表适配器
 *
 */

public class OverSeaNewsListAdapter extends BaseAdapter {
    private Context context;
    private List<OverSeaNew> overSeaNews;
    private static final int NEWS_TYPE1 = 0;// 单条对应一到两张图片
    private static final int NEWS_TYPE2 = 1;// 单条大图或无图片
    private static final int NEWS_TYPE3 = 2;// 单条对应三张图片
    private LayoutInflater layoutInflater;
    /**
     * Width of the first three-image cell once measured, 0 until then. It is shared by every
     * three-image row this adapter binds later.
     */
    private int height;
    /**
     * Hold the last observer fetched. Each layout callback fetches its own observer again to
     * remove itself.
     */
    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver viewTreeObserverType2;
    public ViewGroup.LayoutParams layoutParams;

    public OverSeaNewsListAdapter(Context context, List<OverSeaNew> overSeaNews) {
        this.overSeaNews = overSeaNews;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return overSeaNews.size();
    }

    @Override
    public Object getItem(int position) {
        return overSeaNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 to 2, or recycled views of the wrong
        // layout could be handed back.
        return 3;
    }

    /**
     * The order of checks decides ties. Exactly three URLs wins even when bImage is set. Next
     * comes a non-empty bImage or no URLs, then one or two URLs. For example, two URLs plus a
     * bImage gives NEWS_TYPE2. Four or more URLs without a bImage fall through to BaseAdapter's
     * default of 0, which is NEWS_TYPE1.
     */
    @Override
    public int getItemViewType(int position) {
        OverSeaNew overSeaNew = overSeaNews.get(position);
        if (overSeaNew.strings.size() == 3) {
            return NEWS_TYPE3;
        }
        if (((overSeaNew.bImage != null && !"".equals(overSeaNew.bImage))) || (overSeaNew.strings.size() == 0)) {
            return NEWS_TYPE2;
        }
        if (overSeaNew.strings.size() == 1 || overSeaNew.strings.size() == 2) {
            return NEWS_TYPE1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Computed once; it picks the layout to inflate, the tag key to read and the binding
        // branch.
        int type = getItemViewType(position);
        View view = convertView;
        // Only the holder for the current type gets filled; the binding switch below checks for
        // null before using it.
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        if (view == null) {
            switch (type) {
                case NEWS_TYPE1:
                    viewHolder1 = new ViewHolder1();
                    // Passing the parent with attach false keeps the layout params from the XML
                    // root without adding the row to the list.
                    view = layoutInflater.inflate(R.layout.overseanewslist_item1, parent, false);
                    viewHolder1.img_icon = (ImageView) view.findViewById(R.id.img_icon);
                    viewHolder1.txt_title = (TextView) view.findViewById(R.id.title);
                    viewHolder1.txt_creatTime = (TextView) view.findViewById(R.id.creatTime);
                    viewHolder1.txt_pickNum = (TextView) view.findViewById(R.id.picknum);
                    // A per-type tag key keeps each holder apart from the others.
                    view.setTag(R.id.Tag_Type1, viewHolder1);
                    break;
                case NEWS_TYPE2:
                    viewHolder2 = new ViewHolder2();
                    view = layoutInflater.inflate(R.layout.overseanewslist_item2, parent, false);
                    viewHolder2.txt_title = (TextView) view.findViewById(R.id.title);
                    viewHolder2.txt_creatTime = (TextView) view.findViewById(R.id.creatTime);
                    viewHolder2.txt_pickNum = (TextView) view.findViewById(R.id.picknum);
                    viewHolder2.img_icon = (ImageView) view.findViewById(R.id.img_icon);
                    // Final local so the layout listener resizes this row's image.
                    final ImageView iconView = viewHolder2.img_icon;
                    viewTreeObserverType2 = viewHolder2.img_icon.getViewTreeObserver();
                    // Runs once after the first layout that gives the image a width, then removes
                    // itself. Height becomes two thirds of the measured width: 300 px wide gives
                    // 200 px. The observer is fetched again for removal because one obtained before
                    // the view was attached may no longer be alive.
                    viewTreeObserverType2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int width = iconView.getWidth();
                            if (width == 0) {
                                return;
                            }
                            iconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            ViewGroup.LayoutParams params = iconView.getLayoutParams();
                            params.height = width * 2 / 3;
                            iconView.setLayoutParams(params);
                        }
                    });
                    view.setTag(R.id.Tag_Type2, viewHolder2);
                    break;
                case NEWS_TYPE3:
                    viewHolder3 = new ViewHolder3();
                    view = layoutInflater.inflate(R.layout.overseanewslist_item3, parent, false);
                    viewHolder3.img_icon = (ImageView) view.findViewById(R.id.img_icon);
                    viewHolder3.img2 = (ImageView) view.findViewById(R.id.img2);
                    viewHolder3.img3 = (ImageView) view.findViewById(R.id.img3);
                    // A height of 0 means no three-image cell has been measured yet, so a listener
                    // measures one. Otherwise the cached height is applied at once.
                    if (height == 0) {
                        viewTreeObserver = viewHolder3.img_icon.getViewTreeObserver();
                        final ImageView img_icon = viewHolder3.img_icon;
                        final ImageView img2 = viewHolder3.img2;
                        final ImageView img3 = viewHolder3.img3;
                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself first, so it runs only once. If the
                                // width is still 0 then, height stays 0 and the next new
                                // three-image row measures again.
                                img_icon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                // Square cells: a measured width of 240 px makes all three images
                                // 240 px tall.
                                height = img_icon.getWidth();
                                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) img_icon.getLayoutParams();
                                layoutParams1.height = height;
                                img_icon.setLayoutParams(layoutParams1);
                                // The three images get the same LayoutParams object, so they share
                                // its height and any other settings in it.
                                img2.setLayoutParams(layoutParams1);
                                img3.setLayoutParams(layoutParams1);
                            }
                        });
                    } else {
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder3.img_icon.getLayoutParams();
                        layoutParams1.height = height;
                        viewHolder3.img_icon.setLayoutParams(layoutParams1);
                        viewHolder3.img3.setLayoutParams(layoutParams1);
                        viewHolder3.img2.setLayoutParams(layoutParams1);
                    }
                    viewHolder3.txt_title = (TextView) view.findViewById(R.id.title);
                    viewHolder3.txt_creatTime = (TextView) view.findViewById(R.id.creatTime);
                    viewHolder3.txt_pickNum = (TextView) view.findViewById(R.id.picknum);
                    view.setTag(R.id.Tag_Type3, viewHolder3);
                    break;
            }
        } else {
            // getViewTypeCount ensures the recycled view has this type's layout, so the matching
            // tag key finds its holder.
            switch (type) {
                case NEWS_TYPE1:
                    viewHolder1 = (ViewHolder1) view.getTag(R.id.Tag_Type1);
                    break;
                case NEWS_TYPE2:
                    viewHolder2 = (ViewHolder2) view.getTag(R.id.Tag_Type2);
                    break;
                case NEWS_TYPE3:
                    viewHolder3 = (ViewHolder3) view.getTag(R.id.Tag_Type3);
                    break;
            }
        }
        final OverSeaNew overSeaNew = overSeaNews.get(position);
        if (view != null) {
            // Set again on each bind so the tap opens the article now shown in this row rather
            // than the one it showed before recycling.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For id 42 the path part is "/rs/article/view/42.jhtml", appended to the
                    // server constant.
                    String url_web = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + overSeaNew.id + ".jhtml";
                    Intent mIntent = new Intent(context, ShareWebViewActivitys.class);
                    mIntent.putExtra("weburl", url_web);
                    mIntent.putExtra("title", "新闻详情");
                    mIntent.putExtra("webtitle", overSeaNew.title);
                    mIntent.putExtra("articleCategory", overSeaNew.articleCategory);
                    mIntent.putExtra("photo_url", "http://www.images.example/upload/image/logo.png");
                    // A null description or the literal text "null" becomes an empty description.
                    String content = overSeaNew.shortContent != null
                            && !overSeaNew.shortContent.equals("null") ? overSeaNew.shortContent
                            : "";
                    mIntent.putExtra("description", content);
                    mIntent.putExtra("isExtUrl", 1);
                    mIntent.putExtra("id", overSeaNew.id);
                    mIntent.putExtra("isMini", true);
                    // The context must be an Activity, because the transition call casts it.
                    context.startActivity(mIntent);
                    ((Activity) context).overridePendingTransition(
                            R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }
        switch (type) {
            case NEWS_TYPE1:
                if (viewHolder1 != null) {
                    // Only the first URL is shown, even when the item has two.
                    ImageLoader.getInstance().displayImage(overSeaNew.strings.get(0), viewHolder1.img_icon, ZalteZaApp.options);
                    viewHolder1.txt_title.setText(overSeaNew.title);
                    viewHolder1.txt_creatTime.setText("发布时间：" + overSeaNew.creatTime);
                    viewHolder1.txt_pickNum.setText("点击量：" + overSeaNew.pickNum + "次");
                }
                break;
            case NEWS_TYPE2:
                if (viewHolder2 != null) {
                    viewHolder2.txt_title.setText(overSeaNew.title);
                    viewHolder2.txt_creatTime.setText("发布时间：" + overSeaNew.creatTime);
                    viewHolder2.txt_pickNum.setText("点击量：" + overSeaNew.pickNum + "次");

                    // Visibility is set both ways because a recycled row keeps its last state.
                    if (overSeaNew.bImage != null && !overSeaNew.bImage.equals("")) {
                        viewHolder2.img_icon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(overSeaNew.bImage, viewHolder2.img_icon, ZalteZaApp.options);

                    } else {
                        viewHolder2.img_icon.setVisibility(View.GONE);
                    }
                }
                break;
            case NEWS_TYPE3:
                if (viewHolder3 != null) {
                    // Indexes 0 to 2 exist because this type is chosen only when the list holds
                    // exactly three URLs.
                    ImageLoader.getInstance().displayImage(overSeaNew.strings.get(0), viewHolder3.img_icon, ZalteZaApp.options);
                    ImageLoader.getInstance().displayImage(overSeaNew.strings.get(1), viewHolder3.img2, ZalteZaApp.options);
                    ImageLoader.getInstance().displayImage(overSeaNew.strings.get(2), viewHolder3.img3, ZalteZaApp.options);
                    viewHolder3.txt_title.setText(overSeaNew.title);
                    viewHolder3.txt_creatTime.setText("发布时间：" + overSeaNew.creatTime);
                    viewHolder3.txt_pickNum.setText("点击量：" + overSeaNew.pickNum + "次");
                }
                break;
        }

        return view;
    }

    /**
     * One holder per layout keeps each row type's views apart. Each is stored under its own tag
     * key.
     */
    private static class ViewHolder1 {
        private ImageView img_icon;
        public TextView txt_title;
        public TextView txt_creatTime;
        public TextView txt_pickNum;
    }

    private static class ViewHolder2 {
        public TextView txt_title;
        public TextView txt_creatTime;
        public TextView txt_pickNum;
        public ImageView img_icon;
    }

    private static class ViewHolder3 {
        public TextView txt_title;
        public TextView txt_creatTime;
        public TextView txt_pickNum;
        public ImageView img_icon;// 三张图片的第一张
        public ImageView img2;
        public ImageView img3;
    }

}
