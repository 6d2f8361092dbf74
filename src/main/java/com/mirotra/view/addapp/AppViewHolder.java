/*
 * Holds one app row's title and icon views, looked up once when the row is created, together with
 * the adapter that bind and click code reach through it.
 */
package com.mirotra.view.addapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.notic.pro.R;

public class AppViewHolder extends RecyclerView.ViewHolder {
  final AppListAdapter adapter;
  final ImageView iconView;
  final TextView titleView;

  AppViewHolder(AppListAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
    this.titleView = view.findViewById(R.id.id);
    this.iconView = view.findViewById(R.id.appIcon);
  }
}
