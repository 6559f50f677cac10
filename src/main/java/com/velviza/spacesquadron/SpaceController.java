/*
 * Runs one space mission. setup builds the map, camera, radar, asteroids, units, projectiles,
 * particles and interface widgets from a MissionData, and restores a saved battle if one exists.
 * Each call to run handles one frame: it applies at most one buffered touch of each kind, advances
 * either the real-time phase or the turn-planning phase, and draws onto the locked canvas. Touch,
 * menu and back-button handlers only record events, flags or a result code for the frame loop to
 * act on. Battle state is written to SharedPreferences by saveGameState and read back by
 * loadSpace.
 */
package com.velviza.spacesquadron;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public final class SpaceController {

	/**
	 * Result code for the caller, set by the menu, the back button and the mission status check;
	 * run hands it back once and then resets it to RETURNMODE_NONE.
	 */
	private int mReturnMode;
	private Tutorial mTutorial;
	private UnitPanel unitPanel;
	/**
	 * Copies buffered by onTouch and consumed by handleTouchEvents on the next frame; a non-null
	 * slot blocks further events of the same action until then.
	 */
	private MotionEvent mTouchEventDown;
	private MotionEvent mTouchEventMove;
	private MotionEvent mTouchEventUp;
	private Units units;
	private Projectiles projectiles;
	private Particles particles;
	private Sounds mSounds;
	private EndTurnButton mEndTurnButton;
	private Asteroids asteroids;
	
	private Radar radar;
	private Screen screen;
	private Map map;
	
	/**
	 * Starts true and becomes false only when setup finishes building the world.
	 */
	public boolean invalidWorld = true;
	/**
	 * Set when the player's pilot is dead; after that, menu and back input only request quitting,
	 * and turn mode ends each turn at once.
	 */
	public boolean gameOver = false;
	/**
	 * Makes run return RETURNMODE_MENU_MISSION_DEAD, overriding any other pending code.
	 */
	public boolean quitAfterGameOver = false;
	/**
	 * Ensures the state is saved on the first frame that run handles.
	 */
	private boolean mFirstStateSaved = false;
	/**
	 * Set by touchSelect and read by touchMove, so a drag that began on a widget or unit does not
	 * also pan the camera.
	 */
	private boolean dragAllowed = false;
	/**
	 * Limits the success or failure message to one per mission; setup resets it.
	 */
	private boolean statusMessageDisplayed = false;
	private NavArrow navArrow;
	
	
	//
	// LEGITIMATELY PUBLIC METHODS
	//
	
	public SpaceController(Context context) throws Exception {
		try {
			Resources res = context.getResources();
			navArrow = new NavArrow(res);
			mSounds = new Sounds(context);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Drops the world references and releases the sounds, passing the thread to Sounds.destroy.
	 */
	public void destroy(GameThread gameThread) throws Exception {
		try {
			screen = null;
			map = null;
			navArrow = null;
			mEndTurnButton = null;
			units = null;
			projectiles = null;
			particles = null;
			radar = null;
			asteroids = null;
			unitPanel = null;
			mSounds.destroy(gameThread);
			mSounds = null;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Clears the previous mission's objects and calls System.gc before allocating new ones, so old
	 * and new resources are not both held. Returns true when a saved battle was restored. The
	 * tutorial is created only for mission 1, on a fresh start, with the tutorial setting on.
	 */
	public boolean setup(Context context, MissionData md, GameThread gameThread) throws Exception {
		try {
			map = null;
			screen = null;
			radar = null;
			particles = null;
			projectiles = null;
			asteroids = null;
			units = null;
			mEndTurnButton = null;
			unitPanel = null;
			mTutorial = null;
			System.gc();
			
			Resources res = context.getResources();
			int maxWorldX = md.getWorldSizeX();
			int maxWorldY = md.getWorldSizeY();
			map = new Map(res,md.getBackgroundImageID(),maxWorldX,maxWorldY);
			screen = new Screen(maxWorldX,maxWorldY);
			radar = new Radar(res,maxWorldX,maxWorldY);
			particles = new Particles(res);
			projectiles = new Projectiles(res);
			asteroids = new Asteroids(res);
			units = new Units(res);
			mEndTurnButton = new EndTurnButton(res);
			unitPanel = new UnitPanel(res);
			// The mission's initial layout is placed before loadSpace, which may then restore
			// saved state into the same objects.
			md.setup(units,asteroids,map);
			
			boolean loadingGame = loadSpace(gameThread);

			if (md.getMissionNumber() == 1 && !loadingGame && gameThread.getTutorialOn())
				mTutorial = new Tutorial();
			
			invalidWorld = false;
			gameOver = false;
			quitAfterGameOver = false;
			statusMessageDisplayed = false;
			
			return loadingGame;
			
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Draws one frame and returns the pending result code, or RETURNMODE_NONE.
	 */
	public int run(Context context, SurfaceHolder surfaceHolder, BitmapFontDrawer textDrawer, Timer timer, GameThread gameThread, MissionData md) throws Exception {
		try {

			// save initial game state
			
			if (!mFirstStateSaved) {
				// Saving once at the start means a stored state exists before the first turn
				// completes.
				saveGameState(gameThread);
				mFirstStateSaved = true;
			}
			
			// run the main canvas rendering in a try/finally block
			// to ensure that it is unlocked and posted in the finally
			// clause no matter what happens.
			
			Canvas c = null;
			try {
				c = surfaceHolder.lockCanvas(null);

				// Input is applied before the simulation, so a tap affects this frame.
				handleInput(timer,gameThread);
				
				handleMusic(gameThread);
				
				// The real-time phase lasts FRAMES_PER_TURN frames. endTurn sets the counter to
				// 60. The next processTimer sees 60, sets startRealTime and counts down to 59.
				// After 60 calls the counter reaches 0, and startTurn is set for the following
				// frame.
				if (timer.realTimeMode) {
					
					// REAL TIME MODE
					
					if (timer.startRealTime)
						units.startRealTime();
					
					// move objects
					
					asteroids.move(map);
					// Everything moves before collisions are tested, and units act before
					// projectiles, so shots fired this frame move and collide in the same frame.
					units.move(map,particles);

					asteroids.collide();
					units.collide(asteroids,map);

					units.processRealTime(map,mSounds,projectiles,screen,gameThread);
					projectiles.move(particles,units,asteroids);
					projectiles.collide(particles,mSounds,units,asteroids,screen,gameThread);
					particles.processParticles();

				} else {
					
					// NON-REAL TIME MODE
					
					if (timer.startTurn) {
						// Each turn start checks the mission outcome and saves the state, so a
						// resume continues from the latest turn.
						units.startTurn(projectiles,map,units,asteroids,mSounds,screen,gameThread);
						handleMissionStatus(context,md);
						saveGameState(gameThread);
					}

					units.processNonRealTime(screen,navArrow);
					
					// complete returns true when the tutorial has finished, and the tutorial is
					// then dropped.
					if (mTutorial != null)
						if (mTutorial.complete(units,unitPanel,timer,screen,radar,gameThread))
							mTutorial = null;

					// Once the game is over, turn mode ends every turn immediately, so the battle
					// keeps playing out in real time.
					if (gameOver)
						timer.endTurn();
				}

				mSounds.processSounds();
				doDraw(surfaceHolder, c, textDrawer, timer, gameThread);
			} finally {
				// Unlocking and timer processing happen only when a canvas was obtained. Turn
				// counting and frame pacing therefore advance only on drawn frames.
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
					timer.processTimer();
				}
			}
			
			if (quitAfterGameOver)
				mReturnMode = GameThread.RETURNMODE_MENU_MISSION_DEAD;
			
			// The code is cleared once returned, so one set between frames is kept for this frame.
			int returnMode = mReturnMode;
			mReturnMode = GameThread.RETURNMODE_NONE;
			return returnMode;

		} catch (Exception e) {
			throw e;
		}
	}
	
	public Screen getScreen() {
		return screen;
	}
	
	/**
	 * Passes the new surface size to each screen-dependent component; setup must have run first.
	 */
	public void setSurfaceSize(int width, int height) throws Exception {
		try {
			
			screen.setScreenSize(width, height);
			
			map.setScreenSize(width, height);
			radar.setScreenSize(width, height);
			units.setScreenSize(width, height);
			unitPanel.setScreenSize(width, height);
			
			if (mTutorial != null)
				mTutorial.setScreenSize(width, height);
			
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Keeps a copy of at most one event of each action until the next frame consumes it, since the
	 * framework recycles the event itself; later ones of the same action return false. Other
	 * actions are ignored.
	 */
	public boolean onTouch(MotionEvent event) throws Exception {
		try {
			boolean ret = false;
			
			if (mTouchEventUp == null && event.getAction() == MotionEvent.ACTION_UP) {
				mTouchEventUp = MotionEvent.obtain(event);
				ret = true;
			} else if (mTouchEventDown == null && event.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchEventDown = MotionEvent.obtain(event);
				ret = true;
			} else if (mTouchEventMove == null && event.getAction() == MotionEvent.ACTION_MOVE) {
				mTouchEventMove = MotionEvent.obtain(event);
				ret = true;
			}
			
			return ret;
		} catch (Exception e) {
			throw e;
		}
	}

	
	/**
	 * Once the game is over, any menu item requests a quit. Otherwise the map item opens the radar
	 * and hides the unit panel.
	 */
	public void menuItemPressed(int id, GameThread gameThread) throws Exception {
		try {
			
			if (gameOver) {
				quitAfterGameOver = true;
			} else {
				switch (id) {
					case R.id.menu_button_zoom :
						screen.toggleZoom();
						break;
					case R.id.menu_button_map :
						if (radar != null)
							radar.radarMode = true;
						if (unitPanel != null)
							unitPanel.setVisible(false,null);
						break;
					case R.id.menu_button_menu :
						mReturnMode = GameThread.RETURNMODE_MENU_MAIN;
						break;
				}
			}
			
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Acts only when back is false. Priorities, in order: close the radar, hide the unit panel, go
	 * to the main menu if the on-screen turn button is enabled, and otherwise end the turn.
	 */
	public void backButtonPressed(boolean back, Timer timer, GameThread gameThread) throws Exception {
		try {
			if (!back) {
				if (gameOver) {
					quitAfterGameOver = true;
				} else {
					if (radar != null && radar.radarMode) {
						radar.radarMode = false;
					} else if (unitPanel != null && unitPanel.isVisible()) {
						unitPanel.setVisible(false,null);
					} else if (gameThread.getOnScreenTurnButtonOn()) {
						mReturnMode = GameThread.RETURNMODE_MENU_MAIN;
					} else {
						timer.endTurn();
					}
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	public Units getUnits() {
		return units;
	}
	
	
	
	
	
	
	
	//
	// PRIVATE METHODS
	//
	
	private void doDraw(SurfaceHolder surfaceHolder, Canvas c, BitmapFontDrawer textDrawer, Timer timer, GameThread gameThread) throws Exception {
		try {
			map.drawMap(c,surfaceHolder,screen);
			asteroids.draw(c,screen,timer,navArrow);
			units.draw(c, timer, screen, navArrow);
			projectiles.drawProjectiles(c, screen);
			particles.drawParticles(c, screen);
			if (radar.radarMode)
				radar.draw(c, screen, units, asteroids, mEndTurnButton, timer, textDrawer);
			if (!timer.realTimeMode) {
				if (unitPanel.isVisible())
					unitPanel.draw(c, textDrawer, units, screen);
				else
					mEndTurnButton.draw(c, screen, timer, gameThread);
				if (mTutorial != null)
					mTutorial.draw(c);
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void handleInput(Timer timer, GameThread gameThread) throws Exception {
		try {
			handleTouchEvents(timer,gameThread);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Down, move and up are applied in that order, so a tap buffered within one frame is resolved
	 * as select then release. Each slot is nulled after use so onTouch can accept the next event.
	 */
	private void handleTouchEvents(Timer timer, GameThread gameThread) throws Exception {
		try {
			if (mTouchEventDown != null) {
				touchSelect(mTouchEventDown.getX(),mTouchEventDown.getY(),timer,gameThread);
				mTouchEventDown = null;
			}
			
			if (mTouchEventMove != null) {
				touchMove(mTouchEventMove.getX(),mTouchEventMove.getY(),timer);
				mTouchEventMove = null;
			}
			
			if (mTouchEventUp != null) {
				touchDeSelect(mTouchEventUp.getX(),mTouchEventUp.getY(),timer,gameThread);
				mTouchEventUp = null;
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * In turn mode, the first target that claims the touch wins: radar, panel, end-turn button, a
	 * unit's move circle, then a unit. Only an unclaimed touch, or any touch in real-time mode,
	 * starts a camera drag.
	 */
	private void touchSelect(float x, float y, Timer timer, GameThread gameThread) throws Exception {
		try {
			
			if (!timer.realTimeMode) {

				dragAllowed = false;
				
				if (radar.radarMode) {
					radar.touchDown(x,y,screen,timer);
					return;
				}
				
				if (unitPanel.isVisible()) {
					unitPanel.touchDown(x, y);
					return;
				}
				
				if (mEndTurnButton.touchDown(screen,x,y,gameThread))
					return;
				
				if (units.selectUnitMoveCircle(x,y))
					return;
				
				if (units.selectUnit(x, y, unitPanel))
					return;
			}
			
			dragAllowed = true;
			screen.startCameraDrag(x,y);
			
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Every widget receives the release so each can finish its own press. When the Screen reports
	 * a tap, the unit selection is cleared.
	 */
	private void touchDeSelect(float x, float y, Timer timer, GameThread gameThread) throws Exception {
		try {
			
			if (!timer.realTimeMode) {
				
				radar.touchUp(x,y,screen,timer);
				unitPanel.touchUp(x,y,units,mSounds,screen,gameThread);
				mEndTurnButton.touchUp(screen,x,y,timer,gameThread);
				units.touchUp(x,y);
				if (screen.wasTapped())
					units.unitSelected = null;
			}
			
			screen.stopCameraDrag();
			
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Radar dragging and an open unit panel take priority over the move arrow. The camera pans
	 * only if touchSelect allowed it.
	 */
	private void touchMove(float x, float y, Timer timer) throws Exception {
		try {
			if (!timer.realTimeMode) {
				
				if (radar.radarMode) {
					radar.dragRadar(x,y,screen);
					return;
				}
				
				if (unitPanel.isVisible())
					return;
				
				if (units.moveUnitArrow(x,y,screen,navArrow))
					return;
			}
			
			if (dragAllowed)
				screen.dragCamera(x,y);
			
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Switches only when another track is set, so the space music is not restarted every frame.
	 */
	private void handleMusic(GameThread gameThread) throws Exception {
		try {
			if (gameThread.getMusicID() != R.raw.musicspace) {
				gameThread.setMusic(R.raw.musicspace);
				gameThread.quietMusic(false);
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Runs at each turn start. Later assignments in this method overwrite the message code set
	 * first. For example: status SUCCESS, enemies remaining, and the player alive in a safe ship
	 * gives RETURNMODE_MENU_MISSION_SUCCESS. With neither status, a safe ship instead gives a
	 * failure with the fled reason.
	 */
	private void handleMissionStatus(Context context, MissionData md) throws Exception {
		try {
			
			if (gameOver) {
				// After game over, any pending code is cleared.
				mReturnMode = GameThread.RETURNMODE_NONE;
			} else {
				Unit u = units.unitPlayer;
				int status = md.getUpdatedStatus(units);
				
				// notify player of status change
				
				if (!statusMessageDisplayed) {
					if (status == MissionData.MISSIONSTATUS_SUCCESS) {
						mReturnMode = GameThread.RETURNMODE_MENU_MISSION_SUCCESS_MESSAGE;
						statusMessageDisplayed = true;
					} else if (status == MissionData.MISSIONSTATUS_FAILURE) {
						mReturnMode = GameThread.RETURNMODE_MENU_MISSION_FAILURE_MESSAGE;
						statusMessageDisplayed = true;
					}
				}
			
				int playerDead = u.getPilotDead();
				
				// A dead pilot ends the game whatever the mission status, and the reason text is
				// chosen by the kind of death.
				if (playerDead != Unit.NOT_DEAD) {
					gameOver = true;
					mReturnMode = GameThread.RETURNMODE_MENU_MISSION_DEAD_MESSAGE;
					
					if (playerDead == Unit.DEAD_SHIP_DESTROYED) {
						md.setReason(context.getString(R.string.deadreason_ship));
					} else if (playerDead == Unit.DEAD_IN_SHIP) {
						mReturnMode = GameThread.RETURNMODE_MENU_MISSION_DEAD_MESSAGE;
						md.setReason(context.getString(R.string.deadreason_pilot));
					} else if (playerDead == Unit.DEAD_POD_DESTROYED) {
						md.setReason(context.getString(R.string.deadreason_pod));
					}
				} else {
					
					if (status == MissionData.MISSIONSTATUS_SUCCESS) {
						if (units.allEnemiesGone()) {
							mReturnMode = GameThread.RETURNMODE_MENU_MISSION_SUCCESS;
						} else {
							if (u.shipAlive && !u.hasEjected && u.isSafe) {
								mReturnMode = GameThread.RETURNMODE_MENU_MISSION_SUCCESS;
							} else if (u.hasEjected && u.pod.podSafe) {
								mReturnMode = GameThread.RETURNMODE_MENU_MISSION_SUCCESS;
							}
						}
					} else if (status == MissionData.MISSIONSTATUS_FAILURE) {
						if (units.allEnemiesGone()) {
							mReturnMode = GameThread.RETURNMODE_MENU_MISSION_FAILURE;
						} else {
							if (u.shipAlive && !u.hasEjected && u.isSafe) {
								mReturnMode = GameThread.RETURNMODE_MENU_MISSION_FAILURE;
							} else if (u.hasEjected && u.pod.podSafe) {
								mReturnMode = GameThread.RETURNMODE_MENU_MISSION_FAILURE;
							}
						}
					} else {
						if (u.shipAlive && !u.hasEjected && u.isSafe) {
							mReturnMode = GameThread.RETURNMODE_MENU_MISSION_FAILURE;
							md.setReason(context.getString(R.string.failreason_fled));
						} else if (u.hasEjected && u.pod.podSafe) {
							mReturnMode = GameThread.RETURNMODE_MENU_MISSION_FAILURE;
							md.setReason(context.getString(R.string.failreason_ejected));
						}
					}
				}
			}
			
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Saves the career first, then writes all battle parts in one editor batch with a synchronous
	 * commit. The projectiles save takes the units as well.
	 */
	public void saveGameState(GameThread gameThread) throws Exception {
		gameThread.saveCurrentCareer();
		SharedPreferences sp = gameThread.getSP();
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(GameThread.ASTEROIDS_PREF, asteroids.getSaveString());
		ed.putString(GameThread.UNITS_PREF, units.getSaveString());
		ed.putString(GameThread.PROJECTILES_PREF, projectiles.getSaveString(units));
		ed.putString(GameThread.PARTICLES_PREF, particles.getSaveString());
		ed.putString(GameThread.SCREEN_PREF,screen.getSaveString());
		ed.putString(GameThread.STATISTICS_PREF, gameThread.getCareerRecords().encodeCareerRecord(gameThread.getCareerRecords().getStats()));
		ed.commit();
	}
	
	/**
	 * The asteroids entry marks whether a save exists; without it nothing is restored. The screen
	 * entry is optional, and the statistics are split on "~".
	 */
	public boolean loadSpace(GameThread gameThread) throws Exception {
		try {
			SharedPreferences sp = gameThread.getSP();
			
			String s = sp.getString(GameThread.ASTEROIDS_PREF, null);
			if (s == null) {
				return false;
			}
			
			asteroids.restoreFromSaveString(s);
			s = sp.getString(GameThread.UNITS_PREF, null);
			units.restoreFromSaveString(s);
			s = sp.getString(GameThread.PROJECTILES_PREF, null);
			projectiles.restoreFromSaveString(s,units);
			s = sp.getString(GameThread.PARTICLES_PREF, null);
			particles.restoreFromSaveString(s);
			s = sp.getString(GameThread.SCREEN_PREF, null);
			if (s != null) {
				screen.restoreFromSaveString(s);
			}
			
			s = sp.getString(GameThread.STATISTICS_PREF, null);
			CareerRecord cr = gameThread.getCareerRecords().getStats();
			String[] arr = s.split("~");
			gameThread.getCareerRecords().decodeCareerRecord(arr, 0, cr);

			// IDs are turned into object references only after every part is restored, because
			// projectiles refer to units.
			projectiles.convertIDsToReferences(units);
			units.convertIDsToReferences();
			
			return true;
			
		} catch (Exception e) {
			throw e;
		}
	}
	
	
}
