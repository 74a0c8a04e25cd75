// Stand-in for the banner library com.youth.banner (youth5201314/banner): the click listener of a banner.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
