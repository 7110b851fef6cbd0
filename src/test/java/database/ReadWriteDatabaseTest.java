/*
 * Tests read_write_database directly on the app's database, with no activity started. Before each
 * test, opening SqlLiteDbHelper once puts the database in place. addVideo stores type-2 rows whose
 * image, url, thumbnail and timestamp are all derived from the id, so each expected string traces
 * back to one call.
 */
package database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import beans.DatamasterModel;

import host.AppCase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReadWriteDatabaseTest extends AppCase {
    read_write_database rw;

    @Before
    public void copyDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        new SqlLiteDbHelper(context).openDataBase().close();
        rw = new read_write_database(context);
    }

    void addVideo(String id, String grade_id, String name) {
        // With id "2" this gives img2, url2, thumb2 and a timestamp whose day digit is 2.
        rw.add_typedetails(id, grade_id, "2", name, "img" + id, "url" + id, "thumb" + id, "0", "", "2026-02-0" + id + " 09:00:00", "");
    }

    @Test
    public void dataCallsWithoutAScreenAnswerFromTheSameTables() {
        addVideo("1", "4", "Hare");
        addVideo("2", "4", "Fox");
        addVideo("3", "5", "Other grade");
        List<DatamasterModel> all = rw.get_type_details(2);
        assertEquals(3, all.size());
        assertEquals("Fox", all.get(1).getName());
        assertEquals("img2", all.get(1).getImage_url());
        assertEquals("url2", all.get(1).getUrl());
        assertEquals("0", all.get(1).getD_status());
        // geturl gives the first video's url followed by the image of each video of type 2, grade
        // 4: url1, img1, img2. Grade 5's row is left out.
        assertEquals("url1,img1,img2", rw.geturl(2, 4));
        assertEquals("url1,url2", rw.getVideoUrl(2, 4));
        assertEquals("thumb1,thumb2", rw.getThumbneil(2, 4));
    }

    @Test
    public void addingAKnownVideoUpdatesItAndKeepsItsDownloadStatus() {
        addVideo("1", "4", "Hare");
        rw.update_download_status(1, "1");
        // Same id again: the row is updated in place, so there is still one row, now renamed, with
        // d_status still "1".
        addVideo("1", "4", "Hare, renamed");
        DatamasterModel video = rw.get_video_data(2, 4).get(0);
        assertEquals("Hare, renamed", video.getName());
        assertEquals("1", video.getD_status());
    }

    @Test
    public void lastUpdateIsTheZeroDateOrThatOfTheHighestId() {
        // With nothing stored for type 2, grade 4, the zero date comes back.
        assertEquals("0000-00-00 00:00:00", rw.get_last_update_video("type_details", "2", "4"));
        addVideo("2", "4", "Fox");
        addVideo("1", "4", "Hare");
        addVideo("3", "5", "Other grade");
        // Ids 2 then 1 were added. The answer follows id 2, the highest in grade 4, not the last
        // insert or grade 5's id 3.
        assertEquals("2026-02-02 09:00:00", rw.get_last_update_video("type_details", "2", "4"));
    }
}
