/*
 * Runs the menu side of the game on the game thread. The UI thread only queues touches into
 * mTouches and sets mBack. Each run frame then plays any queued speech, turns the queued input
 * into button actions through act, rebuilds the buttons when mDirty is set, and draws. Screen and
 * dialog state sit in mScreen, mDetail and mDialog, and every change to them sets mDirty. build
 * derives the sizes ts, bh and m from the surface size, and both build and draw read them. run
 * returns a GameThread RETURNMODE code to leave for space, and processMissionOver folds a finished
 * mission into the career records.
 */
package com.velviza.spacesquadron;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The menu screens: main menu, new pilot, mission choice and briefing, the mission popups and
 * summary, hall of fame, help and settings. Touches and Back are queued by the UI thread and
 * handled on the game thread in run, which also lays out and draws the current screen.
 */
public final class MenuController {

	// Screens; GameThread passes S_MAIN, S_SUMMARY and S_SUCCESS to S_DEAD to changeScreen
	static final int S_MAIN = 2, S_PILOT = 3, S_CHOOSE = 4, S_BRIEF = 5, S_HALL = 6, S_HELP = 7, S_SETTINGS = 8;
	/**
	 * The popup screens are numbered above S_SUMMARY. back tests mScreen >= S_SUCCESS and run
	 * tests mScreen < S_SUCCESS, so these comparisons depend on this order.
	 */
	static final int S_SUMMARY = 10, S_SUCCESS = 11, S_FAILED = 12, S_DEAD = 13;

	// Button ids; TAP is a release on no button
	private static final int TAP = -1;
	/**
	 * Id ranges must not overlap. Keys are B_KEY plus the character code, so 'A' is 165 and '9' is
	 * 157, which stays below B_MISSION. Missions take 201 to 299, and hall rows take 300 and up.
	 */
	private static final int B_NEW = 1, B_RESUME = 2, B_HALL = 3, B_HELP = 4, B_SETTINGS = 5, B_EXIT = 6;
	private static final int B_YES = 7, B_NO = 8, B_OK = 9, B_DONE = 10, B_START = 11, B_BRIEFING = 12;
	private static final int B_PREV = 13, B_NEXT = 14, B_CLEAR = 15, B_DEL = 16, B_SPACE = 17;
	private static final int B_SETTING = 20; // + 0 music, 1 sound, 2 vibration, 3 tutorial
	private static final int B_KEY = 100; // + the character
	private static final int B_MISSION = 200; // + mission number
	private static final int B_ROW = 300; // + hall position

	// Dialogs over the current screen
	private static final int D_NONE = 0, D_MESSAGE = 1, D_ENDCAREER = 2, D_CLEARHALL = 3, D_DELETE = 4;

	/**
	 * 36 keys laid six to a row give six rows of keys.
	 */
	private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final int MAX_NAME = 12;
	private static final int WHITE = BitmapFontDrawer.FONT_FUTURE_WHITE, BLACK = BitmapFontDrawer.FONT_FUTURE_BLACK;
	private static final int CENTER = BitmapFontDrawer.TEXT_ALIGN_CENTER, LEFT = BitmapFontDrawer.TEXT_ALIGN_LEFT,
			RIGHT = BitmapFontDrawer.TEXT_ALIGN_RIGHT;

	private static final int[] MAIN_TEXT = { R.string.mainmenu_new, R.string.mainmenu_resume, R.string.mainmenu_hall,
			R.string.mainmenu_help, R.string.mainmenu_settings, R.string.mainmenu_exit };
	private static final int[] HELP_TEXT = { R.string.helptext1, R.string.helptext2, R.string.helptext3, R.string.helptext4,
			R.string.helptext5, R.string.helptext6, R.string.helptext7, R.string.helptext8 };
	private static final int[] HELP_IMAGE = { R.drawable.helpimage1, R.drawable.helpimage2, R.drawable.helpimage3,
			R.drawable.helpimage4, R.drawable.helpimage5, R.drawable.helpimage6, R.drawable.helpimage7 };
	private static final int[] RANK_IMAGE = { R.drawable.rank01, R.drawable.rank02, R.drawable.rank03, R.drawable.rank04,
			R.drawable.rank05, R.drawable.rank06, R.drawable.rank07, R.drawable.rank08, R.drawable.rank09, R.drawable.rank10 };
	private static final int[] MEDAL_IMAGE = { R.drawable.medalbia, R.drawable.medalmsm, R.drawable.medalafc,
			R.drawable.medaldfc, R.drawable.medalcgc };
	/**
	 * Indexed by a CareerRecords state; the in-progress state 0 has no icon and is skipped when
	 * drawn.
	 */
	private static final int[] STATE_IMAGE = { 0, R.drawable.fameicondead, R.drawable.fameiconquit, R.drawable.fameiconwon };
	private static final int[] SETTING_TEXT = { R.string.settingsmenu_music_description, R.string.settingsmenu_sound_description,
			R.string.settingsmenu_vibration_description, R.string.settingsmenu_tutorial_description };
	private static final String[] SETTING_NAME = { "MUSIC", "SOUND", "VIBRATION", "TUTORIAL" };
	private static final String[] OUTCOME = { "MISSION SUCCESSFUL", "MISSION FAILED", "KILLED IN ACTION" };
	private static final String[] STAT_NAME = { "Enemy ships destroyed", "Enemy pods destroyed", "Friendly ships destroyed",
			"Friendly pods destroyed", "Ships lost", "Pilots lost", "Ejections", "Damage received", "Bullets hit / fired",
			"Rockets hit / fired", "Missiles hit / fired", "Mission score" };

