package com.belvovia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.adapter.CasepeopleAdapter;
import com.belvovia.adapter.HousetypeAdapter;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.CaseUserDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.CaseUser;
import com.belvovia.model.Customer;
import com.belvovia.model.Realty;
import com.belvovia.model.Uimodle.ViewMan;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Implementing both interfaces lets the activity register itself as the response callback and as
 * the wheel scroll listener.
 */
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener {

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance should be used from one thread
     * only. The pattern gives minute precision on a 24-hour clock and uses the default time zone.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private LinearLayout top_right_button;
    private TextView number_tip;
    private TextView tijiaobaobei;

    private LinearLayout man1, man2, man3, man4, man5;
    private LinearLayout wuman1, wuman2, wuman3, wuman4, wuman5;
    private TextView queren, queren1;
    private LinearLayout detail_fee;
    private LinearLayout layout_case_users_type;
    private LinearLayout layout_ready_house_type;
    private LinearLayout layout_plan_time;
    private ImageView back;
    private TextView title;
    private CheckBox cb;
    private TextView case_users_type;
    private TextView plan_time;
    /**
     * Starts as an empty string, not null, so it can be compared or concatenated before it is
     * assigned.
     */
    private String case_user_id = "";
    private int fast;
    private TextView filling_valid,filling_valid1;
    private CaseUserDAO caseUserDAO;
    /**
     * Created with the field, so it is never null and starts empty.
     */
    private List<Realty> selectList = new ArrayList<Realty>();
    private TextView detail_fee_value, ready_house_type;
    private LinearLayout realty_name_linearlayout;
    private EditText person_num;
    private boolean isShowDetailFee = false;
    private LinearLayout phones1, phones2, phones3, phones4,phones5;
    private ListView caselistview;
    private View caseview;
    private ImageView caseImg,baobei_yinhao1,baobei_yinhao2,baobei_yinhao3,baobei_yinhao4,baobei_yinhao5;
    private TextView chosekehu1, chosekehu2, chosekehu3, chosekehu4,chosekehu5;
    private EditText customer_name1, customer_phone1, customer_name2,
            customer_phone2, customer_name3, customer_phone3, customer_name4,
            customer_phone4,customer_name5,customer_phone5;
    private LinearLayout addkehu1, addkehu2, addkehu3, addkehu4,addkehu5;
    private TextView delete1, delete2, delete3, delete4,delete5;
    private EditText other_content;
    private List<CaseUser> caseUserLists = new ArrayList<CaseUser>();
    private int tmp = -1;
    /**
     * The initial capacity of 5 matches the five customer rows; SparseArray still grows if more
     * keys are put.
     */
    private SparseArray<String> customerIds = new SparseArray<String>(5);
    private List<String> customerNameAndcustomerPhones = new ArrayList<String>();

    private TextView txtview_realty_name;// 楼盘、项目信息
    /**
     * Sized like customerIds, one slot per customer row, and it grows past five if needed.
     */
    private SparseArray<String> tmpcustomerinfos = new SparseArray<String>(5);
    String customerId;
    String customerName;
    String customerPhone;
    private Customer customer;

    private Dialog log;
    private TextView tipcustomer_name1, tipcustomer_name2, tipcustomer_name3,
            tipcustomer_name4,tipcustomer_name5;
    private TextView tipcustomer_phone1, tipcustomer_phone2,
            tipcustomer_phone3, tipcustomer_phone4,tipcustomer_phone5;
    /**
     * A HashSet keeps each string once, so add returns false for a value already present; later
     * calls never store a second copy.
     */
    private HashSet<String> isrepeat = new HashSet<String>();

    private BaoBeiDAO baobeiDao;
    private DaiKanDAO daikanDao;
    private TextView tipviewman;// 看房人文本
    private TextView tipviewtel;// 看房人电话文本
    private EditText viewMan;// 看房人
    private EditText viewTel;// 看房电话
    private String dktel; // 看房人电话
    private String dkname;// 看房人名称

    private View case_line_view;
    private ListView houstypelistview;
    private TextView allcheck;
    private HousetypeAdapter houseAdapter;
    private CasepeopleAdapter adaptCasepeopleAdapter;
    private TextView cancle;
    private SharedPreferences sharedPreferences;
    private String str;
    private PromotionDAO promotion;
    private String filingTypeContent; // 报备类型
    private String filingId;
    private LinearLayout bao_hu;
    private boolean isquanxuan;
    private int casechose;
    private TextView top_right_text;
    private boolean isman1;
    private boolean isman2;
    private boolean isman3;
    private LinearLayout xuxian;
    private boolean isman4;
    private boolean isman5;
    private View view;
    /**
     * Stays null until an array is assigned, unlike the list fields, which start empty.
     */
    boolean[] selected;

    TimePickerDialog mDialogAll;

    private String url ;
    private String realty_name ;
    private String realty_id ;
    
     boolean ad;
     boolean ad1;
     boolean ad2;
     boolean ad3;
     boolean ad4;
     boolean ad5;
     
     private int pnum=1;
     int add=1;
     int add1=0;
     int add2=0;
     int add3=0;
     int add4=0;
     /**
      * Public and starting at -1, so other classes can read or change it directly.
      */
     public int selectPosition1 = -1;
     private ArrayList<String> hosetypelist = new ArrayList<String>();
     private ArrayList<String> hosetypelist2 = new ArrayList<String>();
     private int showPhone;
     
     private boolean quanxuan=false;
     private View line_view,line_view1;
     //创建对话框
     private AlertDialog.Builder builder;
     private boolean showinfor=true;
     private boolean isshow,isshow2;
     private List<ViewMan> list=new ArrayList<ViewMan>();
     private List<ViewMan> savelist=new ArrayList<ViewMan>();
     /**
      * All five start at -1 until a value is assigned.
      */
     private int sex1=-1,sex2=-1,sex3=-1,sex4=-1,sex5=-1;//看房人性别
     private View headview; 
     
     private ImageView manimg1,manimg2,manimg3,manimg4,manimg5;
     private ImageView wumanimg1,wumanimg2,wumanimg3,wumanimg4,wumanimg5;
     
     private TextView manimgt1,manimgt2,manimgt3,manimgt4,manimgt5;
     private TextView wumanimgt1,wumanimgt2,wumanimgt3,wumanimgt4,wumanimgt5;
     
     private List<TextView> tips=new ArrayList<TextView>();
     
     private List<ImageView> yinhao_list=new ArrayList<ImageView>();
     
     private String name,phone,Tag;

     private TextView tv;
     int requestCode;
     int pos = -1;
     int mMaxLenth = 20;

    private ViewTreeObserver viewTreeObserver;
}
