// Stand-in for the bundled ViewPagerIndicator's PageIndicator: a view that follows a ViewPager and
// passes its page changes on.
package com.external.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
