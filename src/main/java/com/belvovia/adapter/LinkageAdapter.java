/*
 * Builds a form for one Linkage object. Position 0 holds name, contact and a male/female toggle;
 * each later position holds a remark box and a submit button. Edits flow straight into the Linkage
 * through text watchers and gender listeners, and the two buttons report to parHandler with codes
 * 2 and 3. getView ignores convertView and builds a new holder each time, so index keeps the last
 * touched field (1 name, 2 contact, 3 remark) and focus can be restored.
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
import com.belvovia.model.Linkage;
import com.belvovia.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class LinkageAdapter extends BaseAdapter {

	public Context context;
	private Linkage linkage;
	public int count = 2;
	public int index = 0;
	/**
	 * Must be assigned before either button is clicked, as both listeners send to it directly.
	 */
	public Handler parHandler;
	final int maxLength = 100;
	int mMaxLenth = 20;

	public LinkageAdapter(Context context, Linkage linkage) {
		super();
		this.context = context;
		this.linkage = linkage;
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
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutId = (getItemViewType(position) == 0 ? R.layout.linkage_customer_list_item : R.layout.linkage_buttom_list_item);
		ViewHolder mHolder = new ViewHolder(context, parent, layoutId, position);
		if (getItemViewType(position) != 0) {// 底部
			mHolder.setText(R.id.id_rmk, linkage.getRmk())
					.setText(R.id.number_tip, null)
					.setOnTouchListener(R.id.id_rmk, new MyOnTouchListener(3))
					.addTextChangedListener(
							R.id.id_rmk,
							new MyTextWatcher(3, (EditText) mHolder
									.getView(R.id.id_rmk), (TextView) mHolder
									.getView(R.id.number_tip)));
			// Focus is cleared and then requested only when the remark was the last field touched,
			// so the rebuilt view keeps the caret where the user was typing.
			mHolder.getView(R.id.id_rmk).clearFocus();
			if (index == 3) {
				mHolder.getView(R.id.id_rmk).requestFocus();
			}
			mHolder.setOnClickListener(R.id.submit_text,
					new View.OnClickListener() {
						@Override
						public void onClick(View revimdedVisitActivityView) {
							Message msg = new Message();
							msg.what = 3;
							parHandler.sendMessage(msg);
						}
					});

		} else {
			final Button mButtonMale = (Button) mHolder
					.getView(R.id.male_button);
			final Button mButtonFeMale = (Button) mHolder
					.getView(R.id.female_button);
			// Tags mark selection, 1 selected and 0 not; the gender listeners read them at click
			// time, so the values set from the stored gender below are the ones that count.
			mButtonMale.setTag(1);
			mButtonFeMale.setTag(0);
			selectGender(mButtonMale, mButtonFeMale, "0");
			selectGender(mButtonFeMale, mButtonMale, "1");
			mHolder.setText(R.id.id_name, linkage.getName())
					.setText(R.id.id_contact, linkage.getTel())
					.setOnTouchListener(R.id.id_name, new MyOnTouchListener(1))
					.setOnTouchListener(R.id.id_contact, new MyOnTouchListener(2))
					.addTextChangedListener(R.id.id_name, new MyTextWatcher(1, (EditText)mHolder.getView(R.id.id_name),null))
					.addTextChangedListener(R.id.id_contact, new MyTextWatcher(2, (EditText)mHolder.getView(R.id.id_contact),null));
			mHolder.getView(R.id.id_name).clearFocus();
			mHolder.getView(R.id.id_contact).clearFocus();
			if (index == 1) {
				mHolder.getView(R.id.id_name).requestFocus();
			} else if (index == 2) {
				mHolder.getView(R.id.id_contact).requestFocus();
			
			}
			// Touch indices 1 to 3 are cleared once this row has restored focus, so a later
			// rebuild does not pull focus back.
			if (index < 4) {
				index = 0;
			}
			if (linkage.getGender().equals("0")) {
				mButtonMale.setBackgroundResource(R.drawable.realty_more_select);
				mButtonFeMale
						.setBackgroundResource(R.drawable.realty_more_unselect);
				mButtonMale.setTag(1);
				mButtonFeMale.setTag(0);
			} else {
				mButtonFeMale
						.setBackgroundResource(R.drawable.realty_more_select);
				mButtonMale
						.setBackgroundResource(R.drawable.realty_more_unselect);
				mButtonFeMale.setTag(1);
				mButtonMale.setTag(0);
			}
			mHolder.setOnClickListener(R.id.id_select_customer,
					new View.OnClickListener() {
						@Override
						public void onClick(View revimdedVisitActivityView) {
							Message msg = new Message();
							msg.what = 2;
							parHandler.sendMessage(msg);
						}
					});
		}

		return mHolder.getConvertView();
	}
	/**
	 * Clicking b1 acts only while b1 is unselected: it swaps both backgrounds and tags and stores
	 * the gender, so repeat taps on the chosen button change nothing.
	 */
	private void selectGender(final Button b1, final Button b2, final String gender){
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View revimdedVisitActivityView) {
				if (((Integer) b1.getTag()).intValue() == 0) {
					b1.setBackgroundResource(R.drawable.realty_more_select);
					b2.setBackgroundResource(R.drawable.realty_more_unselect);
					b1.setTag(1);
					b2.setTag(0);
					// 性别  0 男    1 女
					linkage.setGender(gender);
				}
			}
		});
	}
	/**
	 * 正则过滤表情 保留汉字数字字母
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Keeps only ASCII letters, digits and CJK ideographs U+4E00 to U+9FA5, so "张三 ab_1!"
		// becomes "张三ab1" and spaces and punctuation are dropped too.
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		str = m.replaceAll("").trim();
		return str;
	}

	private class MyOnTouchListener implements View.OnTouchListener {
		private int mIndex;

		public MyOnTouchListener(int index) {
			super();
			this.mIndex = index;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Records the field on finger lift and returns false, so the EditText still handles
			// the touch and takes focus.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				index = mIndex;
			}
			return false;
		}
	}

	private class MyTextWatcher implements TextWatcher {
		public int mtype;
		private EditText meditText;
		private TextView mtextView;

		public MyTextWatcher(int type, EditText editText, TextView textView) {
			super();
			this.mtype = type;
			this.meditText = editText;
			if (mtype > 2) {
				this.mtextView = textView;
			}
		}

		private String inputBeforeText;
		int cou = 0;
		int selectionEnd = 0;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (mtype > 2) {

				inputBeforeText = s.toString().trim();
			}
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (mtype == 1) {
				cou = before + count;
				String mNum = meditText.getText().toString();
				String stringFilter = stringFilter(mNum);
				// setText calls this watcher again; on that pass the text is already filtered, so
				// it is not reset a second time and the recursion stops.
				if (!mNum.equals(stringFilter)) {
					meditText.setText(stringFilter);
				}
				meditText.setSelection(meditText.length());
				cou = meditText.length();
			} else if (mtype > 2) {
				// With 30 characters typed, the hint reads 还可输入70字.
				int number = maxLength - s.toString().length();
				mtextView.setHint("还可输入" + number+"字");
			
				if(CommonUtils.containsEmoji(s.toString())){
					meditText.setText(inputBeforeText.trim());
					meditText.setSelection(meditText.length());
				}
			}
		}
		public void afterTextChanged(Editable editor) {
			if (mtype == 1) {
				// cou is the filtered length from onTextChanged; at 23 characters with the caret
				// at the end, characters 20 to 23 are deleted, which leaves 20.
				if (cou > mMaxLenth) {
					selectionEnd = meditText.getSelectionEnd();
					editor.delete(mMaxLenth, selectionEnd);
				}
			}

			// The field this watcher edits is written back to the Linkage on every change, trimmed
			// only for the remark.
			if (mtype == 1) {
				linkage.setName(meditText.getText().toString());
			} else if (mtype == 2) {
				linkage.setTel(meditText.getText().toString());
			} else if (mtype == 3) {
				linkage.setRmk(meditText.getText().toString().trim());
			}
		}
	}

	/**
	 * Consumes the editor action when its key event is Enter, so the default action does not run.
	 */
	private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView view, int keyId, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				return true;
			}
			return false;
		}
	}
}
