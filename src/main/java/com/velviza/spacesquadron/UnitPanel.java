/*
 * Draws a modal panel for the selected unit, showing its ship image ringed by armour tiles and
 * inventory icons. It also turns touches on its six buttons into eject and fire orders for that
 * unit. The constructor decodes every bitmap once and builds the buttons; setScreenSize then lays
 * the buttons out for the current screen. Each frame, draw re-reads units.unitSelected, lays out
 * all four sides with drawArmour and drawItems, and shows or hides buttons by the unit's state.
 * touchDown and touchUp form a press pair, and touchUp copies button toggles into the unit's
 * ejectOrder and the gun slots' firing flags. mUnitPanelMode and mEjectWarningPlayed persist
 * across calls and are reset by setVisible.
 */
package com.velviza.spacesquadron;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class UnitPanel {

	/**
	 * Besides setVisible, draw and getGunForButton also clear this flag once the selected unit is
	 * null or has left the game zone.
	 */
	private boolean mUnitPanelMode = false;	//true if unit panel is visible
	/**
	 * Limits the eject warning sound to once per opening of the panel; setVisible clears it again.
	 */
	private boolean mEjectWarningPlayed = false;
	
	/**
	 * Decoded once in the constructor and reused every frame; getUnitBitmap picks a unit image by
	 * its type number.
	 */
	private Bitmap 
		mBMPWindow,
		mBMPArmourTall,
		mBMPArmourWide,
		mBMPArmourDestTall,
		mBMPArmourDestWide,
		mBMPItemDestroyed,
		mBMPCPU,
		mBMPReactor,
		mBMPPilot,
		mBMPPilotEjected,
		mBMPPowerJet,
		mBMPTurnJet,
		mBMPGeneric,
		mBMPGun,
		mBMPRocket,
		mBMPMissile,
		mBMPHeavyRocket,
		mBMPHeavyMissile,
		mBMPUnitHQ,
		mBMPUnitFighter,
		mBMPUnitTurret,
		mBMPUnitEnemyScout,
		mBMPUnitEnemyFighter,
		mBMPUnitCargo,
		mBMPUnitFast,
		mBMPUnitEnemyAssault,
		mBMPUnitEnemyTurret,
		mBMPUnitEnemyHQ,
		mBMPUnitAssault,
		mBMPUnitEnemyFast,
		mBMPUnitElite,
		mBMPUnitEnemyDefender,
		mBMPUnitDefender,
		mBMPUnitHeavy,
		mBMPUnitEnemyFactory,
		mBMPUnitEnemyCargo,
		mBMPUnitEnemyCruiser,
		mBMPUnitHQ2,
		mBMPUnitEnemyHQ2;
	
	public MenuButton
		mbClose,	//close panel
		mbEject,	//push to eject
		mbGun1;		//fire engaged button
	
	private MenuButton
		mbGun2,
		mbGun3,
		mbGun4;
	
	/**
	 * Ids handed to each MenuButton and switched on in getGunForButton: GUN1 and GUN2 take the
	 * first and second gun on SIDE_LEFT, GUN3 and GUN4 those on SIDE_RIGHT.
	 */
	private final static int
		BUTTON_CLOSE = 1,
		BUTTON_EJECT = 2,
		BUTTON_GUN1 = 3,
		BUTTON_GUN2 = 4,
		BUTTON_GUN3 = 5,
		BUTTON_GUN4 = 6;
	
	/**
	 * mAmmoPaint draws the weapon ammo counts; buttonLinkPaint draws the lines from inventory
	 * icons to their buttons.
	 */
	private Paint
		mAmmoPaint,		//ammunition text
		buttonLinkPaint;	//used for inventory selection line from weapon icon to button
	
	//constructor----------------------------------------------------------------------------------
	public UnitPanel(Resources res) throws Exception {
		try {
			mBMPWindow = BitmapFactory.decodeResource(res, R.drawable.invbackground); 
			mBMPArmourTall = BitmapFactory.decodeResource(res, R.drawable.invarmourtall);
			mBMPArmourWide = BitmapFactory.decodeResource(res, R.drawable.invarmourwide);
			mBMPArmourDestTall = BitmapFactory.decodeResource(res, R.drawable.invarmourdesttall);
			mBMPArmourDestWide = BitmapFactory.decodeResource(res, R.drawable.invarmourdestwide);
			mBMPItemDestroyed = BitmapFactory.decodeResource(res, R.drawable.invitemdestroyed);
			mBMPCPU = BitmapFactory.decodeResource(res, R.drawable.invcpu);
			mBMPReactor = BitmapFactory.decodeResource(res, R.drawable.invreactor);
			mBMPPilot = BitmapFactory.decodeResource(res, R.drawable.invpilot);
			mBMPPilotEjected = BitmapFactory.decodeResource(res, R.drawable.invpilotejected);
			mBMPPowerJet = BitmapFactory.decodeResource(res, R.drawable.invpowerjet);
			mBMPTurnJet = BitmapFactory.decodeResource(res, R.drawable.invturnjet);
			mBMPGeneric = BitmapFactory.decodeResource(res, R.drawable.inventorygeneric);
			mBMPGun = BitmapFactory.decodeResource(res, R.drawable.invmachinegun);
			mBMPRocket = BitmapFactory.decodeResource(res, R.drawable.invrocketlauncher);
			mBMPMissile = BitmapFactory.decodeResource(res, R.drawable.invmissilelauncher);
			mBMPHeavyRocket = BitmapFactory.decodeResource(res, R.drawable.invheavyrocketlauncher);
			mBMPHeavyMissile = BitmapFactory.decodeResource(res, R.drawable.invheavymissilelauncher);
			mBMPUnitHQ = BitmapFactory.decodeResource(res, R.drawable.shipplayhq);
			mBMPUnitFighter = BitmapFactory.decodeResource(res, R.drawable.shipplayfighter);
			mBMPUnitTurret = BitmapFactory.decodeResource(res, R.drawable.shipplayturret);
			mBMPUnitEnemyScout = BitmapFactory.decodeResource(res, R.drawable.shipenemyscout);
			mBMPUnitEnemyFighter = BitmapFactory.decodeResource(res, R.drawable.shipenemyfighter);
			mBMPUnitCargo = BitmapFactory.decodeResource(res, R.drawable.shipplaycargo);
			mBMPUnitFast = BitmapFactory.decodeResource(res, R.drawable.shipplayfast);
			mBMPUnitEnemyAssault = BitmapFactory.decodeResource(res, R.drawable.shipenemyassault);
			mBMPUnitEnemyTurret = BitmapFactory.decodeResource(res, R.drawable.shipenemyturret);
			mBMPUnitEnemyHQ = BitmapFactory.decodeResource(res, R.drawable.shipenemyhq);
			mBMPUnitAssault = BitmapFactory.decodeResource(res, R.drawable.shipplayassault);
			mBMPUnitEnemyFast = BitmapFactory.decodeResource(res, R.drawable.shipenemyfast);
			mBMPUnitElite = BitmapFactory.decodeResource(res, R.drawable.shipplayelite);
			mBMPUnitEnemyDefender = BitmapFactory.decodeResource(res, R.drawable.shipenemydefender);
			mBMPUnitDefender = BitmapFactory.decodeResource(res, R.drawable.shipplaydefender);
			mBMPUnitHeavy = BitmapFactory.decodeResource(res, R.drawable.shipplayheavy);
			mBMPUnitEnemyFactory = BitmapFactory.decodeResource(res, R.drawable.shipenemyfactory);
			mBMPUnitEnemyCargo = BitmapFactory.decodeResource(res, R.drawable.shipenemycargo);
			mBMPUnitEnemyCruiser = BitmapFactory.decodeResource(res, R.drawable.shipenemycruiser);
			mBMPUnitHQ2 = BitmapFactory.decodeResource(res, R.drawable.shipplayhq2);
			mBMPUnitEnemyHQ2 = BitmapFactory.decodeResource(res, R.drawable.shipenemyhq2);
			
			// Each button starts with the same 0..100 bounds, which setScreenSize later replaces
			// through setDimensions. The eject and gun buttons pass true as the third argument,
			// and touchUp later reads their on state as a toggle.
			mbClose = new MenuButton(BUTTON_CLOSE, 0, false, false);
			mbClose.setData(0, 0, 100, 100, "X", 10, 0);
			mbEject = new MenuButton(BUTTON_EJECT, 0, true, false);
			mbEject.setData(0, 0, 100, 100, "EJECT", 10, 0);
			mbEject.setImage(BitmapFactory.decodeResource(res, R.drawable.iconeject));
			mbGun1 = new MenuButton(BUTTON_GUN1, 0, true, false);
			mbGun1.setData(0, 0, 100, 100, "FIRE", 10, 0);
			mbGun1.setImage(BitmapFactory.decodeResource(res, R.drawable.iconfire));
			// The loading image pairs with drawGunButton, which disables a gun button while its
			// slot is loading or out of ammo.
			mbGun1.setDisabledImage(BitmapFactory.decodeResource(res, R.drawable.iconloading));
			mbGun2 = new MenuButton(BUTTON_GUN2, 0, true, false);
			mbGun2.setData(0, 0, 100, 100, "FIRE", 10, 0);
			mbGun2.setImage(BitmapFactory.decodeResource(res, R.drawable.iconfire));
			mbGun2.setDisabledImage(BitmapFactory.decodeResource(res, R.drawable.iconloading));
			mbGun3 = new MenuButton(BUTTON_GUN3, 0, true, false);
			mbGun3.setData(0, 0, 100, 100, "FIRE", 10, 0);
			mbGun3.setImage(BitmapFactory.decodeResource(res, R.drawable.iconfire));
			mbGun3.setDisabledImage(BitmapFactory.decodeResource(res, R.drawable.iconloading));
			mbGun4 = new MenuButton(BUTTON_GUN4, 0, true, false);
			mbGun4.setData(0, 0, 100, 100, "FIRE", 10, 0);
			mbGun4.setImage(BitmapFactory.decodeResource(res, R.drawable.iconfire));
			mbGun4.setDisabledImage(BitmapFactory.decodeResource(res, R.drawable.iconloading));
			
			// Ammo text is opaque white, centred on its x position and stretched to twice its
			// width. Link lines are red at alpha 100 out of 255, three pixels wide.
			mAmmoPaint = new Paint();
			mAmmoPaint.setARGB(255, 255, 255, 255);
			mAmmoPaint.setTextSize(9);
			mAmmoPaint.setTextAlign(Paint.Align.CENTER);
			mAmmoPaint.setTextScaleX(2.0f);
			buttonLinkPaint = new Paint();
			buttonLinkPaint.setARGB(100, 255, 0, 0);
			buttonLinkPaint.setStrokeWidth(3);
		} catch(Exception e) {
			throw e;
		}
	}
	
	//open/close panel-----------------------------------------------------------------------------
	public void setVisible(boolean visible, Unit selectedUnit) throws Exception {
		try {
			// Every button is hidden whether the panel opens or closes. The buttons stay hidden,
			// and so cannot be pressed, until the next draw makes the relevant ones visible again.
			mUnitPanelMode = visible;
			mbClose.setVisible(false);
			mbGun1.setVisible(false);
			mbGun2.setVisible(false);
			mbGun3.setVisible(false);
			mbGun4.setVisible(false);
			mEjectWarningPlayed = false;
			mbEject.setVisible(false);
			// Opening syncs the eject toggle with the unit's current order, so a pending eject
			// shows as on. Closing passes null and leaves the toggle as it was.
			if (selectedUnit != null)
				mbEject.on = selectedUnit.ejectOrder; //toggle
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	public boolean isVisible() {
		return mUnitPanelMode;
	}
	
	//drawArmour-----------------------------------------------------------------------------------
	private void drawArmour(Canvas canvas, int x, int y, int xAdjust, int yAdjust, int side, Units units) throws Exception {
		try {
			Unit unit = units.unitSelected;
			// The row is centred on the given point by moving the start back half its span. For
			// example, 3 tiles with yAdjust 10 start at y - 10 and land at y - 10, y and y + 10; a
			// single tile is not moved.
			int total = unit.sideArmourCount[side];
			
			//calculate starting position
			if (xAdjust > 0)
				x = (int)(x - (total - 1) / 2f * xAdjust);
			if (yAdjust > 0)
				y = (int)(y - (total - 1) / 2f * yAdjust);
			
			// Only slots on this side are drawn, and the position advances only for them, so list
			// order sets the order along the row.
			for(int i = 0; i < unit.armour.size(); i++) {
				ArmourSlot as = unit.armour.get(i);
				if (as.side == side) {
					
					//draw normal or destroyed armour
					if (as.value > 0) {
						// SIDE_LEFT and SIDE_RIGHT use the tall tile images and every other side
						// the wide ones. A slot with value zero or less is drawn as destroyed.
						if (side == Unit.SIDE_LEFT || side == Unit.SIDE_RIGHT)
							canvas.drawBitmap(mBMPArmourTall, x, y, null);
						else
							canvas.drawBitmap(mBMPArmourWide, x, y, null);				
					} else {
						if (side == Unit.SIDE_LEFT || side == Unit.SIDE_RIGHT)
							canvas.drawBitmap(mBMPArmourDestTall, x, y, null);
						else
							canvas.drawBitmap(mBMPArmourDestWide, x, y, null);
					}
					x += xAdjust;
					y += yAdjust;
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	//getUnitBitmap--------------------------------------------------------------------------------
	private Bitmap getUnitBitmap(int unitType) throws Exception {
		try {
			// Types 8 and 19 share the enemy turret image. Any type outside 0..21 returns null,
			// and draw needs a non-null image to centre it.
			switch(unitType) {
				case 0: return mBMPUnitHQ;
				case 1: return mBMPUnitFighter;
				case 2: return mBMPUnitTurret;
				case 3: return mBMPUnitEnemyScout;
				case 4: return mBMPUnitEnemyFighter;
				case 5: return mBMPUnitCargo;
				case 6: return mBMPUnitFast;
				case 7: return mBMPUnitEnemyAssault;
				case 8: return mBMPUnitEnemyTurret;
				case 9: return mBMPUnitEnemyHQ;
				case 10: return mBMPUnitAssault;
				case 11: return mBMPUnitEnemyFast;
				case 12: return mBMPUnitElite;
				case 13: return mBMPUnitEnemyDefender;
				case 14: return mBMPUnitDefender;
				case 15: return mBMPUnitHeavy;
				case 16: return mBMPUnitEnemyFactory;
				case 17: return mBMPUnitEnemyCargo;
				case 18: return mBMPUnitEnemyCruiser;
				case 19: return mBMPUnitEnemyTurret;
				case 20: return mBMPUnitHQ2;
				case 21: return mBMPUnitEnemyHQ2; 
			}
		}catch (Exception e) {
			throw e;
		}
		return null;
	}
	
	//drawItems------------------------------------------------------------------------------------
	private void drawItems(Canvas canvas, int x, int y, int xAdjust, int yAdjust, int side, Units units, Screen screen) throws Exception {
		try {
			
			Unit unit = units.unitSelected;
			int total = unit.sideInvCount[side];
			// The first weapon on a side links to gun button 1 or 3, and every later weapon links
			// to button 2 or 4. Any side other than SIDE_LEFT uses buttons 3 and 4.
			boolean firstWeapon = true;
			
			// Half the CPU icon's width stands for the size of every inventory icon, for the line
			// start points and the ammo text position alike.
			int halfwidth = mBMPCPU.getWidth() / 2;
			
			//calculate starting position
			if (xAdjust > 0)
				x = (int)(x - (total - 1) / 2f * xAdjust);
			if (yAdjust > 0)
				y = (int)(y - (total - 1) / 2f * yAdjust);
			
			for(int i=0; i < unit.inventory.size(); i++) {
				if (unit.inventory.get(i).side == side) {
					InventorySlot is = unit.inventory.get(i);
					
					//draw line to menu button
					if (unit.isPlayable && unit.hasPilot) {
						MenuButton mb = null;
						if (is.type == InventorySlot.INV_PILOT) {
							// The pilot icon links from its centre to the top middle of the eject
							// button.
							canvas.drawLine(x + halfwidth, y + halfwidth, mbEject.x + mbEject.width/2, mbEject.y, buttonLinkPaint);
						} else if (is.weapon) {
							if (side == Unit.SIDE_LEFT) {
								if (firstWeapon) {
									firstWeapon = false;
									mb = mbGun1;
								} else mb = mbGun2;
							} else {
								if (firstWeapon) {
									firstWeapon = false;
									mb = mbGun3;
								} else mb = mbGun4;
							}
							// The anchor index passed to getX and getY is 7 in landscape. In
							// portrait it is 4 when the button lies below the icon and 5
							// otherwise.
							int linkLocation = 5;
							if (screen.intScreenWidth > screen.intScreenHeight)
								linkLocation = 7;
							else
								if (mb.y > y)
									linkLocation = 4;
							canvas.drawLine(x + halfwidth, y + halfwidth, mb.getX(linkLocation), mb.getY(linkLocation), buttonLinkPaint);
						}
					}
					
					//draw item
					canvas.drawBitmap(getInventoryImage(is.type, unit), x, y, null);
					if (is.weapon) {
						// Weapon slots show their value as a white count, placed a quarter of an
						// icon down from the icon's top.
						String strAmmo = new Integer(is.value).toString();
						canvas.drawText(strAmmo, x + halfwidth, y + halfwidth/2, mAmmoPaint);
					}
					x += xAdjust;
					y += yAdjust;
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	//getInventoryImage----------------------------------------------------------------------------
	private Bitmap getInventoryImage(int type, Unit u) throws Exception {
		try {
			switch(type) {
				// The pilot slot switches to the ejected image once the unit has no pilot. Unknown
				// types fall through to null.
				case InventorySlot.INV_PILOT: return u.hasPilot ? mBMPPilot : mBMPPilotEjected;
				case InventorySlot.INV_DESTROYED: return mBMPItemDestroyed;
				case InventorySlot.INV_CPU: return mBMPCPU;
				case InventorySlot.INV_POWERJET: return mBMPPowerJet;
				case InventorySlot.INV_TURNJET: return mBMPTurnJet;
				case InventorySlot.INV_REACTOR: return mBMPReactor;
				case InventorySlot.INV_GENERIC: return mBMPGeneric;
				case InventorySlot.INV_GUN: return mBMPGun;
				case InventorySlot.INV_ROCKET: return mBMPRocket;
				case InventorySlot.INV_MISSILE: return mBMPMissile;
				case InventorySlot.INV_HEAVYROCKET: return mBMPHeavyRocket;
				case InventorySlot.INV_HEAVYMISSILE: return mBMPHeavyMissile;
			}
		} catch (Exception e) {
			throw e;
		}		
		return null;
	}
	
	//draw-----------------------------------------------------------------------------------------
	public void draw(Canvas canvas, BitmapFontDrawer mTextDrawer, Units units, Screen screen) throws Exception {
		try {
			// Clearing the selection along with the flag means later frames and touches see no
			// unit, and the panel stays shut until it is opened again.
			Unit unit = units.unitSelected;
			//If unit has been killed since panel was opened, quit.
			if (unit == null || !unit.inGameZone()) {
				units.unitSelected = null;
				mUnitPanelMode = false;
				return;
			}
			
			// The window bitmap is centred on the screen. Side offsets are fractions of the window
			// width even when they move down from startTop. For a 400-pixel window, rear armour
			// sits at startLeft + 6 and front armour at startLeft + 364.
			int
				bmpWidth = mBMPWindow.getWidth(),
				middleX = screen.intScreenWidth / 2,
				middleY = screen.intScreenHeight / 2,
				startLeft = middleX - mBMPWindow.getWidth() / 2,
				startTop = middleY - mBMPWindow.getHeight() / 2,
				armourAdjust = mBMPArmourTall.getWidth() + 1,
				armourHalfSize = mBMPArmourTall.getWidth() / 2,
				isAdjust = mBMPCPU.getWidth(),
				isHalfSize = mBMPCPU.getWidth() / 2;
		
			canvas.drawBitmap(mBMPWindow, startLeft, startTop, null);
			// Rear and front armour run in vertical columns at the window's left and right edges,
			// and left and right armour run in horizontal rows at its top and bottom. Items sit
			// just inside each armour row.
			drawArmour(canvas, startLeft + (int)(bmpWidth * 0.015), middleY - armourHalfSize, 0, armourAdjust, Unit.SIDE_REAR,units);
			drawArmour(canvas, startLeft + (int)(bmpWidth * 0.910), middleY - armourHalfSize, 0, armourAdjust, Unit.SIDE_FRONT,units);
			drawArmour(canvas, middleX - armourHalfSize, startTop + (int)(bmpWidth * 0.015), armourAdjust, 0, Unit.SIDE_LEFT,units);
			drawArmour(canvas, middleX - armourHalfSize, startTop + (int)(bmpWidth * 0.840), armourAdjust, 0, Unit.SIDE_RIGHT,units);
			drawItems(canvas, startLeft + (int)(bmpWidth * 0.110), middleY - isHalfSize, 0, isAdjust, Unit.SIDE_REAR, units, screen);
			drawItems(canvas, startLeft + (int)(bmpWidth * 0.725), middleY - isHalfSize, 0, isAdjust, Unit.SIDE_FRONT, units, screen);
			drawItems(canvas, middleX - isHalfSize, startTop + (int)(bmpWidth * 0.110), isAdjust, 0, Unit.SIDE_LEFT, units, screen);
			drawItems(canvas, middleX - isHalfSize, startTop + (int)(bmpWidth * 0.655), isAdjust, 0, Unit.SIDE_RIGHT, units, screen);
			
			// The ship image is drawn last so it sits centred on top of the window.
			Bitmap unitBMP = getUnitBitmap(unit.type);
			canvas.drawBitmap(unitBMP, middleX - unitBMP.getWidth()/2, middleY - unitBMP.getHeight()/2, null);
			
			// Only playable units get the eject button. Without a pilot it is drawn disabled, and
			// no gun button is drawn, so the gun buttons keep whatever visibility they last had.
			if (unit.isPlayable) {
				mbEject.setVisible(true);
				if (unit.hasPilot) {
					mbEject.setEnabled(true);
					mbEject.draw(canvas, mTextDrawer);
					drawGunButton(canvas, mbGun1, mTextDrawer, units);
					drawGunButton(canvas, mbGun2, mTextDrawer, units);
					drawGunButton(canvas, mbGun3, mTextDrawer, units);
					drawGunButton(canvas, mbGun4, mTextDrawer, units);
				} else {
					mbEject.setEnabled(false);
					mbEject.draw(canvas, mTextDrawer);
				}
			}
			// The close button is drawn for every unit, playable or not.
			mbClose.setVisible(true);
			mbClose.draw(canvas, mTextDrawer);
			
		} catch (Exception e) {
			throw e;
		} 
	}
	
	//drawGunButton--------------------------------------------------------------------------------
	private void drawGunButton(Canvas canvas, MenuButton mbGun, BitmapFontDrawer mTextDrawer, Units units) throws Exception {
		try {
			// A button with no matching gun is hidden, so a unit with a single gun on a side shows
			// one button for that side.
			InventorySlot is = getGunForButton(mbGun.id, units);
			if (is == null) {
				mbGun.setVisible(false);
				return;
			}
			mbGun.setVisible(true);
			// A firing gun stays enabled and toggled on even while it reloads, so the player can
			// always switch it off. An idle gun is disabled while loading or once its value drops
			// to zero or below.
			if (is.firing) {
				mbGun.setEnabled(true);
				mbGun.setToggleOn(true);
			} else {
				mbGun.setToggleOn(false);
				if (is.loading || is.value <= 0)
					mbGun.setEnabled(false);
				else
					mbGun.setEnabled(true);
			}
			mbGun.draw(canvas, mTextDrawer);
		} catch (Exception e) {
			throw e;
		}
	}
	
	//getGunForButton------------------------------------------------------------------------------
	private InventorySlot getGunForButton(int buttonID, Units units) throws Exception {
		try {
			InventorySlot is = null;
			Unit unit = units.unitSelected;
			// This repeats draw's guard, so a touch that arrives after the unit is gone closes the
			// panel and yields no slot.
			if (unit == null || !unit.inGameZone()) {
				units.unitSelected = null;
				mUnitPanelMode = false;
				return is;
			}
			// Any id other than the four gun ids returns null.
			switch (buttonID) {
				case BUTTON_GUN1: is = unit.getGun(0, Unit.SIDE_LEFT); break;
				case BUTTON_GUN2: is = unit.getGun(1, Unit.SIDE_LEFT); break;
				case BUTTON_GUN3: is = unit.getGun(0, Unit.SIDE_RIGHT); break;
				case BUTTON_GUN4: is = unit.getGun(1, Unit.SIDE_RIGHT); break;
			}
			return is;
		} catch (Exception e) {
			throw e;
		}
	}
	
	//touchDown------------------------------------------------------------------------------------
	public void touchDown(float sx, float sy) throws Exception {
		try {
			// Every button receives the touch, and MenuButton.press decides whether the point
			// falls inside it.
			mbClose.press(sx, sy, true);
			mbEject.press(sx, sy, true);
			mbGun1.press(sx, sy, true);
			mbGun2.press(sx, sy, true);
			mbGun3.press(sx, sy, true);
			mbGun4.press(sx, sy, true);
		} catch (Exception e) {
			throw e;
		}
	}
	
	//touchUp--------------------------------------------------------------------------------------
	public void touchUp(float sx, float sy, Units units, Sounds sounds, Screen screen, GameThread thread) throws Exception {
		try {
			// Closing passes null, so the eject toggle keeps its last state instead of being
			// re-synced.
			if (mbClose.press(sx, sy, false))
				setVisible(false, null);
			// The toggle's new state becomes the unit's eject order. Only switching it on plays
			// the warning sound, placed at the screen middle, and only once per opening.
			if (mbEject.press(sx, sy, false) && units.unitSelected != null) {
				units.unitSelected.ejectOrder = mbEject.on;
				if (!mEjectWarningPlayed && mbEject.on) {
					sounds.playSound(Sounds.SND_EJECTWARNING, screen.intMiddleX, screen.intMiddleY, screen, thread);
					mEjectWarningPlayed = true;
				}
			}
			// Each gun toggle copies its new state into the slot's firing flag, and the next draw
			// reads that flag to keep the button enabled. A unit destroyed or gone from the zone
			// since the press has no slot to take it.
			if (mbGun1.press(sx, sy, false) && getGunForButton(BUTTON_GUN1, units) != null)
				getGunForButton(BUTTON_GUN1, units).firing = mbGun1.on;
			if (mbGun2.press(sx, sy, false) && getGunForButton(BUTTON_GUN2, units) != null)
				getGunForButton(BUTTON_GUN2, units).firing = mbGun2.on;
			if (mbGun3.press(sx, sy, false) && getGunForButton(BUTTON_GUN3, units) != null)
				getGunForButton(BUTTON_GUN3, units).firing = mbGun3.on;
			if (mbGun4.press(sx, sy, false) && getGunForButton(BUTTON_GUN4, units) != null)
				getGunForButton(BUTTON_GUN4, units).firing = mbGun4.on;
		} catch (Exception e) {
			throw e;
		}
	}
	
	//setScreenSize--------------------------------------------------------------------------------
	public void setScreenSize(int w, int h) throws Exception {
		try {
			int bW, bS;	//button size and close button size
			// bW is a fifth of the shorter screen side and bS a sixth. On a 480x800 portrait
			// screen, bW is 96 and bS is 80, so close spans (400,0)-(480,80) and eject spans
			// (374,694)-(470,790). The last argument is a quarter of bW, here 24.
			bW = h > w ? w / 5 : h / 5;
			bS = h > w ? w / 6 : h / 6;
			mbClose.setDimensions(w - bS, 0, w, bS, bS / 3);
			mbEject.setDimensions(w - bW - 10, h - bW - 10, w - 10, h - 10, bW / 4);
			
			// In portrait, the four gun buttons sit as pairs side by side along the top and bottom
			// edges. In landscape they stack down the left edge, two at the top and two at the
			// bottom, 10 pixels apart.
			if (h > w) {
				mbGun1.setDimensions(10, 10, bW + 10, bW + 10, bW / 4);
				mbGun2.setDimensions(bW + 20, 10, 2 * bW + 20, bW + 10, bW / 4);
				mbGun3.setDimensions(10, h - 10 - bW, bW + 10, h - 10, bW / 4);
				mbGun4.setDimensions(bW + 20, h - 10 - bW, 2 * bW + 20, h - 10, bW / 4);
			} else {
				mbGun1.setDimensions(10, 10, bW + 10, bW + 10, bW / 4);
				mbGun2.setDimensions(10, bW + 20, bW + 10, 2 * bW + 20, bW / 4);
				mbGun3.setDimensions(10, h - 20 - bW * 2, bW + 10, h - 20 - bW, bW / 4);
				mbGun4.setDimensions(10, h - 10 - bW, bW + 10, h - 10, bW / 4);
			}
		} catch (Exception e) {
			throw e;
		}
		
	}
}
