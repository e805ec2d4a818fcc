/*
 * Runs read-only lookups on the mfm and zgjm tables through DbOPenHelper. The mfm methods narrow
 * step by step: lb values, then stime values for one lb, then fx values for an lb and stime, then
 * content for all three. Each call opens the database, collects the first column of every matching
 * row, and then closes the cursor and the database.
 */
package oms.mmc.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBOperator {

	private DbOPenHelper dbOPenHelper;
	private Context context;

	/**
	 * Leaves the helper unset, and every query method dereferences it, so queries need an instance
	 * built with a Context.
	 */
	public DBOperator() {
	}
	
	public DBOperator(Context context) {
		this.context = context;
		dbOPenHelper = new DbOPenHelper(context);
	}

	public List<String> getLb() {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = dbOPenHelper.getReadableDatabase();
		String sql = "select lb from mfm";
		Cursor cu = db.rawQuery(sql, null);
		// There is no DISTINCT, so an lb value shared by several rows appears once per row.
		while (cu.moveToNext()) {
			list.add(cu.getString(0));
		}
		cu.close();
		db.close();
		return list;
	}

	public List<String> getStime(String lb) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = dbOPenHelper.getReadableDatabase();
		String sql = "select stime from mfm where lb=?";
		Cursor cu = db.rawQuery(sql, new String[] { lb });
		while (cu.moveToNext()) {
			list.add(cu.getString(0));
		}
		cu.close();
		db.close();
		return list;
	}

	public List<String> getFx(String lb, String stime) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = dbOPenHelper.getReadableDatabase();
		String sql = "select fx from mfm where lb=? and stime=?";
		Cursor cu = db.rawQuery(sql, new String[] { lb, stime });
		while (cu.moveToNext()) {
			list.add(cu.getString(0));
		}
		cu.close();
		db.close();
		return list;
	}

	public List<String> getContentWithFx(String lb, String stime, String fx) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = dbOPenHelper.getReadableDatabase();
		String sql = "select content from mfm where lb=? and stime=? and fx=?";
		Cursor cu = db.rawQuery(sql, new String[] { lb, stime, fx });
		while (cu.moveToNext()) {
			list.add(cu.getString(0));
		}
		cu.close();
		db.close();
		return list;
	}

	public String getContent(String keyword) {
		SQLiteDatabase db = dbOPenHelper.getReadableDatabase();
		String sql = "select content from zgjm where keyword=? ";
		Cursor cu = db.rawQuery(sql, new String[] { keyword });
		// Only the first matching row is read; other rows with the same keyword are ignored.
		cu.moveToFirst();
		String content = cu.getString(0);
		cu.close();
		db.close();
		return content;
	}

	public List<String> getKeyword(String keyword) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = dbOPenHelper.getReadableDatabase();
		String sql = "select keyword from zgjm where keyword like ? or content like ?";
		// Wraps the term in % so LIKE matches it anywhere in keyword or content, e.g. "rain"
		// becomes "%rain%"; a % or _ inside the term also acts as a wildcard.
		String pattern = "%" + keyword + "%";
		Cursor cu = db.rawQuery(sql, new String[] { pattern, pattern });
		while (cu.moveToNext()) {
			list.add(cu.getString(0));
		}
		cu.close();
		db.close();
		return list;
	}
}
