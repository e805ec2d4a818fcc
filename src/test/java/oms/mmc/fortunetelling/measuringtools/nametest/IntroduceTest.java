/*
 * Checks the launch screen Introduce across a first and a later launch. The first launch builds
 * the dictionary on Introduce's own threads, which Waits.threadsOf joins. The test then checks the
 * stored first-run flag, the six-step progress bar, the visible start button, and that every row
 * of the six CSV assets reached the dictionary table. A second launch must skip the progress area
 * and open NameInput from the start button.
 */
package oms.mmc.fortunetelling.measuringtools.nametest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.util.CSVReader;
import oms.mmc.util.DbOPenHelper;

@RunWith(RobolectricTestRunner.class)
public class IntroduceTest {

	@Test
	public void firstLaunchBuildsTheDictionaryThenLaterLaunchesShowStartAtOnce() throws Exception {
		Introduce first = Robolectric.buildActivity(Introduce.class).setup().get();
		Waits.threadsOf(Introduce.class);
		// After the build, the "first" preference in "data" holds 1; 0 is only the default when it
		// was never written.
		assertEquals(1, first.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("first", 0));
		ProgressBar bar = first.findViewById(R.id.progressbar);
		// Max and progress both equal 6, one step for each CSV file that the loop below checks.
		assertEquals(6, bar.getMax());
		assertEquals(6, bar.getProgress());
		assertEquals(View.GONE, first.findViewById(R.id.rl_progreess).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.start).getVisibility());
		assertTrue(((TextView) first.findViewById(R.id.text_introduce)).getText().toString().contains("五格"));

		SQLiteDatabase db = new DbOPenHelper(first).getReadableDatabase();
		for (String file : new String[] { "Book1.csv", "Book2.csv", "Book3.csv", "Book5.csv", "Book6.csv", "Book7.csv" }) {
			for (String[] row : CSVReader.importCsv(first.getAssets().open(file))) {
				// Column 0 of a CSV row is the id. The stored jianfan must be the single character
				// at index 1 of column 1, then "#", then column 2.
				Cursor cursor = db.rawQuery("select jianfan from dictionary where id=?", new String[] { row[0] });
				assertTrue(file + " row " + row[0], cursor.moveToFirst());
				assertEquals(row[1].substring(1, 2) + "#" + row[2], cursor.getString(0));
				cursor.close();
			}
		}
		// Spot check of one entry: bihua is stored as "simplified#traditional" strokes, here 7 and
		// 11.
		Cursor zhang = db.rawQuery("select jianfan, bihua, wuxing, pinyin from dictionary where jianfan like ?",
				new String[] { "张%" });
		assertTrue(zhang.moveToFirst());
		assertEquals("张#張", zhang.getString(0));
		assertEquals("7#11", zhang.getString(1));
		assertEquals("木", zhang.getString(2));
		assertEquals("zhāng", zhang.getString(3));
		zhang.close();
		db.close();

		Introduce later = Robolectric.buildActivity(Introduce.class).setup().get();
		// A later launch needs no thread join; idling the main looper is enough before the
		// progress area is checked hidden.
		shadowOf(later.getMainLooper()).idle();
		assertEquals(View.GONE, later.findViewById(R.id.rl_progreess).getVisibility());
		later.findViewById(R.id.start).performClick();
		// The start button must launch NameInput.
		assertEquals(NameInput.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}
}
