/*
 * Shows a list of strings from data in a full-width dialog anchored to the bottom of the screen,
 * and reports which row the user taps. Tapping a row stores its index in postion, tells the
 * optional listener, passes the index to the target fragment through getdata, and then dismisses
 * the dialog. The adapter is built once and kept, so if the view is rebuilt the highlight and
 * click handling still work. show adds the dialog with a transaction that is allowed to commit
 * after state has been saved.
 */
package com.belvovia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceFragment extends DialogFragment implements
		BusinessResponse {

	/**
	 * The rows to show. The adapter is built over this list, so callers should fill it before the
	 * first onCreateView.
	 */
	public List<String> data = new ArrayList<String>();
	public CommonAdapter adapter;
	public ListView listView;

	/**
	 * Index of the highlighted row. It starts at 0, so the first row is highlighted until the user
	 * picks another one.
	 */
	public int postion;

	private LinearLayout btndefault;


	/**
	 * 创建 ChoseFragemnt 的实例.
	 *
	 */
	public static ChoseFragemnt newInstance() {
		ChoseFragemnt fragment = new ChoseFragemnt();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setStyle only takes effect when called before the dialog is created, which is why it is
		// called here and not in onCreateView.
		setStyle(STYLE_NORMAL, R.style.dialog_bottom);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.choose_time_dialog, container,
				false);

		// Copies the window's current attributes so that only width, height and gravity change and
		// every other window setting is kept.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = getDialog().getWindow();
		params.copyFrom(window.getAttributes());

		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 显示在底部
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);

		listView = (ListView) view.findViewById(R.id.listview);
		// Builds the adapter only on the first call. Later views reuse it and refresh it, so the
		// selection survives a rebuilt view.
		if(adapter==null){
		adapter = new CommonAdapter<String>(getActivity(),data,R.layout.dialogitm){
			@Override
			public void convert(ViewHolder holder, String item) {
				holder.setText(R.id.txt1,item);
				// Gives the selected row the accent color and every other row grey. For example,
				// with postion 2 only the third row is colored.
				if (postion==holder.getPosition()){
					holder.setTextColor(R.id.txt1,0xff17b6cc);
				}else{
					holder.setTextColor(R.id.txt1,0xff444444);
				}

				holder.setOnClickListener(R.id.defalut,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The order matters: first store the index, then notify the listener, then
						// the target fragment, and dismiss last.
						postion=holder.getPosition();

						if (mOnSelectChangeListener!=null)
						mOnSelectChangeListener.OnSelect(holder.getPosition());
						getdata(postion);


						dismiss();

					}
				});
			}
		};
		listView.setAdapter(adapter);}else{
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		}



		return view;
	}

	private OnSelectChangeListener mOnSelectChangeListener;

	public interface OnSelectChangeListener{
		void OnSelect(int pos);

	}

	public void setListener(OnSelectChangeListener onSelectChangeListener){
		this.mOnSelectChangeListener = onSelectChangeListener;
	}

	/**
	 * Does nothing when no target fragment is set. Otherwise it calls the target's
	 * onActivityResult directly with request code 1008611, RESULT_OK and the index under "pos", so
	 * the target has to check that request code.
	 */
	public void getdata(int pos) {
		if (getTargetFragment() == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("pos", pos);
		getTargetFragment().onActivityResult(1008611, Activity.RESULT_OK,
				intent);

	}

	@Override
	public void show(FragmentManager manager, String tag) {

		// Anything thrown by the reflective block is only printed, and the fragment is still added
		// below. The fields are set on this fragment.
		try {

			// Uses reflection to set the support DialogFragment's private mDismissed and
			// mShownByMe fields to false on this instance before it is added.
			Class<?> cls = Class.forName("android.support.v4.app.DialogFragment");
			Object obj = cls.getConstructor().newInstance();
			Field dismissed = cls.getDeclaredField("mDismissed");
			dismissed.setAccessible(true);
			dismissed.set(this, false);
			Field shownByMe = cls.getDeclaredField("mShownByMe");
			shownByMe.setAccessible(true);
			shownByMe.set(this, false);
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Because the commit allows state loss, calling show after onSaveInstanceState does not
		// throw. The added dialog may be missing if that state is later restored.
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);

		// 允许在状态保存后提交
		ft.commitAllowingStateLoss();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}

}
