package com.solsatra.android.ANMP.GloftIMCN;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Android's part that Robolectric leaves out (its queryContentProviders answers null): the content
 * providers of the installed packages, as the system lists them (DataSharing.init). Set for all
 * tests in robolectric.properties.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowContentProviders extends ShadowApplicationPackageManager
{
	@Implementation
	protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags)
	{
		List<ProviderInfo> providers = new ArrayList<ProviderInfo>();
		// Only with GET_PROVIDERS are the providers listed; a package without any has null there.
		for (PackageInfo info : getInstalledPackages(PackageManager.GET_PROVIDERS))
		{
			if (info.providers == null) { continue; }
			for (ProviderInfo provider : info.providers)
			{
				// A null process name lists every provider; otherwise only the providers of that
				// process.
				if (processName == null || processName.equals(provider.processName)) { providers.add(provider); }
			}
		}
		return providers;
	}
}
