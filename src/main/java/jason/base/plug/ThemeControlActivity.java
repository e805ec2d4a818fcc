package jason.base.plug;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alvelin.AlveLinLayout;

/**
 * Base of the app's screens: carries the ad view at the bottom of the window.
 */
public class ThemeControlActivity extends BaseActivity {
	private AlveLinLayout adView;

	/**
	 * The first call adds the ad view at the bottom, full width; every call sets its bottom margin
	 * to the bundle's "bottomMargin".
	 */
	public void showAdview(Bundle bundle) {
		// Only the first call creates and adds the view. Later calls reuse it, so calling again
		// moves the same view instead of stacking a second one.
		if (adView == null) {
			adView = new AlveLinLayout(this);
			addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		// The cast holds because the view was added with FrameLayout params.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
		// A bundle without "bottomMargin" gives 0.
		params.bottomMargin = bundle.getInt("bottomMargin");
		adView.setLayoutParams(params);
	}
}
