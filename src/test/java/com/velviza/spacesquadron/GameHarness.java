package com.velviza.spacesquadron;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A GameThread driven on the test's thread as its run drives it: the loader, then setMode, then
 * one controller frame at a time, on a 480x800 surface that locks the test's canvas.
 */
final class GameHarness {
	final GameActivity activity;
	final SurfaceHolder holder;
	GameThread gt;

	GameHarness(Canvas canvas) {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(GameActivity.class).create().get();
		holder = (SurfaceHolder) Proxy.newProxyInstance(GameHarness.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (p, m, a) -> m.getName().equals("lockCanvas") ? canvas : null);
	}

	/** A launch as GameThread.run begins it, with the stored preferences kept. */
	GameThread launch() throws Exception {
		gt = new GameThread(holder, activity);
		gt.initialise(activity);
		call(gt, "loadCore");
		gt.setSurfaceSize(480, 800);
		return gt;
	}

	/** Frames follow one another without the frame-rate wait. */
	Timer timerWithoutWait() throws Exception {
		Timer timer = (Timer) field(gt, "mTimer");
		Field f = Timer.class.getDeclaredField("waitNanos");
		f.setAccessible(true);
		f.setLong(timer, 0);
		return timer;
	}

	void setMode(int returnMode) throws Exception {
		call(gt, "setMode", returnMode);
	}

	/** A mission started as the briefing's Start starts it. */
	SpaceController mission(int n, boolean tutorial) throws Exception {
		gt.setTutorialOn(tutorial);
		gt.loadMissionData(n);
		setMode(GameThread.RETURNMODE_SPACE_NEW);
		return (SpaceController) field(gt, "mSpaceController");
	}

	/** One frame of the space game. */
	int spaceFrame(SpaceController sc, Timer timer) throws Exception {
		return sc.run(activity, holder, (BitmapFontDrawer) field(gt, "mTextDrawer"), timer, gt, gt.getMissionData());
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void call(Object o, String name, Object... args) throws Exception {
		for (Method m : o.getClass().getDeclaredMethods())
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				m.invoke(o, args);
			}
	}
}
