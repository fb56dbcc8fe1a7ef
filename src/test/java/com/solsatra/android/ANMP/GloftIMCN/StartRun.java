package com.solsatra.android.ANMP.GloftIMCN;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches the game as Android's launcher would, saves a screenshot of its
 * window as start.png in the build directory and prints the engine log. It runs in its own JVM
 * (native graphics), outside the regular test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartRun
{
	@Test
	public void start() throws Exception
	{
		GameRun.clearEngineLog();
		GameActivity game = GameRun.launch();
		View window = game.getWindow().getDecorView();
		// The qualifiers give an 800 by 480 dp screen at mdpi, one pixel per dp.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// Only the native graphics mode draws real pixels into the bitmap.
		window.draw(new Canvas(shot));
		// Written next to the log file, in the build directory.
		File png = new File(GameRun.logFile().getParentFile(), "start.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			// PNG is lossless; the quality of 100 is ignored for it.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot of the window: " + png);
		System.out.println("Engine log:");
		for (String line : GameRun.engineLog())
		{
			System.out.println("  " + line);
		}
	}
}
