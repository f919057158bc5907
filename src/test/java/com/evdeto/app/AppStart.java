package com.evdeto.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start runner (not a test: run it with the README's start command). It does the host's part only: starts the
 * launcher activity named in the manifest, lets the welcome delay pass, starts what that asks for, prints the
 * texts on screen and saves a picture of it as target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		// The launcher activity is found from the manifest with a launcher intent query; get(0)
		// throws if none exists.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
				.setup();
		// The welcome delay runs on the paused main looper, so 2 s of looper time let its posted
		// start happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity main = startNext();
		long end = System.currentTimeMillis() + 3000;
		// 3 s of real time lets network answers from other threads arrive while the queue keeps
		// running, well inside settle's 10 s limit.
		settle(() -> System.currentTimeMillis() > end);

		View screen = main.getWindow().getDecorView();
		System.out.println("== " + main.getClass().getSimpleName() + " ==\n" + texts(main.findViewById(android.R.id.content)));
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target directory is missing. PNG is lossless, so the 100
		// quality is ignored.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/main-screen.png");
	}
}