	private final Context mContext;
	private final Paint mPaint = new Paint();
	private final Rect mRect = new Rect();
	private final HashMap<Integer, Bitmap> mImages = new HashMap<Integer, Bitmap>();
	/**
	 * Each entry is the action, x and y. The UI thread adds entries and handleInput drains them,
	 * both under this list's lock.
	 */
	private final ArrayList<float[]> mTouches = new ArrayList<float[]>();
	private ArrayList<MenuButton> mButtons = new ArrayList<MenuButton>();
	private SoundPool mSoundPool;
	private final int mInputSound;
	private MediaPlayer mVoice;
	private int mVoicePending = 0;
	private boolean mQuiet = false;

	/**
	 * Written from the surface and touch callbacks on another thread and read by the game thread.
	 */
	private volatile int mWidth = 0, mHeight = 0;
	private volatile boolean mDirty = true, mBack = false;
	private int ts, bh, m; // text size, button height, margin

	private int mResumeScreen;
	private int mScreen = S_MAIN, mDetail = 0;
	private int mDialog = D_NONE, mDeletePos = 0;
	private String mDialogText = "";
	// A mission started from here is running in space and can be resumed
	private boolean mWorldLive = false;
	private String mName = "";
	private int mMission = 1;
	// The briefing starts its mission afresh (chosen from the list) rather than from its save
	private boolean mFresh = false;
	private MissionData mMissionInfo;
	/**
	 * mHallTop is the hall position of the first row shown; mHallRows is how many rows build fits
	 * on screen.
	 */
	private int mHelpPage = 0, mHallTop = 0, mHallRows = 1;
	/**
	 * A working copy that the toggles edit; the thread's settings change only when DONE is
	 * pressed.
	 */
	private final boolean[] mSettings = new boolean[4];
	// The summary of the last mission
	private CareerRecord mStats = new CareerRecord();
	private String mSummaryName = "", mReason = "";
	private int mNewRank = 0;
	private boolean mWon = false;

	public MenuController(Context context, int resumeScreen) {
		mContext = context;
		mResumeScreen = resumeScreen;
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mInputSound = mSoundPool.load(context, R.raw.fxinput, 1);
	}

	/**
	 * One frame: a launch stopped in space goes straight back into the saved mission; otherwise
	 * the queued input is handled and the screen drawn. Returns a GameThread RETURNMODE code.
	 */
	public int run(SurfaceHolder holder, Context context, GameThread gameThread, BitmapFontDrawer textDrawer, Timer timer) throws Exception {
		// A resume screen is acted on only in the first frame. Going straight back to space also
		// needs a career in progress and a saved world; otherwise the menu shows.
		if (mResumeScreen == GameThread.RESUMESCREEN_SPACE) {
			mResumeScreen = GameThread.RESUMESCREEN_NONE;
			CareerRecords cr = gameThread.getCareerRecords();
			if (cr.hasCurrentCareer() && gameThread.getSP().contains(GameThread.ASTEROIDS_PREF))
				return startMission(gameThread, cr.getCurrent().getCurrentMission(), false);
		}
		int ret = GameThread.RETURNMODE_NONE;
		Canvas c = holder.lockCanvas(null);
		try {
			// The first frame drawn before any size has arrived takes the size from the canvas.
			if (c != null && mWidth == 0)
				setSurfaceSize(context, c.getWidth(), c.getHeight());
			// The popups over a running mission keep the space music
			if (mScreen < S_SUCCESS && gameThread.getMusicID() != R.raw.musicmenu)
				gameThread.setMusic(R.raw.musicmenu);
			handleVoice(gameThread);
			ret = handleInput(gameThread);
			if (mDirty)
				build(gameThread);
			if (c != null)
				draw(c, gameThread, textDrawer);
		} finally {
			// The timer advances only when a frame was posted.
			if (c != null) {
				holder.unlockCanvasAndPost(c);
				timer.processTimer();
			}
		}
		return ret;
	}

	public void changeScreen(int screen, int detail) throws Exception {
		mScreen = screen;
		mDetail = detail;
		mDialog = D_NONE;
		mDirty = true;
		stopVoice();
		// The summary speech is chosen by mWon first, then by the outcome: detail 2 without a win
		// queues summaryfailed.
		if (screen == S_SUMMARY)
			mVoicePending = mWon ? R.raw.speechvictory
					: detail == 1 ? R.raw.summarysuccessful : detail == 2 ? R.raw.summaryfailed : R.raw.summarydead;
	}

