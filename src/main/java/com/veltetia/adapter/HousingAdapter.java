/*
 * Renders housing listings in a ListView. setData stores the list, getCount returns its size (0
 * until a list is set), and getView binds each ListInfoBean into a row whose holder is cached in
 * its tag. Each row shows a photo loaded through MyUtils.setImag, a title joining rent type and
 * name, and the floor. When moneyList is present it also shows the rent price, the address and up
 * to three feature tags, whose count depends on the size of featureList.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.R;
import com.veltetia.Util.MyUtils;
import com.veltetia.modle.ListInfoBean;

import java.util.List;

public class HousingAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setData is called; getCount treats null as an empty list.
     */
    private List<ListInfoBean> mData1;

    public HousingAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        if (mData1 == null){
            return 0;
        }else
        return mData1.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHodler hodler;
        // Views are looked up once per inflated row; a recycled row reuses the holder stored in
        // its tag.
        if(convertView==null){
            convertView=View.inflate(context,R.layout.housing_item,null);
            hodler=new ViewHodler();
            hodler.img_view=(ImageView)convertView.findViewById(R.id.realty_photo);
            hodler.name=(TextView)convertView.findViewById(R.id.name);
            hodler.recommend_info=(TextView)convertView.findViewById(R.id.recommend_info);
            hodler.housing_item_price=(TextView)convertView.findViewById(R.id.housing_item_price);
            hodler.view_address=(TextView)convertView.findViewById(R.id.view_address);
            hodler.land_type=(TextView)convertView.findViewById(R.id.land_type);
            hodler.house_type=(TextView)convertView.findViewById(R.id.house_type);
            hodler.realty_area=(TextView)convertView.findViewById(R.id.realty_area);
            hodler.housing_item_=(TextView)convertView.findViewById(R.id.housing_item_);

            convertView.setTag(hodler);
        }else{
            hodler=(ViewHodler)convertView.getTag();
        }
        // A null or empty url is replaced with "1" in the bean itself before loading, so later
        // bindings of the same item already see "1".
        if(mData1.get(position).url==null||mData1.get(position).url.equals("")){
            mData1.get(position).url = "1";
        }
            MyUtils.setImag(context, mData1.get(position).url, hodler.img_view);
        // The rent type and name are joined with a middle dot, so rentType "A" and name "B" give
        // "A·B"; the floor gets a literal suffix.
        hodler.name.setText(mData1.get(position).rentType+"·"+mData1.get(position).name);
        hodler.recommend_info.setText(mData1.get(position).floor+"层");
        // Price, address and tags are set only when moneyList is non-null; otherwise those views
        // are left as they are.
        if (mData1.get(position).moneyList!=null) {
            hodler.housing_item_price.setText(mData1.get(position).moneyList.rentPrice);
            hodler.view_address.setText(mData1.get(position).address);
            List<String> list = mData1.get(position).featureList;
            // The list size decides how many of land_type, house_type and realty_area are used, in
            // that order. Size 0 hides all three, 1 uses the first, 2 uses the first two, and 3 or
            // more uses all three and ignores the rest; for example, ["a","b"] shows " a " and " b
            // " and hides realty_area.
            if (list.size() == 0) {
                hodler.land_type.setVisibility(View.GONE);
                hodler.house_type.setVisibility(View.GONE);
                hodler.realty_area.setVisibility(View.GONE);
            }
            if (list.size() == 1) {
                hodler.house_type.setVisibility(View.GONE);
                hodler.realty_area.setVisibility(View.GONE);
                // An entry that is blank after trim leaves its tag view's text and visibility
                // unchanged; non-blank text is padded with one space on each side.
                if (!mData1.get(position).featureList.get(0).trim().equals("")) {
                    hodler.land_type.setText(" " + mData1.get(position).featureList.get(0) + " ");
                    hodler.land_type.setVisibility(View.VISIBLE);
                }
            }
            if (list.size() == 2) {
                hodler.realty_area.setVisibility(View.GONE);
                if (!mData1.get(position).featureList.get(0).trim().equals("")) {
                    hodler.land_type.setText(" " + mData1.get(position).featureList.get(0) + " ");
                    hodler.land_type.setVisibility(View.VISIBLE);
                }

                if (!mData1.get(position).featureList.get(1).trim().equals("")) {
                    hodler.house_type.setText(" " + mData1.get(position).featureList.get(1) + " ");
                    hodler.house_type.setVisibility(View.VISIBLE);
                }
            }
            if (list.size() > 2) {
                if (!mData1.get(position).featureList.get(0).trim().equals("")) {
                    hodler.land_type.setText(" " + mData1.get(position).featureList.get(0) + " ");
                    hodler.land_type.setVisibility(View.VISIBLE);
                }

                if (!mData1.get(position).featureList.get(1).trim().equals("")) {
                    hodler.house_type.setText(" " + mData1.get(position).featureList.get(1) + " ");
                    hodler.house_type.setVisibility(View.VISIBLE);
                }

                if (!mData1.get(position).featureList.get(2).trim().equals("")) {
                    hodler.realty_area.setText(" " + mData1.get(position).featureList.get(2) + " ");
                    hodler.realty_area.setVisibility(View.VISIBLE);
                }
            }
        }
                return convertView;
    }


    public class ViewHodler{
        public TextView name,recommend_info,housing_item_price,view_address,land_type,house_type,realty_area,housing_item_;
        public ImageView img_view, trash2;
    }


    public void setData(List<ListInfoBean> mData1) {
        this.mData1 = mData1;
    }
}
