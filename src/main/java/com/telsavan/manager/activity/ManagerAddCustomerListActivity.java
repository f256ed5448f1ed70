package com.telsavan.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telsavan.manager.ManagerBaseActivity;
import com.belvovia.R;
import com.belvovia.adapter.AddCustomerAdapter;
import com.belvovia.utils.CommonUtils;

/**
 * The manager-side twin of AddCustomerListActivity: the customers of a report or viewing that
 * names several of them, from the "customer_ids" extra (comma-separated "id:name:phone"). A
 * manager sees each customer's phone with call and message buttons; the agent's customer pages are
 * not opened from here.
 */
public class ManagerAddCustomerListActivity extends ManagerBaseActivity {

    private ImageView back;
    private TextView title;
    private ListView listView;
    private AddCustomerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_customer_list);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("客户列表");

        listView = (ListView) findViewById(R.id.listview);
        String customerIds = getIntent().getStringExtra("customer_ids");
        String[] ids = new String[0];
        if (customerIds != null && customerIds.trim().length() > 0 && !"null".equals(customerIds)) {
            ids = CommonUtils.getMyArray(",", customerIds);
        }
        // The adapter reads three parts from every entry; an entry without a phone gets an empty
        // one, so "12:Li" is shown as "12:Li:".
        for (int i = 0; i < ids.length; i++) {
            int parts = CommonUtils.getMyArray(":", ids[i]).length;
            for (; parts < 3; parts++) {
                ids[i] = ids[i] + ":";
            }
        }
        // 1 shows the phone row; isShowPhone 2 shows the call button and hides the fix button,
        // which needs a report to act on.
        adapter = new AddCustomerAdapter(this, ids, 1);
        adapter.isShowPhone = 2;
        listView.setAdapter(adapter);
    }
}
