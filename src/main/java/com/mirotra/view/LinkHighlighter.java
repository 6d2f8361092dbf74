/*
 * Makes a whole TextView look and act like a link. The full text gets a URLSpan with an empty URL.
 * A copy with an extra gray background is then swapped in by LinkTouchListener while the view is
 * pressed.
 */
package com.mirotra.view;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

public class LinkHighlighter {
  public static void highlightLinks(TextView textView) {
    CharSequence text = textView.getText();
    SpannableString linkText = new SpannableString(text);
    linkText.setSpan(new URLSpan(""), 0, linkText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    textView.setText(linkText, TextView.BufferType.SPANNABLE);
    SpannableString highlightedText = new SpannableString(linkText);
    highlightedText.setSpan(new BackgroundColorSpan(Color.GRAY), 0, linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setOnTouchListener(new LinkTouchListener(textView, highlightedText, linkText));
  }
}
