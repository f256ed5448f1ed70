/*
 * Shows follow-up counts for 成交 (deal) records over today, this week and this month, in the header
 * of a pull-to-refresh list, and opens detail screens from those counts. When the view is first
 * created, the fragment makes a FollewDao, registers itself as listener and requests counts with
 * category "2". It asks again on pull and whenever it becomes visible to the user.
 * OnMessageResponse fills the header texts from the DAO's count and binds the followed-up views,
 * which open AreadyFollowActivitys with postion 3. The not-followed views go through open and
 * openFragment to start ManagerChengJiaoMainFragment. All handlers share one double-click timer.
 */
package com.telsavan.manager.activity.count.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.activity.FollewDao;
import com.telsavan.manager.activity.count.ManagerFollowActivity;
import com.telsavan.manager.activity.count.fragment.aready.AreadyFollowActivitys;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerChengJiaoMainFragment;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成交报备
 */
public class ChenjiaoFragment extends Fragment implements BusinessResponse,XListView.IXListViewListener{
    private XListView xListView;
    private TextView followbt;
    private TextView doneb;//已跟进本日
    private TextView ondoneb;//未跟进本日
    private LinearLayout followb;
    private TextView followdt;
    private TextView doned;//已跟进本周
    private TextView ondoned;//未跟进本周
    private LinearLayout follwd;
    private TextView followt;
    private TextView donet;//已跟进本月
    private TextView ondonet;//未跟进本月
    /**
     * Inflated once and then kept; later view creations reuse it together with the header, list
     * and DAO.
     */
    private View rootView;
    private LinearLayout layout_today;
    /**
     * Header from the same follow_fragment_baobei layout BaobeiFragment uses, so the view ids
     * match; only the request category and the targets differ.
     */
    private View headview;
    /**
     * Its count is null until the first response, and every handler returns early while it is
     * null.
     */
    private FollewDao follewDao;
    /**
     * Cast in onAttach; a host of another type throws ClassCastException.
     */
    private ManagerFollowActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity= (ManagerFollowActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // Only the first call builds views and sends a request; the visibility hook sends the
        // later ones.
        if(rootView==null){
            rootView = inflater.inflate(
                    R.layout.fragment_list, null);
            headview=inflater.inflate(R.layout.follow_fragment_baobei,null);
            xListView=(XListView)rootView.findViewById(R.id.main_list);
            xListView.addHeaderView(headview);
            xListView.setRefreshTime();
            xListView.setPullLoadEnable(false);
            xListView.setXListViewListener(this,0);
            // No adapter, so the list shows just the header and the refresh bar.
            xListView.setAdapter(null);
            follewDao=new FollewDao(activity);
            follewDao.addResponseListener(this);
            // Category "2" selects the 成交 counts; the reply arrives in OnMessageResponse through
            // the listener registered above.
            follewDao.getcount("2",null,null);
        }
        // Android refuses a child that already has a parent, so a reused rootView is detached from
        // its old container first.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        // Rebinds header references and the not-followed handlers on every view creation.
        initView(headview);
        return rootView;
    }

