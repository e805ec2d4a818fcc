package oms.mmc.fortunetelling.measuringtools.nametest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ProgressBar;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import oms.mmc.util.DbOPenHelper;

/** Waits for the app's background work as a user waits for the screen. */
public final class Waits {

	/** Joins the running threads of owner's own Thread subclasses, then runs what they posted. */
	public static void threadsOf(Class<?> owner) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Matches only nested or anonymous classes named "Owner$…". A plain Thread running a
			// Runnable is not matched.
			if (thread.getClass().getName().startsWith(owner.getName() + "$")) {
				// Each join waits at most 30 seconds. A thread still running after that is not
				// reported.
				thread.join(30000);
			}
		}
		// Then runs one second of main-looper time for what the threads posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Runs the main looper until done holds, for at most 30 seconds. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		// 600 rounds of 50 ms is 30 seconds.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** The first run's dictionary build, as Introduce starts it. */
	public static void buildDictionary(Context context) {
		DbOPenHelper helper = new DbOPenHelper(context);
		// The ProgressBar only receives the build's progress and is never shown.
		helper.createTable(new ProgressBar(context));
		helper.close();
	}
}
