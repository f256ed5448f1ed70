/*
 * Shows a paged list of question-and-answer comments for one realty item whose id comes from the
 * starting Intent. It also lets the user delete entries, post a reply, and open a bottom sheet
 * listing one question's answers. Every network result arrives through OnMessageResponse, which
 * picks a branch by the URL suffix. RealtyDAO holds the fetched lists and paging state, and the
 * activity only reads them. The getComments branch rebuilds all rows from realtyDao.contentRList
 * and requests the next page while paginated.isMore is nonzero. The fields isDimiss, cpostion and
 * cadapter tie the bottom sheet, the reply dialog and the detail refreshes together.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.ContentR;
import com.belvovia.view.ImageViewPlus;
import com.belvovia.view.PartColorTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so the RealtyDAO it registers with in onCreate can deliver each
 * request's JSON result back to OnMessageResponse.
 */
public class ZhiyewendaActivity extends BaseActivity implements BusinessResponse {
    private TextView fangming;
    private TextView wenda;
    private String mingcheng;
    private TextView geshu;
    /**
     * Read once in onCreate and sent with every getContent request, so all pages and refreshes
     * stay on the same realty item.
     */
    private String realty_id;
    private LinearLayout contentlistview;
    private RealtyDAO realtyDao;
    /**
     * Page number of the latest comments request: onLoadMore increments it, onResume resets it to
     * 1, and the delete and removeProduct responses reuse its current value.
     */
    private int contentpage = 1;
    private ListView clistView;
    /**
     * Created on first use by either the getDetailMore branch or showDiaog, then kept for the
     * activity's life; it wraps realtyDao.contentMoreRList, so later refreshes only call
     * notifyDataSetChanged.
     */
    private CommonAdapter cadapter;
    /**
     * True while the bottom sheet from showDiaog is not on screen; showDiaog sets it false right
     * after show and its dismiss listener sets it back to true.
     */
    private boolean isDimiss = true;
    /**
     * Index into realtyDao.contentRList of the question whose answers were last opened; it stays
     * -1 until a row with more than one answer is tapped, and the reply button checks it before
     * use.
     */
    private int cpostion = -1;
    private TextView huifu;
    private String realtyName;
    /**
     * Lets onResume skip its first call, because onCreate has already requested page 1.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhiyewenda_activity);
        mingcheng = getIntent().getStringExtra("mingcheng");
        realtyName = getIntent().getStringExtra("realtyName");
        realty_id = getIntent().getStringExtra("realty_id");
        // The DAO is created and this activity registered as its listener before the first
        // request, so that request's response reaches OnMessageResponse.
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }
        realtyDao.getContent(realty_id, contentpage);
        realtyDao.checkmessage();
        contentlistview = (LinearLayout) findViewById(R.id.content);
        fangming = (TextView) findViewById(R.id.fangming);
        fangming.setText(" " + mingcheng + " ");
        geshu = (TextView) findViewById(R.id.geshu);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("置业问答");
        wenda = (TextView) findViewById(R.id.wenda);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // After a delete, if the bottom sheet is open, the answers of the question at cpostion are
        // reloaded so the sheet drops the removed entry; the current comments page is then
        // reloaded for the main list.
        if (url.endsWith("/rs/comment/delComment")) {
            Util.showToastView(this, "删除成功");
            if (!isDimiss) {
                realtyDao.getmoreContent(realtyDao.contentRList.get(cpostion).id);
            }
            realtyDao.getContent(realty_id, contentpage);
        }
        // Refreshes exactly as a delete does, but shows no toast.
        if (url.endsWith("/rs/memberQrcode/removeProduct")) {
            if (!isDimiss) {
                realtyDao.getmoreContent(realtyDao.contentRList.get(cpostion).id);
            }
            realtyDao.getContent(realty_id, contentpage);
        }
        // With the sheet open, the answer list is refreshed in place, creating the adapter on
        // clistView if needed. With the sheet closed, the response opens it through showDiaog,
        // which builds or reattaches the adapter.
        if (url.endsWith("/rs/comment/getDetailMore")) {
            if (!isDimiss) {
                if (cadapter == null) {
                    // Each answer row hides showcontent and huifu, so only name, time, avatar,
                    // text and a delete action remain; delete goes through the same confirmation
                    // as main rows.
                    cadapter = new CommonAdapter<ContentR>(this, realtyDao.contentMoreRList, R.layout.zhiyewenda) {

                        @Override
                        public void convert(ViewHolder helper, ContentR item) {
                            helper.setText(R.id.name, item.name);
                            helper.setText(R.id.creatTime, item.createDate);
                            ImageViewPlus iv1 = (ImageViewPlus) helper.getConvertView().findViewById(R.id.id_icon);
                            ImageLoader.getInstance().displayImage(item.head, iv1, ZalteZaApp.options);
                            helper.setText(R.id.content, item.content);
                            helper.setVisibility(R.id.showcontent, View.GONE);
                            helper.setVisibility(R.id.huifu, View.GONE);
                            helper.setOnClickListener(R.id.delete, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    confirmDeleteComment(item.ids);
                                }
                            });
                        }
                    };
                    clistView.setAdapter(cadapter);
                } else {
                    cadapter.notifyDataSetChanged();
                }
            } else {
                showDiaog();
            }
        }
        // Rebuilds the whole list on each page response: the container is cleared, then one row is
        // inflated for every entry currently in realtyDao.contentRList.
        if (url.endsWith("/rs/comment/getComments")) {
            contentlistview.removeAllViews();
            View more = LayoutInflater.from(ZhiyewendaActivity.this).inflate(R.layout.no_more, null);
            TextView gengduo = (TextView) more.findViewById(R.id.gengduo);
            for (int i = 0; i < realtyDao.contentRList.size(); i++) {
                View view = LayoutInflater.from(ZhiyewendaActivity.this).inflate(R.layout.zhiyewenda, null);
                final ContentR item = realtyDao.contentRList.get(i);
                TextView name = (TextView) view.findViewById(R.id.name);
                ImageViewPlus iv = (ImageViewPlus) view.findViewById(R.id.id_icon);
                TextView creatTime = (TextView) view.findViewById(R.id.creatTime);
                TextView delete = (TextView) view.findViewById(R.id.delete);
                TextView huifu = (TextView) view.findViewById(R.id.huifu);
                // Deletion uses the item's ids value, not id, and always asks for confirmation
                // first.
                delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmDeleteComment(item.ids);
                    }
                });
                // Opens the reply screen with request code 123; when it closes, onResume reloads
                // from page 1, so a new reply shows up.
                huifu.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(ZhiyewendaActivity.this,
                                HousesmainHuifuActivity.class);
                        it.putExtra("id", item.id);
                        it.putExtra("content", item.content);
                        startActivityForResult(it, 123);
                    }
                });
                final ImageView chakangengduo = (ImageView) view
                        .findViewById(R.id.chakangengduo);
                final TextView content = (TextView) view.findViewById(R.id.content);
                content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        content.setEllipsize(null);
                        content.setSingleLine(false);
                        chakangengduo.setVisibility(View.GONE);
                    }
                });

                final LinearLayout info = (LinearLayout) view.findViewById(R.id.info);
                final TextView itemGengduo = (TextView) view.findViewById(R.id.gengduo);
                LinearLayout showcontent = (LinearLayout) view
                        .findViewById(R.id.showcontent);
                final TextView pname = (TextView) view.findViewById(R.id.pname);
                final PartColorTextView pcontent = (PartColorTextView) view.findViewById(R.id.pcontent);
                final TextView morecontent = (TextView) view
                        .findViewById(R.id.morecontent);
                LinearLayout showmorecontent = (LinearLayout) view
                        .findViewById(R.id.showmorecontent);

                name.setText(item.name);
                ImageLoader.getInstance().displayImage(item.head, iv, ZalteZaApp.options);
                creatTime.setText(item.createDate);
                content.setText(item.content);
                // getLineCount is only meaningful after layout, so the check runs in a posted
                // Runnable. Text longer than two lines is cut to two with an ellipsis and 13 px of
                // right padding, and the expand icon is shown; a five-line question therefore
                // shows two lines plus the icon.
                content.post(new Runnable() {

                    @Override
                    public void run() {
                        if (content.getLineCount() > 2) {

                            content.setEllipsize(TextUtils.TruncateAt.END);
                            content.setLines(2);
                            content.setPadding(0, 0, 13, 0);
                            chakangengduo.setVisibility(View.VISIBLE);
                        } else {
                            chakangengduo.setVisibility(View.GONE);
                        }
                    }
                });
                // Undoes the two-line clamp: no ellipsis, multi-line, padding back to zero, icon
                // hidden.
                chakangengduo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        content.setEllipsize(null);
                        content.setSingleLine(false);
                        content.setPadding(0, 0, 0, 0);
                        chakangengduo.setVisibility(View.GONE);
                    }
                });
                // Only questions with more than one answer open the detail screen. j copies the
                // loop index for the listener, and cpostion records it so later detail refreshes
                // and the reply dialog find this question.
                if (item.totalChild > 1) {
                    final int j = i;
                    info.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent it = new Intent(ZhiyewendaActivity.this,
                                    GerenhuidaActivity.class);
                            it.putExtra("id", item.id);
                            it.putExtra("type", item.type);
                            it.putExtra("id_icon", item.head);
                            it.putExtra("xingming", item.name);
                            it.putExtra("time", item.createDate);
                            it.putExtra("wen", item.content);
                            it.putExtra("delete_id", item.ids);
                            if (realtyDao.realtyInfo != null) {
                                it.putExtra("name", realtyDao.realtyInfo.name);
                            }
                            startActivityForResult(it, 1003);
                            overridePendingTransition(R.anim.slide_bottom_in,
                                    R.anim.slide_bottom_out);
                            cpostion = j;
                        }
                    });
                }

                final ImageView chakangengduo1 = (ImageView) view
                        .findViewById(R.id.chakangengduo1);
                // When at least one answer exists, the first one is previewed with the same
                // two-line clamp and expand icon as the question.
                if (item.child.size() > 0) {
                    showcontent.setVisibility(View.VISIBLE);
                    pcontent.setText(item.child.get(0).content);
                    pcontent.post(new Runnable() {

                        @Override
                        public void run() {
                            if (pcontent.getLineCount() > 2) {
                                pcontent.setEllipsize(TextUtils.TruncateAt.END);
                                pcontent.setLines(2);
                                pcontent.setPadding(0, 0, 13, 0);
                                chakangengduo1.setVisibility(View.VISIBLE);
                            } else {
                                chakangengduo1.setVisibility(View.GONE);
                            }
                        }
                    });
                    chakangengduo1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            pcontent.setEllipsize(null);
                            pcontent.setSingleLine(false);
                            pcontent.setPadding(0, 0, 0, 0);
                            chakangengduo1.setVisibility(View.GONE);

                        }
                    });
                    // Adds a link that opens the detail screen; with totalChild 4 its label
                    // carries the number 4. Unlike the info click, this Intent carries no
                    // delete_id.
                    if (item.totalChild > 1) {
                        morecontent.setText("查看" + item.totalChild + "个回答");
                        morecontent.setVisibility(View.VISIBLE);
                        showmorecontent.setVisibility(View.VISIBLE);
                        final int j = i;
                        showmorecontent.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(ZhiyewendaActivity.this,
                                        GerenhuidaActivity.class);
                                it.putExtra("id", item.id);
                                it.putExtra("type", item.type);
                                it.putExtra("id_icon", item.head);
                                it.putExtra("xingming", item.name);
                                it.putExtra("time", item.createDate);
                                it.putExtra("wen", item.content);
                                if (realtyDao.realtyInfo != null) {
                                    it.putExtra("name", realtyDao.realtyInfo.name);
                                }
                                startActivityForResult(it, 1003);
                                overridePendingTransition(R.anim.slide_bottom_in,
                                        R.anim.slide_bottom_out);
                                cpostion = j;
                            }
                        });
                    } else {
                        showmorecontent.setVisibility(View.GONE);
                    }
                } else {
                    showcontent.setVisibility(View.GONE);
                }
                contentlistview.addView(view);
                // After the last item, request the next page while more remain
                if (i == realtyDao.contentRList.size() - 1 && realtyDao.paginated != null) {
                    if (realtyDao.paginated.isMore != 0) {
                        onLoadMore(0);
                    }
                }
            }
            // Shows paginated.totalRow, the total count from the response's paging data, not the
            // number of rows drawn so far.
            geshu.setText("的" + realtyDao.paginated.totalRow + "个问题");
        }
    }

    /**
     * Shows a two-button dialog; only the positive button calls deletecomment, and the delComment
     * response then refreshes both the list and any open sheet.
     */
    public void confirmDeleteComment(final String id) {
        final MyDialog dialog = new MyDialog(this, "提示", "是否删除此评论");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                realtyDao.deletecomment(id);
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
    }

