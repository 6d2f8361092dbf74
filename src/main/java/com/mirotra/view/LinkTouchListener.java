/*
 * Touch listener that switches a TextView between two prepared texts: the highlighted copy on
 * press, and the plain linked text on release or cancel. Only release forwards a click, through
 * performClick. Because every event returns true, all touches are consumed, and the view's click
 * handling relies on that call.
 */
package com.mirotra.view;

import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class LinkTouchListener implements View.OnTouchListener {
  final SpannableString highlightedText;
  final SpannableString plainText;
  final TextView textView;

  LinkTouchListener(TextView textView, SpannableString highlightedText, SpannableString plainText) {
    this.textView = textView;
    this.highlightedText = highlightedText;
    this.plainText = plainText;
  }

  public boolean onTouch(View view, MotionEvent event) {
    int action = event.getAction();
    if (action != MotionEvent.ACTION_DOWN) {
      if (action != MotionEvent.ACTION_UP) {
        if (action == MotionEvent.ACTION_CANCEL) {
          this.textView.setText(this.plainText, TextView.BufferType.SPANNABLE);
        }
      } else {
        this.textView.setText(this.plainText, TextView.BufferType.SPANNABLE);
        view.performClick();
      }
    } else {
      this.textView.setText(this.highlightedText);
    }

    return true;
  }
}
