/*
 * Builds a dialog with a title, a text field, confirm and reject buttons, a character counter and
 * an optional drop-down picker filled from a Managerflilingtype list. The constructor wires up
 * every view, and callers then attach click handlers through the public fields and call show or
 * disimiss. Input is capped at 200 characters by a filter. A text watcher updates the counter and
 * reverts any edit that CommonUtils.containsEmoji flags. Picking a list row copies its text into
 * xingming and collapses the list.
 */
package com.belvovia.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.util.TextUtil;
import com.telsavan.manager.model.Managerflilingtype;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.utils.CommonUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AduitDialog {

    public TextView ttitle;
    public EditText editText;
    public TextView yes;
    public TextView no;
    public ImageView close;
    public Dialog mDialog;
    public TextView number_tip;
    private LinearLayout tanchaung, xuanze;
    /**
     * Reassigned for the list view further down, so each layout listener unregisters through its
     * own view's observer rather than this field.
     */
    private ViewTreeObserver viewTreeObserver;
    private ImageView jiantou;
    private  TextView xingming;
    private ListView listView;
    private CommonAdapter adapter;
    /**
     * s only chooses the hint, empty giving the log-entry hint and anything else the audit-note
     * hint; i equal to 1 shows the picker row and any other value hides it; list backs the picker
     * adapter as given.
     */
    public AduitDialog(Context context, String title, String content_yes, String content_no, String s, int i, List<Managerflilingtype> list) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.audit_dialog, null);
        mDialog = new Dialog(context, R.style.AppCompatLightDialog);
        mDialog.setContentView(inflate);
        mDialog.setCanceledOnTouchOutside(true);
        ttitle = (TextView) inflate.findViewById(R.id.title);
        editText = (EditText) inflate.findViewById(R.id.content);
        yes = (TextView) inflate.findViewById(R.id.yes);
        no = (TextView) inflate.findViewById(R.id.no);
        close = (ImageView) inflate.findViewById(R.id.icon_close);
        number_tip = (TextView) inflate.findViewById(R.id.number_tip);
        tanchaung = (LinearLayout) inflate.findViewById(R.id.tanchaung);
        xuanze = (LinearLayout) inflate.findViewById(R.id.xuanze);
        xingming = (TextView) inflate.findViewById(R.id.xingming);
        jiantou = (ImageView) inflate.findViewById(R.id.jiantou);
        listView = (ListView) inflate.findViewById(R.id.listView);
        //设置标题
        ttitle.setText(title);
        if (TextUtil.isEmpty(s)) {
            editText.setHint("请输入日志内容");
        } else {
            editText.setHint("审核说明...");
        }
        // The pattern filter and the 200-character LengthFilter act on each edit before the
        // watcher sees it; 200 matches the counter's /200 suffix.
        passemoji(editText, 200);
        editText.addTextChangedListener(new TextWatcher() {
            private String inputBeforeText;
            final int maxLength = 100;
            int selectionEnd = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Snapshot of the text before the edit, restored below if the new text contains an
                // emoji.
                inputBeforeText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The count is shown as a hint, e.g. 17 characters gives 17/200.
                number_tip.setHint(charSequence.toString().length() + "/200");
                if (CommonUtils.containsEmoji(charSequence.toString())) {
                    // setText re-enters this watcher with the restored text, and the cursor is
                    // moved to the end because setText resets the selection.
                    editText.setText(inputBeforeText);
                    editText.setSelection(editText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Empty or null labels fall back to the default pass and reject wording.
        if ( TextUtil.isEmpty(content_yes)) {
            yes.setText("通过");
        } else {
            yes.setText(content_yes);
        }
        if (TextUtil.isEmpty(content_no)) {
            no.setText("驳回");
        } else {
            no.setText(content_no);
        }

        // After the first layout pass, fixes tanchaung's width to its measured pixel width instead
        // of its original layout rule.
        viewTreeObserver = tanchaung.getViewTreeObserver();
        // 使用OnGlobalLayoutListener接口
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 移除该监听
                        tanchaung.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // The listener removes itself before this, so the width is fixed only
                        // once.
                        ViewGroup.LayoutParams params = tanchaung.getLayoutParams();
                        params.width = tanchaung.getWidth();
                        tanchaung.setLayoutParams(params);
                    }
                });

        if (i == 1) {
            xuanze.setVisibility(View.VISIBLE);
        } else {
            xuanze.setVisibility(View.GONE);
        }
        // Tapping the row only opens the list and flips the arrow; the list closes again only when
        // an item is picked.
        xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jiantou.setImageResource(R.mipmap.shouqi);
                listView.setVisibility(View.VISIBLE);
            }
        });
        viewTreeObserver = listView.getViewTreeObserver();
        // 使用OnGlobalLayoutListener接口
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 移除该监听
                        listView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // The cast requires listView's parent to be a LinearLayout; BOTTOM gravity
                        // is applied once, after the first layout.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
                        int width = listView.getWidth();
                        params.gravity = Gravity.BOTTOM;
                        listView.setLayoutParams(params);
                    }
                });
        if (adapter == null) {
            adapter = new CommonAdapter<Managerflilingtype>(context, list, R.layout.pick_personnel_item) {
                @Override
                public void convert(ViewHolder holder, final Managerflilingtype managerflilingtype) {
                    // Each row shows the item's text; tapping it copies that text into xingming,
                    // hides the list and restores the down arrow.
                    holder.setText(R.id.chenghao, managerflilingtype.text);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            xingming.setText(managerflilingtype.text);
                            listView.setVisibility(View.GONE);
                            jiantou.setImageResource(R.mipmap.xiala);
                        }
                    });
                }
            };
            listView.setAdapter(adapter);
        }
    }


    //显示
    public void show() {
       if (mDialog != null)
            mDialog.show();
    }

    //取消
    public void disimiss() {
        if (mDialog != null)
            mDialog.dismiss();
    }


    /**
     * Replaces the view's input filters with a pattern filter and a length cap. Returning an empty
     * string drops the whole inserted chunk when any character in it matches, and returning null
     * keeps it as is; for example, pasting ten characters with one match inserts nothing.
     */
    public void passemoji(TextView editText, final int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern emoji = Pattern.compile(
                        "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83e\udd10-\ud83e\udd18]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher m = emoji.matcher(source);
                if (m.find()) {
                    return "";
                }

                return null;
            }
        }, new InputFilter.LengthFilter(maxLength)});
    }


}
