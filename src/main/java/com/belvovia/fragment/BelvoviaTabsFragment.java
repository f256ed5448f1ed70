package com.belvovia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerHomeFragment;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.mycustomer.MyCustomerFragment;
import com.belvovia.dao.MessageDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.newfragmentbusiness.EmptyFragment;
import com.belvovia.model.Session;
import com.belvovia.service.ResetIconService;
import com.belvovia.utils.ImageTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom tab bar of the main screen. Tabs one and two switch at once; tabs three, four and five
 * first send a login check and switch only when its reply reaches OnMessageResponse.
 */
public class BelvoviaTabsFragment extends Fragment implements
        BusinessResponse {
    
	private MessageDAO messageDAO;
	private LinearLayout two;
	private LinearLayout five;
	private LinearLayout one;
    private FrameLayout three;
    private FrameLayout four;

    /**
     * Tabs one to four set this to true and tab five sets it to false.
     */
    public static boolean singSelect = true;
    ImageView tab_one;
    ImageView tab_two;
    ImageView tab_three;
    ImageView tab_four;
    ImageView tab_five;

    private HomeFragment homeFragment;
    private NewHouseListFragment newTransactionFragment;  //新房
    private MyCustomerFragment newMassageFragment;
    private MyIndexFragment myIndexFragment;    //我的
     private StatisticFragment statisticFragment;
    private EmptyFragment emptyFragment;
    private ManagerHomeFragment managerhomefragment;
    /**
     * Title background images changes
     */
    private boolean isChangeTitleBackground = false;

    private Fragment selectFragment;
    public int logininfor = 1; // 登录信息 1 个人 0 商户
    private SharedPreferences.Editor editor;
    private SharedPreferences loginshared;
    private SharedPreferences loginsp;
    public int type = 0;

    private String changerClor;
    /**
     * Static, so every instance shares these icon pairs. Each pair is used only when both halves
     * are non-null.
     */
    public static Drawable drawabletab1;
    public static Drawable drawabletab11;
    public static Drawable drawabletab2;
    public static Drawable drawabletab22;
    public static Drawable drawabletab3;
    public static Drawable drawabletab33;
    public static Drawable drawabletab4;
    public static Drawable drawabletab44;
    public static Drawable drawabletab5;
    public static Drawable drawabletab55;
    private Handler handler;
    private SharedPreferences shared;
    private String sid;
    private String uid; //用户id
    private String id;
    private PromotionDAO promotionDAO;
    /**
     * Which tab the pending isLoginTimeout reply should open: 1 opens tab_four, 2 opens tab_three,
     * and anything else opens tab_five.
     */
    private int checktype=0;
    public String business = "";

    private BelvoviaMainActivity activity;
    private LinearLayout layout_dibu;
    private LinearLayout layout_new_message;
    private LinearLayout rmess;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        View view = inflater.inflate(R.layout.toolbar, container, false);
        layout_dibu = (LinearLayout) view.findViewById(R.id.layout_dibu);
        // init ends by selecting tab_one while promotionDAO, loginshared and handler are still
        // unset, so that path must not touch them.
        init(view);
        if (promotionDAO == null){
            promotionDAO = new PromotionDAO(getActivity());
        }
        promotionDAO.addResponseListener(this);
        if (messageDAO == null){
            messageDAO = new MessageDAO(getActivity());
            messageDAO.addResponseListener(this);
        }
        layout_new_message = (LinearLayout) view.findViewById(R.id.layout_new_message);
        rmess = (LinearLayout) view.findViewById(R.id.layout_new_rmessage);

        // A message with what == 1 refreshes the unread-message count. The "me" fragments get this
        // handler as parentHandler so they can ask for that refresh.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1){
                    newMessageTips();
                }
            }
        };


        shared = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        editor = shared.edit();
        loginshared = getActivity().getSharedPreferences("logininfor",Activity.MODE_PRIVATE);

        Session.getInstance();
        uid = Session.uid;
        id = Session.uid;

        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// The instance is retained across configuration changes, so the cached tab fragments and
    	// selectFragment carry over to the next onCreateView.
    	setRetainInstance(true);
    }
    /**
     * Binds the five tab views and their click handlers, then shows tab_one, which every new view
     * starts on.
     */
    void init(View view) {
        tab_one = (ImageView) view.findViewById(R.id.toolbar_tabone);
        one = (LinearLayout) view.findViewById(R.id.one);
        
            one.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    singSelect = true;
                    OnTabSelected("tab_one");
                    // Icons are re-applied only when the colour flag is not "1".
                    if(!"1".equals(changerClor)) {
                        setNetImg(1);
                    }
                }
            });


        
        tab_two = (ImageView) view.findViewById(R.id.toolbar_tabtwo);
        two = (LinearLayout) view.findViewById(R.id.two);
        two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                singSelect=true;
                setNetImg(2);


                OnTabSelected("tab_two");
            }
        });

        tab_three = (ImageView) view.findViewById(R.id.toolbar_tabthree);
        three = (FrameLayout) view.findViewById(R.id.three);
            three.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    singSelect=true;
                    // The tab switch happens in OnMessageResponse once the isLoginTimeout reply
                    // arrives. checktype must name this tab by then.
                    promotionDAO.isValid2();
                    checktype=2;
                }
            });

        tab_four = (ImageView) view.findViewById(R.id.toolbar_tabfour);
        four = (FrameLayout) view.findViewById(R.id.four);
        
            four.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Not logged in, or an admin per Util.isadmin: no check is sent and the tab
                    // stays unchanged.
                    if(!Util.isLogin(activity))
                        return;
                    if(Util.isadmin(activity)){
                        return;
                    }
                    singSelect=true;
                    promotionDAO.isValid2();
                    checktype=1;
                }
            });

        tab_five = (ImageView) view.findViewById(R.id.tab_five);
        five = (LinearLayout) view.findViewById(R.id.five);
        five.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    singSelect=false;
                    promotionDAO.isValid2();
                    Util.ismyIndex = true;
                    checktype = 0;
            }
        });
        // The default tab, shown each time the view is created.
        OnTabSelected("tab_one");
        
 }


    /**
     * Ignores type and refreshes all five icons from the static drawable pairs. A tab whose pair
     * is incomplete keeps its current image.
     */
    public void setNetImg(int type){
        if(drawabletab1 != null && drawabletab11 != null) {
            StateListDrawable stateListDrawable1 = ImageTools.getSelectorFromDrawable(activity,
                    drawabletab1, drawabletab11);
            tab_one.setImageDrawable(stateListDrawable1);
        }
        if(drawabletab2 != null && drawabletab22 != null) {
            StateListDrawable stateListDrawable2 = ImageTools.getSelectorFromDrawable(activity,
                    drawabletab2, drawabletab22);
            tab_two.setImageDrawable(stateListDrawable2);
        }
        if(drawabletab3 != null && drawabletab33 != null) {
            StateListDrawable stateListDrawable3 = ImageTools.getSelectorFromDrawable(activity,
                    drawabletab3, drawabletab33);
            tab_three.setImageDrawable(stateListDrawable3);
        }

        if(drawabletab4 != null && drawabletab44 != null) {
            StateListDrawable stateListDrawable4 = ImageTools.getSelectorFromDrawable(activity,
                    drawabletab4, drawabletab44);
            tab_four.setImageDrawable(stateListDrawable4);
        }

        if(drawabletab5 != null && drawabletab55 != null) {
            StateListDrawable stateListDrawable5 = ImageTools.getSelectorFromDrawable(activity,
                    drawabletab5, drawabletab55);
            tab_five.setImageDrawable(stateListDrawable5);
        }

    }


    public void OnBusiness(String business){
        this.business = business;
    }

    /**
     * Tags are compared with ==, by reference. Callers must pass these same string literals,
     * because an equal string built at runtime matches no branch and changes nothing. Each branch
     * creates its fragment once, caches it, and replaces the container only when a different
     * fragment is showing.
     */
    public void OnTabSelected(String tag) {
        // 点击首页
        if (tag == "tab_one") {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                homeFragment.setTabsFragment(this);
            }
            // Casts the host, so it must be a BelvoviaMainActivity.
            if((((BelvoviaMainActivity)getActivity()).getprice())==8){
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    homeFragment.setTabsFragment(this);
                }
            }

            // Skips the replace when home is already showing, so repeated taps do not rebuild it.
            if (!homeFragment.equals(selectFragment)) {
                homeFragment.isHide = false;
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.fragment_container, homeFragment, tag);
                // Allows the switch after state has been saved, as when called from
                // onActivityResult or a network reply. The cost is that the change can be lost if
                // the activity is restored.
                transaction.commitAllowingStateLoss();
                selectFragment = homeFragment;
            }

            tab_one.setSelected(true);
            tab_two.setSelected(false);
            tab_three.setSelected(false);
            tab_four.setSelected(false);
            tab_five.setSelected(false);
            // Remote icons are applied only once all ten drawables are loaded. Until then the
            // layout's own images stay.
            if(drawabletab1 != null && drawabletab11 != null
                    && drawabletab11 != null
                    && drawabletab1 != null && drawabletab11 != null&&
                    drawabletab2 != null &&
                    drawabletab22 != null&& drawabletab33 != null && drawabletab3 != null&&
                            drawabletab4 != null && drawabletab44 != null && drawabletab5 != null &&
                            drawabletab55 != null
                    ) {
                setNetImg(1);
            }

            BelvoviaMainActivity belvoviaMainActivity = (BelvoviaMainActivity) getActivity();
            if(belvoviaMainActivity!=null) {
                belvoviaMainActivity.setVisible(1);
            }
        }

        // 点击新房
        else if (tag == "tab_two") {
            if (newTransactionFragment == null) {
                newTransactionFragment = new NewHouseListFragment();
            }
            if (!newTransactionFragment.equals(selectFragment)) {
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.fragment_container,
                        newTransactionFragment, tag);
                transaction.commitAllowingStateLoss();
                selectFragment = newTransactionFragment;
            }
            tab_one.setSelected(false);
            tab_two.setSelected(true);
            tab_three.setSelected(false);
            tab_four.setSelected(false);
            tab_five.setSelected(false);

            ((BelvoviaMainActivity) getActivity()).setVisible(19);
        }
        // 点击客户
        else if (tag == "tab_three") {
            if (newMassageFragment == null) {
                newMassageFragment = new MyCustomerFragment();
            }
            if (!newMassageFragment.equals(selectFragment)) {

                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                transaction
                        .replace(R.id.fragment_container, newMassageFragment, tag);
                transaction.commitAllowingStateLoss();

                selectFragment = newMassageFragment;
            }

            tab_one.setSelected(false);
            tab_two.setSelected(false);
            tab_three.setSelected(true);
            tab_four.setSelected(false);
            tab_five.setSelected(false);

            ((BelvoviaMainActivity) getActivity()).setVisible(11);
        }

         // 点击我的
        else if (tag == "tab_five") {
            // Stored value 0 means a merchant login and opens ManagerHomeFragment. A missing key
            // counts as 1, the personal login.
            if (loginshared.getInt("logininfor", 1) == 0) {
                if (managerhomefragment == null) {
                    managerhomefragment = new ManagerHomeFragment();
                    managerhomefragment.parentHandler = handler;
                }
                if (!managerhomefragment.equals(selectFragment)) {
                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    transaction.replace(R.id.fragment_container,
                            managerhomefragment);
                    transaction.commitAllowingStateLoss();
                    selectFragment = managerhomefragment;
                }
                tab_one.setSelected(false);
                tab_two.setSelected(false);
                tab_three.setSelected(false);
                tab_four.setSelected(false);
                tab_five.setSelected(true);
            } else {

                if (myIndexFragment == null) {
                    myIndexFragment = new MyIndexFragment();
                    myIndexFragment.parentHandler = handler;
                }
                if (!myIndexFragment.equals(selectFragment)) {
                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    transaction.replace(R.id.fragment_container,
                            myIndexFragment, tag);
                    transaction.commitAllowingStateLoss();
                    selectFragment = myIndexFragment;
                }
                tab_one.setSelected(false);
                tab_two.setSelected(false);
                tab_three.setSelected(false);
                tab_four.setSelected(false);
                tab_five.setSelected(true);
                ((BelvoviaMainActivity) getActivity()).setVisible(9);
            }
        }
        // 点击报表
        else if (tag == "tab_four") {
        	getActivity().getSharedPreferences("rong_token", Activity.MODE_PRIVATE).getString("rong_token", "");
            // When Util.admin returns 0 the report tab shows an EmptyFragment placeholder, and
            // otherwise the statistics screen.
            if (Util.admin(getContext())==0) {
                if (emptyFragment == null) {
                    emptyFragment = new EmptyFragment();
                }
                if (!emptyFragment.equals(selectFragment)) {

                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    transaction.replace(R.id.fragment_container,
                            emptyFragment, tag);
                    transaction.commitAllowingStateLoss();
                    selectFragment = emptyFragment;
                }

            } else {
            	if (this.statisticFragment == null) {
					this.statisticFragment = new StatisticFragment();
					statisticFragment.setRe(true);
					statisticFragment.setTabsFragment(this);
				}
				if (!this.statisticFragment.equals(selectFragment)) {
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.fragment_container, statisticFragment, tag);
					transaction.commitAllowingStateLoss();
					selectFragment = statisticFragment;
					// setRe(true) runs again on every switch back, not only when the fragment is
					// first created.
					statisticFragment.setRe(true);
				}
    
            }
            tab_one.setSelected(false);
            tab_two.setSelected(false);
            tab_three.setSelected(false);
            tab_four.setSelected(true);
            tab_five.setSelected(false);
            ((BelvoviaMainActivity) getActivity()).setVisible(99);
        }
        else if (tag == "tab_six") {
            if (loginshared.getInt("logininfor", 1) == 0) {
                if (managerhomefragment == null) {
                    managerhomefragment = new ManagerHomeFragment();
                    managerhomefragment.parentHandler = handler;
                }
                if (!managerhomefragment.equals(selectFragment)) {
                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    transaction.replace(R.id.fragment_container,
                            managerhomefragment);
                    transaction.commitAllowingStateLoss();
                    selectFragment = managerhomefragment;
                }
                tab_one.setSelected(false);
                tab_two.setSelected(false);
                tab_three.setSelected(false);
                tab_four.setSelected(false);
                tab_five.setSelected(true);
                ((BelvoviaMainActivity) getActivity()).setVisible(9);
            } else {
                if (myIndexFragment == null) {
                    myIndexFragment = new MyIndexFragment();
                    myIndexFragment.parentHandler = handler;
                }
                if (!myIndexFragment.equals(selectFragment)) {
                    FragmentTransaction transaction = getFragmentManager()
                            .beginTransaction();
                    transaction.replace(R.id.fragment_container,
                            myIndexFragment, tag);
                    transaction.commitAllowingStateLoss();
                    selectFragment = myIndexFragment;
                }
                tab_one.setSelected(false);
                tab_two.setSelected(false);
                tab_three.setSelected(false);
                tab_four.setSelected(false);
                tab_five.setSelected(true);
                ((BelvoviaMainActivity) getActivity()).setVisible(9);
            }
            setNetImg(6);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 reopens the "me" tab and request 3 the statistics tab, but only when the
        // result carries data. A null Intent leaves the current tab as it is.
        if (requestCode == 1) {
            if (data != null) {
                if (loginshared.getInt("logininfor", 1) == 0) {
                    if (managerhomefragment == null) {
                        managerhomefragment = new ManagerHomeFragment();
                        managerhomefragment.parentHandler = handler;
                    }
                    if (!managerhomefragment.equals(selectFragment)) {
                        FragmentTransaction transaction = getFragmentManager()
                                .beginTransaction();
                        transaction.replace(R.id.fragment_container,
                                managerhomefragment, "tab_five");
                        transaction.commitAllowingStateLoss();
                        selectFragment = managerhomefragment;
                    }
                    tab_one.setSelected(false);
                    tab_two.setSelected(false);
                    tab_three.setSelected(false);
                    tab_four.setSelected(false);
                    tab_five.setSelected(true);
                } else {
                    if (myIndexFragment == null) {
                        myIndexFragment = new MyIndexFragment();
                        myIndexFragment.parentHandler = handler;
                    }
                    if (!myIndexFragment.equals(selectFragment)) {
                        FragmentTransaction transaction = getFragmentManager()
                                .beginTransaction();
                        transaction.replace(R.id.fragment_container,
                                myIndexFragment, "tab_five");
                        transaction.commitAllowingStateLoss();
                        selectFragment = myIndexFragment;
                    }
                    tab_one.setSelected(false);
                    tab_two.setSelected(false);
                    tab_three.setSelected(false);
                    tab_five.setSelected(true);
                    tab_four.setSelected(false);
                }
            }
        } 
        else if (requestCode == 3) {
            if (data != null) {

                if (statisticFragment == null) {
                    statisticFragment = new StatisticFragment();
                }
                // Unlike OnTabSelected, this replaces the container even when statistics is
                // already showing.
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.fragment_container, statisticFragment, "tab_four");
                selectFragment = statisticFragment;
                transaction.commitAllowingStateLoss();
                tab_one.setSelected(false);
                tab_two.setSelected(false);
                tab_three.setSelected(false);
                tab_five.setSelected(false);
                tab_four.setSelected(true);
            }
        }
        // Runs for every request code, including results without data, so the badge is refreshed
        // after any returning screen.
        newMessageTips();
    }


    @Override
    public void onResume(){
        super.onResume();
        getRNewMess();
    }

    private void getRNewMess(){
        // Uses the activity set in onAttach. An empty stored token means no connection attempt.
        String rng_token = activity.getSharedPreferences("rong_token",Activity.MODE_PRIVATE).getString("rong_token","");
        if (!"".equals(rng_token)){
            connect(rng_token,true);
        }
    }

    private void connect(String token, boolean isConnect) {

    }


    /**
     * The reply goes to OnMessageResponse under a countMsg URL.
     */
    private void newMessageTips(){
    	// Unlike the tab code, which treats a missing key as 1, this read defaults to 0.
    	int logininfor = loginshared.getInt("logininfor", 0);
        messageDAO.getmessagemun(logininfor);

    }

    private void resetIcon() {
        if (loginshared.getInt("logininfor", 1) == 1) {
            Intent i = new Intent(getActivity(), ResetIconService.class);
            i.putExtra("num", UserDAO.NEW_MESSAGE_NUM);
            if (UserDAO.NEW_MESSAGE_NUM > 0) {
                getActivity().startService(i);
            } else {
                getActivity().stopService(i);
            }
        } else {
            Intent i = new Intent(getActivity(), ResetIconService.class);
            i.putExtra("num", ManagerUserDAO.NEW_MESSAGE_NUM);
            if (ManagerUserDAO.NEW_MESSAGE_NUM > 0) {
                getActivity().startService(i);
            } else {
                getActivity().stopService(i);
            }
        }
    }


    public void setTitleBackgroud(boolean change) {
        isChangeTitleBackground = change;
    }
    
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if(url.endsWith("/rs/msg/countMsg")) {
            layout_new_message.setVisibility(View.GONE);
        } else if(url.endsWith("/rs/manager/countMsg")) {
            layout_new_message.setVisibility(View.GONE);
        }
        else if(url.endsWith("/rs/user/isLoginTimeout")) {
            if(checktype==1 ){
                setNetImg(4);
                OnTabSelected("tab_four");
            }else if(checktype==2){
                // For tab_three, an admin gets no tab switch at all, and the icons are not
                // refreshed either.
                if(Util.isadmin(getActivity()))return;
                setNetImg(3);
                OnTabSelected("tab_three");
            }else {
                setNetImg(5);
                OnTabSelected("tab_five");
            }
        }

    }

    public void setChangeClor(String changerClor){
        this.changerClor = changerClor;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BelvoviaMainActivity, or this cast throws ClassCastException.
        activity = (BelvoviaMainActivity) context;
    }
}
