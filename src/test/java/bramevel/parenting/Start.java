package bramevel.parenting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;

import stubs.server.StandInServer;

/**
 * The README's start command (mvn -B test -Dtest=Start): runs the app in its host, Robolectric,
 * from the launcher activity splash, with the server stand-in on stubs/server/data, and prints
 * each screen it reaches. On StartupScreen it takes the skip, as a first-time user may.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		StandInServer.start(Paths.get(System.getProperty("data", "stubs/server/data")));
		StandInServer.installProxy();
		Intent next = new Intent(RuntimeEnvironment.getApplication(), splash.class);
		for (int i = 0; i < 10 && next != null; i++) {
			Activity screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			for (int t = 0; t < 30 && !screen.isFinishing(); t++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
			View skip = screen.findViewById(R.id.btnSkip);
			if (skip != null && skip.getVisibility() == View.VISIBLE) {
				skip.performClick();
			}
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		System.out.println("Server stand-in requests: " + StandInServer.requests());
		StandInServer.stop();
	}
}
