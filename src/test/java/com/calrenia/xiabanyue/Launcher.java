/*
 * Runs the app's launch flow as one Robolectric test; main runs it and exits 0 or 1 by the JUnit
 * result. Starting from the package's launch intent, it builds each activity and idles the main
 * looper for two seconds of looper time, running any services started meanwhile. It then saves a
 * 480 by 800 PNG of the window and follows the next started activity, for up to six screens. If an
 * InstructionActivity starts nothing on its own, its register_button is clicked to go on.
 */
package com.calrenia.xiabanyue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): creates the real WorkApp and the manifest's launcher activity under Robolectric,
 * lets the app's own navigation run (starting each screen and service the app asks for), presses the intro's
 * login button when the intro is reached, and saves a screenshot of each screen under target/screenshots/.
 * The backend stand-in must be running at xiabanyue.server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		// runClasses returns the result without printing anything, so the failure traces are
		// printed here.
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File("target/screenshots");
		dir.mkdirs();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Stops after six screens or when no activity was started; the screen number also names
		// the files, e.g. 01-SomeActivity.png.
		for (int screen = 1; next != null && screen <= 6; screen++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				// Services started while idling are created and given one start command each, with
				// flags 0 and start id 1.
				runStartedServices(app);
				Thread.sleep(20);
			}
			save(activity, new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName())));
			System.out.println("screen " + screen + ": " + activity.getClass().getName());
			// Each call takes the earliest queued activity intent, so only that one is followed
			// and later ones stay queued.
			next = shadowOf(app).getNextStartedActivity();
			if (next == null && activity.getClass().getSimpleName().equals("InstructionActivity")) {
				// The click runs synchronously, so an activity started directly by its listener is
				// already queued for the poll below.
				activity.findViewById(R.id.register_button).performClick();
				next = shadowOf(app).getNextStartedActivity();
			}
		}
	}

	private static void runStartedServices(Application app) throws Exception {
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
					service).create().startCommand(0, 1);
		}
	}

	private static void save(Activity activity, File file) throws Exception {
		// The decor view is measured and laid out at a fixed 480 by 800 before drawing, so every
		// screenshot has the same size.
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
