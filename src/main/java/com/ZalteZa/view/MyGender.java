/*
 * Dialog for choosing a gender. Tapping either icon highlights that option, greys out the other
 * one, and stores the choice in the public sex field, which is true for male. The constructor
 * preselects the gender stored for the current account. It reads that gender from the manager DAO
 * or the user DAO, depending on a SharedPreferences flag. No click handlers are set on the confirm
 * and cancel views here, so callers wire them up and read sex themselves.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.dao.UserDAO;

public class MyGender {
	public MyGender(Context context, String title, String message) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.gender, null);
		mDialog = new Dialog(context, R.style.dialog_alert);
		mDialog.setContentView(rootView);
		mDialog.setCanceledOnTouchOutside(true);
		dialog_title = (TextView) rootView.findViewById(R.id.dialog_title);
		dialog_message = (TextView) rootView.findViewById(R.id.dialog_message);
		// This field is bound to the view with id dialog_message3, which setcontent later makes
		// visible.
		dialog_message2 = (TextView) rootView.findViewById(R.id.dialog_message3);
		dialog_title.setText(title);
		dialog_message.setText(message);

		positive = (TextView) rootView.findViewById(R.id.confirm);
		negative = (TextView) rootView.findViewById(R.id.cancel);
		icon = (ImageView) rootView.findViewById(R.id.dialog_icon);
        male = (TextView) rootView.findViewById(R.id.male);
        male1 = (ImageView) rootView.findViewById(R.id.male1);
        // The listener uses female and female1, which are assigned a few lines later. This works
        // because a click can only happen after the constructor has finished.
        male1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                male.setTextColor(Color.parseColor("#1c262e"));
                male1.setBackgroundResource(R.drawable.sex_select_icon);
                female.setTextColor(Color.parseColor("#c2c2c2"));
                female1.setBackgroundResource(R.drawable.sex_unselect_icon);
                sex = true;
            }
        });

        female = (TextView) rootView.findViewById(R.id.female);
        female1 = (ImageView) rootView.findViewById(R.id.female1);
        female1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                female.setTextColor(Color.parseColor("#1c262e"));
                female1.setBackgroundResource(R.drawable.sex_select_icon);
                male.setTextColor(Color.parseColor("#c2c2c2"));
                male1.setBackgroundResource(R.drawable.sex_unselect_icon);
                sex = false;
            }
        });

        // 0 means the manager account is logged in
        SharedPreferences preferences = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        // A missing key defaults to 1, so an account with no stored flag takes the regular user
        // branch.
        int logininfor = preferences.getInt("logininfor", 1);
        if (logininfor == 0) {
            // The new instance is not kept. The next line reads the static ManagerUserDAO.user
            // instead.
            new ManagerUserDAO(context);
            // Any value other than exactly "male" preselects female. This preselection also
            // sets sex to match the selection that is shown.
            if (ManagerUserDAO.user.adminGender.equals("male")) {
                male.setTextColor(Color.parseColor("#1c262e"));
                male1.setBackgroundResource(R.drawable.sex_select_icon);
                sex = true;
            } else {
                female.setTextColor(Color.parseColor("#1c262e"));
                female1.setBackgroundResource(R.drawable.sex_select_icon);
            }
        } else {
            userDAO = new UserDAO(context);
            // Same rule as the manager branch: only the exact string "male" selects male. The
            // female branch leaves sex at its default value of false.
            if (UserDAO.user.gender.equals("male")) {
                male.setTextColor(Color.parseColor("#1c262e"));
                male1.setBackgroundResource(R.drawable.sex_select_icon);
                sex = true;
            } else {
                female.setTextColor(Color.parseColor("#1c262e"));
                female1.setBackgroundResource(R.drawable.sex_select_icon);
            }
        }
	}


    public UserDAO userDAO;

    public Dialog mDialog;
	public TextView positive, negative, dialog_title, dialog_message,dialog_message2,male,female;
	public ImageView icon,male1,female1;
    /**
     * true means male is selected and false means female. It starts as false, which matches a
     * female preselection.
     */
    public boolean sex;

	public void setIcon(Drawable drawable) {
		icon.setImageDrawable(drawable);
	}
	
	
	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public void setcancle(String text) {
		// negative and positive are null only if the layout has no cancel or confirm id. In that
		// case these setters do nothing.
		if (null != negative) {
			negative.setText(text);
		}
	}
	
	public void setcancleColor(int color) {
		if (null != negative) {
			negative.setTextColor(color);
		}
	}
	
	public void confirm(String text) {
		if (null != positive) {
			positive.setText(text);
		}
	}
	
	/**
	 * Makes the extra message view visible and sets its text and color together.
	 */
	public void setcontent(String text,int color){
		if (null != dialog_message2) {
			dialog_message2.setVisibility(View.VISIBLE);
			dialog_message2.setText(text);
			dialog_message2.setTextColor(color);
		}
	}

}
