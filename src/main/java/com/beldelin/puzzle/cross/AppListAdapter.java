package com.beldelin.puzzle.cross;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

// SKELETON: to be written (issue 8)
class AppListAdapter extends BaseAdapter {
    AppListAdapter(CrossPromoteActivity activity, List<CrossAppItem> items) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
