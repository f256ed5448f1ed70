/*
 * A list view that measures itself at the full height of all its rows instead of scrolling on its
 * own. This lets it sit inside a scroll container without being clipped to one screen.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.util.AttributeSet;

import com.external.maxwin.view.XListView;
import com.belvovia.R;

public class SrollowListView extends XListView {
	private int layout = R.layout.my_customer_all;
	private Context context;

	public SrollowListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SrollowListView(Context context) {
		super(context);
		this.context = context;
	}

	public SrollowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	/**
	 * 重写该方法，达到使得ListView适应ScrollView的效果
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size field of a MeasureSpec holds 30 bits, with the top two bits keeping the mode,
		// so Integer.MAX_VALUE >> 2 is the largest size that fits. Paired with AT_MOST, it lets
		// the list grow as tall as its content needs.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		setMeasuredDimension(widthMeasureSpec, expandSpec);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
