/*
 * Base for row holders: its constructor ignores the view, and the helpers cast findViewById
 * results under a given root to TextView or ImageView.
 */
package com.velveza.daymatter.widget.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ItemView {

    public ItemView(View itemView) {

    }

    protected TextView textView(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    protected ImageView imageView(View root, int id) {
        return (ImageView) root.findViewById(id);
    }
}
