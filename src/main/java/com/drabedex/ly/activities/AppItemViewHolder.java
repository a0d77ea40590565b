/*
 * Holds the icon, name text, card layout and a LinearLayout of one RecyclerView row. Each is
 * looked up by id once in the constructor, so an adapter can bind them without repeated
 * findViewById calls.
 */
package com.drabedex.ly.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabedex.ly.R;

public class AppItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView reeva_application_icon;
    public TextView reeva_application_application_name;
    public RelativeLayout reeva_technolorel_cardList;
    public LinearLayout ll_adl;
    public AppItemViewHolder(View view){
        super(view);
        reeva_application_icon = view.findViewById(R.id.appicon);
        reeva_application_application_name = view.findViewById(R.id.appname);
        reeva_technolorel_cardList = view.findViewById(R.id.rel_cardList);
        ll_adl = view.findViewById(R.id.ll_adl);
    }
}
