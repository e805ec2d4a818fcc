/*
 * Checks NameResult's analysis against the dictionary itself rather than fixed numbers. entry and
 * strokes read a character's traditional stroke count, element and pinyin from the same table, and
 * the expected grids and three-talents text are derived from those values. Before each test the
 * dictionary is built; analyse then starts NameResult with "xing" and "ming" extras and joins its
 * worker threads. The last test covers names the tables cannot fully serve.
 */
package oms.mmc.fortunetelling.measuringtools.nametest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import jason.base.plug.view.ShowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.util.DbOPenHelper;

@RunWith(RobolectricTestRunner.class)
public class NameResultTest {

	@Before
	public void firstRun() {
		// Builds the dictionary table before each analysis, since NameResult reads from it.
		Waits.buildDictionary(RuntimeEnvironment.getApplication());
	}

	static NameResult analyse(String xing, String ming) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameResult.class)
				.putExtra("xing", xing).putExtra("ming", ming);
		NameResult result = Robolectric.buildActivity(NameResult.class, intent).setup().get();
		// Joins NameResult's own threads and runs what they posted, so the result text is in place
		// when assertions read it.
		Waits.threadsOf(NameResult.class);
		return result;
	}

	/** The character's dictionary row: traditional strokes, element, pinyin. */
	private static String[] entry(String character) {
		DbOPenHelper helper = new DbOPenHelper(RuntimeEnvironment.getApplication());
		// Matches by prefix because jianfan begins with the simplified character followed by "#".
		Cursor cursor = helper.getQueryData(new String[] { "bihua", "wuxing", "pinyin" }, "jianfan like ?",
				new String[] { character + "%" });
		assertTrue(character, cursor.moveToFirst());
		// bihua is "simplified#traditional"; index 1 keeps the traditional count, which the grid
		// arithmetic uses.
		String[] row = { cursor.getString(0).split("#")[1], cursor.getString(1), cursor.getString(2) };
		cursor.close();
		helper.close();
		return row;
	}

	private static int strokes(String character) {
		return Integer.parseInt(entry(character)[0]);
	}

	private static String text(NameResult result, int id) {
		return ((TextView) result.findViewById(id)).getText().toString();
	}

	/**
	 * Takes grids in the order of the names in R.string.wuge, split on "、". Each must appear as
	 * "name：value（", and meaning number value (1-based) from R.array.wuges must appear too. A
	 * value of 0 or above the array length would throw here, so this helper only suits grids
	 * inside the table.
	 */
	private static void assertGrids(NameResult result, int... grids) {
		String[] names = result.getString(R.string.wuge).split("、");
		String[] meanings = result.getResources().getStringArray(R.array.wuges);
		String shown = text(result, R.id.text_Result);
		for (int i = 0; i < 5; i++) {
			assertTrue(names[i] + grids[i], shown.contains(names[i] + "：" + grids[i] + "（"));
			assertTrue(meanings[grids[i] - 1], shown.contains(meanings[grids[i] - 1]));
		}
	}

	@Test
	public void aNameGetsItsPinyinElementsGridsAndThreeTalents() throws Exception {
		NameResult result = analyse("张", "伟");
		String[] zhang = entry("张"), wei = entry("伟");
		String name = text(result, R.id.text_name);
		for (String part : new String[] { "张", "伟", zhang[1], wei[1], zhang[2], wei[2] }) {
			assertTrue(part + " in " + name, name.contains(part));
		}
		int a = strokes("张"), b = strokes("伟");
		// Single surname and single given name: heaven = a+1, person = a+b, earth = b+1, outer =
		// 2, total = a+b. With 张 at 11 traditional strokes, heaven is 12.
		assertGrids(result, a + 1, a + b, b + 1, 2, a + b);

		Resources res = result.getResources();
		String[] labels = res.getStringArray(R.array.sancaiwuxing);
		String key = "";
		// The key joins, for heaven, person and earth in turn, the label picked by the grid's last
		// digit, with 0 counting as 10, minus each label's first character. A grid of 12 picks
		// label index 1; a grid of 20 picks index 9.
		for (int grid : new int[] { a + 1, a + b, b + 1 }) {
			key += labels[(grid % 10 == 0 ? 10 : grid % 10) - 1].substring(1);
		}
		String shown = text(result, R.id.text_Result);
		boolean found = false;
		// Scans 125 consecutive array ids from R.array.sancai1, relying on the generated ids being
		// contiguous. The row whose item 0 equals the key must have items 3, 4, 6, 8 and 10 in the
		// shown text.
		for (int id = R.array.sancai1; id < R.array.sancai1 + 125; id++) {
			String[] sancai = res.getStringArray(id);
			if (sancai[0].equals(key)) {
				found = true;
				for (int item : new int[] { 3, 4, 6, 8, 10 }) {
					assertTrue(key + " item " + item, shown.contains(sancai[item]));
				}
			}
		}
		assertTrue(key, found);
		assertEquals(View.GONE, result.findViewById(R.id.pb_result).getVisibility());
		// A successful analysis adds the result bar; compare the null expected for an unserved
		// name in the last test.
		assertNotNull(result.getWindow().getDecorView().findViewById(ShowView.RESULT_BOTTOM_VIEW_ID));
	}

	@Test
	public void gridsFollowTheSurnameAndGivenNameLengths() throws Exception {
		int wang = strokes("王"), zi = strokes("子"), han = strokes("涵");
		// Single surname with a two-character given name: earth = second + third character, outer
		// = last character + 1, total = all three.
		assertGrids(analyse("王", "子涵"), wang + 1, wang + zi, zi + han, han + 1, wang + zi + han);
		int ou = strokes("欧"), yang = strokes("阳"), ming = strokes("明");
		// Compound surname with a one-character given name: heaven = both surname characters,
		// outer = first character + 1.
		assertGrids(analyse("欧阳", "明"), ou + yang, yang + ming, ming + 1, ou + 1, ou + yang + ming);
		int zhu = strokes("诸"), ge = strokes("葛"), liang = strokes("亮");
		// Both parts have two characters: outer = first + last character; ming here still holds
		// the strokes of 明.
		assertGrids(analyse("诸葛", "明亮"), zhu + ge, ge + ming, ming + liang, zhu + liang, zhu + ge + ming + liang);
	}

	@Test
	public void namesOutsideTheTablesEndTheWaitWithoutACrash() throws Exception {
		// 犇 is outside the tables. The name must still be shown, the progress hidden and the
		// qingshuru toast raised, with an empty result text and no result bar.
		NameResult result = analyse("张", "犇");
		assertEquals("张犇", text(result, R.id.text_name).trim());
		assertEquals(View.GONE, result.findViewById(R.id.pb_result).getVisibility());
		assertEquals(result.getString(R.string.qingshuru), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(result, R.id.text_Result));
		assertNull(result.getWindow().getDecorView().findViewById(ShowView.RESULT_BOTTOM_VIEW_ID));

		// The total exceeds the number of grid meanings, yet the analysis must finish and still
		// print the total as a grid value.
		int total = strokes("钟") + strokes("离") + strokes("鑫") + strokes("艳");
		assertTrue(total > result.getResources().getStringArray(R.array.wuges).length);
		NameResult big = analyse("钟离", "鑫艳");
		assertEquals(View.GONE, big.findViewById(R.id.pb_result).getVisibility());
		assertTrue(text(big, R.id.text_Result).contains("：" + total + "（"));
	}
}
