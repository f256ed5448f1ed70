/*
 * Index page of BelvoviaMainActivity built on BaseFragment. onCreateView inflates the main layout,
 * finds the list, inflates a header view and sets up the DAOs. setIcon copies the icon list from
 * Util into iconList, swaps entries for blank Icons based on the loaded user, and puts a
 * MyIndexAdapter on the grid. The list callbacks and ZhiYOnMessageResponse do nothing.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.MyIndexAdapter;
import com.belvovia.dao.ChannelServeDAO;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Uimodle.Icon;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.veltetia.dao.VelteTiaBusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Index page. It listens to UserDAO and TaxiHomeDao responses and leaves the list and VelteTia
 * callbacks empty.
 */
public class TestFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener,
        VelteTiaBusinessResponse {
    private GridView businessView;
    private TextView mingzi, jifen, qianbao,
            guanliyuandenglu, kehu, jigou;
    private ImageView dadianhua, faduanxin, shezhi;
    private LinearLayout veltetia, huanqiuwu,
            youzhiliangguo, zhuoyafangc, wodemingpian,
            suishouche;

    public Handler parentHandler;
    private ImageView xiaoxi, id_icon,id_qudaoicon;
    private BelvoviaMainActivity activity;
    private MyIndexAdapter adapter;
    private UserDAO userDAO;
    private XListView listView;
    private View headView;
    private ChannelServeDAO channelServeDAO;
    private TextView qudaomingzi,qudaodianhua,shouchang;
    private String zhiyuid,zhiyutel;

    private LinearLayout qudaoview;
    private TaxiHomeDao taxiHomeDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private ViewTreeObserver viewTreeObserver;
    private CollectDAO collectDao;

    /**
     * The host must be BelvoviaMainActivity. taxiHomeDao is built from this reference.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BelvoviaMainActivity) context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated against container for layout params but not attached; the fragment manager adds
        // the returned view.
        View v = inflater.inflate(R.layout.my_index_main, container, false);
        listView = v.findViewById(R.id.list_view);
        headView = inflater.inflate(R.layout.test, null);

        // A new UserDAO is made for every view creation, while taxiHomeDao is kept for the life of
        // the instance.
        userDAO = new UserDAO(getActivity());
        userDAO.addResponseListener(this);
        if(taxiHomeDao == null){
            taxiHomeDao = new TaxiHomeDao(activity);
            taxiHomeDao.addResponseListener(this);
        }
        return v;
    }




    /**
     * Rebuilt from scratch on each setIcon call.
     */
    private List<Icon> iconList = new ArrayList<>();

    /**
     * 判断是否有项目点位的权限 如果没有则去掉
     */
    private void setIcon() {
        iconList.clear();

        // Copies references into iconList so the removals below leave the list from Util
        // untouched.
        for (int j = 0; j < Util.getLisdt().size(); j++) {
            iconList.add(Util.getLisdt().get(j));
        }


            Icon icon = new Icon();
            // Swaps index 9 for a blank Icon, keeping the count, e.g. 12 icons stay 12 with the
            // tenth one blanked and moved to the end; at least 10 icons are required or remove
            // throws.
            if (userDAO.user != null && userDAO.user.isPlatformRecommendation == false) {
                iconList.remove(9);
                iconList.add(icon);
            }
            //判断是不是普通用户组
            if (userDAO.user != null && userDAO.user.company_name != null && userDAO.user.company_name.equals("普通用户组")) {
                // Each matching entry is removed and a blank Icon appended, so the list size stays
                // the same while the loop runs.
                for (int i = 0; i < iconList.size(); i++) {
                    if ("项目点位".equals(iconList.get(i).name)) {
                        iconList.remove(i);
                        iconList.add(icon);
                    }
                }
            }



        // The adapter is replaced on each call and reads iconList as built above.
        adapter = new MyIndexAdapter(getActivity(), iconList);
        businessView.setAdapter(adapter);

    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {

    }


    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }
}
