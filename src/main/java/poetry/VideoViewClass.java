package poetry;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.mbd.downloaddemo.R;

/**
 * Player: streams video_url, or plays the file that DataMasterAdapter downloaded when
 * download_status is "1".
 */
public class VideoViewClass extends Activity {
	VideoView video_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_view);
		video_view = findViewById(R.id.video_view);
		String video_url = getIntent().getStringExtra("video_url");
		if ("1".equals(getIntent().getStringExtra("download_status"))) {
			// Same place and name as the download: files/rejoice/ and the URL's part after its last '/'.
			video_view.setVideoPath(getApplicationInfo().dataDir + "/files/rejoice/" + video_url.substring(video_url.lastIndexOf('/') + 1));
		} else {
			video_view.setVideoURI(Uri.parse(video_url));
		}
		MediaController media_controller = new MediaController(this);
		media_controller.setAnchorView(video_view);
		video_view.setMediaController(media_controller);
		video_view.start();
	}
}
