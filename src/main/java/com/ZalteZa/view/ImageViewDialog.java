/*
 * Builds a dialog that shows one image, taken either from a drawable resource or from a path
 * loaded through Universal Image Loader's shared instance. The constructor inflates the layout,
 * centers the window and stretches it to match its parent in both width and height.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;

public class ImageViewDialog {
	public ImageViewDialog(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.image_view_dialog, null);
		mDialog = new Dialog(context, R.style.dialog_alert);
		mDialog.setContentView(rootView);
		mDialog.setCanceledOnTouchOutside(true);
		icon = (ImageView) rootView.findViewById(R.id.dialog_icon);
        waimian = (LinearLayout) rootView.findViewById(R.id.waimian);

		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		// 设置显示动画
		window.setWindowAnimations(R.style.dialog_alert);
		wl.gravity = Gravity.CENTER;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);
        // If the root view's layout params are not MarginLayoutParams at this point, the cast
        // throws ClassCastException. Setting the width to match parent keeps the content as wide
        // as the stretched window.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        margin.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(margin);
	}

	public ImageView icon;
	public LinearLayout waimian;
	

	public Dialog mDialog;

	public void setIcon(int resid) {
		icon.setImageResource(resid);
	}
	public void setIcon(String path) {
		// The shared ImageLoader must be initialized before this call. The image then loads into
		// icon asynchronously.
		ImageLoader.getInstance().displayImage(path, icon);
	}

	
	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

}
