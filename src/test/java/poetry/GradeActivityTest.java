/*
 * Drives GradeActivity from the home screen against the content server, which holds two Rhymes
 * grades of type 1. The tests check the download and its merge into grade_table, the offline list,
 * pull to refresh, and the intent that a row sends to VideoListActivity. openRhymes clicks the
 * Rhymes tile and waits until the list shows the given number of rows.
 */
package poetry;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mbd.downloaddemo.R;

import database.SqlLiteDbHelper;
import database.read_write_database;

import host.AppCase;

import java.util.List;

import org.junit.Test;

public class GradeActivityTest extends AppCase {
    static final String IMAGE = "http://api.example/rejoice/images/grade.png";

    void openRhymes(int rows) throws Exception {
        ((View) view(R.id.ll_rhymes)).performClick();
        waitFor(() -> host.current instanceof GradeActivity && ((ListView) view(R.id.list_grade)).getChildCount() == rows);
    }

    @Test
    public void downloadsTheGradesOfTheTypeUpdatesKnownOnesAndListsThem() throws Exception {
        startAtHome();
        // Grade 1 is stored first under a name the server's row replaces. Two rows afterwards
        // shows it was updated, not added.
        new read_write_database(host.app).add_grade("1", "1", "Old name", "0", IMAGE, "", "2026-01-01 00:00:00", "");
        openRhymes(2);
        ListView list = view(R.id.list_grade);
        // Each row shows the grade name, then the type's label.
        assertEquals(List.of("Nursery", "RHYMES", "Kindergarten", "RHYMES"), texts(list));
        // The image arrives after the text, so it has its own wait.
        waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.imv)).getDrawable() != null);
    }

    @Test
    public void offlineListsTheGradesStoredBefore() throws Exception {
        startAtHome();
        new read_write_database(host.app).add_grade("9", "1", "Stored", "0", IMAGE, "", "2026-01-01 00:00:00", "");
        // The grade is stored before going offline, so the list comes from the database and the
        // progress bar stays invisible.
        offline();
        openRhymes(1);
        assertEquals(List.of("Stored", "RHYMES"), texts(view(R.id.list_grade)));
        assertEquals(View.INVISIBLE, ((View) view(R.id.progress_bar)).getVisibility());
    }

    @Test
    public void pullToRefreshDownloadsAgainAndRelists() throws Exception {
        startAtHome();
        openRhymes(2);
        SQLiteDatabase db = new SqlLiteDbHelper(host.app).getWritableDatabase();
        // With grade_table emptied, only a fresh download can bring back the two rows asserted
        // below.
        db.delete("grade_table", null, null);
        db.close();
        ListView list = view(R.id.list_grade);
        ListAdapter before = list.getAdapter();
        View swipe = view(R.id.pullToRefresh);
        long now = SystemClock.uptimeMillis();
        // A touch down near the top, moves in 20-pixel steps down to 800 and a lift make a pull
        // long enough to start a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 800; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 800, 0));
        // A new adapter object, not just two children, shows that the list was rebuilt after the
        // refresh.
        waitFor(() -> list.getAdapter() != before && list.getChildCount() == 2);
        assertEquals(2, new read_write_database(host.app).get_grade(1).size());
    }

    @Test
    public void rowOpensTheVideosOfItsGrade() throws Exception {
        startAtHome();
        openRhymes(2);
        ListView list = view(R.id.list_grade);
        // Row 1 is Kindergarten, grade 2; its list_position extra is expected to be "2", one more
        // than the row index.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> host.current instanceof VideoListActivity);
        Intent intent = host.current.getIntent();
        assertEquals("2", intent.getStringExtra("grade_id"));
        assertEquals("1", intent.getStringExtra("type_id"));
        assertEquals("Kindergarten", intent.getStringExtra("grade_name"));
        assertEquals("2", intent.getStringExtra("list_position"));
    }
}
