/*
 * Drives a HistoryStack of size 2 with four 1x1 bitmaps. A single entry can be undone to empty and
 * redone. A third push drops and recycles the oldest, so undo stops at the oldest kept entry. A
 * push after an undo recycles the undone bitmap and clears redo.
 */
package com.brirovia.sh.beautycamera.history;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryStackTest {
    @Test
    public void keepsSizeEntriesAndUndoesToEmptyOnlyWhileNoneDropped() {
        HistoryStack stack = new HistoryStack(2);
        Bitmap[] b = new Bitmap[4];
        for (int i = 0; i < 4; i++) {
            b[i] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        stack.push(b[0]);
        // Undo from the only entry returns null, leaving nothing more to undo.
        assertNull(stack.undo());
        assertFalse(stack.canUndo());
        assertSame(b[0], stack.redo());

        stack.push(b[1]);
        stack.push(b[2]);
        assertTrue(b[0].isRecycled());
        assertSame(b[1], stack.undo());
        assertFalse(stack.canUndo());

        stack.push(b[3]);
        assertTrue(b[2].isRecycled() && !stack.canRedo());
        assertSame(b[1], stack.undo());
    }
}
