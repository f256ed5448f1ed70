/*
 * Image view that ignores the parent's measure specs and always sizes itself to the default
 * display's full width, with one fifth of that width as its height.
 */
package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

public class AdvertisementImageView extends ImageView {
    private  int viewHeight ;
    private  int viewWidth;
    private Context context ;
    public AdvertisementImageView(Context context) {
        super(context);
         this.context = context;
    }

    public AdvertisementImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = getWindownWidth();
        // Integer division truncates, e.g. 1080 wide gives 216 and 1082 also gives 216.
        viewHeight = viewWidth /5;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private int getWindownWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Reports the default display's width in pixels, independent of this view's parent.
        return  display.getWidth();
    }
}
