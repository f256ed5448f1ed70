// Stand-in for youth banner 1.x OnBannerListener: told which page of the banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
