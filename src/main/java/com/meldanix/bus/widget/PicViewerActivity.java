/*
 * Shows a list of images full screen, one per page, starting at a given index. initData reads the
 * list and the start index from the intent. configView hides the status bar, attaches the adapter
 * and jumps to the index. Each page is a new ImageView, built when the pager needs it and removed
 * when the pager drops it.
 */
package com.meldanix.bus.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meldanix.bus.R;
import com.meldanix.bus.base.BaseActivity;
import com.cr.framework.utils.glide.GlideUtils;

import java.util.ArrayList;

/**
 * Full-screen pager over the images in "big_image" (urls or local paths), opened at
 * "big_image_current_index". Tapping an image closes the viewer.
 */
public class PicViewerActivity extends BaseActivity {
    private ArrayList<String> images;
    private int currentIndex;

    @Override
    public int getLayoutId() {
        return R.layout.pic_viewer_activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        images = (ArrayList<String>) getIntent().getSerializableExtra("big_image");
        // Defaults to the first image when the extra is absent.
        currentIndex = getIntent().getIntExtra("big_image_current_index", 0);
    }

    @Override
    public void configView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewPager pager = findViewById(R.id.pic_viewer_pager);
        pager.setAdapter(new PicAdapter());
        // Set after the adapter so the pager knows the count; ViewPager clamps an index past the
        // last page to the last page.
        pager.setCurrentItem(currentIndex);
    }

    @Override
    public void requestData() {

    }

    private class PicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A missing extra leaves images null, which gives an empty pager.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the ImageView itself, as instantiateItem returns it, so comparing
            // identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            GlideUtils.displayImage(mContext, imageView, images.get(position));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops a view the pager no longer keeps; returning to that page builds and loads it
            // again.
            container.removeView((View) object);
        }
    }
}
