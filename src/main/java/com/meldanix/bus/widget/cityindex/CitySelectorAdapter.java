package com.meldanix.bus.widget.cityindex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldanix.bus.R;
import com.meldanix.bus.model.RegionInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Open cities grouped by the first letter of their pinyin (sortLetters, set by the activity with
 * Pinyin), the located city first under "#". The list is sorted in place, so the caller's list
 * and the rows keep the same positions.
 */
public class CitySelectorAdapter extends BaseAdapter implements Indexer {
    private List<RegionInfo> mCities;
    private final LayoutInflater mInflater;
    private HashMap<String, Integer> indexMap = new HashMap<>(); // 用来索引

    public CitySelectorAdapter(Context context, List<RegionInfo> cityList) {
        this.mCities = cityList;
        mInflater = LayoutInflater.from(context);
        // A stable sort by first letter: "#" sorts before A-Z, and the order within a letter is
        // the server's.
        Collections.sort(mCities, new Comparator<RegionInfo>() {
            @Override
            public int compare(RegionInfo a, RegionInfo b) {
                return firstLetter(a) - firstLetter(b);
            }
        });
        for (int i = 0; i < mCities.size(); i++) {
            String name = String.valueOf(firstLetter(mCities.get(i)));
            if (!indexMap.containsKey(name)) {
                indexMap.put(name, i);
            }
        }
    }

    private static char firstLetter(RegionInfo city) {
        return city.sortLetters.toUpperCase().charAt(0);
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public Object getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.city_selector_item, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.city_item_name);
            holder.tvSection = convertView.findViewById(R.id.city_item_section);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RegionInfo city = mCities.get(position);
        holder.tvName.setText(city.areaName);
        // A section header heads the first row of each letter.
        char curFirstChar = firstLetter(city);
        if (position == 0 || curFirstChar != firstLetter(mCities.get(position - 1))) {
            holder.tvSection.setVisibility(View.VISIBLE);
            holder.tvSection.setText(curFirstChar == '#' ? "当前城市" : String.valueOf(curFirstChar));
        } else {
            holder.tvSection.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvSection;
    }

    @Override
    public int getStartPositionOfSection(String section) {
        // Returns -1 for a letter that no row starts with.
        return indexMap.containsKey(section) ? indexMap.get(section) : -1;
    }
}