	/**
	 * A mission ended (1 success, 2 failure, 3 dead): its awards and outcome go into its
	 * statistics and these into the career; a success unlocks the next mission; a dead pilot's
	 * career and one that won the last mission end into the hall of fame. The saved world is
	 * deleted and the careers saved.
	 */
	public void processMissionOver(int outcome, GameThread gameThread, SpaceController spaceController) throws Exception {
		CareerRecords cr = gameThread.getCareerRecords();
		MissionData md = gameThread.getMissionData();
		CareerRecord stats = cr.getStats();
		int n = md.getMissionNumber();
		// Awards are calculated before addStatsToCurrent, so they reach the career's totals.
		if (outcome == 1) {
			stats.addMissionSuccess();
			md.calculateAwards(spaceController.getUnits(), cr);
		} else
			stats.addMissionFailure();
		cr.addStatsToCurrent();
		mStats = stats;
		mSummaryName = md.getName();
		mReason = md.getReason();
		// Read after addStatsToCurrent so the rank shown includes this mission's promotion; 0
		// means no promotion is shown.
		mNewRank = stats.getPromoted() ? cr.getCurrent().getRank() : 0;
		mWon = false;
		if (outcome == 1) {
			// Capped at the last mission: winning mission NUMBER_OF_MISSIONS leaves it as the
			// current mission and ends the career as won.
			int next = Math.min(n + 1, MissionData.NUMBER_OF_MISSIONS);
			gameThread.setUnlockedMission(next);
			cr.getCurrent().setCurrentMission(next);
			if (n == MissionData.NUMBER_OF_MISSIONS) {
				mWon = true;
				cr.endCurrentCareer(CareerRecords.STATE_WON);
			}
		} else if (outcome == 3)
			cr.endCurrentCareer(CareerRecords.STATE_DEAD);
		// For every outcome, the world is no longer resumable and its save is removed.
		mWorldLive = false;
		gameThread.deleteGameState();
		gameThread.saveCareerRecords();
		gameThread.saveCurrentCareer();
	}

	/** The briefing of the career's current mission, whose save (if any) Start then resumes. */
	public void switchToBriefingScreen(Context context, GameThread gameThread) throws Exception {
		CareerRecords cr = gameThread.getCareerRecords();
		if (cr.hasCurrentCareer())
			showBriefing(cr.getCurrent().getCurrentMission(), false);
		else
			changeScreen(S_MAIN, 0);
	}

	/** Back acts on release, in run. */
	public void backButtonPressed(boolean down, GameThread gameThread, Context context) throws Exception {
		// A press does nothing; only the release sets the flag that handleInput acts on.
		if (!down)
			mBack = true;
	}

	public boolean onTouch(MotionEvent event) throws Exception {
		int a = event.getAction();
		// Only downs and ups are queued; moves are dropped, but true is still returned so the view
		// keeps receiving the gesture.
		if (a == MotionEvent.ACTION_DOWN || a == MotionEvent.ACTION_UP) {
			synchronized (mTouches) {
				mTouches.add(new float[] { a, event.getX(), event.getY() });
			}
		}
		return true;
	}

	public void setSurfaceSize(Context context, int width, int height) throws Exception {
		mWidth = width;
		mHeight = height;
		mDirty = true;
	}

	public void destroy() {
		stopVoice();
		if (mSoundPool != null)
			mSoundPool.release();
		mSoundPool = null;
		mImages.clear();
	}

	//
	// INPUT
	//

	private int handleInput(GameThread gt) throws Exception {
		int ret = GameThread.RETURNMODE_NONE;
		// Rebuilt first so the touches are tested against the layout of the current screen.
		if (mDirty)
			build(gt);
		if (mBack) {
			mBack = false;
			// Back is handled before the touches; if it leaves for space, the loop below stops and
			// the drained touches are dropped.
			ret = back();
		}
		float[][] events;
		synchronized (mTouches) {
			events = mTouches.toArray(new float[0][]);
			mTouches.clear();
		}
		for (float[] e : events) {
			if (ret != GameThread.RETURNMODE_NONE)
				break;
			// An earlier event in this batch may have changed the screen, so the buttons are
			// rebuilt before the next one is tested.
			if (mDirty)
				build(gt);
			boolean down = e[0] == MotionEvent.ACTION_DOWN;
			MenuButton hit = null;
			// Every button receives the event so that all pressed flags are cleared on a release.
			// Only the first that takes it counts.
			for (MenuButton b : mButtons)
				if (b.press(e[1], e[2], down) && hit == null)
					hit = b;
			if (!down) {
				if (hit != null && gt.getSoundOn() && mSoundPool != null)
					mSoundPool.play(mInputSound, 1f, 1f, 1, 0, 1f);
				// A down never acts; a release on no button becomes TAP.
				ret = act(hit == null ? TAP : hit.id, hit, gt);
			}
		}
		return ret;
	}

	private int back() throws Exception {
		if (mDialog != D_NONE) {
			mDialog = D_NONE;
			mDirty = true;
		} else if (mScreen >= S_SUCCESS)
			return GameThread.RETURNMODE_SPACE_RESUME;
		else if (mScreen != S_MAIN)
			changeScreen(S_MAIN, 0);
		return GameThread.RETURNMODE_NONE;
	}

