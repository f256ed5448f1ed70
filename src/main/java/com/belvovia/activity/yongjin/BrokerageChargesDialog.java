/*
 * Builds and shows a filter dialog for brokerage lists, with deal and settlement date ranges, a
 * product and a finished-only toggle. The product is picked in RealtyMoreActivitySingle, which
 * reports back through EventBus as a Realty whose tag must equal this dialog's tag. The
 * constructor registers with EventBus, so onDestory must be called to unregister. Confirm checks
 * both date ranges and then pushes every value to the listener, calling getData last. Chainable
 * setters choose which sections show and prefill values passed in from the caller.
 */
package com.belvovia.activity.yongjin;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.example.util.TextUtil;
import com.external.eventbus.EventBus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.RealtyMoreActivitySingle;
import com.belvovia.activity.mycustomer.TimePickerCreate;
import com.belvovia.databinding.BrokeragechargesDialogBinding;
import com.belvovia.model.Realty;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.pickerview.wheel.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrokerageChargesDialog implements OnWheelScrollListener {
    private BrokeragechargesDialogBinding binding;
    /**
     * Receives the filter values on confirm. It must be set before confirm is tapped, because the
     * click handler calls it directly.
     */
    private BrokerageChargesDialogListen brokerageChargesDialogListen;
    private Dialog mDialog;
    /*************请求参数********************/
    private boolean isSelect;//完结筛选
    private List<Realty> selectList = new ArrayList<>();
    /**
     * Marks which screen asked for a product, so Realty events carrying a different tag are
     * ignored.
     */
    private String tag = "";
    private String productName = "";//产品名称
    private String productId = "";//产品id
    private String dealStartTime = "";//开始成交时间
    private String dealEndTime = "";//结束成交时间
    private String finishStartTime = "";//开始结算时间
    private String finishEndTime = "";//结束结算时间
    /**
     * Dates are compared by day. Values arriving as "yyyy-MM-dd 00:00:00", or a deal end date as
     * "yyyy-MM-dd 23:59:59", are trimmed to this form for display.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns this so it can be chained with the visibility setters after construction.
     */
    public BrokerageChargesDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public BrokerageChargesDialog(final BaseActivity activity) {
        // Registering here lets onEventMainThread receive the product chosen in
        // RealtyMoreActivitySingle.
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.brokeragecharges_dialog, null, false);
        mDialog = new Dialog(activity, R.style.BaseDialog);
        mDialog.setContentView(binding.getRoot());
        mDialog.setCanceledOnTouchOutside(true);
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        binding.produtLatout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, RealtyMoreActivitySingle.class);
                // The tag is passed on so the Realty event sent back can be matched in
                // onEventMainThread.
                intent.putExtra("tag", tag);
                activity.startActivity(intent);
            }
        });

        binding.dealStartTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimePickerCreate timePickerCreate = new TimePickerCreate(activity);
                // Each picker writes straight into the TextView it is given. The dialog it returns
                // is kept in mDialogAll, and this object acts as its wheel scroll listener.
                mDialogAll = timePickerCreate.BrokerageCreate(binding.dealStartTime,BrokerageChargesDialog.this,"成交时间");
                mDialogAll.setShowTime(true);
                timePickerCreate.show();
            }
        });

        binding.dealEndTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimePickerCreate timePickerCreate = new TimePickerCreate(activity);
                mDialogAll = timePickerCreate.BrokerageCreate(binding.dealEndTime,BrokerageChargesDialog.this,"成交时间");
                mDialogAll.setShowTime(true);
                timePickerCreate.show();
            }
        });

        binding.finishStartTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimePickerCreate timePickerCreate = new TimePickerCreate(activity);
                mDialogAll = timePickerCreate.BrokerageCreate(binding.finishStartTime,BrokerageChargesDialog.this,"结算时间");
                mDialogAll.setShowTime(true);
                timePickerCreate.show();
            }
        });

        binding.finishEndTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TimePickerCreate timePickerCreate = new TimePickerCreate(activity);
                mDialogAll = timePickerCreate.BrokerageCreate(binding.finishEndTime,BrokerageChargesDialog.this,"结算时间");
                mDialogAll.setShowTime(true);
                timePickerCreate.show();
            }
        });

        // Flips the finished-only flag and its icon together, so the two always agree.
        binding.finishImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelect) {
                    binding.finishImg.setBackgroundResource(R.mipmap.gayselect);
                    isSelect = false;
                } else {
                    binding.finishImg.setBackgroundResource(R.mipmap.blueselect);
                    isSelect = true;
                }
            }
        });
        binding.comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A range is checked only when both ends are filled in. Since only a strictly
                // later start is rejected, the same day for both ends passes.
                if (!TextUtil.isEmpty(binding.dealStartTime.getText().toString()) && !TextUtil.isEmpty(binding.dealEndTime.getText().toString())) {
                    if (StringtoDate(binding.dealStartTime.getText().toString()).getTime() > StringtoDate(binding.dealEndTime.getText().toString()).getTime()) {
                        Util.showToastView(activity, "成交开始时间不能大于结束时间");
                        // Returning here keeps the listener from getting any value of an invalid
                        // range.
                        return;
                    }
                }
                if (!TextUtil.isEmpty(binding.finishStartTime.getText().toString()) && !TextUtil.isEmpty(binding.finishEndTime.getText().toString())) {
                    if (StringtoDate(binding.finishStartTime.getText().toString()).getTime() > StringtoDate(binding.finishEndTime.getText().toString()).getTime()) {
                        Util.showToastView(activity, "结算开始时间不能大于结束时间");
                        return;
                    }
                }
                // The date values sent are the on-screen yyyy-MM-dd texts, while product id and
                // name come from the fields set by the picker event or setters. The dialog is not
                // dismissed here.
                brokerageChargesDialogListen.dealStartTime(binding.dealStartTime.getText().toString());
                brokerageChargesDialogListen.dealEndTime(binding.dealEndTime.getText().toString());
                brokerageChargesDialogListen.productId(productId);
                brokerageChargesDialogListen.productName(productName);
                brokerageChargesDialogListen.finishSelect(isSelect);
                brokerageChargesDialogListen.finishStartTime(binding.finishStartTime.getText().toString());
                brokerageChargesDialogListen.finishEndTime(binding.finishEndTime.getText().toString());
                brokerageChargesDialogListen.getData();
            }
        });
        binding.rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the on-screen filters and product fields. The stored date strings from
                // the setters are not touched.
                binding.dealStartTime.setText("");
                binding.dealEndTime.setText("");
                binding.productName.setText("");
                productName = "";
                isSelect = false;
                binding.finishStartTime.setText("");
                binding.finishEndTime.setText("");
                binding.finishImg.setBackgroundResource(R.mipmap.gayselect);
                productId = "";
            }
        });
    }
    public BrokerageChargesDialog setDealDate(boolean show) {
        if(show){
            binding.dealDate.setVisibility(View.VISIBLE);
        }else {
            binding.dealDate.setVisibility(View.GONE);
        }
        return this;
    }
    public BrokerageChargesDialog setDealpro(boolean show) {
        if (show) {
            binding.dealPro.setVisibility(View.VISIBLE);
        } else {
            binding.dealPro.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * Only type 1 changes anything: it hides both the deal date and product sections. Other values
     * leave the layout as it is.
     */
    public BrokerageChargesDialog setType(int type) {
        if (type == 1) {
            if (binding != null) {
                binding.dealDate.setVisibility(View.GONE);
                binding.dealPro.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public BrokerageChargesDialog setGone() {
        binding.createDate.setVisibility(View.GONE);
        return this;
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void disimiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Parses with the yyyy-MM-dd format. Any parse failure is swallowed and gives null.
     */
    public Date StringtoDate(String time) {
        Date date = null;
        try {
            date = dateFormat.parse(time);
        } catch (Exception e) {
        }
        return date;
    }

    public BrokerageChargesDialogListen getBrokerageChargesDialogListen() {
        return brokerageChargesDialogListen;
    }

    public void setBrokerageChargesDialogListen(BrokerageChargesDialogListen brokerageChargesDialogListen) {
        this.brokerageChargesDialogListen = brokerageChargesDialogListen;
    }

    /**
     * Must be called when the owner is destroyed, otherwise EventBus keeps this dialog registered.
     */
    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

    public String getFinishStartTime() {
        return finishStartTime;
    }

    /**
     * The raw value is stored, but the view changes only for non-empty input, with " 00:00:00"
     * removed for display.
     */
    public void setFinishStartTime(String finishStartTime) {
        this.finishStartTime = finishStartTime;
        if (!TextUtil.isEmpty(finishStartTime)) {
            binding.finishStartTime.setText(finishStartTime.replace(" 00:00:00", ""));
        }
    }

    public String getFinishEndTime() {
        return finishEndTime;
    }

    public void setFinishEndTime(String finishEndTime) {
        this.finishEndTime = finishEndTime;
        if (!TextUtil.isEmpty(finishEndTime)) {
            binding.finishEndTime.setText(finishEndTime.replace(" 00:00:00", ""));
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
        if (!isSelect) {
            binding.finishImg.setBackgroundResource(R.mipmap.gayselect);
        } else {
            binding.finishImg.setBackgroundResource(R.mipmap.blueselect);
        }
    }

    public String getDealStartTime() {
        return dealStartTime;
    }

    /**
     * The raw string is stored while the field shows it without " 00:00:00", so the text sent on
     * confirm is the day-only form.
     */
    public void setDealStartTime(String dealStartTime) {
        if (binding != null) {
            binding.dealStartTime.setText(dealStartTime.replace(" 00:00:00", ""));
        }
        this.dealStartTime = dealStartTime;
    }

    public String getDealEndTime() {
        return dealEndTime;
    }

    public void setDealEndTime(String dealEndTime) {
        if (binding != null) {
            // Strips both the start-of-day and end-of-day suffixes, since an end date may arrive
            // as either.
            binding.dealEndTime.setText(dealEndTime.replace(" 00:00:00", "").replace(" 23:59:59", ""));
        }
        this.dealEndTime = dealEndTime;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        binding.productName.setText(productName);
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Delivered on the main thread, so the product TextView can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Realty realty) {
        // Only events carrying this dialog's tag are applied, so several filter dialogs can listen
        // at the same time.
        if (realty.tag.equals(tag)) {
            productId = realty.id;
            productName = realty.name;
            binding.productName.setText(productName);
        }
    }
    /**
     * Confirm calls each value method once in a fixed order, so an implementation can use getData,
     * called last, to start its query with the values already stored.
     */
    public interface BrokerageChargesDialogListen {
        void dealStartTime(String time);

        void dealEndTime(String time);

        void productId(String productId);

        void productName(String productName);

        void finishSelect(boolean select);

        void finishStartTime(String time);

        void finishEndTime(String time);

        void getData();
    }
    /**
     * Holds the time picker opened most recently. Each date field click replaces it.
     */
    TimePickerDialog mDialogAll;
    boolean isclear;
    /**
     * The wheel scroll callbacks are required by OnWheelScrollListener and do nothing here.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }

}
