package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The part that Android plays for the app, on Robolectric as its host: it sets up the content
 * providers of the manifest, sends the sticky connectivity broadcast, gives MediaPlayer media info,
 * starts the launcher activity, runs the main looper in real time and draws its frames, starts each
 * activity that the current one asks for and prints each screen's activity name and visible texts
 * as they appear.
 */
public class AppHost {
    static final long STEP = 50;
    public final Application app = RuntimeEnvironment.getApplication();
    public Activity current;
    ActivityController<? extends Activity> controller;
    List<String> shown = new ArrayList<>();
    final Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

    @SuppressWarnings("unchecked")
    public AppHost start() throws Exception {
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // View animations run as Android runs them, on drawn frames, so that their views hear of their end.
        ShadowView.setUseRealViewAnimations(true);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return this;
    }

    /** Runs the main looper in real time until the condition holds or the time is up. */
    public boolean run(long millis, BooleanSupplier until) throws Exception {
        for (long waited = 0; waited < millis; waited += STEP) {
            Thread.sleep(STEP);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
            if (current != null && !current.isFinishing()) {
                // A frame, stamped with its time as Android does: drawing moves the views' animations on.
                View decor = current.getWindow().getDecorView();
                ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                decor.draw(frame);
            }
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                open(next);
            }
            print();
            if (until.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The current activity pauses; an intent for this app brings up its activity, any other leaves the app. */
    void open(Intent intent) throws Exception {
        if (controller != null && !current.isFinishing()) {
            controller.pause().stop();
        }
        if (controller != null && current.isFinishing() && !current.isDestroyed()) {
            controller.destroy();
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("== outside the app: " + intent);
            return;
        }
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        current = controller.get();
        shown = new ArrayList<>();
        print();
    }

    void print() {
        if (current == null || current.isFinishing()) {
            return;
        }
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        if (!texts.equals(shown)) {
            shown = texts;
            System.out.println("== " + current.getClass().getName() + ": " + String.join(" | ", texts));
        }
    }

    static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