	private int act(int id, MenuButton b, GameThread gt) throws Exception {
		CareerRecords cr = gt.getCareerRecords();
		// With a dialog open, a tap elsewhere is ignored, any button closes the dialog, and only
		// YES carries out its action.
		if (mDialog != D_NONE) {
			if (id == TAP)
				return GameThread.RETURNMODE_NONE;
			int d = mDialog;
			mDialog = D_NONE;
			mDirty = true;
			if (id != B_YES)
				return GameThread.RETURNMODE_NONE;
			// Ending the career marks it quit, drops the saved world and saves the hall before the
			// new-pilot screen opens.
			if (d == D_ENDCAREER) {
				cr.endCurrentCareer(CareerRecords.STATE_QUIT);
				mWorldLive = false;
				gt.deleteGameState();
				gt.saveCareerRecords();
				openPilot();
			} else if (d == D_CLEARHALL) {
				cr.clearHall();
				gt.saveCareerRecords();
			} else if (d == D_DELETE) {
				// deleteCareer refuses the career in progress, which is then reported in a message
				// dialog.
				if (cr.deleteCareer(mDeletePos))
					gt.saveCareerRecords();
				else
					dialog(D_MESSAGE, mContext.getString(R.string.popup_cantdeletecareer));
			}
			return GameThread.RETURNMODE_NONE;
		}
		switch (mScreen) {
			case S_MAIN:
				if (id == B_NEW) {
					if (cr.hasCurrentCareer())
						dialog(D_ENDCAREER, mContext.getString(R.string.yesno_endcurrentgame));
					else
						openPilot();
				} else if (id == B_RESUME) {
					// A world started from here resumes as it is; otherwise the briefing of the
					// career's current mission opens with fresh false, so Start keeps its save.
					if (mWorldLive)
						return GameThread.RETURNMODE_SPACE_RESUME;
					switchToBriefingScreen(mContext, gt);
				} else if (id == B_HALL) {
					mHallTop = 0;
					changeScreen(S_HALL, 0);
				} else if (id == B_HELP) {
					mHelpPage = 0;
					changeScreen(S_HELP, 0);
				} else if (id == B_SETTINGS) {
					mSettings[0] = gt.getMusicOn();
					mSettings[1] = gt.getSoundOn();
					mSettings[2] = gt.getVibrationOn();
					mSettings[3] = gt.getTutorialOn();
					changeScreen(S_SETTINGS, 0);
				} else if (id == B_EXIT)
					return GameThread.RETURNMODE_MENU_EXITAPP;
				break;
			case S_PILOT:
				// The key's id minus B_KEY is its character; the name holds at most MAX_NAME (12)
				// characters.
				if (id >= B_KEY && id < B_MISSION && mName.length() < MAX_NAME)
					mName += (char) (id - B_KEY);
				else if (id == B_SPACE && mName.length() < MAX_NAME)
					mName += " ";
				else if (id == B_DEL && mName.length() > 0)
					mName = mName.substring(0, mName.length() - 1);
				else if (id == B_DONE) {
					// A name of only spaces trims to empty and is refused.
					String name = mName.trim();
					if (name.length() == 0)
						dialog(D_MESSAGE, mContext.getString(R.string.popup_invalidname));
					else {
						cr.newCareer(name);
						gt.saveCareerRecords();
						// The mission list opens on the highest unlocked mission, clamped to a
						// valid number.
						mMission = missionNumber(gt.getUnlockedMission());
						changeScreen(S_CHOOSE, 0);
					}
				}
				break;
			case S_CHOOSE:
				// The bound B_MISSION itself is excluded, so mission ids run from 201.
				if (id > B_MISSION && id < B_ROW) {
					mMission = id - B_MISSION;
					mDirty = true;
				} else if (id == B_BRIEFING)
					showBriefing(mMission, true);
				break;
			case S_BRIEF:
				// A briefing opened from the list starts afresh, deleting any saved world; one
				// opened by Resume keeps it.
				if (id == B_START)
					return startMission(gt, mMission, mFresh);
				break;
			case S_HALL:
				if (id >= B_ROW) {
					mDeletePos = id - B_ROW;
					dialog(D_DELETE, mContext.getString(R.string.yesno_clearcareer) + BitmapFontDrawer.newLine(1)
							+ cr.getHallRecord(mDeletePos).getPilotName());
				} else if (id == B_CLEAR)
					dialog(D_CLEARHALL, mContext.getString(R.string.yesno_clearhall));
				else if (id == B_PREV || id == B_NEXT) {
					// Paging moves by a whole page; build pulls mHallTop back into range.
					mHallTop += id == B_PREV ? -mHallRows : mHallRows;
					mDirty = true;
				} else if (id == B_DONE)
					changeScreen(S_MAIN, 0);
				break;
			case S_HELP:
				if (id == B_PREV || id == B_NEXT) {
					mHelpPage += id == B_PREV ? -1 : 1;
					mDirty = true;
				} else if (id == B_DONE)
					changeScreen(S_MAIN, 0);
				break;
			case S_SETTINGS:
				// press has already flipped b.on, so the copy takes the button's new state.
				if (id >= B_SETTING && id < B_SETTING + 4)
					mSettings[id - B_SETTING] = b.on;
				else if (id == B_DONE) {
					// Music is set only when it changed; the other three settings are always
					// written and then saved.
					if (gt.getMusicOn() != mSettings[0])
						gt.setMusicOn(mSettings[0]);
					gt.setSoundOn(mSettings[1]);
					gt.setVibrationOn(mSettings[2]);
					gt.setTutorialOn(mSettings[3]);
					gt.saveSettings();
					changeScreen(S_MAIN, 0);
				}
				break;
			case S_SUMMARY:
				if (id == TAP)
					changeScreen(S_MAIN, 0);
				break;
			default:
				// The success, failure and death popups go back to the mission
				if (id == TAP)
					return GameThread.RETURNMODE_SPACE_RESUME;
				break;
		}
		return GameThread.RETURNMODE_NONE;
	}

