/*
 * Shows follow-up counts for the 报备 records over today, this week and this month, in the header of
 * a pull-to-refresh list, and opens detail screens from those counts. When the view is first
 * created, the fragment makes a FollewDao, registers itself as the DAO's listener and requests
 * counts with category "0". OnMessageResponse then copies the DAO's count fields into the header
 * texts and binds the followed-up views, which open AreadyFollowActivitys with a parsed date
 * range. The not-followed views go through open and openFragment to start
 * ManagerBaoBeiMainFragment with a stat filter. Every click handler shares one isDoubleClick
 * timer.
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
import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaobeiFragment extends Fragment implements BusinessResponse,XListView.IXListViewListener{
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
     * Inflated once and then kept, so the list, header and DAO survive when the fragment's view is
     * created again.
     */
    private View rootView;
    private LinearLayout layout_today;
    /**
     * Header inflated from follow_fragment_baobei; it holds every count and date view, because the
     * list has no adapter rows.
     */
    private View headview;
    /**
     * Created in the first onCreateView; its count stays null until a response arrives, and each
     * click handler checks that.
     */
    private FollewDao follewDao;
    /**
     * Set in onAttach by casting the context, so hosting this fragment in any other activity type
     * throws ClassCastException.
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
        // Build the list and send the first count request only once; later calls reuse the cached
        // views.
        if(rootView==null){
            rootView = inflater.inflate(
                    R.layout.fragment_list, null);
            headview=inflater.inflate(R.layout.follow_fragment_baobei,null);
            xListView=(XListView)rootView.findViewById(R.id.main_list);
            xListView.addHeaderView(headview);
            xListView.setRefreshTime();
            // Load-more is switched off, which is why onLoadMore is empty.
            xListView.setPullLoadEnable(false);
            xListView.setXListViewListener(this,0);
            // No adapter rows: the header is the whole content.
            xListView.setAdapter(null);
            follewDao=new FollewDao(activity);
            follewDao.addResponseListener(this);
            // The result comes back through OnMessageResponse, because this fragment was
            // registered as the listener on the line above.
            follewDao.getcount("0",null,null);
        }
        // A cached rootView may still sit in an earlier container, and Android will not add a view
        // that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        // Runs on every view creation, fetching the header views again and rebinding the
        // not-followed handlers; the followed-up handlers are bound only when a response arrives.
        initView(headview);
        return rootView;
    }
    /**
     * The two strings become the filter's begin and end dates unchanged, for example today's date
     * twice for the day view. Returns without opening anything while counts are still missing.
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
        openFragment(filter);
    }
    /**
     * Appends 报备 to the title, so 今日 becomes 今日报备, fixes type 0 and followup 1, and passes the
     * filter under stat_filter together with the type and isfollow extras.
     */
    private void openFragment(ManagerStatFilter filter){
        filter.title += "报备";
        Intent intent = new Intent(activity, ManagerBaoBeiMainFragment.class);
        filter.type=0;
        filter.followup=1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("stat_filter", filter);
        intent.putExtras(bundle);
        intent.putExtra("type", 0);
        intent.putExtra("isfollow",true);
        intent.putExtra("selected_tab_index", 0);//打开第几个tab
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
    /**
     * Ignores the url, JSON and status and reads only the DAO's count, so any response ends the
     * refresh spinner; when count is null the texts stay as they were.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        xListView.setRefreshTime();
        xListView.stopRefresh();
        if (follewDao.count != null) {
            doneb.setText("已跟进   "+follewDao.count.Day);
            ondoneb.setText("未跟进   "+follewDao.count.DayNot);
            doned.setText("已跟进   "+follewDao.count.week);
            ondoned.setText("未跟进   "+follewDao.count.weekNot);
            donet.setText("已跟进   "+follewDao.count.month);
            ondonet.setText("未跟进   "+follewDao.count.monthNot);
            followbt.setText("(" + follewDao.count.today + ")");
            followdt.setText("(" + follewDao.count.weekFirst + "至" + follewDao.count.weekLast + ")");
            followt.setText("(" + follewDao.count.monthFirst + "至" + follewDao.count.monthLast + ")");
            // These three listeners are created again on each response and replace the earlier
            // ones; before the first response this code gives these views no click handler.
            doneb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (follewDao == null || follewDao.count == null) return;
                    // The null guard runs first, so a click with no data returns without moving
                    // the double-click timer.
                    if(isDoubleClick()){
                        return;
                    }
                    // Widens the day into a full-day range: a yyyy-MM-dd day D gives D 00:00:00 to
                    // D 23:59:59, in the default time zone. If the DAO's string has another form,
                    // parse throws and the empty catch means nothing opens.
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String start = follewDao.count.today + " 00:00:00";
                    String end = follewDao.count.today + " 23:59:59";
                    try{
                        Date sd = sdf.parse(start);
                        Date ed = sdf.parse(end);
                        Intent mintent = new Intent(activity, AreadyFollowActivitys.class);
                        mintent.putExtra("sd",sd);
                        mintent.putExtra("ed",ed);
                        // This screen sends postion 1; ChenjiaoFragment sends 3 to the same
                        // activity.
                        mintent.putExtra("postion",1);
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
                    // Runs from midnight of the week's first day to 23:59:59 of its last day.
                    String start = follewDao.count.weekFirst + " 00:00:00";
                    String end = follewDao.count.weekLast + " 23:59:59";


                    try{
                        Date sd = sdf.parse(start);
                        Date ed = sdf.parse(end);
                        Intent mintent = new Intent(activity, AreadyFollowActivitys.class);
                        mintent.putExtra("sd",sd);
                        mintent.putExtra("ed",ed);
                        mintent.putExtra("postion",1);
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
                    // Covers the month from its first day's midnight to its last day's final
                    // second.
                    String start = follewDao.count.monthFirst + " 00:00:00";
                    String end = follewDao.count.monthLast + " 23:59:59";
                    try{
                        Date sd = sdf.parse(start);
                        Date ed = sdf.parse(end);
                        Intent mintent = new Intent(activity, AreadyFollowActivitys.class);
                        mintent.putExtra("sd",sd);
                        mintent.putExtra("ed",ed);
                        mintent.putExtra("postion",1);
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
                // Unlike the followed-up handlers, this one does not test follewDao for null;
                // onCreateView assigns it before initView runs, so it is set here.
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
     * Overridden without calling super and left empty, so a visibility change reloads nothing;
     * counts refresh only when the list is pulled.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onRefresh(int id) {
        // Same request as the first load; the response path updates the texts and stops the
        // spinner.
        follewDao.getcount("0",null,null);
    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Starts at zero, so the first click is always accepted: the current time minus zero is far
     * more than 1000 ms.
     */
    private long preTime;
    private int delaySecond=1000;
    /**
     * Every call stores its time, even when it rejects the click. Taps at 5000, 5600 and 6400 ms
     * give false, true and true, because 600 and 800 are both below 1000. Buttons share the timer,
     * so tapping two different ones within a second blocks the second tap.
     */
    public boolean isDoubleClick(){
        long time = System.currentTimeMillis();
        boolean isDouble = time - preTime < delaySecond;
        preTime = time;
        return isDouble;
    }
}
