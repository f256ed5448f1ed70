/*
 * Shows the realties linked to the member's qrcode as tiles in a FlowLayout, with a final add tile
 * represented by a Realty whose id is null. The list is fetched only after the first layout,
 * because tile sizes depend on the measured layout width. Each relationProduct reply rebuilds
 * selectList and the tiles through setdata. Long-pressing a real tile reveals its delete icon, and
 * a removeProduct reply triggers a fresh fetch. Tapping the add tile opens the chooser with
 * request code 3, and onActivityResult fetches again when the chooser returns "yes".
 */
package com.belvovia.activity.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Realty;
import com.belvovia.view.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QrodeRealtyActivity extends BaseActivity implements
		BusinessResponse {

	private ViewTreeObserver viewTreeObserver;
	/**
	 * width is the FlowLayout's measured width, set in the layout callback; screenWidth is the
	 * full display width; setdata sizes tiles from both.
	 */
	private int width, screenWidth;
	private RealtyDAO realtyDAO;
	private int page = 1;
	private DisplayImageOptions options;
	private FlowLayout flowLayout;
	private List<Realty> selectList = new ArrayList<Realty>();
	private ImageView back;
	private TextView title;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.qroderealtyactivity);

		realtyDAO = new RealtyDAO(this);
		realtyDAO.addResponseListener(this);

		// Empty URIs show add_realty, so the add tile, loaded with "", displays the add icon; stub
		// and failure images are default_image.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.add_realty)
				.showImageOnFail(R.drawable.default_image).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		findview();

	}

	private void findview() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 QrodeRealtyActivity.this.finish();
			}
		});

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("设置楼盘");

		screenWidth = getResources().getDisplayMetrics().widthPixels;

		flowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);
		viewTreeObserver = flowLayout.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				flowLayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				// width must be known before setdata runs, so the fetch is started here, after
				// width is set.
				width = flowLayout.getWidth();
				realtyDAO.getRealtyList1();

			}
		});

	}

	private void setdata() {
		flowLayout.removeAllViews();
		for (int i = 0; i < selectList.size(); i++) {
			// finalI fixes each tile's position when it is built; the handlers check it against
			// selectList's size because the list can shrink before they run.
			final int finalI = i;
			View view = LayoutInflater.from(QrodeRealtyActivity.this).inflate(
					R.layout.qroderealty_item, flowLayout, false);
			FrameLayout mainview = (FrameLayout) view.findViewById(R.id.mainview);
			android.widget.LinearLayout.LayoutParams parames = (android.widget.LinearLayout.LayoutParams) mainview.getLayoutParams();
			parames.width = width / 3;
			// Example: screen 1080 and layout 1000 give tiles 333 wide and 333 - 80 = 253 tall.
			parames.height = width / 3 - (screenWidth - width);
			mainview.setLayoutParams(parames);

			final ImageView img = (ImageView) view.findViewById(R.id.realtyimg);
			final ImageView clear = (ImageView) view.findViewById(R.id.clear);
			final TextView realty_name = (TextView) view.findViewById(R.id.realty_name);
			// A null id marks the add tile: its name is hidden and the empty URI shows the add
			// icon.
			if (selectList.get(i).id == null) {
				realty_name.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("", img, options);
			} else {
				realty_name.setText(selectList.get(i).name);
				realty_name.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						selectList.get(i).imageUrl, img, options);
			}
			flowLayout.addView(view);
			img.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (finalI >= selectList.size()) {
						Util.showToastView(QrodeRealtyActivity.this,
								"当前已经没有选择的楼盘，请重新选择");
					} else {
						// Only linked realties get the delete icon; the add tile never shows it.
						if (selectList.get(finalI).id != null) {
							clear.setVisibility(View.VISIBLE);
						}
					}
					return true;
				}
			});

			clear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (selectList.get(finalI).id != null) {
						// Deletes at once without the dialog; the removeProduct reply then
						// triggers a new fetch that redraws the tiles.
						realtyDAO.deleteRealtyList(selectList.get(finalI).id);
					}

				}
			});

			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (finalI >= selectList.size()) {
						return;
					}
					if (selectList.get(finalI).id == null) {
						// Null-id entries are taken out before the chooser opens; onActivityResult
						// appends an add tile again.
						for (int i = 0; i < selectList.size(); i++) {
							if (selectList.get(i).id == null) {
								selectList.remove(i);
							}
						}
						Intent intent = new Intent(
								QrodeRealtyActivity.this,
								QrcodeRealtyChooseActivity.class);
						// The chooser receives an empty list, not the current selection.
						intent.putExtra("selectList",
								(Serializable) new ArrayList<Realty>());
						QrodeRealtyActivity.this.startActivityForResult(
								intent, 3);
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The add tile was taken out of selectList when the chooser opened; put it back at the end.
		if (requestCode == 3 && (selectList.isEmpty()
				|| selectList.get(selectList.size() - 1).id != null)) {
			selectList.add(new Realty());
		}
		// Result code 3 with the extra "yes" means the links changed, so the list is fetched again
		// and setdata runs on the reply.
		if (requestCode == 3 && resultCode == 3) {
			if (data != null) {
				String yes = data.getStringExtra("selectList");
				if ("yes".equals(yes)) {
					realtyDAO.getRealtyList1();
				}
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/memberQrcode/removeProduct")) {
			realtyDAO.getRealtyList1();
		}
		if (url.endsWith("/rs/memberQrcode/relationProduct")) {
			// Replaces the list with the DAO's realtyList plus one add tile at the end, so there
			// is always one more tile than linked realties.
			selectList.clear();
			for (int i = 0; i < realtyDAO.realtyList.size(); i++) {
				selectList.add(realtyDAO.realtyList.get(i));
			}
			Realty realty = new Realty();
			selectList.add(realty);
			setdata();
		}
	}

	/**
	 * Asks for confirmation in a MyDialog; the positive button deletes by id and closes, the
	 * negative button only closes. The list is refreshed by the removeProduct reply.
	 */
	public void confirmDeleteRealty(final String id) {

		final MyDialog dialog = new MyDialog(QrodeRealtyActivity.this, "提示", "是否删除该楼盘");
		dialog.setIcon(getResources().getDrawable(
				android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				realtyDAO.deleteRealtyList(id);
				dialog.dismiss();
			}
		});

		dialog.negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
