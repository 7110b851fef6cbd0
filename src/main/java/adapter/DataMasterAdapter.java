/*
 * Fills a list of video rows and runs one file download at a time from them. getView sets up each
 * row's title, thumbnail and two buttons. Play opens VideoViewClass with the row's url and status.
 * Download stores the row position and id, then calls start_task. start_task needs isConnected,
 * which only NetworkChangeReceiver sets, and a clear download_status; it shows a progress dialog
 * and runs DownloadFileAsync. When that task ends, onPostExecute records status "1" in the
 * database and the list, and stop_task dismisses the dialog and, on success, opens the player.
 */
package adapter;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import beans.DatamasterModel;

import com.mbd.downloaddemo.R;
import com.squareup.picasso.Picasso;

import database.read_write_database;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import poetry.VideoViewClass;

public class DataMasterAdapter extends ArrayAdapter<DatamasterModel> {
    ArrayList<DatamasterModel> datamaster_list;
    Context con;
    Typeface tf;
    private ProgressDialog pDialog;
    /**
     * Id of the last clicked download row, parsed from the model's string id; onPostExecute passes
     * it to the database update.
     */
    int video_id=0;
    LinearLayout ll_download;
    NetworkChangeReceiver receiver;
    AsyncTask<String, String, String> download_task;

    /**
     * Position of the last clicked download row; onPostExecute and stop_task use it to mark that
     * row and to choose the url handed to the player.
     */
    int postion_list=0;
    /**
     * Starts false and changes only in NetworkChangeReceiver, so start_task refuses with a toast
     * until a broadcast reports a connected network.
     */
    boolean isConnected = false;
    /**
     * True from a started download until stop_task runs; while it is set, start_task shows
     * "Already Downloading Content" instead of starting another.
     */
    boolean download_status = false;

    String fontPath = "fonts/grilled_chese_btn.ttf";
    public DataMasterAdapter(Context context, int textViewResourceId,
                            ArrayList<DatamasterModel> datamaster_list) {
        super(context, textViewResourceId, datamaster_list);
        this.datamaster_list = datamaster_list;
        this.con=context;

        // Loaded once per adapter from assets and reused for the three text views of every row.
        tf = Typeface.createFromAsset(con.getAssets(), fontPath);
    }

