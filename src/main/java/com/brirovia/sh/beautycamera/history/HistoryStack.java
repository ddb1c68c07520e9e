package com.brirovia.sh.beautycamera.history;

import android.graphics.Bitmap;

// SKELETON: to be written (issue 6)
public class HistoryStack {
    public HistoryStack(int size) {
    }

    public void push(Bitmap bitmap) {
    }

    public Bitmap undo() {
        return null;
    }

    public Bitmap redo() {
        return null;
    }

    public boolean canUndo() {
        return false;
    }

    public boolean canRedo() {
        return false;
    }

    public void clear() {
    }
}
