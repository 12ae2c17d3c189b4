package bramevel.parenting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubs.server.StandInServer;

/**
 * Base of the screen tests: a fresh install's databases as splash leaves them, the server
 * stand-in on an empty data folder (tests add records), screens opened as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final AppAnaylitics app = (AppAnaylitics) RuntimeEnvironment.getApplication();

	/** The databases as splash's RepairDB calls leave them on a fresh install. */
	protected void install() {
		RepairDB repair = new RepairDB(app);
		repair.RepairLoginDB();
		repair.TransferProfileDB();
		repair.CreateDB();
		repair.RepairALLDB();
	}

	protected void startServer() throws Exception {
		StandInServer.start(Files.createTempDirectory("data"));
		StandInServer.installProxy();
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	/** The page at url as a WebView gets it from the server stand-in (spaces sent as %20). */
	protected static String fetch(String url) throws IOException {
		try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Whether the stand-in was asked for a request that starts so, e.g. "GET https://host/path?". */
	protected static boolean requested(String start) {
		for (String r : StandInServer.requests()) {
			if (r.startsWith(start)) return true;
		}
		return false;
	}

	/** The URL the screen's WebView (R.id.webview) loaded last. */
	protected static String page(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** The server's page that the screen's WebView loaded. */
	protected static String served(Activity screen) throws IOException {
		return fetch(page(screen));
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
		settle();
		return activity;
	}

	protected <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	/** Lets background threads and the main looper run until both are quiet (about 1.5 s at most). */
	protected void settle() {
		for (int i = 0; i < 15; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The next screen the app started, or null. */
	protected Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}
}
