/*
 * Backs a banner carousel. Each position shows a banner image loaded through OkUtils and a caption
 * over a translucent strip, and a tap opens a screen chosen from the matching Player entry. The
 * three lists are parallel and indexed by the same position, while the item count comes from
 * imgList alone. The tap handler routes by the Player's action and url, treating a null value and
 * the text "null" alike as missing.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.RealtyDetailActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.model.Player;
import com.belvovia.utils.OkUtils;

import java.util.List;

public class ImageAdapter extends BaseAdapter{
	// DEFINE MEMBER VARIABLES
	private Context ctx;
	private ImageLoader imageLoader1;
	private DisplayImageOptions options1;
	public LayoutInflater inflater;
	public List<String> imgList;
	public List<Player> playList;
	public List<String> titellist;
	
    /**
     * Keeps the three lists as given. titellist and playList must hold at least as many entries as
     * imgList, because getView reads all three at each position.
     */
    public ImageAdapter(Context context, List<String> imgList,List<Player> list,List<String> titellist) {
        this.ctx = context;
        this.imgList = imgList;
        inflater = LayoutInflater.from(this.ctx);
        this.playList = list;
        this.titellist = titellist;
       
    }
	@Override
	public int getCount() {
		// Only imgList decides how many banners exist.
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            convertView = inflater.inflate(R.layout.viewflow_imageviewitem, null);
            
        }
       FrameLayout banner_img_layout=(FrameLayout) convertView.findViewById(R.id.layout_tittel);
       // An alpha of 80 out of 255 makes the caption strip's background mostly transparent.
       banner_img_layout.getBackground().setAlpha(80); 
       TextView titele =(TextView) convertView.findViewById(R.id.text_titel);
       titele.setText(titellist.get(position));
       ImageView bannerImg = (ImageView) convertView.findViewById(R.id.banner_img);
       OkUtils.setImag(ctx, imgList.get(position), bannerImg);
       // A new listener replaces the old one on every bind, so a recycled view always routes to
       // its current position.
       convertView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				
					// The whole routing sits inside a try block. Any exception, such as an index
					// past the end of playList, is printed, and the rest of the handler is
					// skipped.
					try {
						Player player=playList.get(position);
						// With no action the banner is a plain web page: WebViewActivity opens
						// only if url is present, and otherwise the tap does nothing.
						if(player.action==null || player.action.trim().equals("null")){//如果action为空或者为"null"，跳官网h5页面
							if(player.url!=null && !player.url.trim().equals("null")){//如果url不为空或者不为"null"，则跳转到H5页面
								Intent intent = new Intent(ctx, WebViewActivity.class);
								intent.putExtra("weburl", player.url);
								intent.putExtra("webtitle", player.title);
								ctx.startActivity(intent);
								((Activity) ctx).overridePendingTransition(R.anim.push_right_in,
										R.anim.push_right_out);
							}
						}else if(player.action.equals("product")){//如果是楼盘
							// For a product banner, action_id names the item to open in
							// RealtyDetailActivity, and the photo's thumb URL is passed along;
							// without an action_id, the url is opened as a web page instead.
							if(player.action_id!=null && !player.action_id.trim().equals("null")){
								Intent intent = new Intent(ctx,RealtyDetailActivity.class);
								intent.putExtra("realty_id", player.action_id);//首页轮播图中楼盘编号
								intent.putExtra("realty_url",player.photo.thumb);//首页轮播图中楼盘略缩图
								ctx.startActivity(intent);	
								((Activity) ctx).overridePendingTransition(R.anim.push_right_in,
										R.anim.push_right_out);
							}else{
								if(player.url!=null && !player.url.trim().equals("null")){//没有楼盘编号时，打开轮播地址url
									Intent intent = new Intent(ctx, WebViewActivity.class);
									intent.putExtra("weburl", player.url);
									intent.putExtra("webtitle", player.title);
									ctx.startActivity(intent);
									((Activity) ctx).overridePendingTransition(R.anim.push_right_in,
											R.anim.push_right_out);
								}
							}
						}else{//其他，打开轮播地址url
							// An image banner opens SharedWebViewActivity with extra sharing data.
							// webtitle and description fall back to an empty text when missing or
							// "null", while title is passed as is.
							if(player.action.equals("image")){
								if(player.url!=null && !player.url.trim().equals("null")){//如果url不为空，或者不为"null"，则跳转到H5页面
									Intent intent=new Intent(ctx,SharedWebViewActivity.class);
									intent.putExtra("weburl", player.url);
									intent.putExtra("title", player.title);
									intent.putExtra("webtitle", (player.title!=null && !player.title.trim().equals("null")) ? player.title : "");
									intent.putExtra("id", player.action_id);
									intent.putExtra("description",(player.description!=null && !player.description.trim().equals("null")) ? player.description : "");
									intent.putExtra("photo_url", player.photo.small);
									intent.putExtra("isExtUrl", player.isExtUrl);
									ctx.startActivity(intent);
									((Activity) ctx).overridePendingTransition(R.anim.push_right_in,
											R.anim.push_right_out);
								}
							
							}else{
								// Any other action opens the url in WebViewActivity, the same as
								// the no-action case.
								if(player.url!=null && !player.url.trim().equals("null")){//如果url不为空，或者不为"null"，则跳转到H5页面
									Intent intent = new Intent(ctx, WebViewActivity.class);
									intent.putExtra("weburl", player.url);
									intent.putExtra("webtitle", player.title);
									ctx.startActivity(intent);
									((Activity) ctx).overridePendingTransition(R.anim.push_right_in,
											R.anim.push_right_out);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
		return convertView;
	}

}
