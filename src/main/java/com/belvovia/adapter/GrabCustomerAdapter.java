/*
 * Lists customers that can be grabbed, each row showing the name, release time, purchase intent,
 * budget, and a gender icon and default portrait chosen from user_sex. Tapping the grab label
 * builds a Message with what = GRAB_CUSTOMER and the row position in arg1. The message is passed
 * to parentHandler.handleMessage directly, so the owner handles it at once within the click rather
 * than through the message queue. parentHandler must be set before any row is tapped. Rows are
 * recycled through a holder stored as the view's tag.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.model.Customer;

import java.util.List;

/**
 * @描述 抢客户适配器
 */
public class GrabCustomerAdapter extends BaseAdapter {

    public Handler parentHandler;
    /**
     * Static and not final, with the value 1; the owner's handler compares message.what against it
     * to spot a grab.
     */
    public static int GRAB_CUSTOMER = 1;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Public, so the owner can replace the list and call notifyDataSetChanged; a null list makes
     * getCount throw.
     */
    public List<Customer> list = null;

    public GrabCustomerAdapter(Context context, List<Customer> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        if ( convertView == null ) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_customer_qiangkehu_list_item, null);

            holder.customerPhoto = (ImageView) convertView.findViewById(R.id.id_icon); // 客户头像
            holder.customerName = (TextView) convertView.findViewById(R.id.name); // 客户姓名
            holder.customerIntent = (TextView) convertView.findViewById(R.id.goufang_yixiang); // 购房意向
            holder.shifang = (TextView) convertView.findViewById(R.id.shifang_shijian); // 客户释放时间
            holder.customerBudget = (TextView) convertView.findViewById(R.id.goufang_yusuan); // 购房预算
            holder.qiang = (TextView) convertView.findViewById(R.id.qiang); // 抢客户标识文字
            holder.sex = (ImageView) convertView.findViewById(R.id.sex); // 性别
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The release time is shown after its label, for example "释放时间：" followed by
        // getModifyDate().
        Customer customer = list.get(position);
        holder.customerName.setText( customer.user_name ); // 客户名称
        holder.shifang.setText( "释放时间：" + customer.getModifyDate() ); // 客户释放时间

        // An empty or null value and the literal text "null" all show the "暂无" (none) fallback;
        // any other value is appended after the label.
        if ( !TextUtils.isEmpty(customer.user_intent)){
            if ( customer.user_intent.equals("null")){
                holder.customerIntent.setText( "购房意向：暂无" ); // 客户购房意向
            } else {
                holder.customerIntent.setText( "购房意向：" + customer.user_intent ); // 客户购房意向
            }
        } else {
            holder.customerIntent.setText( "购房意向：暂无" ); // 客户购房意向
        }

        // The budget follows the same three cases as the intent above.
        if ( !TextUtils.isEmpty(customer.user_budget)){
            if ( customer.user_budget.equals("null")){
                holder.customerBudget.setText( "购房预算：暂无" ); // 客户购房预算
            } else {
                holder.customerBudget.setText( "购房预算：" + customer.user_budget ); // 客户购房预算
            }
        } else {
            holder.customerBudget.setText( "购房预算：暂无" ); // 客户购房预算
        }
        // Any value other than female, null included, gets the male icon and portrait.
        if ( customer.user_sex == Customer.Gender.female ){
            holder.sex.setImageResource( R.drawable.sex_women ); // 性别
            holder.customerPhoto.setImageResource( R.drawable.women_head ); // 头像
        } else {
            holder.sex.setImageResource( R.drawable.sex_men );
            holder.customerPhoto.setImageResource( R.drawable.men_head );
        }
        // A new listener is set on each bind, and it captures the final position, so a recycled
        // row reports its current index.
        holder.qiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = GRAB_CUSTOMER;
                message.arg1 = position;
                // Calling handleMessage instead of sendMessage runs the handler's code
                // synchronously inside onClick. The message never enters the queue, and a null
                // parentHandler throws here.
                parentHandler.handleMessage( message );
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout show;
        ImageView customerPhoto; // 客户头像
        ImageView sex; // 性别
        TextView customerName; // 客户姓名
        TextView customerIntent; // 客户购房意向
        TextView shifang; // 客户释放时间
        TextView customerBudget; // 客户预算
        TextView qiang; // 抢客户标识文字
    }
}
