/*
 * Checks app launch. The welcome screen hands over to Main on the activity tab, and a fresh
 * install also opens the guide. Main rebuilt by recreate keeps one fragment per tab, and back on
 * welcome cancels its delayed start.
 */
package com.evdeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.evdeto.app.activity.GuideActivity;
import com.evdeto.app.activity.MainActivity;
import com.evdeto.app.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

	@Test
	public void launcherReachesMainWithActivityTabAndFreshInstallOpensGuide() throws Exception {
		start(WelcomeActivity.class, null);
		// Advances the main looper two seconds so welcome's delayed start runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		Activity main = startNext();
		assertTrue(main instanceof MainActivity);
		assertTrue(((RadioButton) tab(main, R.id.first_rb)).isChecked());
		assertTrue(main.findViewById(R.id.hotest_rb).isShown());
		// On a fresh install, the guide is started after Main.
		assertEquals(GuideActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recreatedMainHoldsOneFragmentPerTab() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.recreate();
		// Idles so the rebuilt fragments attach; four children means restored fragments were not
		// added a second time.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, ((ViewGroup) main.get().findViewById(R.id.fragment_view)).getChildCount());
	}

	@Test
	public void backOnWelcomeWithinTheDelayOpensNothing() {
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		welcome.get().onBackPressed();
		welcome.pause().stop().destroy();
		// After back and destroy, the same two seconds start nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
