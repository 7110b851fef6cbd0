/*
 * Shows the grades for one content type, picked by the "type_id" extra, and keeps them in the
 * local database. When a network connection is up, GradeDownloadTask requests grades changed since
 * the stored last-update value for that type. It writes each returned row with status "0" into the
 * database, then rebuilds the list from the database. Offline, the list is filled straight from
 * the database. Pull-to-refresh runs the same download. Tapping a row opens VideoListActivity for
 * that grade.
 */
package poetry;

import adapter.GradeAdapter;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import beans.GradeModel;

import com.mbd.downloaddemo.R;

import database.read_write_database;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeActivity extends Activity {
	Context ctx;
	ProgressBar progress_bar;
	ListView  list_grade;
	SwipeRefreshLayout pullToRefresh;
	ActionBar actionBar;
	String type_id,grade_name;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grade_activity);
		actionBar = getActionBar(); 
		actionBar.show();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		 Drawable d = getResources().getDrawable(R.drawable.header_high);
		 actionBar.setBackgroundDrawable(d);
		ctx = this;
		list_grade = findViewById(R.id.list_grade);
		progress_bar = findViewById(R.id.progress_bar);
		// type_id is later passed to Integer.parseInt, so it must hold a number; HomeScreen sends
		// "1" or "2".
		type_id = getIntent().getStringExtra("type_id");
		Log.d("type_id......", "gradeActivity"+type_id);
		pullToRefresh = findViewById(R.id.pullToRefresh);
		pullToRefresh.setColorSchemeResources(R.color.orange,R.color.blue, R.color.green);
		if(isNetworkAvailable()){		
			// The updated_at parameter carries the last-update value stored for this type in
			// grade_table, so the server can send only changed rows.
			new GradeDownloadTask().execute("http://api.example/rejoice/"+"api/allgrade"+"?type_id="+type_id+"&updated_at="+new read_write_database(GradeActivity.this).get_last_update("grade_table",type_id));
		}else{
			  // Offline, nothing is downloaded and the adapter shows whatever rows are already
			  // stored for this type.
			  GradeAdapter adapter = new GradeAdapter(ctx, 0,new read_write_database(GradeActivity.this).get_grade(Integer.parseInt(type_id)));
			  list_grade.setAdapter(adapter);
		}
		pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GradeDownloadTask().execute("http://api.example/rejoice/"+"api/allgrade"+"?type_id="+type_id+"&updated_at="+new read_write_database(GradeActivity.this).get_last_update("grade_table",type_id));
				// This stops the swipe spinner as soon as the task starts; progress_bar shows the
				// download instead.
				pullToRefresh.setRefreshing(false);
			}
		});

		list_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent nextScreen = new Intent(GradeActivity.this, VideoListActivity.class);
				// The row is read again from the database by position, so this relies on get_grade
				// returning rows in the same order the adapter shows them.
				nextScreen.putExtra("grade_id", new read_write_database(GradeActivity.this).get_grade(Integer.parseInt(type_id)).get(position).getGrade_id());
				nextScreen.putExtra("type_id", type_id);
				nextScreen.putExtra("grade_name", new read_write_database(GradeActivity.this).get_grade(Integer.parseInt(type_id)).get(position).getGrade_name());
				// The position is 1-based in the extra: the first row, position 0, is sent as "1".
				nextScreen.putExtra("list_position", (Integer.toString((position)+1)));
				nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(nextScreen);
			}
		});


	}
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Lines are joined with no separators, so "{\"a\":\n1}" becomes "{\"a\":1}". A null stream
	 * gives "". If a read fails partway, the text read so far is returned.
	 */
	public static String inputStreamToString(InputStream is) {


		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;
			BufferedReader reader = null;
			try
			{
				reader = new BufferedReader(new InputStreamReader(is));
				while ((line = reader.readLine()) != null) 
				{
					sb.append(line);
				}
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (reader != null)
				{
					try
					{
						reader.close();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}
				}
			}
			return sb.toString();
		}
		else
			return "";

	}
	private class GradeDownloadTask extends AsyncTask<String, Void, ArrayList<GradeModel>> 
	{
		/**
		 * Created with the activity as its context when the task is constructed.
		 */
		private ProgressDialog dialog = new ProgressDialog(GradeActivity.this);

		@Override
		protected void onPreExecute()
		{    
			progress_bar.setVisibility(View.VISIBLE);
		}
		@Override
		protected ArrayList<GradeModel> doInBackground(String... params)
		{
			ArrayList<GradeModel> result = new ArrayList<GradeModel>();
			String urlString = params[0];
			BufferedInputStream in = null;
			try 
			{
				HttpURLConnection conn = (HttpURLConnection)new URL(urlString).openConnection();
				// This limits only connection setup, to 15 seconds. A timeout or any other failure
				// leaves in as null.
				conn.setConnectTimeout(15000);
				in = new BufferedInputStream(conn.getInputStream());
			}
			catch(MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch(SocketTimeoutException e)
			{

			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			catch(Exception e){e.printStackTrace();}
			// With a null stream this gives "", so the JSONObject constructor below throws and the
			// catch at the end skips the whole update.
			String response_data = inputStreamToString(in);
			Log.d("response_grade", response_data);
			JSONArray jarray;
			try {
				// The response must be an object whose "AllGrade" key holds an array of grade
				// objects.
				JSONObject jobj = new JSONObject(response_data);
				jarray = jobj.getJSONArray("AllGrade");
				for(int i= 0;i<jarray.length();i++)
				{
					// Each element has its own try, so a missing field in one grade skips only
					// that grade.
					try
					{
						JSONObject obj = jarray.getJSONObject(i);		
						// Only grades with status "0" are stored. Any other status is only logged.
						if(obj.getString("status").equals("0"))
						{
							String add_grade = new read_write_database(getBaseContext()).add_grade(obj.getString("id"),obj.getString("type_id"),obj.getString("name"),obj.getString("status"),obj.getString("image_url"),obj.getString("created_at"),obj.getString("updated_at"),obj.getString("deleted_at"));
							// add_grade returns "add grade" when it inserts. Any other return
							// value leads to update_grade writing the same fields.
							if(!add_grade.equals("add grade")){
								new read_write_database(getBaseContext()).update_grade(obj.getString("id"),obj.getString("type_id"),obj.getString("name"),obj.getString("status"),obj.getString("image_url"),obj.getString("created_at"),obj.getString("updated_at"),obj.getString("deleted_at"));
							}
							Log.e("status_string","0");
						}
						else{
							Log.e("status_string","1");
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The returned list is left empty; onPostExecute reads the database instead.
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<GradeModel> result) {
			// The list is rebuilt from the database whether or not the download worked, so it
			// always shows the stored rows.
			Log.d("gradeActivity", "getgrade"+new read_write_database(GradeActivity.this).get_grade(Integer.parseInt(type_id)).size());
			GradeAdapter adapter = new GradeAdapter(ctx, 0,new read_write_database(GradeActivity.this).get_grade(Integer.parseInt(type_id)));
			list_grade.setAdapter(adapter);
			progress_bar.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Whitespace-only text counts as blank, e.g. "  " gives true.
	 */
	public boolean isNullOrBlank(String param) 
	{
		return (param == null || param.trim().equals(""));	
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  switch (item.getItemId()) {
		case android.R.id.home:
			// The home button opens HomeScreen with a plain intent and no flags.
			Intent intent=new Intent(GradeActivity.this,HomeScreen.class);
			startActivity(intent);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
