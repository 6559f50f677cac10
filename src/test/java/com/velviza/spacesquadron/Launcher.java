package com.velviza.spacesquadron;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: the host's part for GameActivity under Robolectric. It launches the activity, gives
 * its game view a surface, then runs the script named by -Dscript, one command a line. Run by the
 * README's start command; its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SurfaceShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	ActivityController<GameActivity> controller;
	GameActivity activity;
	GameView view;
	SurfaceShadow.Holder holder;
	private int mWidth, mHeight;
	private long mDownTime;
	private volatile boolean mDone;

	@Test
	public void start() throws Exception {
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			if(!mDone)
				System.out.println("The app ended itself (System.exit).");
		}));
		launch(Integer.getInteger("width", 480), Integer.getInteger("height", 800));
		for(String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			line = line.trim();
			if(line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			run(line.split("\\s+"));
		}
		mDone = true;
		end();
	}

	void run(String[] a) throws Exception {
		switch(a[0]) {
			case "wait": pass(Long.parseLong(a[1])); break;
			case "tap": touch(MotionEvent.ACTION_DOWN, a); pass(100); touch(MotionEvent.ACTION_UP, a); break;
			case "down": touch(MotionEvent.ACTION_DOWN, a); break;
			case "move": touch(MotionEvent.ACTION_MOVE, a); break;
			case "up": touch(MotionEvent.ACTION_UP, a); break;
			case "back": back(); break;
			case "menu":
				int id = a[1].equals("zoom") ? R.id.menu_button_zoom : a[1].equals("map") ? R.id.menu_button_map : R.id.menu_button_menu;
				if(!menu(id))
					System.out.println("  (the menu is not shown now)");
				break;
			case "shot": shot(a[1]); break;
			case "prefs":
				new TreeMap<>(activity.getPreferences(Context.MODE_PRIVATE).getAll()).forEach((k, v) -> {
					String s = String.valueOf(v);
					System.out.println("  " + k + " = " + (s.length() > 100 ? s.substring(0, 100) + "... (" + s.length() + " chars)" : s));
				});
				break;
			case "restart": end(); launch(mWidth, mHeight); break;
			case "home": home(); break;
			default: throw new IllegalArgumentException("unknown command: " + String.join(" ", a));
		}
	}

	/** Launches a new GameActivity and gives its game view a surface of width x height. */
	void launch(int width, int height) {
		mWidth = width;
		mHeight = height;
		// A track longer than any run: a looping track that ends multiplies the shadow's messages
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		view = activity.findViewById(R.id.view_game);
		holder = ((SurfaceShadow) Shadow.extract(view)).holder;
		holder.create(width, height);
		surfaceCreated();
	}

	private void surfaceCreated() {
		for(SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks()))
			c.surfaceCreated(holder);
		for(SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks()))
			c.surfaceChanged(holder, PixelFormat.RGBA_8888, mWidth, mHeight);
	}

	/** Pause, surface destroyed, stop: as Android leaves an app that Home hides. */
	private void stop() {
		controller.pause();
		for(SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks()))
			c.surfaceDestroyed(holder);
		controller.stop();
	}

	/** Ends the activity as a stopped app ends: pause, surface destroyed, stop, destroy. */
	void end() {
		stop();
		controller.destroy();
	}

	/** Home, a moment, then back to the same activity: restart, start, resume, surface again. */
	void home() throws InterruptedException {
		stop();
		pass(500);
		controller.restart().start().resume();
		surfaceCreated();
	}

	/** Lets ms of real time pass while the main looper runs its due tasks. */
	void pass(long ms) throws InterruptedException {
		long end = System.nanoTime() + ms * 1000000L;
		do {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		} while(System.nanoTime() < end);
	}

	/** Passes time until the condition holds or ms have passed; tells whether it held. */
	boolean until(BooleanSupplier condition, long ms) throws InterruptedException {
		for(long t = 0; t < ms; t += 20) {
			if(condition.getAsBoolean())
				return true;
			pass(20);
		}
		return condition.getAsBoolean();
	}

	private void touch(int action, String[] a) {
		long now = SystemClock.uptimeMillis();
		if(action == MotionEvent.ACTION_DOWN)
			mDownTime = now;
		view.dispatchTouchEvent(MotionEvent.obtain(mDownTime, now, action, Float.parseFloat(a[1]), Float.parseFloat(a[2]), 0));
	}

	/** The Back key pressed and released, 100 ms apart. */
	void back() throws InterruptedException {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pass(100);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** As the menu key does: the options menu opens only if the activity prepares it. */
	boolean menu(int id) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		if(!activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu))
			return false;
		return activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
	}

	private void shot(String name) throws Exception {
		if(holder.frame() == null) {
			System.out.println("  (no frame posted yet)");
			return;
		}
		File file = new File("target/shots/" + name + ".png");
		file.getParentFile().mkdirs();
		try(FileOutputStream out = new FileOutputStream(file)) {
			// The holder frees a frame when it takes the next: it writes the last one while no frame is posted
			synchronized(holder) {
				holder.frame().compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		System.out.println("  " + file.getPath());
	}
}
