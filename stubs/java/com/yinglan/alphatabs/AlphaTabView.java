// Stand-in for AlphaTabsIndicator (com.yinglan.alphatabs), which no registry serves: one tab of the
// bottom bar, a TextView whose selected state AlphaTabsIndicator sets.
package com.yinglan.alphatabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlphaTabView extends TextView {

    public AlphaTabView(Context context) {
        super(context);
    }

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
