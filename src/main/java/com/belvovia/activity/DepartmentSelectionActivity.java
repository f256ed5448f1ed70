/*
 * Lets the user pick either an organisation or a department from a server-backed list and returns
 * the choice to the caller through setResult. onCreate reads the mode and the current selections
 * from the intent and fires the first request through the DAO. The DAO reports back through
 * OnMessageResponse, which builds or refreshes the list adapter and toggles an empty-state header.
 * Later handlers recover the mode from the title text, so the search box, pull-to-refresh and
 * load-more all branch on it. Organisation lists are paged on the server; department lists are
 * loaded whole and searched locally.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.GatewayListBean;
import com.belvovia.model.GetBrandsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 部门选择
 */

public class DepartmentSelectionActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    TextView topViewText;
    EditText search;
    ImageView close;
    XListView xlistview;
    /**
     * Created once in onCreate with this activity as its response listener; its getBrandsBeanList
     * and gatewayListBeanList hold the rows the adapters display.
     */
    private ManagerBaoBeiDAO managerBaoBeiDAO;

    /**
     * Shared by both modes; its row type depends on which branch last built it, organisation rows
     * or department rows.
     */
    private CommonAdapter adapter;
    /**
     * Organisation page number: reset to 1 on a new search or refresh and incremented by
     * onLoadMore. Department loading never uses it.
     */
    private int page = 1;
    /**
     * Records whether the no-data header is attached, so the header is added or removed at most
     * once each time the list changes between empty and non-empty.
     */
    private boolean addview = false;
    /**
     * Department rows whose name contains the search text, rebuilt on each search from the DAO's
     * full department list.
     */
    public List<GatewayListBean> shaixuanList = new ArrayList<>();
    private String type;
    /**
     * id is the department already chosen and is highlighted in department rows. brandId is the
     * organisation already chosen; it is highlighted in organisation rows and passed as the parent
     * when loading departments. Both default to 0 when the extra is absent.
     */
    private Long id = 0L, brandId = 0L;
    private View view;

    /**
     * Passed unchanged into every DAO request.
     */
    public ManagerStatFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.department_selection_activity);
        // Read before the views are bound; getSerializableExtra gives null when the caller passed
        // no statFilter extra.
        filter = (ManagerStatFilter) getIntent().getSerializableExtra("statFilter");
        // Fills topViewText, search, close and xlistview, so every view access below depends on
        // this call running first.
        ButterKnife.bind(this);
        // The null check keeps a single DAO per activity and registers this activity as its
        // listener only once.
        if (managerBaoBeiDAO == null) {
            managerBaoBeiDAO = new ManagerBaoBeiDAO(this);
            managerBaoBeiDAO.addResponseListener(this);
        }
        type = getIntent().getStringExtra("type");
        id = getIntent().getLongExtra("id", 0);
        brandId = getIntent().getLongExtra("brandId", 0);

        // Registers this activity for pull-to-refresh and load-more callbacks; the 0 comes back as
        // the id argument, which both callbacks ignore.
        xlistview.setXListViewListener(this, 0);
        xlistview.setRefreshTime();
        // Inflated once and reused as the empty-state header; addview records whether it is
        // currently attached.
        view = LayoutInflater.from(this).inflate(R.layout.manager_listivew_nodata_header, null);

        // A type of "0" selects organisation mode and "1" selects department mode. The title text
        // set here is what every later handler compares against to know the mode. Any other value
        // leaves the title unset and sends no request.
        if (type.equals("0")) {
            topViewText.setText("机构选择");
            // Requests the first organisation page with an empty keyword.
            managerBaoBeiDAO.getBrands(1, "", filter);
        } else if (type.equals("1")) {
            topViewText.setText("部门选择");
            // Departments are fetched for the organisation in brandId as one unpaged list.
            managerBaoBeiDAO.gatewayList(brandId,filter);
        }

        initView();
    }

    public void initView() {
        // Only toggles the clear button, which is visible while the trimmed text is non-empty.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtil.isEmpty(search.getText().toString().trim())) {
                    close.setVisibility(View.GONE);
                } else {
                    close.setVisibility(View.VISIBLE);
                }
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; returning false for other actions
                // lets the system process them.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // Organisation mode sends the keyword to the server. It first clears the
                        // old rows and restarts at page 1 so the results are not appended to the
                        // previous list.
                        if (topViewText.getText().toString().trim().equals("机构选择")) {
                            managerBaoBeiDAO.getBrandsBeanList.clear();
                            page = 1;
                            managerBaoBeiDAO.getBrands(page, search.getText().toString().trim(), filter);
                        } else if (topViewText.getText().toString().trim().equals("部门选择")) {
                            // In department mode, an empty box reloads the full list from the
                            // server instead of filtering.
                            if (TextUtil.isEmpty(search.getText().toString().trim())) {
                                managerBaoBeiDAO.gatewayList(brandId,filter);
                            } else {
                                // Filters locally with a case-sensitive substring match on name.
                                // With rows Sales, Sales Ops and HR, typing Sales keeps the first
                                // two.
                                shaixuanList.clear();
                                for (int i1 = 0; i1 < managerBaoBeiDAO.gatewayListBeanList.size(); i1++) {
                                    if (managerBaoBeiDAO.gatewayListBeanList.get(i1).name.contains(search.getText().toString())) {
                                        shaixuanList.add(managerBaoBeiDAO.gatewayListBeanList.get(i1));
                                    }
                                }
                                // Both branches build the same adapter over shaixuanList, so after
                                // any search the list shows the filtered rows rather than the
                                // DAO's list.
                                if (adapter == null) {
                                    adapter = new CommonAdapter<GatewayListBean>(DepartmentSelectionActivity.this, shaixuanList, R.layout.department_selection_list) {
                                        @Override
                                        public void convert(ViewHolder holder, final GatewayListBean gatewayListBean) {
                                            if (id.equals(gatewayListBean.id)) {
                                                holder.setTextColor(R.id.text, 0Xff28a0ff);
                                                holder.getView(R.id.lp_select_icon).setVisibility(View.VISIBLE);
                                            } else {
                                                holder.setTextColor(R.id.text, 0Xff1a252e);
                                                holder.getView(R.id.lp_select_icon).setVisibility(View.GONE);
                                            }
                                            holder.setText(R.id.text, gatewayListBean.name);
                                            holder.setOnClickListener(R.id.view, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("brandId", gatewayListBean.id);
                                                    intent.putExtra("name", gatewayListBean.name);
                                                    // Result code 120 marks a department pick; the
                                                    // department id travels under the brandId key,
                                                    // together with its name.
                                                    setResult(120, intent);
                                                    finish();
                                                }
                                            });
                                        }
                                    };
                                    xlistview.setAdapter(adapter);
                                } else {
                                    adapter = new CommonAdapter<GatewayListBean>(DepartmentSelectionActivity.this, shaixuanList, R.layout.department_selection_list) {
                                        @Override
                                        public void convert(ViewHolder holder, final GatewayListBean gatewayListBean) {
                                            if (id.equals(gatewayListBean.id)) {
                                                holder.setTextColor(R.id.text, 0Xff28a0ff);
                                                holder.getView(R.id.lp_select_icon).setVisibility(View.VISIBLE);
                                            } else {
                                                holder.setTextColor(R.id.text, 0Xff1a252e);
                                                holder.getView(R.id.lp_select_icon).setVisibility(View.GONE);
                                            }
                                            holder.setText(R.id.text, gatewayListBean.name);
                                            holder.setOnClickListener(R.id.view, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("brandId", gatewayListBean.id);
                                                    intent.putExtra("name", gatewayListBean.name);
                                                    setResult(120, intent);
                                                    finish();
                                                }
                                            });
                                        }
                                    };
                                    xlistview.setAdapter(adapter);
                                }
                                // Shows the empty-state header when the filter matches nothing and
                                // removes it once a later search matches.
                                if (shaixuanList.size() == 0) {
                                    if (!addview) {
                                        xlistview.addHeaderView(view);
                                        addview = true;
                                    }
                                } else {
                                    if (addview) {
                                        xlistview.removeHeaderView(view);
                                        addview = false;
                                    }
                                }
                            }
                        }
                        // The search action counts as handled even when no request was sent.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text does not reload or re-filter anything; the list keeps its last
                // contents until the next search or refresh.
                search.setText("");
                close.setVisibility(View.GONE);
            }
        });
        // Gives the title the initial focus instead of the search box.
        topViewText.setFocusable(true);
        topViewText.requestFocus();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        xlistview.stopRefresh();
        if (url.endsWith("/rs/manager/count/getBrands.jhtml")) {
            xlistview.setRefreshTime();
            // An isMore of 0 means the server has no further pages, so load-more is switched off;
            // any other value leaves it on.
            if (managerBaoBeiDAO.paginated.isMore == 0) {
                xlistview.setPullLoadEnable(false);
            } else {
                xlistview.setPullLoadEnable(true);
            }
            // The adapter wraps the DAO's brand list itself, so later pages only need a notify and
            // rows are drawn from whatever the DAO holds.
            if (adapter == null) {
                adapter = new CommonAdapter<GetBrandsBean>(this, managerBaoBeiDAO.getBrandsBeanList, R.layout.department_selection_list) {
                    @Override
                    public void convert(ViewHolder holder, final GetBrandsBean getBrandsBean) {
                        // The organisation matching brandId is drawn in the highlight colour with
                        // its select icon shown. Every other row uses the normal colour with the
                        // icon hidden.
                        if (brandId.equals(getBrandsBean.id)) {
                            holder.setTextColor(R.id.text, 0Xff28a0ff);
                            holder.getView(R.id.lp_select_icon).setVisibility(View.VISIBLE);
                        } else {
                            holder.setTextColor(R.id.text, 0Xff1a252e);
                            holder.getView(R.id.lp_select_icon).setVisibility(View.GONE);
                        }
                        holder.setText(R.id.text, getBrandsBean.text);
                        holder.setOnClickListener(R.id.view, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //构建返回的数据
                                Intent intent = new Intent();
                                intent.putExtra("brandId", getBrandsBean.id);
                                intent.putExtra("text", getBrandsBean.text);
                                // Result code 110 marks an organisation pick, returned with its id
                                // and text.
                                setResult(110, intent);
                                finish();
                            }
                        });
                    }
                };
                xlistview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Attaches the no-data header when the DAO's organisation list is empty and detaches
            // it once rows exist, using addview to avoid double adds.
            if (managerBaoBeiDAO.getBrandsBeanList.size() == 0) {
                if (!addview) {
                    xlistview.addHeaderView(view);
                    addview = true;
                }
            } else {
                if (addview) {
                    xlistview.removeHeaderView(view);
                    addview = false;
                }
            }
        }
        // Department responses always arrive as one whole list, so load-more is switched off.
        if (url.endsWith("/rs/manager/count/gatewayList")) {//部门列表
            xlistview.setPullLoadEnable(false);
            // The adapter is rebuilt over the DAO's full department list even when one exists,
            // because the current adapter may wrap the filtered search list instead.
            if (adapter == null) {
                adapter = new CommonAdapter<GatewayListBean>(DepartmentSelectionActivity.this, managerBaoBeiDAO.gatewayListBeanList, R.layout.department_selection_list) {
                    @Override
                    public void convert(ViewHolder holder, final GatewayListBean gatewayListBean) {
                        if (id.equals(gatewayListBean.id)) {
                            holder.setTextColor(R.id.text, 0Xff28a0ff);
                            holder.getView(R.id.lp_select_icon).setVisibility(View.VISIBLE);
                        } else {
                            holder.setTextColor(R.id.text, 0Xff1a252e);
                            holder.getView(R.id.lp_select_icon).setVisibility(View.GONE);
                        }
                        holder.setText(R.id.text, gatewayListBean.name);
                        holder.setOnClickListener(R.id.view, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.putExtra("brandId", gatewayListBean.id);
                                intent.putExtra("name", gatewayListBean.name);
                                setResult(120, intent);
                                finish();
                            }
                        });
                    }
                };
                xlistview.setAdapter(adapter);
            } else {
                adapter = new CommonAdapter<GatewayListBean>(DepartmentSelectionActivity.this, managerBaoBeiDAO.gatewayListBeanList, R.layout.department_selection_list) {
                    @Override
                    public void convert(ViewHolder holder, final GatewayListBean gatewayListBean) {
                        if (id.equals(gatewayListBean.id)) {
                            holder.setTextColor(R.id.text, 0Xff28a0ff);
                            holder.getView(R.id.lp_select_icon).setVisibility(View.VISIBLE);
                        } else {
                            holder.setTextColor(R.id.text, 0Xff1a252e);
                            holder.getView(R.id.lp_select_icon).setVisibility(View.GONE);
                        }
                        holder.setText(R.id.text, gatewayListBean.name);
                        holder.setOnClickListener(R.id.view, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.putExtra("brandId", gatewayListBean.id);
                                intent.putExtra("name", gatewayListBean.name);
                                setResult(120, intent);
                                finish();
                            }
                        });
                    }
                };
                xlistview.setAdapter(adapter);
            }
            // Same empty-state toggle as for organisations, driven by the DAO's full department
            // list.
            if (managerBaoBeiDAO.gatewayListBeanList.size() == 0) {
                if (!addview) {
                    xlistview.addHeaderView(view);
                    addview = true;
                }
            } else {
                if (addview) {
                    xlistview.removeHeaderView(view);
                    addview = false;
                }
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        if (topViewText.getText().toString().trim().equals("机构选择") && TextUtil.isEmpty(search.getText().toString().trim())) {
            managerBaoBeiDAO.getBrandsBeanList.clear();
            page = 1;
            managerBaoBeiDAO.getBrands(page, "", filter);
        } else if (topViewText.getText().toString().trim().equals("机构选择") && !TextUtil.isEmpty(search.getText().toString().trim())) {
            managerBaoBeiDAO.getBrandsBeanList.clear();
            page = 1;
            managerBaoBeiDAO.getBrands(page, search.getText().toString().trim(), filter);
        } else if (topViewText.getText().toString().trim().equals("部门选择") && TextUtil.isEmpty(search.getText().toString().trim())) {
            // Clearing before the request leaves the department list empty until the response
            // arrives.
            managerBaoBeiDAO.gatewayListBeanList.clear();
            managerBaoBeiDAO.gatewayList(brandId,filter);
        } else {
            xlistview.stopRefresh();
        }

    }

    @Override
    public void onLoadMore(int id) {
        if (topViewText.getText().toString().trim().equals("机构选择") && TextUtil.isEmpty(search.getText().toString().trim())) {
            page++;
            managerBaoBeiDAO.getBrands(page, "", filter);
        } else if (topViewText.getText().toString().trim().equals("机构选择") && !TextUtil.isEmpty(search.getText().toString().trim())) {
            page++;
            managerBaoBeiDAO.getBrands(page, search.getText().toString().trim(), filter);
        }
    }
}
