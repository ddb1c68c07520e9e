/*
 * Builds a row of buttons from an xml resource and remembers which one was tapped. A button's
 * position among the children is the filter index, so setFilterList removes the old buttons before
 * adding new ones. setEffectIndexKey must be called before any tap, because onClick saves under
 * that key, and setItemClickListener must be called too, because onClick calls the listener with
 * no check.
 */
package com.brirovia.sh.beautycamera.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brirovia.sh.beautycamera.engine.SettingsStore;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * One button per filter named in an xml list of {@code <filter name="..."/>}, index 0 first. A tap
 * keeps the tapped index in SettingsStore under the effect index key, then reaches the listener
 * (with no AdapterView: the row is not one).
 */
public class FilterSpaceLayout extends LinearLayout implements View.OnClickListener {
    private final SettingsStore settings;
    private String effectIndexKey;
    private int effectIndex = 0;
    private AdapterView.OnItemClickListener listener;

    public FilterSpaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = new SettingsStore(context);
    }

    public void setEffectIndexKey(String key) {
        effectIndexKey = key;
        // Restores the index saved under this key. getEffectIndex returns it until the next tap.
        effectIndex = settings.getSetting(key);
    }

    public void setFilterList(int xmlRes) {
        removeAllViews();
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            // Only start tags named filter become buttons, in document order, so a button's child
            // index is its place in the list.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "filter".equals(parser.getName())) {
                    Button button = new Button(getContext());
                    button.setText(parser.getAttributeValue(null, "name"));
                    button.setOnClickListener(this);
                    addView(button);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error keeps the buttons added so far, and the finally block closes the
            // parser in every case.
            e.printStackTrace();
        } finally {
            parser.close();
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getEffectIndex() {
        return effectIndex;
    }

    @Override
    public void onClick(View view) {
        // The tapped button's position among the children becomes the chosen filter index.
        effectIndex = indexOfChild(view);
        settings.setSetting(effectIndexKey, effectIndex);
        // Passes the index as both position and id, with a null parent.
        listener.onItemClick(null, view, effectIndex, effectIndex);
    }
}
