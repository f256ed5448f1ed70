package com.belvovia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.adapter.AddCustomerAdapter;
import com.belvovia.utils.CommonUtils;

/**
 * The customers of a report, viewing or deal that names several of them. The callers pass the
 * record's "customer_ids", comma-separated "id:name:phone" entries; each becomes a row, and a row
 * opens that customer's details read-only.
 */
public class AddCustomerListActivity extends BaseActivity {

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
        // A missing value, or the text "null" that a JSON null becomes, gives an empty list.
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
        // 0: the agent's own view, where a row opens the customer rather than fixing a phone.
        adapter = new AddCustomerAdapter(this, ids, 0);
        listView.setAdapter(adapter);
    }
}
