/*
 * Covers the bottom bar that ShowView adds to NameResult and where its buttons lead.
 * BaseActivity.version is static and is reset to 0 before each test. The first test installs a
 * service answering "oms.mmc.service.ShareService" and expects version 1; rate, more info and
 * share must then go to that service with an AES key that keyOf decrypts, the reverse of
 * SEnc.encryption. With version 2 the same buttons use the market, the web and a mail chooser. The
 * last two tests check popup placement above an anchor and the ad view's margin.
 */
package oms.mmc.fortunetelling.measuringtools.nametest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alvelin.AlveLinLayout;

import jason.base.plug.BaseActivity;
import jason.base.plug.view.ShowView;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultBarTest {
	private NameResult result;

	@Before
	public void firstRun() {
		// The static version outlives a test, so it is reset before anything can read it.
		BaseActivity.version = 0;
		Waits.buildDictionary(RuntimeEnvironment.getApplication());
	}

	private View bar() {
		return result.getWindow().getDecorView().findViewById(ShowView.RESULT_BOTTOM_VIEW_ID);
	}

	private View popup() {
		return result.getWindow().getDecorView().findViewById(ShowView.RESULT_FRAME_VIEW_ID);
	}

	/**
	 * Clicks a button inside group, then runs posted work so popups and started intents are in
	 * place before assertions.
	 */
	private void click(View group, int button) {
		group.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The key that the host's share service reads back. */
	private String keyOf(Intent service) throws Exception {
		// Uses the MD5 of the package name as a 16-byte AES key in ECB mode with PKCS5 padding,
		// matching SEnc. Decryption fails if the key extra was made under another package name.
		byte[] secret = MessageDigest.getInstance("MD5").digest(result.getPackageName().getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"));
		return new String(cipher.doFinal(service.getByteArrayExtra("key")), "UTF-8");
	}

	private Intent nextService() {
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Every service intent in host mode must carry this action and resolve to the host
		// component that the test registered.
		assertEquals("oms.mmc.service.ShareService", service.getAction());
		assertEquals("com.example.host.ShareService", service.getComponent().getClassName());
		return service;
	}

	private Intent nextActivity() {
		return shadowOf(result).getNextStartedActivity();
	}

	@Test
	public void asPlugInOfTheHostRateMoreInfoAndShareGoToItsShareService() throws Exception {
		// Registers a host service with the ShareService action filter; its presence is what must
		// switch version to 1.
		ComponentName host = new ComponentName("com.example.host", "com.example.host.ShareService");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(host);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(host,
				new IntentFilter("oms.mmc.service.ShareService"));
		result = NameResultTest.analyse("张", "伟");
		// version becomes 1 once the host service is found during the analysis.
		assertEquals(1, BaseActivity.version);

		click(bar(), R.id.base_bt_function1);
		Intent rate = nextService();
		// Each of rate, more info and share sends its own key text, which the host reads back to
		// tell them apart.
		assertEquals("grade for this plug", keyOf(rate));
		assertEquals(result.getPackageName(), rate.getStringExtra("packageName"));

		click(bar(), R.id.base_bt_function4);
		// More opens a popup whose first button is more info.
		click(popup(), R.id.base_bt_function1);
		Intent more = nextService();
		assertEquals("Show LingJiMiaoXun for me", keyOf(more));
		// The more-info request carries gotoweb "1" and goinfo "5" as strings.
		assertEquals("1", more.getStringExtra("gotoweb"));
		assertEquals("5", more.getStringExtra("goinfo"));

		click(bar(), R.id.base_bt_function3);
		Intent share = nextService();
		assertEquals("Share My fortune to WeiBo", keyOf(share));
		// Share carries the screen title and a weibo text that includes the grid results.
		assertEquals(result.getTitle().toString(), share.getStringExtra("shareTitle"));
		assertTrue(share.getStringExtra("weiboText").contains("天格"));

		click(bar(), R.id.base_bt_function2);
		// Button 2 does not go through the host; it opens a web page as an activity.
		assertEquals("http://m.vendor.example/Shop/index", nextActivity().getDataString());
	}

	@Test
	public void standAloneRateMoreInfoAndShareUseTheMarketTheWebAndMail() throws Exception {
		// Set after @Before reset it, and no host service is registered in this test.
		BaseActivity.version = 2;
		result = NameResultTest.analyse("张", "伟");

		click(bar(), R.id.base_bt_function1);
		// Rating opens the market details page for this package.
		assertEquals("market://details?id=" + result.getPackageName(), nextActivity().getDataString());

		click(bar(), R.id.base_bt_function4);
		click(popup(), R.id.base_bt_function1);
		assertEquals("http://m.vendor.example/", nextActivity().getDataString());

		click(bar(), R.id.base_bt_function3);
		// Share wraps an ACTION_SEND in a chooser titled with base_share_to.
		Intent chooser = nextActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(result.getString(R.string.base_share_to), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(result.getTitle().toString(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("天格"));
		// In this mode no service may be started at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void morePopsUpAboveItsButtonAndTheAdViewMakesRoomForTheBar() throws Exception {
		result = NameResultTest.analyse("张", "伟");
		// Kept before the click so its window position can be compared with the popup's.
		View more = bar().findViewById(R.id.base_bt_function4);
		click(bar(), R.id.base_bt_function4);
		View popup = popup();
		View wrapper = (View) popup.getParent();
		// The popup lives inside a wrapper, and it is the wrapper that turns visible. Only the
		// first of the popup's four rows stays shown.
		assertEquals(View.VISIBLE, wrapper.getVisibility());
		assertEquals(result.getString(R.string.base_more_info), ((Button) popup.findViewById(R.id.base_bt_function1)).getText().toString());
		for (int row : new int[] { R.id.base_ll_function2, R.id.base_ll_function3, R.id.base_ll_function4 }) {
			assertEquals(View.GONE, popup.findViewById(row).getVisibility());
		}
		int[] button = new int[2], shown = new int[2];
		more.getLocationInWindow(button);
		popup.getLocationInWindow(shown);
		assertTrue(popup.getHeight() > 0);
		// The popup's bottom must sit at or above the More button's top in window coordinates.
		assertTrue(shown[1] + popup.getHeight() <= button[1]);

		ViewGroup overlay = (ViewGroup) bar().getParent();
		long now = SystemClock.uptimeMillis();
		// A DOWN at (5,5) on the overlay, away from the popup, must hide the wrapper while the bar
		// stays visible.
		overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.GONE, wrapper.getVisibility());
		assertEquals(View.VISIBLE, bar().getVisibility());

		ViewGroup content = result.findViewById(android.R.id.content);
		// The ad view is the last child of content; while the bar is present its bottom margin is
		// 50, so the bar does not cover it.
		View ad = content.getChildAt(content.getChildCount() - 1);
		assertTrue(ad instanceof AlveLinLayout);
		assertEquals(50, ((FrameLayout.LayoutParams) ad.getLayoutParams()).bottomMargin);
		// Removing the bar must return the margin to 0 and detach the emptied overlay from the
		// window.
		overlay.removeView(bar());
		assertEquals(0, ((FrameLayout.LayoutParams) ad.getLayoutParams()).bottomMargin);
		assertTrue(overlay.getParent() == null);
	}

	@Test
	public void aPopupSitsRightAboveItsAnchorUnderAnActionBar() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Asserting an action bar ensures window coordinates include the offset it adds above the
		// content.
		assertNotNull(activity.getActionBar());
		Button anchor = new Button(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 100);
		// Anchor is 200×100 px with its top 600 px down the content frame.
		params.topMargin = 600;
		activity.setContentView(anchor, params);
		ShowView overlay = new ShowView(activity);
		FrameLayout popup = new FrameLayout(activity);
		popup.setId(ShowView.RESULT_FRAME_VIEW_ID);
		popup.setBackgroundColor(Color.GRAY);
		// A 200×80 popup inside a standalone ShowView, not tied to NameResult.
		overlay.addContentView(popup, 200, 80);
		shadowOf(Looper.getMainLooper()).idle();
		overlay.casualShowView(anchor, ShowView.RESULT_FRAME_VIEW_ID, ShowView.PLACE_UP);
		shadowOf(Looper.getMainLooper()).idle();
		int[] button = new int[2], shown = new int[2];
		anchor.getLocationInWindow(button);
		popup.getLocationInWindow(shown);
		// PLACE_UP puts the popup's bottom half the anchor's height above the anchor's top: with
		// the 100 px anchor, 50 px above it.
		assertEquals(button[1] - anchor.getHeight() / 2, shown[1] + popup.getHeight());
	}
}
