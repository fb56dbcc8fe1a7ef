/*
 * Paints the whole view black and draws the full logo bitmap stretched into the middle
 * three-quarters of the view, ignoring the bitmap's aspect ratio. The target box is computed from
 * the display size when the view is built and again on every size change.
 */
package com.solsatra.android.ANMP.GloftIMCN;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

class LogoView extends ImageView
{
	Bitmap logoBitmap = null;
	int m_BitmapWidth = 0, m_BitmapHeight = 0;
	int m_ScreenWidth = 0, m_ScreenHeight = 0;
	Paint m_Paint = null;
	RectF dstRect = null;
	Rect srcRect = null;

	public LogoView(Context context, int res)
	{
		super(context);
		setImageResource(res);
		Drawable drawing = getDrawable();
		// The resource must be a bitmap drawable, or this cast throws.
		logoBitmap = ((BitmapDrawable) drawing).getBitmap();
		m_BitmapWidth = logoBitmap.getWidth();
		m_BitmapHeight = logoBitmap.getHeight();
		srcRect = new Rect();
		srcRect.set(0, 0, m_BitmapWidth, m_BitmapHeight);
		m_Paint = new Paint();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		SetScreenSize(metrics.widthPixels, metrics.heightPixels);
	}

	public void SetScreenSize(int w, int h)
	{
		this.m_ScreenWidth = w;
		this.m_ScreenHeight = h;
		// With integer division, a 1280x720 view gives the box (160, 90) to (1120, 630).
		dstRect = new RectF(m_ScreenWidth/8, m_ScreenHeight/8, m_ScreenWidth * 7 / 8, m_ScreenHeight * 7 / 8);
		this.setMinimumWidth(w);
		this.setMinimumHeight(h);
		this.setMaxWidth(w);
		this.setMaxHeight(h);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);
		// onDraw paints without calling super.onDraw, so the ImageView's own drawable is never
		// drawn by this view.
		canvas.drawBitmap(logoBitmap, srcRect, dstRect, m_Paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		SetScreenSize(w, h);
	}

	public void clean()
	{
		// After clean, logoBitmap is null and its pixels are freed.
		if (logoBitmap != null) { logoBitmap.recycle(); }
		logoBitmap = null;
	}
}
