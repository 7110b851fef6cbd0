/*
 * Shows a two-choice menu. Each choice plays a click sound and opens GradeActivity with type_id
 * "1" for the rhymes entry or "2" for the stories entry. The MediaPlayer is created in onCreate
 * and released in onDestroy. The custom font is applied after the views are looked up.
 */
package poetry;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mbd.downloaddemo.R;

public class HomeScreen extends Activity implements View.OnClickListener{
	LinearLayout ll_rhymes,ll_stories;
	Typeface grilled_cheese;
	TextView txt_rhymes,txt_stories;
	MediaPlayer mp;
	ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		actionBar = getActionBar(); 
		actionBar.show();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		 Drawable d = getResources().getDrawable(R.drawable.header_high);
		 actionBar.setBackgroundDrawable(d);
		// One player instance is reused for every tap, and it is released in onDestroy.
		mp = MediaPlayer.create(HomeScreen.this, R.raw.click_tone);
		grilled_cheese = Typeface.createFromAsset(getAssets(), "fonts/grilled_chese_btn.ttf");
		// getrreferenceId must run before setFontFamily, which uses the text views it assigns.
		getrreferenceId();
		setFontFamily();
		ll_rhymes.setOnClickListener(this);
		ll_stories.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mp.release();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  switch (item.getItemId()) {
		// The home item is only logged and reported as handled, so nothing happens on tap.
		case android.R.id.home:
			Log.d("homeClicked","click");
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	public void getrreferenceId() {
		ll_rhymes = findViewById(R.id.ll_rhymes);
		ll_stories = findViewById(R.id.ll_stories);
		txt_rhymes =findViewById(R.id.txt_rhym);
		txt_stories =findViewById(R.id.txt_stories);

	}
	@Override
	public void onClick(View v) {
		// This compares against the stored layout references, so only these two views trigger
		// navigation.
		if(v.equals(ll_rhymes)){
			mp.start();
			Log.d("Rhymes","clicked");
			Intent nextScreen = new Intent(HomeScreen.this,GradeActivity.class);
    		nextScreen.putExtra("type_id", "1");
    		// CLEAR_TOP reuses an existing GradeActivity instance in the task, removing any
    		// activities above it.
    		nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nextScreen);
		}
		else if(v.equals(ll_stories)){
			mp.start();
			Log.d("Stories","clicked");
			Intent nextScreen = new Intent(HomeScreen.this,GradeActivity.class);
    		nextScreen.putExtra("type_id", "2");
    		nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nextScreen);
		}
	}
	public void setFontFamily() {
		txt_rhymes.setTypeface(grilled_cheese);
		txt_stories.setTypeface(grilled_cheese);
	}
}
