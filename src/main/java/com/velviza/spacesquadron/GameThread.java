package com.velviza.spacesquadron;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Owns the game loop. It loads shared objects once, then each frame runs the menu or space
 * controller and switches mode when a controller returns a RETURNMODE code other than
 * RETURNMODE_NONE.
 */
public final class GameThread extends Thread {
	
	public static final float SAVE_FLOAT_MODIFIER = 1000.0f;
	
	private static final String ERROR_PREF = "ERROR_LOG";
	private static final String MUSIC_ON_PREF = "MUSIC_ON";
	private static final String SOUND_ON_PREF = "SOUND_ON";
	private static final String VIBRATION_ON_PREF = "VIBRATION_ON";
	private static final String TUTORIAL_ON_PREF = "TUTORIAL_ON";
	public static final String RESUMESCREEN_PREF = "RESUME_SCREEN";
	public static final String STATISTICS_PREF = "STATISTICS_SAVE";
	public static final String ASTEROIDS_PREF = "ASTEROIDS_SAVE";
	public static final String PROJECTILES_PREF = "PROJECTILES_SAVE";
	public static final String UNITS_PREF = "UNITS_SAVE";
	public static final String PARTICLES_PREF = "PARTICLES_SAVE";
	public static final String UNLOCKED_PREF = "UNLOCKED_MISSION";
	public static final String SCREEN_PREF = "SCREEN_SAVE";
	public static final String PREFERENCES_VERSION_PREF = "PREFERENCES_VERSION";
	/**
	 * Raising this wipes every stored preference on the next launch, including settings, unlocked
	 * missions, saved games and any pending crash report.
	 */
	public static final int PREFERENCES_VERSION = 1;

	// Set once the core objects have been loaded
	private boolean mLoadedCore = false;
	
	// Save non initialised surface size call
	private boolean mSetSurfaceSizeCall = false;
	
	// Its easier to refer to the Activity from here
    private GameActivity mActivity;
	
	// A reference to the View in which we are drawing
	private SurfaceHolder mSurfaceHolder;
	
	// Handles menu logic
	private MenuController mMenuController;
	
	// Handles space game logic
	private SpaceController mSpaceController;
	
	// Records of previous game's stats
	private CareerRecords mCareerRecords;
	
	// Text Resources
	private BitmapFontDrawer mTextDrawer;
	
	 // Context in which this anim will occur
    private Context mContext;
    
    // The timer used for animation
    private Timer mTimer;
    
    // Vibrator used for feedback
    private Vibrator mVibrator;
    
	// Game modes
	public static final int MODE_SPACE = 1;
	public static final int MODE_MENU = 2;
	public static final int MODE_ERROR = 3;
	
	// Possible return Modes
	public static final int RETURNMODE_NONE = 0;
	public static final int RETURNMODE_MENU_MAIN = 1;
	public static final int RETURNMODE_MENU_MISSION_SUCCESS_MESSAGE = 7;
	public static final int RETURNMODE_MENU_MISSION_FAILURE_MESSAGE = 8;
	public static final int RETURNMODE_MENU_MISSION_DEAD_MESSAGE = 9;
	public static final int RETURNMODE_MENU_MISSION_FAILURE = 11;
	public static final int RETURNMODE_MENU_MISSION_SUCCESS = 10;
	public static final int RETURNMODE_MENU_MISSION_DEAD = 12;
	public static final int RETURNMODE_MENU_NOTREADY = 13;
	public static final int RETURNMODE_MENU_EXITAPP = 6;
	public static final int RETURNMODE_SPACE_NEW = 4;
	public static final int RETURNMODE_SPACE_RESUME = 5;
	public static final int RETURNMODE_SPACE_RESUME_DIRECT = 14;
	// Current Main Mode
	private int mMainMode = MODE_MENU;
	
	// Indicates we are waiting for a "change" to take place
	private boolean mModeChanging = false;
	
	// Flag to hold game loop execution
	private boolean mRunning = false;
	
	// Screen Bounds Data
	private int mWidth = 0;
	private int mHeight = 0;
	
	// Is the app ready for sound
	// By ready, means not going to crash on old API levels
	private boolean mSoundSafe = false;
	
	// While we are just on the error screen
	private volatile boolean mDisplayBug = true;
	
