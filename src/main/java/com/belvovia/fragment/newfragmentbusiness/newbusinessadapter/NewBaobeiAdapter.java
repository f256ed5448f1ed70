/*
 * Binds a list of BaoBei records to list rows, inflating new_baobei_item only when no recycled row
 * is offered and caching its child views in a ViewHolder kept as the row's tag. Each getView call
 * fills the texts and shows or hides the expandable panel from the record's isshowview flag, so
 * the expanded state lives in the data rather than in the recycled view. It then picks which
 * action buttons appear from status and filingType. Clicks are not acted on here: each listener
 * builds a Message whose what code names the action and whose arg1 and arg2 both hold the row
 * position, and hands it to parentHandler.
 */
package com.belvovia.fragment.newfragmentbusiness.newbusinessadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.util.TextUtil;
import com.belvovia.R;
import com.belvovia.model.BaoBei;
import com.belvovia.utils.CommonUtils;

import java.util.List;

/**
 * 报备业绩
 */
public class NewBaobeiAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 泛型链表
     */
    public List<BaoBei> list;

    private int status_type;

    /**
     * Set by the owner after construction, since the constructor does not take it; it must be
     * non-null before any row is clicked because every listener calls handleMessage on it
     * directly.
     */
    public Handler parentHandler;

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    /**
     * The list reference is stored as given, not copied, so changes the owner makes to it show on
     * the next refresh of the list view.
     */
    public NewBaobeiAdapter(Context context, List<BaoBei> list, int status_type) {
        this.context = context;
        this.list = list;
        this.status_type = status_type;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is just the position, so ids are not stable when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no row is available for reuse, so a new row is inflated and all
        // child lookups are done once and cached in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root element's layout_* attributes from the
            // XML are not applied.
            convertView = inflater.inflate(R.layout.new_baobei_item, null);

            holder.baobei_item_layout = (LinearLayout) convertView.findViewById(R.id.baobei_item_layout);

            holder.daikanyoujiang = (FrameLayout) convertView.findViewById(R.id.daikanyoujiang);

            holder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);

            holder.productCategoryName = (TextView) convertView.findViewById(R.id.productCategoryName);

            holder.zhankaiimg = (ImageView) convertView.findViewById(R.id.zhankaiimg);

            holder.baobei_failure_time_layout = (LinearLayout) convertView.findViewById(R.id.baobei_failure_time_layout);
            holder.layout_baobei_daikan = (LinearLayout) convertView.findViewById(R.id.layout_baobei_daikan);
            holder.layout_baobei_edit = (LinearLayout) convertView.findViewById(R.id.layout_baobei_edit);
            holder.layout_baobei_delete = (LinearLayout) convertView.findViewById(R.id.layout_baobei_delete);
            holder.layout_baobei_again = (LinearLayout) convertView.findViewById(R.id.layout_baobei_again);
            holder.baobei_customer_name = (TextView) convertView.findViewById(R.id.baobei_customer_name);
            holder.baobei_brand = (TextView) convertView.findViewById(R.id.baobei_brand);

            holder.baobei_customer_phone = (TextView) convertView.findViewById(R.id.baobei_customer_phone);
            holder.view2 = convertView.findViewById(R.id.view2);
            holder.baobei_realty_name = (TextView) convertView.findViewById(R.id.baobei_realty_name);
            holder.baobei_plan_time = (TextView) convertView.findViewById(R.id.baobei_plan_time);
            holder.baobei_other_content = (TextView) convertView.findViewById(R.id.baobei_other_content);
            holder.baobei_ready_house_type = (TextView) convertView.findViewById(R.id.baobei_ready_house_type);
            holder.baobei_id = (TextView) convertView.findViewById(R.id.baobei_id);
            holder.baobei_create_time = (TextView) convertView.findViewById(R.id.baobei_create_time);
            holder.baobei_failure_time = (TextView) convertView.findViewById(R.id.baobei_failure_time);
            holder.baobei_person_num = (TextView) convertView.findViewById(R.id.baobei_person_num);
            holder.baobei_status = (TextView) convertView.findViewById(R.id.baobei_status);
            holder.showviwe = (LinearLayout) convertView.findViewById(R.id.showviwe);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
            holder.businesstype = (TextView) convertView.findViewById(R.id.businesstype);
            convertView.setTag(holder);
        } else {
            // Reused row: its holder is already attached, but its texts and visibilities still
            // show the previous record, which is why every field below is set on each call.
            holder = (ViewHolder) convertView.getTag();
        }
        final BaoBei baoBei = list.get(position);
        // Both branches set visibility explicitly; setting only one state would let a recycled row
        // keep the other record's badge.
        if (baoBei.isCustomerViewReward) {
            holder.daikanyoujiang.setVisibility(View.VISIBLE);
        } else {
            holder.daikanyoujiang.setVisibility(View.GONE);
        }
        holder.productCategoryName.setText(baoBei.productCategoryName);
        holder.num.setText("(" + (position + 1) + ")");
        holder.baobei_brand.setText(baoBei.companyName);
        holder.baobei_customer_name.setText(baoBei.customer_name);
        // A missing, empty or literal "null" text means a single customer. With a comma, the first
        // comma-separated entry is split at ':' and its second piece is shown with "  等". For
        // example, "12:A,15:B" gives "A  等".
        if (baoBei.customerIdsAndName != null && !baoBei.customerIdsAndName.equals("null") && baoBei.customerIdsAndName.length() > 0) {
            if (baoBei.customerIdsAndName.contains(",")) {
                String[] array = CommonUtils.getMyArray(",", baoBei.customerIdsAndName);
                String array2[] = CommonUtils.getMyArray(":", array[0]);
                holder.baobei_customer_name.setText(array2[1] + "  等");
                // The phone is cleared for multi-customer entries so a recycled row does not keep
                // another record's number.
                holder.baobei_customer_phone.setText("");
            } else {
                holder.baobei_customer_name.setText(baoBei.customer_name);
                holder.baobei_customer_phone.setText(baoBei.customer_phone);
            }
        } else {
            holder.baobei_customer_name.setText(baoBei.customer_name);
            holder.baobei_customer_phone.setText(baoBei.customer_phone);
        }
        holder.baobei_realty_name.setText(baoBei.realty_name);
        holder.baobei_plan_time.setText(baoBei.plan_time);
        holder.baobei_other_content.setText(baoBei.other_content);
        // Null, empty and the literal text "null" all render as blank.
        if (baoBei.ready_house_type != null && !baoBei.ready_house_type.equals("") && !baoBei.ready_house_type.equals("null")) {
            holder.baobei_ready_house_type.setText(baoBei.ready_house_type);
        } else {
            holder.baobei_ready_house_type.setText("");
        }
        holder.baobei_id.setText(baoBei.sn);
        holder.baobei_create_time.setText(baoBei.create_time);
        holder.baobei_failure_time.setText(baoBei.limit_time);
        // Appending "" turns the count into a String; passing a bare int to setText would be taken
        // as a string resource id.
        holder.baobei_person_num.setText(baoBei.customer_num + "");

        // Expanded rows show the detail panel with the "collapse" label and up-arrow image and
        // hide view2; collapsed rows do the reverse.
        if (baoBei.isshowview) {
            holder.showviwe.setVisibility(View.VISIBLE);
            holder.zhankai.setText("点击收起");
            holder.zhankaiimg.setBackgroundResource(R.drawable.shuangshang);
            holder.view2.setVisibility(View.GONE);
        } else {
            holder.showviwe.setVisibility(View.GONE);
            holder.zhankai.setText("点击展开");
            holder.zhankaiimg.setBackgroundResource(R.drawable.shuangxia);
            holder.view2.setVisibility(View.VISIBLE);
        }
        // 报备失败
        holder.layout_baobei_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The Message is delivered by a direct handleMessage call, so it runs
                // synchronously on the click's thread and never passes through the handler's
                // queue. Listeners are attached again on every bind so the captured position
                // matches the record now in this row.
                Message message = new Message();
                message.what = 1;
                message.arg1 = position;
                message.arg2 = position;
                parentHandler.handleMessage(message);
            }
        });
        // 提交代看
        holder.layout_baobei_daikan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                message.what = 2;
                message.arg1 = position;
                message.arg2 = position;
                parentHandler.handleMessage(message);
            }
        });
        // 修改报备
        holder.layout_baobei_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                message.what = 3;
                message.arg1 = position;
                message.arg2 = position;
                parentHandler.handleMessage(message);
            }
        });


        // 再次报备
        holder.layout_baobei_again.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                message.what = 5;
                message.arg1 = position;
                message.arg2 = position;
                parentHandler.handleMessage(message);
            }
        });

        // 报备详细信息
        holder.baobei_item_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                message.what = 6;
                message.arg1 = position;
                message.arg2 = position;
                parentHandler.handleMessage(message);
            }
        });
        // 点击展开
        holder.zhankai.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message message = new Message();
                message.what = 11;
                message.arg1 = position;
                message.arg2 = position;
                parentHandler.handleMessage(message);
            }
        });

        // All status-dependent views are reset to GONE first, so the branches below only need to
        // turn views on. A recycled row therefore never keeps buttons from its previous status.
        holder.baobei_failure_time_layout.setVisibility(View.GONE);
        holder.layout_option.setVisibility(View.GONE);
        holder.layout_baobei_daikan.setVisibility(View.GONE);
        holder.layout_baobei_again.setVisibility(View.GONE);

        // The raw status number is shown first; the string lookup further down replaces it only
        // for codes 1, 2, 5, 6 and 7, so any other code stays as a number.
        holder.baobei_status.setText("" + baoBei.status);
        // Status 2 always shows the time row and the 提交代看 button. For filingType 1, the options
        // row appears only when scanCodeAuditing is true and qrcode is neither empty nor the
        // literal "null". Otherwise it stays hidden from the reset above. Any other filingType
        // always shows it.
        if (baoBei.status == 2) {
            holder.baobei_failure_time_layout.setVisibility(View.VISIBLE);
            if (baoBei.filingType == 1) {
                if (baoBei.scanCodeAuditing && (!TextUtil.isEmpty(baoBei.qrcode))) {
                    if ("null".equals(baoBei.qrcode)) {
                        holder.layout_option.setVisibility(View.GONE);
                    } else {
                        holder.layout_option.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.layout_option.setVisibility(View.VISIBLE);
            }
            holder.layout_baobei_daikan.setVisibility(View.VISIBLE);
        } else if (baoBei.status == 6) {
            holder.baobei_failure_time_layout.setVisibility(View.VISIBLE);
            if (baoBei.filingType == 1) {
                holder.layout_option.setVisibility(View.GONE);
            } else {
                holder.layout_option.setVisibility(View.VISIBLE);
            }
            holder.layout_baobei_again.setVisibility(View.VISIBLE);
        } else if (baoBei.status == 1) {
            holder.baobei_failure_time_layout.setVisibility(View.VISIBLE);
        }
        // Colors are ARGB ints with full alpha; status 6 gets one color and every other status
        // gets the other, applied to both status labels.
        if (baoBei.status == 6) {
            holder.baobei_status.setTextColor(0xFFFA3D20);
            holder.businesstype.setTextColor(0xFFFA3D20);
        } else {
            holder.baobei_status.setTextColor(0xFF27A0FF);
            holder.businesstype.setTextColor(0xFF27A0FF);
        }
        holder.baobei_status.setVisibility(View.VISIBLE);
        // businesstype is always hidden here even though its color is set above.
        holder.businesstype.setVisibility(View.GONE);
        //1 待审核, 2 有效, 7 无效, 6 失败, 5 已转带看
        if (baoBei.status == 1) {
            holder.baobei_status.setText(R.string.baobei_status_pending_approval);
        } else if (baoBei.status == 2) {
            holder.baobei_status.setText(R.string.baobei_status_effective);
        } else if (baoBei.status == 7) {
            holder.baobei_status.setText(R.string.baobei_status_invalid);
        } else if (baoBei.status == 6) {
            holder.baobei_status.setText(R.string.baobei_status_failure);
        } else if (baoBei.status == 5) {
            holder.baobei_status.setText(R.string.baobei_status_to_daikan);
        }
        return convertView;
    }

    /**
     * Keeps only the digits of str and returns at most the last 11 of them. For example, "+86
     * 138-0000-1111" yields "8613800001111", which has 13 digits, so "13800001111" is returned.
     * The empty pieces produced by split add nothing to the result.
     */
    private static String number(String str) {
        String tmp = "";
        String[] array = str.split("[^\\d]");
        for (int i = 0; i < array.length; i++) {
            tmp += array[i];
        }
        // Eleven digits or fewer, including none, are returned unchanged.
        if (tmp.length() <= 11) {
            return tmp;
        }
        return tmp.substring(tmp.length() - 11, tmp.length());
    }


    /**
     * One instance per inflated row, stored with setTag and fetched with getTag when the row is
     * recycled, so findViewById runs only once per row.
     */
    class ViewHolder {

        LinearLayout baobei_item_layout;    // 整个布局
        LinearLayout baobei_customer_info; // 浏览客户信息
        LinearLayout baobei_failure_time_layout;
        /**
         * 更多操作
         */
        LinearLayout layout_option;
        /**
         * 提交代看
         */
        LinearLayout layout_baobei_daikan;
        /**
         * 修改报备
         */
        LinearLayout layout_baobei_edit;
        /**
         * 报备失败
         */
        LinearLayout layout_baobei_delete;
        /**
         * 再次报备
         */
        LinearLayout layout_baobei_again;
        /**
         * 报备人客户名
         */
        TextView baobei_customer_name;
        /**
         * 项目名
         */
        TextView baobei_realty_name;
        /**
         * 预计带看时间
         */
        TextView baobei_plan_time;
        /**
         * 注意事项
         */
        TextView baobei_other_content;
        /**
         * 准备类型
         */
        TextView baobei_ready_house_type;
        /**
         * 报备人客户联系方式
         */
        TextView baobei_customer_phone;

        /**
         * Visible only while the row is collapsed.
         */
        View view2;

        /**
         * 报备编号
         */
        TextView baobei_id;
        /**
         * 报备失败时间
         */
        TextView baobei_failure_time;
        /**
         * 报备人数
         */
        TextView baobei_person_num;
        /**
         * 审核状态栏信息
         */
        TextView baobei_status;
        /**
         * 报备创建时间
         */
        TextView baobei_create_time;
        /**
         * Expandable detail panel, shown only when the record's isshowview is true.
         */
        LinearLayout showviwe;
        /**
         * 品牌名
         */
        TextView baobei_brand;
        /**
         * Shows the 1-based position in parentheses, e.g. position 0 shows "(1)".
         */
        TextView num;
        /**
         * Expand/collapse label; a click sends what code 11 with the row position.
         */
        TextView zhankai;
        ImageView zhankaiimg;
        TextView businesstype, productCategoryName;

        /**
         * Shown only when the record's isCustomerViewReward is true.
         */
        FrameLayout daikanyoujiang;
    }
}
