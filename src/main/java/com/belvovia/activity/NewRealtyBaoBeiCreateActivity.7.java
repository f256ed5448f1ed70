package com.belvovia.activity;

import android.content.Intent;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.belvovia.R;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.model.Realty;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for creating new realty protection (报备).
 */
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener {

    /**
     * ad, ad1, ad2 and ad4 are set true when slots 1, 2, 3 and 5 receive a customer.
     */
    boolean ad;
    boolean ad1;
    boolean ad2;
    boolean ad4;
    private LinearLayout bao_hu;
    private BaoBeiDAO baobeiDao;
    private ImageView baobei_yinhao1;
    private ImageView baobei_yinhao2;
    private ImageView baobei_yinhao3;
    private ImageView baobei_yinhao4;
    private ImageView baobei_yinhao5;
    private View case_line_view;
    private TextView case_users_type;
    /**
     * Customer ID, name, and phone returned by the customer picker.
     */
    String customerId, customerName, customerPhone;
    private EditText customer_name1;
    private EditText customer_name2;
    private EditText customer_name3;
    private EditText customer_name4;
    private EditText customer_name5;
    private EditText customer_phone1;
    private EditText customer_phone2;
    private EditText customer_phone3;
    private EditText customer_phone4;
    private EditText customer_phone5;
    private LinearLayout detail_fee;
    private String filingId;
    /**
     * The isman flags are true when the picker reports "male" for that slot.
     */
    private boolean isman1;
    private boolean isman2;
    private boolean isman3;
    private boolean isman4;
    private boolean isman5;
    private LinearLayout layout_case_users_type;
    private View line_view;
    private View line_view1;
    private ImageView manimg1;
    private ImageView manimg2;
    private ImageView manimg3;
    private ImageView manimg4;
    private ImageView manimg5;
    private TextView manimgt1;
    private TextView manimgt2;
    private TextView manimgt3;
    private TextView manimgt4;
    private TextView manimgt5;
    /**
     * The realty ID assigned to this batch of protection.
     */
    private String realty_id;
    private String realty_name;
    /**
     * Non-zero when the phone hiding feature is available.
     */
    private int showPhone;
    private LinearLayout top_right_button;
    private TextView txtview_realty_name;
    private View view;
    private ImageView wumanimg1;
    private ImageView wumanimg2;
    private ImageView wumanimg3;
    private ImageView wumanimg4;
    private ImageView wumanimg5;
    private TextView wumanimgt1;
    private TextView wumanimgt2;
    private TextView wumanimgt3;
    private TextView wumanimgt4;
    private TextView wumanimgt5;
    private String case_user_id = "";
    /**
     * The realties selected for this batch of protection.
     */
    private List<Realty> selectList = new ArrayList<Realty>();
    private boolean isShowDetailFee = false;
    /**
     * Holds one customer id per slot, keyed by the slot's name-field view id. It is used to reject
     * the same customer in two slots.
     */
    private SparseArray<String> customerIds = new SparseArray<>(5);
    /**
     * Uses the same keys as customerIds and holds "phone:name" for each slot.
     */
    private SparseArray<String> tmpcustomerinfos = new SparseArray<>(5);
    /**
     * The sex values stay -1 until a customer fills the slot, then become 1 for "male" and 0
     * otherwise.
     */
    private int sex1 = -1;
    private int sex2 = -1;
    private int sex3 = -1;
    private int sex4 = -1;
    private int sex5 = -1;
    /**
     * Tips and hide toggles are shown or hidden together when the realty selection changes.
     */
    private List<TextView> tips = new ArrayList<>();
    private List<ImageView> yinhao_list = new ArrayList<>();

    /**
     * Callback invoked when an Activity returns a result.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Request codes: 2 is a single realty pick, 3 a multi-realty pick, and 1, 6, 7, 8 and 9
        // fill customer slots 1 to 5. Only the realty codes also require resultCode to equal the
        // request code.
        super.onActivityResult(requestCode, resultCode, data);

        // Result from selecting a realty project
        if (requestCode == 2 && resultCode == 2) {
            if (data != null) {

                realty_id = data.getStringExtra("realty_id");
                realty_name = data.getStringExtra("realty_name");
                txtview_realty_name.setText(realty_name);
            }

        }
        // From multi-select realty activity
        else if (requestCode == 3 && resultCode == 3) {
            if (data != null) {
                // Both branches below read element 0, so the returned list must hold at least one
                // realty.
                selectList = (List<Realty>) data.getSerializableExtra("selectList");
                int i = 0;
                String result_name = "";
                // Joins the names with commas and turns a null name into empty text, so names A,
                // null, C give "A,,C".
                for (Realty mrealty : selectList) {
                    if (i == 0) {
                        result_name += mrealty.name == null ? "" : mrealty.name;
                    } else {
                        result_name += "," + (mrealty.name == null ? "" : mrealty.name);
                    }
                    i++;
                }
                // With more than one realty, the id and name of the first one stand for the batch.
                // The fee, protection and case-user rows are hidden, and any chosen case user is
                // cleared.
                if (selectList.size() > 1) {
                    // Multiple realty selected

                    this.realty_id = selectList.get(0).id;
                    realty_name = selectList.get(0).name;

                    detail_fee.setVisibility(View.GONE);
                    bao_hu.setVisibility(View.GONE);
                    line_view.setVisibility(View.GONE);
                    line_view1.setVisibility(View.GONE);
                    layout_case_users_type.setVisibility(View.GONE);
                    case_line_view.setVisibility(View.GONE);
                    case_users_type.setText("");
                    case_user_id = "";


                    // Phone hiding stays on only if every selected realty allows it. One realty
                    // with showPhone 0 turns it off for the whole batch.
                    boolean isHide = false;

                    for (int i2 = 0; i2 < selectList.size(); i2++) {
                        if (selectList.get(i2).showPhone == 0) {
                            isHide = true;
                            break;
                        }
                    }
                    // The toggles are disabled first and re-enabled only in the allowed branch, so
                    // the hidden branch leaves them disabled.
                    baobei_yinhao1.setEnabled(false);
                    baobei_yinhao2.setEnabled(false);
                    baobei_yinhao3.setEnabled(false);
                    baobei_yinhao4.setEnabled(false);
                    baobei_yinhao5.setEnabled(false);
                    if (isHide) {
                        baobei_yinhao1.setSelected(false);
                        baobei_yinhao2.setSelected(false);
                        baobei_yinhao3.setSelected(false);
                        baobei_yinhao4.setSelected(false);
                        baobei_yinhao5.setSelected(false);
                        showPhone = 0;
                        for (int in = 0; in < yinhao_list.size(); in++) {
                            yinhao_list.get(in).setVisibility(View.GONE);
                        }
                        for (int y = 0; y < tips.size(); y++) {
                            tips.get(y).setVisibility(View.GONE);
                        }
                        // Each tag holds the phone as the picker returned it, so this puts back
                        // the full number over any masked text. An empty tag clears the field.
                        String phone_old = (String) customer_phone1.getTag();
                        if (!TextUtil.isEmpty(phone_old)) {
                            customer_phone1.setText(phone_old);
                        } else {
                            customer_phone1.setText("");
                        }


                        String phone_old2 = (String) customer_phone2.getTag();
                        if (!TextUtil.isEmpty(phone_old2)) {
                            customer_phone2.setText(phone_old2);
                        } else {
                            customer_phone2.setText("");
                        }

                        String phone_old3 = (String) customer_phone3.getTag();
                        if (!TextUtil.isEmpty(phone_old3)) {
                            customer_phone3.setText(phone_old3);
                        } else {
                            customer_phone3.setText("");
                        }

                        String phone_old4 = (String) customer_phone4.getTag();
                        if (!TextUtil.isEmpty(phone_old4)) {
                            customer_phone4.setText(phone_old4);
                        } else {
                            customer_phone4.setText("");
                        }
                        String phone_old5 = (String) customer_phone5.getTag();
                        if (!TextUtil.isEmpty(phone_old5)) {
                            customer_phone5.setText(phone_old5);
                        } else {
                            customer_phone5.setText("");
                        }
                    } else {
                        baobei_yinhao1.setEnabled(true);
                        baobei_yinhao2.setEnabled(true);
                        baobei_yinhao3.setEnabled(true);
                        baobei_yinhao4.setEnabled(true);
                        baobei_yinhao5.setEnabled(true);
                        // showPhone is set to 1 or 0 here, based on the whole selection.
                        showPhone = 1;
                        for (int in = 0; in < yinhao_list.size(); in++) {
                            yinhao_list.get(in).setVisibility(View.VISIBLE);
                        }
                        for (int y = 0; y < tips.size(); y++) {
                            tips.get(y).setVisibility(View.VISIBLE);
                        }
                        for (int y = 0; y < tips.size(); y++) {
                            tips.get(y).setText("（注：开启隐藏功能后，号码隐藏部分他人不可见）");
                        }
                    }
                } else {

                    // Returning to one realty shows the fee row again only when isShowDetailFee is
                    // set. Otherwise it keeps whatever state the multi branch left.
                    if (isShowDetailFee) {
                        detail_fee.setVisibility(View.VISIBLE);
                    }

                    this.realty_id = selectList.get(0).id;

                    // The DAO is created lazily on the first single-realty pick, and this activity
                    // receives its responses.
                    if (baobeiDao == null) {
                        baobeiDao = new BaoBeiDAO(this);
                    }
                    baobeiDao.addResponseListener(this);
                    // The protected-time request is skipped when the realty has no id. filingId is
                    // passed on as it stands.
                    if (realty_id != null) {

                        baobeiDao.getFilingProtectedTime(realty_id, filingId);
                    }

                    // Changing the realty always clears the chosen case user, just as the multi
                    // branch does.
                    case_users_type.setText("");
                    case_user_id = "";
                    bao_hu.setVisibility(View.VISIBLE);
                    line_view.setVisibility(View.VISIBLE);
                    line_view1.setVisibility(View.VISIBLE);

                    this.realty_id = selectList.get(0).id;
                    realty_name = selectList.get(0).name;


                    layout_case_users_type.setVisibility(View.VISIBLE);
                    case_line_view.setVisibility(View.VISIBLE);
                }
                txtview_realty_name.setText(result_name);
            }
        }
        /** Customer selected for slot 1 **/
        else if (requestCode == 1) {
            if (data != null) {
                // Concatenating with "" turns a missing extra into the text "null" instead of
                // null, so equals and contains below cannot fail on it.
                customerId = "" + data.getStringExtra("customer_id");
                // A customer id already held by any slot, this one included, is rejected. The
                // method returns before any field or map changes.
                if (customerIds.size() > 0) {
                    for (int i = 0; i < customerIds.size(); i++) {
                        if (customerId.equals(customerIds.valueAt(i))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            // The early return skips the rest of the method, so the top-right
                            // button is made clickable again here.
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = "" + data.getStringExtra("customer_name");
                customerPhone = "" + data.getStringExtra("customer_phone");
                // Any value other than "male" is treated as the other option and gives sex 0.
                if (data.getStringExtra("customer_sex").equals("male")) {
                    isman1 = true;
                    sex1 = 1;
                    manimg1.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt1.setTextColor(0xFFC2C2C2);
                    manimgt1.setTextColor(0xFF1C262E);
                } else {
                    sex1 = 0;
                    isman1 = false;
                    wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt1.setTextColor(0xFF1C262E);
                    manimgt1.setTextColor(0xFFC2C2C2);
                }

                if (customerIds.size() >= 1) {
                    // Both maps are keyed by the view id of this slot's name field, so each slot
                    // holds at most one entry. Picking again for the slot replaces its customer.
                    if (customerIds.indexOfKey(customer_name1.getId()) > 0) {
                        customerIds.remove(customer_name1.getId());
                        tmpcustomerinfos.remove(customer_name1.getId());
                    }
                    customerIds.put(customer_name1.getId(), customerId);
                    // The stored info has the form "phone:name".
                    tmpcustomerinfos.put(customer_name1.getId(), customerPhone + ":" + customerName);

                } else {
                    customerIds.put(customer_name1.getId(), customerId);
                    tmpcustomerinfos.put(customer_name1.getId(), customerPhone + ":" + customerName);

                }
                ad = true;

                // The hide toggle starts selected only when the returned phone already contains
                // "*" and hiding is available.
                if (customerPhone.contains("*")) {
                    if (showPhone != 0) {
                        baobei_yinhao1.setSelected(true);
                    } else {
                        baobei_yinhao1.setSelected(false);
                    }
                } else {
                    baobei_yinhao1.setSelected(false);
                }
                customer_name1.setText(customerName);
                customer_phone1.setText(customerPhone);
                // The tag keeps the phone as returned, so it can be restored after masking.
                customer_phone1.setTag(customerPhone);
                if (!baobei_yinhao1.isSelected()) {

                } else {
                    // Masking applies only to 11-character numbers and keeps the first 3 and the
                    // last 4 characters. For example, 13812345678 shows as 138****5678. Other
                    // lengths are shown unchanged.
                    if (customerPhone.length() == 11) {
                        customer_phone1.setText(customerPhone.substring(0, 3) + "****" + customerPhone.substring(7, customerPhone.length()));
                    }
                }
            }

        }
        /** Customer selected for slot 2 **/
        else if (requestCode == 6) {
            if (data != null) {
                // Slots 2 to 5 follow the slot 1 steps with their own fields: a duplicate check,
                // the map update, the hide toggle, masking, then sex.
                customerId = "" + data.getStringExtra("customer_id");
                if (customerIds.size() > 0) {
                    for (int i = 0; i < customerIds.size(); i++) {
                        if (customerId.equals(customerIds.valueAt(i))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = "" + data.getStringExtra("customer_name");
                customerPhone = "" + data.getStringExtra("customer_phone");
                if (customerIds.size() >= 1) {
                    // Same per-slot replacement as slot 1, keyed by customer_name2's view id.
                    if (customerIds.indexOfKey(customer_name2.getId()) > 0) {
                        customerIds.remove(customer_name2.getId());
                        tmpcustomerinfos.remove(customer_name2.getId());
                    }
                    customerIds.put(customer_name2.getId(), customerId);
                    tmpcustomerinfos.put(customer_name2.getId(), customerPhone + ":" + customerName);

                } else {
                    customerIds.put(customer_name2.getId(), customerId);
                    tmpcustomerinfos.put(customer_name2.getId(), customerPhone + ":" + customerName);
                }

                ad1 = true;

                // The hide toggle follows the same rule as slot 1: selected only for a phone
                // containing "*" while showPhone is non-zero.
                if (customerPhone.contains("*")) {
                    if (showPhone != 0) {
                        baobei_yinhao2.setSelected(true);
                    } else {
                        baobei_yinhao2.setSelected(false);
                    }
                } else {
                    baobei_yinhao2.setSelected(false);
                }
                customer_name2.setText(customerName);
                customer_phone2.setText(customerPhone);
                customer_phone2.setTag(customerPhone);
                if (!baobei_yinhao2.isSelected()) {

                } else {
                    if (customerPhone.length() == 11) {

                        // Same 11-character masking as slot 1.
                        customer_phone2.setText(customerPhone.substring(0, 3) + "****" + customerPhone.substring(7, customerPhone.length()));
                    }
                }
                // Here sex is applied after the phone fields. Each touches separate views, so the
                // order does not change the result.
                if (data.getStringExtra("customer_sex").equals("male")) {
                    isman2 = true;
                    sex2 = 1;
                    manimg2.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt2.setTextColor(0xFFC2C2C2);
                    manimgt2.setTextColor(0xFF1C262E);
                } else {
                    sex2 = 0;
                    isman2 = false;
                    wumanimg2.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt2.setTextColor(0xFF1C262E);
                    manimgt2.setTextColor(0xFFC2C2C2);
                }
            }
        }

        /** Customer selected for slot 3 **/
        else if (requestCode == 7) {
            if (data != null) {
                customerId = "" + data.getStringExtra("customer_id");
                if (customerIds.size() > 0) {
                    for (int i = 0; i < customerIds.size(); i++) {
                        if (customerId.equals(customerIds.valueAt(i))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = "" + data.getStringExtra("customer_name");
                customerPhone = "" + data.getStringExtra("customer_phone");
                if (customerIds.size() >= 1) {
                    // Keyed by customer_name3's view id.
                    if (customerIds.indexOfKey(customer_name3.getId()) > 0) {
                        customerIds.remove(customer_name3.getId());
                        tmpcustomerinfos.remove(customer_name3.getId());
                    }
                    customerIds.put(customer_name3.getId(), customerId);
                    tmpcustomerinfos.put(customer_name3.getId(), customerPhone + ":" + customerName);

                } else {
                    customerIds.put(customer_name3.getId(), customerId);
                    tmpcustomerinfos.put(customer_name3.getId(), customerPhone + ":" + customerName);
                }

                ad2 = true;
                if (customerPhone.contains("*")) {
                    if (showPhone != 0) {
                        baobei_yinhao3.setSelected(true);
                    } else {
                        baobei_yinhao3.setSelected(false);
                    }
                } else {
                    baobei_yinhao3.setSelected(false);
                }
                customer_name3.setText(customerName);
                customer_phone3.setText(customerPhone);
                customer_phone3.setTag(customerPhone);
                if (!baobei_yinhao3.isSelected()) {

                } else {
                    if (customerPhone.length() == 11) {
                        // Same 11-character masking as slot 1.
                        customer_phone3.setText(customerPhone.substring(0, 3) + "****" + customerPhone.substring(7, customerPhone.length()));
                    }
                }
                // Any value other than "male" gives sex 0.
                if (data.getStringExtra("customer_sex").equals("male")) {
                    isman3 = true;
                    sex3 = 1;
                    manimg3.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt3.setTextColor(0xFFC2C2C2);
                    manimgt3.setTextColor(0xFF1C262E);
                } else {
                    sex3 = 0;

                    isman3 = false;
                    wumanimg3.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt3.setTextColor(0xFF1C262E);
                    manimgt3.setTextColor(0xFFC2C2C2);
                }
            }
        }

        /** Customer selected for slot 4 **/
        else if (requestCode == 8) {
            if (data != null) {
                customerId = "" + data.getStringExtra("customer_id");
                if (customerIds.size() > 0) {
                    for (int i = 0; i < customerIds.size(); i++) {
                        if (customerId.equals(customerIds.valueAt(i))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = "" + data.getStringExtra("customer_name");
                customerPhone = "" + data.getStringExtra("customer_phone");
                if (customerIds.size() >= 1) {
                    // Keyed by customer_name4's view id.
                    if (customerIds.indexOfKey(customer_name4.getId()) > 0) {
                        customerIds.remove(customer_name4.getId());
                        tmpcustomerinfos.remove(customer_name4.getId());
                    }
                    customerIds.put(customer_name4.getId(), customerId);
                    tmpcustomerinfos.put(customer_name4.getId(), customerPhone + ":" + customerName);

                } else {
                    customerIds.put(customer_name4.getId(), customerId);
                    tmpcustomerinfos.put(customer_name4.getId(), customerPhone + ":" + customerName);
                }

                // Same hide-toggle rule as slot 1.
                if (customerPhone.contains("*")) {
                    if (showPhone != 0) {
                        baobei_yinhao4.setSelected(true);
                    } else {
                        baobei_yinhao4.setSelected(false);
                    }
                } else {
                    baobei_yinhao4.setSelected(false);
                }
                customer_name4.setText(customerName);
                customer_phone4.setText(customerPhone);
                customer_phone4.setTag(customerPhone);
                if (!baobei_yinhao4.isSelected()) {

                } else {
                    if (customerPhone.length() == 11) {
                        // Same 11-character masking as slot 1.
                        customer_phone4.setText(customerPhone.substring(0, 3) + "****" + customerPhone.substring(7, customerPhone.length()));
                    }
                }
                if (data.getStringExtra("customer_sex").equals("male")) {
                    isman4 = true;
                    sex4 = 1;
                    manimg4.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt4.setTextColor(0xFFC2C2C2);
                    manimgt4.setTextColor(0xFF1C262E);
                } else {
                    sex4 = 0;

                    isman4 = false;
                    wumanimg4.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt4.setTextColor(0xFF1C262E);
                    manimgt4.setTextColor(0xFFC2C2C2);
                }
            }
        }
        /** Customer selected for slot 5 **/
        else if (requestCode == 9) {
            if (data != null) {
                customerId = "" + data.getStringExtra("customer_id");
                if (customerIds.size() > 0) {
                    for (int i = 0; i < customerIds.size(); i++) {
                        if (customerId.equals(customerIds.valueAt(i))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = "" + data.getStringExtra("customer_name");
                customerPhone = "" + data.getStringExtra("customer_phone");
                if (customerIds.size() >= 1) {
                    // Keyed by customer_name5's view id.
                    if (customerIds.indexOfKey(customer_name5.getId()) > 0) {
                        customerIds.remove(customer_name5.getId());
                        tmpcustomerinfos.remove(customer_name5.getId());
                    }
                    customerIds.put(customer_name5.getId(), customerId);
                    tmpcustomerinfos.put(customer_name5.getId(), customerPhone + ":" + customerName);

                } else {
                    customerIds.put(customer_name5.getId(), customerId);
                    tmpcustomerinfos.put(customer_name5.getId(), customerPhone + ":" + customerName);
                }

                ad4 = true;
                if (customerPhone.contains("*")) {
                    if (showPhone != 0) {
                        baobei_yinhao5.setSelected(true);
                    } else {
                        baobei_yinhao5.setSelected(false);
                    }
                } else {
                    baobei_yinhao5.setSelected(false);
                }
                customer_name5.setText(customerName);
                customer_phone5.setText(customerPhone);
                customer_phone5.setTag(customerPhone);
                if (!baobei_yinhao5.isSelected()) {

                } else {
                    if (customerPhone.length() == 11) {
                        // Same 11-character masking as slot 1.
                        customer_phone5.setText(customerPhone.substring(0, 3) + "****" + customerPhone.substring(7, customerPhone.length()));
                    }
                }
                // Any value other than "male" gives sex 0.
                if (data.getStringExtra("customer_sex").equals("male")) {
                    isman5 = true;
                    sex5 = 1;
                    manimg5.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt5.setTextColor(0xFFC2C2C2);
                    manimgt5.setTextColor(0xFF1C262E);
                } else {
                    sex5 = 0;

                    isman5 = false;
                    wumanimg5.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt5.setTextColor(0xFF1C262E);
                    manimgt5.setTextColor(0xFFC2C2C2);
                }
            }
        }

    }


}
