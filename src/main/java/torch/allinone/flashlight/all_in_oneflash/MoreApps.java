/*
 * On creation the activity checks for an active, connected network and, only then, starts a
 * background download of the feed. The download reads the whole body, parses it as a JSON array
 * and keeps just each entry's id in a one-key map. onPostExecute then replaces the static list and
 * binds it to the rows. A row tap looks up the same list by position and opens the store app,
 * falling back to the web page when no app handles the store scheme.
 */
package torch.allinone.flashlight.all_in_oneflash;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.raltanor.flashlight.all_in_oneflash.flash.R;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the publisher's promoted apps, read from the JSON feed at the default-preferences
 * setting more_apps_url. A tap on a row opens that app's store page. FlashStart's tiles read the
 * static state.
 */
public class MoreApps extends ListActivity {
    /**
     * Recomputed on every onCreate, so it holds the state seen by the most recent screen creation.
     */
    public static boolean isInternetPresent;
    /**
     * Replaced as a whole, never edited; while offline no download runs, so it keeps what the last
     * download left (empty at first).
     */
    public static ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
    /** Key of an entry's package id, in the feed and in arraylist. */
    public static final String APP_ID = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // first.
        isInternetPresent = info != null && info.isConnected();
        if (isInternetPresent) {
            // A stored preference wins; the string resource is only the fallback when none is
            // saved.
            String url = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("more_apps_url", getString(R.string.more_apps_url));
            new DownloadJSON().execute(url);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Position indexes arraylist directly, which matches the rows because the adapter is built
        // on this same list.
        String app = arraylist.get(position).get(APP_ID);
        try {
            // With no handler for the market scheme, startActivity throws
            // ActivityNotFoundException and the web page is tried instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", app))));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app)));
        }
    }

    /**
     * Reads the feed off the main thread; the list is replaced on the main thread.
     */
    private class DownloadJSON extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... urls) {
            // Returned even after a failure, so it holds the entries parsed before the error: if
            // the third object has no id, the first two are still shown.
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            try {
                InputStream in = new URL(urls[0]).openStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // read returns the byte count of each 4096-byte chunk and -1 at the end of the
                // stream.
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                // The bytes are decoded only once the whole body is collected, so a multi-byte
                // character split across two chunks still decodes correctly.
                JSONArray jsonarray = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // getString throws JSONException when an object lacks the key, which ends the
                    // loop through the catch below.
                    map.put(APP_ID, jsonarray.getJSONObject(i).getString(APP_ID));
                    list.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
            // Runs on the main thread, so swapping the shared list and the adapter here does not
            // race the row clicks.
            arraylist = list;
            setListAdapter(new SimpleAdapter(MoreApps.this, arraylist, android.R.layout.simple_list_item_1,
                    new String[]{APP_ID}, new int[]{android.R.id.text1}));
        }
    }
}
