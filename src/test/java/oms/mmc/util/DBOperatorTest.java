/*
 * Seeds the mfm and zgjm tables through DbOPenHelper, then checks that each DBOperator lookup
 * returns the matching column values, with repeats kept and in the order the rows were inserted.
 */
package oms.mmc.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import oms.mmc.fortunetelling.measuringtools.nametest.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBOperatorTest {

	/**
	 * Reads the arguments as column, value pairs, so their count must be even; each call inserts
	 * one row.
	 */
	private static void put(SQLiteDatabase db, String table, String... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		db.insert(table, null, values);
	}

	@Test
	public void looksUpTheRowsOfBothTables() {
		Context context = RuntimeEnvironment.getApplication();
		Waits.buildDictionary(context);
		SQLiteDatabase db = new DbOPenHelper(context).getWritableDatabase();
		put(db, "mfm", "lb", "财运", "stime", "子时", "fx", "东", "content", "东方见财");
		put(db, "mfm", "lb", "财运", "stime", "子时", "fx", "西", "content", "西方破财");
		put(db, "mfm", "lb", "财运", "stime", "丑时", "fx", "南", "content", "南方平稳");
		put(db, "mfm", "lb", "喜神", "stime", "子时", "fx", "北", "content", "北方有喜");
		put(db, "zgjm", "keyword", "梦见蛇", "content", "主得财");
		put(db, "zgjm", "keyword", "梦见水", "content", "财源广进，如蛇行水");
		db.close();

		DBOperator operator = new DBOperator(context);
		// getLb takes no filter, so all four lb values come back, including the repeated 财运.
		assertEquals(Arrays.asList("财运", "财运", "财运", "喜神"), operator.getLb());
		// Only the three 财运 rows match, and 子时 appears twice because values are not deduplicated.
		assertEquals(Arrays.asList("子时", "子时", "丑时"), operator.getStime("财运"));
		assertEquals(Arrays.asList("东", "西"), operator.getFx("财运", "子时"));
		assertEquals(Arrays.asList("西方破财"), operator.getContentWithFx("财运", "子时", "西"));
		assertEquals("主得财", operator.getContent("梦见蛇"));
		// 梦见水 is returned even though its keyword lacks 蛇, because its content contains 蛇; the
		// search therefore covers content as well as keyword.
		assertEquals(Arrays.asList("梦见蛇", "梦见水"), operator.getKeyword("蛇"));
	}
}
