/*
 * Sends a GET to a blacklist endpoint in the background with the first argument as id, reads the
 * reply, then on the UI thread stops the attached web view if it is activated and shown. The
 * caller must set webView before execute.
 */
package com.lanvivik.persistence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.lanvivik.resources.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
public final class BlacklistTask extends AsyncTask<String, Void, Void> {
    public Context context;

    public WebView webView;

    /**
     * Request blacklist.
     */
    private static Void requestBlacklist(final String... params) {

        // Needs at least one argument; with none, params[0] throws here, outside the try.
        String uri = "https://api.adservice.example/blacklist.php?id=" + params[0] + "&method=get";

        try {
            URL url = new URL(uri);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            InputStream in = connection.getInputStream();
            // The body is read and discarded, and any failure is swallowed, so onPostExecute runs
            // the same way on success or error.
            StreamUtils.readStream(in);
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    protected final Void doInBackground(final String... params) {
        return requestBlacklist(params);
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Throws if webView was never set.
        if (webView.isActivated() && webView.isShown()) {
            webView.stopLoading();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
