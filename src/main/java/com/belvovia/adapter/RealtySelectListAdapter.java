/*
 * Lists realties as single-choice rows, each with name, price and image, and reports the chosen
 * one to the hosting screen. The states map holds the checked flag for each position. The
 * constructor seeds it from the preselected id, getView reads it back, and initRadioButton
 * rewrites it on each tap. Each tap on a row or its radio button updates the selected id and name,
 * redraws the rows and hands the selection to parentHandler, which must be set before the first
 * tap.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.model.Realty;

import java.util.HashMap;
import java.util.List;

public class RealtySelectListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    public List<Realty> list;
    public Handler parentHandler;
    private String realty_id, realty_name;
    /**
     * Keys are row positions as strings such as "0" or "1", and a missing key counts as unchecked.
     * For example, a preselected id matching the second realty gives {"1": true}.
     */
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    public RealtySelectListAdapter(Context context, List<Realty> materials, String realty_id, String realty_name) {
        this.context = context;
        this.list = materials;
        inflater = LayoutInflater.from(context);
        this.realty_id = realty_id;
        this.realty_name = realty_name;
        // A non-null preselected id marks the position of the realty with that id as checked.
        if (realty_id != null && materials != null) {
            for (int i = 0; i < materials.size(); i++) {
                if (realty_id.equals(materials.get(i).id)) {
                    states.put(String.valueOf(i), true);
                }
            }
        }
    }

    class ViewHolder {
        RadioButton rdBtn;
        LinearLayout realty_list_item_layout;
        TextView realty_name, realty_price;
        ImageView realty_url;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.realty_select_list_item, null);
            holder.realty_list_item_layout = (LinearLayout) convertView.findViewById(R.id.realty_list_item_layout);
            holder.realty_name = (TextView) convertView.findViewById(R.id.realty_name);
            holder.realty_price = (TextView) convertView.findViewById(R.id.realty_price);
            holder.realty_url = (ImageView) convertView.findViewById(R.id.realty_url);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RadioButton rd = (RadioButton) convertView.findViewById(R.id.radio_btn);
        holder.rdBtn = rd;
        final RadioButton radio = rd;
        final Realty material = list.get(position);
        holder.realty_name.setText(material.name);
        holder.realty_price.setText(material.price);
        ImageLoader.getInstance().displayImage(material.url, holder.realty_url, ZalteZaApp.options);
        // A row tap checks the radio button by hand before initRadioButton reads its state. A tap
        // on the button itself has already been toggled to checked by the button's own click
        // handling, so that listener skips this step.
        holder.realty_list_item_layout.setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View v) {
            realty_id = material.id;
            realty_name = material.name;
            holder.rdBtn.setChecked(true);
            initRadioButton(position, radio);
        }});
        holder.rdBtn.setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View v) {
            realty_id = material.id;
            realty_name = material.name;
            initRadioButton(position, radio);
        }});
        boolean res = false;
        // A position seen for the first time is stored as false, so each bound position has a key
        // that initRadioButton can reset.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            res = false;
            states.put(String.valueOf(position), false);
        } else res = true;
        // the currently selected realty is always checked
        if (material.id.equals(realty_id)) {
            res = true;
        }
        holder.rdBtn.setChecked(res);

        return convertView;
    }

    /**
     * Sets every stored flag to false, then stores only the tapped position with the button's
     * state, so at most one position is true. For example, {"0": false, "1": true} becomes {"0":
     * false, "1": false, "2": true} after a tap on row 2. notifyDataSetChanged then rebinds the
     * rows, so row 1 shows unchecked.
     */
    private void initRadioButton(int pos, RadioButton btn) {
        for (String key : states.keySet()) {
            states.put(key, false);
        }
        states.put(String.valueOf(pos), btn.isChecked());
        RealtySelectListAdapter.this.notifyDataSetChanged();

        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = pos;
        msg.arg2 = pos;
        Bundle bundle = new Bundle();
        bundle.putString("realty_id", realty_id);
        bundle.putString("realty_name", realty_name);
        msg.setData(bundle);
        // handleMessage is called directly rather than sent, so the handler runs synchronously
        // before onClick returns. It receives code 1, the position in arg1 and arg2, and the id
        // and name in the bundle.
        parentHandler.handleMessage(msg);
    }
}
