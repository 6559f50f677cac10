/*
 * Runs GameActivity through Launcher on SurfaceShadow's surface with real time passing, as the
 * start command drives the game. It checks the loader steps shown on a first launch and then on a
 * relaunch, and that Home and return leaves a new game thread the activity's Back key reaches. It
 * also checks that a loader crash is stored, then shown on the next launch until Back ends the
 * app. Every test leaves its last activity to the shared end step.
 */
package com.velviza.spacesquadron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.security.Permission;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launch, a return after Home, and the crash report, driven as the start drives the game. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SurfaceShadow.class)
public class GameStartTest {

	/**
	 * JUnit makes a new test instance per test, so each test gets its own Launcher.
	 */
	private final Launcher app = new Launcher();

	@After
	public void end() {
		// Runs pause, surface destroyed, stop and destroy on whichever activity the test launched
		// last.
		app.end();
	}

	@Test
	public void launchListsTheLoaderStepsThenOpensTheMenuWithItsMusic() throws Exception {
		app.launch(480, 800);
		assertTrue(app.until(() -> app.holder.texts.contains("Resize Objects (Done)"), 8000));
		// A first launch finds no saves of this version, hence the new-version step; the relaunch
		// below finds the first launch's saves and shows Saved Data OK.
		for(String step : new String[] { "Init NanoTimer (Done)", "Checking Saved Data (Done)", "NEW VERSION DETECTED. Old saves lost! (Done)",
				"Loading MenuController (Done)", "Loading BitmapFontDrawer (Done)", "Load Career History (...)" })
			assertTrue(step, app.holder.texts.contains(step));
		assertTrue(app.until(() -> app.view.getThread().getMusicID() == R.raw.musicmenu, 3000));
		assertTrue("API level 35 is safe for sound", app.view.getThread().getSoundSafe());

		app.end();
		app.launch(480, 800);
		assertTrue(app.until(() -> app.view.getThread().getMusicID() == R.raw.musicmenu, 8000));
		assertTrue(app.holder.texts.contains("Saved Data OK (Done)"));
	}

	@Test
	public void homeAndReturnRunsANewLoopThatTheActivityReaches() throws Exception {
		app.launch(480, 800);
		assertTrue(app.until(() -> app.view.getThread().getMusicID() == R.raw.musicmenu, 8000));
		GameThread first = app.view.getThread();
		app.home();
		assertTrue(app.until(() -> app.view.getThread().getMusicID() == R.raw.musicmenu, 8000));
		// Home must leave a different game thread running, not the one from before.
		assertTrue(first != app.view.getThread() && app.view.getThread().isAlive());
		// Help, then the activity's Back key leaves it on the new loop
		app.run(new String[] { "tap", "240", "382" });
		assertTrue(app.until(() -> screen() == MenuController.S_HELP, 2000));
		app.back();
		assertTrue(app.until(() -> screen() == MenuController.S_MAIN, 2000));
	}

	private int screen() {
		try {
			// Reads the menu's private screen field by reflection; -1 while it cannot be reached
			// lets until keep waiting.
			return (Integer) GameHarness.field(GameHarness.field(app.view.getThread(), "mMenuController"), "mScreen");
		} catch(Exception e) {
			return -1;
		}
	}

	@Test
	public void aCrashIsStoredThenReportedOnTheNextLaunchAndBackEndsTheApp() throws Exception {
		// A surface that gives no canvas makes the loader throw on the game thread
		app.launch(0, 0);
		// Waits up to 8 s for the game thread to die after the loader throws.
		app.view.getThread().join(8000);
		String report = app.activity.getPreferences(Context.MODE_PRIVATE).getString("ERROR_LOG", "");
		// The stored report joins stack frames with <NEWLINE>, and one frame must be in
		// drawPreMenuLoader.
		assertTrue(report, report.contains("<NEWLINE>GameThread.drawPreMenuLoader(GameThread.java"));
		app.end();

		ExitWatch exits = new ExitWatch();
		// Installed only around the second launch and removed in the finally block, so later tests
		// run without it.
		System.setSecurityManager(exits);
		try {
			app.launch(480, 800);
			assertTrue(app.until(() -> app.holder.texts.contains("Press Back button then restart"), 5000));
			// The report's first line, the text before the first <NEWLINE>, must be on screen.
			assertTrue(app.holder.texts.contains(report.split("<NEWLINE>")[0]));
			app.pass(300);
			// After 300 ms without Back the thread must still be alive and no exit attempted.
			assertTrue("waits for Back", app.view.getThread().isAlive() && exits.status == null);
			app.back();
			assertTrue(app.until(() -> exits.status != null, 3000));
			assertEquals(0, (int) exits.status);
			// The loader never starts after the report, so its first step text never appears.
			assertFalse(app.holder.texts.contains("Init NanoTimer (...)"));
		} finally {
			System.setSecurityManager(null);
		}
	}

	// Sees System.exit and stops it, so that the test JVM lives on
	private static final class ExitWatch extends SecurityManager {
		/**
		 * Written on whichever thread calls System.exit and read by the test thread, hence
		 * volatile.
		 */
		volatile Integer status;

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("exit " + status);
		}
	}
}
