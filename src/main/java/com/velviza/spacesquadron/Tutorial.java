/*
 * Runs a staged tutorial that waits for the player to perform one action per stage. Each call to
 * complete checks the current stage's action against the game objects passed in, moves mStage
 * forward one step when it is done, and then sets the three message lines, the pointer target and
 * the box geometry that draw renders. setScreenSize should be called before drawing, because text
 * size and stroke width come from the screen width. complete returns true when the tutorial is
 * off, cancelled or finished, and false while it continues.
 */
package com.velviza.spacesquadron;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class Tutorial {
	
	//Tutorial. Displays message to player and waits for actions.
	//Advances through tutorial stages when actions are completed.
	private int mStage, mBoxX, mBoxY, mBoxX2, mBoxY2;
	private String mMessage1, mMessage2, mMessage3;
	/**
	 * mLineX and mLineY are the screen point the pointer line aims at. An mLineX of -1 means no
	 * line is drawn.
	 */
	private int mLineX, mLineY, mScreenWidth, mScreenHeight, mTextSize;
	/**
	 * Latches that record a drag or circle selection has begun, so the stage advances only when it
	 * is later released.
	 */
	private boolean mMoveCircleSelected, mScreenDragged, mMapDragged;
	private Paint mPaint;
	
	public Tutorial() {
		mPaint = new Paint();
		mStage = 0;
		mBoxX = 10;
		mBoxY = 10;
		mBoxX2 = 200;
		mBoxY2 = 40;
		mMessage1 = "";
		mMessage2 = "";
		mMessage3 = "";
		mLineX = 100;
		mLineY = 200;
		// These stay at 1 until setScreenSize supplies the real dimensions.
		mScreenWidth = 1;
		mScreenHeight = 1;
		mTextSize = 1;
		mMoveCircleSelected = false;
		mScreenDragged = false;
		mMapDragged = false;
	}
	
	public void setScreenSize (int x, int y) throws Exception {
		try {
			mScreenWidth = x;
			mScreenHeight = y;
			// Text and stroke scale with width. For example, a width of 440 gives a text size of
			// 20 and a stroke of 8.
			mTextSize = x / 22;
			mPaint.setTextSize(mTextSize);
			mPaint.setStrokeWidth(x / 50);
		} catch (Exception e) {
			throw (e);
		}
	}
	
	public void draw (Canvas s) throws Exception {
		try {
			mPaint.setARGB(200, 80, 80, 255);
			// The line starts a quarter of the way along the box's summed x edges, at its vertical
			// middle. For a box from 5 to 418 that is x 105.
			if (mLineX != -1)
				s.drawLine((mBoxX + mBoxX2) / 4, (mBoxY + mBoxY2) / 2, 
					mLineX, mLineY, mPaint);
			s.drawRect(mBoxX, mBoxY, mBoxX2, mBoxY2, mPaint);
			mPaint.setARGB(255, 255, 255, 255);
			// The three baselines are stacked one text size apart, with a 5 pixel gap added per
			// line.
			s.drawText(mMessage1, mBoxX + 5, mBoxY + 5 + mTextSize, mPaint);
			s.drawText(mMessage2, mBoxX + 5, mBoxY + 10 + mTextSize * 2, mPaint);
			s.drawText(mMessage3, mBoxX + 5, mBoxY + 15 + mTextSize * 3, mPaint);
		} catch (Exception e) {
			throw (e);
		}
	}
	
	public boolean complete (Units u, UnitPanel p, Timer t, Screen s, Radar r, GameThread gt) 
		throws Exception {
		//Check to see if actions are completed - act as directed.
		try {
			// When the tutorial is off, true is returned before any stage logic runs.
			if (gt.getTutorialOn() == false) {
				return true;
			}
			else {
				switch (mStage) {
				case 0: //Select player ship
					if (u.unitPlayer == u.unitSelected) {mStage = 1;}
					break;
				case 1: //Drag move circle
					// A cancellation returns true at once, leaving mStage unchanged and skipping
					// the message update below.
					if (u.unitPlayer != u.unitSelected) {return true;} //cancelled
					if (p.isVisible() == true) {return true;} //cancelled - open window
					if (r.radarMode == true) {return true;} //cancelled  - radar
					// The move circle must first be seen selected, then seen released, before
					// stage 2 is reached.
					if (u.moveCircleSelected == true) {mMoveCircleSelected = true;}
					if ((u.moveCircleSelected == false) && (mMoveCircleSelected == true)) {mStage = 2;}
					break;
				case 2: //Open unit panel
					if (u.unitPlayer != u.unitSelected) {return true;} //cancelled
					if (p.isVisible() == true) {mStage = 3;}
					break;
				case 3: //Eject option on
					if (p.isVisible() == false) {return true;} //cancelled
					if (p.mbEject.on == true) {mStage = 4;}
					break;
				case 4: //Eject option off
					if (p.isVisible() == false) {return true;} //cancelled
					if (p.mbEject.on == false) {mStage = 5;}
					break;
				case 5: //Fire option on
					if (p.isVisible() == false) {return true;} //cancelled
					if (p.mbGun1.on == true) {mStage = 6;}
					break;
				case 6: //Close panel
					if (p.isVisible() == false) {mStage = 7;}
					break;
				case 7: //End turn
					if (t.startTurn == true) {mStage = 8;}
					break;
				case 8: //Check dragging
					if (s.dragging == true) {mScreenDragged = true;}
					// As in stage 1, a drag has to start and then end.
					if ((s.dragging == false) & (mScreenDragged == true)) {mStage = 9;}
					break;
				case 9: //Check zooming in
					if (s.zoomedIn == true) {mStage = 10;}
					break;
				case 10: //Open radar
					if (r.radarMode == true) {mStage = 11;}
					break;
				case 11: //Drag map
					if (r.radarMode == false) {return true;} //cancelled
					// A dragX of -1 is treated as no map drag in progress.
					if (r.dragX != -1) {mMapDragged = true;}
					if ((r.dragX == -1) && (mMapDragged == true)) {mStage = 12;}
					break;
				case 12: //Close map
					if (r.radarMode == false) {mStage = 13;}
					break;
				case 13: //End tutorial when the move circle is selected or the panel is opened
					// Stage 13 has no successor. It ends the tutorial by returning true on the
					// next move-circle or panel action.
					if ((u.moveCircleSelected == true) || (p.isVisible() == true)) {return true;}
					break;
				}
			
				//Notify player of objectives
				mLineX = -1;
				mLineY = -1;
				switch (mStage) {
				case 0: //Select player ship
					mLineX = u.unitPlayer.intScreenX;
					mLineY = u.unitPlayer.intScreenY;
					mMessage1 = "In mission 1, you only have 1 ship.";
					mMessage2 = "The grey circle denotes your commander.";
					mMessage3 = "Tap it now to select it.";
					// The right edge of the box varies per stage, presumably so the box fits that
					// stage's widest message.
					mBoxX2 = (int)(mScreenWidth * 0.9);
					break;
				case 1: //Drag move circle
					mLineX = u.moveCircleX;
					mLineY = u.moveCircleY;
					mMessage1 = "To move this ship, drag this circle.";
					mMessage2 = "The ship will accelerate more each turn.";
					mMessage3 = "Movement will happen when we end the turn.";
					mBoxX2 = (int)(mScreenWidth * 0.95);
					break;
				case 2: //Open unit panel
					mLineX = u.unitPlayer.intScreenX;
					mLineY = u.unitPlayer.intScreenY;
					mMessage1 = "We can also order pilots to fire and even";
					mMessage2 = "eject if things go wrong. To do this, tap";
					mMessage3 = "the ship again to access the inventory.";
					mBoxX2 = (int)(mScreenWidth * 0.9);
					break;
				case 3: //Eject option on
					mLineX = p.mbEject.getX(0);
					mLineY = p.mbEject.getY(0);
					mMessage1 = "This screen shows the status of your ship.";
					mMessage2 = "You should eject your commander if his ship";
					mMessage3 = "is likely to be destroyed. Test this now.";
					mBoxX2 = (int)(mScreenWidth * 0.95);
					break;
				case 4: //Eject option off
					mLineX = p.mbEject.getX(0);
					mLineY = p.mbEject.getY(0);
					mMessage1 = "The commander will eject at the end of the";
					mMessage2 = "turn. We don't want to do this, so press";
					mMessage3 = "eject again to toggle this order off.";
					mBoxX2 = (int)(mScreenWidth * 0.95);
					break;
				case 5: //Fire option on
					mLineX = p.mbGun1.getX(3);
					mLineY = p.mbGun1.getY(3);
					mMessage1 = "You can toggle firing of weapons on";
					mMessage2 = "and off in exactly the same way.";
					mMessage3 = "Set this weapon to fire.";
					mBoxX2 = (int)(mScreenWidth * 0.85);
					break;
				case 6: //Close panel
					mLineX = p.mbClose.getX(2);
					mLineY = p.mbClose.getY(2);
					mMessage1 = "The rest of the screen shows armour and the";
					mMessage2 = "status of ship components. Keep an eye on";
					mMessage3 = "your ships! Now close the window.";
					mBoxX2 = (int)(mScreenWidth * 0.95);
					break;
				case 7: //End turn
					mLineX = (int)(mScreenWidth * 0.95);
					// The target is the bottom-right corner, inset by 5% of the width. A 480 by
					// 800 screen gives (456, 776).
					mLineY = mScreenHeight - (int)(mScreenWidth * 0.05);
					mMessage1 = "Now we've chosen our moves,";
					mMessage2 = "we can end the turn.";
					mMessage3 = "Press the end turn button.";
					mBoxX2 = (int)(mScreenWidth * 0.8);
					break;
				case 8: //Check dragging
					mMessage1 = "Repeat the previous steps each turn to";
					mMessage2 = "control your ships. To scroll around,";
					mMessage3 = "just drag the screen. Try this now.";
					mBoxX2 = (int)(mScreenWidth * 0.95);
					break;
				case 9: //Check zooming in
					mMessage1 = "If you want to get closer to the action,";
					mMessage2 = "use the toggle zoom function. Press the";
					mMessage3 = "menu key on your phone and zoom in.";
					mBoxX2 = (int)(mScreenWidth * 0.95);
					break;
				case 10: //Open radar
					mMessage1 = "To get a high level view of the area,";
					mMessage2 = "use the map feature. Press the menu key";
					mMessage3 = "on your phone and select the map.";
					mBoxX2 = (int)(mScreenWidth * 0.95);
					break;
				case 11: //Drag map
					mLineX = mScreenWidth / 2;
					// The target sits just below the screen centre.
					mLineY = mScreenHeight / 2 + 5;
					mMessage1 = "Green dots are friendly units, red dots are";
					mMessage2 = "hostile and black is space debris. Drag the";
					mMessage3 = "screen to move the map. Try this now.";
					mBoxX2 = (int)(mScreenWidth * 0.95);
					break;
				case 12: //Close map
					mLineX = r.mbClose.getX(2);
					mLineY = r.mbClose.getY(2);
					mMessage1 = "If a beep sounds when the turn begins, a";
					mMessage2 = "hostile has been detected. Make sure you";
					mMessage3 = "check the map! Now close this window.";
					mBoxX2 = (int)(mScreenWidth * 0.95);
					break;
				case 13: //End tutorial
					mMessage1 = "That's the basics! Refer to the help page";
					mMessage2 = "on the menu for full info. Now head north";
					mMessage3 = "and eliminate those enemy scouts!";
					mBoxX2 = (int)(mScreenWidth * 0.95);
					break;
				}
				//Set position of text box
				if (mLineY > (mScreenHeight / 2)) {
					mBoxY = (mScreenHeight / 6);
				}
				else {
					mBoxY = (mScreenHeight / 6) * 4;
				}
				// The height covers three text lines plus padding. A text size of 20 gives a box
				// 80 pixels tall.
				mBoxY2 = mBoxY + mTextSize * 3 + 20;
				mBoxX = 5;
				
				
				// False tells the caller the tutorial is still running.
				return false;
		}
		}catch (Exception e) {
			throw(e);
		}
	}

}
