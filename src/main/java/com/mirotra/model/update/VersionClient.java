/*
 * Fetches update information over HTTPS for a version code, language and package, then keeps the
 * reply's message, url and in-app page name for the getters. fetch clears message and url first,
 * reads the whole body, and parses it as JSON. hasContent is true only when both url and message
 * are non-empty.
 */
package com.mirotra.model.update;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionClient {


	private String message = "";
	private String url = "";
	private String inAppPage;
	private int versionCode;

	public void fetch(int versionCode, String language, String packageName) throws IOException {
		this.message = "";
		this.url = "";
		this.versionCode = versionCode;
		// language must not be null; "en" is sent as "EN".
		String lang = language.toUpperCase();

		Uri address = new Uri.Builder().scheme("https")
				              .authority("app-updates.example")
				              .path("check_vers_notic/check_vers.php")
				              .appendQueryParameter("vers", "" + this.versionCode)
				              .appendQueryParameter("lang", lang)
				              .appendQueryParameter("package", packageName)
				              .build();


		URL url = new URL(address.toString());
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

		String text;
		try {
			// For an HTTP error status, getInputStream throws an IOException, which propagates
			// after the finally block disconnects.
			InputStream in = new BufferedInputStream(urlConnection.getInputStream());

			BufferedReader streamReader = new BufferedReader(new InputStreamReader(in));
			StringBuilder responseStrBuilder = new StringBuilder();

			String line;
			while ((line = streamReader.readLine()) != null) {
				responseStrBuilder.append(line);
				responseStrBuilder.append('\n');
			}

			text = responseStrBuilder.toString();
		} finally {
			urlConnection.disconnect();
		}

		try {
			// A parse error is only logged. Because the fields are set in order, a reply with url
			// but no text keeps the url and an empty message, so hasContent is false.
			JSONObject data = new JSONObject(text);
			this.url = data.getString("url");
			this.message = data.getString("text");

			if (!this.url.isEmpty() && this.url.startsWith("inapp:")) {
				// Strips the six-character prefix: "inapp:news" gives page "news" and an empty
				// url.
				this.inAppPage = this.url.substring(6);
				this.url = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getMessage() {
		return this.message;
	}

	public String getUrl() {
		return this.url;
	}

	boolean hasContent() {
		return !this.url.isEmpty() && !this.message.isEmpty();
	}

	String getInAppPage() {
		return inAppPage;
	}
}