	public static final int RESUMESCREEN_NONE = 0;
	public static final int RESUMESCREEN_MAINMENU = 1;
	public static final int RESUMESCREEN_SPACE = 2;
	
	/**
	 * run() updates this every frame to match the active mode. It becomes persistent only through
	 * saveResumeScreen.
	 */
	private int mResumeScreen = RESUMESCREEN_NONE;
	
	// Holds all mission data
	private MissionData mMissionData = null;
	
	// Holds if the music should be playing or not
	private boolean mMusicOn = true;
	// If the sound should play and on what level
	private boolean mSoundOn = true;
	// Should the phone vibrate
	private boolean mVibrationOn = true;
	// Should tutorial text and buttons show on the space screen
	private boolean mTutorialOn = true;
	
	// The current MediaPlayer object
	private MediaPlayer mMusic;
    private int mMusicID = 0;
	
	// Display the on-screen turn button
	private boolean mOnScreenTurnButton = true;
	
	private int mUnlockedMission = 1;
	private String mMissionsUnlockedString = "1 mission(s) unlocked";
	
	/*
	 * Constructor
	 */
	public GameThread(SurfaceHolder surfaceHolder, Context context) {
		mSurfaceHolder = surfaceHolder;
		mContext = context;
	}
	
	/**
	 * Runs once on the game thread before the loop. The crash report is shown before taking the
	 * lock on this object, so backButtonPressed, which needs that lock, can still reach the error
	 * case and end the wait.
	 */
	private void loadCore() throws Exception {
		// Show the report of an exception thrown on the last run, if any
		displayExceptionReport();

		// Database Check
		int i = 0;
		String dbCheck = "Checking";
		
		try {
			synchronized (this) {
				// Set this flag so setSize method knows to handle it
				mLoadedCore = true;
	    		
	    		drawPreMenuLoader(i++, dbCheck);
	        	// Create the timer
	         	mTimer = new Timer();
	         	
	        	drawPreMenuLoader(i++, dbCheck);
	        	// Check Database version and replace with defaults if needed
	        	if(checkPreferencesVersion())
	        		dbCheck = "Saved Data OK";
	        	else
	        		dbCheck = "NEW VERSION DETECTED. Old saves lost!";
	        	drawPreMenuLoader(i++, dbCheck);
	        	
		        drawPreMenuLoader(i++, dbCheck);
		        // Get the Resume Screen
	        	restoreResumeScreen();
	         	
	        	// Create the menu
		    	mMenuController = new MenuController(mContext, mResumeScreen);
		    	
		    	drawPreMenuLoader(i++, dbCheck);
		    	// Create the text drawer
		    	mTextDrawer = new BitmapFontDrawer(mContext.getResources());
		    	
		    	drawPreMenuLoader(i++, dbCheck);
		    	// A size that arrived before loading began was only stored, so it is replayed here
		    	// once the menu controller exists.
		    	if(mSetSurfaceSizeCall)
		    		setSurfaceSize(mWidth, mHeight);
		    	
		    	drawPreMenuLoader(i++, dbCheck);
		    	// Create Records structure
				mCareerRecords = new CareerRecords(getSP(), this);
				
				mTimer.reset();
				
				mVibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
				
				// Load the number of unlock missions
				loadUnlockedMission();
				
				// Sound is only enabled from API level 5
				try {
					if(Integer.parseInt(Build.VERSION.SDK) >= 5)
						mSoundSafe = true;
					else
						mSoundSafe = false;
				}
				catch(Exception e) {
					mSoundSafe = false;
				}
	    	}
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	public void saveResumeScreen() {
		SharedPreferences settings = getSP();
	    SharedPreferences.Editor prefEditor = settings.edit();
	    prefEditor.putInt(RESUMESCREEN_PREF, mResumeScreen);
	    prefEditor.commit();
	}
	
	/**
	 * One-shot: the stored screen is read and then reset to NONE. A later launch resumes only if
	 * saveResumeScreen runs again.
	 */
	public int restoreResumeScreen() {
		SharedPreferences settings = getSP();
		mResumeScreen = settings.getInt(RESUMESCREEN_PREF, RESUMESCREEN_NONE);
		
		SharedPreferences.Editor prefEditor = settings.edit();
		prefEditor.putInt(RESUMESCREEN_PREF, RESUMESCREEN_NONE);
	    prefEditor.commit();
	    
		return mResumeScreen;
	}
	
	/**
	 * A missing key reads as 0, which never equals PREFERENCES_VERSION, so a first install also
	 * clears and returns false. The loader then shows the "new version" message on the very first
	 * run.
	 */
	private boolean checkPreferencesVersion() {
		boolean r = true;
		
		SharedPreferences settings = getSP();
		if(settings.getInt(PREFERENCES_VERSION_PREF, 0) != PREFERENCES_VERSION) {
			SharedPreferences.Editor prefEditor = settings.edit();
			prefEditor.clear();
			prefEditor.putInt(PREFERENCES_VERSION_PREF, PREFERENCES_VERSION);
			prefEditor.commit();
			r = false;
		}
		
		return r;
	}
	
   	private void displayExceptionReport() {
   		SharedPreferences settings = getSP();
   		
		if(settings.contains(ERROR_PREF)) {
			// Mode is switched before the wait so that the back button reaches the MODE_ERROR case
			// in backButtonPressed.
			mMainMode = MODE_ERROR;
			
			String s = settings.getString(ERROR_PREF, "No error content");
			
			String[] a = s.split("<NEWLINE>");
			
			// Set up the canvas and i am hoping for the best
			Canvas canvas = null;
			try {
				canvas = mSurfaceHolder.lockCanvas(null);
				synchronized (mSurfaceHolder) {
					
					canvas.drawARGB(255, 0, 0, 0);
					Paint p = new Paint();
					p.setTextSize(12);
		    		p.setARGB(255, 255, 255, 255);

		    		// Baseline of the first header line. Header lines advance by 15, and stack
		    		// lines by 13.
		    		int y = 15;
		    		
		    		p.setTextSize(13);
		    		canvas.drawText("Crash on last execution!", 0, y, p);
		    		y += 15;
		    		canvas.drawText("Please report this bug.", 0, y, p);
		    		y += 15;
		    		canvas.drawText("Enter the bug report below at:", 0, y, p);
		    		y += 15;
		    		p.setTextSize(14);
		    		p.setARGB(255, 255, 255, 0);
		    		canvas.drawText("www.gamestudio.example/forum", 0, y, p);
		    		y += 22;
		    		p.setARGB(255, 255, 255, 255);
		    		p.setTextSize(10);
		    		for(int i = 0; i < a.length; i++) {
		    			canvas.drawText(a[i], 0, y, p);
		    			y += 13;
		    		}
		    		y += 10;
		    		p.setTextSize(12);
		    		canvas.drawText("Press Back button then restart", 0, y, p);
		    		
		    		// The report is removed after drawing, so each crash is shown on one launch
		    		// only.
		    		SharedPreferences.Editor prefEditor = settings.edit();
		    		prefEditor.remove(ERROR_PREF);
		    		prefEditor.commit();
				}
			} finally {
				if (canvas != null)
					mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
			
			// Wait until the back button is pressed, checking every 50 ms
			while(mDisplayBug) {
				try {
					sleep(50);
				}
				catch(InterruptedException e) {
				}
			}
			exitApp();
		}
	}
	
	/*
	 * Saves important application settings to Android's app preferences
	 * The settings are:
	 *  - Music On/Off
	 *  - Sound On/Off
	 *  - Vibration On/Off
	 *  - Tutorial On/Off
	 */
	public void saveSettings() {
		SharedPreferences settings = getSP();
	    SharedPreferences.Editor prefEditor = settings.edit();
	    prefEditor.putBoolean(MUSIC_ON_PREF, mMusicOn);
	    prefEditor.putBoolean(SOUND_ON_PREF, mSoundOn);
	    prefEditor.putBoolean(VIBRATION_ON_PREF, mVibrationOn);
	    prefEditor.putBoolean(TUTORIAL_ON_PREF, mTutorialOn);
	    prefEditor.commit();
	}
	
	/*
	 * Restores important application settings from data saved
	 * preferences
	 */
	private void loadSettings() {
		SharedPreferences settings = getSP();
		mMusicOn = settings.getBoolean(MUSIC_ON_PREF, true);
		mSoundOn = settings.getBoolean(SOUND_ON_PREF, true);
		mVibrationOn = settings.getBoolean(VIBRATION_ON_PREF, true);
		mTutorialOn = settings.getBoolean(TUTORIAL_ON_PREF, true);
		mOnScreenTurnButton = true;
	}
	
	/**
	 * Gets preferences data (saved variables),
	 * stored by the Activity
	 */
	public SharedPreferences getSP() {
		// Needs mActivity, so initialise must be called before the thread starts, since loadCore
		// reads preferences first.
		return mActivity.getPreferences(Context.MODE_PRIVATE);
	}

	public MissionData getMissionData() {
		return mMissionData;
	}
	
	/**
	 * Loads a mission
	 */
	public void loadMissionData(int missionNum) throws Exception {
		try {
			mMissionData = new MissionData(mContext, missionNum);
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	public CareerRecords getCareerRecords() { return mCareerRecords; }
	
	public void saveCareerRecords() throws Exception {
		try {
	    	mCareerRecords.saveCareerRecords(getSP());
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	public void saveCurrentCareer() throws Exception {
		try {
	    	mCareerRecords.saveCurrentCareer(getSP());
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	public void setMusic(int resourceID) throws Exception {
		try {
			// Stop previous music
	        stopMusic();
	        
	        // ID -1 assumed to mean its a resume.
	        if(resourceID == -1)
	        	resourceID = mMusicID;
	        
	        // stopMusic has just released and cleared mMusic, so every call creates a new looping
	        // player and the track starts from the beginning.
	        if(mMusic == null) {
	        	mMusic = MediaPlayer.create(mContext, resourceID);
	        	mMusic.setLooping(true);
	        }
	        
	        if(mMusicOn)
	        	mMusic.start();
	        
	        // The ID is kept even while music is off, so that setMusicOn(true) can restart the
	        // same track.
	        mMusicID = resourceID;
		}
		catch(Exception e) {
			throw e;
		}
    }
	
	public int getMusicID() {
		return mMusicID;
	}
	
	public void stopMusic() throws Exception {
		try {
			// The player is cleared after release, so quietMusic and later stops skip it.
			if(mMusic != null) {
	            mMusic.release();
	            mMusic = null;
	        }
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	public void quietMusic(boolean quieten) throws Exception {
		try {
			if(mMusic != null) {
				if(quieten)
					mMusic.setVolume(0.5f, 0.5f);
				else
					mMusic.setVolume(2.0f, 2.0f);
			}
		}
		catch(Exception e) {
			throw e;
		}
	}
    
	public void setMusicOn(boolean musicOn) throws Exception {
		try {
			mMusicOn = musicOn;
			if(!mMusicOn) {
				stopMusic();
			}
			else {
				setMusic(mMusicID);
			}
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	public boolean getMusicOn() {
		return mMusicOn;
	}
	
	public void setVibrationOn(boolean vibrationOn) throws Exception {
		try {
			mVibrationOn = vibrationOn;
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	public boolean getVibrationOn() {
		return mVibrationOn;
	}
	
	public void setTutorialOn(boolean tutOn) throws Exception {
		try {
			mTutorialOn = tutOn;
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	public boolean getTutorialOn() {
		return mTutorialOn;
	}
	
	private void loadUnlockedMission() throws Exception {
		try {
			// Default 1: the first mission is always unlocked.
			mUnlockedMission = getSP().getInt(UNLOCKED_PREF, 1);
			// Build string
			setUnlockedMissionString();
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	public int getUnlockedMission() { return mUnlockedMission; }
	
	/**
	 * The value only ever rises. For example, with 3 unlocked, calling with 2 or 3 changes
	 * nothing, and calling with 5 stores 5.
	 */
	public void setUnlockedMission(int missionNum) throws Exception {
		try {
			if(missionNum > mUnlockedMission) {
				SharedPreferences settings = getSP();
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putInt(UNLOCKED_PREF, missionNum);
				prefEditor.commit();
				mUnlockedMission = missionNum;
				// Build string
				setUnlockedMissionString();
			}
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	private void setUnlockedMissionString() throws Exception {
		try {
			mMissionsUnlockedString= Integer.toString(mUnlockedMission) + " mission(s) unlocked";
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	public String getUnlockedMissionString() { return mMissionsUnlockedString; }
	
	public void setSoundOn(boolean isSoundOn) {
		mSoundOn = isSoundOn;
	}
	
	public boolean getSoundOn() {
		return mSoundOn;
	}

	public boolean getSoundSafe() { return mSoundSafe; }
	
	public void vibrate(int len) throws Exception {
		try {
			if(mVibrationOn)
				mVibrator.vibrate(len);
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	public void setOnScreenTurnButtonOn(boolean isOnScreenTurnButtonOn) {
		mOnScreenTurnButton = isOnScreenTurnButtonOn;
	}
		
	public boolean getOnScreenTurnButtonOn() {
		return mOnScreenTurnButton;
	}
	
	// Initialisation which is called from the activity
	public void initialise(GameActivity act) {
		// Save reference to our activity
		mActivity = act;
		
		// Load User Settings
		loadSettings();
	}
	
	/**
	 * Code to run upon state change
	 */
	private synchronized void setMode(int returnMode) throws Exception {
		try {
			mModeChanging = true;
			// Return codes without a case here leave the mode unchanged.
			switch(returnMode) {
				case RETURNMODE_NONE:
					break;
				case RETURNMODE_MENU_MAIN:
					mMenuController.changeScreen(MenuController.S_MAIN, 0);
					mMainMode = MODE_MENU;
					break;
				case RETURNMODE_MENU_MISSION_SUCCESS_MESSAGE:
					mMenuController.changeScreen(MenuController.S_SUCCESS, 0);
					mMainMode = MODE_MENU;
					break;
				case RETURNMODE_MENU_MISSION_FAILURE_MESSAGE:
					mMenuController.changeScreen(MenuController.S_FAILED, 0);
					mMainMode = MODE_MENU;
					break;
				case RETURNMODE_MENU_MISSION_DEAD_MESSAGE:
					mMenuController.changeScreen(MenuController.S_DEAD, 0);
					mMainMode = MODE_MENU;
					break;
				case RETURNMODE_MENU_MISSION_SUCCESS:
					// Process mission stats
					mMenuController.processMissionOver(1, this, mSpaceController);
					// The second argument matches the outcome code just given to
					// processMissionOver: 1 success, 2 failure, 3 dead.
					mMenuController.changeScreen(MenuController.S_SUMMARY, 1);
					mMainMode = MODE_MENU;
					break;
				case RETURNMODE_MENU_MISSION_FAILURE:
					// Process mission stats
					mMenuController.processMissionOver(2, this, mSpaceController);
					mMenuController.changeScreen(MenuController.S_SUMMARY, 2);
					mMainMode = MODE_MENU;
					break;
				case RETURNMODE_MENU_MISSION_DEAD:
					// Process mission stats
					mMenuController.processMissionOver(3, this, mSpaceController);
					mMenuController.changeScreen(MenuController.S_SUMMARY, 3);
					mMainMode = MODE_MENU;
					break;
				case RETURNMODE_MENU_EXITAPP:
					exitApp();
					break;
				case RETURNMODE_SPACE_NEW:
					// Load mission data into Space Controller
					if(mSpaceController == null)
						mSpaceController = new SpaceController(mContext);
					
					// Reset career stats
					mCareerRecords.resetStats();
					
					// setup reports whether a saved state was restored. Only a fresh mission is
					// centred on its start position, and the surface size is passed straight after
					// setup.
					boolean resumed = mSpaceController.setup(mContext, mMissionData, this);
					mSpaceController.setSurfaceSize(mWidth, mHeight);

					if(!resumed)
						mSpaceController.getScreen().centerOn(mMissionData.getStartX(), mMissionData.getStartY());

					mTimer.reset();
					mMainMode = MODE_SPACE;
					break;
				case GameThread.RETURNMODE_SPACE_RESUME:
					// With no controller or an invalid world there is nothing to resume, so the
					// player goes back to the briefing screen.
					if(mSpaceController == null || mSpaceController.invalidWorld) {
						// Force go back to the mission overiew
						mMenuController.switchToBriefingScreen(mContext, this);
						mMainMode = MODE_MENU;
					}
					else {
						mTimer.reset();
						mMainMode = MODE_SPACE;
					}
					break;
			}
			mModeChanging = false;
		}
		catch(Exception e) {
			throw e;
		}
	}
	
	/**
	 * Allows the activity to pass menu items to the thread
	 */
	public void menuItemPressed(int menuID) {
		try {
			// Menu items are acted on only in space mode.
			switch(mMainMode) {
				case MODE_SPACE:
					if(mSpaceController != null)
						mSpaceController.menuItemPressed(menuID, this);
					break;
			}
		}
		catch(Exception e) {
			handleException(e);
		}
	}
	
	/**
	 * Allows the physical back button to send information to the thread
	 */
	public void backButtonPressed(boolean down) {
		try {
			// Blocks while loadCore still holds this lock, so back presses during loading are
			// handled only after it finishes.
			synchronized (this) {
				switch(mMainMode) {
					case MODE_MENU:
						if(mMenuController != null)
							mMenuController.backButtonPressed(down, this, mContext);
						break;
					case MODE_SPACE:
						if(mSpaceController != null)
							mSpaceController.backButtonPressed(down, mTimer, this);
						break;
					case MODE_ERROR:
						mDisplayBug = false;
						break;
				}
			}
		}
		catch(Exception e) {
			handleException(e);
		}
	}
	
	/**
	 * Passes touch events to the active controller
	 */
	public boolean onTouch(MotionEvent event) {
		try {
			switch(mMainMode) {
				case MODE_MENU:
					if(mMenuController != null)
						return mMenuController.onTouch(event);
					else
						return false;
				case MODE_SPACE:
					if(mSpaceController != null) 
			    		return mSpaceController.onTouch(event);
					else
						return false;
				default:
		    		return false;
			}
		}
		catch(Exception e) {
			handleException(e);
			return false;
		}
	}
	
	/* Callback invoked when the surface dimensions change. */
	public void setSurfaceSize(int width, int height) {
		try {
			// synchronized to make sure these all change atomically
			synchronized (this) {
				mWidth = width;
				mHeight = height;
				
				// Before loading, the size is only stored. loadCore replays it.
				if(!mLoadedCore)
					mSetSurfaceSizeCall = true;
				else {
					if(mSpaceController != null)
	        			mSpaceController.setSurfaceSize(width, height);
	        		if(mMenuController != null)
	        			mMenuController.setSurfaceSize(mContext, width, height);
				}
			}
		}
		catch(Exception e) {
			handleException(e);
		}
	}
	
	/**
	 * Used to signal the thread whether it should be running or not.
	 */
	public void setRunning(boolean b) {
		mRunning = b;
	}
	
	/**
	 * So other classes know if its worth showing the menu button
	 */
	public boolean menuAllowed() {
		switch(mMainMode) {
			case MODE_MENU:
				return false;
			case MODE_SPACE:
				// Besides answering, this flags the space controller to quit once the game is
				// over. Only setMode enters MODE_SPACE, and it always has a controller by then, so
				// the controller is not null here.
				if(mSpaceController.gameOver) {
					mSpaceController.quitAfterGameOver = true;
					return false;
				}
				else
					return true;
			default:
				return false;
		}
	}
	
	/**
	 * Run code called frequently due to the thread looping
	 */
	public void run() {
		try {
			if(!mLoadedCore)
				loadCore();
			
			int returnMode;
			
			while (mRunning) {
				// When we start resetting the surface etc we can refuse to render for a few frames until setSize is called again
				if(!mModeChanging) {
					returnMode = RETURNMODE_NONE;
					
					switch(mMainMode) {
						case MODE_MENU:
							// Records where to resume if the app is stopped during this mode.
							mResumeScreen = RESUMESCREEN_MAINMENU;
							returnMode = mMenuController.run(mSurfaceHolder, mContext, this, mTextDrawer, mTimer);
							break;
						case MODE_SPACE:
							mResumeScreen = RESUMESCREEN_SPACE;
							returnMode = mSpaceController.run(mContext, mSurfaceHolder, mTextDrawer, mTimer, this, mMissionData);
							break;
					}
					// if not returning RETURNMODE_NONE, then change mode
					if(returnMode != RETURNMODE_NONE) {
						setMode(returnMode);
					}
				}
			}
		}
		catch(Exception e) {
			handleException(e);
		}
		
		// Runs whether the loop ended normally or through an exception.
		cleanUp();
	}
	
	/*
	 * Saves relevant information to error log,
	 * Calls the activity's finish() method.
	 */
	private void handleException(Exception e) {
		// Writes the report that displayExceptionReport shows on the next launch. Stack frames are
		// joined with the same "<NEWLINE>" marker that it splits on. commit runs before finish so
		// the report is stored before the activity closes.
		SharedPreferences settings = getSP();
    	SharedPreferences.Editor prefEditor = settings.edit();
    	
    	// Save some trace of the problem
    	String save = e.getLocalizedMessage() + "<NEWLINE>";
    	int index;
    	String element;
    	for(int i = 0; i < e.getStackTrace().length; i++) {
    		element = e.getStackTrace()[i].toString();
    		index = element.indexOf("com.velviza.spacesquadron");
    		if(index != -1) {
        		element = element.substring(index + "com.velviza.spacesquadron.".length());
    		}
    		save += element + "<NEWLINE>";
    	}
    	prefEditor.putString(ERROR_PREF, save);
    	prefEditor.commit();
    	
    	// Exit
    	mActivity.finish();
	}
	
	public void exitApp() {
		System.exit(0);
		mActivity.finish();
	}
	
	/**
	 * Called when the thread's loop ends
	 * Cleans up various objects to hopefully allow Java's Garbage Collector to sweep up the mess
	 */
	private void cleanUp() {
		try {
			// Clean up music
			stopMusic();
			if(mSpaceController != null) {
				mSpaceController.destroy(this);
			}
			mSpaceController = null;
			if(mMenuController != null)
				mMenuController.destroy();
			mMenuController = null;
			mTextDrawer = null;
			mTimer = null;
			mSurfaceHolder = null;
			mContext = null;
		}
		catch(Exception e) {
			handleException(e);
		}
	}
	
	/**
	 * i counts finished steps. Row k, counting from 0, reads "(Done)" when i > k. For example,
	 * with i = 3 the first three rows are done and the rest show "(...)". Rows sit 15 pixels
	 * apart, starting at y = 15.
	 */
	private void drawPreMenuLoader(int i, String dbCheck) {
		// Set up the canvas and i am hoping for the best
		Canvas canvas = null;
		try{
			canvas = mSurfaceHolder.lockCanvas(null);

			synchronized (mSurfaceHolder) {
				canvas.drawARGB(255, 0, 0, 0);
				Paint p = new Paint();
				p.setTextSize(10);
	    		p.setARGB(255, 255, 255, 255);

	    		drawPreloaderItem(canvas, "Init NanoTimer", i > 0, 15, p);
	        	drawPreloaderItem(canvas, "Checking Saved Data", i > 1, 30, p);
	        	drawPreloaderItem(canvas, dbCheck, i > 2, 45, p);
	        	drawPreloaderItem(canvas, "Loading MenuController", i > 3, 60, p);
	        	drawPreloaderItem(canvas, "Loading BitmapFontDrawer", i > 4, 75, p);
	        	drawPreloaderItem(canvas, "Resize Objects", i > 5, 90, p);
	        	drawPreloaderItem(canvas, "Load Career History", i > 6, 105, p);
	    	}
		}
		finally {
			if(canvas != null)
				mSurfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
	
	private void drawPreloaderItem(Canvas canvas, String item, boolean isDone, int y, Paint p) {
		String message = item;
		if(isDone)
			message += " (Done)";
		else 
			message += " (...)";
		canvas.drawText(message, 0, y, p);
	}
	
	/**
	 * Removes the saved world and its statistics. Settings, unlocked missions and the resume
	 * screen stay stored.
	 */
	public void deleteGameState() {
    	SharedPreferences settings = getSP();
    	SharedPreferences.Editor prefEditor = settings.edit();
    	prefEditor.remove(GameThread.ASTEROIDS_PREF);
    	prefEditor.remove(GameThread.PROJECTILES_PREF);
    	prefEditor.remove(GameThread.STATISTICS_PREF);
    	prefEditor.remove(GameThread.UNITS_PREF);
    	prefEditor.remove(GameThread.PARTICLES_PREF);
    	prefEditor.commit();
	}
}
