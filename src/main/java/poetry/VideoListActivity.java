/*
 * Shows one grade's videos in a grid, taking type_id, grade_id and grade_name from the intent.
 * When online, onCreate starts VideoDownloadTask with the last stored updated_at for this type and
 * grade, so only newer rows are asked for. The task saves them off the main thread, and
 * onPostExecute then calls show_videos on it. When offline, show_videos runs at once. Either way
 * the grid is built from database rows, never from the JSON.
 */
package poetry;

import adapter.DataMasterAdapter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.mbd.downloaddemo.R;

import database.read_write_database;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the videos of one grade. When online, it downloads changed videos into type_details and
 * then shows the database rows. When offline, it shows the stored rows directly.
 */
public class VideoListActivity extends Activity {
	ProgressBar progress_bar;
	GridView grid_video;
	ActionBar actionBar;
	/**
	 * These are intent strings. show_videos parses type_id and grade_id as ints, so a missing or
	 * non-numeric extra throws there.
	 */
	String type_id,grade_id,grade_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list_activity);
		type_id = getIntent().getStringExtra("type_id");
		grade_id = getIntent().getStringExtra("grade_id");
		grade_name = getIntent().getStringExtra("grade_name");
		actionBar = getActionBar();
		actionBar.setTitle(grade_name);
		Drawable d = getResources().getDrawable(R.drawable.header_high);
		actionBar.setBackgroundDrawable(d);
		grid_video = findViewById(R.id.grid_video);
		progress_bar = findViewById(R.id.progress_bar);
		if(isNetworkAvailable()){
			// updated_at is the date of the stored row with the highest id for this type and
			// grade, or the zero date when none is stored. It is appended without encoding, space
			// included.
			new VideoDownloadTask().execute("http://api.example/rejoice/"+"api/alldatamaster"+"?type_id="+type_id+"&grade_id="+grade_id+"&updated_at="+new read_write_database(VideoListActivity.this).get_last_update_video("type_details",type_id,grade_id));
		}else{
			show_videos();
		}
	}

	// The adapter gets this activity as its context: it shows its dialog, toasts and the player through it.
	void show_videos() {
		DataMasterAdapter adapter = new DataMasterAdapter(VideoListActivity.this, 0, new read_write_database(VideoListActivity.this).get_video_data(Integer.parseInt(type_id), Integer.parseInt(grade_id)));
		grid_video.setAdapter(adapter);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A missing active network counts as offline, and so does one that exists but is not
		// connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Stores the downloaded videos with status "0"; add_typedetails updates those it already has.
	 * The list is then filled from the database, also after a failed download.
	 */
	private class VideoDownloadTask extends AsyncTask<String, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			progress_bar.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(String... params)
		{
			try
			{
				HttpURLConnection conn = (HttpURLConnection)new URL(params[0]).openConnection();
				// Only the connect is bounded. Any failure, from connecting to parsing the JSON,
				// is caught below, so onPostExecute still lists what is stored.
				conn.setConnectTimeout(15000);
				String response_data = GradeActivity.inputStreamToString(conn.getInputStream());
				Log.d("response_video", response_data);
				JSONArray jarray = new JSONObject(response_data).getJSONArray("AllDatamaster");
				for(int i= 0;i<jarray.length();i++)
				{
					JSONObject obj = jarray.getJSONObject(i);
					// Rows whose status is not "0" are skipped: neither stored nor removed.
					if(obj.getString("status").equals("0"))
					{
						// d_status is not passed, so a row already stored keeps its download flag.
						new read_write_database(VideoListActivity.this).add_typedetails(obj.getString("id"),obj.getString("grade_id"),obj.getString("type_id"),obj.getString("name"),obj.getString("image_url"),obj.getString("url"),obj.getString("video_thumbneil"),obj.getString("status"),obj.getString("created_at"),obj.getString("updated_at"),obj.getString("deleted_at"));
					}
				}
			}
			catch(Exception e){e.printStackTrace();}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// This runs on the main thread after doInBackground finishes, so the grid sees the
			// rows just stored.
			show_videos();
			progress_bar.setVisibility(View.INVISIBLE);
		}
	}
}
