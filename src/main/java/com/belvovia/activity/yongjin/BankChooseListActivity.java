/*
 * Shows the user's income bank accounts one page at a time and lets them pick one to return to the
 * calling screen. BroKerageDao loads each page and calls back into OnMessageResponse, which
 * toggles the next-page arrow, shows a no-data header when the list is empty and rebinds the
 * shared adapter. Tapping a row stores it in cbankBean and redraws the list. Confirming finishes
 * with result code 10096 and the chosen account under "data". Add, edit and delete each lead back
 * to a reload of the current page.
 */
package com.belvovia.activity.yongjin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class BankChooseListActivity extends BaseActivity implements BusinessResponse {
    private TextView title;
    private ListView listview;
    private TextView addbtn;
    private ImageView down, up;
    private TextView pagenum;
    private TextView btn;
    /***********数据********/
    private int page = 1;
    private BroKerageDao broKerageDao;
    private CommonAdapter adapter;
    /**
     * Account the user last tapped; stays null until a row is tapped, and rows compare against it
     * by id.
     */
    private BankBean cbankBean;
    /**
     * Empty-list header, added to or removed from the ListView after each load.
     */
    private View headview;
    private LinearLayout img_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_chooselist_activity);
        // Inflated without a parent so the ListView can take it as a header view.
        headview = LayoutInflater.from(this).inflate(R.layout.manager_listivew_nodata_header, null);
        // Must run before the listener setup below, because it assigns down, up, addbtn and btn.
        initView();
        broKerageDao = new BroKerageDao(this);
        // The listener is registered before the first request so that the reply reaches
        // OnMessageResponse.
        broKerageDao.addResponseListener(this);
        broKerageDao.getIncomeBankList(page);
        // The previous-page arrow starts hidden because loading begins at page 1.
        down.setVisibility(View.INVISIBLE);
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (page == 1) return;
                page--;
                broKerageDao.getIncomeBankList(page);
                // The page label changes at once, before the reply for that page arrives.
                pagenum.setText("" + page);
                if (page == 1) {
                    down.setVisibility(View.INVISIBLE);
                }
            }
        });
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page++;
                broKerageDao.getIncomeBankList(page);
                pagenum.setText("" + page);
                // Going from page 1 to 2 is the only step that brings the previous-page arrow
                // back.
                if (page == 2) {
                    down.setVisibility(View.VISIBLE);
                }
            }
        });
        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BankChooseListActivity.this,
                        AddBankCountActivity.class);
                i.putExtra("title", "添加账户");
                // Request code 360 is the one onActivityResult checks before it reloads.
                startActivityForResult(i, 360);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns cbankBean as it stands, which is null if no row was tapped. Once a row
                // is selected, convert replaces this listener.
                Intent mIntent = new Intent().putExtra(
                        "data", cbankBean);
                // 设置结果，并进行传送
                BankChooseListActivity.this.setResult(10096, mIntent);
                BankChooseListActivity.this.finish();
            }
        });
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        addbtn = (TextView) findViewById(R.id.addbtn);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        listview = (ListView) findViewById(R.id.listview);
        down = (ImageView) findViewById(R.id.down);
        pagenum = (TextView) findViewById(R.id.pagenum);
        up = (ImageView) findViewById(R.id.up);
        btn = (TextView) findViewById(R.id.btn);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A delete reply carries no list, so the same page is requested again. Its reply then runs
        // the else branch.
        if (url.endsWith("/rs/manager/brokerage/deleteIncomeBank.jhtml")) {
            broKerageDao.getIncomeBankList(page);
        } else {
            // isMore of 0 means the server has no further page, so the next-page arrow is hidden.
            if (broKerageDao.paginated.isMore == 0) {
                up.setVisibility(View.INVISIBLE);
            } else {
                up.setVisibility(View.VISIBLE);
            }
            if (broKerageDao.bankBeanList.size() == 0) {
                listview.addHeaderView(headview);
            } else {
                listview.removeHeaderView(headview);
            }
            // The adapter is built once and keeps the DAO's bankBeanList object, so later loads
            // appear only through notifyDataSetChanged on that same list.
            if (adapter == null) {
                adapter = new CommonAdapter<BankBean>(this, broKerageDao.bankBeanList, R.layout.bank_item) {
                    @Override
                    public void convert(ViewHolder holder, final BankBean bankBean) {
                        holder.setText(R.id.bankname, bankBean.name);
                        holder.setText(R.id.bandothername, bankBean.bankName);
                        holder.setText(R.id.cardnum, bankBean.bankNum);
                        // With no selection, the check mark follows the server default. Once
                        // cbankBean is set, the block below overrides it so that only the selected
                        // row is marked.
                        if (bankBean.isDefault) {
                            holder.setBackgroundResource(R.id.check, R.mipmap.bankyes);
                        } else {
                            holder.setBackgroundResource(R.id.check, R.mipmap.bankno);
                        }
                        if (cbankBean != null) {
                            if (cbankBean.id.equals(bankBean.id)) {
                                holder.setBackgroundResource(R.id.check, R.mipmap.bankyes);
                                // Binding the selected row swaps the confirm handler for one that
                                // also makes this account the default.
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent mIntent = new Intent().putExtra(
                                                "data", cbankBean);
                                        // 设置结果，并进行传送
                                        BankChooseListActivity.this.setResult(10096, mIntent);
                                        // Runs after setResult and before finish, so the caller
                                        // gets the account whether or not the default change
                                        // succeeds.
                                        broKerageDao.editBankDefault(cbankBean.id, true);
                                        BankChooseListActivity.this.finish();
                                    }
                                });
                            } else {
                                holder.setBackgroundResource(R.id.check, R.mipmap.bankno);
                            }
                        }
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Storing the tapped bean and refreshing makes every row rebind,
                                // which moves the check mark and the confirm handler.
                                cbankBean = bankBean;
                                adapter.notifyDataSetChanged();
                            }
                        });
                        // Only the row at position 1 gets cardbg, while positions 0 and 2 and
                        // beyond get cardbgb. For a list of 4 that gives cardbgb, cardbg, cardbgb,
                        // cardbgb.
                        if (holder.getPosition() == 0) {
                            holder.setBackgroundResource(R.id.layout, R.mipmap.cardbgb);
                        } else
                        if (holder.getPosition() == 1) {
                            holder.setBackgroundResource(R.id.layout, R.mipmap.cardbg);
                        }
                        else {
                            holder.setBackgroundResource(R.id.layout, R.mipmap.cardbgb);
                        }
                        holder.setOnClickListener(R.id.edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(BankChooseListActivity.this,
                                        AddBankCountActivity.class);
                                i.putExtra("title", "修改账户");
                                // The bean goes along so the add screen opens in edit mode with
                                // its values.
                                i.putExtra("data", bankBean);
                                startActivityForResult(i, 360);
                            }
                        });
                        holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final MyDialog dialog = new MyDialog(BankChooseListActivity.this,
                                        "提示", "是否删除该账户信息");
                                dialog.setIcon(getResources().getDrawable(
                                        android.R.drawable.ic_dialog_alert));
                                // Deletion happens only on the positive button; its server reply
                                // reloads the page through OnMessageResponse.
                                dialog.positive.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        broKerageDao.deleteIncomeBank(bankBean.id, bankBean.name, bankBean.bankName, bankBean.bankNum);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.negative.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }
                };
                listview.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 360 that carries data reloads the current page, whether the
        // account was added or edited.
        if (360 == requestCode && data != null) {
            broKerageDao.getIncomeBankList(page);
        }
    }
}
