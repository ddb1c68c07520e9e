package com.brirovia.sh.beautycamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;

// SKELETON: to be written (issue 5)
public class FilterSpaceLayout extends LinearLayout {
    public FilterSpaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEffectIndexKey(String key) {
    }

    public void setFilterList(int xmlRes) {
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
    }

    public int getEffectIndex() {
        return 0;
    }
}
