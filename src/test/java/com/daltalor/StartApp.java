/*
 * Starts the app the way a launcher would, inside Robolectric with native graphics at a fixed
 * portrait phone configuration, then saves a picture of the screen and prints its visible text.
 * The activity class is read from the package manager's launch intent, so the run follows whatever
 * the manifest declares as launcher. The screenshot path comes from the start.screen system
 * property, and printTexts walks the same decor view that was drawn.
 */
package com.daltalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (mvn -Pstart test): launches the app's launcher activity at phone size, writes
 * its screen to target/screen.png and prints every shown text. Not part of the test count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// visible() attaches the window, which gives the decor view a real width and height;
		// Bitmap.createBitmap throws on a zero size.
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().visible().get();
		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("start.screen"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getName() + ", screen written to " + System.getProperty("start.screen"));
		printTexts(root);
	}

	private static void printTexts(View view) {
		// A hidden or gone view ends the walk for its whole subtree, so text inside a hidden
		// parent is not printed; otherwise the order is depth-first, parent before children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("shown: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
