/*
 * Screen with no visible content that opens the URL in the url_to_visit extra with an ACTION_VIEW
 * intent and then finishes. It runs on every resume and on each new intent. A null intent or a
 * missing or empty URL just finishes, and a missing handler shows a long toast.
 */
package com.mirotra.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class UrlVisitActivity extends AppCompatActivity {
  private void visitUrl(Intent intent) {
    String url;
    if (intent == null) {
      url = "";
    } else {
      url = intent.getStringExtra("url_to_visit");
    }

    if (url != null && url.length() > 0) {
      try {
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
        Toast.makeText(this, String.format("Failed to visit url %s. Maybe you don't have browser for it", url), Toast.LENGTH_LONG).show();
      }
    }

    this.finish();
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A blank View is set as content because the activity only forwards the URL and closes.
    this.setContentView(new View(this));
  }

  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    this.visitUrl(intent);
  }

  protected void onResume() {
    super.onResume();
    this.visitUrl(this.getIntent());
  }
}
