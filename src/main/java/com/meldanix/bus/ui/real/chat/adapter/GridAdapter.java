/*
 * Displays a post's image urls as square thumbnails in a GridView, each loaded with GlideUtils.
 * The number shown is capped by setMaxPosition; until it is called the cap is 0 and the grid stays
 * empty. Each cell is sized once when it is inflated and reused after that.
 */
package com.meldanix.bus.ui.real.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldanix.bus.R;
import com.cr.framework.utils.DensityUtil;
import com.cr.framework.utils.glide.GlideUtils;

import java.util.ArrayList;

/**
 * Read-only grid of a post's image urls, showing at most mMaxPosition of them. Taps are handled by
 * the GridView's item click listener.
 */
public class GridAdapter extends BaseAdapter {
    private ArrayList<String> listUrls;
    private LayoutInflater inflater;
    private Context mContext;
    private final int screenWidth;
    private int mMaxPosition;

    public GridAdapter(Context context, ArrayList<String> listUrls) {
        this.listUrls = listUrls;
        inflater = LayoutInflater.from(context);
        mContext = context;
        screenWidth = DensityUtil.getScreenWidth();
    }

    public void setMaxPosition(int maxPosition) {
        this.mMaxPosition = maxPosition;
    }

    @Override
    public int getCount() {
        // Example: 9 urls with a cap of 3 give 3 cells, and a null list gives none.
        return listUrls == null ? 0 : Math.min(listUrls.size(), mMaxPosition);
    }

    @Override
    public String getItem(int position) {
        return listUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh cell gets its square size; a recycled view keeps the one it was given, so
        // only the image is reloaded.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image, parent, false);
            ImageView image = convertView.findViewById(R.id.imageView);
            // Same cell size as GridSelectAdapter: screen width minus 48, split into four.
            int w = (screenWidth - 48) / 4;
            // For a screen width of 1080 this gives (1080 - 48) / 4 = 258 a side, with integer
            // division dropping any remainder.
            image.setLayoutParams(new LinearLayout.LayoutParams(w, w));
        }
        ImageView image = convertView.findViewById(R.id.imageView);
        GlideUtils.displayImage(mContext, image, listUrls.get(position));
        return convertView;
    }
}
