/*
 * Lists IntegralExchange offers as rows of integralexchangelistactivity_iem and compares each
 * offer's point cost with the user's total, allcount, given at construction. Rows whose cost the
 * total covers show the Done view, and the rest show the description instead. A click on Done goes
 * to the public handler, assigned by the caller, as a message with what 4 and the row position.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.model.IntegralExchange;
import com.belvovia.view.RoundProgressBar;

import java.util.List;

public class IntegralExchangeAdapter extends BaseAdapter {
	public List<IntegralExchange> list;
	public Context context;
	private LayoutInflater inflater;

	public Handler handler;
	/**
	 * The user's point total; it is fixed at construction, and each bound row compares its cost
	 * against it.
	 */
	public int allcount;
	public IntegralExchangeAdapter(Context context, List<IntegralExchange> list,int count) {
		this.context = context;
		this.list = list;
		this.allcount = count;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.integralexchangelistactivity_iem, parent, false);
			viewholder.endTimeTextView = (TextView) convertView.findViewById(R.id.endTime_text_view);
			viewholder.title = (TextView) convertView.findViewById(R.id.title);
			viewholder.Done = (TextView) convertView.findViewById(R.id.Done);
			viewholder.start = (LinearLayout) convertView.findViewById(R.id.start);
			viewholder.count = (TextView) convertView.findViewById(R.id.need);
			viewholder.description = (TextView) convertView.findViewById(R.id.Donee);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		IntegralExchange integralExchange = list.get(position);
		// A zero number gives a title from denomination and type alone; otherwise number 2,
		// denomination 50 and type X give the title "2张50元X".
		if (integralExchange.number.longValue()==0){
			viewholder.title.setText(integralExchange.denomination + integralExchange.type);
		}else {
			viewholder.title.setText(integralExchange.number+"张"+integralExchange.denomination+"元"+integralExchange.type);
		}
		viewholder.count.setText("("+integralExchange.integral+"积分)");
		viewholder.endTimeTextView.setText(integralExchange.effectiveTime);
		// integral must parse as a float, or Float.valueOf throws. With allcount 500, a cost of
		// 300 shows Done, a cost of 500 is covered by the equality check below, and a cost of 800
		// shows the description.
		if (allcount>Float.valueOf(integralExchange.integral)){
			viewholder.description.setVisibility(View.GONE);
			viewholder.Done.setVisibility(View.VISIBLE);
		}else {
			viewholder.description.setVisibility(View.VISIBLE);
			viewholder.Done.setVisibility(View.GONE);
		}
		if (allcount==Float.valueOf(integralExchange.integral)){
			viewholder.description.setVisibility(View.GONE);
			viewholder.Done.setVisibility(View.VISIBLE);
		}
		viewholder.Done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(handler != null) {
                    Message message = new Message();
                    message.what = 4;
                    message.arg1 = position;
					message.arg2 = position;
                    // handleMessage is called directly, so the handler runs synchronously on the
                    // clicking thread instead of going through the message queue; arg1 and arg2
                    // both carry the position.
                    handler.handleMessage(message);
                }
			}
		});
		return convertView;
	}
	class ViewHolder {

        private RoundProgressBar bar;
        private TextView count;
		private TextView title;
        private TextView lingqu;
        private TextView endTimeTextView;
		private TextView Done;
        private LinearLayout start;
        private TextView description;

    }

}
