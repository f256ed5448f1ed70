/*
 * Shows the logged-in user's friend list grouped by the first letter of each name's pinyin. It
 * adds a letter side bar for jumping, a search box that filters by name, pinyin or initials, and a
 * long-press delete. lazyLoad asks ConversationMyListDao for the list, and OnMessageResponse
 * routes each reply by URL suffix. setAdapter converts and sorts the beans on a worker thread,
 * then posts to the main-thread handler, which binds the single adapter and toggles the empty
 * message. The DAO's list is the source that deletion edits and caches, while myFriendBeanList is
 * the sorted display copy that search filters from.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.activity.WeChatActivity;
import com.belvovia.activity.rongcloud.ConversationGroupListActivity;
import com.belvovia.adapter.MyFriendAdapt;
import com.belvovia.dao.ConversationMyListDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.fragment.support.LazyBaseFragment;
import com.belvovia.fragment.support.customer.ClearEditText;
import com.belvovia.fragment.support.customer.Hanyu;
import com.belvovia.fragment.support.customer.MyFriendPingYinComparator;
import com.belvovia.fragment.support.customer.SideBar;
import com.belvovia.model.MyFriendBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversatMyListFragment extends LazyBaseFragment {
    /**
     * Created lazily by getAdapter; the click and long-click listeners read it directly, so they
     * rely on the list having been bound first.
     */
    public MyFriendAdapt adapter;
    private FrameLayout listEmpty;
    /**
     * Sorted display list with sort keys filled in; setAdapter and removeListItem replace it with
     * a new list, and filterData reads it as its search source.
     */
    public List<MyFriendBean> myFriendBeanList = new ArrayList<MyFriendBean>();
    private MyFriendPingYinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;
    public EditText searchInputEditText;
    public ImageView searchClearImageView;
    public ImageView searchImageView;
    private TextView allmygroup;
    private TextView allcount;//我的 显示数量。
    private ClearEditText mClearEditText;
    private Resources resource;
    public ConversationMyListDao conversationMyListDao;
    private long type1;
    private String type = "";
    private Button btnAdd;
    /**
     * Set by each long press and read again when the delete response arrives, so the response
     * removes whichever bean is held here at that moment.
     */
    private MyFriendBean selectedCustomer;
    private TextView no_friend;
    private PromotionDAO promotionDAO;
    MyProgressDialog myProgressDialog;

    private WeChatActivity activity;

    private static ConversatMyListFragment instance;

    /**
     * Login value from the "logininfor" preferences (0 when the key is missing), passed to the
     * list fetch and the delete request.
     */
    private int logininfor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.myfriend_list, null);
        pinyinComparator = new MyFriendPingYinComparator();

        initViews(view);
        resource = getResources();

        // Guarded so a recreated view reuses the existing DAOs and the data they already hold.
        if (conversationMyListDao == null) {
            conversationMyListDao = new ConversationMyListDao(getActivity());
        }
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(getActivity());
            promotionDAO.addResponseListener(this);
        }
        conversationMyListDao.addResponseListener(this);
        SharedPreferences shared = getActivity().getSharedPreferences("logininfor",Context.MODE_PRIVATE);
        logininfor = shared.getInt("logininfor", 0);
        return view;
    }

    public void initViews(View view) {
        allcount = (TextView) view.findViewById(R.id.allcount);
        allcount.setVisibility(View.GONE);
        sideBar = (SideBar) view.findViewById(R.id.sidebar);
        dialog = (TextView) view.findViewById(R.id.customer_dialog);
        dialog.setVisibility(View.INVISIBLE);
        no_friend = (TextView) view.findViewById(R.id.no_friend);
        sideBar.setTextView(dialog);
        allmygroup = (TextView) view.findViewById(R.id.allmygroup);
        allmygroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ConversationGroupListActivity.class);
                startActivity(intent);
            }
        });
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = getAdapter().getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        //ListView 监听
        sortListView = (ListView) view.findViewById(R.id.customer_list);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String rongId = ((MyFriendBean) adapter.getItem(position)).fRongId;
                String name = ((MyFriendBean) adapter.getItem(position)).name;
            }
        });
        // Installed after sortListView is found, because the listener is attached to that view.
        listOnLongClick();
        searchInputEditText = (EditText) view.findViewById(R.id.search_input);
        searchClearImageView = (ImageView) view.findViewById(R.id.search_clear);
        searchImageView = (ImageView) view.findViewById(R.id.search);
        searchInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The search icon hides only for non-blank text, so whitespace-only input still
                // shows it.
                if (searchInputEditText.getText().toString().trim().length() > 0) {
                    searchImageView.setVisibility(View.GONE);
                } else {
                    searchImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Hides the keyboard, then filters; blank input is cleared and resets to the full
                // list. Returning true consumes the search action, and any exception returns false
                // so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                        }
                        String key = searchInputEditText.getText().toString();
                        if (key.trim().length() < 1) {
                            searchInputEditText.setText("");
                            filterData("");
                        } else {
                            filterData(key);
                            // Records the last non-blank key; blank searches leave it unchanged.
                            type = key;
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                } else {
                    return false;
                }
            }
        });
        searchClearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空搜索内容
                String key = searchInputEditText.getText().toString();
                // The text is cleared only when there is some, but the filter is always reset to
                // the full list.
                if ((key != null) && (key.length() > 0)) {
                    searchInputEditText.setText("");
                }
                if (key != null) {
                    filterData("");
                }
            }
        });
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = searchInputEditText.getText().toString();
                if (key.trim().length() < 1) {
                    searchInputEditText.setText("");
                    filterData("");
                } else {
                    filterData(key);
                }
            }
        });
    }

    //长按删除
    private void listOnLongClick() {
        sortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Stored before the picker opens because the pick callback runs later and needs
                // the bean.
                selectedCustomer = (MyFriendBean) adapter.getItem(position);
                //弹出窗口
                final String[] strings = new String[]{"您确认删除该好友吗？"};

                // The picker holds a single confirm entry, so index 0 is the only option that can
                // be picked.
                OptionPicker picker = new OptionPicker(getActivity(), strings);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setTextSize(12);
                picker.setTitleText("删除好友");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        if (index == 0) {//删除好友
                            // Only sends the request; the local list changes when the
                            // deleteFriends response reaches OnMessageResponse.
                            conversationMyListDao.deletFriendById(logininfor, selectedCustomer.id, selectedCustomer.type);
                            deleteConversation(selectedCustomer.fRongId);
                        }
                    }
                });
                picker.show();
                return true;
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A response for the login-timeout endpoint triggers a fresh fetch of the friend list.
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            conversationMyListDao.findList(logininfor);
        }
        if (url.endsWith("/rs/rongCloud/getMyFriends")) {
            // The side bar is enabled only when there are friends to jump to.
            if (conversationMyListDao.myFriendBeanList.size() > 0) {
                sideBar.setEnabled(true);
            } else {
                sideBar.setEnabled(false);
            }
            setAdapter();
        } else if(url.endsWith("/rs/rongCloud/deleteFriends")){
            // On success the bean held in selectedCustomer is dropped from the DAO list and the
            // view is rebuilt.
            Toast.makeText(getActivity(),"好友删除成功！",Toast.LENGTH_LONG).show();
            removeListItem(selectedCustomer);
        }
    }

    @Override
    protected void lazyLoad() {
        // First fetch, relying on the DAO and login value set up in onCreateView.
        conversationMyListDao.findList(logininfor);
    }


    private void setAdapter() {
        // With friends, conversion and pinyin sorting run on a background thread behind a progress
        // dialog; with none, only the empty message is updated and myFriendBeanList is left as it
        // was.
        if (conversationMyListDao.myFriendBeanList.size() > 0) {
            myProgressDialog = new MyProgressDialog(getActivity(), "请稍等");
            myProgressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    myFriendBeanList = filledData(conversationMyListDao.myFriendBeanList);
                    //初始化字母
                    Collections.sort(myFriendBeanList, pinyinComparator);
                    // Marks the last bean of each run of equal sort keys as groupEnd. With keys A,
                    // A, B the second A is marked when B is reached, and B is marked after the
                    // loop as the final bean. The input is already sorted, so each letter forms
                    // one run.
                    MyFriendBean lastBean = null;
                    for (MyFriendBean bean : myFriendBeanList) {
                        if (lastBean != null && !bean.getSortKey().equals(lastBean.getSortKey())) {
                            lastBean.groupEnd = true;
                        }
                        lastBean = bean;
                    }
                    if (lastBean != null && !lastBean.groupEnd) {
                        lastBean.groupEnd = true;
                    }
                    // The adapter and views must be touched on the main thread, so the worker only
                    // posts code 1, the one code the handler acts on.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }).start();
        } else {
            setListView();
        }
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg){
            if(msg.what == 1){
                // Pushes the new list into the adapter, attaches it to the list view, shows or
                // hides the empty text, and closes the dialog that setAdapter opened.
                getAdapter().updateListView(myFriendBeanList);
                sortListView.setAdapter(getAdapter());
                setListView();
                myProgressDialog.dismiss();
            }
        };
    };

    //处理数据，拼音处理
    private List<MyFriendBean> filledData(List<MyFriendBean> date) {
        // Beans with an empty name are dropped, so they never show or match a search. The rest are
        // the same bean objects, given a sort key in place: a name whose pinyin starts with
        // "zhang" gets "Z", and one starting with a digit or symbol gets "#".
        List<MyFriendBean> mSortList = new ArrayList<MyFriendBean>();
        for (int i = 0; i < date.size(); i++) {
            MyFriendBean myFriendBeanList = date.get(i);
            if (!TextUtils.isEmpty(myFriendBeanList.name)) {
                //2.汉字转化为拼音
                String pinyin = Hanyu.getInstance().getStringPinYin(myFriendBeanList.name);
                //3.只查询第一个字母  （转换成大写）
                String sortString = pinyin.substring(0, 1).toUpperCase();
                //4.判断 首字母 是否为 A-Z
                if (sortString.matches("[A-Z]")) {
                    myFriendBeanList.setSortKey(sortString.toUpperCase());
                } else {
                    myFriendBeanList.setSortKey("#");
                }
                mSortList.add(myFriendBeanList);
            }
        }
        return mSortList;
    }

    //根据好友数量切换列表与空提示
    public void setListView() {
        // The empty check uses the DAO's list, not the display list, and the count text is
        // cleared.
        if (conversationMyListDao != null) {
            allcount.setText("");
            if (conversationMyListDao.myFriendBeanList.size() == 0) {
                no_friend.setVisibility(View.VISIBLE);
                no_friend.setText("您目前没有好友");
                sortListView.setVisibility(View.GONE);
            } else {
                no_friend.setVisibility(View.GONE);
                sortListView.setVisibility(View.VISIBLE);
            }
        }
    }

    //Adpat情况
    private MyFriendAdapt getAdapter() {
        // Built once over whatever myFriendBeanList holds at first use; later lists reach it
        // through updateListView.
        if (adapter == null) {
            adapter = new MyFriendAdapt(getActivity(), myFriendBeanList);
        }
        return adapter;
    }

    //按关键字筛选并按拼音排序
    private void filterData(String key) {
        // An empty key shows the whole display list. Otherwise a bean matches when the key occurs
        // anywhere in its name, or its full pinyin or initials string starts with the key. For
        // example, "zh" matches a name whose pinyin begins "zhang".
        List<MyFriendBean> customList = new ArrayList<MyFriendBean>();
        if (TextUtils.isEmpty(key)) {
            // This aliases myFriendBeanList, so the sort below reorders that list in place, with
            // the same comparator it was already sorted by.
            customList = myFriendBeanList;
            allcount.setText("共找到" + customList.size() + "条数据");
        } else {
            customList.clear();
            if (myFriendBeanList != null) {
                for (MyFriendBean sort : myFriendBeanList) {
                    //对a-z进行筛选 包括汉字、姓名、拼音
                    String name = sort.name;
                    if (!TextUtils.isEmpty(name)) {
                        if (name.indexOf(key.toString()) != -1
                                || Hanyu.getInstance().getStringPinYin(name).startsWith(key.toString())
                                || Hanyu.getInstance().getFirstLeter(name).startsWith(key.toString())) {
                            customList.add(sort);
                        }
                    }
                }
            }
            allcount.setText("共找到" + customList.size() + "条数据");
            // The count text is set but kept hidden; allcount starts GONE in initViews.
            allcount.setVisibility(View.GONE);
        }
        if (pinyinComparator == null) {
            pinyinComparator = new MyFriendPingYinComparator();
        }
        // Reached when myFriendBeanList is null on the empty-key path, so the sort and adapter get
        // an empty list.
        if (customList == null) {
            customList = new ArrayList<MyFriendBean>();
        }
        // 根据a-z进行排序
        Collections.sort(customList, pinyinComparator);
        getAdapter().updateListView(customList);
        // An empty result shows a "no such friend" message instead of the list.
        if (customList.size() == 0) {
            no_friend.setVisibility(View.VISIBLE);
            no_friend.setText("暂无此好友");
            sortListView.setVisibility(View.GONE);
        } else {
            no_friend.setVisibility(View.GONE);
            sortListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; its reply comes back through OnMessageResponse, because this
        // fragment is registered as the DAO's listener.
        promotionDAO.isValid2();
    }

    //删除列表中的
    public void removeListItem(MyFriendBean bean) {
        // Removes by equals, then rebuilds the display list the way setAdapter does, but
        // synchronously on the calling thread. It also asks the DAO to write its cache data so the
        // removal is kept locally.
        conversationMyListDao.myFriendBeanList.remove(bean);
        myFriendBeanList = filledData(conversationMyListDao.myFriendBeanList);
        // 根据a-z进行排序源数据
        Collections.sort(myFriendBeanList, pinyinComparator);
        //初始化字母
        MyFriendBean lastBean = null;
        for (MyFriendBean bean1 : myFriendBeanList) {
            // Same group-end marking as in setAdapter, so section dividers stay right after the
            // removal.
            if (lastBean != null && !bean1.getSortKey().equals(lastBean.getSortKey())) {
                lastBean.groupEnd = true;
            }
            lastBean = bean1;
        }
        if (lastBean != null && !lastBean.groupEnd) {
            lastBean.groupEnd = true;
        }
        conversationMyListDao.writeCacheData();
        getAdapter().updateListView(myFriendBeanList);
        setListView();
    }

    public void deleteConversation(String rongId) {
    }
}
