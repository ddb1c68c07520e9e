package com.brirovia.sh.beautycamera.history;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory stack of the bitmap after each step, at most size entries, the oldest dropped first.
 * current is the entry shown, -1 for the image before the first entry: undo reaches it, as null,
 * only while no entry has been dropped, since the image before a dropped step is gone.
 */
public class HistoryStack {
    private final int size;
    private final List<Bitmap> entries = new ArrayList<>();
    private int current = -1;
    private boolean dropped;

    public HistoryStack(int size) {
        this.size = size;
    }

    /**
     * The stack keeps the bitmap and recycles it when it drops it. Entries above the current one
     * (the redo steps) go first.
     */
    public void push(Bitmap bitmap) {
        while (entries.size() > current + 1) {
            entries.remove(entries.size() - 1).recycle();
        }
        entries.add(bitmap);
        if (entries.size() > size) {
            entries.remove(0).recycle();
            dropped = true;
        }
        current = entries.size() - 1;
    }

    public Bitmap undo() {
        if (!canUndo()) {
            return null;
        }
        current--;
        return current < 0 ? null : entries.get(current);
    }

    public Bitmap redo() {
        if (!canRedo()) {
            return null;
        }
        current++;
        return entries.get(current);
    }

    public boolean canUndo() {
        return dropped ? current > 0 : current >= 0;
    }

    public boolean canRedo() {
        return current < entries.size() - 1;
    }

    public void clear() {
        for (Bitmap bitmap : entries) {
            bitmap.recycle();
        }
        entries.clear();
        current = -1;
        dropped = false;
    }
}