	/**
	 * The mission number is clamped, recorded as the career's current mission and saved before
	 * space starts it.
	 */
	private int startMission(GameThread gt, int n, boolean fresh) throws Exception {
		if (fresh)
			gt.deleteGameState();
		n = missionNumber(n);
		gt.loadMissionData(n);
		gt.getCareerRecords().getCurrent().setCurrentMission(n);
		gt.saveCurrentCareer();
		mWorldLive = true;
		stopVoice();
		return GameThread.RETURNMODE_SPACE_NEW;
	}

	private void showBriefing(int n, boolean fresh) throws Exception {
		mMission = missionNumber(n);
		mFresh = fresh;
		mMissionInfo = new MissionData(mContext, mMission);
		changeScreen(S_BRIEF, 0);
		// Queued after changeScreen, which stops any speech, so the briefing plays from the next
		// handleVoice.
		mVoicePending = mMissionInfo.getSoundID();
	}

	private void openPilot() throws Exception {
		mName = "";
		changeScreen(S_PILOT, 0);
	}

	private void dialog(int d, String text) {
		mDialog = d;
		mDialogText = text;
		mDirty = true;
	}

	/**
	 * Clamps into 1..NUMBER_OF_MISSIONS: 0 gives 1.
	 */
	private static int missionNumber(int n) {
		return Math.max(1, Math.min(n, MissionData.NUMBER_OF_MISSIONS));
	}

	// Plays a queued briefing or summary speech over quietened music, restoring it afterwards
	private void handleVoice(GameThread gt) throws Exception {
		// With sound off no player is made; the request is still cleared and the music is not
		// quietened.
		if (mVoicePending != 0) {
			stopVoice();
			if (gt.getSoundOn())
				mVoice = MediaPlayer.create(mContext, mVoicePending);
			mVoicePending = 0;
			if (mVoice != null) {
				mVoice.start();
				gt.quietMusic(true);
				mQuiet = true;
			}
		}
		// A finished speech is released, and the music is restored in the same call.
		if (mVoice != null && !mVoice.isPlaying())
			stopVoice();
		if (mQuiet && mVoice == null) {
			gt.quietMusic(false);
			mQuiet = false;
		}
	}

	private void stopVoice() {
		if (mVoice != null)
			mVoice.release();
		mVoice = null;
	}

	//
	// LAYOUT
	//

	private MenuButton add(ArrayList<MenuButton> list, int id, String text, int x, int y, int w, int h, boolean toggle, boolean on) {
		MenuButton b = new MenuButton(id, 0, toggle, on);
		// The text is capped at two thirds of the button's height, so short buttons get smaller
		// text.
		b.setData(x, y, x + w, y + h, text, Math.min(ts, h * 2 / 3), BLACK);
		list.add(b);
		return b;
	}

	// A row of equal buttons across the bottom of the screen
	private MenuButton[] bottomRow(ArrayList<MenuButton> list, int[] ids, String[] text) {
		MenuButton[] r = new MenuButton[ids.length];
		// For example, width 800, m 40 and four buttons give bw 180, and each button is 174 wide
		// with 3 pixels on each side.
		int bw = (mWidth - 2 * m) / ids.length;
		for (int i = 0; i < ids.length; i++)
			r[i] = add(list, ids[i], text[i], m + i * bw + 3, mHeight - m - bh, bw - 6, bh, false, false);
		return r;
	}