    public View getView(final int pos, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is, and video_grid_row is inflated only when none is
        // offered, so every value below must be set again on each call.
        LinearLayout row = (LinearLayout)convertView;

        Log.i("grade", "getView pos = " + pos);

        if(row == null) {
            LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = (LinearLayout)inflater.inflate(R.layout.video_grid_row, null);
        }


        // The first getView call registers the adapter's receiver. The receiver keeps isConnected
        // current, and start_task depends on that flag.
        if (receiver == null) {
            final IntentFilter filters = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            receiver = new NetworkChangeReceiver();
            con.registerReceiver(receiver, filters);
        }
        final TextView txt_video_title=row.findViewById(R.id.txt_video_title);
        final TextView txt_play=row.findViewById(R.id.txt_play);
        final TextView txt_download=row.findViewById(R.id.txt_download);
        LinearLayout ll_play =row.findViewById(R.id.ll_play);
         ll_download =row.findViewById(R.id.ll_download);


        txt_video_title.setTypeface(tf);
        txt_download.setTypeface(tf);
        txt_play.setTypeface(tf);

        ImageView imv =row.findViewById(R.id.imv);

        ll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "0" streams only when isNetworkAvailable finds an active connection.
                // Status "1" opens the player even offline, because the file was saved. Any other
                // status, or "0" without a network, only shows a toast.
                String d_status=datamaster_list.get(pos).getD_status();
                Log.d("download_status", "status..........." + d_status);
                if (d_status.equals("0")&&isNetworkAvailable()){

                    Intent intent = new Intent(con, VideoViewClass.class);
                    // Pass parameter here
                    intent.putExtra("video_url", String.valueOf(datamaster_list.get(pos).getUrl()));
                    intent.putExtra("download_status", d_status);
                    Log.d("videourl","url"+datamaster_list.get(pos).getUrl());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    con.startActivity(intent);
                }
                else if(d_status.equals("1")){
                    Intent intent = new Intent(con, VideoViewClass.class);
                    // Pass parameter here
                    intent.putExtra("video_url", String.valueOf(datamaster_list.get(pos).getUrl()));
                    intent.putExtra("download_status", d_status);
                    Log.d("videourl","url"+datamaster_list.get(pos).getUrl());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    con.startActivity(intent);
                }else {
                    Toast.makeText(con,"Internet not connected",Toast.LENGTH_SHORT).show();
                }
            }
        });
        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postion_list=pos;
                video_id=Integer.parseInt(datamaster_list.get(pos).getId());
               String url=datamaster_list.get(pos).getUrl();
                Log.d("url......","urll"+url);
                start_task(url);
            }
        });

        // Downloaded rows hide the download button; a recycled row shows it again for the others.
        if (datamaster_list.get(pos).getD_status().equals("1")){
            ll_download.setVisibility(View.GONE);
        } else {
            ll_download.setVisibility(View.VISIBLE);
        }

        txt_video_title.setText(datamaster_list.get(pos).getName());
        Log.d("image","url"+datamaster_list.get(pos).getImage_url());
        Picasso.get().load(datamaster_list.get(pos).getImage_url()).fit().into(imv);


        return row;
    }



    /**
     * Asks ConnectivityManager for the active network at click time, separately from the
     * isConnected flag the receiver keeps; a null result means there is no active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    public void start_task(String s_url) {

        Log.e("start task", "start task " + isConnected);
        // The order of checks picks the outcome. A connected, idle adapter starts a download. A
        // running download shows "Already Downloading Content" whether or not there is a
        // connection. Only an idle adapter without a connection gets "No Internet Connection".
        if (isConnected&&!download_status) {

            try {
                // A determinate horizontal bar from 0 to 100 that the user cannot cancel, so it
                // stays up until stop_task dismisses it.
                pDialog = new ProgressDialog(con);
                pDialog.setMessage("Downloading file. Please wait…");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);

                pDialog.show();

                download_task = new DownloadFileAsync().execute(s_url);
                // Set only after execute returns; if building the dialog or execute throws, the
                // flag stays false and the error is only logged.
                download_status=true;
            }catch (Exception e){
                Log.e("connect task error", e.toString());
            }
        }
        else if(download_status){
            Toast.makeText(con,"Already Downloading Content",Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(con,"No Internet Connection",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs when a download ends and when the receiver sees no connection. It cancels the running
     * download; only a completed one opens the player with status "1". If no dialog was ever
     * created, pDialog is null and the exception is swallowed.
     */
    public void stop_task(boolean completed) {
        // Cleared before the try so that a later start_task can begin even if dismiss or cancel
        // throws.
        download_status=false;
        try{
            pDialog.dismiss();
            // After a normal finish the task is already done and cancel has no effect; on
            // connection loss it requests interruption of the background thread.
            download_task.cancel(true);

            if (completed) {
                Intent intent = new Intent(con, VideoViewClass.class);
                // Pass parameter here
                intent.putExtra("video_url", String.valueOf(datamaster_list.get(postion_list).getUrl()));
                intent.putExtra("download_status", "1");
                Log.d("videourl","url"+datamaster_list.get(postion_list).getUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                con.startActivity(intent);
            }

        }catch (Exception e){
        }

    }

    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;

            try {

                // The first connection is used only to read the content length; url.openStream
                // below opens a second connection for the bytes.
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                InputStream input = new BufferedInputStream(url.openStream());
                // Makes sure a rejoice folder exists under the app's files directory before the
                // output file is created.
                File file1 = new File(getContext().getFilesDir(), "rejoice");
                if (!file1.exists()) {
                    file1.mkdir();
                }
                Log.e("create image=", "create image");
                // Names the output after the url's last path segment; for example,
                // .../videos/song.mp4 becomes files/rejoice/song.mp4, and an existing file with
                // that name is overwritten.
                File file = new File(con.getApplicationInfo().dataDir + "/files/rejoice/" + url.toString().substring((url.toString().lastIndexOf('/') + 1)));
                file.createNewFile();

                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percent is computed in long before the int cast: after 512000 of 1024000
                    // bytes, 512000*100/1024000 publishes "50".
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    output.write(data, 0, count);
                }

                output.flush();

                output.close();

                input.close();

            } catch (Exception e) {

                Log.e("file error", e.toString());
                return e.toString();
            }
            // null once the file is saved; a failure returns its error to onPostExecute.
            return null;

        }

        /**
         * Runs on the main thread and moves the dialog bar to the published percent.
         */
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);

            pDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String error) {
            if (error == null) {
                Toast.makeText(con,"Download Completed",Toast.LENGTH_LONG).show();

                // Saves status "1" for the clicked video so this and later lists show it as downloaded.
                new read_write_database(con).update_download_status(video_id,"1");
                datamaster_list.get(postion_list).setD_status("1");
            }

            try{
                stop_task(error == null);
                // Redraws the list so the row just marked "1" hides its download button.
                notifyDataSetChanged();
            }catch (Exception e){

            }

        }

    }
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {


            // The result is ignored; the call runs for its effect on isConnected and on any
            // running download.
            isNetworkAvailable(context);
        }



        private boolean isNetworkAvailable(Context context) {

            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivity != null) {

                // Scans every network the manager reports; the first one in the CONNECTED state
                // ends the scan with true.
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            // The "connect" toast appears only when the flag changes from
                            // disconnected to connected, not on every broadcast.
                            if (!isConnected) {
                                Toast.makeText(con, "connect", Toast.LENGTH_LONG)
                                        .show();
                                isConnected = true;

                            }
                            return true;
                        }
                    }
                }
            }
            // Reached when no network is CONNECTED. This clears the flag and stops a running download.
            isConnected = false;
            stop_task(false);
            return false;

        }
    }


}
