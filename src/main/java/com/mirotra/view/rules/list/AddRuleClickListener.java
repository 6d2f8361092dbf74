/*
 * Starts AddRuleForAppActivity when its view is clicked, building the Intent from the fragment's
 * context and starting it through the fragment.
 */
package com.mirotra.view.rules.list;

import android.content.Intent;
import android.view.View;

import com.mirotra.view.addapp.AddRuleForAppActivity;

class AddRuleClickListener implements View.OnClickListener {
    final RulesListFragment fragment;

    AddRuleClickListener(RulesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent addIntent = new Intent(this.fragment.getContext(), AddRuleForAppActivity.class);
        this.fragment.startActivity(addIntent);
    }
}