    /**
     * Reads only follewDao.count and never checks the status, so a failed call still stops the
     * spinner and leaves the texts unchanged if count is null.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        xListView.stopRefresh();
        xListView.setRefreshTime();
        if (follewDao.count!=null){
            doneb.setText("已跟进   "+follewDao.count.Day);
            ondoneb.setText("未跟进   "+follewDao.count.DayNot);
            doned.setText("已跟进   "+follewDao.count.week);
            ondoned.setText("未跟进   "+follewDao.count.weekNot);
            donet.setText("已跟进   "+follewDao.count.month);
            ondonet.setText("未跟进   "+follewDao.count.monthNot);
            followbt.setText("(" + follewDao.count.today + ")");
            followdt.setText("(" + follewDao.count.weekFirst + "至" + follewDao.count.weekLast + ")");
            followt.setText("(" + follewDao.count.monthFirst + "至" + follewDao.count.monthLast + ")");
            // Replaced on each response; until then these views have no click handler from this
            // code.
            doneb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (follewDao == null || follewDao.count == null) return;

                    if(isDoubleClick()){
                        return;
                    }
                    // Turns the day string into a full-day range, D 00:00:00 to D 23:59:59, in the
                    // default time zone. A string not in yyyy-MM-dd form makes parse throw, and
                    // the empty catch opens nothing.
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String start = follewDao.count.today + " 00:00:00";
                    String end = follewDao.count.today + " 23:59:59";
                    try{
                        Date sd = sdf.parse(start);
                        Date ed = sdf.parse(end);
                        Intent mintent = new Intent(activity, AreadyFollowActivitys.class);
                        mintent.putExtra("sd",sd);
                        mintent.putExtra("ed",ed);
                        // postion 3 is what this screen sends; BaobeiFragment sends 1 to the same
                        // activity.
                        mintent.putExtra("postion",3);
                        startActivity(mintent);

                    }catch (Exception ex){

                    }


                }
            });
            doned.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (follewDao == null || follewDao.count == null) return;
                    if(isDoubleClick()){
                        return;
                    }
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The range runs from midnight of the week's first day to 23:59:59 of its
                    // last.
                    String start = follewDao.count.weekFirst + " 00:00:00";
                    String end = follewDao.count.weekLast + " 23:59:59";


                    try{
                        Date sd = sdf.parse(start);
                        Date ed = sdf.parse(end);
                        Intent mintent = new Intent(activity, AreadyFollowActivitys.class);
                        mintent.putExtra("sd",sd);
                        mintent.putExtra("ed",ed);
                        mintent.putExtra("postion",3);
                        startActivity(mintent);

                    }catch (Exception ex){
                    }
                }
            });

            donet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (follewDao == null || follewDao.count == null) return;
                    if(isDoubleClick()){
                        return;
                    }
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The range runs from midnight of the month's first day to 23:59:59 of its
                    // last.
                    String start = follewDao.count.monthFirst + " 00:00:00";
                    String end = follewDao.count.monthLast + " 23:59:59";
                    try{
                        Date sd = sdf.parse(start);
                        Date ed = sdf.parse(end);
                        Intent mintent = new Intent(activity, AreadyFollowActivitys.class);
                        mintent.putExtra("sd",sd);
                        mintent.putExtra("ed",ed);
                        mintent.putExtra("postion",3);
                        startActivity(mintent);
                    }catch (Exception ex){
                    }
                }
            });
        }
    }

    private void initView(View view) {
        followbt=view.findViewById(R.id.followbt);
        doneb=view.findViewById(R.id.doneb);
        ondoneb=view.findViewById(R.id.ondoneb);
        followb=view.findViewById(R.id.followb);
        followdt=view.findViewById(R.id.followdt);
        doned=view.findViewById(R.id.doned);
        ondoned=view.findViewById(R.id.ondoned);
        follwd=view.findViewById(R.id.follwd);
        followt=view.findViewById(R.id.followt);
        donet=view.findViewById(R.id.donet);
        ondonet=view.findViewById(R.id.ondonet);
        layout_today=view.findViewById(R.id.layout_today);
        ondoneb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // follewDao is assigned before initView first runs, so only count needs a null
                // check here.
                if(follewDao.count == null) return;
                if(isDoubleClick()){
                    return;
                }
                open("今日",follewDao.count.today,follewDao.count.today);
            }
        });
        ondoned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(follewDao.count == null) return;
                if(isDoubleClick()){
                    return;
                }
                open("本周",follewDao.count.weekFirst,follewDao.count.weekLast);
            }
        });
        ondonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(follewDao.count == null) return;
                if(isDoubleClick()){
                    return;
                }
                open("本月",follewDao.count.monthFirst,follewDao.count.monthLast);
            }
        });
    }


    /**
     * Reloads counts each time the pager marks this page visible. The follewDao check skips calls
     * made before the first onCreateView, when no DAO exists yet. super is not called.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser&&follewDao!=null){
            follewDao.getcount("2",null,null);
        }
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh repeats the category "2" request; the response stops the spinner.
        follewDao.getcount("2",null,null);
    }

    @Override
    public void onLoadMore(int id) {

    }
    /**
     * Zero at start, so the first click always passes, since the current time minus zero exceeds
     * 1000 ms.
     */
    private long preTime;
    private int delaySecond=1000;
    /**
     * The time is stored even on a rejected click, so taps at 5000, 5600 and 6400 ms give false,
     * true and true. The timer is shared across all six views.
     */
    public boolean isDoubleClick(){
        long time = System.currentTimeMillis();
        boolean isDouble = time - preTime < delaySecond;
        preTime = time;
        return isDouble;
    }

    /**
     * The two strings become the filter's begin and end dates as given; followup is set here
     * rather than in openFragment. Returns while counts are missing.
     */
    private void open(String title, String type, String date){
        if (follewDao.count==null)return;
        ManagerStatFilter filter = new ManagerStatFilter();
        ManagerUser user = ManagerUserDAO.getUser(activity);
        filter.title = title;
        filter.isStat = true;
        filter.beginDate = type;
        filter.endDate = date;
        filter.adminId = user.id;
        filter.followup=1;
        openFragment(filter);
    }
    private void openFragment(ManagerStatFilter filter){
        // 本周 becomes 本周成交; the filter is passed under stat_filter, with type 0 as both the filter
        // value and an extra.
        filter.title += "成交";
        Intent intent = new Intent(activity, ManagerChengJiaoMainFragment.class);
        filter.type=0;
        Bundle bundle = new Bundle();
        bundle.putSerializable("stat_filter", filter);
        intent.putExtras(bundle);
        intent.putExtra("type", 0);
        intent.putExtra("isfollow",true);
        intent.putExtra("selected_tab_index", 0);//打开第几个tab
        // NEW_TASK is added and the activity is started from the host activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
