/*
 * Shows one contract's details in a header view placed above a ListView. onCreate reads the
 * contract id from the launching intent, inflates and attaches the header, then initView binds the
 * header's text views before getData requests the contract by id. intJson parses the reply and
 * copies its fields into those views. That order matters, because intJson writes to the fields
 * that initView assigns.
 */
package com.veltetia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.MyListAdapter;
import com.veltetia.modle.ContractDetelBea;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ContractDetelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_black;
    private TextView text_titel;
    private ListView list;
    /**
     * 头布局
     **/
    private View headview;
    private MyListAdapter myListAdapter;
    /**
     * 合同编号
     **/
    private TextView edit_contract_coding;
    /**
     * 日期
     **/
    private TextView text_date;
    /**
     * 房屋地址
     **/
    private TextView text_Home_address;
    /**
     * 合同总价
     **/
    private TextView edit_contact_price;
    /**
     * 付款方式
     **/
    private TextView text_pay_type;
    /**
     * 入住时间
     **/
    private TextView text_room_statu;
    /**
     * 入住人
     **/
    private TextView text_name;
    /**
     * 性别
     **/
    private TextView text_sex;
    /**
     * 电话
     **/
    private TextView text_call;
    /**
     * 身份证
     **/
    private TextView edit_card_number;
    /**
     * 紧急联系人
     **/
    private TextView text_contact_phone;
    /**
     * 紧急联系人电话
     **/
    private TextView text_contact_phone_;
    /**
     * 自如租金
     **/
    private TextView text_lease;
    /**
     * 租客租金
     **/
    private TextView text_rent;
    /**
     * 押金
     **/
    private TextView text_deposit;
    /**
     * 服务费
     **/
    private TextView text_service_fee;
    /**
     * 合计
     **/
    private TextView text_combined;

    /**
     * Taken from the intent extra "id" and sent as the request's id parameter. It is null if the
     * extra was not supplied.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_list);
        id = this.getIntent().getStringExtra("id");
        text_titel = (TextView) this.findViewById(R.id.text_titel);
        text_titel.setText("我的合同");
        img_black = (ImageView) this.findViewById(R.id.img_black);
        img_black.setOnClickListener(this);

        headview = View.inflate(this, R.layout.activity_contract_detel, null);
        list = (ListView) this.findViewById(R.id.list_list);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        list.addHeaderView(headview);
        if (myListAdapter == null) {
            myListAdapter = new MyListAdapter(this);
        }
        list.setAdapter(myListAdapter);

        // The views must be bound before getData starts, because the response callback writes into
        // them.
        initView();
        getData();
    }

    /**
     * Fetches the contract with the connect timeout set to 2000 ms. A failure is passed to
     * baseDao.onError, and a reply goes to intJson.
     */
    private void getData() {
        OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/individualContract")
                .addParams("id", id)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        intJson(response);
                    }
                });

    }

    private ContractDetelBea contractDetelBea;
    private Gson gson = new Gson();

    /**
     * Parses the reply and fills the header. A reply Gson turns into null, such as an empty body,
     * or one without data, reports an error and leaves the views unchanged.
     */
    public void intJson(String data) {
        contractDetelBea = gson.fromJson(data, new TypeToken<ContractDetelBea>() {
        }.getType());
        if (contractDetelBea == null || contractDetelBea.data == null) {
            baseDao.onError("数据异常");
            return;
        }
        ContractDetelBea.ContractDetelInfoBean contractDetelInfoBean = contractDetelBea.data;

        edit_contract_coding.setText(contractDetelInfoBean.number);
        text_date.setText(contractDetelInfoBean.date);
        text_Home_address.setText(contractDetelInfoBean.address);
        // rentPrice fills both the contract price field and the tenant rent field below.
        edit_contact_price.setText(contractDetelInfoBean.rentPrice);
        text_pay_type.setText(contractDetelInfoBean.payType);
        text_room_statu.setText(contractDetelInfoBean.start);
        text_name.setText(contractDetelInfoBean.contact);
        // Only the value "1" shows 男士. Any other value, including a missing one, shows 女士.
        text_sex.setText("1".equals(contractDetelInfoBean.contactCall) ? "男士" : "女士");
        text_call.setText(contractDetelInfoBean.phone);
        edit_card_number.setText(contractDetelInfoBean.certificate);
        text_contact_phone.setText(contractDetelInfoBean.emergencyContact);
        text_contact_phone_.setText(contractDetelInfoBean.emergencyPhone);
        text_lease.setText(contractDetelInfoBean.priceMonth);
        text_rent.setText(contractDetelInfoBean.rentPrice);
        text_deposit.setText(contractDetelInfoBean.depositPrice);
        text_service_fee.setText(contractDetelInfoBean.serviceCharge);
        text_combined.setText(contractDetelInfoBean.totalRent);
    }

    private void initView() {
        edit_contract_coding = (TextView) headview.findViewById(R.id.edit_contract_coding);
        text_date = (TextView) headview.findViewById(R.id.text_date);
        text_Home_address = (TextView) headview.findViewById(R.id.text_Home_address);
        edit_contact_price = (TextView) headview.findViewById(R.id.edit_contact_price);
        text_pay_type = (TextView) headview.findViewById(R.id.text_pay_type);
        text_room_statu = (TextView) headview.findViewById(R.id.text_room_statu);

        text_name = (TextView) headview.findViewById(R.id.text_name);
        text_sex = (TextView) headview.findViewById(R.id.text_sex);
        text_call = (TextView) headview.findViewById(R.id.text_call);
        edit_card_number = (TextView) headview.findViewById(R.id.edit_card_number);
        text_contact_phone = (TextView) headview.findViewById(R.id.text_contact_phone);
        text_contact_phone_ = (TextView) headview.findViewById(R.id.text_contact_phone_);

        text_lease = (TextView) headview.findViewById(R.id.text_lease);
        text_rent = (TextView) headview.findViewById(R.id.text_rent);
        text_deposit = (TextView) headview.findViewById(R.id.text_deposit);
        text_service_fee = (TextView) headview.findViewById(R.id.text_service_fee);
        text_combined = (TextView) headview.findViewById(R.id.text_combined);
    }

    /**
     * Only the back image is handled here, and tapping it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_black:
                finish();
                break;
        }
    }
}
