/*
 * Checks the home screen's tiles. Rhymes plays the tone and opens GradeActivity for type 1, Up
 * returns home, and Stories opens type 2 and lists its two grades from the content server.
 */
package poetry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.List;

import com.mbd.downloaddemo.R;

import host.AppCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class HomeScreenTest extends AppCase {

    @Test
    public void tilesPlayTheToneAndOpenTheGradesOfTheirTypeAndUpReturnsHome() throws Exception {
        startAtHome();
        HomeScreen home = (HomeScreen) host.current;
        assertEquals("fonts/grilled_chese_btn.ttf", shadowOf(home.txt_rhymes.getTypeface()).getFontDescription().getFamilyName());
        ((View) view(R.id.ll_rhymes)).performClick();
        // The tone is checked right after the click, before the looper runs, so it must start
        // within the click itself.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(home.mp).getState());
        waitFor(() -> host.current instanceof GradeActivity);
        assertEquals("1", host.current.getIntent().getStringExtra("type_id"));

        // android.R.id.home is the action bar's Up item.
        shadowOf(host.current).clickMenuItem(android.R.id.home);
        waitFor(() -> host.current instanceof HomeScreen);
        ((View) view(R.id.ll_stories)).performClick();
        waitFor(() -> host.current instanceof GradeActivity);
        assertEquals("2", host.current.getIntent().getStringExtra("type_id"));
        // Four texts mean two rows, each a name followed by its type label.
        waitFor(() -> texts(view(R.id.list_grade)).size() == 4);
        assertEquals(List.of("Fables", "STORIES", "Fairy Tales", "STORIES"), texts(view(R.id.list_grade)));
    }
}
