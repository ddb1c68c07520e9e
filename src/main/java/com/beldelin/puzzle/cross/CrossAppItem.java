package com.beldelin.puzzle.cross;

import android.content.Context;

// SKELETON: to be written (issue 8)
class CrossAppItem {
    CrossAppItem(Context context, String name, String text, String packageName, int iconRes, float rating, int count) {
    }
}