	/** Makes the buttons of the current screen, or of the dialog over it, for the current size. */
	private void build(GameThread gt) throws Exception {
		mDirty = false;
		int w = mWidth, h = mHeight;
		// For example, 800 x 480 gives ts min(36, 16) = 16, bh 32 and m 40; ts is never below 10.
		ts = Math.max(10, Math.min(w / 22, h / 30));
		bh = ts * 2;
		m = w / 20;
		ArrayList<MenuButton> list = new ArrayList<MenuButton>();
		CareerRecords cr = gt.getCareerRecords();
		// An open dialog replaces the screen's buttons, so only its own buttons take touches.
		if (mDialog == D_MESSAGE)
			add(list, B_OK, "OK", w / 3, h * 7 / 10 - bh - m, w / 3, bh, false, false);
		else if (mDialog != D_NONE) {
			add(list, B_YES, "YES", 2 * m, h * 7 / 10 - bh - m, w / 2 - 3 * m, bh, false, false);
			add(list, B_NO, "NO", w / 2 + m, h * 7 / 10 - bh - m, w / 2 - 3 * m, bh, false, false);
		} else if (mScreen == S_MAIN) {
			for (int i = 0; i < MAIN_TEXT.length; i++)
				add(list, B_NEW + i, mContext.getString(MAIN_TEXT[i]), w * 3 / 20, h / 4 + i * bh * 13 / 10, w * 7 / 10, bh, false, false);
			// Index 1 is RESUME, which needs a career in progress.
			list.get(1).setEnabled(cr.hasCurrentCareer());
		} else if (mScreen == S_PILOT) {
			// Keys are a sixth of the usable width; their height is capped so six rows of keys
			// plus the bottom row fit below top.
			int kw = (w - 2 * m) / 6, top = h * 3 / 10, kh = Math.min(kw, (h - top - m) / 7);
			for (int i = 0; i < KEYS.length(); i++)
				add(list, B_KEY + KEYS.charAt(i), KEYS.substring(i, i + 1), m + (i % 6) * kw + 2, top + (i / 6) * kh + 2, kw - 4, kh - 4, false, false);
			add(list, B_SPACE, "SPACE", m + 2, top + 6 * kh + 2, 2 * kw - 4, kh - 4, false, false);
			add(list, B_DEL, "DEL", m + 2 * kw + 2, top + 6 * kh + 2, 2 * kw - 4, kh - 4, false, false);
			add(list, B_DONE, "DONE", m + 4 * kw + 2, top + 6 * kh + 2, 2 * kw - 4, kh - 4, false, false);
		} else if (mScreen == S_CHOOSE) {
			// Only unlocked missions are listed, in two columns when the screen is wider than
			// tall. For example, n 5 and cols 2 give rows 3, and mission 4 lands in the second
			// column, first row.
			int n = missionNumber(gt.getUnlockedMission()), cols = w > h ? 2 : 1, rows = (n + cols - 1) / cols;
			int top = m + ts * 2, step = Math.min(bh * 6 / 5, (h * 6 / 10 - top) / rows), cw = (w - 2 * m) / cols;
			for (int i = 1; i <= n; i++)
				add(list, B_MISSION + i, i + ". " + new MissionData(mContext, i).getName(), m + ((i - 1) / rows) * cw + 3,
						top + ((i - 1) % rows) * step, cw - 6, step * 5 / 6, true, i == mMission);
			mMissionInfo = new MissionData(mContext, mMission);
			bottomRow(list, new int[] { B_BRIEFING }, new String[] { "BRIEFING" });
		} else if (mScreen == S_BRIEF)
			bottomRow(list, new int[] { B_START }, new String[] { "START" });
		else if (mScreen == S_HALL) {
			int size = cr.getHallSize(), top = m + ts * 2;
			mHallRows = Math.max(1, (h - 2 * m - bh - top) / (bh + 4));
			// When a deletion empties the last page, the view steps back a page; the next line
			// keeps it from going below 0.
			if (mHallTop >= size)
				mHallTop -= mHallRows;
			mHallTop = Math.max(0, mHallTop);
			for (int i = mHallTop; i < size && i < mHallTop + mHallRows; i++)
				add(list, B_ROW + i, "", m, top + (i - mHallTop) * (bh + 4), w - 2 * m, bh, false, false);
			MenuButton[] r = bottomRow(list, new int[] { B_PREV, B_CLEAR, B_DONE, B_NEXT }, new String[] { "<", "CLEAR", "DONE", ">" });
			r[0].setEnabled(mHallTop > 0);
			// Next is enabled only while rows remain past this page.
			r[3].setEnabled(mHallTop + mHallRows < size);
		} else if (mScreen == S_HELP) {
			mHelpPage = Math.max(0, Math.min(mHelpPage, HELP_TEXT.length - 1));
			MenuButton[] r = bottomRow(list, new int[] { B_PREV, B_DONE, B_NEXT },
					new String[] { "<", mContext.getString(R.string.helpmenu_done), ">" });
			r[0].setEnabled(mHelpPage > 0);
			r[2].setEnabled(mHelpPage < HELP_TEXT.length - 1);
		} else if (mScreen == S_SETTINGS) {
			// The four toggles share the height between the title and the bottom row.
			int top = m + ts * 2, step = (h - top - 2 * m - bh) / 4;
			for (int i = 0; i < 4; i++)
				add(list, B_SETTING + i, SETTING_NAME[i], m, top + i * step, w * 2 / 5, bh, true, mSettings[i]);
			bottomRow(list, new int[] { B_DONE }, new String[] { mContext.getString(R.string.settingsmenu_done) });
		}
		// The whole list is swapped in at once, so handleInput and draw never see one half built.
		mButtons = list;
	}

	//
	// DRAWING
	//

