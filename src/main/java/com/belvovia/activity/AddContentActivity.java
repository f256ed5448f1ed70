/*
 * Deprecated activity that sets no layout of its own and, on creation, only shows a centred dialog
 * with no title using the write_content layout.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;

/**
 * 已过期
 *
 */

@Deprecated
public class AddContentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        writeContent();
    }

    private void writeContent() {

        Dialog dialog = new Dialog(this, R.style.Dialog_NoTitle);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.write_content);
        dialog.show();
    }

}
