/*
 * Hides the title bar, then sets the shared static version to 1 or 2 from the package name's third
 * segment.
 */
package jason.base.plug;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class BaseActivity extends Activity {
	public static int version = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Static, so only the first onCreate per process sets it.
		if(version==0){
			version=2;
			String[] pn=getPackageName().split("\\.");
			// a.b.fortunetelling gives 1; fewer segments give 2.
			if(pn.length>2 && pn[2].equals("fortunetelling"))
				version=1;
		}
	}
}
