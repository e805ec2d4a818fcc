/*
 * Exercises ExchangeDialog under Robolectric against a plain Activity and a fresh AlveLinLayout.
 * Each test shows the dialog through show and finds its views by their visible text. It then
 * drives them with taps, clicks or a back key. Results are read back from Robolectric shadows:
 * started services, the latest toast, the inserts the Browser provider recorded, and messages
 * under the "AlveLin" log tag, whose endings carry the close, download and mark counts. ShadowLog
 * is cleared in setUp so each test sees only its own log lines.
 */
package com.alvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.fortunetelling.measuringtools.nametest.R;
import oms.mmc.fortunetelling.measuringtools.nametest.Waits;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExchangeDialogTest {
	/**
	 * Gives each test a fresh directory for the preview image files that imageUrls writes; JUnit
	 * deletes it after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Activity activity;
	private AlveLinLayout layout;

	/** The phone's browser, as addMark writes its bookmarks. */
	public static class Browser extends ContentProvider {
		/**
		 * Static so the test can read what the Robolectric-created provider instance received. It
		 * outlives a single test, so bookmarkGoesToTheBrowser clears it before use.
		 */
		static final List<ContentValues> bookmarks = new ArrayList<ContentValues>();

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			bookmarks.add(values);
			// Answers with the uri plus the 1-based count, so the first insert gives ".../1".
			return Uri.withAppendedPath(uri, String.valueOf(bookmarks.size()));
		}

		/**
		 * Returning true from onCreate lets Robolectric register the provider; the remaining
		 * operations are inert stubs because only inserts are checked.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so it has a window the
		// dialog can attach to.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new AlveLinLayout(activity);
		// Cleared after the activity is built, so its startup logging cannot satisfy assertCounted
		// or the first-line check.
		ShadowLog.clear();
	}

	/**
	 * Builds the dialog with id 1, ad id "ad-1", the app icon, a fixed title and a fixed
	 * description; only images, link and landscape vary by test. Idling the main looper runs what
	 * the dialog posted while showing, so its views exist before any assertion.
	 */
	private ExchangeDialog show(List<String> images, String link, boolean landscape) {
		ExchangeDialog dialog = new ExchangeDialog(1, "ad-1", layout, activity,
				activity.getResources().getDrawable(R.drawable.icon), "姓名测试", "五格三才，一测便知。",
				images, link, landscape);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/**
	 * Copies the bundled PNG resource into count temporary files and returns their file: URIs, so
	 * the dialog's image loader reads local files. For count 2 it yields two distinct URIs with
	 * identical content.
	 */
	private List<String> imageUrls(int count) throws Exception {
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			File image = File.createTempFile("shot", ".png", folder.getRoot());
			// REPLACE_EXISTING is required because createTempFile has already created the empty
			// target file.
			Files.copy(getClass().getResourceAsStream("/com/alvelin/assets/adsmogo_btn_bg.png"), image.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			urls.add(image.toURI().toString());
		}
		return urls;
	}

	/**
	 * Depth-first search that returns the first TextView whose text equals text exactly, Buttons
	 * included because they extend TextView; returns null when nothing matches.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A DOWN then an UP at (1,1) with the same timestamp passes through the view's own touch
	 * handling, so its click listener fires as it would for a real tap.
	 */
	private static void tap(View button) {
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * Passes when any "AlveLin" message ends with flags, for example "close=0 download=1 mark=0";
	 * flags also serves as the failure message.
	 */
	private static void assertCounted(String flags) {
		boolean counted = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AlveLin")) {
			// OR-ing keeps a match once found, so the position of the counting line among the
			// messages does not matter.
			counted |= item.msg.endsWith(flags);
		}
		assertTrue(flags, counted);
	}

	@Test
	public void eachLayoutShowsTheAdAndLoadsItsPreviewImages() throws Exception {
		// Even with no preview images and portrait layout, the description text must appear.
		assertNotNull(find(show(Collections.<String>emptyList(), "", false).getWindow().getDecorView(), "五格三才，一测便知。"));
		// Both orientations are checked because the dialog takes a landscape flag and may lay out
		// differently.
		for (boolean landscape : new boolean[] { false, true }) {
			final ExchangeDialog dialog = show(imageUrls(2), "", landscape);
			View window = dialog.getWindow().getDecorView();
			assertNotNull(find(window, "姓名测试"));
			assertNotNull(find(window, "五格三才，一测便知。"));
			// Ids 1000 and 1001 are the ImageViews for the first and second preview. until polls
			// because the images arrive asynchronously.
			Waits.until(() -> ((ImageView) dialog.findViewById(1000)).getDrawable() != null
					&& ((ImageView) dialog.findViewById(1001)).getDrawable() != null);
		}

		// Warms the dialog's AsyncImageLoader through reflection, waiting until loadDrawable
		// returns a drawable directly rather than through its callback. The later show must then
		// fill image 1000 at once, without any wait.
		final List<String> cached = imageUrls(1);
		ExchangeDialog again = new ExchangeDialog(1, "ad-1", layout, activity, null, "姓名测试", "", cached, "", false);
		Field loader = ExchangeDialog.class.getDeclaredField("asyncImageLoader");
		loader.setAccessible(true);
		final AsyncImageLoader images = (AsyncImageLoader) loader.get(again);
		// The empty callback discards asynchronous delivery; only a non-null return value ends the
		// wait.
		Waits.until(() -> images.loadDrawable(cached.get(0), drawable -> { }) != null);
		again.show();
		assertNotNull(((ImageView) again.findViewById(1000)).getDrawable());
	}

	@Test
	public void downloadStartsTheUpdateServiceOrToastsForAnEmptyLink() {
		// With a link, the download button must start UpdateService with the title and link as
		// extras, log one download and dismiss the dialog.
		ExchangeDialog dialog = show(Collections.<String>emptyList(), "http://localhost/app.apk", false);
		tap(find(dialog.getWindow().getDecorView(), "下载"));
		Intent update = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		assertEquals("姓名测试", update.getStringExtra("mogo_title"));
		assertEquals("http://localhost/app.apk", update.getStringExtra("mogo_link"));
		assertCounted("close=0 download=1 mark=0");
		assertFalse(dialog.isShowing());

		// With an empty link, no service may start and a toast naming the title reports the bad
		// download address.
		ExchangeDialog noLink = show(Collections.<String>emptyList(), "", false);
		tap(find(noLink.getWindow().getDecorView(), "下载"));
		// null here relies on getNextStartedService having already consumed the UpdateService
		// intent above.
		assertNull(shadowOf(activity).getNextStartedService());
		assertEquals("\"姓名测试\"下载地址存在异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookmarkGoesToTheBrowser() {
		// The static list is cleared first because earlier tests in the same JVM may have filled
		// it.
		Browser.bookmarks.clear();
		// Registers the provider under the authority "browser", so the dialog's bookmark insert
		// arrives in Browser.insert.
		Robolectric.setupContentProvider(Browser.class, "browser");
		ExchangeDialog dialog = show(Collections.<String>emptyList(), "http://localhost/app.apk", true);
		tap(find(dialog.getWindow().getDecorView(), "收藏"));
		assertEquals(1, Browser.bookmarks.size());
		// The bookmark's title wraps the ad title in the download wording, and its url is the
		// dialog's link.
		assertEquals("下载\"姓名测试\"", Browser.bookmarks.get(0).getAsString("title"));
		assertEquals("http://localhost/app.apk", Browser.bookmarks.get(0).getAsString("url"));
		assertCounted("close=0 download=0 mark=1");
	}

	@Test
	public void closeAndBackCountTheCloseAndStopTellsTheLayout() {
		ExchangeDialog dialog = show(Collections.<String>emptyList(), "", false);
		// The close button has no text to search for, so it is reached by structure: the last
		// child of the content frame, then that frame's last child, cast to Button.
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		ViewGroup frame = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		((Button) frame.getChildAt(frame.getChildCount() - 1)).performClick();
		assertFalse(dialog.isShowing());
		assertCounted("close=1 download=0 mark=0");
		// The first AlveLin message after the clear must be exactly "closeDialog", ahead of the
		// count line.
		assertEquals("closeDialog", ShadowLog.getLogsForTag("AlveLin").get(0).msg);

		// Cleared so the back-key case cannot pass on the count line logged by the close button
		// above.
		ShadowLog.clear();
		ExchangeDialog back = show(Collections.<String>emptyList(), "", true);
		// A single ACTION_DOWN back event is enough to dismiss, and it is counted as a close, like
		// the button.
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(back.isShowing());
		assertCounted("close=1 download=0 mark=0");
	}
}
