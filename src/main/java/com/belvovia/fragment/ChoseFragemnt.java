/*
 * Shows a full-width dialog pinned to the bottom of the screen with three choices, and reports the
 * chosen one to the target fragment. The caller sets the public color field before the view is
 * built; onCreateView reads it once to disable one of three labels, and wires each choice to
 * dismiss the dialog and pass 0, 1 or 2 through getdata. The result travels as an Intent extra
 * named "price" in a direct onActivityResult call on the target fragment, so the target must be
 * set with setTargetFragment for any choice to arrive.
 */
package com.belvovia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoseFragemnt extends DialogFragment implements BusinessResponse {
      private LinearLayout btndefault;
      private LinearLayout btnincrease;
      private LinearLayout btnfalling;
      private OnSelectChangeListener mOnSelectChangeListener;
      private int price;
      private TextView txt1,txt2,txt3;
      public int color;
      public static ChoseFragemnt newInstance(){
         return new ChoseFragemnt();
      }

      @Override
      public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NORMAL,R.style.dialog_bottom);
      }


      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chose_price_dialog, container, false);


          // The window's current attributes are copied first, so only width, height and gravity
          // change when they are written back below.
          WindowManager.LayoutParams params = new WindowManager.LayoutParams();
          Window window = getDialog().getWindow();
          params.copyFrom(window.getAttributes());
//设置窗口宽度铺满、高度自适应，置于底部
          params.width = WindowManager.LayoutParams.MATCH_PARENT;
          params.height = WindowManager.LayoutParams.WRAP_CONTENT;
          params.gravity = Gravity.BOTTOM;
          txt3=(TextView)view.findViewById(R.id.txt3);
          txt2=(TextView)view.findViewById(R.id.txt2);
          txt1=(TextView)view.findViewById(R.id.txt1);
          // The field is read once here; a later change needs a direct call to color(int), which
          // relies on the three labels found just above.
          color(color);
          window.setAttributes(params);
          btndefault = (LinearLayout) view.findViewById(R.id.defalut);
          btndefault.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Each choice dismisses first and then reports; price keeps the last choice, 0
                  // for the default row, 1 for the increase row and 2 for the filling row.
                  dismiss();
                  price = 0;
                  getdata(price);

              }
          });

          btnincrease = (LinearLayout) view.findViewById(R.id.increase);
          btnincrease.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  dismiss();
                  price = 1;
                  getdata(price);
              }
          });
          btnfalling = (LinearLayout) view.findViewById(R.id.filling);
          btnfalling.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  dismiss();
                  price = 2;
                  getdata(price);
              }
          });

    return view;
      }

      @Override
      public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

      }

      public void setListener( OnSelectChangeListener listener){
          this.mOnSelectChangeListener = listener;
      }
      public interface OnSelectChangeListener{
          void OnSelect(int price);
      }
      /**
       * Builds an Intent carrying the choice and calls the target's onActivityResult directly with
       * request code 1008611 and RESULT_OK; with no target fragment the choice is dropped
       * silently.
       */
      public void getdata(int a){
          if( getTargetFragment() == null ) {
              return;
          }
          Intent i = new Intent();
          i.putExtra("price", a);
          getTargetFragment().onActivityResult(1008611, Activity.RESULT_OK, i);
      }

      /**
       * Disables exactly one label to mark the current selection: 1 disables txt2, 2 disables
       * txt3, and any other value, including the default 0, disables txt1; the other two are
       * re-enabled so repeated calls still leave one disabled label.
       */
      public void color(int color) {


          if (color == 1) {
              txt2.setEnabled(false);
              txt1.setEnabled(true);
              txt3.setEnabled(true);

          }
          else if(color==2){
              txt3.setEnabled(false);
              txt1.setEnabled(true);
              txt2.setEnabled(true);

          }else{
              txt1.setEnabled(false);
              txt2.setEnabled(true);
              txt3.setEnabled(true);

          }


      }
  }
