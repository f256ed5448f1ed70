package com.belvovia.activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.belvovia.R;
import com.belvovia.activity.mycustomer.AllCustomerListActivity;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.taxicall.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * This screen creates a report with up to five buyers. Each row's views are separate numbered
 * fields, so any change to one row's handling has to be made in all five.
 */
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener {

    //选择购房人
    private SparseArray<String> customerIds=new SparseArray<>(5);;
    /**
     * This uses the same keying as customerIds, and a delete removes the row's entry from both.
     */
    private SparseArray<String> tmpcustomerinfos=new SparseArray<>(5);;

    private LinearLayout addkehu1;
    private LinearLayout addkehu2;
    private LinearLayout addkehu3;
    private LinearLayout addkehu4;
    private LinearLayout addkehu5;

    private TextView chosekehu1;
    private TextView chosekehu2;
    private TextView chosekehu3;
    private TextView chosekehu4;
    private TextView chosekehu5;

    private TextView delete1;
    private TextView delete2;
    private TextView delete3;
    private TextView delete4;
    private TextView delete5;

    private EditText customer_name1;
    private EditText customer_name2;
    private EditText customer_name3;
    private EditText customer_name4;
    private EditText customer_name5;


    private LinearLayout phones1;
    private LinearLayout phones2;
    private LinearLayout phones3;
    private LinearLayout phones4;
    private LinearLayout phones5;

    private EditText customer_phone1;
    private EditText customer_phone2;
    private EditText customer_phone3;
    private EditText customer_phone4;
    private EditText customer_phone5;

    private LinearLayout man1;
    private LinearLayout wuman1;
    private ImageView manimg1;
    private TextView manimgt1;
    private TextView wumanimgt1;

    private ImageView wumanimg1;

    private LinearLayout man2;
    private LinearLayout wuman2;
    private ImageView manimg2;
    private ImageView wumanimg2;

    private TextView wumanimgt2;
    private TextView manimgt2;

    private LinearLayout man3;
    private LinearLayout wuman3;
    private ImageView manimg3;
    private ImageView wumanimg3;
    private TextView manimgt3;
    private TextView wumanimgt3;

    private LinearLayout man4;
    private LinearLayout wuman4;
    private ImageView manimg4;
    private ImageView wumanimg4;
    private TextView manimgt4;
    private TextView wumanimgt4;

    private LinearLayout man5;
    private LinearLayout wuman5;
    private ImageView manimg5;
    private ImageView wumanimg5;
    private TextView manimgt5;
    private TextView wumanimgt5;

    private ImageView baobei_yinhao1;
    private ImageView baobei_yinhao2;
    private ImageView baobei_yinhao3;
    private ImageView baobei_yinhao4;
    private ImageView baobei_yinhao5;

    /**
     * These are per-row state that the delete handlers clear to false. The add counters below are
     * zeroed by the same handlers; add starts at 1 while add1 to add4 start at 0.
     */
    boolean ad;
    boolean ad1;
    boolean ad3;
    boolean ad4;
    /**
     * This holds the last request code launched from a choose-customer button: 1 for row 1 and 6
     * to 9 for rows 2 to 5.
     */
    int requestCode;
    int add = 1;
    int add1 = 0;
    int add2 = 0;
    int add3 = 0;
    int add4 = 0;

    /**
     * A value of -1 means no sex is chosen, and each delete handler resets its row to -1.
     */
    private int sex1 = -1;
    private int sex2 = -1;
    private int sex3 = -1;
    private int sex4 = -1;
    private int sex5 = -1;


    /**
     * Both lists are filled in row order, so index 0 is row 1 and index 4 is row 5.
     */
    private List<TextView> tips=new ArrayList<>();
    private List<ImageView> yinhao_list=new ArrayList<>();

    /**
     * This binds the five buyer rows and attaches their listeners. The content view holding these
     * ids must already be set, since findViewById would return null and the first
     * setOnClickListener would throw.
     */
    private void addkehu(){
        baobei_yinhao1 = (ImageView) findViewById(R.id.baobei_yinhao1);
        baobei_yinhao2 = (ImageView) findViewById(R.id.baobei_yinhao2);
        baobei_yinhao3 = (ImageView) findViewById(R.id.baobei_yinhao3);
        baobei_yinhao4 = (ImageView) findViewById(R.id.baobei_yinhao4);
        baobei_yinhao5 = (ImageView) findViewById(R.id.baobei_yinhao5);


        yinhao_list.add(baobei_yinhao1);
        yinhao_list.add(baobei_yinhao2);
        yinhao_list.add(baobei_yinhao3);
        yinhao_list.add(baobei_yinhao4);
        yinhao_list.add(baobei_yinhao5);

        tips.add((TextView)findViewById(R.id.tip1));
        tips.add((TextView)findViewById(R.id.tip2));
        tips.add((TextView)findViewById(R.id.tip3));
        tips.add((TextView)findViewById(R.id.tip4));
        tips.add((TextView)findViewById(R.id.tip5));

        // The phone fields are looked up further down, but this listener reads them only on click,
        // after the method has finished.
        baobei_yinhao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected means the number is shown masked. Deselecting puts back the unmasked
                // digits that the phone field's watcher saved in the tag.
                if(baobei_yinhao1.isSelected()){
                    baobei_yinhao1.setSelected(false);
                    String phone=(String)customer_phone1.getTag();
                    if(TextUtil.isEmpty(phone)){
                        customer_phone1.setText("");
                    }
                    customer_phone1.setText(phone);
                }else{
                    baobei_yinhao1.setSelected(true);
                    // Masking applies only to an 11-character value. A shorter entry stays as
                    // typed, and the watcher masks it once it reaches 11 characters while this
                    // toggle is selected.
                    if(customer_phone1.getText().toString().length()==11){
                        // This keeps the first 3 and last 4 characters, so "13812345678" becomes
                        // "138****5678". The setText also fires the watcher, which accepts the
                        // text because the stars sit at index 3 to 6.
                        customer_phone1.setText(customer_phone1.getText().toString().substring(0,3)+"****"+customer_phone1.getText().toString().substring(7,customer_phone1.getText().toString().length()));
                    }
                }

            }
        });

        // Rows 2 to 5 repeat row 1's mask toggle, each with its own phone field and tag.
        baobei_yinhao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(baobei_yinhao2.isSelected()){
                    baobei_yinhao2.setSelected(false);
                    String phone=(String)customer_phone2.getTag();
                    if(TextUtil.isEmpty(phone)){
                        customer_phone2.setText("");
                    }
                    customer_phone2.setText(phone);
                }else{
                    baobei_yinhao2.setSelected(true);
                    if(customer_phone2.getText().toString().length()==11){
                        customer_phone2.setText(customer_phone2.getText().toString().substring(0,3)+"****"+customer_phone2.getText().toString().substring(7,customer_phone2.getText().toString().length()));
                    }
                }
            }
        });
        baobei_yinhao3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(baobei_yinhao3.isSelected()){
                    baobei_yinhao3.setSelected(false);
                    String phone=(String)customer_phone3.getTag();
                    if(TextUtil.isEmpty(phone)){
                        customer_phone3.setText("");
                    }
                    customer_phone3.setText(phone);
                }else{
                    baobei_yinhao3.setSelected(true);
                    if(customer_phone3.getText().toString().length()==11){
                        customer_phone3.setText(customer_phone3.getText().toString().substring(0,3)+"****"+customer_phone3.getText().toString().substring(7,customer_phone3.getText().toString().length()));
                    }
                }
            }
        });
        baobei_yinhao4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(baobei_yinhao4.isSelected()){
                    baobei_yinhao4.setSelected(false);
                    String phone=(String)customer_phone4.getTag();
                    if(TextUtil.isEmpty(phone)){
                        customer_phone4.setText("");
                    }
                    customer_phone4.setText(phone);
                }else{
                    baobei_yinhao4.setSelected(true);
                    if(customer_phone4.getText().toString().length()==11){
                        customer_phone4.setText(customer_phone4.getText().toString().substring(0,3)+"****"+customer_phone4.getText().toString().substring(7,customer_phone4.getText().toString().length()));
                    }
                }
            }
        });
        baobei_yinhao5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(baobei_yinhao5.isSelected()){
                    baobei_yinhao5.setSelected(false);
                    String phone=(String)customer_phone5.getTag();
                    if(TextUtil.isEmpty(phone)){
                        customer_phone5.setText("");
                    }
                    customer_phone5.setText(phone);
                }else{
                    baobei_yinhao5.setSelected(true);
                    if(customer_phone5.getText().toString().length()==11){
                        customer_phone5.setText(customer_phone5.getText().toString().substring(0,3)+"****"+customer_phone5.getText().toString().substring(7,customer_phone5.getText().toString().length()));
                    }
                }
            }
        });
        man1 = (LinearLayout) findViewById(R.id.man);
        wuman1 = (LinearLayout) findViewById(R.id.wuman);
        manimg1 = (ImageView) findViewById(R.id.manimg);
        manimgt1 = (TextView) findViewById(R.id.manimgt1);

        wumanimgt1 = (TextView) findViewById(R.id.wumanimgt1);
        wumanimg1 = (ImageView) findViewById(R.id.wumanimg);


        man2 = (LinearLayout) findViewById(R.id.man2);
        wuman2 = (LinearLayout) findViewById(R.id.wuman2);
        manimg2 = (ImageView) findViewById(R.id.manimg2);
        wumanimg2 = (ImageView) findViewById(R.id.wumanimg2);
        wumanimgt2=(TextView)findViewById(R.id.wumanimgt2);
        manimgt2=(TextView)findViewById(R.id.manimgt2);

        man3=(LinearLayout)findViewById(R.id.man3);
        wuman3=(LinearLayout)findViewById(R.id.wuman3);
        manimg3=(ImageView)findViewById(R.id.manimg3);
        wumanimg3=(ImageView)findViewById(R.id.wumanimg3);
        manimgt3=(TextView)findViewById(R.id.manimgt3);
        wumanimgt3=(TextView)findViewById(R.id.wumanimgt3);

        man4=(LinearLayout)findViewById(R.id.man4);
        wuman4=(LinearLayout)findViewById(R.id.wuman4);
        manimg4=(ImageView)findViewById(R.id.manimg4);
        wumanimg4=(ImageView)findViewById(R.id.wumanimg4);
        manimgt4=(TextView)findViewById(R.id.manimgt4);
        wumanimgt4=(TextView)findViewById(R.id.wumanimgt4);

        man5=(LinearLayout)findViewById(R.id.man5);
        wuman5=(LinearLayout)findViewById(R.id.wuman5);
        manimg5=(ImageView)findViewById(R.id.manimg5);
        wumanimg5=(ImageView)findViewById(R.id.wumanimg5);
        manimgt5=(TextView)findViewById(R.id.manimgt5);
        wumanimgt5=(TextView)findViewById(R.id.wumanimgt5);

        phones1=(LinearLayout)findViewById(R.id.phones1);
        phones2=(LinearLayout)findViewById(R.id.phones2);
        phones3=(LinearLayout)findViewById(R.id.phones3);
        phones4=(LinearLayout)findViewById(R.id.phones4);
        phones5=(LinearLayout)findViewById(R.id.phones5);

        addkehu1=(LinearLayout)findViewById(R.id.addkehu1);
        addkehu2=(LinearLayout)findViewById(R.id.addkehu2);
        addkehu3=(LinearLayout)findViewById(R.id.addkehu3);
        addkehu4=(LinearLayout)findViewById(R.id.addkehu4);
        addkehu5=(LinearLayout)findViewById(R.id.addkehu5);

        delete1=(TextView)findViewById(R.id.deletkehu1);
        delete2=(TextView)findViewById(R.id.deletkehu2);
        delete3=(TextView)findViewById(R.id.deletkehu3);
        delete4=(TextView)findViewById(R.id.deletkehu4);
        delete5=(TextView)findViewById(R.id.deletkehu5);

        customer_name1=(EditText)findViewById(R.id.customer_name1);
        customer_name2=(EditText)findViewById(R.id.customer_name2);
        customer_name3=(EditText)findViewById(R.id.customer_name3);
        customer_name4=(EditText)findViewById(R.id.customer_name4);
        customer_name5=(EditText)findViewById(R.id.customer_name5);

        customer_phone2=(EditText)findViewById(R.id.customer_phone2);
        customer_phone3=(EditText)findViewById(R.id.customer_phone3);
        customer_phone4=(EditText)findViewById(R.id.customer_phone4);
        customer_phone5=(EditText)findViewById(R.id.customer_phone5);

        // This field is bound here, just before its watcher is attached; the other four phone
        // fields are bound above.
        customer_phone1=(EditText)findViewById(R.id.customer_phone1);
        customer_phone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks run only on a full 11-character value. Shorter or longer text passes
                // through untouched, including the empty text set by a delete.
                if(customer_phone1.getText().toString().length()==11){
                    // Only a number without '*' is taken as the real one and copied into the tag,
                    // so the tag keeps the unmasked digits that the mask toggle later restores.
                    // The tag must be set before the masking setText below, because that call
                    // re-enters this watcher with text containing '*' and never updates the tag.
                    if(!customer_phone1.getText().toString().contains("*")){//判断用户输入的号码（替换*号后)
                        customer_phone1.setTag(customer_phone1.getText().toString());
                        if(baobei_yinhao1.isSelected()){
                            // Rewriting the text re-enters this watcher. The new text has "****"
                            // at index 3 to 6, so the else branch finds a valid mask and does
                            // nothing, which ends the recursion. For example, "13812345678"
                            // becomes "138****5678".
                            customer_phone1.setText(customer_phone1.getText().toString().substring(0,3)+"****"+customer_phone1.getText().toString().substring(7,customer_phone1.getText().toString().length()));
                        }
                    }else{//号码含*号时，检查*号是否在中间四位
                        // The length is 11 here, so substring(3,7) is always in range and covers
                        // exactly the four middle characters.
                        String mm=customer_phone1.getText().toString().substring(3,7);//截取用户输入的*号是否在中间四位的位置
                        if(!mm.equals("****")){//如果不是***提示
                            // Stars anywhere else wipe the field to four stars. At length 4 the
                            // watcher skips every check, so this does not loop. The cursor goes to
                            // the start, and a toast says only the middle four digits may be
                            // hidden.
                            customer_phone1.setText("****");
                            customer_phone1.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        customer_phone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(customer_phone2.getText().toString().length()==11){
                    if(!customer_phone2.getText().toString().contains("*")){//判断用户输入的号码（替换*号后)
                        customer_phone2.setTag(customer_phone2.getText().toString());
                        if(baobei_yinhao2.isSelected()){
                            customer_phone2.setText(customer_phone2.getText().toString().substring(0,3)+"****"+customer_phone2.getText().toString().substring(7,customer_phone2.getText().toString().length()));
                        }
                    }else{//号码含*号时，检查*号是否在中间四位
                        String mm=customer_phone2.getText().toString().substring(3,7);//截取用户输入的*号是否在中间四位的位置
                        if(!mm.equals("****")){//如果不是***提示
                            customer_phone2.setText("****");
                            customer_phone2.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        customer_phone3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(customer_phone3.getText().toString().length()==11){
                    if(!customer_phone3.getText().toString().contains("*")){//判断用户输入的号码（替换*号后)
                        customer_phone3.setTag(customer_phone3.getText().toString());
                        if(baobei_yinhao3.isSelected()){
                            customer_phone3.setText(customer_phone3.getText().toString().substring(0,3)+"****"+customer_phone3.getText().toString().substring(7,customer_phone3.getText().toString().length()));
                        }
                    }else{//号码含*号时，检查*号是否在中间四位
                        String mm=customer_phone3.getText().toString().substring(3,7);//截取用户输入的*号是否在中间四位的位置
                        if(!mm.equals("****")){//如果不是***提示
                            customer_phone3.setText("****");
                            customer_phone3.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        customer_phone4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(customer_phone4.getText().toString().length()==11){
                    if(!customer_phone4.getText().toString().contains("*")){//判断用户输入的号码（替换*号后)
                        customer_phone4.setTag(customer_phone4.getText().toString());
                        if(baobei_yinhao4.isSelected()){
                            customer_phone4.setText(customer_phone4.getText().toString().substring(0,3)+"****"+customer_phone4.getText().toString().substring(7,customer_phone4.getText().toString().length()));
                        }
                    }else{//号码含*号时，检查*号是否在中间四位
                        String mm=customer_phone4.getText().toString().substring(3,7);//截取用户输入的*号是否在中间四位的位置
                        if(!mm.equals("****")){//如果不是***提示
                            customer_phone4.setText("****");
                            customer_phone4.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        customer_phone5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(customer_phone5.getText().toString().length()==11){
                    if(!customer_phone5.getText().toString().contains("*")){//判断用户输入的号码（替换*号后)
                        customer_phone5.setTag(customer_phone5.getText().toString());
                        if(baobei_yinhao5.isSelected()){
                            customer_phone5.setText(customer_phone5.getText().toString().substring(0,3)+"****"+customer_phone5.getText().toString().substring(7,customer_phone5.getText().toString().length()));
                        }
                    }else{//号码含*号时，检查*号是否在中间四位
                        String mm=customer_phone5.getText().toString().substring(3,7);//截取用户输入的*号是否在中间四位的位置
                        if(!mm.equals("****")){//如果不是***提示
                            customer_phone5.setText("****");
                            customer_phone5.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });

        chosekehu1=(TextView)findViewById(R.id.chosekehu1);
        chosekehu2=(TextView)findViewById(R.id.chosekehu2);
        chosekehu3=(TextView)findViewById(R.id.chosekehu3);
        chosekehu4=(TextView)findViewById(R.id.chosekehu4);
        chosekehu5=(TextView)findViewById(R.id.chosekehu5);


        // Each row launches the customer list with its own request code so the results can be told
        // apart. Row 1 uses 1 and rows 2 to 5 use 6 to 9, and the same number is kept in
        // requestCode. Keep these codes distinct if rows are added.
        chosekehu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode=1;
                Intent intent=new Intent(NewRealtyBaoBeiCreateActivity.this,AllCustomerListActivity.class);
                intent.putExtra("url","selectCustomer");
                intent.putExtra("tag","newBaoBei_");
                startActivityForResult(intent,1);
            }
        });
        chosekehu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode=6;
                Intent intent=new Intent(NewRealtyBaoBeiCreateActivity.this,AllCustomerListActivity.class);
                intent.putExtra("url","selectCustomer");
                intent.putExtra("tag","newBaoBei_");
                startActivityForResult(intent,6);
            }
        });
        chosekehu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode=7;
                Intent intent=new Intent(NewRealtyBaoBeiCreateActivity.this,AllCustomerListActivity.class);
                intent.putExtra("url","selectCustomer");
                intent.putExtra("tag","newBaoBei_");
                startActivityForResult(intent,7);
            }
        });
        chosekehu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode=8;
                Intent intent=new Intent(NewRealtyBaoBeiCreateActivity.this,AllCustomerListActivity.class);
                intent.putExtra("url","selectCustomer");
                intent.putExtra("tag","newBaoBei_");
                startActivityForResult(intent,8);
            }
        });
        chosekehu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode=9;
                Intent intent=new Intent(NewRealtyBaoBeiCreateActivity.this,AllCustomerListActivity.class);
                intent.putExtra("url","selectCustomer");
                intent.putExtra("tag","newBaoBei_");
                startActivityForResult(intent,9);
            }
        });
        // Only row 1's add button hides itself and recolours its delete label before calling
        // visible(); the other add buttons just call visible().
        addkehu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addkehu1.setVisibility(View.GONE);
                delete1.setTextColor(0xff1c262e);
                visible();
            }
        });
        addkehu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        addkehu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        addkehu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        addkehu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        // This returns row 1 to its empty state: no sex chosen, grey labels, a hidden phone block,
        // no stored customer, and empty editable fields.
        delete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add = 0;
                sex1 = -1;
                wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg1.setBackgroundResource(R.drawable.unselected_icon);
                wumanimgt1.setTextColor(0xffc2c2c2);
                manimgt1.setTextColor(0xffc2c2c2);
                gone();
                ad = false;
                phones1.setVisibility(View.GONE);

                // indexOfKey is negative when the row has no entry, so deleting a row that never
                // had a customer removes nothing.
                if(customerIds.size()>0&&customerIds.indexOfKey(customer_name1.getId())>=0) {
                    customerIds.removeAt(customerIds.indexOfKey(customer_name1.getId()));
                }

                if(tmpcustomerinfos.size()>0&&tmpcustomerinfos.indexOfKey(customer_name1.getId())>=0) {
                    tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name1.getId()));
                }
                customer_name1.setText("");
                // Clearing the phone fires its watcher with length 0, which does nothing.
                customer_phone1.setText("");
                // Both fields are re-enabled so the cleared row accepts typing again.
                customer_name1.setEnabled(true);
                customer_phone1.setEnabled(true);
            }
        });
        // Rows 2 to 5 follow the same reset as row 1, each with its own counter, flag, sex field
        // and map key.
        delete2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add1 = 0;
                sex2 = -1;
                wumanimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt2.setTextColor(0xffc2c2c2);
                manimgt2.setTextColor(0xffc2c2c2);
                gone();
                ad1 = false;
                phones2.setVisibility(View.GONE);


                if(customerIds.size()>0&&customerIds.indexOfKey(customer_name2.getId())>=0) {
                    customerIds.removeAt(customerIds.indexOfKey(customer_name2.getId()));
                }

                if(tmpcustomerinfos.size()>0&&tmpcustomerinfos.indexOfKey(customer_name2.getId())>=0) {
                    tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name2.getId()));
                }
                customer_name2.setText("");
                customer_phone2.setText("");
                customer_name2.setEnabled(true);
                customer_phone2.setEnabled(true);
            }
        });
        delete3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add2 = 0;
                gone();
                sex3 = -1;
                wumanimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt3.setTextColor(0xffc2c2c2);
                manimgt3.setTextColor(0xffc2c2c2);
                phones3.setVisibility(View.GONE);
                ad3 = false;

                if(customerIds.size()>0&&customerIds.indexOfKey(customer_name3.getId())>=0) {
                    customerIds.removeAt(customerIds.indexOfKey(customer_name3.getId()));
                }

                if(tmpcustomerinfos.size()>0&&tmpcustomerinfos.indexOfKey(customer_name3.getId())>=0) {
                    tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name3.getId()));
                }
                customer_name3.setText("");
                customer_phone3.setText("");
                customer_name3.setEnabled(true);
                customer_phone3.setEnabled(true);
            }
        });
        delete4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add3 = 0;
                gone();
                sex4 = -1;
                wumanimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt4.setTextColor(0xffc2c2c2);
                manimgt4.setTextColor(0xffc2c2c2);
                phones4.setVisibility(View.GONE);
                gone();
                ad3 = false;

                if(customerIds.size()>0&&customerIds.indexOfKey(customer_name4.getId())>=0) {
                    customerIds.removeAt(customerIds.indexOfKey(customer_name4.getId()));
                }

                if(tmpcustomerinfos.size()>0&&tmpcustomerinfos.indexOfKey(customer_name4.getId())>=0) {
                    tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name4.getId()));
                }
                customer_name4.setText("");
                customer_phone4.setText("");
                customer_phone4.setEnabled(true);
                customer_name4.setEnabled(true);
            }
        });
        delete5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add4 = 0;
                gone();
                sex5 = -1;
                wumanimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt5.setTextColor(0xffc2c2c2);
                manimgt5.setTextColor(0xffc2c2c2);
                phones5.setVisibility(View.GONE);
                ad4 = false;

                if(customerIds.size()>0&&customerIds.indexOfKey(customer_name5.getId())>=0) {
                    customerIds.removeAt(customerIds.indexOfKey(customer_name5.getId()));
                }

                if(tmpcustomerinfos.size()>0&&tmpcustomerinfos.indexOfKey(customer_name5.getId())>=0) {
                    tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name5.getId()));
                }
                customer_name5.setText("");
                customer_phone5.setText("");
                customer_name5.setEnabled(true);
                customer_phone5.setEnabled(true);
            }
        });
    }
}
