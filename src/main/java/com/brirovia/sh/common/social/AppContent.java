package com.brirovia.sh.common.social;

import android.app.Application;

import com.brirovia.adlibs.admob.Interstitial;
import com.brirovia.sh.beautycamera.engine.UndoRedoManager;

/**
 * The application object. It holds the one edit history that every screen reads and pushes to,
 * and the interstitial ad that the screens set and read.
 */
public class AppContent extends Application {

    private UndoRedoManager editHistory;
    private Interstitial interstitial;

    public synchronized UndoRedoManager getEditHistory() {
        if (editHistory == null) {
            editHistory = new UndoRedoManager(this);
        }
        return editHistory;
    }

    public Interstitial getInterstitial() {
        return interstitial;
    }

    public void setInterstitial(Interstitial interstitial) {
        this.interstitial = interstitial;
    }
}
