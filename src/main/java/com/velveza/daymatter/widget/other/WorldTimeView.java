/*
 * Looks up the eight child views of one row by id, once, in the constructor, and exposes them as
 * public final fields so that binding code can fill them without repeating the lookup. It casts
 * the views itself instead of using ItemView's textView and imageView helpers.
 */
package com.velveza.daymatter.widget.other;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velveza.daymatter.R;

public class WorldTimeView extends ItemView {
    public final ImageView iv_model;
    public final TextView tv_worldDate;
    public final TextView tv_worldTime;
    public final TextView tv_worldCountryName;
    public final TextView tv_worldCityName;
    public final TextView tv_worldGMT;
    public final Button but_del;
    public final View view_line;

    public WorldTimeView(View itemView) {
        super(itemView);
        // Each cast assumes the layout declares that id with that widget type; a mismatch throws
        // ClassCastException, while a missing id leaves the field null.
        iv_model = (ImageView) itemView.findViewById(R.id.iv_model);
        tv_worldCityName = (TextView) itemView.findViewById(R.id.tv_WorldCityName);
        tv_worldCountryName = (TextView) itemView.findViewById(R.id.tv_WorldCountryName);
        tv_worldTime = (TextView) itemView.findViewById(R.id.tv_worldTime);
        tv_worldGMT = (TextView) itemView.findViewById(R.id.tv_worldGMT);
        tv_worldDate = (TextView) itemView.findViewById(R.id.tv_WorldDate);
        but_del = (Button) itemView.findViewById(R.id.but_del);
        view_line = (View) itemView.findViewById(R.id.view_line);
    }
}
