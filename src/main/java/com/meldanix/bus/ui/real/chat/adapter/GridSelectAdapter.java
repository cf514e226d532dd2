/*
 * Feeds a GridView with selected image URLs followed by one extra slot that shows an add-image
 * icon. getCount sizes the grid from the list and from the cap set by setMaxPosition. getView lays
 * every cell out as a square and decides, per position, whether to load a URL or show the add
 * icon. notifyData swaps in a new list and refreshes.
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

public class GridSelectAdapter extends BaseAdapter {
    private ArrayList<String> listUrls;
    private LayoutInflater inflater;
    private Context mContext;
    private final int screenWidth;
    /**
     * Cap on images; it is 0 until setMaxPosition is called.
     */
    private int mMaxPosition;

    public GridSelectAdapter(Context context, ArrayList<String> listUrls) {
        this.listUrls = listUrls;
        inflater = LayoutInflater.from(context);
        mContext = context;
        screenWidth = DensityUtil.getScreenWidth();
    }

    @Override
    public int getCount() {
        if (listUrls == null) {
            return 0;
        }
        // One extra slot for the add icon: with a cap of 3, two URLs give a count of 3 and three
        // URLs give 4.
        if (listUrls.size() < mMaxPosition) {
            return listUrls.size() + 1;
        } else {
            return mMaxPosition + 1;
        }
    }

    public void setMaxPosition(int maxPosition) {
        this.mMaxPosition = maxPosition;
    }

    public int getMaxPosition() {
        return mMaxPosition;
    }

    /**
     * Valid only for image positions; the add-slot index is one past the end of the list.
     */
    @Override
    public String getItem(int position) {
        return listUrls == null ? null : listUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new item view is inflated on every call; convertView is not reused.
        view = inflater.inflate(R.layout.item_image, parent, false);
        holder = new ViewHolder();
        holder.image = view.findViewById(R.id.imageView);
        // Four square cells across the width less 48 pixels: a 1080-pixel screen gives (1080 - 48)
        // / 4 = 258.
        int w = (screenWidth - 48) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
        holder.image.setLayoutParams(params);
        // The slot after the last image is the "add image" button
        if (position == getListSize()) {
            // At the cap, the add slot stays in the count but is hidden.
            if (getListSize() < mMaxPosition) {
                holder.image.setImageResource(R.mipmap.icon_addimage);
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setImageResource(R.mipmap.icon_addimage);
                holder.image.setVisibility(View.GONE);
            }
        } else {
            String path = listUrls.get(position);
            GlideUtils.displayImage(mContext, holder.image, path);
        }
        return view;
    }

    public int getListSize() {
        return listUrls == null ? 0 : listUrls.size();
    }

    public void notifyData(ArrayList<String> listUrls) {
        this.listUrls = listUrls;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public ImageView image;
    }
}
