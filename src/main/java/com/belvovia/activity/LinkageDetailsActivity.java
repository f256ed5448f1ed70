/*
 * Shows the details of one linkage record, chosen by the sn and type extras, and offers the
 * actions that its current status allows. onResume, pull-to-refresh and each finished action all
 * ask LinkageDAO for the details. The DAO answers through OnMessageResponse, which reads the
 * parsed linkageDetails, sets up the bottom buttons and rebinds the list. The button handlers open
 * confirm, reason or log dialogs, send a new status code through linkageCustomerbnt, and then call
 * onResume so the details are fetched again. Result code 100 is set after a status change, or
 * returned on back after a reload.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.LinkageDetailsAdapter;
import com.belvovia.adapter.LinkageDetailsAdapter.LinkageCustomerStatus;
import com.belvovia.dao.LinkageDAO;
import com.belvovia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkageDetailsActivity extends BaseActivity implements BusinessResponse {

    /**
     * Created lazily in onResume and kept for the life of the screen. Its linkageDetails field
     * holds the last parsed response, and every handler below reads it.
     */
    public LinkageDAO             linkageDAO;

    public ImageView              topViewBackImageView;
    public TextView               topViewTextView;
    public XListView              listView;

    public LinearLayout           buttomLinearLayout;
    public TextView               leftBtn, rightBtn;

    public LinkageDetailsAdapter  adapter;

    /**
     * Record key taken from the launch intent. It is sent unchanged with every detail request.
     */
    public String                 sn;
    /**
     * Role taken from the launch intent, defaulting to 0. Each detail response overwrites it with
     * the server's value, so later requests and the button rules use that value.
     */
    public int                    type;

    /**
     * Rejection reason chosen in reject: 1, 2 or 3 in picker order. tipDialog reads it to pick
     * both the prompt and the status code to send.
     */
    private int                   reject_select;
    /**
     * True until the first detail response arrives, so the initial load is not treated as a change
     * in the result sent back on back.
     */
    private boolean  iscreatview;

    /**
     * Stays null until a detail response arrives after the first one. The back button returns it
     * with result code 100 only once it exists.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkage_details);
        iscreatview = true;
        Intent intent = getIntent();
        sn = intent.getStringExtra("sn");
        type = intent.getIntExtra("type", 0);
        // initView must run before addListener, because the listener is attached to a view that
        // initView looks up.
        initView();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The DAO is built only once, so resuming again does not register this activity as a
        // listener twice. Every resume still requests fresh details.
        if (linkageDAO == null) {
            linkageDAO = new LinkageDAO(this);
            linkageDAO.addResponseListener(this);
        }
        linkageDAO.linkageCustomerDetail(sn, type);
    }

    private void addListener() {
        topViewBackImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before any reload the intent is null, so the screen closes without setting a
                // result.
                if(intent !=null){
                    setResult(100,intent);
                }
                finish();
            }
        });
    }

    private void initView() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(R.id.top_view_text);
        listView = (XListView) findViewById(R.id.linkage_list_view);
        buttomLinearLayout = (LinearLayout) findViewById(R.id.buttom_linearLayout);
        leftBtn = (TextView) findViewById(R.id.id_left_btn);
        rightBtn = (TextView) findViewById(R.id.id_right_btn);

        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewTextView.setVisibility(View.VISIBLE);
        topViewTextView.setText(R.string.linkage_customer_details_title);

        adapter = new LinkageDetailsAdapter(LinkageDetailsActivity.this, type);
        listView.setAdapter(adapter);
        // Only pull-to-refresh is enabled. The details come as a single response, so load-more
        // stays off and its callback is empty.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
        listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                // linkageDAO is assigned in onResume, which runs before the user can pull to
                // refresh.
                linkageDAO.linkageCustomerDetail(sn, type);
            }

            @Override
            public void onLoadMore(int id) {
            }
        }, 0);
        // The list and the button bar stay hidden until a detail response with data arrives.
        listView.setVisibility(View.GONE);
        buttomLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // The two special url values are handled before the endpoint checks. NoPower sets the
        // shared refresh flag and closes the screen; refsh repeats the onResume fetch.
        if ("NoPower".equals(url)) {
            Util.linkerefsh=true;
            finish();
        }
        if("refsh".equals(url)){
            onResume();
        }
        if (url.endsWith("/rs/linkage/linkageDetail")) {
            listView.stopRefresh();
            // The first response only clears the flag. Every later one prepares the Ok intent that
            // is returned on back.
            if (iscreatview) {
                iscreatview = false;
            } else {
                intent = new Intent();
                intent.putExtra("Ok","Ok");
            }

            if (linkageDAO.linkageDetails != null) {
                type = linkageDAO.linkageDetails.getType();
                listView.setVisibility(View.VISIBLE);

                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);

                buttomLinearLayout.setVisibility(View.VISIBLE);

                final String statusText = linkageDAO.linkageDetails.getStatus();
                // An absent or empty status becomes -1. Enum ordinals are never negative, so -1
                // matches none of the comparisons below and only the fallback branches apply.
                final int linkageStatus = (statusText != null && !"".equals(statusText)) ? Integer.parseInt(statusText) : -1;
                // Sets the button labels for the two actionable statuses. With no status the bar
                // is hidden, and the type 1 branch below does not show it again.
                if (linkageDAO.linkageDetails.getStatus() != null && !"".equals(linkageDAO.linkageDetails.getStatus())) {
                    if (LinkageCustomerStatus.receiveragent_auidt.ordinal() == linkageStatus) {
                        leftBtn.setText("接收");
                        rightBtn.setText("拒绝");
                    } else if (LinkageCustomerStatus.servering.ordinal() == linkageStatus) {
                        leftBtn.setText("填写日志");
                        rightBtn.setText("联动完成");
                    }
                } else {
                    buttomLinearLayout.setVisibility(View.GONE);
                }

                // Visibility is decided again from type and status. Type 0 in either actionable
                // status shows both buttons; type 1 gets only the log button; type 0 in done gets
                // only the reactivate button; anything else hides the bar. For example, type 1
                // with the servering status shows the single log button.
                if (type == 0 && (LinkageCustomerStatus.receiveragent_auidt.ordinal() == linkageStatus || LinkageCustomerStatus.servering.ordinal() == linkageStatus)) {
                    buttomLinearLayout.setVisibility(View.VISIBLE);
                } else if (type == 1) {
                    leftBtn.setText("填写日志");
                    leftBtn.setVisibility(View.VISIBLE);
                    rightBtn.setVisibility(View.GONE);
                } else if (type == 0 && LinkageCustomerStatus.done.ordinal() == linkageStatus) {
                    leftBtn.setText("重新激活");
                    leftBtn.setVisibility(View.VISIBLE);
                    rightBtn.setVisibility(View.GONE);
                } else {
                    buttomLinearLayout.setVisibility(View.GONE);
                }

                // The listeners are replaced on each response and capture that response's
                // linkageStatus, so a click acts on the status shown at that moment.
                leftBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The log entry is used for type 1 at any status and for servering. The
                        // confirm dialog is reached only for type 0 in the accept or done status.
                        if (type == 1 || LinkageCustomerStatus.servering.ordinal() == linkageStatus) {
                            addLog();
                        } else if (type == 0) {
                            String tip = "";
                            if (LinkageCustomerStatus.receiveragent_auidt.ordinal() == linkageStatus) {
                                tip = "确定接收该联动服务?";
                            } else if (LinkageCustomerStatus.done.ordinal() == linkageStatus) {
                                tip = "确定重新激活？";
                            }
                            final MyDialog dialog = new MyDialog(LinkageDetailsActivity.this, "提示", tip);
                            dialog.positive.setText("确定");
                            dialog.positive.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (LinkageCustomerStatus.receiveragent_auidt.ordinal() == linkageStatus) {
                                        // Accepting sends the current status code plus one, parsed
                                        // again from linkageDetails. The onResume call right after
                                        // issues a fresh detail request.
                                        linkageDAO.linkageCustomerbnt(linkageDAO.linkageDetails.getSn(), String.valueOf(Integer.valueOf(linkageDAO.linkageDetails.getStatus())+1), "");
                                        onResume();
                                    } else if (LinkageCustomerStatus.done.ordinal() == linkageStatus) {
                                        // Reactivating sends the current status code minus one.
                                        linkageDAO.linkageCustomerbnt(linkageDAO.linkageDetails.getSn(),String.valueOf(Integer.valueOf(linkageDAO.linkageDetails.getStatus())-1),"");
                                        onResume();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.negative.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                rightBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right button rejects while awaiting acceptance and completes while
                        // in service. In any other status the click does nothing.
                        if (LinkageCustomerStatus.receiveragent_auidt.ordinal() == linkageStatus) {
                            // 拒绝
                            reject(linkageStatus);
                        } else if (LinkageCustomerStatus.servering.ordinal() == linkageStatus) {
                            // 完成
                            tipDialog(linkageStatus);
                        }
                    }
                });
                if (linkageDAO.linkageDetails != null) {
                    // Giving the adapter the new details and then rebinding it makes the list
                    // redraw with them.
                    adapter.linkageDetails = linkageDAO.linkageDetails;
                    listView.setAdapter(adapter);
                }
            }
        } else if (url.endsWith("/rs/linkage/changeLinkageStatusOrAddLog")) {
            // A status change or log entry has finished. Result 100 is set without data, and the
            // details are fetched again, which also updates the buttons.
            setResult(100);
            linkageDAO.linkageCustomerDetail(sn, type);
        }
    }

    /**
     * Confirms either completion of an in-service linkage or a rejection with reason 1 or 2, and
     * on OK sends the matching status code. The prompt stays null for any other status or reason;
     * reject opens this dialog only for reasons 1 and 2.
     */
    private void tipDialog(final int linkageStatus) {
        String tip = null;
        if (LinkageCustomerStatus.servering.ordinal() == linkageStatus) {
            tip = "确定完成该联动业务";
        } else if (LinkageCustomerStatus.receiveragent_auidt.ordinal() == linkageStatus) {
            if (reject_select == 1) {
                tip = "确定拒绝该联动，结束联动业务？";
            } else if (reject_select == 2) {
                tip = "确定拒绝该联动，移交给下一个经纪人？";
            }
        }
        final MyDialog dialog = new MyDialog(this, "提示", tip);
        dialog.positive.setText("确定");
        dialog.positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LinkageCustomerStatus.receiveragent_auidt.ordinal() == linkageStatus) {

                    if (reject_select == 1) {
                        // Reason 1 sends code 4 and reason 2 sends code 5, each with an empty log
                        // text.
                        linkageDAO.linkageCustomerbnt(linkageDAO.linkageDetails.getSn(), "4", "");
                        onResume();
                    } else if (reject_select == 2) {
                        linkageDAO.linkageCustomerbnt(linkageDAO.linkageDetails.getSn(), "5", "");
                        onResume();
                    }
                } else if (LinkageCustomerStatus.servering.ordinal() == linkageStatus) {
                    // Completion sends the ordinal of done as the new status code.
                    linkageDAO.linkageCustomerbnt(linkageDAO.linkageDetails.getSn(), String.valueOf(LinkageCustomerStatus.done.ordinal()), "");
                    onResume();
                }
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens a dialog for a free-text log entry, with a remaining-character hint kept by
     * MyTextWatcher. It sends the text with -1 as the status code.
     */
    private void addLog() {
        MyViewDialog dialog = new MyViewDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewDialog = inflater.inflate(R.layout.log_view, null);
        final EditText editText = (EditText) viewDialog.findViewById(R.id.log);
        final TextView textView=(TextView)viewDialog.findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText,textView));
        textView.setHint("还可输入100字");
        dialog.setView(viewDialog);
        dialog.positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // A blank or whitespace-only entry shows a toast and leaves the dialog open
                    // for another try.
                    if (editText.getText().toString().trim()==null || "".equals(editText.getText().toString().trim())) {
                        Util.showToastView(LinkageDetailsActivity.this, "请填写日志");
                        return;
                    }
                    dialog.dismiss();
                    // The trimmed text is sent, and onResume then refetches the details.
                    linkageDAO.linkageCustomerbnt(linkageDAO.linkageDetails.getSn(), "-1", editText.getText().toString().trim());
                    onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lets the user pick one of three rejection reasons. The first two go to tipDialog for a
     * yes/no confirm; the third asks for a written reason first.
     */
    private void reject(final int linkageStatus) {
        // Reset to reason 1 before the picker opens, so an earlier choice does not carry over.
        reject_select = 1;
        String[] cities = new String[]{"客户无效（关闭联动）", "个人原因", "其他原因"};
        final List<String> data = new ArrayList<String>();
        data.add(cities[0]);
        data.add(cities[1]);
        data.add(cities[2]);
        final OptionPicker picker = new OptionPicker(this, cities);
        picker.setAnimationStyle(R.style.AnimationPicker);
        picker.setTextSize(12);
        picker.setTitleText("选择拒绝原因");
        picker.setTopLineColor(Color.parseColor("#dcdcdc"));
        picker.setCancelTextColor(getResources().getColor(R.color.blue1));
        picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
        picker.setLineColor(getResources().getColor(R.color.select_line_color));
        picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The picked item text is mapped back to 1, 2 or 3 in list order.
                if (item == cities[0] || item.equals(cities[0])) {
                    reject_select = 1;
                } else if (item == cities[1] || item.equals(cities[1])) {
                    reject_select = 2;
                } else if (item == cities[2] || item.equals(cities[2])) {
                    reject_select = 3;
                }
                if (reject_select == 1) {
                    tipDialog(linkageStatus);
                } else if (reject_select == 2) {
                    tipDialog(linkageStatus);
                } else if (reject_select == 3) {
                    // Third reason: a text dialog collects the reason, then a second confirm
                    // dialog sends code 5 with that text.
                    final MyViewDialog dialog = new MyViewDialog(LinkageDetailsActivity.this);
                    LayoutInflater inflater = LayoutInflater.from(LinkageDetailsActivity.this);
                    View viewDialog = inflater.inflate(R.layout.log_view, null);
                    final EditText editText = (EditText) viewDialog.findViewById(R.id.log);
                    final TextView textView=(TextView)viewDialog.findViewById(R.id.number_tip);
                    textView.setHint("请输入拒绝原因");
                    editText.addTextChangedListener(new MyTextWatcher(editText,textView));
                    textView.setHint("还可输入100字");
                    dialog.setView(viewDialog);
                    dialog.positive.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            try {
                                // An empty reason shows a toast and keeps the text dialog open.
                                if (editText.getText().toString().trim()==null || editText.getText().toString().trim().equals("")) {
                                    Util.showToastView(LinkageDetailsActivity.this, "请输入拒绝原因");
                                    return;
                                }
                                dialog.dismiss();
                                // The text dialog is dismissed first. The confirm dialog still
                                // reads the reason from its editText when OK is pressed.
                                final MyDialog dialog=new MyDialog(LinkageDetailsActivity.this, getResources().getString(R.string.info), "确定拒绝该联动业务？");
                                dialog.positive.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        linkageDAO.linkageCustomerbnt(linkageDAO.linkageDetails.getSn(), "5", editText.getText().toString().trim());
                                        onResume();
                                    }
                                });
                                dialog.negative.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        picker.show();
    }

    /**
     * Keeps a remaining-character hint next to an EditText and blocks emoji by rolling back to the
     * text as it was before the change.
     */
    class MyTextWatcher implements TextWatcher{
        /**
         * Used only to compute the hint. The watcher does not cut input itself.
         */
        final int maxLength = 100;
        private String inputBeforeText;
        private EditText meditText;
        private TextView mtextView;
        public MyTextWatcher(EditText medit,TextView mtext) {
            super();
            meditText=medit;
            mtextView=mtext;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Snapshot taken before every change, so an emoji edit can be undone.
            inputBeforeText = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
            // For example, 37 characters give a hint of 63 remaining.
            int number = maxLength - s.toString().length();
            mtextView.setHint("还可输入" + number + "字");

            // Emoji input is rejected by restoring the previous text
            if (CommonUtils.containsEmoji(s.toString())) {
                // setText runs this watcher again with the restored text, which passed the emoji
                // check earlier, so the rollback stops there. Moving the cursor to the end keeps
                // typing at the tail.
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
