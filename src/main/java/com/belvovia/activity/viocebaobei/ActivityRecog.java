/*
 * Abstract base for a voice screen. It records speech and splits the recognized text into a
 * customer name, a phone number and realty keywords. It then searches realties by those keywords
 * and files a customer report for the realty the user picks. One status int drives the recognizer:
 * long press, touch release and button click each move it from 2 to start then 8001, from 3–6 or
 * 8001 to stop then 10, and from 10 to cancel then 2, while handleMsg overwrites it with states
 * 2–6. Replies from RealtyDAO and BaoBeiDAO both arrive in OnMessageResponse and are told apart by
 * URL suffix.
 */
package com.belvovia.activity.viocebaobei;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.BaoBei;
import com.belvovia.model.Filter;
import com.belvovia.model.Realty;
import com.belvovia.view.DateTimeSettingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 它展示IStatus用法
 */

public abstract class ActivityRecog
        extends ActivityCommon
        implements IStatus,BusinessResponse,XListView.IXListViewListener {
        private static final String TAG="ActivityRecog";
    protected MyRecognizer myRecognizer;
    protected CommonRecogParams apiParams;
    /**
     * Subclasses can set this before initRecog runs to load the offline engine as well.
     */
    protected boolean enableOffline = false;
    /**
     * Recognizer state shared by the three input listeners and handleMsg; 2 is idle, 8001 is set
     * locally after start, and 10 after stop.
     */
    protected int status;
    private String url1;
    private Dialog log;
    private Resources resource;
    private String  cname, ctel;
    /**
     * id, name, url1 and realty are set when a list item is tapped, and creatadiog reads them to
     * fill the report.
     */
    private String id;
    private String name;
    private String str;
    private Realty realty;
    private BaoBeiDAO baoBeiDAO;
    private RealtyDAO realtyDAO;
    private Filter filter;
    /**
     * Passed as the page number to getRealtyList1; nothing here changes it from 1.
     */
    private int page = 1;
    private CommonAdapter adapter;
    private AlertDialog.Builder builder;
    private  View bview;

    @Override
    protected void initRecog() {
        MessageStatusRecogListener listener = new MessageStatusRecogListener(handler);
        // Util.isrelease is a global flag: creation goes ahead only while it is true, is set false
        // once a recognizer exists, and is reset to true in onDestroy after release. When it is
        // false, a toast is shown and no recognizer is built.
        if(!Util.isrelease){
            Util.showToastView(this,"操作过快");
            return ;
        }
        myRecognizer = new MyRecognizer(this, listener);
        Util.isrelease = false;
        apiParams = getApiParams();
        // Status starts at 2, so the first press takes the start branch.
        status = 2;
        resource = getBaseContext().getResources();
        filter = new Filter();
        if (enableOffline) {
            myRecognizer.loadOfflineEngine(OfflineRecogParams.fetchOfflineParams());
        }
    }





    @Override
    protected void onDestroy() {
        // The flag is reset only when a recognizer was actually created, so an early return in
        // initRecog leaves it false.
        if (myRecognizer != null) {
            myRecognizer.release();
            Util.isrelease = true;
        }
        super.onDestroy();
    }

    protected void start() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Map<String, Object> params = apiParams.fetch(sp);
        // Put after fetch, so this value overrides anything read from the shared preferences.
        params.put("vad.endpoint-timeout", 0);
        myRecognizer.start(params);
    }

    private void stop() {
        myRecognizer.stop();
    }

    private void cancel() {
        myRecognizer.cancel();
    }

    protected abstract CommonRecogParams getApiParams(); // 抽象方法交给子类实现

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // A long press from idle starts recording. Trace: status 2, then start() gives 8001; when
        // the finger lifts, the touch listener sees 8001, calls stop() and sets 10.
        ibtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                gif.setVisibility(View.VISIBLE);
                ibtn.setVisibility(View.GONE);
                tips.setText("松开完成");
                switch (status) {
                    case 2: {
                        start();
                        status = 8001;
                        updateBtnTextByStatus();
                        txtLog.setText("");
                        txtResult.setText("");
                        return true;
                    }
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8001: {
                        stop();
                        status = 10;
                        updateBtnTextByStatus();
                        return true;
                    }
                    case 10: {
                        cancel();
                        status = 2;
                        updateBtnTextByStatus();
                        return true;
                    }
                }
                return true;
            }
        });
        // Returns false in every branch, so the touch is not consumed and the long-click listener
        // above still fires.
        ibtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    gif.setVisibility(View.GONE);
                    ibtn.setVisibility(View.VISIBLE);
                    tips.setText("长按说话");
                    switch (status) {
                        case 2: {
                            start();
                            status = 8001;
                            updateBtnTextByStatus();
                            txtLog.setText("");
                            txtResult.setText("");
                            return false;
                        }
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 8001: {
                            stop();
                            status = 10;
                            updateBtnTextByStatus();
                            return false;
                        }
                        case 10: {
                            cancel();
                            status = 2;
                            updateBtnTextByStatus();
                            return false;
                        }
                    }
                }
                return false;
            }
        });
        // The button follows the same transitions as the press gestures, without the gif and tips
        // changes.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 2: {
                        start();
                        status = 8001;
                        updateBtnTextByStatus();
                        txtLog.setText("");
                        txtResult.setText("");
                        break;
                    }
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8001: {
                        stop();
                        status = 10;
                        updateBtnTextByStatus();
                        break;
                    }
                    case 10: {
                        cancel();
                        status = 2;
                        updateBtnTextByStatus();
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            // Recognizer states 2–5 need no handling here, but they still fall through to the
            // status update below.
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            case 6: {
                // arg2 equal to 1 marks the message whose obj holds the recognized text; other
                // state-6 messages only reveal the result views.
                if (msg.arg2 == 1) {



                    // Text that is empty once newlines are removed gets a request to repeat
                    // instead of a search.
                    if (msg.obj.toString().replace("\n", "").equals("")) {
                        txtResult.setText("我不明白，请重说一遍");
                        txtResult.setTextColor(0xff919191);

                    }else{
                        // 识别文本拆分为：姓名 + 手机号 + 楼盘关键字
                        String str = msg.obj.toString().trim();
                        String tel = "";
                        String nme = "";
                        if(str != null && !"".equals(str)){
                            // Collects the first run of ASCII digits (48–57 are '0'–'9') and stops
                            // at the first non-digit after it, so later digits are ignored.
                            // Example: "a12b34" gives tel "12".
                            for (int i = 0; i < str.length(); i++) {
                                if(str.charAt(i) >= 48 && str.charAt(i) <= 57){
                                    tel += str.charAt(i);
                                }else if(!"".equals(tel)){
                                    break;
                                }
                            }
                        }
                        // Name is the text before the digit run, and the rest after it becomes the
                        // keywords. Example: "abc13800000000xyz" gives name "abc", tel
                        // "13800000000" and keywords "xyz". With no digits, tel is "", indexOf
                        // returns 0, name is "" and the whole text becomes keywords.
                        nme = str.substring(0,str.indexOf(tel));
                        String resultText = str.substring(nme.length()+tel.length(),str.length());
                        txtResult.setText(resultText);
                        txtResult.setTextColor(0xff3d3d3d);
                        namet.setText(nme);
                        phonet.setText(tel);
                        // The DAO and its listener registration are created once and reused for
                        // later searches.
                        if(realtyDAO == null){
                            realtyDAO = new RealtyDAO(this);
                            realtyDAO.addResponseListener(this);
                        }
                        filter.areaName = "全国";
                        filter.keywords = resultText;
                        // The reply comes back to OnMessageResponse under the getRealtyList URL.
                        realtyDAO.getRealtyList1(page, filter, true, 1, 0, 0, "");
                    }


                }
                tips1.setVisibility(View.GONE);
                txtResult.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                break;
            }
            // Any other message returns before the status update, so status keeps its current
            // value.
            default:
                return;
        }

         // Overwriting status with the recognizer's state keeps the next press consistent. For
         // example, after state 6 a press matches the 3–6 branch and stops.
         status = msg.what;
         updateBtnTextByStatus();
    }

    /**
     * Status 6 and any value not listed leave the button text and enabled state unchanged.
     */
    private void updateBtnTextByStatus(){
        switch (status) {
            case 2: {
                btn.setText("开始录音");
                btn.setEnabled(true);
                setting.setEnabled(true);
                break;
            }
            case 3:
            case 4:
            case 5:
            case 8001: {
                btn.setText("停止录音");
                btn.setEnabled(true);
                setting.setEnabled(false);
                break;
            }
            case 10: {
                btn.setText("取消整个识别过程");
                btn.setEnabled(true);
                setting.setEnabled(false);
                break;
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The adapter is built on the first list reply, bound to realtyDAO.realtyList; later
        // replies only call notifyDataSetChanged, so it shows whatever that list holds.
        if(url.endsWith("/rs/realty/getRealtyList")){
            if(adapter == null){
                adapter = new CommonAdapter<Realty>(this, realtyDAO.realtyList,R.layout.realty_more_list_item){
                    @Override
                    public void convert(ViewHolder helper, final Realty item){
                        helper.setText(R.id.realty_name, item.name);
                        ImageView iv = (ImageView) helper.getConvertView().findViewById(R.id.realty_phone);
                        if(item.url != null){
                            ImageLoader.getInstance().displayImage(item.url, iv, ZalteZaApp.options);
                        }
                        // Tapping an item records its id, name, image url and object for
                        // creatadiog, then asks for confirmation.
                        helper.setOnClickListener(R.id.customerKey, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                id = item.id;
                                name = item.name;
                                url1 = item.url;
                                realty = item;
                                tips();

                            }
                        });
                    }
                };
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
        if(url.endsWith("/rs/baobei/create") ||  url.endsWith("/rs/baobei/create1")){
            // A null AjaxStatus means there is no usable reply, so the screen stays open.
            if (status == null  ) {
                return;
            }
            Util.showToastView(this, R.string.baobei_create_success);
            // Result code 4 with an empty intent tells the caller that a report was created before
            // this screen closes.
            setResult(4, new Intent());
            finish();
        }
    }

    /**
     * Only the positive button goes on to creatadiog; both buttons close the dialog.
     */
    private void tips(){
        final MyDialog dialog = new MyDialog(this, "提示",
                "报备预约时间为当前一小时后，是否确认报备");
        dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                creatadiog();
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void creatadiog(){
        cname = namet.getText().toString();
        ctel = phonet.getText().toString();
        // Name and phone are read from the fields the recognizer filled, so edits the user made
        // there are used; an empty name or a phone failing Util.isMobileNO stops here with a
        // toast.
        if("".equals(cname)){
            Util.showToastView(this, "客户姓名不能为空");
            return;
        }
        boolean b = Util.isMobileNO(ctel);
        if(!b){
            Util.showToastView(this, "手机格式不对，请重新输入！");
            return;
        }
            final BaoBei bean = new BaoBei();
            bean.realty_id = id;
            bean.customer_name = cname;
            bean.customer_phone = ctel;
            bean.realty_url = url1;
            bean.realty_name = name;
            //预约日期start
            Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
            // ":00" is appended so the shared formatter's output can be parsed by the seconds
            // pattern below; if parsing fails, the trace is printed and time stays unshifted.
            String time = DateTimeSettingDialog.sdf.format(ca.getTime())+":00";//获取当前系统时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                ca.setTime(sdf.parse(time));
                // Adding through Calendar carries past midnight, so 23:30:00 becomes 00:30:00 of
                // the next day.
                ca.add(Calendar.HOUR_OF_DAY, 1);
                time = sdf.format(ca.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            bean.plan_time = time;
            //预约日期end
            bean.customer_num = 1;
            bean.ready_house_type = "";
            bean.viewMan = "";
            bean.viewTel = "";
            // The report carries a single-item list holding the tapped realty.
            List<Realty> list = new ArrayList<Realty>();
            list.add(realty);
            bean.fastlist = list;
            if (baoBeiDAO == null) {
                baoBeiDAO = new BaoBeiDAO(this);
                baoBeiDAO.addResponseListener(this);
            }
            // The BaoBeiDAO is created lazily once; its reply arrives in OnMessageResponse under a
            // baobei/create URL.
            baoBeiDAO.createBaoBei(bean, 0);

    }

}
