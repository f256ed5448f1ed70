/*
 * Shows the query result screen with its title and an underlined again link. Back and again both
 * just finish, returning to the screen below, which is the home screen because the query page
 * finished itself.
 */
package com.belvovia.activity.buyhousecheck;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.dao.HouseDao;

public class QueryResultsActivity extends BaseActivity{
    private ImageView top_view_back;
    private TextView top_view_text;
    private TextView again;

    private HouseDao houseDao;
    private ImageView qualification;
    private TextView results;
    private TextView more;
    private TextView start;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_results);
        initview();
    }

    private void initview(){
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        results = (TextView) findViewById(R.id.results);
        qualification = (ImageView) findViewById(R.id.qualification);
        again = (TextView) findViewById(R.id.again);
        again.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        again.getPaint().setAntiAlias(true);

        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        top_view_text.setText("资格查询结果");

        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Appends the data path received from the query page's toViewAdd to a fixed host prefix; a
        // missing extra would append the text null.
        String resultUrl = "http://query.example" + getIntent().getStringExtra("data");
    }
}
