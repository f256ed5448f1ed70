/*
 * A list adapter that builds a form for one AbroadLand record. Position 0 is a header row, the
 * last position is a footer row with remark, area, add, delete and submit controls, and every row
 * between them binds the same name, contact and gender fields. Edits go straight into the shared
 * AbroadLand through watchers and click listeners. Navigation and row-count changes go to the
 * owner as Message codes on parHandler: 1 for the row count, 2 for the area list, 3 for the
 * customer picker and 4 for submit. The index field remembers the last touched edit box so focus
 * can be restored when rows are rebuilt.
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

import com.belvovia.R;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.AbroadLand;
import com.belvovia.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AbroadLandAddAdapter extends BaseAdapter {

	/**
	 * The total row count, header and footer included, so the starting value of 3 gives one
	 * customer row. The delete button never lets it drop below 2, which leaves only header and
	 * footer.
	 */
	public int count = 0x03;
	public Context context;
	/**
	 * Last touched edit box: 1 is name, 2 is contact, 5 is remark and 0 means none. It is set by
	 * MyOnTouchListener and cleared in getView once focus has been restored.
	 */
	public int index = 0;
	private AbroadLand abroadLand;
	/**
	 * Callers must assign this before any row button is clicked, because every click handler calls
	 * sendMessage on it.
	 */
	public Handler parHandler;

	public AbroadLandAddAdapter(Context context,AbroadLand abroadLand) {
		this.context = context;
		this.abroadLand = abroadLand;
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

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Header is type 0, footer is type 1 and the rest are type 2. For example, with count 4,
	 * positions 1 and 2 are customer rows and 3 is the footer.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else if (position == count - 1) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = 0;
		if (getItemViewType(position) == 0) {
			type = R.layout.referral_top_list_item;
		} else if (getItemViewType(position) == 2) {
			type = R.layout.abroad_land_customer_list_item;
		} else {
			type = R.layout.abroad_land_add_buttom_list_item;
		}
		// A fresh ViewHolder is built on every call, because convertView is not passed on.
		ViewHolder viewHolder = new ViewHolder(context, parent, type,
				position);

		if (getItemViewType(position) == 2) {

			final Button maleButton = (Button) viewHolder.getView(R.id.male_button);
			final Button femaleButton = (Button) viewHolder.getView(R.id.female_button);
			// A tag of 1 marks the selected button. These defaults are replaced below from the
			// model's gender.
			maleButton.setTag(1);
			femaleButton.setTag(0);

			// Male maps to gender "0" and female to "1".
			selectGender(maleButton, femaleButton, "0");
			selectGender(femaleButton, maleButton, "1");
			viewHolder.setText(R.id.id_name, abroadLand.getName())
					.setText(R.id.id_contact, abroadLand.getTel())
					.setOnTouchListener(R.id.id_name, new MyOnTouchListener(1))
					.setOnTouchListener(R.id.id_contact, new MyOnTouchListener(2))
					.addTextChangedListener(R.id.id_name, new MyTextWatcher(1, (EditText) viewHolder.getView(R.id.id_name), null))
					.addTextChangedListener(R.id.id_contact, new MyTextWatcher(2, (EditText) viewHolder.getView(R.id.id_contact), null));

			//统一流程
			viewHolder.getView(R.id.id_name).clearFocus();
			// Both boxes are cleared first so that at most one box takes focus, the one recorded
			// in index.
			viewHolder.getView(R.id.id_contact).clearFocus();
			if (index == 1) {
				viewHolder.getView(R.id.id_name).requestFocus();
			} else if (index == 2) {
				viewHolder.getView(R.id.id_contact).requestFocus();
			}

			// Index values below 3 are consumed by the first customer row drawn, so later customer
			// rows do not also grab focus. Value 5 is kept for the footer.
			if (index < 3) {
				index = 0;
			}

			// Gender must be non-null here. Any value other than "0" selects female.
			if (abroadLand.getGender().equals("0")) {
				maleButton.setBackgroundResource(R.drawable.realty_more_select);
				femaleButton.setBackgroundResource(R.drawable.realty_more_unselect);
				maleButton.setTag(1);
				femaleButton.setTag(0);
			} else {
				femaleButton.setBackgroundResource(R.drawable.realty_more_select);
				maleButton.setBackgroundResource(R.drawable.realty_more_unselect);
				femaleButton.setTag(1);
				maleButton.setTag(0);
			}

			//进入推荐客户
			viewHolder.setOnClickListener(R.id.id_select_customer, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = 3;
					parHandler.sendMessage(message);
				}
			});
		} else if (getItemViewType(position) == 1) {
			Button id_add_button = (Button) viewHolder.getView(R.id.add_button);
			Button id_delete_button = (Button) viewHolder.getView(R.id.delete_button);

			id_add_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Adds a customer row. Code 1 asks the owner to redraw with the new count.
					AbroadLandAddAdapter.this.count = AbroadLandAddAdapter.this.count + 1;
					Message msg = new Message();
					msg.what = 1;
					parHandler.sendMessage(msg);

				}
			});
			id_delete_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A count of 3 drops to 2, removing the last customer row. At 2 the click is
					// ignored.
					if (AbroadLandAddAdapter.this.count > 2) {
						AbroadLandAddAdapter.this.count = AbroadLandAddAdapter.this.count - 1;
						Message msg = new Message();
						msg.what = 1;
						parHandler.sendMessage(msg);
					}
				}
			});

			viewHolder.getTextView(R.id.submit_text).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = 4;
					parHandler.sendMessage(message);
				}
			});

			// number_tip starts empty. Its hint is filled in by the remark watcher as text
			// changes.
			viewHolder.setText(R.id.id_rmk, abroadLand.getRmk())
					.setText(R.id.number_tip, null)
					.setOnTouchListener(R.id.id_rmk, new MyOnTouchListener(5))
					.addTextChangedListener(R.id.id_rmk, new MyTextWatcher(5, (EditText) viewHolder.getView(R.id.id_rmk), (TextView) viewHolder.getView(R.id.number_tip)))
					.onEditorActionListener(R.id.id_rmk, new MyOnEditorActionListener()); //备注输入框回车事件
			//统一流程
			viewHolder.getView(R.id.id_rmk).clearFocus();
			if (index == 5) {
				viewHolder.getView(R.id.id_rmk).requestFocus();
			}

			// Clears the remark focus request (5) only after the footer has applied it.
			if (index >= 3) {
				index = 0;
			}

			viewHolder.setText(R.id.id_area_textview, abroadLand.getAreaName()); //地址
			viewHolder.setOnClickListener(R.id.id_area_linearlayout, new View.OnClickListener() { //进入地址列表
				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = 2;
					parHandler.sendMessage(message);
				}
			});

		}

		return viewHolder.getConvertView();
	}

	/**
	 * Clicking the button that is already selected (tag 1) does nothing. Otherwise the two buttons
	 * swap look and tags, and the gender is stored.
	 */
	private void selectGender(final Button button, final Button otherButton, final String value) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((Integer) button.getTag() == 0) {
					button.setBackgroundResource(R.drawable.realty_more_select);
					otherButton.setBackgroundResource(R.drawable.realty_more_unselect);
					button.setTag(1);
					otherButton.setTag(0);
					abroadLand.setGender(value);
				}
			}
		});
	}

	/**
	 * Name length limit applied in afterTextChanged.
	 */
	int mMaxLenth = 20;

	/**
	 * Mirrors one edit box into the model by type: 1 is name, 2 is contact and 5 is remark. Name
	 * input is filtered and length-capped, and remark input rejects emoji.
	 */
	private class MyTextWatcher implements TextWatcher {
		public int mtype; //记录回调 标志
		private String inputBeforeText;   //表情处理
		private int cou = 0;  //记录输入框输入的字符数量
		int selectionEnd = 0;
		final int maxLength = 50;
		private EditText meditText;
		private TextView mtextView;

		public MyTextWatcher(int mtype, EditText meditText, TextView mtextView) {
			this.mtype = mtype;
			this.meditText = meditText;
			if (this.mtype == 5) {
				this.mtextView = mtextView;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			//表情处理
			if (mtype > 2) {
				// Snapshot kept so an emoji insertion can be rolled back in onTextChanged.
				inputBeforeText = s.toString();
			}
		}//end of beforeTextChanged

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (mtype == 5) {
				// Shows the remaining allowance, maxLength minus the current length. For example,
				// 12 characters typed gives 38.
				mtextView.setHint("\u8fd8\u53ef\u8f93\u5165" + (maxLength - s.toString().length()) + "\u5b57");
			}

			if (mtype == 1) {
				cou = before + count;
				String str = meditText.getText().toString();
				String newStr = stringFilter(str);
				// setText re-enters this watcher. The second pass finds nothing to filter, so it
				// stops there.
				if (!str.equals(newStr)) {
					meditText.setText(newStr);
				}
				// The caret is moved to the end so the cap in afterTextChanged trims the tail.
				meditText.setSelection(meditText.length());
				cou = meditText.length();
			} else if (mtype > 2) {
				//表情限制
				if (CommonUtils.containsEmoji(s.toString())) {
					// Restores the text from before the edit, which drops the whole change that
					// added the emoji.
					meditText.setText(inputBeforeText);
					meditText.setSelection(meditText.length());
				}
			}

		}//end of onTextChanged

		@Override
		public void afterTextChanged(Editable s) {

			// Deletes from index 20 up to the caret. For example, 23 characters become 20 once
			// characters 20 to 22 are removed.
			if (mtype == 1 && cou > mMaxLenth) {
				selectionEnd = meditText.getSelectionEnd();
				s.delete(mMaxLenth, selectionEnd);
			}
			if (mtype == 1) {
				abroadLand.setName(meditText.getText().toString());
			} else if (mtype == 2) {
				abroadLand.setTel(meditText.getText().toString());
			} else if (mtype == 5) {
				abroadLand.setRmk(meditText.getText().toString());
			}
		}// end of afterTextChanged

	}

	/**
	 * Removes every character that is not an ASCII letter, a digit or in the CJK range shown. For
	 * example, "Ab 1-2!" becomes "Ab12".
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// 只允许字母和数字和汉字
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	private class MyOnEditorActionListener implements TextView.OnEditorActionListener {


		/**
		 * Returns true only for a hardware Enter key, which consumes it so the remark box gets no
		 * action from it. IME buttons fall through with false.
		 */
		@Override
		public boolean onEditorAction(TextView v, int actionId,
									  KeyEvent event) {
			// event is null when the action comes from the soft keyboard's IME button
			return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
		}

	}// end of OnEditorActionListener


	private class MyOnTouchListener implements View.OnTouchListener {
		private int mIndex;

		public MyOnTouchListener(int mIndex) {
			this.mIndex = mIndex;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Records the box on finger-up only. Returning false leaves the normal touch handling,
			// focus and caret, to the EditText.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				index = mIndex;
			}
			return false;
		}
	}
}
