/*
 * Collects the second party's contract details (address, contacts, bank account and signer
 * identity) and submits them through CompanyDao.saveEqb. On first view creation it fills the
 * inputs from the host activity's CommitDataBean and passes a length number for each input to
 * passemoji. Tapping next runs commitData, which checks the fields in a fixed order, copies each
 * passing value into the shared bean and then sends it. The reply's contract URL and number are
 * stored on the host activity before setFinishPage is called.
 */
package com.telsavan.manager.activity.distributionContent;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.company.CompanyDao;
import com.belvovia.databinding.EdityiInfofragmentBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class EditYiInfoFragment extends Fragment implements BusinessResponse {


    private View view;
    private ManagerGetContentInfoActivity activity;
    private EdityiInfofragmentBinding binding;
    private CompanyDao companyDao;
    /**
     * This object is obtained from the host activity, so values written during validation stay in
     * it even when a later check stops submission.
     */
    private CommitDataBean commitDataBean;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is the same host cast as in ContentInfoFragment: attaching to another activity type
        // throws.
        activity = (ManagerGetContentInfoActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached; the prefill and button setup below run only on the
        // first onCreateView.
        if (view == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.edityi_infofragment, container, false);
            view = binding.getRoot();
            companyDao = new CompanyDao(getActivity());
            companyDao.addResponseListener(this);
            binding.upstep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back returns the host to page 0 without writing the current edits to the
                    // bean.
                    activity.setPage(0);
                }
            });
            // The second argument is a per-field length. The 60 for address matches the counter
            // text and the check in commitData, and the 11 for the three phone fields matches
            // their exact-length checks.
            activity.passemoji(binding.address, 60);
            activity.passemoji(binding.signedNum, 18);
            activity.passemoji(binding.linkMoblie, 11);
            activity.passemoji(binding.duijieMobile, 11);
            activity.passemoji(binding.bankUser, 10);
            activity.passemoji(binding.duijieEm, 20);
            activity.passemoji(binding.linkman, 5);
            activity.passemoji(binding.bankName, 15);
            activity.passemoji(binding.bankNum, 20);
            activity.passemoji(binding.duijieName, 5);
            activity.passemoji(binding.signedMobile, 11);
            activity.passemoji(binding.signedName, 5);

            commitDataBean = activity.getCommitDataBean();
            binding.address.setText(commitDataBean.getData().getAddress());
            binding.signedNum.setText(commitDataBean.getData().getSignedNum());
            binding.linkMoblie.setText(commitDataBean.getData().getLinkMoblie());
            binding.duijieMobile.setText(commitDataBean.getData().getDuijieMobile());
            binding.bankUser.setText(commitDataBean.getData().getBankUser());
            binding.duijieEm.setText(commitDataBean.getData().getDuijieEm());
            binding.linkman.setText(commitDataBean.getData().getLinkman());
            binding.bankName.setText(commitDataBean.getData().getBankName());
            binding.bankNum.setText(commitDataBean.getData().getBankNum());
            binding.duijieName.setText(commitDataBean.getData().getDuijieName());
            binding.signedMobile.setText(commitDataBean.getData().getSignedMobile());
            binding.signedName.setText(commitDataBean.getData().getSignedName());
            // Starts the counter at the prefilled address length, e.g. a 12-character address
            // shows "12/60".
            if (TextUtil.isEmpty(commitDataBean.getData().getAddress())){
                binding.editTips.setText("0/60");
            }else{
                binding.editTips.setText(commitDataBean.getData().getAddress().length() + "/60");
            }
            binding.next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitData();
                }
            });
        }
        // Unlike the prefill above, the brand name and the address watcher are applied on every
        // onCreateView call.
        binding.brandName.setText(activity.getBean().getData().getBrandName());
        binding.address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so leading and trailing spaces are not included in the
                // number shown.
                binding.editTips.setText(getText(binding.address).length() + "/60");
                if (getText(binding.address).length() == 60) {

                }

            }
        });
        return view;
    }

    private void commitData() {
        // Nothing is sent when the host has no loaded bean, since saveEqb is passed that bean.
        if (activity.getBean() == null) {
            return;
        }

        if (TextUtil.isEmpty(binding.address.getText().toString())) {
            Util.showToastView(activity, "请填写注册地址");
            return;
        }
        // The address is stored before the length check, so an over-long address still lands in
        // the bean even though submission stops.
        commitDataBean.getData().setAddress(binding.address.getText().toString());

        if (binding.address.getText().toString().length() > 60) {
            Util.showToastView(activity, "注册地址不超过60个字符");
            return;
        }
        if (TextUtils.isEmpty(binding.linkman.getText().toString())) {
            Util.showToastView(activity, "请填写联系人");
            return;
        }
        // Address, contact and contact phone are stored untrimmed, while the later fields go
        // through getText and are stored trimmed.
        commitDataBean.getData().setLinkman(binding.linkman.getText().toString());

        if (TextUtils.isEmpty(binding.linkMoblie.getText().toString())) {
            Util.showToastView(activity, "请填写联系电话");
            return;
        }
        commitDataBean.getData().setLinkMoblie(binding.linkMoblie.getText().toString());
        if (TextUtils.isEmpty(binding.duijieName.getText().toString())) {
            Util.showToastView(activity, "请填写对接人");
            return;
        }
        commitDataBean.getData().setDuijieName(binding.duijieName.getText().toString());
        if (TextUtils.isEmpty(binding.duijieMobile.getText().toString())) {
            Util.showToastView(activity, "请填写对接人电话");
            return;
        }
        commitDataBean.getData().setDuijieMobile(getText(binding.duijieMobile));
        if (TextUtils.isEmpty(binding.duijieEm.getText().toString())) {
            Util.showToastView(activity, "请填写对接人邮箱");
            return;
        }
        commitDataBean.getData().setDuijieEm(getText(binding.duijieEm));
        if (TextUtils.isEmpty(binding.bankUser.getText().toString())) {
            Util.showToastView(activity, "请填写户名");
            return;
        }
        commitDataBean.getData().setBankUser(getText(binding.bankUser));
        if (TextUtils.isEmpty(binding.bankName.getText().toString())) {
            Util.showToastView(activity, "请填写开户行");
            return;
        }
        commitDataBean.getData().setBankName(getText(binding.bankName));
        if (TextUtils.isEmpty(binding.bankNum.getText().toString())) {
            Util.showToastView(activity, "请填写账户");
            return;
        }
        commitDataBean.getData().setBankNum(getText(binding.bankNum));
        if (TextUtils.isEmpty(binding.signedName.getText().toString())) {
            Util.showToastView(activity, "请填写真实姓名");
            return;
        }
        commitDataBean.getData().setSignedName(getText(binding.signedName));
        if (TextUtils.isEmpty(binding.signedMobile.getText().toString())) {
            Util.showToastView(activity, "请填写手机号");
            return;
        }
        commitDataBean.getData().setSignedMobile(getText(binding.signedMobile));
        if (TextUtils.isEmpty(binding.signedNum.getText().toString())) {
            Util.showToastView(activity, "请填写身份证号");
            return;
        }
        commitDataBean.getData().setSignedNum(getText(binding.signedNum));


        // The exact-length checks run only after every field is filled, so an empty field is
        // reported before a wrong-length number; a 10-digit contact phone stops here.
        if (getText(binding.linkMoblie).length() != 11) {
            Util.showToastView(activity, "请填写正确的联系电话");
            return;
        }
        if (getText(binding.duijieMobile).length() != 11) {
            Util.showToastView(activity, "请填写正确的对接人电话");
            return;
        }
        if (getText(binding.signedMobile).length() != 11) {
            Util.showToastView(activity, "请填写正确的手机号");
            return;
        }
        // The ID check gets the raw untrimmed text, so surrounding spaces make it fail the
        // 18-character pattern.
        if (!IdentityUtils.checkIdentityCode(binding.signedNum.getText().toString())) {
            Util.showToastView(activity, "请填写正确的身份证号码");
            return;
        }
        // Sends the filled bean together with the host's loaded bean; the reply arrives in
        // OnMessageResponse.
        companyDao.saveEqb(commitDataBean,activity.getBean());

    }

    public String getText(TextView v){
        // Trimmed text of any TextView, used for the stored values and the length checks.
        return  v.getText().toString().trim();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A reply without a "data" object throws inside the try and is swallowed, leaving the page
        // unchanged.
        try {
            activity.setUrl(jo.optJSONObject("data").optString("url"));
            activity.setContractsSn(jo.optJSONObject("data").optString("contractsSn"));
            activity.setFinishPage();
        } catch (Exception e) {

        }

    }
}
