/*
 * Backs the offline map city ListView. Each RegionInfo row shows its name, a section letter header
 * and a download state label, and the adapter exposes letter-to-position lookup through Indexer.
 * init builds indexMap from each row's sortLetters, and refresh rebuilds it before redrawing.
 * Tapping a not-downloaded label marks the row as loading and reports its position and name to the
 * listener given to setStateOnClickListener.
 */
package com.meldanix.bus.ui.mine.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldanix.bus.R;
import com.meldanix.bus.model.RegionInfo;
import com.meldanix.bus.widget.cityindex.Indexer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineMapAdapter extends BaseAdapter implements Indexer {
    private List<RegionInfo> mCitys;
    private Context mContext;
    private final LayoutInflater mInflater;
    private final ArrayList<String> downloadCitys;
    private HashMap<String, Integer> indexMap = new HashMap<>(); // 用来索引

    private OnDownLoadClickListener stateOnClickListener;


    public OfflineMapAdapter(Context context, List<RegionInfo> cityList) {
        this.mCitys = cityList;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        downloadCitys = new ArrayList<>();
        init();
    }

    /**
     * Keeps only the first position for each uppercase initial. For example, sortLetters "#",
     * "AN", "BE", "BO" give # to 0, A to 1 and B to 2. Rows with null or empty sortLetters are
     * skipped.
     */
    private void init() {
        indexMap.clear();
        String name;
        for (int i = 0; i < mCitys.size(); i++) {
            RegionInfo city = mCitys.get(i);
            // 排序用的拼音
            String pinyinName = city.sortLetters;
            if (pinyinName != null && !"".equals(pinyinName)) {
                // 取第一个拼音的首字母
                name = pinyinName.toUpperCase().substring(0, 1);
                // 存放在indexMap中
                if (!indexMap.containsKey(name)) {
                    indexMap.put(name, i);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mCitys.size();
    }

    @Override
    public Object getItem(int position) {
        return mCitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RegionInfo city;
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.offline_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvName = convertView
                    .findViewById(R.id.tvName);
            holder.tvSection = convertView
                    .findViewById(R.id.tvSection);

            holder.state = convertView.findViewById(R.id.state);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        city = mCitys.get(position);
        holder.tvName.setText(city.areaName);
        // Every branch sets the click listener, and states 2, 1 and 3 clear it, because a recycled
        // row may still hold the download listener from an earlier not-downloaded row.
        if(city.state==2){
            holder.state.setText("已下载");
            holder.state.setOnClickListener(null);
        }else if(city.state==1){
            holder.state.setText(city.progress+"%");
            holder.state.setOnClickListener(null);
        }else if(city.state==3){
            holder.state.setText("等待中");
            holder.state.setOnClickListener(null);
        }else{
            holder.state.setText("未下载");
            holder.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(stateOnClickListener!=null){
                        // Setting state 1 and redrawing before the callback turns the label into a
                        // percentage with no click listener, so a second tap cannot start the same
                        // download again. If no listener is set, the tap changes nothing.
                        city.state=1;
                        notifyDataSetChanged();
                        stateOnClickListener.onClick(position,city.areaName);
                    }
                }
            });
        }
        // A section header shows on the first row and wherever the first letter differs from the
        // previous row, so rows must arrive grouped by letter. A row with no sortLetters (an area
        // without a name) has no header.
        String curName = city.sortLetters;
        if (curName == null || "".equals(curName)) {
            holder.tvSection.setVisibility(View.GONE);
            return convertView;
        }
        char curFirstChar = curName.toUpperCase().charAt(0);
        if (position == 0) {
            setIndex(holder.tvSection, String.valueOf(curFirstChar));
        } else {
            String preLabel = mCitys.get(position - 1).sortLetters;
            // A previous row without letters yields char 0, which never equals a real initial, so
            // the current row gets a header.
            char preFirstChar = preLabel == null || "".equals(preLabel) ? 0 : preLabel.toUpperCase().charAt(0);
            if (curFirstChar != preFirstChar) {
                setIndex(holder.tvSection, String.valueOf(curFirstChar));
            } else {
                holder.tvSection.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    private void setIndex(TextView tvSection, String firstChar) {
        tvSection.setVisibility(View.VISIBLE);
        // # is the initial that the activity gives the current-region row.
        if ("#".equals(firstChar)) {
            tvSection.setText("当前城市");
        } else {
            tvSection.setText(firstChar);
        }
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvSection;
        TextView state;
    }

    @Override
    public int getStartPositionOfSection(String section) {
        // Keys are single uppercase initials as stored by init, so any other section, including a
        // lowercase letter, returns -1.
        return indexMap.containsKey(section) ? indexMap.get(section) : -1;
    }

    public interface OnDownLoadClickListener{
        void onClick(int position, String areaName);
    }

    public void setStateOnClickListener(OnDownLoadClickListener stateOnClickListener){
        this.stateOnClickListener=stateOnClickListener;
    }

    // 当ListView数据发生变化时,调用此方法来更新ListView
    public void refresh(List<RegionInfo> cityList) {
        // Rebuilds indexMap from the held list so section positions stay current, then redraws.
        init();
        notifyDataSetChanged();
    }

}
