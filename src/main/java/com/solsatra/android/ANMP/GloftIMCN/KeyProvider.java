/*
 * Backs the provider with one SQLite table, keys, in keys.db, where key is the primary key and
 * value is text. Every query, update and delete goes straight to that table with the caller's
 * selection and ignores the URI, so every URI reaches the same rows.
 */
package com.solsatra.android.ANMP.GloftIMCN;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The key/value store that DataSharing reads and writes under content://<package>.KeyProvider/key/
 * (columns key and value), shared with apps of the same signature.
 */
public class KeyProvider extends ContentProvider
{
	private static final String TABLE = "keys";
	private SQLiteOpenHelper m_db;

	@Override
	public boolean onCreate()
	{
		m_db = new SQLiteOpenHelper(getContext(), "keys.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				// The PRIMARY KEY on key makes a second insert of the same key fail instead of
				// adding a row.
				db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
			}

			// The database version passed above is 1, so this is not reached unless that number
			// grows.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return m_db.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		long row = m_db.getWritableDatabase().insert(TABLE, null, values);
		// SQLiteDatabase.insert returns -1 on failure, for example on a duplicate key, which gives
		// null here; otherwise the key is appended to the request URI.
		return row < 0 ? null : Uri.withAppendedPath(uri, values.getAsString("key"));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return m_db.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return m_db.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri)
	{
		return "vnd.android.cursor.dir/vnd." + getContext().getPackageName() + ".key";
	}
}
