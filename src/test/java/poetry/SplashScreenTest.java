/*
 * Covers the splash screen: its link text and font, the database copied at start, the turning
 * circle, and the switch to HomeScreen no sooner than five seconds in. It also covers the link,
 * which opens a browser and ends the splash. Each test builds its own AppHost rather than calling
 * startAtHome, so it can inspect the splash itself.
 */
package poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbd.downloaddemo.R;

import database.SqlLiteDbHelper;
import database.read_write_database;

import host.AppCase;
import host.AppHost;

import org.junit.Test;

public class SplashScreenTest extends AppCase {

    @Test
    public void showsLinkAndTurningCircleCopiesDatabaseThenOpensHomeAfterFiveSeconds() throws Exception {
        long started = SystemClock.uptimeMillis();
        host = new AppHost().start();
        assertTrue(host.current instanceof SplashScreen);
        TextView link = view(R.id.textView);
        assertEquals("www.company.example", link.getText().toString());
        assertEquals("fonts/arial.ttf", shadowOf(link.getTypeface()).getFontDescription().getFamilyName());
        // The database file already exists when setup returns, before the looper has run.
        assertTrue(host.app.getDatabasePath("poetry_app").exists());
        Animation turning = ((ImageView) view(R.id.circle)).getAnimation();
        // 200 ms of drawn frames must pass before the animation counts as started.
        host.run(200, () -> false);
        assertTrue(turning.hasStarted());
        waitFor(() -> host.current instanceof HomeScreen);
        // The time is measured from before the host starts, so the five seconds include setup.
        assertTrue(SystemClock.uptimeMillis() - started >= 5000);
    }

    @Test
    public void laterStartKeepsTheStoredDatabase() throws Exception {
        host = new AppHost().start();
        new read_write_database(host.app).add_grade("7", "1", "Kept", "0", "", "", "2026-01-01 00:00:00", "");
        // Opening the helper again, as a later start does, must not overwrite the stored copy: the
        // grade added above is still read back.
        new SqlLiteDbHelper(host.app).openDataBase().close();
        assertEquals("Kept", new read_write_database(host.app).get_grade(1).get(0).getGrade_name());
    }

    @Test
    public void siteLinkOpensTheSiteInABrowserAndFinishesTheSplash() throws Exception {
        host = new AppHost().start();
        ((TextView) view(R.id.textView)).performClick();
        // peek leaves the intent queued. The next run hands it to open, which finds no component
        // in this app and leaves the app.
        Intent browse = shadowOf(host.app).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.company.example", browse.getDataString());
        host.run(100, () -> false);
        assertTrue(host.current.isFinishing());
        // Once the splash is finished, its timer must not open HomeScreen: six seconds pass with
        // no switch.
        assertFalse(host.run(6000, () -> host.current instanceof HomeScreen));
    }
}
