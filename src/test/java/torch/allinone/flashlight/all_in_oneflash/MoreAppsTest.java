/*
 * Checks the more-apps flow: pressing back on FlashStart opens MoreApps, which loads a list of
 * apps from a local file named in preferences. Rows and FlashStart's three tiles open store links
 * built from the feed's package ids, and the tests also cover no connection and a failed feed.
 */
package torch.allinone.flashlight.all_in_oneflash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.raltanor.flashlight.all_in_oneflash.flash.AppTest;
import com.raltanor.flashlight.all_in_oneflash.flash.R;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Ids in feed order; the rows and the tiles lock, pattern and ziplock follow it.
     */
    static final String[] IDS = {"com.example.pocketcompass", "com.example.notepadlite", "com.example.unitconverter"};
    /**
     * What the pattern tile opens when there is no connection and so no feed.
     */
    static final String FALLBACK2 = "market://details?id=com.example.automaticcallrecorder";
    /**
     * Web store prefix, opened when the market link is not used.
     */
    static final String WEB = "https://play.google.com/store/apps/details?id=";
    FlashStart f;

    @Before
    public void reset() {
        // MoreApps keeps its list and connection flag in static fields, so they are reset before
        // each test, then FlashStart is rebuilt.
        MoreApps.arraylist = new ArrayList<HashMap<String, String>>();
        MoreApps.isInternetPresent = false;
        f = Robolectric.setupActivity(FlashStart.class);
    }

    void feed(String name) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("more_apps_url", new File("stubs/" + name).toURI().toString()).commit();
    }

    MoreApps back() {
        // A full down and up pair; the up makes FlashStart start MoreApps, whose intent is then
        // used to build it.
        f.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        f.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent i = shadowOf(f).getNextStartedActivity();
        assertEquals(MoreApps.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(MoreApps.class, i).setup().get();
    }

    ListAdapter list(MoreApps m, int tries) throws Exception {
        // The list loads off the main thread; each try sleeps 10 ms then runs posted work, so 500
        // tries allow about 5 s.
        for (int t = 0; t < tries && m.getListAdapter() == null; t++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return m.getListAdapter();
    }


    @Test
    public void backListsFeedAndRowsAndTilesOpenStorePages() throws Exception {
        feed("more_apps.json");
        MoreApps m = back();
        assertTrue(MoreApps.isInternetPresent);
        ListAdapter a = list(m, 500);
        assertEquals(3, a.getCount());
        for (int i = 0; i < 3; i++)
            assertEquals(IDS[i], ((TextView) a.getView(i, null, m.getListView())).getText().toString());
        // Row 1 opens a market link for the second id.
        m.getListView().performItemClick(null, 1, 1);
        assertEquals("market://details?id=" + IDS[1], shadowOf(m).getNextStartedActivity().getData().toString());
        int[] tiles = {R.id.lock, R.id.pattern, R.id.ziplock};
        for (int i = 0; i < 3; i++) {
            f.findViewById(tiles[i]).performClick();
            assertEquals("market://details?id=" + IDS[i], shadowOf(f).getNextStartedActivity().getData().toString());
        }
        // After AppTest.browserOnly(m), a row opens the web link instead.
        AppTest.browserOnly(m);
        m.getListView().performItemClick(null, 2, 2);
        assertEquals(WEB + IDS[2], shadowOf(m).getNextStartedActivity().getData().toString());
    }

    @Test
    public void noConnectionLoadsNothingAndTileFallsBack() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes MoreApps treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        feed("more_apps.json");
        MoreApps m = back();
        assertFalse(MoreApps.isInternetPresent);
        // 30 tries, about 300 ms, is enough to show no list is ever set.
        assertNull(list(m, 30));
        assertTrue(MoreApps.arraylist.isEmpty());
        f.findViewById(R.id.pattern).performClick();
        assertEquals(FALLBACK2, shadowOf(f).getNextStartedActivity().getData().toString());
    }

    @Test
    public void failedFeedReplacesOldListAndTileFallsBack() throws Exception {
        feed("more_apps.json");
        assertEquals(3, list(back(), 500).getCount());
        // A missing file leaves an empty list in place of the earlier three rows, and the pattern
        // tile then opens the web link for its fallback app.
        feed("missing.json");
        assertEquals(0, list(back(), 500).getCount());
        f.findViewById(R.id.pattern).performClick();
        assertEquals(WEB + "com.example.automaticcallrecorder", shadowOf(f).getNextStartedActivity().getData().toString());
    }
}
