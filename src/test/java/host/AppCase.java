package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import poetry.HomeScreen;

/**
 * What the tests share: the app started from its launcher on the host, with the content server
 * stand-in of stubs/ running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected AppHost host;

    /** Starts the app and waits out the splash's 5 s. */
    protected void startAtHome() throws Exception {
        host = new AppHost().start();
        waitFor(() -> host.current instanceof HomeScreen);
    }

    protected void waitFor(BooleanSupplier condition) throws Exception {
        assertTrue("timed out on " + host.current, host.run(10000, condition));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) host.current.findViewById(id);
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        AppHost.collect(view, texts);
        return texts;
    }

    /** No network: none active, none at all for the connectivity receiver. */
    protected void offline() {
        ShadowConnectivityManager connectivity = shadowOf(host.app.getSystemService(ConnectivityManager.class));
        connectivity.setActiveNetworkInfo(null);
        connectivity.clearAllNetworks();
    }
}
