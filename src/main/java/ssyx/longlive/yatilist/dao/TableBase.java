/*
 * Maps one SQLite table to an entity class. rawQuery fills a new T for each result row by copying
 * each column into the String field of the same name, found by reflection up the class chain. The
 * connection lives in db: init or openDefaultDatabase opens it and Release closes it. The query,
 * insert, update and delete methods use whatever connection is open, while save opens and releases
 * its own. save writes a downloaded JSON page by replacing rows that share the key value.
 */
package ssyx.longlive.yatilist.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ssyx.longlive.yatilist.util.PublicFinals;

/**
 * 本地题库（SD 卡 YaTiBang 下的 SQLite 文件）一张表的读写。查询结果的每一列按列名填进实体的同名 String 字段。
 */
public class TableBase<T> {
	private final String table;
	private final Class<T> type;
	/**
	 * Null until init runs, and null again after Release.
	 */
	protected SQLiteDatabase db;

	protected TableBase(String table, Class<T> type) {
		this.table = table;
		this.type = type;
	}

	/** 打开 SD 卡 YaTiBang 目录下名为 dbName 的数据库 */
	public void init(String dbName) {
		// Opened read-write without a create flag, so openDatabase throws if the file is missing.
		db = SQLiteDatabase.openDatabase(PublicFinals.SD_PATH + PublicFinals.DB_HOME + "/" + dbName, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/** 打开默认的题库 sixty.db3 */
	public void openDefaultDatabase() {
		init(PublicFinals.DB_SIXTY);
	}

	/** 查询，每行一个实体；没有数据时返回 null */
	public ArrayList<T> rawQuery(String sql, String[] selectionArgs) {
		ArrayList<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery(sql, selectionArgs);
		try {
			while (c.moveToNext()) {
				// T needs an accessible no-argument constructor; reflection failures are rethrown
				// as IllegalStateException.
				T row = type.newInstance();
				for (int i = 0; i < c.getColumnCount(); i++) {
					// Columns with no matching String field are skipped, so extra columns in
					// select * cause no error.
					Field f = field(c.getColumnName(i));
					if (f != null) {
						f.set(row, c.getString(i));
					}
				}
				list.add(row);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		// An empty result gives null, not an empty list, so callers test for null.
		return list.isEmpty() ? null : list;
	}

	private Field field(String name) {
		for (Class<?> k = type; k != Object.class; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				// The first field found by that name decides. If it is not a String, the lookup
				// stops and the column is skipped, even if a superclass has a String field of that
				// name.
				if (f.getType() != String.class) {
					return null;
				}
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// 再找父类
			}
		}
		return null;
	}

	public long insert(ContentValues values) {
		return db.insert(table, null, values);
	}

	public int update(ContentValues values, String where, String... whereArgs) {
		return db.update(table, values, where, whereArgs);
	}

	public int delete(String where, String... whereArgs) {
		return db.delete(table, where, whereArgs);
	}

	/** 本表满足 where 的第一行的 col 列；没有时返回 null */
	public String queryStringByWhere(String where, String col) {
		return queryColValue("select " + col + " from " + table + " where " + where, col);
	}

	/** sql 结果第一行的 col 列；没有时返回 null */
	public String queryColValue(String sql, String col) {
		Cursor c = db.rawQuery(sql, null);
		try {
			// getColumnIndexOrThrow throws if col is not in the result; no rows gives null.
			return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(col)) : null;
		} finally {
			c.close();
		}
	}

	/** select count(*) 之类的 sql 的第一个值 */
	public int queryByCount(String sql) {
		Cursor c = db.rawQuery(sql, null);
		try {
			// No rows gives 0.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** 把下载到的一页数据写进本表：按 key 先删后插，只取本表有的列 */
	public void save(JSONArray list, String key) {
		openDefaultDatabase();
		try {
			// limit 0 reads only the column names, so JSON keys without a matching column are
			// dropped.
			Cursor c = db.rawQuery("select * from " + table + " limit 0", null);
			List<String> cols = Arrays.asList(c.getColumnNames());
			c.close();
			// One transaction for the whole page keeps each insert from committing on its own.
			db.beginTransaction();
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject row = list.optJSONObject(i);
				ContentValues values = new ContentValues();
				for (String col : cols) {
					// Keys that are missing or null in the JSON are left out, so those columns
					// take their table default.
					if (row.has(col) && !row.isNull(col)) {
						values.put(col, row.optString(col));
					}
				}
				// Deleting by key before inserting makes a re-downloaded row replace the old one
				// instead of duplicating it. For example, a row with key value 5 first removes any
				// stored row whose key column is 5.
				db.delete(table, key + "=?", new String[] { row.optString(key) });
				db.insert(table, null, values);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} finally {
			Release();
		}
	}

	public void Release() {
		if (db != null) {
			db.close();
			// Clearing db makes a second Release harmless and means any later use needs a new
			// init.
			db = null;
		}
	}
}
