/*
 * Builds an editable referral form as a list with a header row, customer rows and a footer row,
 * and all rows are bound to the one referral object passed in. Text watchers, gender buttons and
 * time pickers write edits straight into that object. Taps on customer selection, area, travel
 * mode and the add and delete buttons go out as message codes through parHandler, which must be
 * set first. count decides how many rows exist. index remembers the field touched last, so getView
 * can give it focus again on the next bind.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Referral;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ReferralAdapter extends BaseAdapter {

    /**
     * Starts at 3: header, one customer row and footer. Add raises it by one. Delete lowers it
     * only while it is above 2, so it never drops under 2, which would leave only the header and
     * footer.
     */
    public int count =3;
    /**
     * Code of the input touched last, set by MyOnTouchListener: 1 name, 2 contact, 3 arrival
     * address, 5 remark, and 0 for none.
     */
    public int index =0;
    int mMaxLenth = 20;
    public Context context;
    private Referral referral;
    public Handler parHandler;
    private String posiExtra;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ReferralAdapter(Context context,Referral referral, String posiExtra) {
        this.context = context;
        this.referral = referral;
        this.posiExtra = posiExtra;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position 0 is type 0 (header), the last position count-1 is type 1 (footer), and every
     * position between them is type 2 (customer). With count 4, positions 1 and 2 are customer
     * rows and position 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {

        if (0 == position) {
            return 0;
        }
        if (count-1 == position) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(final int position,  View convertView,  final ViewGroup parent) {
        int layoutId = getItemViewType(position)==0?R.layout.referral_top_list_item
                :getItemViewType(position)==2?R.layout.referral_customer_list_item:R.layout.referral_buttom_list_item;
        
        // convertView is not passed on. The holder is built from layoutId, parent and position,
        // and its view is what getView returns.
        final ViewHolder holder = new ViewHolder(context,parent,layoutId,position);

        if(getItemViewType(position)==2){
            final Button male_button = (Button)holder.getView(R.id.male_button);//男
            final Button female_button = (Button)holder.getView(R.id.female_button);//女
            male_button.setTag(1);
            female_button.setTag(0);
            // Tags mark selection, 1 for selected and 0 for not. Each button's listener acts only
            // while that button is unselected; male stores gender "0" and female stores "1". The
            // tags are set again below from the stored gender.
            selectGender(male_button,female_button,"0");
            selectGender(female_button,male_button,"1");

            // Every customer row reads and writes the same referral, so all of them show the same
            // name and contact.
            holder.setText(R.id.id_name, referral.getName())
                    .setText(R.id.id_contact, referral.getTel())

                    .setOnTouchListener(R.id.id_name, new MyOnTouchListener(1))
                    .setOnTouchListener(R.id.id_contact, new MyOnTouchListener(2))

                    .addTextChangedListener(R.id.id_name,new MyTextWatcher(1,(EditText)holder.getView(R.id.id_name),null))
                    .addTextChangedListener(R.id.id_contact,new MyTextWatcher(2,(EditText)holder.getView(R.id.id_contact),null));



            // Focus is cleared and then given back to the field matching index, so the field the
            // user touched keeps focus after the row is bound again.
            holder.getView(R.id.id_name).clearFocus();
            holder.getView(R.id.id_contact).clearFocus();

            if(index == 1){
                holder.getView(R.id.id_name).requestFocus();
            }else if(index == 2){
                holder.getView(R.id.id_contact).requestFocus();
            }

            // Only codes 1 and 2 belong to this row, so index is reset here only below 3. Codes 3
            // and 5 stay set for the footer row, which resets them after use.
            if( index < 3){
                index = 0;
            }

            // Gender "0" shows male selected and any other value shows female. getGender must not
            // return null here.
            if(referral.getGender().equals("0")){//男
                male_button.setBackgroundResource(R.drawable.realty_more_select);
                female_button.setBackgroundResource(R.drawable.realty_more_unselect);
                male_button.setTag(1);
                female_button.setTag(0);
            }else{//女
                female_button.setBackgroundResource(R.drawable.realty_more_select);
                male_button.setBackgroundResource(R.drawable.realty_more_unselect);
                female_button.setTag(1);
                male_button.setTag(0);
            }


            holder.setOnClickListener(R.id.id_select_customer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 3;
                    parHandler.sendMessage(msg);
                }
            });


        }else if (getItemViewType(position) == 1) {

            final Button add_button = (Button)holder.getView(R.id.add_button);
            final Button delete_button = (Button)holder.getView(R.id.delete_button);

            // When posiExtra is "0" the footer hides area, both time rows, travel mode and two
            // more views, leaving the arrival address and remark.
            if("0".equals(posiExtra))
            {
                holder.getView(R.id.id_area_linearlayout).setVisibility(View.GONE);
                holder.getView(R.id.id_leavetime_linearlayout).setVisibility(View.GONE);
                holder.getView(R.id.view_view).setVisibility(View.GONE);
                holder.getView(R.id.id_arrivetime_linearlayout).setVisibility(View.GONE);
                holder.getView(R.id.id1).setVisibility(View.GONE);
                holder.getView(R.id.id_travelMode_linearlayout).setVisibility(View.GONE);
            }
            add_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // count changes before code 1 is sent, so getCount already reports the new
                    // size when the handler reacts. Delete does the same and sends nothing at 2 or
                    // below.
                    count++;
                    Message msg = new Message();
                    msg.what = 1;
                    parHandler.sendMessage(msg);
                }
            });

            delete_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(count > 2){
                        count--;
                        Message msg = new Message();
                        msg.what = 1;
                        parHandler.sendMessage(msg);
                    }

                }
            });

            // Clearing number_tip's text lets the remaining-count hint set by the remark watcher
            // show.
            holder.setText(R.id.id_arriveAdress, referral.getArriveAdress())
                    .setText(R.id.id_travelMode, referral.getTravelMode())
                    .setText(R.id.id_rmk, referral.getRmk())
                    .setText(R.id.number_tip,null)

                    .setOnTouchListener(R.id.id_arriveAdress, new MyOnTouchListener(3))
                    .setOnTouchListener(R.id.id_rmk, new MyOnTouchListener(5))

                    .addTextChangedListener(R.id.id_arriveAdress,new MyTextWatcher(3,(EditText)holder.getView(R.id.id_arriveAdress),null))
                    .addTextChangedListener(R.id.id_rmk,new MyTextWatcher(5,(EditText)holder.getView(R.id.id_rmk),(TextView)holder.getView(R.id.number_tip)))

                    .onEditorActionListener(R.id.id_arriveAdress, new MyOnEditorActionListener())
                    .onEditorActionListener(R.id.id_rmk, new MyOnEditorActionListener());

            holder.getView(R.id.id_arriveAdress).clearFocus();
            holder.getView(R.id.id_rmk).clearFocus();

            if(index == 3){
                holder.getView(R.id.id_arriveAdress).requestFocus();
            }else if(index == 5){
                holder.getView(R.id.id_rmk).requestFocus();
            }
            if( index >= 3){
                index = 0;
            }

            holder.setText(R.id.id_area_textview,referral.getAreaName());
            // Leave and arrive times are stored as StringBuffer values and must be non-null to
            // display.
            holder.setText(R.id.id_leavetime_textview,referral.getLeaveTime().toString());
            holder.setText(R.id.id_arrivetime_textview,referral.getArriveTime().toString());

            holder.setOnClickListener(R.id.id_leavetime_linearlayout, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The picker starts at the current time and allows values from now up to a
                    // fixed span later. The chosen milliseconds are formatted with dateFormat,
                    // shown, and stored back as a new StringBuffer. context must be a
                    // BaseActivity, because its fragment manager shows the dialog.
                    new TimePickerDialog.Builder().setCallBack(new OnDateSetListener() {
                        @Override
                        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                            Date date = new Date(millseconds);
                            TextView tv = (TextView) holder.getView(R.id.id_leavetime_textview);
                            tv.setText(dateFormat.format(date));
                            referral.setLeaveTime(new StringBuffer(tv.getText()));
                        }
                    }).setCancelStringId("取消").setSureStringId("确认")
                            .setTitleStringId("时间选择器").setYearText("年")
                            .setMonthText("月").setDayText("日")
                            .setHourText("时").setMinuteText("分")
                            .setCyclic(false).setMinMillseconds(System.currentTimeMillis())
                            .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                            .setCurrentMillseconds(System.currentTimeMillis())
                            .setThemeColor(context.getResources().getColor(R.color.white)).setType(Type.ALL)
                            .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color)).setWheelItemTextSelectorColor(context.getResources().getColor(R.color.orange1))
                            .setWheelItemTextSize(12).build().show(((BaseActivity)context).getSupportFragmentManager(), "all");
                }
            });

            holder.setOnClickListener(R.id.id_arrivetime_linearlayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TimePickerDialog.Builder().setCallBack(new OnDateSetListener() {
                        @Override
                        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                            Date date = new Date(millseconds);
                            TextView tv = (TextView) holder.getView(R.id.id_arrivetime_textview);
                            tv.setText(dateFormat.format(date));
                            referral.setArriveTime(new StringBuffer(tv.getText()));
                        }
                    }).setCancelStringId("取消").setSureStringId("确认")
                            .setTitleStringId("时间选择器").setYearText("年")
                            .setMonthText("月").setDayText("日")
                            .setHourText("时").setMinuteText("分")
                            .setCyclic(false).setMinMillseconds(System.currentTimeMillis())
                            .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                            .setCurrentMillseconds(System.currentTimeMillis())
                            .setThemeColor(context.getResources().getColor(R.color.white)).setType(Type.ALL)
                            .setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color)).setWheelItemTextSelectorColor(context.getResources().getColor(R.color.orange1))
                            .setWheelItemTextSize(12).build().show(((BaseActivity)context).getSupportFragmentManager(), "all");
                }
            });

            holder.setOnClickListener(R.id.id_area_linearlayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    // The area tap sends code 2 and the travel mode tap below sends code 4. Like
                    // codes 1 and 3, they are queued with sendMessage, so the handler runs after
                    // the click returns.
                    msg.what = 2;
                    parHandler.sendMessage(msg);
                }
            });

            holder.setOnClickListener(R.id.id_travelMode_linearlayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 4;
                    parHandler.sendMessage(msg);
                }
            });
        }
        return holder.getConvertView();
    }




    /**
     * Called for both buttons with roles swapped: the first argument is the button clicked and the
     * second is its partner. A tap on an already selected button (tag 1) does nothing.
     */
    private void selectGender( final Button male_button,final Button female_button,final String gender){
        male_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(((Integer)male_button.getTag())==0){
                    male_button.setBackgroundResource(R.drawable.realty_more_select);
                    female_button.setBackgroundResource(R.drawable.realty_more_unselect);
                    male_button.setTag(1);
                    female_button.setTag(0);
                    referral.setGender(gender);
                }
            }
        });
    }

    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和汉字
        String regEx  =  "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p  =  Pattern.compile(regEx);
        Matcher m  =  p.matcher(str);
        return  m.replaceAll("").trim();
    }

    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Consumes the action only for an Enter key event. Editor actions that arrive with a
            // null event return false and keep their default handling.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Type codes match MyOnTouchListener: 1 name, 2 contact, 3 arrival address, 5 remark. Each
     * watcher copies its field's text into the referral after every change, and type 2 gets no
     * filtering.
     */
    private class MyTextWatcher implements TextWatcher {

        private EditText meditText;
        private int cou=0;
        public int mtype;
        final int maxLength = 50;
        int selectionEnd = 0;
        private TextView mtextView;

        public MyTextWatcher( int type, EditText editText,TextView textView) {
            mtype = type;
            meditText = editText;
            if(mtype==5){
                mtextView = textView;
            }
        }

        private String inputBeforeText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            // Types above 2 (3 and 5 here) save the text before each change, so an edit containing
            // emoji can be undone in onTextChanged.
            if(mtype>2){
                inputBeforeText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(mtype==5){
                // Twelve characters give 50 - 12 = 38 in the hint. The watcher never cuts remark
                // text, so longer input gives a negative number.
                int number = maxLength - s.toString().length();
                mtextView.setHint("还可输入" + number + "字");
            }
            if( mtype == 1){
                String s1 = null;
                cou = before+count;
                String name = meditText.getText().toString();
                s1 = stringFilter(name);
                // setText re-enters this watcher, but on the nested call the text is already
                // filtered, so the comparison fails and the recursion stops. cou ends as the final
                // length, which afterTextChanged checks.
                if(!name.equals(s1)){
                    meditText.setText(s1);
                }
                meditText.setSelection(meditText.length());
                cou=meditText.length();
            }else if(mtype>2){
                // When CommonUtils.containsEmoji reports true, the whole edit is discarded and the
                // text saved in beforeTextChanged is restored.
                if(CommonUtils.containsEmoji(s.toString())){
                    meditText.setText(inputBeforeText);
                    meditText.setSelection(meditText.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(mtype == 1){
                // With the cursor moved to the end in onTextChanged, a 23-character name deletes
                // characters 20 to 23 and leaves 20. The delete re-enters the watcher, which then
                // sees length 20 and stops.
                if(cou> mMaxLenth){
                    selectionEnd =meditText.getSelectionEnd();
                    s.delete(mMaxLenth, selectionEnd);
                }
            }

            if(mtype == 1){
                referral.setName(meditText.getText().toString());
            }else if(mtype == 2){
                referral.setTel(meditText.getText().toString());
            }else if(mtype ==3){
                referral.setArriveAdress(meditText.getText().toString());
            }else if(mtype ==5){
                referral.setRmk(meditText.getText().toString());
            }



        }
    }

    private class MyOnTouchListener implements View.OnTouchListener {
        private int mIndex;

        public MyOnTouchListener(int mtype) {
            mIndex = mtype;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    index = mIndex;
                    break;
            }
            // Returning false leaves the touch to the EditText, so it still takes focus and places
            // the cursor.
            return false;
        }

    }
}
