/*
 * Shows a splash screen with a rotating circle and a tappable link that opens a web page. It opens
 * the bundled database once through SqlLiteDbHelper, then after five seconds opens HomeScreen and
 * finishes. If the screen pauses first, the pending move is cancelled and the splash finishes.
 */
package poetry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbd.downloaddemo.R;

import database.SqlLiteDbHelper;

public class SplashScreen extends Activity {
	TextView txt_link;
	Typeface arial;
	SqlLiteDbHelper dbHelper;
	Handler handler;
	private ImageView circle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		txt_link = findViewById(R.id.textView);
		circle = findViewById(R.id.circle);
		arial = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
		txt_link.setTypeface(arial);

		txt_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// ACTION_VIEW with an http URI lets the system pick an app, usually a browser, to
				// show the page.
				Uri uri = Uri.parse("http://www.company.example"); 
				Intent it  = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(it);
			}
		});
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		circle.startAnimation(animation);
		try
		{
			// The database is opened and closed at once. A failure is only logged, so the splash
			// still moves on.
			dbHelper= new SqlLiteDbHelper(SplashScreen.this);
			dbHelper.openDataBase().close();
			dbHelper.close();
		}catch(Exception e)
		{
			Log.e("splash database error>", e.toString());
		}

		handler = new Handler();
		// After 5000 ms HomeScreen starts and the splash finishes, so back does not return here.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent i =new Intent(SplashScreen.this, HomeScreen.class);
				startActivity(i);
				finish();


			}
		},5000);

	}
	@Override
	protected void onPause()
    {
           super.onPause();
           // Finishing on any pause keeps the splash off the back stack, and the move to HomeScreen
           // is dropped with it.
           handler.removeCallbacksAndMessages(null);
           finish();
    }  

}