	private void draw(Canvas c, GameThread gt, BitmapFontDrawer td) throws Exception {
		int w = mWidth, h = mHeight, s = ts * 4 / 5;
		mPaint.setAlpha(255);
		stretch(c, R.drawable.menubackdrop, 0, 0, w, h);
		// A dialog's buttons go over it; a screen's go under its texts (the hall's rows)
		if (mDialog == D_NONE)
			for (MenuButton b : mButtons)
				b.draw(c, td);
		CareerRecords cr = gt.getCareerRecords();
		switch (mScreen) {
			case S_MAIN: {
				image(c, R.drawable.menutitle, m, m, w - 2 * m, h / 5 - m);
				// Just below the six main buttons, which are spaced bh * 13 / 10 apart.
				int y = h / 4 + 6 * bh * 13 / 10;
				text(c, td, gt.getUnlockedMissionString(), w / 2, y, s, CENTER, WHITE);
				if (cr.hasCurrentCareer())
					text(c, td, "PILOT: " + cr.getCurrent().getPilotName(), w / 2, y + s * 3 / 2, s, CENTER, WHITE);
				y = Math.max(y + s * 3, h - m - h / 10);
				image(c, R.drawable.hangfirelogo, w / 2 - w / 8, y, w / 4, Math.min(h / 10, h - y - 2));
				break;
			}
			case S_PILOT: {
				int y = wrap(c, td, mContext.getString(R.string.newpilot_entername), m, ts);
				y = Math.max(y + ts / 2, h / 6);
				fill(c, Color.rgb(10, 20, 40), m, y, w - m, y + ts * 2);
				text(c, td, mName + "_", w / 2, y + ts / 2, ts, CENTER, WHITE);
				break;
			}
			case S_CHOOSE: {
				text(c, td, mContext.getString(R.string.choosemission), w / 2, m, ts, CENTER, WHITE);
				wrap(c, td, mMissionInfo.getDescription(), h * 6 / 10 + s, s);
				break;
			}
			case S_BRIEF: {
				int y = wrap(c, td, mMissionInfo.getName(), m, ts * 6 / 5);
				wrap(c, td, mMissionInfo.getDescription(), y + ts, ts);
				break;
			}
			case S_HALL:
				text(c, td, mContext.getString(R.string.mainmenu_hall), w / 2, m, ts, CENTER, WHITE);
				for (MenuButton b : mButtons) {
					if (b.id < B_ROW)
						continue;
					// Each row's record comes by its hall position; getHallRecord re-sorts the
					// hall by score and sets the rank position shown.
					CareerRecord r = cr.getHallRecord(b.id - B_ROW);
					int x = b.x + 4, y = b.y + (bh - s) / 2, icon = bh * 4 / 5;
					text(c, td, r.getRankPositionString(), x, y, s, LEFT, BLACK);
					x += s * 2;
					if (r.getState() > 0 && r.getState() < STATE_IMAGE.length)
						image(c, STATE_IMAGE[r.getState()], x, b.y + bh / 10, icon, icon);
					image(c, RANK_IMAGE[rankIndex(r.getRank())], x + icon, b.y + bh / 10, icon, icon);
					text(c, td, r.getPilotName(), x + icon * 2 + 4, y, s, LEFT, BLACK);
					text(c, td, Integer.toString(r.getScore()), b.x + b.width - 6, y, s, RIGHT, BLACK);
				}
				break;
			case S_HELP: {
				text(c, td, mContext.getString(R.string.mainmenu_help) + " " + (mHelpPage + 1) + "/" + HELP_TEXT.length,
						w / 2, m, ts, CENTER, WHITE);
				int y = m + ts * 2;
				if (mHelpPage < HELP_IMAGE.length) {
					image(c, HELP_IMAGE[mHelpPage], m, y, w - 2 * m, h * 3 / 10);
					y += h * 3 / 10 + s;
				}
				wrap(c, td, mContext.getString(HELP_TEXT[mHelpPage]), y, s);
				break;
			}
			case S_SETTINGS:
				text(c, td, mContext.getString(R.string.mainmenu_settings), w / 2, m, ts, CENTER, WHITE);
				for (MenuButton b : mButtons) {
					if (b.id < B_SETTING || b.id >= B_SETTING + 4)
						continue;
					text(c, td, b.on ? "ON" : "OFF", b.x + b.width + m, b.y + (bh - ts) / 2, ts, LEFT, WHITE);
					wrap(c, td, mContext.getString(SETTING_TEXT[b.id - B_SETTING]), b.y + bh + s / 2, s);
				}
				break;
			case S_SUMMARY:
				drawSummary(c, td, s);
				break;
			default: {
				// Covers the success, failure and death popups.
				int t = mScreen == S_SUCCESS ? R.string.popup_missionsuccess
						: mScreen == S_FAILED ? R.string.popup_missionfailed : R.string.popup_missiondead;
				stretch(c, R.drawable.invbutton, m, h * 3 / 10, w - m, h * 7 / 10);
				int y = wrap(c, td, mContext.getString(t), h * 3 / 10 + ts, ts);
				MissionData md = gt.getMissionData();
				if (md != null && md.getReason().length() > 0)
					wrap(c, td, md.getReason(), y + s, s);
				text(c, td, "TAP TO CONTINUE", w / 2, h * 7 / 10 - m - s, s, CENTER, WHITE);
				break;
			}
		}
		// The screen is dimmed, then the dialog's panel, text and buttons go on top.
		if (mDialog != D_NONE) {
			c.drawARGB(160, 0, 0, 0);
			stretch(c, R.drawable.invbutton, m, h * 3 / 10, w - m, h * 7 / 10);
			wrap(c, td, mDialogText, h * 3 / 10 + ts, ts);
			for (MenuButton b : mButtons)
				b.draw(c, td);
		}
	}

