package com.mirotra.view;

import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

public class LinkHighlighter {
  /**
   * Styles the whole text as a link, then builds a copy with a background span for the pressed
   * state. The touch listener swaps between the two copies.
   */
  public static void highlightLinks(TextView textView) {
    CharSequence text = textView.getText();
    SpannableString linkText = new SpannableString(text);
    linkText.setSpan(new URLSpan(""), 0, linkText.length(), 33);
    textView.setText(linkText, TextView.BufferType.SPANNABLE);
    SpannableString highlightedText = new SpannableString(linkText);
    highlightedText.setSpan(new BackgroundColorSpan(-7829368), 0, linkText.length(), 17);
    textView.setOnTouchListener(new LinkTouchListener(textView, highlightedText, linkText));
  }
}