    /**
     * Each call builds a new bottom dialog with its own ListView, so clistView is reassigned and
     * the shared adapter must be set on it again, which is why the else branch calls setAdapter
     * before notifyDataSetChanged.
     */
    private void showDiaog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_bottom);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.content_layout);
        clistView = (ListView) dialog.findViewById(R.id.listview);
        LinearLayout guanbi = (LinearLayout) dialog.findViewById(R.id.guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        huifu = (TextView) dialog.findViewById(R.id.huifu);
        huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replies only when a question was chosen and its index is still inside the list,
                // which can shrink after a refetch.
                if (cpostion != -1 && cpostion < realtyDao.contentRList.size()) {
                    writeContent(
                            realtyDao.contentRList.get(cpostion).type,
                            realtyDao.contentRList.get(cpostion).id);
                }
            }
        });
        if (cadapter == null) {
            cadapter = new CommonAdapter<ContentR>(this, realtyDao.contentMoreRList,
                    R.layout.loupan_content_item) {

                @Override
                public void convert(ViewHolder helper,
                                    final ContentR item) {
                    helper.setText(R.id.name, item.name);
                    helper.setText(R.id.creatTime, item.createDate);
                    ImageViewPlus iv1 = (ImageViewPlus) helper.getConvertView().findViewById(R.id.id_icon);
                    ImageLoader.getInstance().displayImage(item.head, iv1, ZalteZaApp.options);
                    helper.setText(R.id.content, item.content);
                    helper.setVisibility(R.id.showcontent, View.GONE);
                    helper.setVisibility(R.id.huifu, View.GONE);
                    helper.setOnClickListener(R.id.delete, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmDeleteComment(item.ids);
                        }
                    });
                }
            };

            clistView.setAdapter(cadapter);
        } else {
            clistView.setAdapter(cadapter);
            cadapter.notifyDataSetChanged();
        }
        dialog.show();
        // Cleared only after show, and restored by the dismiss listener, so getDetailMore
        // responses refresh this sheet instead of opening another.
        isDimiss = false;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isDimiss = true;
            }
        });
    }

    /**
     * Bottom dialog for replying to the question at cpostion; type and id are passed unchanged to
     * addComment when the user confirms.
     */
    private void writeContent(final String type, final int id) {
        final Dialog dialog = new Dialog(this, R.style.dialog_bottom);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.write_content);
        TextView name = (TextView) dialog.findViewById(R.id.pname);
        TextView comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        final TextView cout = (TextView) dialog.findViewById(R.id.cout);
        LinearLayout guanbi = (LinearLayout) dialog.findViewById(R.id.guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final EditText editText = (EditText) dialog.findViewById(R.id.EditText);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Updates the counter after every edit; 37 typed characters display as "37/100".
            @Override
            public void afterTextChanged(Editable s) {
                int l = editText.getText().toString().length();
                cout.setText(l + "/100");
            }
        });
        TextView realtyname = (TextView) dialog.findViewById(R.id.realtyName);
        // If realty info has not loaded, the method returns before show, so tapping reply opens
        // nothing.
        if (realtyDao.realtyInfo == null) {
            return;
        }
        realtyname.setText(realtyDao.realtyInfo.name);
        name.setText("回复：" + realtyDao.contentRList.get(cpostion).name);
        comfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends only when the trimmed text is non-empty, but sends the untrimmed text, so
                // " ok " passes and keeps its spaces; the dialog closes only after a send.
                if (!TextUtil.isEmpty(editText.getText().toString().trim())) {
                    realtyDao.addComment(id, type, editText.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * On later resumes, such as returning from the reply or detail screen, paging restarts at 1.
     * The getComments response then rebuilds the list and walks the pages again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        contentpage = 1;
        realtyDao.getContent(realty_id, contentpage);
    }

    /**
     * startid is ignored. The page number is advanced before the request, so each call fetches the
     * page after the last one asked for.
     */
    public void onLoadMore(int startid) {
        contentpage++;
        realtyDao.getContent(realty_id, contentpage);
    }
}
