/*
 * Feeds a home-screen ListView with two sections in turn: recommended listings from list, then
 * abroad land listings from list2. A banner ad is slotted in after every homeAdNum rows, with
 * list3 supplying the ads in the first section and list4 those in the second. getCount works out
 * how many ads each section gets and stores the counts in ad1Size and ad2Size. getItemViewType,
 * the getList1Pos to getList4Pos helpers and getView all read those two fields to map a list
 * position to a section, a row kind and an index into the right backing list, so getCount must run
 * after each data change and before the others, as a ListView does after notifyDataSetChanged.
 * getView inflates one of three layouts per row kind, binds it through a shared ViewHolder and
 * attaches click listeners that open a detail screen or a web view screen.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.Advertisement;
import com.belvovia.model.RecommendRealty;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.AdvertisementImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row kinds used throughout are: 0 and 5 for list rows (single-image and three-image layouts), 1
 * and 6 for list2 rows, 2 for a list3 ad and 3 for a list4 ad.
 */
public class HomeDataAdapter extends BaseAdapter {

    final private int typeone = 0;
    final private int typetwo = 1;
    /**
     * Number of listing rows between ads, so with 3 every fourth row of a section is an ad slot; 0
     * switches ads off in getCount, and because the position formulas divide by homeAdNum + 1 a
     * zero here never divides by zero there.
     */
    public int homeAdNum = 3;
    /**
     * Recomputed on every getCount call as the smaller of list.size() / homeAdNum and
     * list3.size(), so it only reflects new data after getCount has run again.
     */
    private int ad1Size = 0;//实际房源与字典关联后的显示大小
    /**
     * Same rule as ad1Size, computed from list2.size() and capped by list4.size().
     */
    private int ad2Size = 0;
    public List<RecommendRealty> lists = new ArrayList<RecommendRealty>();
    public ArrayList<RecommendRealty> list;//精选房源
    public ArrayList<AbroadLandRealty> list2;//海外土地
    public ArrayList<Advertisement> list3;//实际轮播广告
    public ArrayList<Advertisement> list4;//字典轮播广告
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set through setClor and read only when binding the first abroad land row; the value 1 picks
     * one divider colour and any other value the other.
     */
    private int changeClor;
    /**
     * list and list2 are read by getCount on every call, and list3 and list4 whenever homeAdNum is
     * non-zero and the matching section has rows; the lists are kept by reference, so later
     * changes by the caller show up on the next getCount.
     */
    public HomeDataAdapter(Context context, ArrayList<RecommendRealty> list, ArrayList<AbroadLandRealty> list2, ArrayList<Advertisement> list3, ArrayList<Advertisement> list4, int HomeAdNum) {
        this.list = list;
        this.list2 = list2;
        this.list3 = list3;
        this.list4 = list4;
        this.homeAdNum = HomeAdNum;
        this.context = context;
            inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the references without notifying the list view; the caller needs
     * notifyDataSetChanged so getCount recomputes ad1Size and ad2Size before rows are rebuilt.
     */
    public void setData(Context context, ArrayList<RecommendRealty> list, ArrayList<AbroadLandRealty> list2, ArrayList<Advertisement> list3, ArrayList<Advertisement> list4, int HomeAdNum) {
        this.context = context;
        this.list = list;
        this.list2 = list2;
        this.list3 = list3;
        this.list4 = list4;
        this.homeAdNum = HomeAdNum;
    }

    /**
     * Takes effect the next time the first abroad land row is bound by getView.
     */
    public void setClor(int num){
        changeClor=num;
    }
    @Override
    public int getCount() {
        // With ads off both ad counts become 0, and getItemViewType then never yields an ad kind,
        // so list3 and list4 are not read.
        if (homeAdNum == 0) {
            ad1Size = 0;
            ad2Size = 0;
            return list.size() + list2.size() + ad1Size + ad2Size;
        } else {
            //获取实际的数据源大小
            int list1Size = list.size();
            int list2Size = list2.size();
            if (list.size() != 0) {
                // Integer division gives one ad per full group of homeAdNum listings, capped by
                // the ads available: list.size() 7, homeAdNum 3 and list3.size() 5 give 7 / 3 = 2
                // ads, while a list3 of one entry caps it at 1; the short trailing group of one
                // listing earns no ad.
                if ((list.size() / homeAdNum) < list3.size()) {//广告显示大小在实际的治疗广告和字典的广告内
                    ad1Size = list.size() / homeAdNum;
                } else {
                    ad1Size = list3.size();
                }
            } else {
                // An empty section gets no ads, so an ad never stands without listings before it.
                ad1Size = 0;
            }
            if (list2.size() != 0) {
                // Same capping for the second section, using list2 and list4.
                if ((list2.size() / homeAdNum) < list4.size()) {
                    ad2Size = list2.size() / homeAdNum;
                } else {
                    ad2Size = list4.size();
                }
            } else {
                ad2Size = 0;
            }
            return list1Size + list2Size + ad1Size + ad2Size;
        }
    }

    @Override
    public Object getItem(int position) {
        // Indices are computed inline from list.size() and homeAdNum instead of through
        // getList1Pos to getList4Pos; for kind 0 with homeAdNum 3, position 5 gives 5 - 6 / 4 = 4.
        if (getItemViewType(position) == 0) {
            return list.get(position - (position + 1) / (homeAdNum + 1));
        }else if (getItemViewType(position) == 1) {
            return list2.get(position+1-list.size() - list.size()/(homeAdNum+1)-(position + 1-list.size()-list.size())/(homeAdNum+1));
        }else if(getItemViewType(position)==2){
            return list3.get(((position + 1) / (homeAdNum + 1)-1));
        }else{
            return list4.get((position + 1-list.size()-list.size()/(homeAdNum + 1))/(homeAdNum + 1)-1);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter offers no stable ids.
        return 0;
    }

    /*获取列表视图类型数量*/
    @Override
    public int getViewTypeCount() {
        // Seven types cover the kinds 0 to 6, although getItemViewType never returns 4; ListView
        // needs every returned kind to be below this count so that recycled views are matched to
        // rows of the same layout.
        return 7;
    }

    /**
     * Maps a list entry's type 0 to 0, 1 to 1 and anything else to -1, indexing list by the raw
     * position with no ad offset; it is separate from the getItemViewType override.
     */
    public int getItemViewtype(int position) {
        switch (list.get(position).type.intValue()) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    /*获取列表中项的视图类型*/
    @Override
    public int getItemViewType(int position) {
        // Positions below list.size() + ad1Size form the first section; with list.size() 7,
        // homeAdNum 3 and ad1Size 2 that is positions 0 to 8, with ads at 3 and 7 (position + 1
        // equal to 4 and 8) and listings 0-2, 3-5 and 6 around them.
        if (position < list.size() + ad1Size) {
            if (position != 0) {
                // (position + 1) / (homeAdNum + 1) counts the complete groups so far, and a slot
                // may be an ad only while that count is at most ad1Size; with ad1Size 1, position
                // 7 gives 8 / 4 = 2, which fails the test, so it becomes listing 6 instead of a
                // second ad.
                if ((position + 1) / (homeAdNum + 1) < ad1Size + 1) {
                    if ((position + 1) % (homeAdNum + 1) == 0) {
                        return  2;
                    } else {
                        // type is compared with 0L, so 0 selects the single-image kind 0 and any
                        // other value the three-image kind 5.
                        if (list.get(getList1Pos(position)).type == 0L) {
                            return  0;
                        } else {
                            return  5;
                        }
                    }
                } else {
                    if (list.get(getList1Pos(position)).type == 0L) {
                        return  0;
                    } else {
                        return  5;
                    }
                }
            } else {
                if (list.get(getList1Pos(position)).type == 0L) {
                    return  0;
                } else {
                    return  5;
                }
            }
        } else {
            // positionSection is 1 at the first second-section row, so the same modulo rule as in
            // the first section puts ads at section offsets 3, 7 and so on when homeAdNum is 3.
            int positionSection = position + 1-list.size()-ad1Size;
            if(position != 0){
                if(positionSection != 0){
                    // As in the first section, an ad slot is honoured only while the group count
                    // stays within ad2Size, otherwise the row is a listing.
                    if (positionSection/ (homeAdNum + 1) < ad2Size + 1) {
                        if (positionSection % (homeAdNum + 1) == 0) {
                            return 3;
                        } else {
                            // getType 0L selects the single-image abroad kind 1 and any other
                            // value the three-image kind 6.
                            if (list2.get(getList2Pos(position)).getType() == 0L) {
                                return  1;
                            } else {
                                return  6;
                            }
                        }
                    } else {
                        if (list2.get(getList2Pos(position)).getType() == 0L) {
                            return  1;
                        } else {
                            return  6;
                        }
                    }
                } else {
                    if (list2.get(getList2Pos(position)).getType() == 0L) {
                        return  1;
                    } else {
                        return  6;
                    }
                }
            } else {
                if (list2.get(getList2Pos(position)).getType() == 0L) {
                    return  1;
                } else {
                    return  6;
                }
            }
        }
    }


    /*获取列表房源类型数据位置*/
    private int getList1Pos(int position) {
        // Subtracts the ads already passed, or all ad1Size ads once they run out; with homeAdNum 3
        // and ad1Size 2, position 5 gives 6 / 4 = 1 and index 4, while position 8 gives 9 / 4 = 2,
        // which is not below 2, so 8 - 2 = 6. Meaningful only for listing positions.
        int p = position + 1;
        if (p / (homeAdNum + 1) < ad1Size) {
            position = position - p / (homeAdNum + 1);
        } else {
            position = position - ad1Size;
        }
        return position;
    }

    /*获取列表国外土地数据位置*/
    private int getList2Pos(int position) {
        // currentlocation is the 0-based offset inside the second section; ads before it are
        // subtracted the same way, e.g. offset 4 with homeAdNum 3 gives 4 - 4 / 4 = 3.
        int currentlocation = position-list.size()-ad1Size;//获取 实际列表位置
        if (currentlocation/ (homeAdNum + 1) < ad2Size) {
            position = currentlocation - currentlocation / (homeAdNum + 1);
        } else {
            position = currentlocation - ad2Size;
        }
        return position;
    }

    /*获取列表房源广告数据位置*/
    private int getList3Pos(int position) {
        // Ad slot to list3 index: position 3 gives 4 / 4 - 1 = 0, position 7 gives 1.
        return (position + 1) / (homeAdNum + 1)-1;
    }

    /*获取列表国外土地广告数据位置*/
    private int getList4Pos(int position) {
        // Equals positionSection / (homeAdNum + 1) - 1, so the ad at section offset 3 with
        // homeAdNum 3 maps to list4 index 0.
        return (position-list.size()-ad1Size+ 1) / (homeAdNum + 1)-1;
    }
    /*获取列表视图数据*/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Views are built only when ListView has nothing to recycle; since the view type methods
        // are overridden, a recycled convertView comes from a row of the same kind and its tag
        // holds the fields that kind binds.
        if (view == null) {
            holder = new ViewHolder();
            // Only the fields of the single-image layout are filled; the holder's other fields
            // stay null.
            if (getItemViewType(position) == 0) {
                view = inflater.inflate(R.layout.home_list_item, null);
                //房源
                holder.realty_photo = (ImageView) view.findViewById(R.id.realty_photo);
                holder.view_reward_notice = (ImageView) view.findViewById(R.id.view_reward_notice);//显示是否有奖励信息
                holder.my_realty = (LinearLayout) view.findViewById(R.id.my_realty);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.land_type = (TextView) view.findViewById(R.id.land_type);
                holder.house_type = (TextView) view.findViewById(R.id.house_type);
                holder.realty_area = (TextView) view.findViewById(R.id.realty_area);
                holder.view_number = (TextView) view.findViewById(R.id.view_number);
                holder.land_type = (TextView) view.findViewById(R.id.land_type);
                holder.house_type = (TextView) view.findViewById(R.id.house_type);
                holder.realty_area = (TextView) view.findViewById(R.id.realty_area);
                holder.view_number = (TextView) view.findViewById(R.id.view_number);
                holder.land_type = (TextView) view.findViewById(R.id.land_type);
                holder.house_type = (TextView) view.findViewById(R.id.house_type);
                holder.realty_area = (TextView) view.findViewById(R.id.realty_area);
                holder.view_number = (TextView) view.findViewById(R.id.view_number);
                holder.recommend_info = (TextView) view.findViewById(R.id.recommend_info);
                holder.price = (TextView) view.findViewById(R.id.price);

            } else if ((getItemViewType(position) == 5 || getItemViewType(position) == 6)) {
                view = inflater.inflate(R.layout.home_list_itemtwo, null);
                holder.view_reward_notice = (ImageView) view.findViewById(R.id.view_reward_notice);//显示是否有奖励信息
                holder.price2 = (TextView) view.findViewById(R.id.id_price);
                holder.id_bigadress = (TextView) view.findViewById(R.id.id_bigadress);
                holder.id_adress = (TextView) view.findViewById(R.id.id_adress);
                holder.fimg = (ImageView) view.findViewById(R.id.fimg);
                holder.simg = (ImageView) view.findViewById(R.id.simg);
                holder.timg = (ImageView) view.findViewById(R.id.timg);
                holder.viewnum = (TextView) view.findViewById(R.id.viewnum);
                holder.tland_type = (TextView) view.findViewById(R.id.land_type);
                holder.thouse_type = (TextView) view.findViewById(R.id.house_type);
                holder.trealty_area = (TextView) view.findViewById(R.id.realty_area);
                holder.haiwai_layout = (LinearLayout) view.findViewById(R.id.haiwai_layout);
                holder.split5_layout = view.findViewById(R.id.split5_layout);
            }else if (getItemViewType(position) == 1) {
                // Header visibility set here is reset on every bind further down.
                view = inflater.inflate(R.layout.abroad_land_list_item, null);
                holder.abroadLand = (LinearLayout) view.findViewById(R.id.my_abroad);
                holder.imgHousesIcon = (ImageView) view.findViewById(R.id.image_view);
                holder.tvHousesName = (TextView) view.findViewById(R.id.name);
                holder.tvAreaName = (TextView) view.findViewById(R.id.areaName);
                holder.tvAreaSize = (TextView) view.findViewById(R.id.areaSize);
                holder.tvPrice = (TextView) view.findViewById(R.id.price);
                holder.tvLandType = (TextView) view.findViewById(R.id.land_type);
                holder.tvHouseType = (TextView) view.findViewById(R.id.house_type);
                holder.tvRealtyArea = (TextView) view.findViewById(R.id.realty_area);
                holder.haiwai_layout = (LinearLayout) view.findViewById(R.id.haiwai_layout);
                holder.split4_layouts = (ImageView) view.findViewById(R.id.split4_layouts);
                holder.split5_layout = view.findViewById(R.id.split5_layout);
                holder.split5_layout.setVisibility(View.VISIBLE);
            }  else if (getItemViewType(position) == 2) {
                // Ad kinds 2 and 3 share one layout and holder field.
                view = inflater.inflate(R.layout.advertisemen_list_item, null);
                holder.imgAdvertisement = (AdvertisementImageView) view.findViewById(R.id.imgAdvertismen);
            }else {
                view = inflater.inflate(R.layout.advertisemen_list_item, null);
                holder.imgAdvertisement = (AdvertisementImageView) view.findViewById(R.id.imgAdvertismen);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (getItemViewType(position) == 0) {
            final RecommendRealty realty = list.get(getList1Pos(position));
            // Kind 0 is only returned for a type of 0L, so this test holds for every row reaching
            // this branch.
            if (realty.type == 0L) {
                // Without a context images load through the ImageLoader singleton with the app's
                // shared options; otherwise OkUtils loads them at 161 by 115.
                if (context == null) {
                    imageLoader.displayImage(realty.realty_url, holder.realty_photo, ZalteZaApp.options);
                }else{
                    OkUtils.setImag(context, realty.realty_url, holder.realty_photo, 161, 115);
                }

                // A new listener is set on each bind so a recycled view opens the realty it now
                // shows; FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
                holder.my_realty.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The context field is read at click time, so a context swapped in by
                        // setData is the one used.
                        if(context==null){
                            return;
                        }
                        Intent it = new Intent(context, HousesmainActivity.class);
                        it.putExtra("realty_id", realty.realty_id);
                        it.putExtra("realty_url", realty.realty_url);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                    }
                });
                holder.view_number.setText(realty.customerViewCount);
                // The placeholder text is used for a null recommend_info, the literal string
                // "null" or an empty string.
                if (realty.recommend_info == null || "null".equals(realty.recommend_info) || "".equals(realty.recommend_info)) {
                    holder.recommend_info.setText("暂无数据");
                } else {
                    holder.recommend_info.setText(realty.recommend_info);
                }


                holder.price.setText(realty.priceUnit);
                holder.name.setText(realty.realty_name);
                // Only an exactly empty remark3 hides the reward badge; a null value does not
                // equal "" and shows it.
                if ("".equals(realty.remark3)) {
                    holder.view_reward_notice.setVisibility(View.GONE);
                } else {
                    holder.view_reward_notice.setVisibility(View.VISIBLE);
                }
                // All three tag views are cleared and hidden first, because a recycled row may
                // still show the previous realty's tags.
                holder.land_type.setText("");
                holder.house_type.setText("");
                holder.realty_area.setText("");
                holder.land_type.setVisibility(View.GONE);
                holder.house_type.setVisibility(View.GONE);
                holder.realty_area.setVisibility(View.GONE);
                // The non-empty values among land_type, house_type and realty_area fill the three
                // views from the left, each padded with a space: land_type "", house_type "Villa"
                // and realty_area "120" put " Villa " in the first view, " 120 " in the second and
                // hide the third. Only "" counts as absent.
                if ("".equals(realty.land_type)) {
                    if ("".equals(realty.house_type)) {
                        if ("".equals(realty.realty_area)) {
                            holder.land_type.setVisibility(View.GONE);
                        } else {
                            holder.land_type.setVisibility(View.VISIBLE);
                            holder.land_type.setText(" " + realty.realty_area + " ");
                        }
                    } else {
                        holder.land_type.setVisibility(View.VISIBLE);
                        holder.land_type.setText(" " + realty.house_type + " ");
                        if ("".equals(realty.realty_area)) {
                            holder.house_type.setVisibility(View.GONE);
                        } else {
                            holder.house_type.setVisibility(View.VISIBLE);
                            holder.house_type.setText(" " + realty.realty_area + " ");
                        }
                    }
                } else {
                    holder.land_type.setVisibility(View.VISIBLE);
                    holder.land_type.setText(" " + realty.land_type + " ");
                    if ("".equals(realty.house_type)) {
                        if ("".equals(realty.realty_area)) {
                            holder.house_type.setVisibility(View.GONE);
                        } else {
                            holder.house_type.setVisibility(View.VISIBLE);
                            holder.house_type.setText(" " + realty.realty_area + " ");
                        }
                    } else {
                        holder.house_type.setVisibility(View.VISIBLE);
                        holder.house_type.setText(" " + realty.house_type + " ");
                        if ("".equals(realty.realty_area)) {
                            holder.realty_area.setVisibility(View.GONE);
                        } else {
                            holder.realty_area.setVisibility(View.VISIBLE);
                            holder.realty_area.setText(" " + realty.realty_area + " ");
                        }
                    }
                }
            }

        } else if (getItemViewType(position) == 5) {
            final RecommendRealty realty = list.get(getList1Pos(position));
            // Recommended rows never carry the abroad section header, so it is hidden in case the
            // recycled view showed it.
            holder.haiwai_layout.setVisibility(View.GONE);
            holder.split5_layout.setVisibility(View.GONE);
            holder.price2.setText("" + realty.priceUnit);
            holder.id_bigadress.setText("" + realty.realty_name);
            holder.viewnum.setText(realty.customerViewCount);
            holder.id_adress.setText(realty.areaName);
            if(context!=null){
                // fimg gets realty_url, simg imgUrl2 and timg imgUrl1, the same mapping as the
                // ImageLoader branch below.
                OkUtils.setImag(context, realty.realty_url, holder.fimg, 161, 115);
                OkUtils.setImag(context, realty.imgUrl2, holder.simg, 161, 115);
                OkUtils.setImag(context, realty.imgUrl1, holder.timg, 161, 115);
            }else{
                imageLoader.displayImage(realty.realty_url, holder.fimg, ZalteZaApp.options);
                imageLoader.displayImage(realty.imgUrl2, holder.simg, ZalteZaApp.options);
                imageLoader.displayImage(realty.imgUrl1, holder.timg, ZalteZaApp.options);
            }
            holder.id_adress.setVisibility(View.VISIBLE);
            // The clickable layout is looked up again on each bind and written into the holder,
            // since inflation does not fill this field.
            holder.my_realtytow = (LinearLayout) view.findViewById(R.id.my_realtytow);
            holder.my_realtytow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(context==null){
                        return;
                    }
                    Intent it = new Intent(context, HousesmainActivity.class);
                    it.putExtra("realty_id", realty.realty_id);
                    it.putExtra("realty_url", realty.realty_url);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            });
            if ("".equals(realty.remark3)) {
                holder.view_reward_notice.setVisibility(View.GONE);
            } else {
                holder.view_reward_notice.setVisibility(View.VISIBLE);
            }
            holder.tland_type.setText("");
            holder.thouse_type.setText("");
            holder.trealty_area.setText("");
            holder.tland_type.setVisibility(View.GONE);
            holder.thouse_type.setVisibility(View.GONE);
            holder.trealty_area.setVisibility(View.GONE);
            // Same left-to-right tag filling as kind 0, here into the t-prefixed views of the
            // three-image layout.
            if ("".equals(realty.land_type)) {
                if ("".equals(realty.house_type)) {
                    if ("".equals(realty.realty_area)) {
                        holder.tland_type.setVisibility(View.GONE);
                    } else {
                        holder.tland_type.setVisibility(View.VISIBLE);
                        holder.tland_type.setText(" " + realty.realty_area + " ");
                    }
                } else {
                    holder.tland_type.setVisibility(View.VISIBLE);
                    holder.tland_type.setText(" " + realty.house_type + " ");
                    if ("".equals(realty.realty_area)) {
                        holder.thouse_type.setVisibility(View.GONE);
                    } else {
                        holder.thouse_type.setVisibility(View.VISIBLE);
                        holder.thouse_type.setText(" " + realty.realty_area + " ");
                    }
                }
            } else {
                holder.tland_type.setVisibility(View.VISIBLE);
                holder.tland_type.setText(" " + realty.land_type + " ");
                if ("".equals(realty.house_type)) {
                    if ("".equals(realty.realty_area)) {
                        holder.thouse_type.setVisibility(View.GONE);
                    } else {
                        holder.thouse_type.setVisibility(View.VISIBLE);
                        holder.thouse_type.setText(" " + realty.realty_area + " ");
                    }
                } else {
                    holder.thouse_type.setVisibility(View.VISIBLE);
                    holder.thouse_type.setText(" " + realty.house_type + " ");
                    if ("".equals(realty.realty_area)) {
                        holder.trealty_area.setVisibility(View.GONE);
                    } else {
                        holder.trealty_area.setVisibility(View.VISIBLE);
                        holder.trealty_area.setText(" " + realty.realty_area + " ");
                    }
                }
            }

        } else if (getItemViewType(position) == 1) {
            // Position list.size() + ad1Size is the first second-section row, which can never be
            // an ad, so it alone shows the section header and divider, with changeClor choosing
            // the divider colour; other rows hide them to clear recycled state.
            if (position == (list.size() + ad1Size)) {
                if(changeClor==1){
                    holder.split4_layouts.setBackgroundColor(0xFFEA410C);
                } else{
                    holder.split4_layouts.setBackgroundColor(0xFF17B6CC);
                }
                holder.haiwai_layout.setVisibility(View.VISIBLE);
                holder.split5_layout.setVisibility(View.VISIBLE);
            } else {
                holder.haiwai_layout.setVisibility(View.GONE);
                holder.split5_layout.setVisibility(View.GONE);
            }
            // getList2Pos turns the list position into a list2 index, skipping the second-section
            // ads.
            final AbroadLandRealty realty = list2.get(getList2Pos(position));
            holder.tvHousesName.setText(realty.getName());
            if(context!=null){
                OkUtils.setImag(context, realty.getUrl(), holder.imgHousesIcon, 161, 115);
            }else{
                ImageLoader.getInstance().displayImage(realty.getUrl(), holder.imgHousesIcon, ZalteZaApp.options);
            }
            holder.tvHousesName.setText(realty.getName());
            holder.tvAreaName.setText(realty.getAreaName());
            holder.tvAreaSize.setText(realty.getAreaSize());
            holder.tvPrice.setText(realty.getPriceUnit());
            holder.tvLandType.setText("");
            holder.tvHouseType.setText("");
            holder.tvRealtyArea.setText("");
            holder.tvLandType.setVisibility(View.GONE);
            holder.tvHouseType.setVisibility(View.GONE);
            holder.tvRealtyArea.setVisibility(View.GONE);
            // Left-to-right tag filling as in the listing rows, using getLanType, getHouseType and
            // getSpecialInfo in that order.
            if ("".equals(realty.getLanType())) {
                if ("".equals(realty.getHouseType())) {
                    if ("".equals(realty.getSpecialInfo())) {
                        holder.tvLandType.setVisibility(View.GONE);
                    } else {
                        holder.tvLandType.setVisibility(View.VISIBLE);
                        holder.tvLandType.setText(" " + realty.getSpecialInfo() + " ");
                    }
                } else {
                    holder.tvLandType.setVisibility(View.VISIBLE);
                    holder.tvLandType.setText(" " + realty.getHouseType() + " ");
                    if ("".equals(realty.getSpecialInfo())) {
                        holder.tvHouseType.setVisibility(View.GONE);
                    } else {
                        holder.tvHouseType.setVisibility(View.VISIBLE);
                        holder.tvHouseType.setText(" " + realty.getSpecialInfo() + " ");
                    }
                }
            } else {
                holder.tvLandType.setVisibility(View.VISIBLE);
                holder.tvLandType.setText(" " + realty.getLanType() + " ");
                if ("".equals(realty.getHouseType())) {
                    if ("".equals(realty.getSpecialInfo())) {
                        holder.tvHouseType.setVisibility(View.GONE);
                    } else {
                        holder.tvHouseType.setVisibility(View.VISIBLE);
                        holder.tvHouseType.setText(" " + realty.getSpecialInfo() + " ");
                    }
                } else {
                    holder.tvHouseType.setVisibility(View.VISIBLE);
                    holder.tvHouseType.setText(" " + realty.getHouseType() + " ");
                    if ("".equals(realty.getSpecialInfo())) {
                        holder.tvRealtyArea.setVisibility(View.GONE);
                    } else {
                        holder.tvRealtyArea.setVisibility(View.VISIBLE);
                        holder.tvRealtyArea.setText(" " + realty.getSpecialInfo() + " ");
                    }
                }
            }

            // The listener holds this row's realty, so a recycled view opens the entry it now
            // shows.
            holder.abroadLand.setOnClickListener(new MyAdapterListener(realty));

        } else if (getItemViewType(position) == 6) {
            final AbroadLandRealty realty = list2.get(getList2Pos(position));
            // Same first-row header rule as kind 1, but the divider colour is not changed here.
            if (position == (list.size() + ad1Size)) {
                holder.haiwai_layout.setVisibility(View.VISIBLE);
                holder.split5_layout.setVisibility(View.VISIBLE);
            } else {
                holder.haiwai_layout.setVisibility(View.GONE);
                holder.split5_layout.setVisibility(View.GONE);
            }
            holder.price2.setText("" + realty.getPriceUnit());
            holder.id_bigadress.setText("" + realty.getName());
            // For abroad rows the view-count field shows the area name and the address line is
            // hidden.
            holder.viewnum.setText(realty.getAreaName());
            holder.id_adress.setVisibility(View.GONE);
            // fimg gets getUrl, simg getImgUrl1 and timg getImgUrl2 in both loader branches.
            if (context==null) {
                imageLoader.displayImage(realty.getUrl(), holder.fimg, ZalteZaApp.options);
                imageLoader.displayImage(realty.getImgUrl1(), holder.simg, ZalteZaApp.options);
                imageLoader.displayImage(realty.getImgUrl2(), holder.timg, ZalteZaApp.options);
            }else{
                OkUtils.setImag(context, realty.getUrl(), holder.fimg, 161, 115);
                OkUtils.setImag(context, realty.getImgUrl2(), holder.timg, 161, 115);
                OkUtils.setImag(context, realty.getImgUrl1(), holder.simg, 161, 115);
            }
            holder.my_realtytow = (LinearLayout) view.findViewById(R.id.my_realtytow);
            holder.my_realtytow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(context==null){
                        return;
                    }
                    Intent it = new Intent(context, HousesmainActivity.class);
                    it.putExtra("realty_id", realty.getId());
                    it.putExtra("realty_url", realty.getUrl());
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            });
            // Abroad rows never show the reward badge, which clears any state left by a recycled
            // recommended row.
            holder.view_reward_notice.setVisibility(View.GONE);
            holder.tland_type.setText("");
            holder.thouse_type.setText("");
            holder.trealty_area.setText("");
            holder.tland_type.setVisibility(View.GONE);
            holder.thouse_type.setVisibility(View.GONE);
            holder.trealty_area.setVisibility(View.GONE);
            if ("".equals(realty.getLanType())) {
                if ("".equals(realty.getHouseType())) {
                    if ("".equals(realty.getSpecialInfo())) {
                        holder.tland_type.setVisibility(View.GONE);
                    } else {
                        holder.tland_type.setVisibility(View.VISIBLE);
                        holder.tland_type.setText(" " + realty.getSpecialInfo() + " ");
                    }
                } else {
                    holder.tland_type.setVisibility(View.VISIBLE);
                    holder.tland_type.setText(" " + realty.getHouseType() + " ");
                    if ("".equals(realty.getSpecialInfo())) {
                        holder.thouse_type.setVisibility(View.GONE);
                    } else {
                        holder.thouse_type.setVisibility(View.VISIBLE);
                        holder.thouse_type.setText(" " + realty.getSpecialInfo() + " ");
                    }
                }
            } else {
                holder.tland_type.setVisibility(View.VISIBLE);
                holder.tland_type.setText(" " + realty.getLanType() + " ");
                if ("".equals(realty.getHouseType())) {
                    if ("".equals(realty.getSpecialInfo())) {
                        holder.thouse_type.setVisibility(View.GONE);
                    } else {
                        holder.thouse_type.setVisibility(View.VISIBLE);
                        holder.thouse_type.setText(" " + realty.getSpecialInfo() + " ");
                    }
                } else {
                    holder.thouse_type.setVisibility(View.VISIBLE);
                    holder.thouse_type.setText(" " + realty.getHouseType() + " ");
                    if ("".equals(realty.getSpecialInfo())) {
                        holder.trealty_area.setVisibility(View.GONE);
                    } else {
                        holder.trealty_area.setVisibility(View.VISIBLE);
                        holder.trealty_area.setText(" " + realty.getSpecialInfo() + " ");
                    }
                }
            }
        }else if(getItemViewType(position) == 2){
            // getList3Pos maps the ad slot to list3; ad images load at 500 by 100, or with the
            // app's ad options when there is no context.
            Advertisement advertisement = list3.get((getList3Pos(position)));
            if(context==null){
                imageLoader.displayImage(advertisement.getImageUrl(), holder.imgAdvertisement, ZalteZaApp.options_ad);
            }else{
                OkUtils.setImag(context, advertisement.getImageUrl(), holder.imgAdvertisement, 500, 100);
            }
            holder.imgAdvertisement.setOnClickListener(new AdOnClick(advertisement.getUrl(), advertisement.getTitle(), advertisement.getImageUrl()));
        }else {
            // Reached only for kind 3, the second-section ad, indexed into list4 through
            // getList4Pos.
            Advertisement advertisement = list4.get((getList4Pos(position)));
            if(context!=null){
                OkUtils.setImag(context, advertisement.getImageUrl(), holder.imgAdvertisement, 500, 100);
            }else{
                imageLoader.displayImage(advertisement.getImageUrl(), holder.imgAdvertisement, ZalteZaApp.options_ad);
            }
            holder.imgAdvertisement.setOnClickListener(new AdOnClick(advertisement.getUrl(), advertisement.getTitle(), advertisement.getImageUrl()));
        }
        return view;
    }

    /**
     * Captures the ad's link, title and image so the click opens the ad shown when the listener
     * was set.
     */
    class AdOnClick implements View.OnClickListener{
        private String weburl;
        private String webtitle;
        private String imgUrl;

        public AdOnClick(String url,String title,String imgUrl){
            this.weburl = url;
            this.webtitle = title;
            this.imgUrl = imgUrl;
        }
        @Override
        public void onClick(View v) {
            if(context==null){
                return;
            }
            // The title goes out under both "title" and "webtitle", with empty id and description
            // and isExtUrl set to true.
            Intent intent = new Intent(context,SharedWebViewActivity.class);
            intent.putExtra("weburl", weburl);
            intent.putExtra("title", webtitle);
            intent.putExtra("webtitle", webtitle);
            intent.putExtra("id", "");
            intent.putExtra("description", "");
            intent.putExtra("photo_url", imgUrl);
            intent.putExtra("isExtUrl", true);
            // No FLAG_ACTIVITY_NEW_TASK is added here, and the cast after this start needs context
            // to be an Activity; any other context throws ClassCastException once the screen has
            // been launched.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
    /**
     * Opens the detail screen for an abroad land realty with the same extras as the inline
     * listener of kind 6.
     */
    class MyAdapterListener implements View.OnClickListener {
        AbroadLandRealty realty;

        public MyAdapterListener(AbroadLandRealty realty) {
            this.realty = realty;
        }

        @Override
        public void onClick(View v) {
            if(context==null){
                return;
            }
            Intent it = new Intent(context, HousesmainActivity.class);
            it.putExtra("realty_id", realty.getId());
            it.putExtra("realty_url", realty.getUrl());
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }

    }

    /**
     * One holder class serves every layout; each inflation branch fills only its own subset, so
     * binding code must touch only the fields for the row's kind.
     */
    class ViewHolder {
        ImageView fimg, simg, timg;
        TextView thouse_type, tland_type, trealty_area;
        TextView view_number, name;

        LinearLayout my_realtytow;
        LinearLayout my_realty;
        //房源字样
        LinearLayout haiwai_layout;
        ImageView realty_photo, view_reward_notice;
        TextView land_type;
        TextView house_type;
        TextView realty_area;
        TextView price2;
        TextView price;
        TextView recommend_info;

        /**
         * Declared as a plain View because both the abroad layout and the three-image layout
         * supply it.
         */
        View split5_layout;

        //精选房源
        TextView id_bigadress;
        TextView id_adress;
        TextView viewnum;

        //海外土地
        LinearLayout abroad;
        ImageView imgHousesIcon, split4_layouts;
        TextView tvHousesName, tvAreaName, tvAreaSize, tvPrice;
        TextView areaName, areaSize;
        LinearLayout abroadLand;
        TextView tvLandType, tvHouseType, tvRealtyArea;

        //轮播广告
        AdvertisementImageView imgAdvertisement;
    }

}
