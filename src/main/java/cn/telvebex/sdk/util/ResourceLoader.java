/*
 * Resolves resource ids by name through GameInterface's stored context, so
 * GameInterface.initializeApp must have run first.
 */
package cn.telvebex.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.telvebex.gamebilling.api.GameInterface;

/**
 * Finds the SDK's resources by name in the game's package.
 */
public class ResourceLoader
{
  private static int getId(String name, String type)
  {
    Context context = GameInterface.getContext();
    // getIdentifier returns 0 for an unknown name, and getString or getDrawable then throws
    // Resources.NotFoundException.
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }

  public static int getStringId(String name)
  {
    return getId(name, "string");
  }

  public static String getString(String name)
  {
    return GameInterface.getContext().getString(getStringId(name));
  }

  public static int getDrawableId(String name)
  {
    return getId(name, "drawable");
  }

  public static Drawable getDrawable(String name)
  {
    return GameInterface.getContext().getResources().getDrawable(getDrawableId(name));
  }
}
