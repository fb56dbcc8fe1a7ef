/*
 * Holds permission-name strings: this package's C2D message permission and a shared-data access
 * permission.
 */
package com.solsatra.android.ANMP.GloftIMCN;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.solsatra.android.ANMP.GloftIMCN.permission.C2D_MESSAGE";

		public static final String ACCESS_SHARED_DATA = "glshare.permission.ACCESS_SHARED_DATA";
	}
}
