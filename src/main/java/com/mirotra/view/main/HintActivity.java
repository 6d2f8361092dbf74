/*
 * Shows the activity_hint layout and finishes on any tap of its hintText view. The activity is its
 * own click listener and keeps no other state.
 */
package com.mirotra.view.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.notic.pro.R;

/**
 * Shown over the system's listener-access screen: says what to switch on there, and closes on a
 * tap.
 */
public class HintActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);
        findViewById(R.id.hintText).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
