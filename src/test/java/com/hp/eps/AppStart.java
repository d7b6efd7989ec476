/*
 * A single Robolectric test that renders whichever screen the app reaches first into a PNG file.
 * Native graphics mode is set so that drawing a view produces real pixels rather than an empty
 * bitmap.
 */
package com.hp.eps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the cloud service stand-in, opens the app at LoginActivity
 * under Robolectric, follows it to the screen it shows first and writes that screen to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Service.start();
		Activity shown = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// getNextStartedActivity returns the intent LoginActivity started during setup, or null.
		// Only a start of InfoActivity is followed; for any other screen, LoginActivity itself is
		// drawn.
		Intent next = shadowOf(shown).getNextStartedActivity();
		if (next != null && next.getComponent().getClassName().equals(InfoActivity.class.getName())) {
			shown = Robolectric.buildActivity(InfoActivity.class, next).setup().get();
		}
		View screen = shown.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup, so it covers the whole window;
		// ARGB_8888 keeps full colour with alpha.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality value 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + shown.getClass().getSimpleName() + "; screen written to " + png);
	}
}
