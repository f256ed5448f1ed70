/*
 * Builds a screen from the aduitdetailactivity layout and fills its ticket container with four
 * inflated item rows. ButterKnife.bind fills the view fields through the generated
 * TestActivity_ViewBinding, so those fields are package-private and non-final. The dialog and
 * wheel listener callbacks have empty bodies.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.R;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.pickerview.wheel.WheelView;
import com.belvovia.view.MyListView;

import java.util.ArrayList;

public class TestActivity extends BaseActivity implements BusinessResponse,ChoosePhotoDialogFragment.OnDialogItemClickListener, OnWheelScrollListener{
    TextView title;
    TextView uploadtbn;
    ImageView imgBack;
    LinearLayout step;
    LinearLayout excleLayout;
    TextView jinE;
    MyListView listview;
    LinearLayout ticketlist;
    TextView brand;
    TextView name;
    TextView bankNum;
    TextView bankName;
    TextView operator;
    TextView opContent;
    LinearLayout listLayout;
    ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aduitdetailactivity);
        // bind must come after setContentView so the views exist. It must also come before
        // setTicketInfo, which uses the bound ticketlist.
        ButterKnife.bind(this);

        setTicketInfo();

    }

    /**
     * 配置提取单元信息
     */
    private void setTicketInfo() {

        // Clearing first means a repeated call replaces the rows instead of adding four more.
        ticketlist.removeAllViews();
        for (int i = 0; i < 4; i++) {

            // Inflating with a null parent ignores the item root's layout parameters. addView then
            // gives the row the container's default parameters.
            View v = LayoutInflater.from(this).inflate(R.layout.paybrokeragecharges_tickect_item, null);
            LinearLayout ll = (LinearLayout) v.findViewById(R.id.layout);

            ticketlist.addView(v);
            ArrayList<String> ticketlistInfo = new ArrayList<String>();
        }

    }


    @Override
    public void onTake() {

    }
    @Override
    public void onGallery() {

    }
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }
    @Override
    public void onScrollingFinished(WheelView wheel) {

    }
}
