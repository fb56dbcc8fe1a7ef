/*
 * Holds the fields of one notification and picks a builder by platform level; subclasses read
 * these package-private fields in build(). getBuilder returns PushBuilderV10 for SDK 10 and below
 * and PushBuilderV11 from SDK 11 on. The five-argument build stores its values through the setters
 * and then calls build().
 */
package com.solsatra.android.ANMP.GloftIMCN.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public 	abstract class	PushBuilder {
	Context 		context;
	String			message;
	String			title;
	String			info;
	int				icon;
	long			when;
	boolean			autocancel;
	
	PendingIntent	intent;	
			
	public PushBuilder (Context c)
	{
		context 	= c;
		message		= null;
		title		= null;
		intent		= null;
		icon		= 0;
		when		= 0;

		// Auto-cancel defaults to on, so tapping removes the notification unless
		// setAutoCancel(false) is called.
		autocancel	= true;	
	}
	
	public void setMessage(String msg)		{message = msg;	}
	public void setTitle(String ttl)		{title = ttl;	}
	public void setIcon(int i)				{icon = i;		}
	public void setTime(long time)			{when = time;	}
	public void setInfo(String i)			{info = i;		}
	public void	setAutoCancel(boolean t)	{autocancel = t;}
	
	public void	setContentIntent(PendingIntent i) {intent = i; }
	
	public static	PushBuilder getBuilder(Context context)
	{
		if (Build.VERSION.SDK_INT <= 10)
			return new PushBuilderV10(context);
		else
			return new PushBuilderV11(context);
	}
	
	public abstract	Notification	build(String msg, String title, int icon, long when, PendingIntent intent);
	public abstract	Notification	build();
}
