package com.renrilin.applock.interfaces;

import android.view.View;

/**
 * Callbacks for a list item being clicked or switched.
 */
public interface ItemViewListener {
    void onItemViewClick(View view);
    void onItemViewSwitch(View view, boolean isChecked);
}
