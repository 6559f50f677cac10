package com.velviza.spacesquadron;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The menus driven as GameThread drives them: its loader, then one menu frame per step, each
 * return code handed to GameThread's own setMode. Taps are at the places the menus lay out
 * on a 480x800 surface.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private static final int NONE = GameThread.RETURNMODE_NONE;
	// Main menu button i, the bottom row buttons and the dialog buttons
	private static final int MAIN_X = 240, BOTTOM_Y = 755, DIALOG_Y = 515, YES_X = 132, NO_X = 348;

	private GameHarness game;
	private GameActivity activity;
	private GameThread gt;
	private MenuController menu;

	@Before
	public void start() throws Exception {
		game = new GameHarness(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		activity = game.activity;
		launch();
	}

	// A launch as GameThread.run begins it, with the stored preferences kept
	private void launch() throws Exception {
		gt = game.launch();
		menu = (MenuController) field("mMenuController");
	}

	private Object field(String name) throws Exception {
		return GameHarness.field(gt, name);
	}

	private void call(String name, Object... args) throws Exception {
		GameHarness.call(gt, name, args);
	}

	// One menu frame; a code that changes mode goes to setMode, except exit (System.exit)
	private int frame() throws Exception {
		int r = menu.run(game.holder, activity, gt, (BitmapFontDrawer) field("mTextDrawer"), (Timer) field("mTimer"));
		if (r != NONE && r != GameThread.RETURNMODE_MENU_EXITAPP)
			call("setMode", r);
		return r;
	}

	// The world saved as the space game saves it at a turn's start
	private void saveWorld() throws Exception {
		((SpaceController) field("mSpaceController")).saveGameState(gt);
	}

	private int tap(int x, int y) throws Exception {
		gt.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		gt.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		return frame();
	}

	private int main(int i) throws Exception { return tap(MAIN_X, 221 + i * 546 / 10); }

	private int back() throws Exception {
		gt.backButtonPressed(true);
		gt.backButtonPressed(false);
		return frame();
	}

	// Types on the new pilot keys: letters, digits and space
	private void type(String s) throws Exception {
		for (char ch : s.toCharArray()) {
			int i = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".indexOf(ch);
			if (ch == ' ') tap(96, 708); else tap(60 + (i % 6) * 72, 276 + (i / 6) * 72);
		}
	}

	private void newPilot(String name) throws Exception {
		back();
		main(0);
		if (gt.getCareerRecords().hasCurrentCareer()) tap(YES_X, DIALOG_Y);
		type(name);
		tap(384, 708); // DONE
	}

	// Mission i of the list on the choose screen with n unlocked
	private int chooseAndStart(int i, int n) throws Exception {
		int step = Math.min(50, (480 - 66) / n);
		tap(240, 66 + (i - 1) * step + step * 5 / 12);
		tap(240, BOTTOM_Y); // briefing
		return tap(240, BOTTOM_Y); // start
	}

	/** The menu music, sub-screens, Back from them, Exit. */
	@Test
	public void mainMenuBackAndExit() throws Exception {
		assertEquals(NONE, frame());
		assertEquals(R.raw.musicmenu, gt.getMusicID());
		for (int i = 2; i <= 4; i++) { // hall, help, settings
			assertEquals(NONE, main(i));
			assertEquals(NONE, main(5)); // no Exit button there
			assertEquals(NONE, back());
		}
		assertEquals(NONE, back()); // Back in the main menu stays
		assertEquals(NONE, main(1)); // Resume takes no press without a career
		assertEquals(GameThread.RETURNMODE_MENU_EXITAPP, main(5));
	}

	/** The name typed on screen, an empty one refused, a running career confirmed away. */
	@Test
	public void newPilotNameAndConfirm() throws Exception {
		CareerRecords cr = gt.getCareerRecords();
		main(0);
		tap(384, 708); // DONE with no name: popup_invalidname
		assertFalse(cr.hasCurrentCareer());
		tap(240, DIALOG_Y); // OK
		type(" ");
		tap(384, 708);
		assertFalse(cr.hasCurrentCareer());
		tap(240, DIALOG_Y);
		type("ACE7");
		tap(240, 708); // DEL
		tap(384, 708);
		assertEquals("ACE", cr.getCurrent().getPilotName());
		back();
		main(0);
		tap(NO_X, DIALOG_Y);
		assertEquals("ACE", cr.getCurrent().getPilotName());
		newPilot("BO");
		assertEquals("BO", cr.getCurrent().getPilotName());
		assertEquals(2, cr.getHallSize());
		CareerRecord first = cr.getHallRecord(0) == cr.getCurrent() ? cr.getHallRecord(1) : cr.getHallRecord(0);
		assertEquals(CareerRecords.STATE_QUIT, first.getState());
		assertEquals("ACE", first.getPilotName());
	}

	/** The unlocked missions, the briefing, Start with the mission loaded. */
	@Test
	public void chooseMissionAndStart() throws Exception {
		gt.setUnlockedMission(3);
		newPilot("CAT");
		gt.getSP().edit().putString(GameThread.ASTEROIDS_PREF, "old").commit();
		assertEquals(GameThread.RETURNMODE_SPACE_NEW, chooseAndStart(2, 3));
		assertEquals(2, gt.getMissionData().getMissionNumber());
		assertEquals(2, gt.getCareerRecords().getCurrent().getCurrentMission());
		assertFalse(gt.getSP().contains(GameThread.ASTEROIDS_PREF)); // a chosen mission starts afresh
	}

	/** Resume returns to the running mission; a failure and a death go into the career. */
	@Test
	public void resumeAndFailedMissions() throws Exception {
		newPilot("DAN");
		chooseAndStart(1, 1);
		call("setMode", GameThread.RETURNMODE_MENU_MAIN); // the space game's menu item
		assertEquals(GameThread.RETURNMODE_SPACE_RESUME, main(1));
		assertTrue(gt.menuAllowed()); // in space
		call("setMode", GameThread.RETURNMODE_MENU_MISSION_FAILURE_MESSAGE);
		assertEquals(GameThread.RETURNMODE_SPACE_RESUME, tap(10, 10)); // the popup goes back to the mission
		assertTrue(gt.menuAllowed());
		saveWorld();
		call("setMode", GameThread.RETURNMODE_MENU_MISSION_FAILURE);
		CareerRecords cr = gt.getCareerRecords();
		assertEquals(1, cr.getCurrent().getMissionFailures());
		assertEquals(1, gt.getUnlockedMission());
		assertFalse(gt.getSP().contains(GameThread.ASTEROIDS_PREF));
		tap(10, 10); // the summary leads to the main menu
		assertEquals(NONE, main(1)); // the mission is over: its briefing
		assertEquals(GameThread.RETURNMODE_SPACE_NEW, tap(240, BOTTOM_Y));
		call("setMode", GameThread.RETURNMODE_MENU_MISSION_DEAD);
		assertFalse(cr.hasCurrentCareer());
		assertEquals(CareerRecords.STATE_DEAD, cr.getHallRecord(0).getState());
		assertEquals(2, cr.getHallRecord(0).getMissionFailures());
		assertEquals(NONE, main(1)); // no career: Resume takes no press
	}

	/** A success gives the mission's awards and unlocks the next; winning the last ends the career as won. */
	@Test
	public void successUnlocksNextAndLastWinsCareer() throws Exception {
		newPilot("FAY");
		chooseAndStart(1, 1);
		call("setMode", GameThread.RETURNMODE_MENU_MISSION_SUCCESS);
		CareerRecords cr = gt.getCareerRecords();
		assertEquals(1, cr.getCurrent().getMissionSuccesses());
		assertEquals(1, cr.getCurrent().getBraveryInTheAir());
		assertEquals(2, cr.getCurrent().getCurrentMission());
		assertEquals(2, gt.getUnlockedMission());
		tap(10, 10);
		cr.getCurrent().setCurrentMission(10);
		assertEquals(NONE, main(1));
		assertEquals(GameThread.RETURNMODE_SPACE_NEW, tap(240, BOTTOM_Y));
		assertEquals(10, gt.getMissionData().getMissionNumber());
		call("setMode", GameThread.RETURNMODE_MENU_MISSION_SUCCESS);
		assertFalse(cr.hasCurrentCareer());
		assertEquals(CareerRecords.STATE_WON, cr.getHallRecord(0).getState());
		assertEquals(2, cr.getHallRecord(0).getMissionSuccesses());
	}

	/** An app stopped in space goes back into the saved mission at launch, and later via Resume. */
	@Test
	public void launchResumesSavedMission() throws Exception {
		gt.setUnlockedMission(3);
		newPilot("EVE");
		chooseAndStart(3, 3);
		saveWorld();
		gt.getSP().edit().putInt(GameThread.RESUMESCREEN_PREF, GameThread.RESUMESCREEN_SPACE).commit();
		launch();
		assertEquals(GameThread.RETURNMODE_SPACE_NEW, frame());
		assertEquals(3, gt.getMissionData().getMissionNumber());
		assertTrue(gt.menuAllowed());
		launch(); // the resume screen is used once: the menu opens
		assertEquals(NONE, frame());
		assertEquals(NONE, main(1)); // the briefing of the saved mission
		assertEquals(GameThread.RETURNMODE_SPACE_NEW, tap(240, BOTTOM_Y));
		assertEquals(3, gt.getMissionData().getMissionNumber());
		assertTrue(gt.getSP().contains(GameThread.ASTEROIDS_PREF)); // resumed, not started afresh
	}

	/** Clearing the hall, deleting a career, and the one in progress refused. */
	@Test
	public void hallClearAndDelete() throws Exception {
		newPilot("A");
		newPilot("B");
		newPilot("C");
		CareerRecords cr = gt.getCareerRecords();
		back();
		main(2);
		int running = 0;
		while (cr.getHallRecord(running) != cr.getCurrent()) running++;
		tap(240, 87 + running * 46);
		tap(YES_X, DIALOG_Y); // refused: popup_cantdeletecareer
		assertEquals(3, cr.getHallSize());
		tap(240, DIALOG_Y);
		tap(240, 87 + (running == 0 ? 1 : 0) * 46);
		tap(YES_X, DIALOG_Y);
		assertEquals(2, cr.getHallSize());
		tap(186, BOTTOM_Y); // CLEAR
		tap(NO_X, DIALOG_Y);
		assertEquals(2, cr.getHallSize());
		tap(186, BOTTOM_Y);
		tap(YES_X, DIALOG_Y);
		assertEquals(1, cr.getHallSize());
		assertSame(cr.getCurrent(), cr.getHallRecord(0));
		launch();
		assertEquals(1, gt.getCareerRecords().getHallSize());
	}

	/** Settings kept by Done across launches, dropped by Back; help pages to Done. */
	@Test
	public void settingsKeptAndHelp() throws Exception {
		main(4);
		tap(120, 87 + 161); // sound
		tap(120, 87 + 3 * 161); // tutorial
		back();
		assertTrue(gt.getSoundOn());
		main(4);
		tap(120, 87 + 161);
		tap(120, 87 + 3 * 161);
		tap(240, BOTTOM_Y);
		launch();
		assertFalse(gt.getSoundOn());
		assertFalse(gt.getTutorialOn());
		assertTrue(gt.getMusicOn());
		assertTrue(gt.getVibrationOn());
		main(3);
		for (int i = 0; i < 9; i++) tap(384, BOTTOM_Y); // next, to the last page
		tap(240, BOTTOM_Y); // done
		assertEquals(GameThread.RETURNMODE_MENU_EXITAPP, main(5));
	}
}
