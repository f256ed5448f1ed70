/*
 * Feeds a list view with property rows from one list and inserts advertisement rows from a second
 * list, one ad after every separate property rows. getCount works out how many ads fit and caches
 * that number in adSize. getItemViewType, getList1Pos and getAdPos turn a list position back into
 * a property or ad index from that cached value, so getCount must have run for the current data
 * before they are used. getView inflates one of two layouts per type, fills the price, unit and
 * tag labels, and sends collect and row clicks either to new activities or, as Message objects, to
 * parentHandler.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.Advertisement;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.AdvertisementImageView;

import java.util.ArrayList;
import java.util.List;

public class AbroadLandListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Property rows, indexed from a list position through getList1Pos.
	 */
	public List<AbroadLandRealty> list1 = new ArrayList<AbroadLandRealty>();

	private List<Advertisement> list2 = new ArrayList<Advertisement>();
	/**
	 * Receives messages 9, 1 and 11 from property-row clicks through a direct handleMessage call,
	 * so it must be assigned before the first click.
	 */
	public Handler parentHandler;

	/**
	 * Number of property rows between two ads; 0 turns ads off.
	 */
	private int separate;

	/**
	 * Number of ads actually shown, recomputed only inside getCount.
	 */
	private int adSize = 0;

	private CollectDAO collectDAO;

	private PromotionDAO promotionDAO;

	private int type;

	/**
	 * Both lists are kept by reference, and a non-numeric separate string makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	public AbroadLandListAdapter(Context context,
			List<AbroadLandRealty> information, List<Advertisement> list2,
			String separate) {
		this.context = context;
		this.list1 = information;
		this.list2 = list2;
		this.separate = Integer.valueOf(separate);
	}

	/**
	 * adSize is not recomputed here; it changes on the next getCount call.
	 */
	public void setData(List<AbroadLandRealty> information,
			List<Advertisement> list2, String separate) {
		this.list1 = information;
		this.list2 = list2;
		this.separate = Integer.valueOf(separate);
	}

	@Override
	public int getCount() {
		// Example: 10 properties, separate 3 and 5 ads give 10/3 = 3 slots, so adSize is 3 and the
		// count is 13. Because of integer division, a trailing group shorter than separate gets no
		// ad.
		if (list1.size() != 0) {
			if (separate != 0) {
				// 广告数多于可插入的位置时，多余的广告不显示
				if (list1.size() / separate < list2.size()) {
					adSize = list1.size() / separate;
				} else {
					adSize = list2.size();
				}
			} else {
				// A separate of 0 also keeps the division above from dividing by zero.
				adSize = 0;
			}
		} else {
			adSize = 0;
		}
		return list1.size() + adSize;// 信息数加广告数
	}

	@Override
	public Object getItem(int position) {
		// Dispatches on view type, so an ad position returns an Advertisement and any other
		// position returns an AbroadLandRealty.
		if (getItemViewType(position) == 0) {
			return list1.get(getList1Pos(position));
		} else {
			return list2.get(getAdPos(position));
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two row layouts, so the list only hands back a recycled view of the same type to getView.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	// 一个view的type
	public int getItemViewType(int position) {
		// The first row is always a property.
		if (separate == 0 || position == 0) {
			return 0;// 第0项的view，作为main_list_item
		} else {
			// Rows where position + 1 is a multiple of separate + 1 are ads, that is positions
			// separate, 2·separate + 1 and so on. With separate 3 and adSize 3 these are 3, 7 and
			// 11, and the first check rejects 15 once the ads run out.
			if ((position + 1) / (separate + 1) < adSize + 1
					&& (position + 1) % (separate + 1) == 0) {
				return 1; // 作为广告条目view
			} else {
				return 0; // 作为main_list_item
			}
		}
	}

	// 取得信息的positon
	private int getList1Pos(int position) {
		// Before the last ad, the number of ads above the row is subtracted; after it, all adSize
		// ads are. With separate 3 and adSize 3, position 8 gives 9/4 = 2 and index 6, and
		// position 12 gives 13/4 = 3, which is not below 3, so the index is 12 − 3 = 9.
		if ((position + 1) / (separate + 1) < adSize) {
			return position - ((position + 1) / (separate + 1));
		} else {
			return position - adSize;
		}
	}

	// 取得广告的position
	private int getAdPos(int position) {
		// Meaningful only for ad positions: with separate 3, position 7 gives 8/4 − 1 = 1.
		return (position + 1) / (separate + 1) - 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Only the holder fields of the layout inflated here are set; the fields of the other type
		// stay null.
		if (convertView == null) {
			viewHolder = new AbroadLandListAdapter.ViewHolder();

			// 根据view的type，来渲染不同的view
			if (getItemViewType(position) == 0) {
				convertView = View.inflate(context,
						R.layout.new_abroad_land_list_item, null);
				viewHolder.show = (LinearLayout) convertView
						.findViewById(R.id.show);
				viewHolder.danwei = (TextView) convertView
						.findViewById(R.id.danwei);
				viewHolder.abroadLand = (LinearLayout) convertView
						.findViewById(R.id.my_abroad);
				viewHolder.imgHousesIcon = (ImageView) convertView
						.findViewById(R.id.image_view);
				viewHolder.tvHousesName = (TextView) convertView
						.findViewById(R.id.name);
				viewHolder.tvAreaName = (TextView) convertView
						.findViewById(R.id.areaName);
				viewHolder.tvAreaSize = (TextView) convertView
						.findViewById(R.id.areaSize);
				viewHolder.tvPrice = (TextView) convertView
						.findViewById(R.id.price);
				viewHolder.tvLandType = (TextView) convertView
						.findViewById(R.id.land_type);
				viewHolder.tvHouseType = (TextView) convertView
						.findViewById(R.id.house_type);
				viewHolder.tvRealtyArea = (TextView) convertView
						.findViewById(R.id.realty_area);
				
				viewHolder.map= (ImageView) convertView
						.findViewById(R.id.map);
					viewHolder.layout_collect = (ImageView) convertView
						.findViewById(R.id.layout_collect);
				viewHolder.iscollect = (ImageView) convertView
						.findViewById(R.id.iscollect);
			} else {
				convertView = View.inflate(context,
						R.layout.advertisemen_list_item, null);
				viewHolder.imgAdvertismen = (AdvertisementImageView) convertView
						.findViewById(R.id.imgAdvertismen);

			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 分类渲染
		if (getItemViewType(position) == 0) {// 方案信息
			if (position == list1.size() - 1) {
				viewHolder.show.setVisibility(View.GONE);
			} else {
				viewHolder.show.setVisibility(View.GONE);
			}
			final AbroadLandRealty realty = list1.get(getList1Pos(position));
			// An empty image string falls back to the URL field as the image source.
			if(realty.getImage().isEmpty()){
				ImageLoader.getInstance().displayImage(realty.getUrl(),
						viewHolder.imgHousesIcon,
						ZalteZaApp.options_head);
			}else{
				ImageLoader.getInstance().displayImage(realty.getImage(),
						viewHolder.imgHousesIcon,
						ZalteZaApp.options_head);
			}
			viewHolder.tvHousesName.setText(realty.getName());
			viewHolder.tvHousesName.setText(realty.getName());

			viewHolder.tvAreaName.setText(realty.getAreaName());
			viewHolder.tvAreaSize.setText(realty.getAreaSize());

			// The whole unit text is shown in place of the price at size 16 with an empty unit
			// label; every other unit uses size 22.
			if (realty.getPriceUnit().equals("价格待定")) {
				viewHolder.tvPrice.setText(realty.getPriceUnit());
				viewHolder.tvPrice.setTextSize(16);
				viewHolder.danwei.setText("");
			} else {
				viewHolder.tvPrice.setTextSize(22);
			}

			// 处理界面显示
			if (realty.getPriceUnit().contains("/m²")) {
				if (realty.getPriceUnit().contains("$")) {
					viewHolder.tvPrice.setText(realty.getPrice().replace("万", "").replace("千", ""));
					if(realty.getPrice().contains("万"))
						viewHolder.danwei.setText(" 万$/m²");
					else if(realty.getPrice().contains("千"))
						viewHolder.danwei.setText(" 千$/m²");
					else
						viewHolder.danwei.setText(" $/m²");
				}
				if (realty.getPriceUnit().contains("€")) {
					viewHolder.tvPrice.setText(realty.getPrice().replace("万", "").replace("千", ""));
					viewHolder.danwei.setText("€/m²");
					if(realty.getPrice().contains("万"))
						viewHolder.danwei.setText(" 万€/m²");
					else if(realty.getPrice().contains("千"))
						viewHolder.danwei.setText(" 千€/m²");
					else
						viewHolder.danwei.setText(" €/m²");
				}
				// The unit is matched on the full-width "￥", while the label shows "¥".
				if (realty.getPriceUnit().contains("￥")) {

					viewHolder.tvPrice.setText(realty.getPrice().replace("万", "").replace("千", ""));
					viewHolder.danwei.setText("¥/m²");
					if(realty.getPrice().contains("万"))
						viewHolder.danwei.setText(" 万¥/m²");
					else if(realty.getPrice().contains("千"))
						viewHolder.danwei.setText(" 千¥/m²");
					else
						viewHolder.danwei.setText(" ¥/m²");
				}
			} else {
				// Total prices get currency words instead: price "3千" with a "€" unit shows "3"
				// and " 千欧元". If none of the three symbols is present, tvPrice and danwei are not
				// written here.
				if (realty.getPriceUnit().contains("$")) {
					viewHolder.tvPrice.setText(realty.getPrice().replace("万", "").replace("千", ""));
					viewHolder.danwei.setText(" 美元");
					if(realty.getPrice().contains("万"))
						viewHolder.danwei.setText(" 万美元");
					else if(realty.getPrice().contains("千"))
						viewHolder.danwei.setText(" 千美元");
					else
						viewHolder.danwei.setText(" 美元");
				}
				if (realty.getPriceUnit().contains("€")) {
					viewHolder.tvPrice.setText(realty.getPrice().replace("万", "").replace("千", ""));
					viewHolder.danwei.setText(" 欧元");
					if(realty.getPrice().contains("万"))
						viewHolder.danwei.setText(" 万欧元");
					else if(realty.getPrice().contains("千"))
						viewHolder.danwei.setText(" 千欧元");
					else
						viewHolder.danwei.setText(" 欧元");
				}
				if (realty.getPriceUnit().contains("￥")) {
					viewHolder.tvPrice.setText(realty.getPrice().replace("万", "").replace("千", ""));
					viewHolder.danwei.setText(" 元");
					if(realty.getPrice().contains("万"))
						viewHolder.danwei.setText(" 万元");
					else if(realty.getPrice().contains("千"))
						viewHolder.danwei.setText(" 千元");
					else
						viewHolder.danwei.setText(" 元");
				}
			}
			// The three tag labels are cleared and hidden first, because a recycled view may still
			// show another row's tags.
			viewHolder.tvLandType.setText("");
			viewHolder.tvHouseType.setText("");
			viewHolder.tvRealtyArea.setText("");
			viewHolder.tvLandType.setVisibility(View.GONE);
			viewHolder.tvHouseType.setVisibility(View.GONE);
			viewHolder.tvRealtyArea.setVisibility(View.GONE);
			viewHolder.iscollect.setVisibility(View.VISIBLE);;
			// The collect icon follows the row's collected flag.
			if (realty.isIscollect()) {
				viewHolder.iscollect
						.setBackgroundResource(R.drawable.img_hwsc);
			} else {
				viewHolder.iscollect
						.setBackgroundResource(R.drawable.img_hwwsc);
			}
			viewHolder.layout_collect
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// A message is sent only when the user is not logged in or is not an
							// admin. It carries 9 if the row is already collected and 1 otherwise,
							// with both args holding the list1 index; handleMessage runs
							// synchronously in the click.
							if (!Util.isLogin(context)
									|| !Util.isadmin(context)) {
								if (realty.isIscollect()) {
									Message message = new Message();
									message.what = 9;
									message.arg1 = getList1Pos(position);
									message.arg2 = getList1Pos(position);
									parentHandler.handleMessage(message);
								} else {
									Message message = new Message();
									message.what = 1;
									message.arg1 = getList1Pos(position);
									message.arg2 = getList1Pos(position);
									parentHandler.handleMessage(message);
								}
							}

						}
					});
			// Empty strings mark missing values. Land type, house type and special info are
			// placed, in that order, into the leading tag labels with padding spaces.
			if ("".equals(realty.getLanType())) {
				if ("".equals(realty.getHouseType())) {
					if (!"".equals(realty.getSpecialInfo())) {
						viewHolder.tvLandType.setVisibility(View.VISIBLE);
						viewHolder.tvLandType.setText(" "
								+ realty.getSpecialInfo() + " ");
					} else {
						viewHolder.tvLandType.setVisibility(View.GONE);
					}
				} else {
					viewHolder.tvLandType.setVisibility(View.VISIBLE);
					viewHolder.tvLandType.setText(" "
							+ realty.getHouseType() + " ");
					if (!"".equals(realty.getSpecialInfo())) {
						viewHolder.tvHouseType.setVisibility(View.VISIBLE);
						viewHolder.tvHouseType.setText(" "
								+ realty.getSpecialInfo() + " ");
					} else {
						viewHolder.tvHouseType.setVisibility(View.GONE);
					}
				}
			} else {
				viewHolder.tvLandType.setVisibility(View.VISIBLE);
				viewHolder.tvLandType.setText(" "
						+ realty.getLanType() + " ");
				if ("".equals(realty.getHouseType())) {
					if (!"".equals(realty.getSpecialInfo())) {
						viewHolder.tvLandType.setVisibility(View.VISIBLE);
						viewHolder.tvHouseType.setText(" "
								+ realty.getSpecialInfo() + " ");
					} else {
						viewHolder.tvLandType.setVisibility(View.GONE);
					}
				} else {
					viewHolder.tvHouseType.setVisibility(View.VISIBLE);
					viewHolder.tvHouseType.setText(" "
							+ realty.getHouseType() + " ");
					if (!"".equals(realty.getSpecialInfo())) {
						viewHolder.tvRealtyArea.setVisibility(View.VISIBLE);
						viewHolder.tvRealtyArea.setText(" "
								+ realty.getSpecialInfo() + " ");
					} else {
						viewHolder.tvRealtyArea.setVisibility(View.GONE);
					}
				}
			}
			
			// Runs after the cascade above and overwrites each label with its own field's raw
			// value, without padding, whenever that field is non-empty.
			if (!realty.getLanType().equals("")) {
				viewHolder.tvLandType.setVisibility(View.VISIBLE);
				viewHolder.tvLandType.setText(realty.getLanType());
			}
			if (!realty.getHouseType().equals("")) {
				viewHolder.tvHouseType.setVisibility(View.VISIBLE);
				viewHolder.tvHouseType.setText(realty.getHouseType());
			}
			if (!realty.getSpecialInfo().equals("")) {
				viewHolder.tvRealtyArea.setVisibility(View.VISIBLE);
				viewHolder.tvRealtyArea.setText(realty.getSpecialInfo());
			}
			
			viewHolder.tvRealtyArea.setVisibility(View.GONE);
			// When ads exist, the detail activity opens with the id, URL, collected flag and an
			// abroad marker; FLAG_ACTIVITY_NEW_TASK allows starting it from a non-Activity
			// context. Otherwise message 11 carries the adapter position, which equals the list1
			// index because an empty ad list makes adSize 0.
			viewHolder.abroadLand.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (list2.size() > 0) {
						Intent intent = new Intent(context,
								HousesmainActivity.class);
						intent.putExtra("realty_id",realty.getId());
						intent.putExtra("realty_url", realty.getUrl());
						intent.putExtra("iscollect", realty.isIscollect());
						intent.putExtra("isabroad", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						Message message = new Message();
						message.what = 11;
						message.arg1 = position;
						message.arg2 = position;
						parentHandler.handleMessage(message);
					}

				}
			});
			

		} else {// 广告
			// The ad click casts context to Activity for the transition, so the adapter must be
			// built with an Activity or the click throws ClassCastException.
			final Advertisement advertisement = list2.get(getAdPos(position));
			OkUtils.setaImag(context, advertisement.getImageUrl(),
					viewHolder.imgAdvertismen, 155, 45);
			viewHolder.imgAdvertismen.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent1 = new Intent(context,
							SharedWebViewActivity.class);
					intent1.putExtra("weburl", advertisement.getUrl());
					intent1.putExtra("title", advertisement.getTitle());
					intent1.putExtra("webtitle", advertisement.getTitle());
					intent1.putExtra("id", "");
					intent1.putExtra("description", "");
					intent1.putExtra("photo_url", advertisement.getImageUrl());
					intent1.putExtra("isExtUrl", true);
					context.startActivity(intent1);
					((Activity) context).overridePendingTransition(
							R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}

		return convertView;
	}

	/**
	 * A single holder class serves both layouts; property rows fill every field except
	 * imgAdvertismen, and ad rows fill only imgAdvertismen.
	 */
	class ViewHolder {
		ImageView imgHousesIcon;
		TextView tvHousesName;
		TextView tvAreaName;
		TextView tvAreaSize;
		TextView tvPrice;
		TextView tvLandType;
		TextView tvHouseType;
		TextView tvRealtyArea;
		LinearLayout show;
		TextView danwei;
		AdvertisementImageView imgAdvertismen;
		LinearLayout abroadLand;
		ImageView map;
		ImageView iscollect;
		ImageView layout_collect;

	}

}
