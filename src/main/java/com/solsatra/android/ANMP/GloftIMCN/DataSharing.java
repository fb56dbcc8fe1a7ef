/*
 * Finds content providers whose authority starts with "com.solsatra" and whose package signature
 * matches this app's, then reads, writes and deletes string values by key through them. init must
 * run first: it sets the shared context and builds the authority list that the other methods loop
 * over. Reads try this app's own ".KeyProvider" first and copy any value found elsewhere back into
 * it.
 */
package com.solsatra.android.ANMP.GloftIMCN;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps key/value strings shared between installed apps whose content provider authority starts
 * with "com.solsatra" and whose signature matches this app's.
 */
public class DataSharing
{
	/**
	 * Authorities collected by init; until init runs it is empty, so the set, delete and
	 * fallback-read loops do nothing.
	 */
	private static ArrayList<String> solsatraPackages = new ArrayList<String>();
	private static Context currentContext= null;

	// List all Solsatra Providers
	public static void init(Context context)
	{
		currentContext=context;													
		PackageManager pm= currentContext.getPackageManager();
		// A null process name lists providers from every process, not only this app's.
		List<ProviderInfo> providers= pm.queryContentProviders(null, 0, 0);
		// loop through all the providers
		for (int i = 0; i < providers.size(); i++)
		{
			String authority= providers.get(i).authority;
			if (authority.startsWith("com.solsatra")
				&& pm.checkSignatures(currentContext.getPackageName(), providers.get(i).packageName) == PackageManager.SIGNATURE_MATCH)
			{
				solsatraPackages.add(authority);
			}
		}
		// Called only after the authority list is built.
		nativeInit();
	}

	public static Context getContext()
	{
		return currentContext;
	}

	public static native void nativeInit();

	// retrieve value
	public static String getSharedValue(String key)
	{
		String value= "";
		final String[] columns= new String[]{ "key", "value" };
		Uri myProvider = Uri.parse("content://" + currentContext.getPackageName() + ".KeyProvider/key/");
		try
		{
			// "value ASC" sorts rows so that, if a key has several rows, the one read is the one
			// with the lowest value.
			Cursor cursor = currentContext.getContentResolver().query( myProvider, columns, "key=?", new String[]{ key }, "value ASC " );
			if (cursor != null && cursor.moveToFirst())
			{
				value = cursor.getString(cursor.getColumnIndex("value"));
				cursor.close();
				return value;
			}
			if (cursor != null) { cursor.close(); }
		}
		catch (Exception e)
		{
		}
			
		// Reached when the own provider has no row or its query threw; the listed providers are
		// tried in order, and the first hit is copied into the own provider and ends the search.
		int max= solsatraPackages.size();
		for (int i = 0; i < max; i++)
		{
			Uri provider = Uri.parse("content://" + solsatraPackages.get(i) + "/key/");
			try
			{
				Cursor cursor = currentContext.getContentResolver().query( provider, columns, "key=?", new String[]{ key }, "value ASC " );
				if (cursor != null && cursor.moveToFirst())
				{
					value = cursor.getString(cursor.getColumnIndex("value"));
					cursor.close();
					AddOrUpdate(myProvider, key, value);
					break;
				}
				if (cursor != null) { cursor.close(); }
			}
			catch (Exception e)
			{
			}
		}
		// Stays "" when no provider holds the key.
		return value;
	}

	public static void AddOrUpdate(Uri provider, String key, String value)
	{
		ContentValues values= new ContentValues();
		values.put("value", value); 
		try
		{
			// update returns the number of changed rows; zero means the key is absent, so a new
			// row with the key is inserted. Exceptions are swallowed.
			if (currentContext.getContentResolver().update(provider, values, "key=?", new String[]{ key })<1)
			{
				values.put("key", key); 
				values.put("value", value); 
				currentContext.getContentResolver().insert(provider, values);
			}
		}
		catch (Exception e)
		{
		}
	}


	// set value in all providers
	public static void setSharedValue(String key, String value)
	{
		int max= solsatraPackages.size();
		for (int i = 0; i < max; i++)
		{
			Uri provider = Uri.parse("content://" + solsatraPackages.get(i) + "/key/");
			AddOrUpdate(provider, key, value);
		}
	}

	// delete a value for all providers
	public static void deleteSharedValue(String key)
	{
		int max= solsatraPackages.size();
		for (int i = 0; i < max; i++)
		{
			Uri provider = Uri.parse("content://" + solsatraPackages.get(i) + "/key/");
			try
			{
				// Each delete is caught on its own, so one failing provider does not stop the
				// rest.
				currentContext.getContentResolver().delete(provider, "key=?", new String[]{ key });
			}
			catch (Exception e)
			{
			}
		}
	}
}
