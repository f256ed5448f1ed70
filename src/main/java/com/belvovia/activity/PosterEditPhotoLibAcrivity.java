/*
 * Shows a photo picker for one property and returns the chosen image. onCreate reads "zs_pic" and
 * "id" from the intent, builds the views and asks RealtyDAO for the property's details. When the
 * getRealtyInfo response arrives, OnMessageResponse fills five grids: the first with the single
 * zs_pic image, the rest with the four photo lists of realtyInfo. Tapping a cell stores its thumb
 * in url and moves the selection marker. The confirm button returns url with result code 103, or
 * shows a toast if nothing has been tapped.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Photo;
import com.belvovia.utils.OkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterEditPhotoLibAcrivity extends BaseActivity implements BusinessResponse {
	private GridLayout gridLayout0;
	private GridLayout gridLayout1;
	private GridLayout gridLayout2;
	private GridLayout gridLayout3;
	private GridLayout gridLayout4;
	private TextView text0;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private RealtyDAO realtydao;
	private FrameLayout layout_backout;
	private ImageView top_view_back;
	private TextView top_view_text;
	private LinearLayout top_view_add_customer_finish_button;
	private TextView top_right_customer_finish_text;
	/**
	 * Thumb of the last tapped photo; it stays null until a tap, which the confirm button checks.
	 */
	private String url;
	/**
	 * Marker of the currently selected cell; it is hidden when another cell is tapped, so one
	 * marker shows across all five grids.
	 */
	private View clickview;
	/**
	 * Image passed by the caller, shown as the only photo in the first grid.
	 */
	private String zs_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postereditphotolibactivity);
		zs_pic = getIntent().getStringExtra("zs_pic");
		// Views are bound before the request so the grids and labels exist when the asynchronous
		// response arrives.
		iniView();
		if (realtydao == null) {
			realtydao = new RealtyDAO(this);
			realtydao.addResponseListener(this);
		}
		String rid = getIntent().getStringExtra("id");
		realtydao.getRealtyInfoById(rid);

	}

	private void iniView() {
		gridLayout0 = (GridLayout) findViewById(R.id.gridlayout0);
		gridLayout1 = (GridLayout) findViewById(R.id.gridlayout1);
		gridLayout2 = (GridLayout) findViewById(R.id.gridlayout2);
		gridLayout3 = (GridLayout) findViewById(R.id.gridlayout3);
		gridLayout4 = (GridLayout) findViewById(R.id.gridlayout4);

		layout_backout = (FrameLayout) findViewById(R.id.layout_backout);
		layout_backout.setBackgroundColor(Color.parseColor("#000000"));
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setImageResource(R.drawable.arrow_left_white);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("全部照片");
		top_view_text.setTextColor(Color.parseColor("#ffffff"));
		top_view_add_customer_finish_button = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
		top_view_add_customer_finish_button.setVisibility(View.VISIBLE);
		top_right_customer_finish_text = (TextView) findViewById(R.id.top_right_customer_finish_text);
		top_right_customer_finish_text.setTextColor(Color.parseColor("#fd8238"));
		top_right_customer_finish_text.setText("确定");
		top_right_customer_finish_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no photo tapped yet, the screen stays open and only a toast is shown.
				if (url == null) {
					Toast.makeText(PosterEditPhotoLibAcrivity.this, "请选择图片",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("url", url);
					setResult(103, intent);
					finish();
				}

			}
		});
		text0 = (TextView) findViewById(R.id.text0);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);

	}

	public void setGridLayout(android.widget.GridLayout gridLayout,
			List<Photo> photo, TextView textView) {
		// A null or empty list hides the section's label, and the grid gets no children.
		if (photo == null || photo.size() <= 0) {
			textView.setVisibility(View.GONE);
		} else {

			WindowManager wm = this.getWindowManager();
			// Screen width is used to size each cell to about a third of the display.
			final int width = wm.getDefaultDisplay().getWidth();
			wm.getDefaultDisplay().getHeight();

			// 每行三张图片
			for (int i = 0; i < photo.size(); i++) {
				final Photo photo1 = photo.get(i);
				View view = View.inflate(this, R.layout.postereditphotolib_item,
						null);
				ImageView img = (ImageView) view.findViewById(R.id.img);
				final ImageView selectimg = (ImageView) view
						.findViewById(R.id.img_buttom);
				OkUtils.setImag(PosterEditPhotoLibAcrivity.this, photo1.small,
						img);
				// Three cells per row: index i goes to row i/3 and column i%3, so i=4 lands in row
				// 1, column 1.
				GridLayout.Spec row = GridLayout.spec(i / 3);
				GridLayout.Spec col = GridLayout.spec(i % 3);
				GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams(
						row, col);
				gridParams.setGravity(Gravity.LEFT);
				gridParams.setMargins(20, 20, 0, 0);
				// Subtracting 20 leaves room for the 20-pixel left margin; on a 1080-pixel-wide
				// screen each cell is 340 wide plus 20 margin, and three fit in 1080.
				gridParams.width = width / 3 - 20;

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The thumb is what gets returned, while the cell displays small.
						url = photo1.thumb;
						if (clickview != null) {
							clickview.setVisibility(View.GONE);
						}
						selectimg.setVisibility(View.VISIBLE);
						clickview = selectimg;

					}
				});
				gridLayout.addView(view, gridParams);
			}
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/realty/getRealtyInfo")) {
			// zs_pic is wrapped in a Photo with all three fields set, so the first grid shows it
			// through small and returns it through thumb like any other cell.
			List<Photo> zs_photo = new ArrayList<Photo>();
			Photo photo = new Photo();
			photo.thumb = zs_pic;
			photo.small = zs_pic;
			photo.url = zs_pic;
			zs_photo.add(photo);
			setGridLayout(gridLayout0, zs_photo, text0);
			setGridLayout(gridLayout1, realtydao.realtyInfo.xiaoguo_photo,
					text1);
			setGridLayout(gridLayout2, realtydao.realtyInfo.yangban_photo,
					text2);
			setGridLayout(gridLayout3, realtydao.realtyInfo.hu_xing_photo,
					text3);
			setGridLayout(gridLayout4, realtydao.realtyInfo.shijing_photo,
					text4);

		}
	}
}
