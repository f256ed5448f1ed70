/*
 * Shows one referral's details in a list: row 0 is a header with the customer's and both parties'
 * details, the current status and actions, and each later row is one entry of the express array
 * drawn as a timeline. The caller sets the public referralDetails field, and the list then calls
 * getCount, which caches the row total in count; getView reads that cached count to find the last
 * timeline row. Binding the header stores its text views in fields, which the long-press copy
 * popup later reads to place itself and to pick the text to copy. The constructor's type, together
 * with the status, decides whether the phone is masked and whether the add and call actions are
 * hidden.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.view.MyDialog;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.mycustomer.AddCustomerActivity;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.ReferralDetails;
import com.belvovia.utils.DensityUtil;
import com.belvovia.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class MyReferralDetailsAdapter extends BaseAdapter {

    /**
     * Row type values: getItemViewType returns TYPE_TOP only for position 0 and TYPE_ITEM for
     * every other position.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Compared with 0 in getView: with type 0 and a status from sender_commit through
     * receiveragent_auidt, the phone is masked and the add and call buttons are hidden; with any
     * other value they are always shown.
     */
    public int mtype;
    /**
     * Row total from the last getCount call. It stays 0 until getCount sees a non-null
     * referralDetails, and getView compares positions with it to find the last timeline row.
     */
    int count = 0;
    /**
     * Data for the whole list, assigned from outside; nothing in this class sets it, so it must be
     * set before rows are bound.
     */
    public ReferralDetails referralDetails;
    private Context mContext;
    private int select;
    /**
     * Views of the most recently bound header row, kept so showCopyPopuWindow can read their text
     * and screen position after a long press.
     */
    private TextView tvName, tvPhone, tvSendName, tvSendPhone, tvBelongToName, tvBelongToPhone;
    private LinearLayout llBelongToPhone;
    /**
     * Header views toggled by the look click: show is the expandable details block and
     * moreTextView is its label.
     */
    private TextView moreTextView;
    private LinearLayout show;
    public Handler parentHandler;

    public MyReferralDetailsAdapter(Context context, int type) {
        mContext = context;
        mtype = type;
    }

    @Override
    public int getCount() {
        if (referralDetails != null) {
            if (referralDetails.getExpress() != null && referralDetails.getExpress().length != 0) {
                count = referralDetails.getExpress().length + 1;// 开头那行中文字样
            } else {
                count = 1;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        if (referralDetails != null && referralDetails.getExpress() != null && referralDetails.getExpress().length != 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final ViewHolder holder;
        int id = 0;
        if (type == TYPE_TOP) {
            id = R.layout.my_referral_details_top_list_item;
        } else if (type == TYPE_ITEM) {
            id = R.layout.my_referral_details_list_item;
        }
        holder = new ViewHolder(mContext, parent, id, position);
        if (getItemViewType(position) == TYPE_ITEM) {

            // The defaults are gray lines, a gray dot, the short vertical line shown and the extra
            // top and bottom lines hidden; the position checks below change them only at the two
            // ends of the timeline.
            holder
                    .setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray)//默认的底部line颜色
                    .setBackgroundResource(R.id.id_top_line, R.color.referral_gray)//默认的顶部line颜色
                    .setBackgroundResource(R.id.id_circular, R.drawable.huidian)// 默认小圆点的颜色
                    .setVisibility(R.id.id_line, View.VISIBLE)// 默认显示短的竖线
                    .setVisibility(R.id.id_item_top_line, View.GONE)// 默认显示的item上侧line不显示
                    .setVisibility(R.id.id_item_buttom_line, View.GONE)// 默认显示buttom line不显示
                    .setTextColor(R.id.id_state, Color.rgb(220, 220, 220))//默认文字除了第一个item其他item的字体是灰色的
                    .setTextColor(R.id.id_time, Color.rgb(220, 220, 220));//默认文字除了第一个item其他item的字体是灰色的

            // With count 4, position 3 is the last row: it shows the bottom block and its bottom
            // line, turns the lower connector white and hides the short line so the timeline ends
            // there. A single timeline row (count 2) is both first and last and gets both
            // treatments.
            if (position == count - 1) {//最后一个item隐藏短的竖线和下面的line白色，换成buttom regain
                holder.setVisibility(R.id.id_buttom, View.VISIBLE)
                        .setVisibility(R.id.id_item_buttom_line, View.VISIBLE)
                        .setBackgroundResource(R.id.id_buttom_line, android.R.color.white)
                        .setVisibility(R.id.id_line, View.GONE);
            } else {
                holder.setVisibility(R.id.id_buttom, View.GONE)
                        .setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
            }
            // Position 1 holds the first array entry: it gets the blue dot and blue text, and a
            // white upper connector so the line does not run above it.
            if (position == 1) {//第一个item的顶部要显示line
                holder.setBackgroundResource(R.id.id_top_line, android.R.color.white)
                        .setBackgroundResource(R.id.id_circular, R.drawable.landian)
                        .setVisibility(R.id.id_item_top_line, View.VISIBLE)
                        .setTextColor(R.id.id_state, Color.rgb(23, 182, 204))
                        .setTextColor(R.id.id_time, Color.rgb(23, 182, 204));
            } else {
                holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
            }
            // Row n shows express entry n-1, because row 0 is the header.
            String item = referralDetails.getExpress()[position - 1];

            // Each entry is read as time~state: for t~s, arr[0] goes to id_time and arr[1] to
            // id_state. Without a tilde, arr has one part and both texts keep their layout
            // defaults; parts after the second are ignored.
            String[] arr = item.split("~");
            if (arr.length >= 2) {
                holder.setText(R.id.id_state, arr[1]);
                holder.setText(R.id.id_time, arr[0]);
            }
        } else if (getItemViewType(position) == TYPE_TOP) {
            // All header texts come straight from the model; the phone set here may be replaced by
            // a masked one further down.
            if (referralDetails != null) {
                holder.setText(R.id.id_name, referralDetails.getName())
                        .setText(R.id.id_gender, referralDetails.getGender())
                        .setText(R.id.id_area, referralDetails.getArea())
                        .setText(R.id.id_tel, referralDetails.getMobile())
                        .setText(R.id.id_sn, referralDetails.getSn())
                        .setText(R.id.id_leaveTime, referralDetails.getLeaveTime())
                        .setText(R.id.id_arriveTime, referralDetails.getArriveTime())
                        .setText(R.id.id_arriveAdress, referralDetails.getArriveAdress())
                        .setText(R.id.id_travelMode, referralDetails.getTravelMode())
                        .setText(R.id.id_rmk, referralDetails.getRmk())
                        .setText(R.id.id_sendName, referralDetails.getMemberName())
                        .setText(R.id.id_sendPhone, referralDetails.getMemberMobile())
                        .setText(R.id.id_belongToName, referralDetails.getBelongToName())
                        .setText(R.id.id_belongToPhone, referralDetails.getBelongToMobile());
            }

            // These assignments overwrite the fields each time the header is bound, so the copy
            // popup always works with the latest header views.
            tvName = holder.getTextView(R.id.id_name);
            tvPhone = holder.getTextView(R.id.id_tel);
            tvSendName = holder.getTextView(R.id.id_sendName);
            tvSendPhone = holder.getTextView(R.id.id_sendPhone);
            tvBelongToName = holder.getTextView(R.id.id_belongToName);
            tvBelongToPhone = holder.getTextView(R.id.id_belongToPhone);
            llBelongToPhone = holder.getLinearLayoutView(R.id.id_llBelongToPhone);
            moreTextView = holder.getTextView(R.id.more);
            show = holder.getLinearLayoutView(R.id.show);
            if (referralDetails != null) {
                // An owner phone that is null or empty hides the whole owner-phone row.
                if (referralDetails.getBelongToMobile() == null || referralDetails.getBelongToMobile().equals("")) {
                    llBelongToPhone.setVisibility(View.GONE);
                } else {
                    llBelongToPhone.setVisibility(View.VISIBLE);
                }
            }
            // Toggles the extra details block and swaps the label between the expand and collapse
            // texts; the open or closed state lives only in the block's visibility.
            holder.setOnClickListener(R.id.look, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (show.getVisibility() == View.VISIBLE) {
                        show.setVisibility(View.GONE);
                        moreTextView.setText("查看更多信息>>");
                    } else {
                        show.setVisibility(View.VISIBLE);
                        moreTextView.setText("收起");
                    }
                }
            });
            //复制功能实现
            holder.setOnLongClickListener(R.id.llName, new View.OnLongClickListener() {
                // Each of the six long-press targets opens the same copy popup and returns true to
                // consume the event, so no ordinary click follows; showCopyPopuWindow tells them
                // apart by the pressed view's id.
                @Override
                public boolean onLongClick(View v) {
                    showCopyPopuWindow(v);
                    return true;
                }
            });
            holder.setOnLongClickListener(R.id.llPhone, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showCopyPopuWindow(v);
                    return true;
                }
            });
            holder.setOnLongClickListener(R.id.id_sendName, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showCopyPopuWindow(v);
                    return true;
                }
            });
            holder.setOnLongClickListener(R.id.id_sendPhone, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showCopyPopuWindow(v);
                    return true;
                }
            });
            holder.setOnLongClickListener(R.id.id_belongToName, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showCopyPopuWindow(v);
                    return true;
                }
            });
            holder.setOnLongClickListener(R.id.id_belongToPhone, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showCopyPopuWindow(v);
                    return true;
                }
            });
            // The express divider and block are shown only when there are timeline entries,
            // matching the extra rows getCount adds.
            if (referralDetails != null) {
                if (referralDetails.getExpress() != null && referralDetails.getExpress().length != 0) {
                    holder.setVisibility(R.id.id_express_line, View.VISIBLE);
                    holder.setVisibility(R.id.id_express_linearlayout, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.id_express_line, View.GONE);
                    holder.setVisibility(R.id.id_express_linearlayout, View.GONE);
                }
                // The status must be a decimal integer string, or parseInt throws
                // NumberFormatException. It is matched against enum ordinals, so sender_commit is
                // 0 and invalid is 8; a value outside that range leaves the status text as laid
                // out.
                int status = Integer.parseInt(referralDetails.getStatus());
                if (ReferralCustomerStatus.sender_commit.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：发起转介)");
                } else if (ReferralCustomerStatus.senderbrand_audit.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：转出机构审核)");
                } else if (ReferralCustomerStatus.platform_audit.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：平台审核)");
                } else if (ReferralCustomerStatus.receiverbrand_auidt.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：转入机构审核)");
                } else if (ReferralCustomerStatus.receiveragent_auidt.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：接待审核)");
                } else if (ReferralCustomerStatus.servering.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：正在服务)");
                } else if (ReferralCustomerStatus.terminal.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：转介终止)");
                } else if (ReferralCustomerStatus.done.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：转介完成)");
                } else if (ReferralCustomerStatus.invalid.ordinal() == status) {
                    holder.setText(R.id.id_current_status, "(当前状态：转介无效)");
                }
                // 接待方才显示添加客户
                //客户状态根据判断是否显示添加信息
                if (mtype == 0 && (ReferralCustomerStatus.sender_commit.ordinal() == status || ReferralCustomerStatus.senderbrand_audit.ordinal() == status || ReferralCustomerStatus.platform_audit.ordinal() == status  //发送方和状态屏蔽客户电话
                        || ReferralCustomerStatus.receiverbrand_auidt.ordinal() == status || ReferralCustomerStatus.receiveragent_auidt.ordinal() == status)) {
                    // The masked text replaces the phone in tvPhone itself, so a long-press copy
                    // of the phone row then copies the masked form.
                    holder.setText(R.id.id_tel, NumberMask(referralDetails));
                    holder.setVisibility(R.id.id_add_customer, View.GONE);
                    holder.setVisibility(R.id.customer_call, View.GONE);
                } else {
                    holder.setVisibility(R.id.id_add_customer, View.VISIBLE);
                    holder.setVisibility(R.id.customer_call, View.VISIBLE);
                    holder.setOnClickListener(R.id.id_add_customer, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            select = 0;
                            String[] items = {"保存到通讯录", "发起报备"};
                            List<String> sex = new ArrayList<String>();
                            sex.add(items[0]);
                            sex.add(items[1]);
                            // The picker needs an Activity, so the adapter's context must be one
                            // or this cast throws ClassCastException.
                            OptionPicker optionPicker = new OptionPicker((Activity) mContext, items);
                            optionPicker.setAnimationStyle(R.style.AnimationPicker);
                            optionPicker.setTextSize(12);
                            optionPicker.setTitleText("请选择进行的操作");
                            optionPicker.setTopLineColor(Color.parseColor("#dcdcdc"));
                            optionPicker.setCancelTextColor(mContext.getResources().getColor(R.color.blue1));
                            optionPicker.setSubmitTextColor(mContext.getResources().getColor(R.color.blue1));
                            optionPicker.setLineColor(mContext.getResources().getColor(R.color.select_line_color));
                            optionPicker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                            optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                                @Override
                                public void onOptionPicked(int i, String s) {
                                    // Index 0 asks for confirmation before opening
                                    // AddCustomerActivity with the referral and its type extras;
                                    // index 1 opens the report screen without a dialog.
                                    if(i==0){
                                        MyDialog dialog = new MyDialog(mContext, "提示", "确定要添加该客户到通讯录？");
                                        dialog.setIcon(mContext.getResources().getDrawable(android.R.drawable.ic_dialog_alert));
                                        dialog.positive.setText("确定");
                                        dialog.positive.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, AddCustomerActivity.class);
                                                intent.putExtra("referralDetails", referralDetails);
                                                intent.putExtra("type", "zhuanjie");
                                                intent.putExtra("Type","Add");
                                                mContext.startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        });

                                        dialog.negative.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }else if(i==1){//跳转去报备
                                        // Util.persion gates the report screen: when it returns
                                        // false, nothing opens.
                                        if (!Util.persion(mContext)) {
                                            return;
                                        }

                                        Intent intent = new Intent(mContext, NewRealtyBaoBeiCreateActivity.class);
                                        intent.putExtra("referralDetails", referralDetails);
                                        mContext.startActivity(intent);
                                    }
                                }
                            });
                            optionPicker.show();
                        }
                    });
                    holder.setOnClickListener(R.id.customer_call, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials the mobile from the model rather than the on-screen text; this
                            // button is only visible in the unmasked case.
                            IntentUtil.callPhoneNumber(referralDetails.getMobile());
                        }
                    });
                }
            }
        }

        return holder.getConvertView();
    }

    //手机号码掩码处理
    private String NumberMask(ReferralDetails referralDetails) {
        // The mobile must not be null. Indices 3 to 6 become stars, so 13812345678 becomes
        // 138****5678; strings shorter than 7 characters come back unchanged.
        String phone = referralDetails.getMobile();
        char[] phoneChars = phone.toCharArray();
        // 用“*”替换第4到7位数字
        if (phone.length() >= 7) {
            for (int i = 3; i < 7; i++) {
                phoneChars[i] = '*';
            }
        }
        // 将字符数组转换为字符串
        return String.valueOf(phoneChars);
    }

    /**
     * Builds a 38 by 22 dp copy popup and places it above the header text view that matches the
     * long-pressed view; tapping it copies that view's current text. It relies on the fields set
     * while binding the header, so the header must have been bound first.
     */
    private void showCopyPopuWindow(final View view) {

        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.layout_copy_popup_window, null, false);
        final PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setContentView(popupWindow_view);
        popupWindow.setWidth(DensityUtil.dip2px(mContext, 38));
        popupWindow.setHeight(DensityUtil.dip2px(mContext, 22));

        TextView textView = (TextView) popupWindow_view.findViewById(R.id.tvCopy);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // llName and llPhone are container rows, so their text comes from tvName and
                // tvPhone; the other four ids are the text views themselves.
                if (view.getId() == R.id.llName) {
                    cm.setText(tvName.getText().toString());
                } else if (view.getId() == R.id.llPhone) {
                    cm.setText(tvPhone.getText().toString());
                } else if (view.getId() == R.id.id_sendName) {
                    cm.setText(tvSendName.getText().toString());
                } else if (view.getId() == R.id.id_sendPhone) {
                    cm.setText(tvSendPhone.getText().toString());
                } else if (view.getId() == R.id.id_belongToName) {
                    cm.setText(tvBelongToName.getText().toString());
                } else if (view.getId() == R.id.id_belongToPhone) {
                    cm.setText(tvBelongToPhone.getText().toString());
                }
                Toast.makeText(mContext, "已复制到剪切板", Toast.LENGTH_SHORT).show();
            }
        });
        // Not focusable, so the list keeps focus; outside-touchable with a background drawable
        // set, so a tap elsewhere closes the popup.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.getBackground().setAlpha(100);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        // 设置好参数之后再show
        popupWindow_view.measure(0, 0);

        // measure(0, 0) passes unspecified size specs, so height is the content's natural height,
        // used to lift the popup above the text.
        int height = popupWindow_view.getMeasuredHeight();
        int width = popupWindow_view.getMeasuredWidth();
        // The popup's left edge goes to the horizontal middle of the target text, and its top sits
        // height minus 5 pixels above the text's top, overlapping it by 5 pixels. With text at x
        // 100, width 60 and y 400, and a popup height of 40, it shows at 130, 365.
        int[] location = new int[2];
        if (view.getId() == R.id.llName) {
            tvName.getLocationOnScreen(location);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + tvName.getWidth() / 2, location[1] - height + 5);
        } else if (view.getId() == R.id.llPhone) {
            tvPhone.getLocationOnScreen(location);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + tvPhone.getWidth() / 2, location[1] - height + 5);
        } else if (view.getId() == R.id.id_sendName) {
            tvSendName.getLocationOnScreen(location);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + tvSendName.getWidth() / 2, location[1] - height + 5);
        } else if (view.getId() == R.id.id_sendPhone) {
            tvSendPhone.getLocationOnScreen(location);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + tvSendPhone.getWidth() / 2, location[1] - height + 5);
        } else if (view.getId() == R.id.id_belongToName) {
            tvBelongToName.getLocationOnScreen(location);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + tvBelongToName.getWidth() / 2, location[1] - height + 5);
        } else if (view.getId() == R.id.id_belongToPhone) {
            tvBelongToPhone.getLocationOnScreen(location);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + tvBelongToPhone.getWidth() / 2, location[1] - height + 5);
        }
    }

    /**
     * Status codes from the model map onto these constants by ordinal, so their order is part of
     * the contract: sender_commit is 0, servering 5, done 6, terminal 7 and invalid 8. Reordering
     * or inserting constants changes what each stored code means.
     */
    public enum ReferralCustomerStatus {
        sender_commit,            //委托人发起转介;

        senderbrand_audit,     //委托人品牌审核;
        platform_audit,        //平台审核;

        receiverbrand_auidt,       //被委托人品牌审核;
        receiveragent_auidt,     //被委托人业务审核;

        servering,                 //带看;
        done,                   //成交;
        terminal,               //终止（最终没有成交）;
        invalid                //主动让此次转介无效。转为“僵尸”转介。
    }
}
