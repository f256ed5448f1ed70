package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.R;
import com.belvovia.adapter.HousetypeAdapter;
import com.belvovia.model.Session;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.config.PickerConfig;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.pickerview.wheel.WheelView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 新增实际客户报备  添加信息界面
 */

@SuppressLint("SimpleDateFormat")
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener{

	private View view;
	private TextView queren;
	private TextView queren1;
	private TextView cancle;

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private TextView ready_house_type;

	TimePickerDialog mDialogAll;

	int add = 1;

	private Dialog log;
	private ListView houstypelistview;
	private AlertDialog.Builder builder;
	private HousetypeAdapter houseAdapter;
	private ArrayList<String> hosetypelist = new ArrayList<String>();
	private ArrayList<String> hosetypelist2 = new ArrayList<String>();
	private SharedPreferences sharedPreferences;
	private CheckBox cb;
	private TextView tv;
	private boolean quanxuan = false;
	private String str;

	private void houseTypeSelect(){
	}

	@SuppressWarnings({"deprecation" })
	private void creatdialog() {
		LayoutInflater infl = LayoutInflater.from(NewRealtyBaoBeiCreateActivity.this);

		view=infl.inflate(R.layout.houstype, null);

		houstypelistview = (ListView) view.findViewById(R.id.listview);

		// The adapter is built once and reused, so ticks stay across later openings of the dialog.
		if(houseAdapter == null)
			houseAdapter = new HousetypeAdapter(hosetypelist, this);


		houstypelistview.setAdapter(houseAdapter);

		ListAdapter adpter = houstypelistview.getAdapter();
		if (adpter==null) {
			return;
		}
		// 按单项高度把列表限制为八项半高
		View itemView = adpter.getView(0, null, houstypelistview);
		// Zero specs measure the row unconstrained, so it reports its natural height.
		itemView.measure(0, 0);
		int itemHeight = itemView.getMeasuredHeight();
		// This cast holds only while the ListView's parent in the houstype layout is a
		// LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) houstypelistview.getLayoutParams();
		// The list is capped at eight and a half rows so a cut-off row shows that it scrolls; with
		// 40px rows this gives 320 + 20 = 340px.
		layoutParams.height =itemHeight*8+itemHeight/2;

		houstypelistview.setLayoutParams(layoutParams);

		// The handler uses queren, which is assigned further down; taps can only come after the
		// dialog is shown, when it is already set.
		houstypelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
				HousetypeAdapter.ViewHolderw holder = (HousetypeAdapter.ViewHolderw) view.getTag();

				holder.cb.setVisibility(View.GONE);
				holder.cb.toggle();
				// Selection state is kept in the adapter's shared map by row position, so it must
				// match the order of hosetypelist.
				HousetypeAdapter.getIsSelected().put(position, holder.cb.isChecked());
				houseAdapter.notifyDataSetChanged();
				queren.setTextColor(0xff1C262E);
				if (holder.cb.isChecked()==true) {
					holder.tv.setTextColor(0xff27A0FF);
					hosetypelist2.add(hosetypelist.get(position));
					houseAdapter.notifyDataSetChanged();
				}else {
					holder.tv.setTextColor(0xff1C262E);
					for (int i = 0; i < hosetypelist2.size(); i++) {
						String type = hosetypelist.get(position);
						if (type.endsWith(hosetypelist2.get(i))) {
							hosetypelist2.remove(i);
						}
					}
					houseAdapter.notifyDataSetChanged();
				}

			}
		});

		builder= new AlertDialog.Builder(NewRealtyBaoBeiCreateActivity.this).setInverseBackgroundForced(true);

		builder.setView(view);

		log = builder.show();

		log.show();

		queren=(TextView) view.findViewById(R.id.bt_selectall);

		// The select-all text colour follows quanxuan each time the dialog opens.
		if (quanxuan == true) {
			queren.setTextColor(0xff27A0FF);
		}else{
			queren.setTextColor(0xff1C262E);
		}

		queren1=(TextView) view.findViewById(R.id.queren);
		cancle=(TextView) view.findViewById(R.id.cancle);

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				log.dismiss();
			}
		});

		queren1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The picks are joined with ";", so ["A","B"] becomes "A;B"; an empty pick sets
				// the field to "".
				str="";
				if (hosetypelist2 != null) {
					if (hosetypelist2.size() == 1) {
						ready_house_type.setText(hosetypelist2.get(0));
					} else {
						for (int i = 0; i < hosetypelist2.size(); i++) {
							if(i==hosetypelist2.size() - 1){
								str += hosetypelist2.get(i);
							}else{
								str += hosetypelist2.get(i) + ";";
							}
						}
						ready_house_type.setText(str);
					}
				}
				log.dismiss();
			}
		});

		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// quanxuan is true when the next tap should select everything, and each tap flips
				// it. It starts false, so the first tap clears all ticks.
				if (quanxuan == true) {
					for (int i = 0; i < hosetypelist.size(); i++) {
						HousetypeAdapter.getIsSelected().put(i, true);
					}
					queren.setTextColor(0xff27A0FF);
					hosetypelist2.clear();
					for (int i = 0; i < hosetypelist.size(); i++) {
						hosetypelist2.add(hosetypelist.get(i));
					}
					quanxuan = false;
					dataChanged();
				}else{

					for (int i = 0; i < hosetypelist.size(); i++) {
						HousetypeAdapter.getIsSelected().put(i, false);
					}
					queren.setTextColor(0xff1C262E);
					hosetypelist2.clear();
					quanxuan = true;
					dataChanged();

				}
			}
		});
	}

	public String getSaveList() {
		Session session=Session.getInstance();
		// The key is "viewman" plus the user id, and the result is "" when nothing is stored.
		return sharedPreferences.getString("viewman"+session.uid, "");
	}


	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		Date date = new Date(mDialogAll.getmCurrentMillSeconds());

		// The shown time has minute precision and drops the seconds.
		mDialogAll.setTextViewContent(R.id.time, dateFormat.format(date));

		// 计算差时间,加了系统时间跟显示的时间才比较
		long[] times = PickerConfig.jisuanxiangchashijian(
				System.currentTimeMillis(), mDialogAll.getmCurrentMillSeconds());

		// The array holds days, hours and minutes, in that order.
		mDialogAll.setTextViewContent(R.id.tishi, "距离预约时间还有" + times[0]
				+ "天" + times[1] + "小时" + times[2] + "分钟");

	}

}
