/*
 * Feeds a ListView with balance-history rows. setData stores the caller's list, and getCount
 * reports its size, or 0 before any list is set. getView builds each row through a holder cached
 * in the row's tag and fills it with the change type, the date, and an amount whose sign and
 * colour depend on the change type.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvovia.R;
import com.veltetia.modle.AccountInfoBean;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

    Context context;
    private List<AccountInfoBean.AptUserBalanceHistory> aptUserBalanceHistory;
    public AccountAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        if (aptUserBalanceHistory == null){
            return  0;
        }else
        return aptUserBalanceHistory.size();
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
        final ViewHolder holder;
        // Views are inflated and looked up only for a fresh row; a recycled row gets its holder
        // back from the tag set below, so setTag must stay in this branch.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.account_list_item, null);
            holder = new ViewHolder();
            holder.text_type = (TextView) convertView.findViewById(R.id.text_type);
            holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            holder.text_date = (TextView) convertView.findViewById(R.id.text_date);
            holder.text_money = (TextView) convertView.findViewById(R.id.text_money);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        AccountInfoBean.AptUserBalanceHistory accountList = aptUserBalanceHistory.get(position);
        // The type field is hidden on every row, and the change type text goes into the name field
        // instead.
        holder.text_type.setVisibility(View.GONE);
        holder.text_name.setText(accountList.changeType);
        holder.text_date.setText(accountList.createDate);
        // Only a change type equal to this literal gets "+" and the first colour; every other
        // type, including an unknown one, gets "-" and the second colour, so a changeValue of "50"
        // shows as "+50" or "-50".
        if(accountList.changeType.equals("充值")){
            holder.text_money.setText("+"+accountList.changeValue);
            holder.text_money.setTextColor(Color.parseColor("#4cd964"));
        }else{
            holder.text_money.setText("-"+accountList.changeValue);
            holder.text_money.setTextColor(Color.parseColor("#555555"));
        }
        return convertView;
    }
    /**
     * Keeps the caller's list reference itself; by BaseAdapter's contract the owner calls
     * notifyDataSetChanged afterwards so the ListView redraws.
     */
    public void setData(List<AccountInfoBean.AptUserBalanceHistory> aptUserBalanceHistory){
        this.aptUserBalanceHistory = aptUserBalanceHistory;
    }
    public class ViewHolder{
        public TextView text_type,text_name,text_date,text_money;
    }
}
