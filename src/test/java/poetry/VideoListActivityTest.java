/*
 * Tests VideoListActivity and its grid cells: listing, later refreshes, streaming, downloading and
 * the offline rules. Each test reaches the Nursery grade, whose two videos the content server has.
 * visitAgain restarts the screen with its own intent, so the second visit reads what the first
 * stored. click presses one view inside one grid cell.
 */
package poetry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.DataMasterAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.mbd.downloaddemo.R;

import database.SqlLiteDbHelper;
import database.read_write_database;

import host.AppCase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideoListActivityTest extends AppCase {
    /**
     * This is the first video's URL as the server gives it; Play without a download streams
     * exactly this.
     */
    static final String TWINKLE = "http://api.example/rejoice/videos/twinkle.mp4";

    /** Home, Rhymes, then the first grade, Nursery, whose two videos the content server has. */
    void openNursery() throws Exception {
        startAtHome();
        ((View) view(R.id.ll_rhymes)).performClick();
        waitFor(() -> host.current instanceof GradeActivity && ((ListView) view(R.id.list_grade)).getChildCount() == 2);
        ListView list = view(R.id.list_grade);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitForVideos();
    }

    void waitForVideos() throws Exception {
        // Two children is the ready state: both videos are listed.
        waitFor(() -> host.current instanceof VideoListActivity && ((GridView) view(R.id.grid_video)).getChildCount() == 2);
    }

    /** The second visit: the screen asks to be opened again with its own intent. */
    void visitAgain() throws Exception {
        VideoListActivity first = (VideoListActivity) host.current;
        // Starting from the activity queues its intent; AppHost's run opens it and stops the first
        // instance.
        first.startActivity(first.getIntent());
        waitFor(() -> host.current != first);
        waitForVideos();
    }

    void click(int row, int id) {
        ((GridView) view(R.id.grid_video)).getChildAt(row).findViewById(id).performClick();
    }

    @Test
    public void listsTheGradesVideosAndLaterAsksOnlyForNewerOnes() throws Exception {
        openNursery();
        assertEquals("Nursery", host.current.getActionBar().getTitle());
        // Exactly one NetworkChangeReceiver is registered for connectivity broadcasts while the
        // grid is shown.
        assertEquals(1, shadowOf(host.app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).stream()
                .filter(receiver -> receiver instanceof DataMasterAdapter.NetworkChangeReceiver).count());
        GridView grid = view(R.id.grid_video);
        // Each cell shows the name, then the Play and Download labels.
        assertEquals(List.of("Twinkle Twinkle", "Play", "Download", "Baa Baa Black Sheep", "Play", "Download"), texts(grid));
        waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.imv)).getDrawable() != null);

        SQLiteDatabase db = new SqlLiteDbHelper(host.app).getWritableDatabase();
        // This local rename is unknown to the server. On the next visit the request asks only for
        // rows newer than the stored date, none come back, and the local name survives.
        db.execSQL("update type_details set name=? where id=?", new Object[] {"Renamed here", "1"});
        db.close();
        visitAgain();
        assertEquals("Renamed here", texts(view(R.id.grid_video)).get(0));
    }

    @Test
    public void playStreamsTheUrlWhileOnline() throws Exception {
        openNursery();
        click(0, R.id.ll_play);
        waitFor(() -> host.current instanceof VideoViewClass);
        assertEquals("0", host.current.getIntent().getStringExtra("download_status"));
        assertEquals(TWINKLE, shadowOf((VideoView) view(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void downloadSavesTheFileMarksTheRowAndPlaysTheFileWhereAFailedOneDoesNeither() throws Exception {
        openNursery();
        SQLiteDatabase db = new SqlLiteDbHelper(host.app).getWritableDatabase();
        // Pointing video 2 at a file the server lacks makes its download get a 404.
        db.execSQL("update type_details set url=? where id=?", new Object[] {"http://api.example/rejoice/videos/missing.mp4", "2"});
        db.close();
        visitAgain();
        VideoListActivity list = (VideoListActivity) host.current;
        click(1, R.id.ll_download);
        // After the failure the dialog closes, the screen stays, and the row's d_status stays "0".
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.current == list);
        assertEquals("0", new read_write_database(host.app).get_video_data(1, 1).get(1).getD_status());

        click(0, R.id.ll_download);
        // The progress dialog is showing as soon as the click returns, before the looper runs.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> host.current instanceof VideoViewClass);
        // The saved file sits under files/rejoice, named after the URL's last path part, and must
        // match the server's bytes exactly.
        File saved = new File(host.app.getApplicationInfo().dataDir + "/files/rejoice/twinkle.mp4");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/videos/twinkle.mp4")), Files.readAllBytes(saved.toPath()));
        assertEquals("1", new read_write_database(host.app).get_video_data(1, 1).get(0).getD_status());
        assertEquals(saved.getPath(), shadowOf((VideoView) view(R.id.video_view)).getVideoPath());
        GridView grid = list.findViewById(R.id.grid_video);
        // A cell built fresh from the adapter hides Download once the row is marked.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_download).getVisibility());

        VideoViewClass player = (VideoViewClass) host.current;
        offline();
        // Losing the network while the player runs must not take the app away from it.
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(host.run(500, () -> host.current != player));
    }

    @Test
    public void offlineListsStoredVideosPlaysDownloadedOnesAndRefusesTheRest() throws Exception {
        openNursery();
        // Video 2, the second cell, is marked downloaded before going offline.
        new read_write_database(host.app).update_download_status(2, "1");
        offline();
        visitAgain();
        GridView grid = view(R.id.grid_video);
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.ll_download).getVisibility());
        // Cell 0 is built by reusing cell 1's view, where Download is hidden; it must show
        // Download again.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, grid.getAdapter().getView(1, null, grid), grid).findViewById(R.id.ll_download).getVisibility());
        click(0, R.id.ll_play);
        // Offline, Play on a video that is not downloaded gives this toast.
        assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
        click(0, R.id.ll_download);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        click(0, R.id.ll_download);
        // A second press repeats the same toast.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        click(1, R.id.ll_play);
        waitFor(() -> host.current instanceof VideoViewClass);
        // The downloaded row passes download_status "1", so the player uses the saved file.
        assertEquals("1", host.current.getIntent().getStringExtra("download_status"));
    }
}