	private void drawSummary(Canvas c, BitmapFontDrawer td, int s) throws Exception {
		int w = mWidth, h = mHeight;
		CareerRecord r = mStats;
		int y = wrap(c, td, mSummaryName, m, ts * 6 / 5) + ts / 2;
		// mDetail is the outcome 1-3, so it indexes OUTCOME from 0.
		y = wrap(c, td, OUTCOME[mDetail - 1], y, ts) + s / 2;
		if (mReason.length() > 0)
			y = wrap(c, td, mReason, y, s) + s / 2;
		// The statistics take the room left above the medals
		s = Math.max(10, Math.min(ts, (h - y - ts * 6) / 16));
		String[] values = { n(r.getEnemyShipsKilled()), n(r.getEnemyPodsKilled()), n(r.getFriendlyShipsKilled()),
				n(r.getFriendlyPodsKilled()), n(r.getShipsLost()), n(r.getPilotsLost()), n(r.getEjections()),
				n(r.getDamageReceived()), r.getBulletsHitEnemy() + " / " + r.getBulletsFired(),
				r.getRocketsHitEnemy() + " / " + r.getRocketsFired(), r.getMissilesHitEnemy() + " / " + r.getMissilesFired(),
				n(r.getScore()) };
		for (int i = 0; i < values.length; i++, y += s * 4 / 3) {
			text(c, td, STAT_NAME[i], m, y, s, LEFT, WHITE);
			text(c, td, values[i], w - m, y, s, RIGHT, WHITE);
		}
		int[] medals = { r.getBraveryInTheAir(), r.getMeritoriousServiceMedal(), r.getAirForceCross(),
				r.getDistinguishedFlyingCross(), r.getConspicuousGallantryCross() };
		int icon = ts * 2, x = m;
		// Only medals earned are shown, packed from the left.
		for (int i = 0; i < medals.length; i++)
			if (medals[i] > 0) {
				image(c, MEDAL_IMAGE[i], x, y, icon, icon);
				text(c, td, "x" + medals[i], x + icon + 2, y + (icon - s) / 2, s, LEFT, WHITE);
				x += icon + s * 3;
			}
		if (mNewRank > 0) {
			image(c, RANK_IMAGE[rankIndex(mNewRank)], w - m - icon, y, icon, icon);
			text(c, td, "PROMOTED", w - m - icon - 4, y + (icon - s) / 2, s, RIGHT, WHITE);
		}
		y += icon + s;
		if (mWon)
			text(c, td, "CAREER COMPLETE", w / 2, y, ts, CENTER, WHITE);
		text(c, td, "TAP TO CONTINUE", w / 2, h - m - s, s, CENTER, WHITE);
	}

	private static String n(int v) {
		return Integer.toString(v);
	}

	private static int rankIndex(int rank) {
		// Rank 1 gives image 0; ranks 0 or lower give 0 and ranks above 10 give 9.
		return Math.max(0, Math.min(rank, RANK_IMAGE.length) - 1);
	}

	private void text(Canvas c, BitmapFontDrawer td, String s, int x, int y, int size, int align, int font) throws Exception {
		td.draw(c, s, x, y, font, size, align, mPaint);
	}

	// Word-wrapped, centred white text from y; returns the y below it
	private int wrap(Canvas c, BitmapFontDrawer td, String s, int y, int size) throws Exception {
		if (s == null || s.length() == 0)
			return y;
		// The height is measured at the same width that the draw below wraps to.
		int height = td.generateCacheAndHeight(s, WHITE, size, mWidth - 4 * m);
		td.draw(c, s, mWidth / 2, y, WHITE, size, BitmapFontDrawer.TEXT_ALIGN_FITTOSCREEN, mWidth - 4 * m, mPaint);
		return y + height + 5;
	}

	private void fill(Canvas c, int colour, int l, int t, int r, int b) {
		mPaint.setColor(colour);
		c.drawRect(l, t, r, b, mPaint);
		// Leaves the shared paint white for the draws that follow.
		mPaint.setColor(Color.WHITE);
	}

	private Bitmap bitmap(int id) {
		// Each image is decoded once and kept until destroy clears the cache.
		Bitmap b = mImages.get(id);
		if (b == null) {
			b = BitmapFactory.decodeResource(mContext.getResources(), id);
			mImages.put(id, b);
		}
		return b;
	}

	private void stretch(Canvas c, int id, int l, int t, int r, int b) {
		mRect.set(l, t, r, b);
		c.drawBitmap(bitmap(id), null, mRect, mPaint);
	}

	// The image scaled to fit the box, keeping its proportions, centred in it
	private void image(Canvas c, int id, int x, int y, int w, int h) {
		Bitmap b = bitmap(id);
		// For example, a 400 x 100 image in a 200 x 100 box takes k 0.5 and is drawn 200 x 50, 25
		// pixels below the box's top.
		float k = Math.min((float) w / b.getWidth(), (float) h / b.getHeight());
		int iw = (int) (b.getWidth() * k), ih = (int) (b.getHeight() * k);
		mRect.set(x + (w - iw) / 2, y + (h - ih) / 2, x + (w + iw) / 2, y + (h + ih) / 2);
		c.drawBitmap(b, null, mRect, mPaint);
	}
}
