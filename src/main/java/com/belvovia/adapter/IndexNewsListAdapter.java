/*
 * Lists news items in four row layouts, chosen by which images each item has, and opens a
 * shareable article page when a row is tapped. getItemViewType picks the layout, and
 * getViewTypeCount tells the list how many kinds to keep apart, so a recycled row always has the
 * right layout and holder. getView fills the shared texts first, then the images that layout has.
 * The place value set by the caller is read at tap time and forwarded to the article screen.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.model.IndexNews;
import com.belvovia.utils.OkUtils;

import java.util.List;

public class IndexNewsListAdapter extends BaseAdapter {
	private Context context;
	public List<IndexNews> list;
	private LayoutInflater inflater;
	/**
	 * width and heigth are computed once in the constructor and are used only for the three-image
	 * layout.
	 */
	private int width;
	private int heigth;
	private int place;
	
	public int getPlace() {
		return place;
	}

	/**
	 * Can be changed after rows are bound, because each click handler reads the current value when
	 * tapped.
	 */
	public void setPlace(int place) {
		this.place = place;
	}

	/**
	 * For example, on a 1080-pixel-wide screen the width becomes 1020 and the height 680; integer
	 * division drops any fraction.
	 */
	public IndexNewsListAdapter(Context context, List<IndexNews> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(this.context);
		//获取手机的屏幕宽度，减去两边的间距
		width=this.context.getResources().getDisplayMetrics().widthPixels-60;
		//每个图片展示的比例为3:2
		heigth=width*2/3;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the four values getItemViewType can return, 0 through 3.
		return 4;
	}

	/**
	 * 0 三张小图
	 * 
	 * 1 有大图
	 * 
	 * 2 无图
	 * 
	 * 3 一张小图
	 * 
	 */
	@Override
	public int getItemViewType(int position) {
		// The checks run in order, so a big image wins over any small ones. Type 0 needs all three
		// small images, so an item with only sImage1 and sImage2 set falls to type 3 and shows
		// just the first. An item with no images is type 2.
		IndexNews indexNews = list.get(position);
		if (indexNews.getbImage() != null) {
			return 1;
		}else if(indexNews.getsImage1() != null && indexNews.getsImage2() != null && indexNews.getsImage3() != null){
            return 0;
        }else if(indexNews.getsImage1() != null){
			return 3;
		}else {
			return 2;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The list passes as convertView only a row of the same type, so the holder taken from the
		// tag has the image views this item needs.
		if (convertView == null) {
            //判断我们是三点小图的还是有大图的还是无图
            if(getItemViewType(position) == 0){
                //三点小图
                convertView = inflater.inflate(R.layout.index_news_list_item1,null);
            }else if(getItemViewType(position) == 1){
                //一张大图
                convertView = inflater.inflate(R.layout.index_news_list_item2,null);

            }else if(getItemViewType(position) == 2){
                //无图
                convertView = inflater.inflate(R.layout.index_news_list_item3,null);
            }else if(getItemViewType(position) == 3){
				// 一张小图
				convertView = inflater.inflate(R.layout.index_news_list_item4,null);
			}
            if (convertView == null) {
                return null;
            }

            viewHolder = new ViewHolder();
            //公用的标题
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            //公用的点击量
            viewHolder.clickCount = (TextView) convertView.findViewById(R.id.clickCount);
            // 公用的发布日期
            viewHolder.endDate = (TextView) convertView.findViewById(R.id.endDate);
            viewHolder.newsList = (LinearLayout)convertView.findViewById(R.id.newslist);
            convertView.setTag(viewHolder);
            // Only the image views that exist in the chosen layout are looked up; the others stay
            // null, and a no-image row gets none.
            if(getItemViewType(position) == 0){
                // 三张小图
                viewHolder.listImg1 = (ImageView) convertView.findViewById(R.id.smallimg1);
                viewHolder.listImg2 = (ImageView) convertView.findViewById(R.id.smallimg2);
                viewHolder.listImg3 = (ImageView) convertView.findViewById(R.id.smallimg3);
            }else if(getItemViewType(position) == 1){
                // 大图
                viewHolder.listImg = (ImageView) convertView.findViewById(R.id.bigimg);
			}else if(getItemViewType(position) == 3){
				// 一张小图
				viewHolder.listImg1 = (ImageView) convertView.findViewById(R.id.smallimg1);
			}
        } else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final because the click handler below reads it when tapped.
		final IndexNews indexNews = list.get(position);
		viewHolder.title.setText(indexNews.getTitle());
        viewHolder.endDate.setText("发布日期："+indexNews.getCreateDate());
        // A missing hit count is shown as 0.
        if(indexNews.getHit()!=null){
            viewHolder.clickCount.setText("点击量:"+indexNews.getHit());
        }else{
            viewHolder.clickCount.setText("点击量:"+"0");
        }

        // The three small images use the screen-derived size, while the big image and the single
        // small image use fixed sizes passed as floats to OkUtils.setImag.
        if(getItemViewType(position) == 0){
            //每个item显示三张图片
            // 第一张小图
            OkUtils.setImag(context, indexNews.getsImage1(), viewHolder.listImg1, width, heigth);
            // 第二张小图
            OkUtils.setImag(context, indexNews.getsImage2(), viewHolder.listImg2, width, heigth);
            // 第三张小图
            OkUtils.setImag(context, indexNews.getsImage3(),viewHolder.listImg3,width,heigth);
            
        }else if(getItemViewType(position) == 1){
            OkUtils.setImag(context, indexNews.getbImage(), viewHolder.listImg, 331.0F, 171.0F);
        }else if(getItemViewType(position) == 3){
			// 第一张小图
			OkUtils.setImag(context, indexNews.getsImage1(), viewHolder.listImg1, 111.0F, 74.0F);
		}

		// The handler is set on the newslist layout, not on the whole row, so only taps inside
		// that layout open the article.
		viewHolder.newsList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				String newsid = indexNews.getNewsid();
				// The article URL is built from the server constant and the news id; for example,
				// id 42 gives SERVER_PRODUCTION + "/rs/article/view/42.jhtml".
				String linkurl = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/"
						+ newsid + ".jhtml";
				Intent intent = new Intent(context, ShareWebViewActivitys.class);
				intent.putExtra("weburl", linkurl);
				intent.putExtra("title", "新闻详情");
				intent.putExtra("place", place);
				intent.putExtra("webtitle", indexNews.getTitle());
                intent.putExtra("articleCategory",indexNews.articleCategory);

                // TextUtils.isEmpty treats null and an empty image address alike.
                if(TextUtils.isEmpty(indexNews.image)){//如果图片地址为空，设置默认图片
                    intent.putExtra("photo_url","http://www.app-host.example/upload/image/logo.png");
                }else{
                    intent.putExtra("photo_url",indexNews.image);
                }
				// A missing or "null" short content becomes an empty description; isExtUrl is
				// always 1, and the id is the news id again.
				intent.putExtra("description",(indexNews.getShortContent()!=null && !indexNews.getShortContent().trim().equals("null")) ? indexNews.getShortContent() : "");
				intent.putExtra("isExtUrl", 1);
				intent.putExtra("id",indexNews.getNewsid());
				intent.putExtra("isMini",true);
				// The cast requires the context to be an Activity, and the slide transition is
				// applied right after the screen is started.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		return convertView;
	}

	class ViewHolder {

		TextView title;
		TextView clickCount;
		TextView endDate;
        LinearLayout newsList;
		ImageView listImg1;
        ImageView listImg2;
        ImageView listImg3;
		ImageView listImg;

	}

}
