/*
 * Shows a contact's name and phone fetched by ChannelServeDAO, with a button that dials the shown
 * number. onCreate binds the views, creates the DAO, registers the activity as its listener and
 * requests the contact. The reply for the userinfo URL passes the DAO's channelServe to setData,
 * which switches between the no-data layout and the content layout.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.dao.ChannelServeDAO;
import com.belvovia.model.ChannelServeResponse;
import com.belvovia.utils.IntentUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelServeActivity extends BaseActivity implements BusinessResponse {

    private LinearLayout mLayoutNoData, mLayoutContent;
    private ImageView mImgPortrait, mImgCallPhone;
    private TextView mTvName, mTvPhone;

    private ChannelServeDAO channelServeDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_serve_activity);
        setupLayout();
        initDao();
        // The listener is registered before getServePersonnel is called, so the reply is delivered
        // to this activity.
        channelServeDAO.addResponseListener(this);
        channelServeDAO.getServePersonnel();
    }

    private void setupLayout() {
        mLayoutNoData = (LinearLayout) findViewById(R.id.llNoData);
        mLayoutContent = (LinearLayout) findViewById(R.id.llContent);
        mImgPortrait = (ImageView) findViewById(R.id.imgPortrait);
        mTvName = (TextView) findViewById(R.id.tvName);
        mTvPhone = (TextView) findViewById(R.id.tvPhone);
        mImgCallPhone = (ImageView) findViewById(R.id.imgCallPhone);
        mImgCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialer gets whatever text mTvPhone holds when tapped, which is the layout's
                // own text until setData fills it.
                IntentUtil.callPhoneNumber(mTvPhone.getText().toString());
            }
        });
    }

    private void initDao() {
        if (channelServeDAO == null) {
            channelServeDAO = new ChannelServeDAO(this);
        }
    }

    private void setData(ChannelServeResponse channelServe) {
        // A null channelServe means no contact came back, and only the no-data layout is shown.
        if (channelServe == null) {
            mLayoutNoData.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.GONE);
        } else {
            mLayoutNoData.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.VISIBLE);
            mTvName.setText(channelServe.getName());
            mTvPhone.setText(channelServe.getPhone());
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/distributionBinding/userinfo")){
            setData(channelServeDAO.channelServe);
        }
    }

    /**
     * onClickBack is public and takes a View, the form a layout onClick attribute can bind to. It
     * just closes the screen.
     */
    public void onClickBack(View view) {
        finish();
    }
}
