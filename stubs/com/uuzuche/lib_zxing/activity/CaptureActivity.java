// Stand-in for lib_zxing's CaptureActivity. The camera scan is a device, so this plain screen takes
// the code's text as typed and returns it as a scan would: extras result_type (1 read, 2 failed), result_string.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's screen, which opens the camera and decodes what it sees, this one lays
 * itself out in code and never uses the camera; both buttons finish with RESULT_OK, cancel or
 * blank text reports RESULT_FAILED with an empty string, and any other text is reported trimmed.
 */
public class CaptureActivity extends Activity {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ZXingLibrary.screenWidth == 0) {
            ZXingLibrary.initDisplayOpinion(this);
        }
        int pad = (int) (16 * ZXingLibrary.density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.BLACK);
        root.setPadding(pad, pad * 2, pad, pad);

        TextView hint = new TextView(this);
        hint.setText("将二维码内容输入下框");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(hint);

        // the frame where the camera picture would be: two thirds of the screen width
        final EditText input = new EditText(this);
        input.setBackgroundColor(Color.WHITE);
        input.setGravity(Gravity.CENTER);
        int side = ZXingLibrary.screenWidth > 0 ? ZXingLibrary.screenWidth * 2 / 3 : LinearLayout.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams frame = new LinearLayout.LayoutParams(side, LinearLayout.LayoutParams.WRAP_CONTENT);
        frame.topMargin = pad;
        frame.bottomMargin = pad;
        root.addView(input, frame);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText("取消");
        Button ok = new Button(this);
        ok.setText("确定");
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(RESULT_FAILED, "");
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    finishWith(RESULT_FAILED, "");
                } else {
                    finishWith(RESULT_SUCCESS, text);
                }
            }
        });
    }

    private void finishWith(int type, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT_TYPE, type);
        bundle.putString(RESULT_STRING, text);
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
