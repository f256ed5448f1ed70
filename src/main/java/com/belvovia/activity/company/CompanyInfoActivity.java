/*
 * Shows the signed-in company's profile and certification state, and routes the user to the
 * screens that edit it. companyDao loads the record in onCreate, again on every onResume, and
 * after the certification form returns. OnMessageResponse keeps each loaded record in companyInfo
 * and redraws every section from it. The click listeners read that same field when they are
 * tapped. Renaming goes through changename, which stores the typed text in CompanyName before
 * sending the update, so the editBrandName reply can show the new name without another load.
 */
package com.belvovia.activity.company;

import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.activity.distributionContent.ManagerContentListActivity;
import com.telsavan.manager.activity.distributionContent.ManagerGetContentInfoActivity;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.NewWebViewActivity;
import com.belvovia.databinding.CompanyInfoActivityBinding;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.PermissionsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfoActivity extends BaseActivity implements BusinessResponse {
    private CompanyInfoActivityBinding binding;
    /**
     * Name typed in the rename dialog, kept until the editBrandName reply copies it into the view
     * and into companyInfo.
     */
    private String CompanyName;
    private CompanyDao companyDao;
    /**
     * Last record parsed from a getBrandInfo reply; null until the first one arrives, which the
     * status listener checks for.
     */
    private CompanyInfo companyInfo;
    /**
     * Request code for the content-info screen; onActivityResult tests result codes 102 and 1234
     * rather than this code, so its return is handled like any other request.
     */
    private static int GET_CONTENT = 10099;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        companyDao = new CompanyDao(this);
        companyDao.addResponseListener(this);
        // The listener is registered before the request so that the reply reaches
        // OnMessageResponse; onResume asks again, so the first launch requests twice.
        companyDao.getCompanyInfo();
        binding = DataBindingUtil.setContentView(this, R.layout.company_info_activity);
        binding.topViewText.setText("企业信息");
        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the content-info screen only after the read/write permission is granted; a
        // contractType 2 reply later replaces this listener with one that opens the content list.
        binding.getContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsUtils.request(
                        CompanyInfoActivity.this._activity,
                        "该功能需读写权限来缓存文件", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CompanyInfoActivity.this, ManagerGetContentInfoActivity.class);
                                startActivityForResult(intent, GET_CONTENT);
                            }
                        }, PermissionsUtils.readAndWrite);
            }
        });
        binding.companystatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 3 is fully certified and opens nothing here; of the remaining codes, only
                // 0 and 2 open a screen, so 1 or any other value falls through.
                if (companyInfo == null || companyInfo.brandStatus == 3) {
                    return;
                }
                if (companyInfo.brandStatus == 0) {
                    Intent intent = new Intent(CompanyInfoActivity.this, CommitCompanyInfoActivity.class);
                    intent.putExtra("companyname", binding.companyname.getText().toString());
                    startActivityForResult(intent, 123);
                    return;
                }
                // A rejected record (status 2) also passes its status as the type extra; both
                // cases use request code 123, which onActivityResult answers with a reload.
                if (companyInfo.brandStatus == 2) {
                    Intent intent = new Intent(CompanyInfoActivity.this, CommitCompanyInfoActivity.class);
                    intent.putExtra("type", companyInfo.brandStatus);
                    intent.putExtra("companyname", binding.companyname.getText().toString());
                    startActivityForResult(intent, 123);
                }
            }
        });
        binding.nomsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompanyInfoActivity.this, CompanyManagerLogsActivity.class);
                startActivity(intent);
            }
        });
        binding.getContentdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompanyInfoActivity.this, ManagerContentListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {
        // The rename reply carries no name, so the value typed earlier is shown. count goes up so
        // that, for example, a record at count 0 reaches 1, and the next tap on the name opens the
        // once-only warning in changename instead of the input dialog.
        if (url.endsWith("/rs/manager/brand/editBrandName")) {
            binding.companyname.setText(CompanyName);
            companyInfo.brandName = CompanyName;
            companyInfo.count = companyInfo.count + 1;
        }
        if (url.endsWith("/rs/manager/brand/getBrandInfo")) {
            // This handler runs again on every reload, including each onResume, so every view
            // below is set explicitly on each pass.
            // A reply without data keeps the record of the last load, which the listeners read.
            CompanyInfo info = CompanyInfo.fromJson(jo.optJSONObject("data"));
            if (info == null) {
                return;
            }
            companyInfo = info;
            // contractType picks which contract rows show: 0 hides both, 1 shows only layout1, 2
            // relabels getContent and hides layout2 while leaving layout1 as it was, and any other
            // value shows both.
            if (companyInfo.contractType == 0) {
                binding.layout1.setVisibility(View.GONE);
                binding.layout2.setVisibility(View.GONE);
            } else {
                if (companyInfo.contractType == 1) {
                    binding.layout1.setVisibility(View.VISIBLE);
                    binding.layout2.setVisibility(View.GONE);

                } else {
                    if (companyInfo.contractType == 2) {
                        binding.getContent.setText("(查看合同明细)");
                        // Replaces the permission-guarded listener set in onCreate, so for this
                        // contract type the link opens the content list directly.
                        binding.getContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CompanyInfoActivity.this, ManagerContentListActivity.class);
                                startActivity(intent);
                            }
                        });
                        binding.layout2.setVisibility(View.GONE);
                    } else {
                        binding.layout1.setVisibility(View.VISIBLE);
                        binding.layout2.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Reset first so that only a distributor record (brandType 0) shows it, and then only
            // when its status is not 0, because the status-0 branch below hides it again; the
            // order of these steps matters.
            binding.checkyesinfo.setVisibility(View.GONE);
            if (companyInfo != null) {
                binding.companyname.setText(companyInfo.brandName);
                if (companyInfo.brandType == 0) {
                    binding.checkyesinfo.setVisibility(View.VISIBLE);
                    binding.companytype.setText("分销商");
                } else {
                    if (companyInfo.brandType == 1) {
                        binding.companytype.setText("开发商");
                    } else {
                        binding.companytype.setText("示例平台");
                    }
                }

                // Status 3 is the only value that shows adminview. Statuses 0, 1 and 2 each set
                // checkno and view2 themselves, since a reload can change the status after those
                // views were already shown or hidden. Any other value leaves them as they were.
                if (companyInfo.brandStatus != 3) {
                    binding.adminview.setVisibility(View.GONE);
                    if (companyInfo.brandStatus == 0) {
                        binding.checkno.setVisibility(View.VISIBLE);
                        binding.view2.setVisibility(View.VISIBLE);
                        binding.checkyesinfo.setVisibility(View.GONE);
                    }
                    //待审核
                    if (companyInfo.brandStatus == 1) {
                        binding.checkno.setVisibility(View.GONE);
                        binding.checkyes.setText("审核中");
                        binding.view2.setVisibility(View.GONE);
                    }
                    //未通过
                    if (companyInfo.brandStatus == 2) {
                        binding.checkno.setVisibility(View.GONE);
                        binding.checkyes.setText("未通过，重新提交");
                        binding.view2.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.adminview.setVisibility(View.VISIBLE);
                    binding.checkno.setVisibility(View.GONE);
                    binding.checkyes.setText("已认证");
                    binding.view2.setVisibility(View.GONE);
                    binding.tips.setVisibility(View.GONE);
                }
                // The listener reads companyInfo when tapped, so it uses the latest loaded record
                // rather than the one present when it was set.
                binding.pkbxy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick()) return;
                        // Treats both an empty URL and the literal text "null" as missing, so
                        // neither reaches the web view.
                        if (TextUtil.isEmpty(companyInfo.url) || "null".equals(companyInfo.url)) {
                            Util.showToastView(CompanyInfoActivity.this, "不是有效的链接");
                            return;
                        }
                        PermissionsUtils.request(
                                CompanyInfoActivity.this._activity,
                                "该功能需读写权限来缓存文件", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                CompanyInfoActivity.this,
                                                NewWebViewActivity.class);
                                        intent.putExtra("weburl",
                                                companyInfo.url);
                                        startActivity(intent);
                                        overridePendingTransition(
                                                R.anim.push_right_in,
                                                R.anim.push_right_out);
                                    }
                                }, PermissionsUtils.readAndWrite);
                    }
                });

                // Hides view1 for certified (3) and under-review (1) records.
                if (companyInfo.brandStatus == 3 || companyInfo.brandStatus == 1) {
                    binding.view1.setVisibility(View.GONE);
                }
                binding.managername.setText(companyInfo.adminName);
                binding.managerphone.setText(companyInfo.adminTel);
                binding.companyname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Certified (3) and under-review (1) names are locked; other statuses go
                        // on to changename, which then checks the once-only limit itself.
                        if (companyInfo.brandStatus == 3 || companyInfo.brandStatus == 1) {
                            Util.showToastView(CompanyInfoActivity.this, "当前状态不可更改");
                            return;
                        }
                        changename();
                    }
                });
                binding.changemanager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CompanyInfoActivity.this, ChangeCompanyManagerActivity.class);
                        // The whole record goes along as the data extra, so CompanyInfo must be
                        // Serializable or Parcelable for putExtra; request 100 has no branch of
                        // its own in onActivityResult.
                        intent.putExtra("data", companyInfo);
                        startActivityForResult(intent, 100);
                    }
                });
            }
            // Placed after the null check, but the early return above means companyInfo is set
            // here; admintype 0 hides the change-manager action.
            if (companyInfo.admintype == 0) {
                binding.changemanager.setVisibility(View.GONE);
            } else {
                binding.changemanager.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A count of 1 means the one allowed rename is used, so a warning dialog opens; for an
     * uncertified record (status 0), its positive button leads to the certification form instead
     * of only closing. Any other count opens an input dialog whose confirm button sends
     * updateCompanyName with the brand id and status.
     */
    private void changename() {
        if (companyInfo.count == 1) {
            Resources resources = getResources();
            final MyDialog d = new MyDialog(this, "提示", "企业名称只允许修改一次，您已更改过企业名称");
            d.setIcon(resources.getDrawable(android.R.drawable.ic_dialog_alert));
            if (companyInfo.brandStatus == 0) {
                // The red accent on the extra line and on the positive button appears only for
                // status 0, where that button leads on to the form.
                d.setcontent("*如若需要修改，可在企业认证时进行最后的更改", 0xFFFA3D20);
                d.positive.setText("去认证");
                d.positive.setTextColor(0xFFFA3D20);
            } else {
                d.positive.setText("确定");
                d.positive.setTextColor(0xFF1A252E);
            }
            d.negative.setTextColor(0xFF1A252E);
            d.positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (companyInfo.brandStatus == 0) {
                        Intent intent = new Intent(CompanyInfoActivity.this, CommitCompanyInfoActivity.class);
                        intent.putExtra("companyname", binding.companyname.getText().toString());
                        // Request 101 gets no reload branch in onActivityResult; the onResume
                        // reload covers the return.
                        startActivityForResult(intent, 101);
                        d.dismiss();
                    } else {
                        d.dismiss();
                    }
                }
            });
            d.negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            d.show();
        } else {
            final MyViewDialog viewDialog = new MyViewDialog(this);
            View convertView = LayoutInflater.from(this).inflate(
                    R.layout.addlog_view, null);
            final EditText editText = (EditText) convertView
                    .findViewById(R.id.log);
            TextView tittle = (TextView) convertView.findViewById(R.id.title);
            tittle.setText("更改企业名称");
            editText.setHint("请输入企业名称");
            TextView numberTip = (TextView) convertView
                    .findViewById(R.id.number_tip);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.colse);
            imageView.setVisibility(View.GONE);
            // The watcher also installs the 50-character length filter, so the remaining-count tip
            // and the limit stay in step.
            editText.addTextChangedListener(new MyTextWatcher(editText,
                    numberTip));
            numberTip.setHint("还可输入50字");
            viewDialog.setView(convertView);
            viewDialog.positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the exact empty string is refused; the text is not trimmed before this
                    // check.
                    if (editText.getText().toString().equals("")) {
                        Util.showToastView(CompanyInfoActivity.this, "请先输入");
                        return;
                    }
                    // Saved before the request so that the editBrandName reply can display and
                    // store it.
                    CompanyName = editText.getText().toString();
                    companyDao.updateCompanyName(CompanyName, companyInfo.brandId, companyInfo.brandStatus);
                    viewDialog.dismiss();
                }
            });
            viewDialog.negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewDialog.dismiss();
                }
            });
            viewDialog.show();

        }
    }

    /**
     * Counts down the characters left against a 50-character cap, and undoes any edit that adds
     * emoji by restoring the text captured just before the change.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText meditText;
        private TextView mtextView;
        /**
         * Snapshot taken in beforeTextChanged, used to roll back an edit that brought in emoji.
         */
        private String inputBeforeText;
        final int maxLength = 50;

        public MyTextWatcher(EditText editText, TextView textView) {
            meditText = editText;
            mtextView = textView;
            // The LengthFilter enforces the same 50 that maxLength counts down from, so changing
            // one needs the other.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    50)});
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            inputBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Length counts UTF-16 chars, the same unit LengthFilter uses; for example, 12 typed
            // chars show 38 left, and the tip reaches 0 exactly at the cap.
            mtextView.setHint("还可输入"
                    + (maxLength - s.toString().length()) + "字");
            // Revert input that contains emoji
            if (CommonUtils.containsEmoji(s.toString())) {
                // setText re-enters this watcher, but the restored text holds no emoji, so it is
                // not reverted again; setSelection then puts the cursor at the end of the restored
                // text.
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 102 or 1234 from any child screen closes this one; 102 returns early, so no
        // reload is sent for a screen that is closing.
        if (resultCode == 102) {
            finish();
            return;
        }
        // Coming back from the certification form (request 123) reloads at once, and onResume then
        // reloads again.
        if (requestCode == 123) {
            companyDao.getCompanyInfo();
        }
        if (resultCode == 1234) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the screen after any child screen returns, including those
        // whose results onActivityResult ignores.
        companyDao.getCompanyInfo();
    }

}
