// Stand-in for the banner library com.youth.banner (youth5201314/banner): a working banner, one page per image
// in a ViewPager, filled by the ImageLoader, a tap on a page reports its position. No autoplay or indicator.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;

    /**
     * Only the (Context, AttributeSet) constructor exists, so a Banner can be inflated from layout
     * XML but, unlike the library's, cannot be built in code from a Context alone.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages for the images set so far. */
    public Banner start() {
        // Unlike the library's start(), the pages here do not loop or autoplay and no indicator is
        // drawn: the pager holds exactly one page per image.
        final List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            ImageView page = imageLoader.createImageView(getContext());
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(getContext(), images.get(i), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }
}
