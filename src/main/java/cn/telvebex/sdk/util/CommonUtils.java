/*
 * Small helpers for toasts, network presence, positional string formatting, contact listing, China
 * Mobile number checks and fen-to-yuan prices.
 */
package cn.telvebex.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommonUtils
{
  public static void showToast(Context context, int resId)
  {
    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
  }

  public static void showToastText(Context context, String text, int duration)
  {
    Toast.makeText(context, text, duration).show();
  }

  public static boolean isNetworkAvailable(Context context)
  {
    return NetworkUtils.getNetworkType(context) != NetworkUtils.NetworkType.NONE;
  }

  // Patterns take positional arguments: %1$s, %2$s.
  public static String format(String pattern, String arg)
  {
    return formatArray(pattern, new String[] { arg });
  }

  public static String formatArray(String pattern, String[] args)
  {
    // The cast passes the array as the varargs list itself, so format("%1$s yuan", "3") gives "3
    // yuan".
    return String.format(pattern, (Object[])args);
  }

  // Each entry is "name-number".
  public static List<String> getContacts(Context context)
  {
    List<String> contacts = new ArrayList<String>();
    Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
    // A null cursor yields an empty list instead of failing.
    if (cursor == null)
      return contacts;
    while (cursor.moveToNext())
      contacts.add(cursor.getString(0) + "-" + cursor.getString(1).replace(" ", "").replace("-", ""));
    cursor.close();
    return contacts;
  }

  public static String[] getContactLabels(List contacts)
  {
    return (String[])contacts.toArray(new String[contacts.size()]);
  }

  // China Mobile's mobile number blocks, with an optional +86 or 86 in front.
  public static boolean isChinaMobileNumber(String number)
  {
    // After the optional prefix, the number must be exactly eleven digits: a 1, a listed two-digit
    // block, then eight digits.
    return number.matches("^(\\+?86)?1(3[4-9]|4[7]|5[0-27-9]|78|8[2-478])\\d{8}$");
  }

  // Prices are in fen; the text shows yuan.
  public static String convertPrice(String price)
  {
    // Locale.US keeps the decimal separator a dot, so "150" becomes "1.50". A price that is not an
    // integer throws NumberFormatException.
    return String.format(Locale.US, "%.2f", Integer.parseInt(price.trim()) / 100.0);
  }

  public static void log(String tag, String msg)
  {
    Log.d(tag, msg);
  }
}
