/*
 * Shows the message menu screen with a back arrow, a fixed title and its entries. The system entry
 * opens ConversationGroupListActivity, and the back arrow closes the screen.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.activity.rongcloud.ConversationGroupListActivity;

import java.util.ArrayList;
import java.util.List;

public class MassageActivity extends BaseActivity {
    private TextView title;
    private ImageView back;
    private LinearLayout smaltalk;
    private LinearLayout intit;
    private LinearLayout system;
    private List data = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.massageitem);
        findview();
    }

    /**
     * Looks up the views from the massageitem layout and wires their clicks, so it must run after
     * setContentView, as onCreate does.
     */
    public void findview() {
        intit = (LinearLayout) findViewById(R.id.housenews);
        system = (LinearLayout) findViewById(R.id.system);
        intit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new conversation group list screen on top of this one.
                startActivity(new Intent(MassageActivity.this, ConversationGroupListActivity.class));
            }
        });
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("消息列表");
    }
}
