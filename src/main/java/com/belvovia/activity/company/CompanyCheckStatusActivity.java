/*
 * Shows the progress of company certification. onCreate requests brandAut, and the reply is parsed
 * into CompanyInfo, whose brandStatus selects the layout. Status 0 is qualification review; 4 is
 * bank-account verification with remittance details and a copy button; 1 is success; 2 is failure.
 * Within status 2, an empty price means the qualification step failed and a non-empty price means
 * account verification failed; the button then reopens CommitCompanyInfoActivity for resubmission.
 * The step bar uses icons img1–img3, connectors view1–view4 and labels txt1–txt3, coloured
 * 0xFF28A0FF for done or current, grey for pending and 0xFFFA3D20 for failed. Any other status
 * only recolours the status text.
 */
package com.belvovia.activity.company;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.databinding.CompnycheckstatusActivityBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyCheckStatusActivity extends BaseActivity implements BusinessResponse {
    CompnycheckstatusActivityBinding binding;
    CompanyDao companyDao;
    CompanyInfo companyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        companyDao = new CompanyDao(this);
        companyDao.addResponseListener(this);
        companyDao.getBrandAut();
        binding = DataBindingUtil.setContentView(this, R.layout.compnycheckstatus_activity);
        binding.topViewText.setText("企业认证");
        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/manager/brand/brandAut")) {
            // brandStatus and the other fields shown below come from the "data" object of the
            // reply.
            companyInfo = CompanyInfo.fromJson(jo.optJSONObject("data"));
            // The default status colour; only status 2 overrides it with red.
            binding.status.setTextColor(0xFF28A0FF);
            // Status 0: the first step is current and the later two are pending. The button,
            // result image, remark and remittance panel are all hidden.
            if (companyInfo.brandStatus == 0) {
                binding.status.setText("资格审核中");
                binding.view1.setBackgroundColor(0xFF28A0FF);
                binding.view2.setBackgroundColor(0xFF28A0FF);
                binding.view3.setBackgroundColor(0xFFDBDBDB);
                binding.view4.setBackgroundColor(0xFFDBDBDB);

                binding.img1.setBackgroundResource(R.drawable.status_current_icon);
                binding.img2.setBackgroundResource(R.drawable.null_icon);
                binding.img3.setBackgroundResource(R.drawable.null_icon);

                binding.txt1.setTextColor(0xFF1C262E);
                binding.txt2.setTextColor(0xFFC2C2C2);
                binding.txt3.setTextColor(0xFFC2C2C2);
                binding.img.setVisibility(View.INVISIBLE);
                binding.remark.setVisibility(View.GONE);
                binding.step2view.setVisibility(View.GONE);

                binding.btn.setVisibility(View.GONE);
                binding.tips.setText("企业认证申请已提交");
                binding.tips.setTextColor(0xFF1C262E);
                binding.tipse.setTextColor(0xFF1C262E);
                binding.tips2.setText("企业认证将在三个工作日内完成审核，请注意查收短信通知并完成后续操作");

            }
            // Status 4: the first step has passed and the second is current. The remittance panel
            // is filled from CompanyInfo.
            if (companyInfo.brandStatus == 4) {
                binding.status.setText("对公账户验证审核中");
                binding.view1.setBackgroundColor(0xFF28A0FF);
                binding.view2.setBackgroundColor(0xFF28A0FF);
                binding.view3.setBackgroundColor(0xFFDBDBDB);
                binding.view4.setBackgroundColor(0xFFDBDBDB);

                binding.img1.setBackgroundResource(R.drawable.pass_icon);
                binding.img2.setBackgroundResource(R.drawable.status_current_icon);
                binding.img3.setBackgroundResource(R.drawable.null_icon);

                binding.txt1.setTextColor(0xFF1C262E);
                binding.txt2.setTextColor(0xFF1C262E);
                binding.txt3.setTextColor(0xFFC2C2C2);
                binding.step2view.setVisibility(View.VISIBLE);
                binding.companyName.setText(companyInfo.companyName);
                binding.bankAccount.setText(companyInfo.bankAccount);
                binding.openBlank.setText(companyInfo.openBlank);
                binding.price.setText(companyInfo.price);
                binding.incomeBlank.setText(companyInfo.incomeBlank);
                binding.incomeId.setText(companyInfo.incomeId);
                binding.incomeName.setText(companyInfo.incomeName);
                binding.areaName.setText(companyInfo.areaName);
                // The prefix "*提示：" is 4 characters long, so the date occupies indices 4 to 4 +
                // date.length(); a 10-character date is coloured from 4 to 14. The asterisk at
                // index 0 is coloured separately. date must be non-null, because its length is
                // taken.
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                spannableString.append("*提示：");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FA3D20"));
                // The next append happens at index 4, not at the span end of 1, so the
                // exclusive-inclusive flag does not stretch the red over the rest of the text.
                spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.append(companyInfo.date);

                spannableString.append(" 前使用您提交的对公账户汇款下述指定金额至指定汇款银行账户");
                ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#FA3D20"));
                spannableString.setSpan(span3, 4,
                        4 + companyInfo.date.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


                SpannableStringBuilder spannableStringb = new SpannableStringBuilder();
                spannableStringb.append("*请汇入该指定金额，验证完成后汇款金额将全额退还至您的账户；");
                ForegroundColorSpan span4 = new ForegroundColorSpan(Color.parseColor("#FA3D20"));
                spannableStringb.setSpan(span4, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableStringb.append("非指定金额将验证失败");
                ForegroundColorSpan span5 = new ForegroundColorSpan(Color.parseColor("#FA3D20"));
                // The first sentence is exactly 30 characters, so 30–40 covers the 10 characters
                // of the appended second sentence.
                spannableStringb.setSpan(span5, 30, 40, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                binding.timetip.setText(spannableString);
                binding.tipse.setText(spannableStringb);

                // Copies the shown incomeId text to the clipboard. This listener is attached only
                // in status 4.
                binding.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("simple text", binding.incomeId.getText().toString());
                        clip.setPrimaryClip(mClipData);
                        Util.showToastView(CompanyCheckStatusActivity.this, "复制成功");
                    }
                });
            }
            // Status 1: all steps have passed, the success image is shown and the button just
            // closes the screen.
            if (companyInfo.brandStatus == 1) {
                binding.status.setText("认证成功");
                binding.step2view.setVisibility(View.GONE);
                binding.view1.setBackgroundColor(0xFF28A0FF);
                binding.view2.setBackgroundColor(0xFF28A0FF);
                binding.view3.setBackgroundColor(0xFF28A0FF);
                binding.view4.setBackgroundColor(0xFF28A0FF);

                binding.img1.setBackgroundResource(R.drawable.pass_icon);
                binding.img2.setBackgroundResource(R.drawable.pass_icon);
                binding.img3.setBackgroundResource(R.drawable.pass_icon);

                binding.txt1.setTextColor(0xFF1C262E);
                binding.txt2.setTextColor(0xFF1C262E);
                binding.txt3.setTextColor(0xFF1C262E);
                binding.remark.setVisibility(View.GONE);
                binding.txt3.setText("认证成功");
                binding.img.setVisibility(View.VISIBLE);
                binding.img.setBackgroundResource(R.mipmap.success);
                binding.tips.setText("您的企业认证已完成");
                binding.tips.setTextColor(0xFF28A0FF);
                binding.tips2.setText("赶快去畅享企业功能吧");
                binding.btn.setBackgroundColor(0xFF28A0FF);
                binding.btn.setText("确定");
                binding.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            // Status 2: the failure image is shown, the remittance panel is hidden and the button
            // leads to resubmission.
            if (companyInfo.brandStatus == 2) {
                binding.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //将资料信息传入申请认证界面
                        Intent intent = new Intent(CompanyCheckStatusActivity.this, CommitCompanyInfoActivity.class);
                        // Passes the logged-in user's company_name and type 2 to the submit
                        // screen, then closes this one, so back does not return here.
                        intent.putExtra("companyname", ManagerUserDAO.getUser(CompanyCheckStatusActivity.this).company_name);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        finish();
                    }
                });
                binding.img.setVisibility(View.VISIBLE);
                binding.status.setTextColor(0xFFFA3D20);
                binding.step2view.setVisibility(View.GONE);
                // The two checks below are mutually exclusive: an empty price marks all steps as
                // failed, while a non-empty price keeps the first step passed.
                if (TextUtil.isEmpty(companyInfo.price)) {
                    binding.status.setText("资格审核不通过");
                    binding.view1.setBackgroundColor(0xFFFA3D20);
                    binding.view2.setBackgroundColor(0xFFFA3D20);
                    binding.view3.setBackgroundColor(0xFFFA3D20);
                    binding.view4.setBackgroundColor(0xFFFA3D20);

                    binding.img1.setBackgroundResource(R.drawable.unpass_icon);
                    binding.img2.setBackgroundResource(R.drawable.unpass_icon);
                    binding.img3.setBackgroundResource(R.drawable.unpass_icon);

                    binding.txt1.setTextColor(0xFFFA3D20);
                    binding.txt2.setTextColor(0xFFFA3D20);
                    binding.txt3.setTextColor(0xFFFA3D20);
                    binding.txt3.setText("认证失败");
                    binding.img.setBackgroundResource(R.mipmap.failure);
                }
                if (!TextUtil.isEmpty(companyInfo.price)) {
                    binding.status.setText("对公账户验证不通过");
                    binding.view1.setBackgroundColor(0xFF28A0FF);
                    binding.view2.setBackgroundColor(0xFF28A0FF);
                    binding.view3.setBackgroundColor(0xFFFA3D20);
                    binding.view4.setBackgroundColor(0xFFFA3D20);

                    binding.img1.setBackgroundResource(R.drawable.pass_icon);
                    binding.img2.setBackgroundResource(R.drawable.unpass_icon);
                    binding.img3.setBackgroundResource(R.drawable.unpass_icon);

                    binding.txt1.setTextColor(0xFF1C262E);
                    binding.txt2.setTextColor(0xFFFA3D20);
                    binding.txt3.setTextColor(0xFFFA3D20);
                    binding.txt3.setText("认证失败");
                    binding.img.setBackgroundResource(R.mipmap.failure);
                }

                // An empty remark leaves the view's layout text unchanged. Otherwise the "*提示："
                // prefix is added, unless the remark already starts with "*提示".
                if (!TextUtil.isEmpty(companyInfo.remark)) {
                    if (companyInfo.remark.startsWith("*提示")) {
                        binding.remark.setText(companyInfo.remark);
                    } else {
                        binding.remark.setText("*提示：" + companyInfo.remark);
                    }
                }

            }
        }
    }
}
