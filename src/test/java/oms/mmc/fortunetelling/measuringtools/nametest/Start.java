/*
 * Launches whatever activity the manifest names as launcher and waits for its threads. It then
 * prints the title and the visible text of the window in tree order, with button labels in
 * brackets. Nothing is asserted; the output shows the first screen as text.
 */
package oms.mmc.fortunetelling.measuringtools.nametest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start command (README): launches the manifest's launcher activity and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Joins the launcher's own threads so text filled in by background work is printed.
		Waits.threadsOf(launcher);
		System.out.println("== " + activity.getTitle() + " ==");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Buttons extend TextView, so they are handled in this branch; a button labelled OK
			// prints as "[OK]".
			System.out.println((view instanceof android.widget.Button ? "[" : "") + ((TextView) view).getText()
					+ (view instanceof android.widget.Button ? "]" : ""));
		} else if (view instanceof ViewGroup) {
			// Other ViewGroups are walked child by child; views that are neither text nor groups
			// print nothing.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
