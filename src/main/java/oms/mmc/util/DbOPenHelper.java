/*
 * Manages the SQLite database cesuandb at schema version 1. On first creation it builds the
 * dictionary, mfm and zgjm tables and fills dictionary from six bundled CSV assets, advancing a
 * progress bar once per file. onCreate calls setMax on that bar, so createTable must assign it
 * before the database is first opened. getQueryData queries dictionary with caller-given columns
 * and selection.
 */
package oms.mmc.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DbOPenHelper extends SQLiteOpenHelper {
	private static int version = 1;
	private static String dbName = "cesuandb";
	private static String DICTIONARY_TABLE_NAME = "dictionary";
	private ProgressBar progressBar;
	SQLiteDatabase sqliteDB;
	private Context cont;

	public DbOPenHelper(Context context) {
		super(context, dbName, null, version);
		this.cont = context;
	}

	@Override
	public void onCreate(SQLiteDatabase sqlDatabase) {
		Log.i("b", "1");
		String sql = "CREATE TABLE " + DICTIONARY_TABLE_NAME
				+ "(id integer primary key, jianfan varchar(10), pinyin varchar(20), yueyu varchar(20), bushou varchar(10), bihua varchar(20), wuxing varchar(5), jiexi text)";
		sqlDatabase.execSQL(sql);
		// The tables that DBOperator reads.
		sqlDatabase.execSQL("CREATE TABLE mfm(lb text, stime text, fx text, content text)");
		sqlDatabase.execSQL("CREATE TABLE zgjm(keyword text, content text)");

		InputStream inputCsv = null;
		String[] strInputCsv = { "Book1.csv", "Book2.csv", "Book3.csv",
					"Book5.csv", "Book6.csv", "Book7.csv" };
		progressBar.setMax(strInputCsv.length);

		for (int i = 0; i < strInputCsv.length; i++) {
			try {
				// A file that fails to open or parse is logged and skipped, so later files still
				// load, and the bar is not advanced for the failed file.
				inputCsv = cont.getAssets().open(strInputCsv[i]);
				List<String[]> rowList = CSVReader.importCsv(inputCsv);
				Log.i("b", rowList.size() + "");
				for (String[] strCols : rowList) {
					// 往数据库的表中添加数据
					ContentValues values = new ContentValues();
					values.put("id", strCols[0]);
					// Stores the second character of column 1 joined to column 2 with '#', e.g.
					// "XY" and "Z" give "Y#Z".
					values.put("jianfan", strCols[1].substring(1, 2) + "#" + strCols[2]);
					values.put("pinyin", strCols[3]);
					values.put("yueyu", strCols[4]);
					values.put("bushou", strCols[5]);
					// Column 7 comes before column 6, e.g. column 7 "5" and column 6 "2" store
					// "5#2".
					values.put("bihua", strCols[7] + "#" + strCols[6]);
					values.put("wuxing", strCols[8]);
					values.put("jiexi", strCols[9]);
					sqlDatabase.insert(DICTIONARY_TABLE_NAME, null, values);
				}
				progressBar.setProgress(i + 1);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					inputCsv.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void createTable(ProgressBar progressBar) {

		this.progressBar = progressBar;
		// Opening the database is what runs onCreate on first use, so the bar must be assigned on
		// the line before.
		sqliteDB = this.getReadableDatabase();

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	
	public Cursor getQueryData(String[] allKeys ,String selection, String[] selectionArgs) {
		sqliteDB =this.getReadableDatabase();
		Cursor cursor = sqliteDB.query(DbOPenHelper.DICTIONARY_TABLE_NAME, allKeys,selection, selectionArgs, null, null, null);
		return cursor;
	}
	
	@Override
	public void close(){
		sqliteDB.close();
	}

}
