package com.velviza.spacesquadron;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public final class Unit {
	
	//possible dead states of unit
	public static final int NOT_DEAD = 0;
	public static final int DEAD_IN_SHIP = 1;
	public static final int DEAD_SHIP_DESTROYED = 2;
	public static final int DEAD_POD_DESTROYED = 3;
	
	//int values for sides of units
	public static final int SIDE_LEFT = 0;
	public static final int SIDE_RIGHT = 1;
	public static final int SIDE_FRONT = 2;
	public static final int SIDE_REAR = 3;
	
	//AI turn directions
	private static final int TURN_NONE = 0;
	private static final int TURN_LEFT = 1;
	private static final int TURN_RIGHT = 2;
	
	//screen position
	public int intScreenX;
	public int intScreenY;
	
	//flag booleans to control action
	public boolean shipAlive = true;
	public boolean isPlayer = false;
	public boolean warning;
	public boolean hasPilot = true;
	public boolean isPlayable;
	public boolean isBuilding;
	public boolean ejectOrder = false;
	public boolean hasEjected = false;
	public boolean isSafe = false;
	public boolean isLeavingMap = false;
	private boolean pilotKilledReturned = false;
	public int team;
	private boolean visibleToPlayer = true;
	private int shipAlpha = 255;
	
	//postioning
	public double fltWorldX;
	public double fltWorldY;
	private double dblNoChangeWorldX;
	private double dblNoChangeWorldY;
	public float fltXSpd;
	public float fltYSpd;
	public float fltScreenArrowHeadX;
	public float fltScreenArrowHeadY;
	public float fltScreenArrowHeadAng;
	public float fltScreenFinishX;
	public float fltScreenFinishY;
	public float fltScreenFinishAng;
	public float fltAngle;
	public float cornerAngDiff;
	public float cornerAngDist;
	private float fltTurn;
	public float fltSpeed;
	private float fltOldSpeed;
	private float fltMaxAccel;
	private float fltFriction;
	private float fltMaxSpeed;
	private float fltMaxTurn;
	
	//attachments 
	public Unit attachedTo = null;
	private float attachAngle = 0.0f;
	private float attachDistance = 0.0f;
	private float attachPivotCenter = 0.0f;
	private float attachPivotLimit = 0.0f;
	private float attachRelativeAng = 0.0f;
	public int loadAttachedToID;
	public boolean childrenAttached = false;
	
	//store if unit is within screen (runtime only)
	public boolean inScreen = false;
	public boolean arrowInScreen = false;
	
	//pre-calculated values.  Flag if they have been calculated or not
	public boolean cornerCoordsCalced = false;
	public int intWidth = 0;
	public int intHeight = 0;
	public int intHalfWidth = 0;
	public int intHalfHeight = 0;
	public int intQuarterWidth = 0;
	public int intQuarterHeight = 0;
	public int intVisualRadius = 0;
	public int intCollisionHalfWidth = 0;
	public int intCollisionHalfHeight = 0;
	public int intCollisionRadius = 0;
	public double[] cornerCoords;
	
	//weapons time out
	public int rocketRefire = 0;
	public int rocketFireCount = 0;
	public int gunRefire = 0;
	
	//pilot pod
	public Pod pod;
	
	//jet thruster
	private boolean jetEmitterOn = true;
	private int jetEmitCount = 4;
	private static final int JET_PARTICLE_EMIT_DELAY = 4;
	private int jetEmitDelay = JET_PARTICLE_EMIT_DELAY;
	private double lastEmitX = 0;
	private double lastEmitY = 0;
	private static final float JET_PARTICLE_SPEED = 0.5f;
	private static final boolean DEBUG_VISIBLITY = false;
	
	//configure AI value storage
	private double AI_X;
	private double AI_Y;
	private double AI_SearchZoneX;
	private double AI_SearchZoneY;
	private boolean AI_DefendMode = false;
	private boolean AI_RunAway = false;
	private float AI_MinSpeed = 0;
	private float leavingAng;
	
	//AI current mission
	private int AI_Mission = 0;              
	public Unit AI_MissionUnit = null;        //for AI to defend/operate ship
	public int loadAI_MissionUnitID;          //for AI to load the unit using runtime ID
	private double AI_MissionX = 0;           //for AI to move to location
	private double AI_MissionY = 0;           //for AI to move to location
	private int AI_MissionRadius = 0;         //for AI to move to within location
	private int AI_MissionAng = 0;            //for AI to defend a ship location
	private int AI_MissionDist = 0;           //for AI to defend a ship location
	
	//AI Avoidance values
	private double AI_AvoidanceCircleX = 0.0;
	private double AI_AvoidanceCircleY = 0.0;
	private int AI_AvoidanceCircleRadius = 0;
	
	//ship and player items - used with all ships
	public ArrayList<InventorySlot> inventory = new ArrayList<InventorySlot>();
	public ArrayList<ArmourSlot> armour = new ArrayList<ArmourSlot>();
	private ArrayList<Integer> itemsToDestroy = new ArrayList<Integer>();
	public int[] sideInvCount;
	public int[] sideArmourCount;
	private int numPowers;
	private float powerReduce;
	private int numTurns;
	private float turnReduce;
	
	//unit type
	public int type;
	
	//constructor for unit object
	public Unit(int t, float fltX, float fltY, float fltAng, float fltFric, float maxAccel,
			float maxSpeed, float maxTurn, int imgWidth, int imgHeight, int colWidth, int colHeight,
			boolean player, boolean playable, boolean building, int side, boolean hasChildren)
			throws Exception {
		
		try {
		
			//record player ship
			childrenAttached = hasChildren;
			isPlayable = playable;
			isPlayer = player;
			isBuilding = building;
			
			//buildings cannot have pilots
			if(isBuilding) {
				hasPilot = false;
			}
			
			//if not player unit then blank
			team = side;
			if(team != 0) {
				// Non-zero teams start unplayable and fully transparent until calcVisibleToPlayer
				// reveals them.
				isPlayable = false;
				visibleToPlayer = false;
				shipAlpha = 0;
			}
			
			//record staring position
			fltWorldX = fltX;
			fltWorldY = fltY;
			
			//work out no change position
			dblNoChangeWorldX = fltX;
			// The no-change point starts at the spawn point, so setScreenPosition has a valid
			// arrow point before calcNoChangeValues first runs.
			dblNoChangeWorldY = fltY;
			
			//records for the arrows
			fltScreenArrowHeadX = fltX;
			fltScreenArrowHeadY = fltY;

			//record angle
			fltAngle = fltAng;
			
			//calc image and collision rectangle size
			intWidth = imgWidth;
			intHeight = imgHeight;
			intHalfWidth = intWidth / 2;
			intHalfHeight = intHeight / 2;
			intQuarterWidth = intWidth / 4;
			intQuarterHeight = intHeight / 4;
			intVisualRadius = intHalfWidth;
			if(intHalfHeight > intVisualRadius) {
				intVisualRadius = intHalfHeight;
			}
			intCollisionHalfWidth = colWidth / 2;
			intCollisionHalfHeight = colHeight / 2;
			// Radii use the larger half dimension. Example: 64 by 32 gives 32.
			intCollisionRadius = intCollisionHalfWidth;
			if(intCollisionHalfHeight > intCollisionRadius) {
				intCollisionRadius = intCollisionHalfHeight;
			}
			
			//collision corner values for lineIntersectsRectangle
			cornerAngDiff = Functions.aTanFull(
				intCollisionHalfWidth, intCollisionHalfHeight
			);
			// The angle and length of the collision half-diagonal feed calcCornerCoords.
			cornerAngDist = LookUp.sqrt(
				intCollisionHalfWidth * intCollisionHalfWidth +
				intCollisionHalfHeight * intCollisionHalfHeight
			);

			//create empty speed and turn
			fltTurn = 0.0f;
			fltSpeed = 0.0f;
			fltOldSpeed = fltSpeed;
			
			//set friction
			fltMaxAccel = maxAccel;
			fltFriction = fltFric;
			fltMaxSpeed = maxSpeed;
			fltMaxTurn = maxTurn;
			
			//ship type storage
			type = t;
	
			//set up sized for corner coords
			cornerCoords = new double[8];
			
			//set up sizes for sideInvCount and sideArmourCount
			sideInvCount = new int[4];
			sideArmourCount = new int[4];
			
			//setup the unit pod
			pod = new Pod(this);
				
		} catch(Exception e) {throw e;}
		
	}
	
	//methods to set-up missions
	public void AI_SetMission_SeekAndDestroy() {
		AI_Mission = 0;
	}
	public void AI_SetMission_DefendUnit(Unit unit, int protectionRadius, int formationAng, int formationDistance) {
		AI_Mission = 1;
		AI_MissionUnit = unit;
		AI_MissionRadius = protectionRadius;
		AI_MissionAng = formationAng;
		AI_MissionDist = formationDistance;
	}
	public void AI_SetMission_AttackUnit(Unit unit) {
		AI_Mission = 2;
		AI_MissionUnit = unit;
	}
	public void AI_SetMission_MoveToLocation(double aX, double aY, int radius) {
		AI_Mission = 3;
		AI_MissionX = aX;
		AI_MissionY = aY;
		AI_MissionRadius = radius;
	}
	
	//method to attach unit to another
	public void attachToUnit(
		Unit u, float ang, float dist, float centerAng, float pivotLimit, Map map, Units units
	) throws Exception {
		
		try {
			
			//attach values
			attachedTo = u;
			attachAngle = ang;
			attachDistance = dist;
			attachPivotCenter = centerAng;
			attachPivotLimit = pivotLimit;
			// The relative angle starts at the pivot centre.
			attachRelativeAng = centerAng;
			
			//position and rotate unit as per attachment settings
			positionRotateAttached(map, units);
			
		} catch(Exception e) {throw e;}
		
	}
	
	//position and rotate attachment
	private void positionRotateAttached(Map map, Units units) throws Exception {
		
		try {
			
			//find position relative to attachedTo unit
			float ang = attachAngle + attachedTo.fltAngle;
			// sin gives x and cos gives y throughout, with angles in degrees. The offset rotates
			// with the parent's heading.
			ang = Functions.wrapAngle(ang);
			fltWorldX = attachedTo.fltWorldX + LookUp.sin(ang) * attachDistance;
			fltWorldY = attachedTo.fltWorldY + LookUp.cos(ang) * attachDistance;
			
			//find angle relative to attachedTo unit
			fltAngle = attachRelativeAng + attachedTo.fltAngle;
			// This uses the parent's position and angle at call time, so the parent must move
			// first in a frame or the child lags by one frame.
			fltAngle = Functions.wrapAngle(fltAngle);
			
			//tell unit to do post-move processes
			postMoveProcesses(map, units);
			
		} catch(Exception e) {throw e;}
		
	}
	
	//add to ship inventory
	public void addInventory(int type, int value, int side) throws Exception {
		
		try {
			
			//add to inventory and record
			inventory.add(new InventorySlot(type, value, side));
			// side must be 0 to 3 to index the four side counts.
			sideInvCount[side]++;
			
			//if added type was power line then increase total
			if(type == InventorySlot.INV_POWERJET) {
				numPowers++;
				// Each power item's share of acceleration is fixed when it is added. Example: 0.3
				// with three power items gives 0.1 each, and losing all three reaches 0. A share
				// added after losses is computed from the already reduced value.
				powerReduce = fltMaxAccel / numPowers;
			}
			
			//if added type was turn line then increase total
			if(type == InventorySlot.INV_TURNJET) {
				numTurns++;
				// Same equal-share rule as power, applied to the maximum turn rate.
				turnReduce = fltMaxTurn / numTurns;
			}
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method to the let application know which units are not to be popped up
	public boolean available() {
		// available needs the unit on screen; firingPossible does not, and navigationPossible
		// needs the arrow on screen.
		return !isLeavingMap && !isSafe && inScreen && shipAlive && hasPilot;
	}
	public boolean navigationPossible() {
		return !isLeavingMap && !isSafe && isPlayable && arrowInScreen && shipAlive && hasPilot;
	}
	public boolean firingPossible() {
		return !isLeavingMap && !isSafe && isPlayable && shipAlive && hasPilot;
	}
	public boolean inGameZone() {
		return !isSafe && shipAlive;
	}
	public boolean eliminated() {
		// True once the ship is gone, out of the zone, or without a pilot.
		return !shipAlive || isSafe || !hasPilot;
	}
	public boolean onScreen() {
		return !isSafe && shipAlive && inScreen;
	}
	
	//remove item from inventory
	public void destroyInventory(int i) throws Exception {
		try { 
			// The slot stays in the list with the destroyed type, keeping indices and side counts.
			inventory.get(i).type = InventorySlot.INV_DESTROYED;
			inventory.get(i).weapon = false;
		} catch(Exception e) { throw e; }
	}
	
	//method to add armour to ship
	public void addArmour(int side, int count) throws Exception {
		
		try {
			
			//add to array
			for(int i = 0; i < count; i++) {
				armour.add(new ArmourSlot(side));
			}
			
			//add to count of side armour
			sideArmourCount[side] = sideArmourCount[side] + count;
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method to apply damage
	public void damage(int side, int damage, Units units, Particles particles, Sounds sounds, Screen s, GameThread t) throws Exception { 
		
		// Career stats get damage / 5 in integer division, so 7 damage records 1 and 4 damage
		// records 0.
		try {
	
			//record damage received in career stats
			if (isPlayable) { t.getCareerRecords().getStats().addDamageReceived(damage / 5); }
			
			//check if any armour on that side of ship needs to absorb damage
			for(int i = 0; i < armour.size(); i++) {
				
				//get and check armour
				ArmourSlot a = armour.get(i);
				// Armour slots on the hit side soak damage in list order. Example: two slots of 10
				// and 25 damage leave both at 0 with 5 remaining.
				if(a.side == side) {
					if(a.value >= damage) {
						
						//armour can fully absorb damage
						a.value = a.value - damage;
						// Damage fully absorbed by armour never reaches the inventory.
						return;
						
					} else {
						
						//armour partially absorbs damage
						damage = damage - a.value;
						a.value = 0;
						
					}
				}
				
			}
			
			//work out which items on the ship are destroyed
			int numItemsToDestroy = (int)Math.floor(damage / 5f);
			// Candidates are every slot not already marked INV_DESTROYED.
			// Weapon and non-weapon slots both count.
			itemsToDestroy.clear();
			for(int i = 0; i < inventory.size(); i++) {
				if(inventory.get(i).type != InventorySlot.INV_DESTROYED) {
					itemsToDestroy.add(i);
				}
			}
			
			//more items to destroy than on ship so destroy ship
			if(numItemsToDestroy >= itemsToDestroy.size()) {
				// One item is lost per full 5 damage left after armour. If that reaches or exceeds
				// the number of intact slots, the whole ship is destroyed instead. With no intact
				// slots left, any hit not fully absorbed destroys it, even one under 5.
				destroy(units, particles, sounds, s, t);
				return;
			}
			
			//randomly choose items to destroy
			InventorySlot is;
			int rnd;
			// Picks are drawn from the same candidate list without removal, so one slot can be
			// picked twice. The second pick finds INV_DESTROYED and matches no case, so fewer distinct
			// items than numItemsToDestroy may be lost.
			for(int i = 0; i < numItemsToDestroy; i++) {
				
				//get random damage
				rnd = (int)Math.floor(Math.random() * itemsToDestroy.size());
				is = inventory.get(itemsToDestroy.get(rnd));
				
				//apply result of destroying item
				switch(is.type) {
				
					case(InventorySlot.INV_PILOT):
						pilotKill(sounds, s, t);
						break;
					case(InventorySlot.INV_CPU):
						engineKill();
						break;
					case(InventorySlot.INV_TURNJET):
						reduceTurn();
						break;
					case(InventorySlot.INV_POWERJET):
						reducePower();
						break;
					case(InventorySlot.INV_REACTOR):
						destroy(units, particles, sounds, s, t);
						break;
				
				}
				
				//current item has been destroyed
				is.type = InventorySlot.INV_DESTROYED;
				// Marking rather than removing keeps inventory indices stable for getGun,
				// sideInvCount and later damage rolls.
				is.weapon = false;
				
			}
			

		} catch(Exception e) {throw e;}
		
	}
	private void engineKill() throws Exception {
		
		try {
			
			//no turning or speed possible
			fltTurn = 0.0f;
			fltMaxTurn = 0.0f;
			fltMaxAccel = 0.0f;
			jetEmitterOn = false;
			
			//eject pilot
			if(!isPlayable) {
				// Only AI units eject on engine loss.
				attemptEject();
			}
			
		} catch(Exception e) {throw e;}
		
	}
	public boolean pilotAlive() {
		// After ejecting, the pilot's fate follows the pod, not the ship.
		return (!hasEjected && shipAlive && hasPilot) || (hasEjected && pod.podAlive);
	}
	private void attemptEject(){
		if(shipAlive && hasPilot && !hasEjected && !isSafe) {
			ejectOrder = true;
		}
	}
	private void pilotKill(Sounds sounds, Screen s, GameThread t) throws Exception {
		
		try {
			
			//check if eject pod is in space
			if(!hasEjected) {
				sounds.playSound(Sounds.SND_PILOTDEAD, fltWorldX, fltWorldY, s, t);
			}
			hasPilot = false;
			
		} catch (Exception e) {
			throw e;
		}
		
	}
	private void reducePower() throws Exception {
		
		try {
			
			//reduce power for ship
			if(powerReduce > fltMaxAccel) {
				
				// If float rounding leaves less than one share, acceleration is zeroed and the
				// flame stops rather than going negative.
				fltMaxAccel = 0;
				jetEmitterOn = false;
				
			} else {
				
				fltMaxAccel = fltMaxAccel - powerReduce;
				// Each lost power item halves flame frequency: a delay of 4 becomes 8, then 16.
				jetEmitDelay = jetEmitDelay * 2;
				
			}
			
			//if computer controlled run away
			if(!isPlayable) {
				AI_RunAway = true;
			}
				
		} catch(Exception e) {throw e;}
		
	}
	private void reduceTurn() throws Exception {
		
		try {
			
			//reduce max turn
			if(turnReduce > fltMaxTurn) {
				
				// Clamped at zero so setTurn's symmetric limits cannot invert.
				fltMaxTurn = 0;
				
			} else {
				
				fltMaxTurn = fltMaxTurn - turnReduce;
				
			}
			
			//if computer controlled run away
			if(!isPlayable) {
				AI_RunAway = true;
			}
			
		} catch(Exception e) {throw e;}
		
	}
	
	//set unit to destroyed status
	public void destroy(Units u, Particles part, Sounds sounds, Screen s, GameThread t) throws Exception {
		
		try {
		
			//set dead status
			shipAlive = false;
			jetEmitterOn = false;
			
			//if ship selected then remove
			if(u.unitSelected == this) {
				u.unitSelected = null;
			}
			
			//create particles in an array the same width as the ships explosion
			part.makeLargeExplosion(fltWorldX, fltWorldY);
			// round(width / 30) squared explosions, capped at 16, each with two pieces of debris.
			// Example: width 90 gives 9 and width 150 gives 16.
			int numExplosions = Math.round(intWidth / 30.0f);
			numExplosions = numExplosions * numExplosions;
			if(numExplosions > 16) numExplosions = 16;
			for(int i = 0; i < numExplosions; i++) {
				part.makeLargeExplosion(
					(fltWorldX - intHalfWidth) + (Math.random() * intWidth),
					(fltWorldY - intHalfWidth) + (Math.random() * intWidth)
				);
			
				//make two pieces of debris
				for(int j = 0; j < 2; j++) {
					part.makeDebris(fltWorldX, fltWorldY, intWidth);
				}
				
			}
			
			//make shock waves
			part.makeShockWave(fltWorldX, fltWorldY, intHalfWidth);
			
			//destroy any sub-units
			if(childrenAttached) { destroySubUnits(u, part, sounds, s, t); }
			
			//sound explosion and vibrate for large units when loud enough
			if (sounds.playSound(Sounds.SND_EXPLOSIONBIG, fltWorldX, fltWorldY, s, t) > 0.25 &&
				(type == 5 ||
				type == 17 ||
				type == 18 ||
				type == 0 ||
				type == 9 ||
				type == 16
			)) {
				// Vibration needs one of these types and a returned value above 0.25.
				t.vibrate(400);
			}

		} catch(Exception e) {throw e;}
		
	}
	private void destroySubUnits(Units u, Particles part, Sounds sounds, Screen s, GameThread t) throws Exception {
		
		try {
			
			//look at each unit found
			for(int i = 0; i < u.unit.size(); i++) {
				// Children run destroy themselves, so grandchildren are destroyed when their
				// parent has childrenAttached set.
				Unit killIt = u.unit.get(i);
				if(killIt.shipAlive && killIt.attachedTo == this) {
					killIt.destroy(u, part, sounds, s, t);
				}
			}
			
		} catch(Exception e) {throw e;}
		
	}
	private void setSubUnitsToSafe(Units u) throws Exception {
		
		try {
			for(int i = 0; i < u.unit.size(); i++) {
				Unit safeIt = u.unit.get(i);
				if(safeIt.shipAlive && safeIt.attachedTo == this) {
					safeIt.isSafe = true;
				}
			}
		} catch(Exception e) {throw e;}
		
	}
	
	//method to calculate corner coordinates
	public void calcCornerCoords() throws Exception {
		
		// Cached until postMoveProcesses clears the flag, so repeated calls in one frame cost
		// nothing.
		try {
		
			//calculate corner coordinates if not calculated already
			if(!cornerCoordsCalced) {
		
				//work out first corner coordinates
				float ang = Functions.wrapAngle(fltAngle - cornerAngDiff);
				// Corners sit at the half-diagonal distance and at heading plus or minus the
				// half-diagonal angle, front pair then rear pair, with x and y interleaved.
				// Example: collision 40 by 30 gives distance 25.
				cornerCoords[0] = fltWorldX + LookUp.sin(ang) * cornerAngDist;
				cornerCoords[1] = fltWorldY + LookUp.cos(ang) * cornerAngDist;
				
				//work out second corner coordinates
				ang = Functions.wrapAngle(fltAngle + cornerAngDiff);
				cornerCoords[2] = fltWorldX + LookUp.sin(ang) * cornerAngDist;
				cornerCoords[3] = fltWorldY + LookUp.cos(ang) * cornerAngDist;
					
				//work out third corner coordinates
				ang = Functions.wrapAngle(fltAngle + 180f + cornerAngDiff);
				cornerCoords[4] = fltWorldX + LookUp.sin(ang) * cornerAngDist;
				cornerCoords[5] = fltWorldY + LookUp.cos(ang) * cornerAngDist;
	
				//work out fourth corner coordinates
				ang = Functions.wrapAngle(fltAngle + 180f - cornerAngDiff);
				cornerCoords[6] = fltWorldX + LookUp.sin(ang) * cornerAngDist;
				cornerCoords[7] = fltWorldY + LookUp.cos(ang) * cornerAngDist;
			
				//flag coordinates calculated
				cornerCoordsCalced = true;
				
			}
			
			
		} catch(Exception e) {throw e;}
		
	}
	
	//command the auto-pilot to eject
	public void eject(Map map, Sounds sounds, Screen s, GameThread t) throws Exception {
		
		// The order is cleared even when no pilot remains, so it does not repeat.
		try {
			
			//set eject flag to false as command has been done
			ejectOrder = false;
			
			//launch the pod if the pilot is in the unit
			if(hasPilot) {
				hasPilot = false;
				hasEjected = true;
				pod.launch(map, sounds, s, t);
			}
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method to move unit
	public void move(Particles part, Map map, Units units) throws Exception {
		
		try {
			
			//check if attached to another unit
			if(attachedTo != null) {
				
				//increase relative angle
				attachRelativeAng += fltTurn;
				// An attached unit's turn rotates it around its mount, clamped to pivot centre
				// plus or minus the limit.
				attachRelativeAng = Functions.wrapAngle(attachRelativeAng);
				
				//constrain relative angle
				float angDiff = Functions.angDiff(attachRelativeAng, attachPivotCenter);
				if(angDiff > attachPivotLimit) {
					attachRelativeAng = attachPivotCenter + attachPivotLimit;
					attachRelativeAng = Functions.wrapAngle(attachRelativeAng);
				} else if(angDiff < -attachPivotLimit) {
					attachRelativeAng = attachPivotCenter - attachPivotLimit;
					attachRelativeAng = Functions.wrapAngle(attachRelativeAng);
				}
				
				//position and rotate attached units
				positionRotateAttached(map, units);
				
			} else {
				
				//apply speed
				fltWorldX += fltXSpd;
				fltWorldY += fltYSpd;
				
				//apply friction to speed
				fltXSpd = fltXSpd * fltFriction;
				// Drift decays by the friction factor each frame, and the new thrust is added
				// along the heading.
				fltYSpd = fltYSpd * fltFriction;
				
				//apply speed
				fltWorldX += LookUp.sin(fltAngle) * fltSpeed;
				fltWorldY += LookUp.cos(fltAngle) * fltSpeed;
					
				//apply turn
				fltAngle += fltTurn;
				fltAngle = Functions.wrapAngle(fltAngle);
				
				//record old speed
				fltOldSpeed = fltSpeed;
				
				//draw jet thruster flame
				if(jetEmitterOn){
					
					//decrease emit count
					jetEmitCount--;
					
					//work out distance to last emitter
					float emitDistX = (float)(fltWorldX - lastEmitX);
					// A flame is emitted after moving more than 4 units (16 squared) or when the
					// countdown reaches 0, so fast ships leave evenly spaced flames.
					float emitDistY = (float)(fltWorldY - lastEmitY);
					
					//draw flames if distance is this 4 away or emit count is 0
					if(
						(emitDistX * emitDistX + emitDistY * emitDistY) > 16 ||
						jetEmitCount <= 0
					) {
						
						//draw particles as long as object is visible to player
						if(visibleToPlayer) {
							// Flame strength is the fraction of max speed, sign removed.
							part.makeJetFlame(
								fltWorldX, fltWorldY,
								fltXSpd, fltYSpd,
								fltAngle, intHalfHeight, JET_PARTICLE_SPEED,
								Math.abs(fltSpeed / fltMaxSpeed)
							);
						}
						
						//record last position as this one along with reset of emit count
						lastEmitX = fltWorldX;
						lastEmitY = fltWorldY;
						jetEmitCount = jetEmitDelay;
						
					}
					
				}
				
				//tell unit to do post-move processes
				postMoveProcesses(map, units);
				
			}
			
		} catch(Exception e) {throw e;}
		
	}
	
	//calculate where ship will be after turning
	public double[] getPositionAngleAfterTurn () throws Exception {
		
		try {
			
			//set-up return storage
			double[] returnCoords = new double[3];
			double shipX = fltWorldX;
			double shipY = fltWorldY;
			float shipAng = fltAngle;
			float shipSpdX = fltXSpd;
			float shipSpdY = fltYSpd;
			
			//work out how the unit will move after turning
			for(int turn = 0; turn < Timer.FRAMES_PER_TURN; turn++) {
				// Repeats move()'s independent-unit update for 60 frames without limits and
				// returns x, y and angle.
				shipX += shipSpdX;
				shipY += shipSpdY;
				shipSpdX = shipSpdX * fltFriction;
				shipSpdY = shipSpdY * fltFriction;
				shipX += LookUp.sin(shipAng) * fltSpeed;
				shipY += LookUp.cos(shipAng) * fltSpeed;
				shipAng += fltTurn;
				shipAng = Functions.wrapAngle(shipAng);
			}
			
			//return values
			returnCoords[0] = shipX;
			returnCoords[1] = shipY;
			returnCoords[2] = shipAng;
			return returnCoords;
			
		} catch(Exception e) {throw e;}
		
	}
	
	//set unit position
	public void position(double aX, double aY, float aAngle, Map map, Units units) throws Exception {
		
		try {
			
			//position unit
			fltWorldX = aX;
			fltWorldY = aY;
			fltAngle = aAngle;
	
			//tell unit to do post-move processes
			postMoveProcesses(map, units);
			
		} catch(Exception e) {throw e;}
		
	}
	
	//set unit speed
	public void setSpeed(float speed) throws Exception {
		
		try {
			
			//constrain speed
			fltSpeed = speed;
			// Clamped to plus or minus max speed.
			if(fltSpeed > fltMaxSpeed) {
				fltSpeed = fltMaxSpeed;
			}
			if(fltSpeed < -fltMaxSpeed) {
				fltSpeed = -fltMaxSpeed;
			}
			fltOldSpeed = speed;
			
		} catch(Exception e) {throw e;}
		
	}
	public void setTurn(float turn) throws Exception {
		
		try {
			
			//constraint turn
			if(turn > fltMaxTurn) {
				// Symmetric clamp. With a max turn of 0, every turn becomes 0.
				turn = fltMaxTurn;
			}
			if(turn < -fltMaxTurn) {
				turn = -fltMaxTurn;
			}
			fltTurn = turn;
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method to move unit away from a point
	public void projectAway(double aX, double aY, float distance, Map map, Units units) throws Exception {
		
		try {
			
			//get distance vector between point and unit
			float distx = (float)(fltWorldX - aX);
			float disty = (float)(fltWorldY - aY);
			
			//get angle from point to unit
			float ang = Functions.aTanFull(distx, disty);
			
			//move unit
			double newX = fltWorldX + LookUp.sin(ang) * distance;
			double newY = fltWorldY + LookUp.cos(ang) * distance;
			// The unit moves distance further along the line from the point through itself,
			// keeping its heading.
			position(newX, newY, fltAngle, map, units);
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method for processes to do after moving
	private void postMoveProcesses(Map map, Units units) throws Exception {
		
		try {
			
			//flag corner coordinates not calculated
			cornerCoordsCalced = false;
			
			//run away if near the border
			if(!isLeavingMap) {
				
				// Coming within 150 of any edge starts leaving. At a corner the last test run sets
				// the leaving angle.
				if(fltWorldX < Map.MAP_BORDER_WIDTH) { leaveZone(270); }
				if(fltWorldX > map.worldSizeX - Map.MAP_BORDER_WIDTH) { leaveZone(90); }
				if(fltWorldY < Map.MAP_BORDER_WIDTH) { leaveZone(180); }
				if(fltWorldY > map.worldSizeY - Map.MAP_BORDER_WIDTH) { leaveZone(0); }
				
			} else if(fltWorldX < 0 || fltWorldX > map.worldSizeX ||
				fltWorldY < 0 || fltWorldY > map.worldSizeY) {
				
				// A leaving unit becomes safe only once fully outside the world, and its children
				// become safe with it.
				isSafe = true;
				jetEmitterOn = false;
				if(childrenAttached) { setSubUnitsToSafe(units); }
				
			}
			
		} catch(Exception e) {throw e;}
		
	}
	private void leaveZone(float targetAng) {
		
		isLeavingMap = true;
		leavingAng = targetAng;
		
	}
	
	//method to set speed and turn to match coordinates 
	public void calcSpeedTurn(float x, float y, Screen s, float distance) throws Exception {
		
		try {
	
			//work out x and y
			float xdiff = x - intScreenX;
			// ydiff is screenY minus y, the opposite sign to xdiff.
			float ydiff = intScreenY - y;
			
			//if too close to target don't move
			float ang = Functions.aTanFull(xdiff, ydiff);
			if(xdiff * xdiff + ydiff * ydiff > distance * distance) {
				
				//move to previous one set distance in front of new position. 
				//Improves control when zoomed far out
				xdiff = x - intScreenX - LookUp.sin(ang) * distance;
				// The aim is distance short of the touch point. Inside that distance the unit
				// holds still.
				ydiff = intScreenY - y - LookUp.cos(ang) * distance;
				
			} else {
				
				//set distance so units won't move
				xdiff = 0;
				ydiff = 0;
				
			}
			
			//adjust for map screen
			if(!s.zoomedIn) {
				
				//move picture double speed in whole mode
				xdiff *= 2;
				// The difference is doubled when not zoomed in.
				ydiff *= 2;
				
			}
			
			//work out angle difference between target direction and unit facing
			float diff = Functions.angDiff(Functions.wrapAngle(ang), this.fltAngle);
			
			//work out speed
			boolean flipSpeed = false;
			if(diff > 90 || diff < -90) { flipSpeed = true; }
			// Speed covers the gap in 60 frames. Example: 240 left gives 4 per frame before
			// limits. Targets more than 90 degrees off make it negative.
			float newSpeed = LookUp.sqrt(xdiff * xdiff + ydiff * ydiff) / Timer.FRAMES_PER_TURN;
			if(flipSpeed) { newSpeed *= -1f; }
			if(newSpeed - fltOldSpeed > fltMaxAccel) {
				newSpeed = fltOldSpeed + fltMaxAccel;
			}
			if(newSpeed - fltOldSpeed < fltMaxAccel * -1f) {
				newSpeed = fltOldSpeed - fltMaxAccel;
			}
			if(newSpeed > fltMaxSpeed) {
				newSpeed = fltMaxSpeed;
			}
			if(newSpeed < fltMaxSpeed * -1f) {
				newSpeed = fltMaxSpeed * -1f;
			}
			fltSpeed = newSpeed;
			
			//adjust difference to adjust for reverse speeds
			if(fltSpeed < 0) {
				if(diff > 90) {
					// In reverse, the angle is folded so the tail points at the target. 150
					// becomes -30 and -150 becomes 30.
					diff = ((180 - diff) * -1);
				} else if(diff < -90){
					diff = diff + 180;
				}
			}
			
			//work out amount of turn required over next 60 frames
			fltTurn = diff / Timer.FRAMES_PER_TURN;
			if(fltTurn > fltMaxTurn) {
				fltTurn = fltMaxTurn;
			}
			if(fltTurn < fltMaxTurn * -1f) {
				fltTurn = fltMaxTurn * -1f;
			}
			
		} catch(Exception e) {throw e;}
		
	}
	
	//calculate screen position
	public void setScreenPosition(Screen screen) throws Exception {
		
		try {
			
			intScreenX = screen.canvasX((int)fltWorldX);
			intScreenY = screen.canvasY((int)fltWorldY);
			inScreen = screen.inScreenWorldValues(fltWorldX, fltWorldY, intVisualRadius, intVisualRadius);
			// Tested at the one-second no-change point with a 10-unit margin.
			arrowInScreen = screen.inScreenWorldValues(dblNoChangeWorldX, dblNoChangeWorldY, 10, 10);
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method to develop visibility over time
	public void setVisibleToPlayer(boolean vis) {
		
		//set visibility
		visibleToPlayer = vis;
		if(!vis) { shipAlpha = 0; }
		
	}
	public boolean getVisibleToPlayer() {
		return visibleToPlayer;
	}
	
	//method to draw image to canvas and arrow
	public void draw(Canvas canvas, Screen s, Bitmap img, Paint alphaPaint) throws Exception {
		
		try {
			
			//update alpha for ship
			if(shipAlpha < 255) {
				// Alpha rises 10 per draw, so full opacity from 0 takes 26 draws. Hiding drops it
				// to 0 at once.
				shipAlpha += 10;
				if(shipAlpha > 255) { shipAlpha = 255; }
			}
			
			//set alpha
			alphaPaint.setAlpha(shipAlpha);
				
			//rotate canvas
			canvas.save();
			canvas.rotate(fltAngle, intScreenX, intScreenY);
			
			//draw ship
			canvas.drawBitmap(
				img, intScreenX - img.getWidth() / 2, intScreenY - img.getHeight() / 2,
				alphaPaint
			);
			
			//restore canvas
			canvas.restore();
		
		} catch(Exception e) {throw e;}
		
	}
	//method to return current destination of ship
	public void workOutDestination(NavArrow navArrow, Screen s) throws Exception {
		
		try {
			
			//draw the line using the navArrow drawline method
			navArrow.drawLine(null, intScreenX, intScreenY, fltAngle, fltSpeed, fltTurn, s, false, false, team);
			
			//record values for drawing later
			fltScreenFinishX = navArrow.fltX;
			fltScreenFinishY = navArrow.fltY;
			fltScreenFinishAng = navArrow.fltAng;
			
			//record if arrow is in screen (runtime only)
			arrowInScreen = s.inScreenScreenValues((int)fltScreenFinishX, (int)fltScreenFinishY, 10, 10);	
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method to draw arrow line to navArrow
	public void drawArrowLine(Canvas canvas, NavArrow navArrow, Screen s) throws Exception {
		
		try {
			
			//draw the line using the navArrow drawline method
			navArrow.drawLine(
				canvas, intScreenX, intScreenY, fltAngle, fltSpeed, fltTurn,
				s, !isPlayable, team != 0, team
			);
			
			//record values for drawing later
			fltScreenArrowHeadX = navArrow.fltX;
			// The arrow head values and arrowInScreen are overwritten here. workOutDestination and
			// setScreenPosition also set arrowInScreen, so the last call in a frame wins.
			fltScreenArrowHeadY = navArrow.fltY;
			fltScreenArrowHeadAng = navArrow.fltAng;
			
			//record if arrow is in screen (runtime only)
			arrowInScreen = s.inScreenScreenValues((int)fltScreenArrowHeadX, (int)fltScreenArrowHeadY, 10, 10);		
	
		} catch(Exception e) {throw e;}
		
	}
	public void drawArrowHead(Canvas canvas, NavArrow navArrow) throws Exception {
		
		try {
			
			//draw the head using the navArrow drawHead method using saved values
			navArrow.drawHead(canvas, fltScreenArrowHeadX, fltScreenArrowHeadY, fltScreenArrowHeadAng, team, isPlayable);
			
		} catch(Exception e) {throw e;}
		
	}
	
	//methods for no change of direction calculation
	public void calcNoChangeValues() throws Exception {
		
		// Projects 60 frames straight ahead, ignoring turn and drift. Example: speed 3 gives 180
		// ahead.
		try {
			
			//create values using current speed and direction and project for 1 seconds
			dblNoChangeWorldX = fltWorldX + LookUp.sin(fltAngle) * fltSpeed * Timer.FRAMES_PER_TURN;
			dblNoChangeWorldY = fltWorldY + LookUp.cos(fltAngle) * fltSpeed * Timer.FRAMES_PER_TURN;
	
		} catch(Exception e) {throw e;}
		
	}
	
	//method to start turning 
	public void startTurn(
		Projectiles projectiles, Map map, Units units,
		Asteroids asteroids, Sounds sounds, Screen s, GameThread t
	) throws Exception {
		
		try {
			
			//turn back to zero or set turn for leaving map
			if(isLeavingMap) {
				// While leaving the map, the remaining angle to leavingAng is spread over 60
				// frames. The ship also gains one step of acceleration each turn, which setSpeed
				// clamps to max speed.
				float turn = Functions.angDiff(leavingAng, fltAngle) / Timer.FRAMES_PER_TURN;
				setTurn(turn);
				setSpeed(fltSpeed + fltMaxAccel);
			} else {
				fltTurn = 0f;
			}
			
			for(int i = 0; i < inventory.size(); i++) {
				
				//get weapon or if not a weapon
				InventorySlot inv = inventory.get(i);
				if(inv.weapon) {
					
					//if loading then no longer loading
					if(inv.loading) {
						// Weapon cycle per turn: firing becomes loading for one turn, then loading
						// clears. Clearing loading must come before converting firing, or a weapon
						// that just fired would skip its reload turn.
						inv.loading = false;
					}
					
					//if firing then flag to reloading
					if(inv.firing) {
						inv.loading = true;
						inv.firing = false;
					}
					
				}
				
			}
			
			//reset gunRefire and rocketRefire to allow a shot every turn
			rocketRefire = 0;
			rocketFireCount = 0;
			gunRefire = 0;
			
			//work out if missile is tracking unit
			warning = projectiles.missileTrackingUnit(this) != null;
			if(warning && team == 0) {
				units.mPlayWarning = true;
			}
			
			//if unit enemy then work out visiblity
			if(team != 0) {
				calcVisibleToPlayer(units, asteroids, sounds, s, t);
			}
			
			//AI controlled units plot course after firing sequence and position calculations
			if(!isPlayable && !isLeavingMap && hasPilot) {
				// The AI runs after weapon states are reset, so firing flags it sets now survive
				// to the next turn's reset. AI_MinSpeed is cleared each turn before the AI can
				// raise it.
				AI_MinSpeed = 0;
				AI(map, units, asteroids, projectiles);
			}
			
		} catch(Exception e) {throw e;}
		
	}
	
	//useful method to work out if unit is visible to player units
	private void calcVisibleToPlayer(Units units, Asteroids asteroids, Sounds sounds, Screen s, GameThread t) throws Exception {
		
		// Attached units skip the search and copy their parent's visibility.
		try {
		
			//if attached to a unit then use its visiblity
			if(attachedTo == null) {
				
				//storage for centre and corner points of ship
				Unit friendlyUnit;
				double pointx; double pointy;
				
				//check every unit
				for(int i = 0; i < units.unit.size(); i++) {
					friendlyUnit = units.unit.get(i);
					// Visibility needs a team 0 unit still in play within 1400 of the centre or a
					// corner. Asteroids and other units must not block the line between them.
					if(friendlyUnit.team == 0 && friendlyUnit.inGameZone()) {
						
						//check centre coords and corners
						for(int point = 0; point < 1 + 4; point++) {
							
							//work out coords of point
							if(point == 0) {
								pointx = fltWorldX;
								pointy = fltWorldY;
							} else {
								// Corners are read from the cornerCoords cache filled by
								// calcCornerCoords.
								pointx = cornerCoords[(point - 1) * 2];
								pointy = cornerCoords[(point - 1) * 2 + 1];
							}
						
							//if at least one point visible to player unit visible flag
							if(	Functions.inCircle(
									pointx, pointy, friendlyUnit.fltWorldX, friendlyUnit.fltWorldY, 1400
								) && !asteroids.lineIntersectAsteroid(
									pointx, pointy, friendlyUnit.fltWorldX, friendlyUnit.fltWorldY,
									this.intCollisionRadius
								)) {
								
								// This unit, its children and the viewer are ignored so they
								// cannot block their own line of sight.
								Unit[] ignoreList = getAttachedUnits(units, true, friendlyUnit);
								if(!units.lineIntersectsUnitCircle(
									pointx, pointy,
									friendlyUnit.fltWorldX, friendlyUnit.fltWorldY,
									0, ignoreList
								)) {
									
									//check if already on player screen, if not then sound
									if(!visibleToPlayer) {
										// The sound plays only when the unit changes from hidden
										// to visible.
										sounds.playSound(Sounds.SND_CONTACTWARNING, s.intMiddleX, s.intMiddleY, s, t);
									}
									
									//make the unit viewable
									setVisibleToPlayer(true);
									return;
									
								}
							}
						}
						
					}
				}
				setVisibleToPlayer(false);
				return;
			}
			
			//set visibility to that of the parent item
			setVisibleToPlayer(attachedTo.visibleToPlayer);
			
		} catch(Exception e) { throw e; }
		
	}
	
	//method to work out which units are attached to this one
	public Unit[] getAttachedUnits(Units units, boolean addSelf, Unit extraToAdd) throws Exception {
		
		try {
			
			//find number of elements to be returned
			int numElements = 0;
			if(addSelf) numElements++;
			if(extraToAdd != null) numElements++;
			if(childrenAttached) {
				for(int i = 0; i < units.unit.size(); i++) {
					Unit attachUnit = units.unit.get(i);
					// Both passes must use the same test, or the array size and the number of
					// entries filled will differ.
					if(attachUnit.attachedTo == this && attachUnit.inGameZone()) numElements++;
				}
			}
				
			//create return array
			Unit returnArray[] = new Unit[numElements];
			// Array order: self, then the extra unit, then children still in play.
			int arrayPos = 0;
			
			//add self and extra units
			if(addSelf) { 
				returnArray[arrayPos] = this;
				arrayPos++;
			}
			if(extraToAdd != null) {
				returnArray[arrayPos] = extraToAdd;
				arrayPos++;
			}
			
			//if has children then work out which are attached
			if(childrenAttached) {
				
				//cycle every unit looking for units atached 
				for(int i = 0; i < units.unit.size(); i++) {
					Unit attachUnit = units.unit.get(i);
					if(attachUnit.attachedTo == this && attachUnit.inGameZone()) {
						returnArray[arrayPos] = attachUnit;
						arrayPos++;
					}
				}
					
			}
			
			//return array
			return returnArray;
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method to return a gun for a particular side
	public InventorySlot getGun(int index, int side) throws Exception {
		
		try {
			
			//gun counter
			int count = 0;
			InventorySlot is;
			
			//run through inventory looking for index'th gun for that side
			for(int i = 0; i < inventory.size(); i++) {
				
				//get current inventory slot
				is = inventory.get(i);
				
				//check the side matches and is a weapon
				if(is.side == side &&  is.weapon) {
					
					//if index matches return slot
					if(count == index) {
						// index is zero-based and counts weapons on that side in inventory order.
						// null means fewer weapons than index + 1.
						return is;
					}
					
					//move to next weapon if correct side
					count++;
					
				}
				
			}
			
			//no gun found
			return null;
			
		} catch(Exception e) {throw e;}
		
	}

	//return if pilot is dead
	public int getPilotDead() {
		
		//if ship destroyed
		if(!shipAlive && !hasEjected) {
			// Checked in order: destroyed with the pilot aboard, alive without a pilot, then
			// ejected pod destroyed.
			return DEAD_SHIP_DESTROYED;
		} else if(shipAlive && !hasEjected && !hasPilot) {
			return DEAD_IN_SHIP;
		} else if(hasEjected && !pod.podAlive) {
			return DEAD_POD_DESTROYED;
		} else {
			return NOT_DEAD;
		}
		
	}
	public boolean pilotJustKilled() {
		
		//if alredy returned true return false
		if(pilotKilledReturned) {
			return false;
		} else if(getPilotDead() != NOT_DEAD) {
			// The latch makes this true only once per unit, on the first call after the pilot
			// dies.
			pilotKilledReturned = true;
			return true;
		} else {
			return false;
		}
		
	}
	
	//AI method to work out what to do for unit
	private void AI(Map map, Units units, Asteroids asteroids, Projectiles projectiles) throws Exception {
		
		try {
			
			//set AI to do nothing flag to false
			boolean doNothing = false;
			
			//AI does most dangerous things first and travels down list until danger has gone
			//Check evade projectiles
			if(doNothing || AI_CheckEvadeProjectiles(projectiles, map)) {
				// Once one check has plotted a move, later checks are skipped by the "doNothing
				// ||" short-circuit. Order matters because every check overwrites AI_X and AI_Y.
				doNothing = true;
			}
			
			//check if need to run away and do it if so
			if(doNothing || AI_CheckRunAway(map, asteroids, units)) {
				doNothing = true;
			}
			
			//check if being pursued and evade if so
			if(doNothing || AI_CheckAvoidPursuit(units, map)) {
				doNothing = true;
			}
			
			//work out where to go next if no evasive move was plotted
			if(!doNothing) {
				
				// Missions: 0 seek and destroy, 1 defend unit, 2 attack unit, 3 move to location.
				// A mission whose unit is gone or out of play falls back to 0 from the next turn.
				switch(AI_Mission) {
				
					case(0):          //Seek and Destroy Mission
						
						//if no target found
						if(AI_TargetEnemy(null, units, map, asteroids) == null) {
							AI_MoveToSeekLocation(asteroids, units, map);
						}
						
						break;
						
					case(1):          //Defend Unit Mission
						
						//get target to defend 
						if(AI_MissionUnit == null || !AI_MissionUnit.inGameZone()) {
							
							//defender has gone so seek and destroy
							AI_Mission = 0;
							
						} else {
							
							//work out distance to defended unit
							int xDist = (int)(this.fltWorldX - AI_MissionUnit.fltWorldX);
							int yDist = (int)(this.fltWorldY - AI_MissionUnit.fltWorldY);
							// Inside the protection radius the defender hunts nearby enemies and
							// only returns to formation when none is found.
							if(xDist * xDist + yDist * yDist < AI_MissionRadius * AI_MissionRadius) {
								
								//hunt any targets as close to defend unit
								if(AI_TargetEnemy(null, units, map, asteroids) == null) {
									AI_MoveToFormationPosition(
										AI_MissionUnit, AI_MissionAng, AI_MissionDist,
										asteroids, units, map
									);
								}
								
							} else {
								//move to formation position around defended unit
								AI_MoveToFormationPosition(
										AI_MissionUnit, AI_MissionAng, AI_MissionDist,
										asteroids, units, map
								);
							}
							
						}
						
						break;
						
					case(2):          //Attack Unit Mission
						
						//get target to attack 
						if(AI_MissionUnit == null || !AI_MissionUnit.inGameZone()) {
							
							//target has gone so seek and destroy
							AI_Mission = 0;
							
						} else {
							
							//work out distance to target unit
							int xDist = (int)(this.fltWorldX - AI_MissionUnit.fltWorldX);
							int yDist = (int)(this.fltWorldY - AI_MissionUnit.fltWorldY);
							// Squared distance; 1950000 is about 1396 squared. Inside it, the
							// attacker targets with the mission unit preferred.
							if(xDist * xDist + yDist * yDist < 1950000) {
								
								//attack the target when close, preferring the mission unit
								if(AI_TargetEnemy(AI_MissionUnit, units, map, asteroids) != AI_MissionUnit) {
									
									//mission unit not targeted so move to attack
									AI_CheckMoveToCoordinates(
										AI_MissionUnit.dblNoChangeWorldX,
										AI_MissionUnit.dblNoChangeWorldY, 100,
										asteroids, units, getAttachedUnits(units, false, AI_MissionUnit),
										false, map
									);
									
								}
								
							} else {
								
								//move towards target unit
								AI_CheckMoveToCoordinates(
									AI_MissionUnit.dblNoChangeWorldX,
									AI_MissionUnit.dblNoChangeWorldY, 100,
									asteroids, units, getAttachedUnits(units, false, AI_MissionUnit),
									false, map
								);
								
							}
							
						}
						
						break;
						
					case(3):          //Move To Location Mission
						
					    // At the location, the unit hunts. If no enemy is found it holds position
					    // by aiming at where it already is.
					    if(!AI_CheckMoveToCoordinates(
					    	AI_MissionX, AI_MissionY, AI_MissionRadius,
					    	asteroids, units, getAttachedUnits(units, false, null),
					    	true, map
					    )) {
					    	if(AI_TargetEnemy(null, units, map, asteroids) == null) {
					    		AI_X = fltWorldX; AI_Y = fltWorldY;
					    	}
					    }
						
						break;
						
				}
				
			}
			
			//set new destinations
			AI_SetTurnAndThrust();
			
			//open weapons if in range and line of sight
			AI_CheckFireWeapons(units, asteroids);
			
		} catch(Exception e) {throw e;}
		
	}

	//AI method to move to formation position
	private boolean AI_MoveToFormationPosition(
		Unit unit, float angle, int dist, Asteroids asteroids, Units units, Map map
	) throws Exception {
		
		try {
			
			//work out expected position of defendUnit after its turn
			angle = Functions.wrapAngle(unit.fltAngle + angle);
			// The formation slot is relative to where the defended unit will be after 60 frames,
			// not where it is now.
			double[] shipCoords = unit.getPositionAngleAfterTurn();
			AI_X = shipCoords[0] + LookUp.sin(angle) * dist;
			AI_Y = shipCoords[1] + LookUp.cos(angle) * dist;
			
			//move to that set position (only store radius of ship as unit will move to position)
			return AI_CheckMoveToCoordinates(
				AI_X, AI_Y, this.intCollisionRadius,
				asteroids, units, getAttachedUnits(units, false, null),
				false, map
			);
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method for AI unit to evade projectiles
	private boolean AI_CheckEvadeProjectiles(Projectiles projectiles, Map map) throws Exception {
		
		// Only mobile units (class 1) dodge projectiles. A missile tracking this unit takes
		// precedence over everything in range.
		try {
			
			//only check if unit in normal mode
			if(this.movementClass() != 2 && this.movementClass() != 0) {
				
				//check if unit being tracked by missile
				Missile missile = projectiles.missileTrackingUnit(this);
				if(missile != null) {
					
					//plot escape path around missile
					AI_EvadeHomingMissile(missile.x, missile.y, map);
					return true;
					
				}
				
				//distance within which projectiles are evaded
				final int EVADE_BUFFER = 400;
				int evadeSqr = EVADE_BUFFER * EVADE_BUFFER;
				int i;
				float xDist;
				float yDist;
				
				//check missiles in range
				for(i = 0; i < projectiles.missile.size(); i++) {
					Missile missile1 = projectiles.missile.get(i);
					xDist = (float)(missile1.x - this.fltWorldX);
					yDist = (float)(missile1.y - this.fltWorldY);
					if(xDist * xDist + yDist * yDist < evadeSqr) {
						if(AI_EvadeProjectile(
							missile1.x, missile1.y,
							missile1.ang, missile1.speed,
							map
						)) {
							return true;
						}
					}
				}
				
				//check bullets in range
				for(i = 0; i < projectiles.bullet.size(); i++) {
					Bullet bullet = projectiles.bullet.get(i);
					xDist = (float)(bullet.x - this.fltWorldX);
					yDist = (float)(bullet.y - this.fltWorldY);
					if(xDist * xDist + yDist * yDist < evadeSqr) {
						// Bullets are assumed to travel 12 per frame.
						if(AI_EvadeProjectile(
							bullet.x, bullet.y,
							bullet.ang, 12f,
							map
						)) {
							return true;
						}
					}
				}
				
				//no projectile found that intersects path
				return false;
				
			}
			
			//unit class does not evade
			return false;
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method to evade a projectile that is dumb
	private boolean AI_EvadeProjectile(double x, double y, float ang, float spd, Map map) throws Exception {
		
		try {
			
			//bullet projection ahead
			double projX2 = x + LookUp.sin(ang) * spd * 60;
			double projY2 = y + LookUp.cos(ang) * spd * 60;
			
			// The projectile's 60-frame path is tested against our own path to our one-second
			// no-change point. A non-zero first element means the lines cross.
			if(Functions.linesIntersect(
				x, y, projX2, projY2,
				this.fltWorldX, this.fltWorldY,
				this.dblNoChangeWorldX, this.dblNoChangeWorldY
			)[0] != 0.0) {
				
				int turn = TURN_NONE;
				
				//turn based on angle
				float angDiff = Functions.angDiff(ang, this.fltAngle);
				// The turn side depends on which side of our heading the projectile travels and
				// whether it is closer to head-on or tail-on.
				if(angDiff < 0) {
					if(angDiff > -90) {
						turn = TURN_LEFT;
					} else {
						turn = TURN_RIGHT;
					}
				} else {
					if(angDiff < 90) {
						turn = TURN_RIGHT;
					} else {
						turn = TURN_LEFT;
					}
				}
				
				//work out evade coords
				AI_CalcEvadeCoordsFromTurn(turn, map);
				
				//return true as has evaded
				return true;
				
			}
			
			//projectile does not cross unit path
			return false;
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method to evade a homing missile
	private void AI_EvadeHomingMissile(double x, double y, Map map) throws Exception {
		
		try {
			
			final int EVADE_BUFFER = 400;
			
			//work out distance to missile
			boolean inThreshhold;
			float xDist = (float)(x - fltWorldX);
			float yDist = (float)(y - fltWorldY);
			if(xDist * xDist + yDist * yDist < EVADE_BUFFER * EVADE_BUFFER) {
				inThreshhold = true;
			} else {
				inThreshhold = false;
			}
			
			//get angle to missile
			float angToMissile = Functions.aTanFull(xDist, yDist);
			float angDiff = Functions.angDiff(angToMissile, this.fltAngle);
			
			//choose turn based on angle to missile
			int turn = TURN_NONE;
			float absAngDiff = Math.abs(angDiff);
			// Bands by angle to the missile: under 30 turn, 60 to 90 hold course, over 120 turn
			// the other way. 30 to 60 and 90 to 120 turn only when the missile is within 400.
			if(absAngDiff < 30) {
				turn = TURN_LEFT;
			} else if(absAngDiff < 60) {
				if(inThreshhold) {
					turn = TURN_LEFT;
				} else {
					turn = TURN_NONE;
				}
			} else if(absAngDiff < 90) {
				turn = TURN_NONE;
			} else if(absAngDiff < 120) {
				if(inThreshhold) {
					turn = TURN_RIGHT;
				} else {
					turn = TURN_NONE;
				}
			} else {
				turn = TURN_RIGHT;
			}
			
			//invert depending on angle
			if(angDiff < 0) {
				// The table is built for positive angles. Mirroring swaps left and right for
				// missiles on the other side.
				if(turn == TURN_RIGHT) {
					turn = TURN_LEFT;
				} else if(turn == TURN_LEFT) {
					turn = TURN_RIGHT;
				}
			}
			
			//work out evade coords
			AI_CalcEvadeCoordsFromTurn(turn, map);
				
		} catch(Exception e) {throw e;}
		
	}
	private void AI_CalcEvadeCoordsFromTurn(int turn, Map map) throws Exception {
		
		try {
			
			final float EVADE_ANG = 60;
			
			//store coords for turn
			if(turn == TURN_NONE) {
				// The evade point is 500 ahead, straight or 60 degrees to either side, and always
				// pulled inside the borders.
				AI_X = fltWorldX + LookUp.sin(fltAngle) * 500;
				AI_Y = fltWorldY + LookUp.cos(fltAngle) * 500;
			} else if(turn == TURN_LEFT) {
				AI_X = fltWorldX + LookUp.sin(Functions.wrapAngle(fltAngle - EVADE_ANG)) * 500;
				AI_Y = fltWorldY + LookUp.cos(Functions.wrapAngle(fltAngle - EVADE_ANG)) * 500;
			} else {
				AI_X = fltWorldX + LookUp.sin(Functions.wrapAngle(fltAngle + EVADE_ANG)) * 500;
				AI_Y = fltWorldY + LookUp.cos(Functions.wrapAngle(fltAngle + EVADE_ANG)) * 500;
			}
			
			//make sure not going outside borders
			ConstrainAI_X_AI_YToBorders(map);
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method to work out if unit has to run away
	private boolean AI_CheckRunAway(Map map, Asteroids asteroids, Units units) throws Exception {
		
		try {
			
			//unit must only need to run away if it is in normal mode
			if(movementClass() == 0) {
				// Fixed units never run away.
				return false;
			}
			
			//if no ammo then run away
			int ammo = 0;
			// Types 17 and 5 skip the ammo check. AI_RunAway is never cleared here, so once set
			// the unit keeps fleeing.
			if(!AI_RunAway && type != 17 && type != 5) {
				for(int i = 0; i < inventory.size(); i++) {
					InventorySlot inv = inventory.get(i);
					if(inv.weapon) {
						ammo = ammo + inv.value;
					}
				}
				if(ammo <= 0) {
					AI_RunAway = true;
				}
			}
			
			//work out run away coords
			if(AI_RunAway) {
				
				//work out if above or to left of centre
				int xDiff = (int)(this.fltWorldX - (map.worldSizeX / 2));
				// Flight is toward the edge on the axis farthest from the map centre. Example: a
				// 4000-wide map at x 3500 with y offset 100 heads for x 4100.
				int yDiff = (int)(this.fltWorldY - (map.worldSizeY / 2));
				if(Math.abs(xDiff) > Math.abs(yDiff)) {
					
					//y stays the same, x goes to different side
					AI_Y = this.fltWorldY;
					if(xDiff < 0) {
						AI_X = -100;
					} else {
						// The exit point lies 100 outside the world. The caller allows map edges,
						// so it is not pulled back inside.
						AI_X = map.worldSizeX + 100;
					}
					
				} else {
					
					//x stays the same, y goes to different side
					AI_X = this.fltWorldX;
					if(yDiff < 0) {
						AI_Y = -100;
					} else {
						AI_Y = map.worldSizeY + 100;
					}
					
				}
				
				//set move to coordinates flag
				return AI_CheckMoveToCoordinates(
					AI_X, AI_Y, 10,
					asteroids, units, getAttachedUnits(units, false, null),
					true, map
				);
				
			}
			
			//no run away requested
			return false;
				
		} catch(Exception e) {throw e;}
		
	}
	
	//method to check if unit is being pursued for evasion moves
	private boolean AI_CheckAvoidPursuit(Units units, Map map) throws Exception {
		
		try {
			
			//check if mobile
			if(movementClass() != 0) {
				
				//cycle all enemy units
				final int CHECK_RANGE = 400 * 400;
				for(int i = 0; i < units.unit.size(); i++) {
					Unit u = units.unit.get(i);
					if(u != this && u.team != this.team && u.inGameZone()) {
						
						//check unit is in range
						float xDiff = (float)(u.fltWorldX - this.fltWorldX);
						float yDiff = (float)(u.fltWorldY - this.fltWorldY);
						if(xDiff * xDiff + yDiff * yDiff < CHECK_RANGE) {
							
							//check if facing same way as unit
							float faceAngDiff = Functions.angDiff(u.fltAngle, this.fltAngle);
							if(Math.abs(faceAngDiff) < 30) {
								
								//check if unit pursuing
								float angToUnit = Functions.aTanFull(xDiff, yDiff);
								float angDiff = Functions.angDiff(angToUnit, this.fltAngle);
								// Pursuit means an enemy within 400, facing within 30 degrees of
								// our heading, and placed more than 150 degrees off our nose, that
								// is behind us.
								if(Math.abs(angDiff) > 150) {
									
									//turn to flee
									if(faceAngDiff > 0) {
										AI_CalcEvadeCoordsFromTurn(TURN_LEFT, map);
									} else {
										AI_CalcEvadeCoordsFromTurn(TURN_RIGHT, map);
									}

									//turn plotted so return true
									return true;
									
								}
								
							}
							
						}
						
					}
				}
				
				//no pursuit found
				return false;
				
			}
				
			//fixed ships no evade move
			return false;
				
		} catch(Exception e) {throw e;}
		
	}
	
	//useful overall method to move towards end destination
	private boolean AI_CheckMoveToCoordinates(
		double x, double y, int boundary,
		Asteroids asteroids, Units units, Unit[] ignoreUnit,
		boolean allowMapEdge, Map map
	) throws Exception {
		
		try {
			
			//work out distance to move coords
			int xDist = (int)(x - fltWorldX);
			int yDist = (int)(y - fltWorldY);
			
			//if no further do nothing
			if(xDist * xDist + yDist * yDist < boundary * boundary) {
				return false;
			}
			
			//otherwise move to that location
			AI_SetPathWithAvoidance(fltWorldX, fltWorldY, x, y, asteroids, units, ignoreUnit);
			
			//make sure AI doesn't try to take unit over the side of the world
			if(!allowMapEdge) {
				ConstrainAI_X_AI_YToBorders(map);
			}
			
			//return true flag
			return true;
			
		} catch(Exception e) {throw e;}
		
	}
	private void ConstrainAI_X_AI_YToBorders(Map map) throws Exception {
		
		try {
			
			//keep destination a speed-dependent distance inside the world borders
			int buffer = (int)(200 + fltSpeed * 60);
			// The margin grows with speed: 200 plus 60 frames of travel. At speed 5 the
			// destination stays 500 inside each edge; negative speed shrinks the margin.
			if(AI_X < buffer) {
				AI_X = buffer;
			} else if(AI_X > map.worldSizeX - buffer) {
				AI_X = map.worldSizeX - buffer;
			}
			if(AI_Y < buffer) {
				AI_Y = buffer;
			} else if(AI_Y > map.worldSizeY - buffer) {
				AI_Y = map.worldSizeY - buffer;
			}
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method to travel towards specified coordinates with asteroid avoidance
	private boolean AI_SetPathWithAvoidance(
		double startX, double startY, double endX, double endY, 
		Asteroids asteroids, Units units, Unit[] ignoreUnit
	) throws Exception {
		
		try {
			
			//count the number of avoidance circles made
			int avoidancesMade = 0;
			int avoidDirection = TURN_NONE;
			// Starts aiming straight at the goal. Each detour replaces AI_X and AI_Y with a
			// tangent waypoint and the line is re-tested from the start, up to 4 detours.
			AI_X = endX; AI_Y = endY;
			
			//get avoidance circles as long as less than four
			while(
				AI_GetAvoidanceCircle(
					startX, startY, AI_X, AI_Y,
					asteroids, units, ignoreUnit
				) && avoidancesMade < 4
			) {
				// The side chosen for the first detour is passed back in, so later detours keep to
				// the same side.
				avoidDirection = AI_SetPathToCircleAvoidance(
					startX, startY, AI_X, AI_Y,
					AI_AvoidanceCircleX, AI_AvoidanceCircleY,
					AI_AvoidanceCircleRadius, avoidDirection
				);
				avoidancesMade++;
			}
			
			//return true if any avoidances found
			return avoidancesMade > 0;
			
		} catch(Exception e) {throw e;}
		
	}
	private int AI_SetPathToCircleAvoidance(
		double startX, double startY,
		double endX, double endY,
		double cX, double cY, int cRad,
		int turn
	) throws Exception {
		
		try {
			
			//work out avoidance radius
			int MIN_DIST_FROM_OBJ = 10;
			int SEEK_PATH_STEP = 10;
			// Clearance is our radius plus the obstacle's radius plus 20.
			float avoidRadius = intCollisionRadius + cRad + MIN_DIST_FROM_OBJ + SEEK_PATH_STEP;
			
			//if the calc circle is too close to unit make it further away
			int xDist = (int)(cX - startX);
			int yDist = (int)(cY - startY);
			float dist = LookUp.sqrt(xDist * xDist + yDist * yDist);
			if(dist < avoidRadius) {
				// Clamping dist to at least avoidRadius keeps the asin argument at or below 0.5,
				// so the detour angle is at most 60 degrees. Example: clearance 100 at distance
				// 200 gives asin(0.25) times 2, about 29 degrees.
				dist = avoidRadius;
			}
			
			//work out tangents
			float turnAng = Functions.toDeg(
				(float)Math.asin(avoidRadius / 2f / dist)
			) * 2f;
				
			//work out which tangent to use
			float angToCircle = Functions.aTanFull(xDist, yDist);
			float newAng; int chosenTurn;
			float angDiff = Functions.angDiff(angToCircle, this.fltAngle);
			// A side already chosen wins. Otherwise a circle at positive angDiff is passed on the
			// minus-angle side, and a circle at negative angDiff on the plus side.
			if(turn == TURN_LEFT || (angDiff > 0 && turn != TURN_RIGHT)) {
				newAng = Functions.wrapAngle(angToCircle - turnAng);
				chosenTurn = TURN_LEFT;
			} else {
				newAng = Functions.wrapAngle(angToCircle + turnAng);
				chosenTurn = TURN_RIGHT;
			}
			
			//work out coordinates at distance of double steps away
			AI_X = fltWorldX + LookUp.sin(newAng) * dist * 2f;
			// The waypoint is set from the unit's current position at twice the distance to the
			// circle.
			AI_Y = fltWorldY + LookUp.cos(newAng) * dist * 2f;
				
			//return the chosen turn
			return chosenTurn;
			
		} catch(Exception e) {throw e;}
		
	}
	private boolean AI_GetAvoidanceCircle(
		double startX, double startY,
		double endX, double endY,
		Asteroids asteroids, Units units, Unit[] ignoreUnit
	) throws Exception {
		
		// Fixed units (class 0) never avoid. Super fast units (class 2) ignore mobile units (class
		// 1).
		try {
			
			//if unit is a sitter no need to avoid
			if(movementClass() != 0) {
				
				//setup initial values for finding closest avoidance circle
				int closestDistance = 400 * 400;
				// Only obstacles within 400 (160000 squared) are considered. The limit shrinks to
				// each hit's distance, so the nearest blocking obstacle wins.
				boolean avoid = false;
				
				//work out current line
				float lineAng = Functions.aTanFull(
					(float)(endX - startX), (float)(endY - startY)
				);
				
				//position of ship 1 second after reaching goal
				final int ANGLE_PROJECT_TIME = 60;
				// The test line runs from the start to one second past the goal at current speed,
				// so obstacles just beyond the goal still count.
				double lineEndX = endX + LookUp.sin(lineAng) * fltSpeed * ANGLE_PROJECT_TIME;
				double lineEndY = endY + LookUp.cos(lineAng) * fltSpeed * ANGLE_PROJECT_TIME;
					
				//store values of asteroid position and distance squared
				double astX; double astY;
				int xDist; int yDist;
				int dist; int avoidRadius;
				Asteroid a;
				
				//cycle each asteroid looking for nearest
				for(int i = 0; i < asteroids.asteroid.size(); i++) {
					
					//get asteroid and position in 1 seconds time
					a = asteroids.asteroid.get(i);
					// Asteroids are tested at their position 60 frames ahead. Units are tested at
					// their one-second no-change point.
					astX = a.dblWorldX + a.speedX * ANGLE_PROJECT_TIME;
					astY = a.dblWorldY + a.speedY * ANGLE_PROJECT_TIME;
					
					//work out distance squared between asteroid and current position
					xDist = (int)(startX - astX);
					yDist = (int)(startY - astY);
					dist = xDist * xDist + yDist * yDist;
					
					//check asteroid in range for potential collision
					if(dist < closestDistance) {
						
						//if line intersects avoidance circle
						avoidRadius = a.intColRadius + this.intCollisionRadius + 10;
						if(Functions.lineIntersectsCircle(
							startX, startY, lineEndX, lineEndY,
							astX, astY, avoidRadius
						)) {
							
							//record the circle to avoid
							closestDistance = dist;
							AI_AvoidanceCircleX = astX;
							AI_AvoidanceCircleY = astY;
							// Only the obstacle's own radius is stored. Clearance is added again
							// in AI_SetPathToCircleAvoidance.
							AI_AvoidanceCircleRadius = a.intColRadius;
							avoid = true;
							
						}
						
					}
					
				}
				
				//variables for use in seeking units
				Unit u;
				
				//cycle each unit looking for nearest
				for(int i = 0; i < units.unit.size(); i++) {
					
					//get unit
					u = units.unit.get(i);
					
					//check unit isn't one found
					if(u != this &&
						!units.inIgnoreList(u, ignoreUnit) &&
						u.inGameZone() &&
						(movementClass() != 2 || u.movementClass() != 1)
					) {

						
						//work out distance squared between unit and current position
						xDist = (int)(startX - u.dblNoChangeWorldX);
						yDist = (int)(startY - u.dblNoChangeWorldY);
						dist = xDist * xDist + yDist * yDist;
						
						//check unit in range for potential collision
						if(dist < closestDistance) {
							
							//if line intersects avoidance circle
							avoidRadius = u.intCollisionRadius + this.intCollisionRadius + 10;
							if(Functions.lineIntersectsCircle(
								startX, startY, lineEndX, lineEndY,
								u.dblNoChangeWorldX, u.dblNoChangeWorldY, avoidRadius
							)) {
								
								//record the circle to avoid
								closestDistance = dist;
								AI_AvoidanceCircleX = u.dblNoChangeWorldX;
								AI_AvoidanceCircleY = u.dblNoChangeWorldY;
								AI_AvoidanceCircleRadius = u.intCollisionRadius;
								avoid = true;
								
							}
							
						}
						
					}
					
				}
				
				//return the flag for the break circle to be found
				return avoid;
				
			} else {
					
				//ship is a sitter and so cannot run away
				return false;
				
			}
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method to return movement class, 0 = fixed, 1 = mobile, 2 = super fast
	public int movementClass() {
		
		switch(type) {
		
		case(0):
			return 0;
		case(1):
			return 1;
		case(2):
			return 0;
		case(3):
			return 1;
		case(4):
			return 1;
		case(5):
			return 2;
		case(6):
			return 1;
		case(7):
			return 1;
		case(8):
			return 0;
		case(9):
			return 0;
		case(10):
			return 1;
		case(11):
			return 1;
		case(12):
			return 1;
		case(13):
			return 1;
		case(14):
			return 1;
		case(15):
			return 1;
		case(16):
			return 0;
		case(17):
			return 2;
		case(18):
			return 2;
		case(19):
			return 1;
		case(20):
			return 0;
		case(21):
			return 0;
		}
		
		// Types not listed count as fixed.
		return 0;
		
	}
	
	//method to set AI travelling to search zone
	private boolean AI_MoveToSeekLocation(Asteroids asteroids, Units units, Map map) throws Exception {
		
		try {
			
			//move to next location
			return AI_CheckMoveToCoordinates(
				AI_SearchZoneX, AI_SearchZoneY, 50,
				asteroids, units, getAttachedUnits(units, false, null),
				false, map
			);
			
		} catch(Exception e) {throw e;}
		
	}
	
	//AI method to intercept enemies
	private Unit AI_TargetEnemy(Unit preferedTarget, Units units, Map map, Asteroids asteroids) throws Exception {
		
		try {
		
			Unit un; Unit target = null;
			// Score is |angle off heading| times 3 plus distance, lower is better. A unit dead
			// ahead at 600 (600) beats one at 400 that is 90 degrees off (670).
			int value; int targetValue = 10000000;
			float xdist; float ydist; 
			float dist; float targetDistance = 0;
			float ang;
			float angDiff; float targetAngDiff = 0;
			
			//method to find all targets next to home source
			boolean preferedFound = false;
			// The search stops once the preferred unit becomes the best so far. A better unit
			// earlier in the list can still win.
			for(int i = 0; i < units.unit.size() && !preferedFound; i++) {
				
				//get unit and check its on the other team
				un = units.unit.get(i);
				if(un.inGameZone() && this.team != un.team &&
					Functions.inCircle(
						un.fltWorldX, un.fltWorldY,
						fltWorldX, fltWorldY, 1400
				)) {
					
					//work out distance from source and angle
					xdist = (float)(un.fltWorldX - fltWorldX);
					ydist = (float)(un.fltWorldY - fltWorldY);
					dist = LookUp.sqrt(xdist * xdist + ydist * ydist);
					ang = Functions.aTanFull(xdist, ydist);
					angDiff = Functions.angDiff(ang, this.fltAngle);
					
					//work out which is the best target on priority
					value = (int)(Math.abs(angDiff) * 3 + dist);
					
					//check if the unit is better than the current target
					if(value < targetValue && !preferedFound) {
						targetValue = value;
						target = un;
						targetDistance = dist;
						targetAngDiff = angDiff;
						if(un == preferedTarget) {
							preferedFound = true;
						}
					}
					
				}
				
			}
			
			//check if target has been selected
			if(target != null) {
				// A found target also moves the team's shared search zone to its projected
				// position.
				units.setAISearchZone(target.dblNoChangeWorldX, target.dblNoChangeWorldY, team, map);
				AI_X = target.dblNoChangeWorldX; AI_Y = target.dblNoChangeWorldY;
				// A target within 200 and more than 90 degrees off heading replaces the aim point
				// with a turn-lock manoeuvre. Path avoidance is then planned toward that new
				// point.
				if(targetDistance < 200 && Math.abs(targetAngDiff) > 90) {
					AI_PlotAvoidTurnLock(asteroids);
				}
				// Boundary 0 can never be undercut by a squared distance, so a path is always
				// planned toward the target.
				AI_CheckMoveToCoordinates(
					AI_X, AI_Y, 0,
					asteroids, units, getAttachedUnits(units, false, target),
					false, map
				);
			}
			
			return target;
			
		} catch(Exception e) {throw e;}
		
	}
	
	//method to work out AI turn lock if goal unit very close
	private void AI_PlotAvoidTurnLock(Asteroids asteroids) throws Exception {
		
		if(movementClass() != 0) {
			
			Asteroid a; Asteroid target = null;
			float xdist; float ydist; float dist; int value; float ang;
			int targetValue = 10000000;
		
			//find asteroid in close proximity
			for(int i = 0; i < asteroids.asteroid.size(); i++) {
				
				//get asteroid and calc values
				a = asteroids.asteroid.get(i);
				
				//if asteroid in range then consider it
				if(Functions.inCircle(fltWorldX, fltWorldY, a.dblWorldX, a.dblWorldY, 800)) {
					
					//work out priority of asteroid
					xdist = (float)(a.dblWorldX - fltWorldX);
					ydist = (float)(a.dblWorldY - fltWorldY);
					dist = LookUp.sqrt(xdist * xdist + ydist * ydist);
					ang = Functions.aTanFull(xdist, ydist);
					value = (int)(
						Math.abs(Functions.angDiff(ang, fltAngle)) * 3 + dist
					);
					
					//check if the asteroid is better destination than the current one
					if(value < targetValue) {
						targetValue = value;
						target = a;
					}
					
				}
				
			}
			
			if(target != null) {
				
				//if asteroid found then aim beyond it
				AI_X = target.dblWorldX + (target.dblWorldX - fltWorldX);
				AI_Y = target.dblWorldY + (target.dblWorldY - fltWorldY);
				
			} else {
				
				//set target 600 in front of unit
				AI_X = fltWorldX + LookUp.sin(fltAngle) * 600;
				AI_Y = fltWorldY + LookUp.cos(fltAngle) * 600;
				
			}
			
		}
		
	}
	
	//method to fire weapon if possible
	private void AI_CheckFireWeapons(Units units, Asteroids asteroids) throws Exception {
		
		try {
			
			//set-up multi variables
			InventorySlot inv;
			
			//ship position
			double[] shipX = new double[Timer.FRAMES_PER_TURN];
			// Path for the next 60 frames from current speed and turn only; drift in fltXSpd and
			// fltYSpd is not included.
			double[] shipY = new double[Timer.FRAMES_PER_TURN];
			int rocketDelay = 0;
			
			//record the positions of the ship over its next rotation
			shipX[0] = fltWorldX;
			shipY[0] = fltWorldY;
			float shipAng = fltAngle;
			for(int turn = 1; turn < Timer.FRAMES_PER_TURN; turn++) {
				shipX[turn] = shipX[turn - 1] + LookUp.sin(shipAng) * fltSpeed;
				shipY[turn] = shipY[turn - 1] + LookUp.cos(shipAng) * fltSpeed;
				shipAng += fltTurn;
				shipAng = Functions.wrapAngle(shipAng);
			}
			
			//open weapons if in range and line of sight
			for(int i = 0; i < inventory.size(); i++) {
				
				//get weapon or if not a weapon
				inv = inventory.get(i);
				if(inv.weapon && !inv.loading && inv.value > 0) {
					
					//check if weapon can fire and do so if needed.  If rocket then delay fire so missile only fires one at a time
					switch(inv.type) {
					
					case InventorySlot.INV_GUN:		//check bullet line for initial 50 frames
						// Guns test frames 0 to 49 of the projected path. Rocket types test a
						// single frame at rocketDelay.
						inv.firing = AI_CanFireWeapon(
							700,
							units, asteroids,
							shipX, shipY, 0,
							50, 12f, 1
						);
						break;
					case InventorySlot.INV_ROCKET:
						inv.firing = AI_CanFireWeapon(
							1000, units, asteroids,
							shipX, shipY, rocketDelay, rocketDelay + 1,
							14f, 1
						);
						// Each rocket that decides to fire pushes the next rocket's test frame 15
						// later, so rockets in one turn are checked 15 frames apart.
						if(inv.firing) { rocketDelay += 15; }
						break;
					case InventorySlot.INV_MISSILE:
						inv.firing = AI_CanFireWeapon(
							1400, units, asteroids,
							shipX, shipY, rocketDelay, rocketDelay + 1,
							13f, 26
						);
						if(inv.firing) { rocketDelay += 15; }
						break;
					case InventorySlot.INV_HEAVYROCKET:
						inv.firing = AI_CanFireWeapon(
							1000, units, asteroids,
							shipX, shipY, rocketDelay, rocketDelay + 1,
							12f, 1
						);
						if(inv.firing) { rocketDelay += 15; }
						break;
					case InventorySlot.INV_HEAVYMISSILE:
						inv.firing = AI_CanFireWeapon(
							1400, units, asteroids,
							shipX, shipY, rocketDelay, rocketDelay + 1,
							14f, 30
						);
						if(inv.firing) { rocketDelay += 15; }
						break;
						
					}
						
				}
				
			}
			
		} catch(Exception e) {throw e;}
		
	}
	
	//AI method to set turn and thrust for unit
	private void AI_SetTurnAndThrust() throws Exception {
		
		try {
			
			//find direction
			double xdist = AI_X - this.fltWorldX;
			double ydist = AI_Y - this.fltWorldY;
			float dist = LookUp.sqrt((float)(xdist * xdist + ydist * ydist));
			float ang = Functions.aTanFull((float)xdist, (float)ydist);
			
			//work out turn
			float angDiff = Functions.angDiff(ang, this.fltAngle);
			// The remaining angle is spread over 60 frames, then clamped by setTurn.
			this.setTurn(angDiff / Timer.FRAMES_PER_TURN);
			
			//if position close cut speed
			float maxSpeed = dist / (60f * (1f + (float)Math.random()));
			// Speed falls with the angle off target: full at 0 degrees, half at 90, zero at 180.
			float targetSpeed = ((180f - Math.abs(angDiff)) / 180f) * fltMaxSpeed;
			if(targetSpeed > maxSpeed) {
				targetSpeed = maxSpeed;
			}

			//this code forces ship to go at standard speed until it has achieved that speed
			if(targetSpeed < AI_MinSpeed) {
				// Capped so the goal is reached in 1 to 2 seconds, chosen at random. Example: 300
				// away gives a cap between 2.5 and 5.
				targetSpeed = AI_MinSpeed;
			}
			
			//constrain speed so not above max acceleration
			if(targetSpeed - fltOldSpeed > fltMaxAccel) {
				// The change from last frame's speed is limited to one acceleration step either
				// way. setSpeed then applies the max speed limit.
				targetSpeed = fltOldSpeed + fltMaxAccel;
			}
			if(targetSpeed - fltOldSpeed < fltMaxAccel * -1f) {
				targetSpeed = fltOldSpeed - fltMaxAccel;
			}
			this.setSpeed(targetSpeed);
			
		} catch(Exception e) {throw e;}
		
	}

	//method to set AI search zone 
	public void AI_SetSearchZone(double x, double y, boolean defendMode) throws Exception {
		
		try {
			
			//set defence mode
			if(defendMode || !AI_DefendMode) {
				// Once defend mode is set, only defend-mode calls can move the zone.
				if(defendMode) {
					AI_DefendMode = true;
				}
				// The zone is a random point in a 600 by 600 square centred on the given point.
				AI_SearchZoneX = x - 300 + Math.random() * 300 * 2;
				AI_SearchZoneY = y - 300 + Math.random() * 300 * 2;
			}
			
		} catch(Exception e) {throw e;}
		
	}
	
	//AI method to check if can fire weapon
	private boolean AI_CanFireWeapon(
		int range, Units units, Asteroids asteroids,
		double[] shipX, double[] shipY, int startTurn, int endTurn,
		float projSpeed, int searchArc
	) throws Exception {
		
		try {
			
			//set-up multi variables
			Unit unit; double targetX; double targetY;
			float xDist; float yDist; float distSqr; float angTo;
			float angDiff;
			double targetXSpd;
			double targetYSpd;
			double shipTempX; double shipTempY; double arcX; double arcY;
			
			//check every unit to see if any are in bullet range    
			int fireWeighting = 0;
			float closestUnit = 1000000;
			// Starting as our own team means no line hit gives no closest-unit bonus.
			int closestUnitTeam = team;
			int fireRangeSqr = range * range;
			
			for(int u = 0; u < units.unit.size(); u++) {
				
				//check that checking correct unit
				unit = units.unit.get(u);
				if(unit != this && unit.inGameZone()) {
					
					//check unit is in range for missile to hit
					xDist = (float)(unit.fltWorldX - this.fltWorldX);
					yDist = (float)(unit.fltWorldY - this.fltWorldY);
					distSqr = xDist * xDist + yDist * yDist;
					if(distSqr < fireRangeSqr) {
						
						//check unit ahead
						angTo = Functions.aTanFull(xDist, yDist);
						angDiff = Functions.angDiff(angTo, this.fltAngle);
						if(Math.abs(angDiff) < 90) {
													
							//work out position of ship and target over next 60 frames
							float shipAng = fltAngle;
							// Target motion per frame is taken from its one-second straight
							// projection divided by 60.
							targetXSpd = (unit.dblNoChangeWorldX - unit.fltWorldX) / Timer.FRAMES_PER_TURN;
							targetYSpd = (unit.dblNoChangeWorldY - unit.fltWorldY) / Timer.FRAMES_PER_TURN;
							targetX = unit.fltWorldX + targetXSpd * startTurn;
							targetY = unit.fltWorldY + targetYSpd * startTurn;
							boolean canHitUnit = false;
							for(int turn = startTurn; turn < endTurn && !canHitUnit; turn++) {
								
								//get ship position
								if(turn < 0) {
									shipTempX = fltWorldX;
									shipTempY = fltWorldY;
								} else if(turn > Timer.FRAMES_PER_TURN - 1) {
									// Rocket delays can run past the 60 stored frames. Later
									// frames reuse the last stored position.
									shipTempX = shipX[Timer.FRAMES_PER_TURN - 1];
									shipTempY = shipY[Timer.FRAMES_PER_TURN - 1];
								} else {
									shipTempX = shipX[turn];
									shipTempY = shipY[turn];
								}
								
								//check projectile lines across the search arc
								for(int arc = 0; arc < searchArc * 2 && !canHitUnit; arc += 2) {
									boolean lineHit = false;
									// Test lines are 2 degrees apart, starting searchArc degrees
									// left of heading. searchArc 1 gives one line at heading minus
									// 1, and 26 gives 26 lines from -26 to +24.
									float arcAngle = Functions.wrapAngle(shipAng - searchArc + arc);
									arcX = shipTempX + LookUp.sin(arcAngle) * projSpeed * 60f;
									arcY = shipTempY + LookUp.cos(arcAngle) * projSpeed * 60f;
									if(Functions.lineIntersectsCircle(
											shipTempX, shipTempY,
											arcX, arcY,
											targetX, targetY,
											unit.intCollisionRadius)
									) {
										lineHit = true; 
									}
									if(lineHit) {
										if(unit.team == team) {
											// Each unit counts at most once: +1 for an enemy whose
											// circle a line hits, -1 for a friend.
											fireWeighting--;
										} else {
											fireWeighting++;
										}
										if(distSqr < closestUnit) {
											closestUnit = distSqr;
											closestUnitTeam = unit.team;
										}
										canHitUnit = true;
									}
									
								}
								
								targetX += targetXSpd;
								targetY += targetYSpd;
								shipAng = fltAngle + fltTurn * turn;
								shipAng = Functions.wrapAngle(shipAng);
								
							}
						}
					}
				}
			}
			
			//more to hit enemy than friendly target.  Extra weighting if closest target hit is an enemy.
			if(closestUnitTeam != team) {
				// Fire only if the score is positive. One enemy and one friend hit gives 0 and
				// holds fire, unless the closest hit is the enemy, which adds 1.
				fireWeighting += 1;
			}
			return fireWeighting > 0;
			
		} catch(Exception e) {throw e;}
		
	}
	
	public String getSaveString(Units units) throws Exception {
		try {
			String saveString = String.valueOf(type);
			saveString += "B" + pod.getSaveString();
			saveString += "B" + String.valueOf(team);
			// Fractional values are saved as value times 1000, truncated to int, and divided by
			// 1000 on load. For example 0.985 is saved as 985, and anything below 0.001 is lost.
			// Positions, angles and AI targets are saved as plain truncated ints.
			saveString += "B" + String.valueOf((int)(fltFriction * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + Functions.toStr(shipAlive);
			saveString += "B" + Functions.toStr(isPlayer);
			saveString += "B" + Functions.toStr(hasPilot);
			saveString += "B" + Functions.toStr(isPlayable);
			saveString += "B" + Functions.toStr(isBuilding);
			saveString += "B" + Functions.toStr(warning);
			saveString += "B" + Functions.toStr(ejectOrder);
			saveString += "B" + Functions.toStr(hasEjected);
			saveString += "B" + Functions.toStr(isSafe);
			saveString += "B" + Functions.toStr(isLeavingMap);
			saveString += "B" + Functions.toStr(pilotKilledReturned);
			saveString += "B" + Functions.toStr(visibleToPlayer);
			saveString += "B" + String.valueOf(shipAlpha);
			// getUnitIndex of a null parent or mission unit is written as-is. The loader reads it
			// back only as an id.
			saveString += "B" + String.valueOf(units.getUnitIndex(attachedTo));
			saveString += "B" + String.valueOf((int)(attachAngle * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf((int)(attachDistance * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf((int)(attachPivotCenter * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf((int)(attachPivotLimit * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf((int)(attachRelativeAng * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + Functions.toStr(childrenAttached);
			saveString += "B" + Functions.toStr(inScreen);
			saveString += "B" + Functions.toStr(arrowInScreen);
			saveString += "B" + Functions.toStr(cornerCoordsCalced);
			saveString += "B" + String.valueOf((int)fltWorldX);
			saveString += "B" + String.valueOf((int)fltWorldY);
			saveString += "B" + String.valueOf((int)dblNoChangeWorldX);
			saveString += "B" + String.valueOf((int)dblNoChangeWorldY);
			saveString += "B" + String.valueOf(intScreenX);
			saveString += "B" + String.valueOf(intScreenY);
			saveString += "B" + String.valueOf((int)fltAngle);
			saveString += "B" + String.valueOf((int)(fltXSpd * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf((int)(fltYSpd * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf((int)(fltOldSpeed * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf((int)(fltSpeed * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf((int)(fltMaxSpeed * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf((int)(fltTurn * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf((int)(fltMaxTurn * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf((int)(fltMaxAccel * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf((int)fltScreenArrowHeadX);
			saveString += "B" + String.valueOf((int)fltScreenArrowHeadY);
			saveString += "B" + String.valueOf((int)fltScreenArrowHeadAng);
			saveString += "B" + String.valueOf((int)fltScreenFinishX);
			saveString += "B" + String.valueOf((int)fltScreenFinishY);
			saveString += "B" + String.valueOf((int)fltScreenFinishAng);
			saveString += "B" + String.valueOf((int)leavingAng);
			for(int i = 0; i < 8; i++) {
				saveString += "B" + String.valueOf((int)cornerCoords[i]);
			}
			saveString += "B" + String.valueOf((int)(cornerAngDiff * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf((int)(cornerAngDist * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf(intWidth);
			saveString += "B" + String.valueOf(intHeight);
			saveString += "B" + String.valueOf(intHalfWidth);
			saveString += "B" + String.valueOf(intHalfHeight);
			saveString += "B" + String.valueOf(intQuarterWidth);
			saveString += "B" + String.valueOf(intQuarterHeight);
			saveString += "B" + String.valueOf(intVisualRadius);
			saveString += "B" + String.valueOf(intCollisionHalfWidth);
			saveString += "B" + String.valueOf(intCollisionHalfHeight);
			saveString += "B" + String.valueOf(intCollisionRadius);
			saveString += "B" + String.valueOf(rocketRefire);
			saveString += "B" + String.valueOf(rocketFireCount);
			saveString += "B" + String.valueOf(gunRefire);
			saveString += "B" + String.valueOf(numPowers);
			saveString += "B" + String.valueOf((int)(powerReduce * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf(numTurns);
			saveString += "B" + String.valueOf((int)(turnReduce * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + Functions.toStr(jetEmitterOn);
			saveString += "B" + String.valueOf((int)lastEmitX);
			saveString += "B" + String.valueOf((int)lastEmitY);
			saveString += "B" + String.valueOf((int)AI_X);
			saveString += "B" + String.valueOf((int)AI_Y);
			saveString += "B" + String.valueOf((int)AI_SearchZoneX);
			saveString += "B" + String.valueOf((int)AI_SearchZoneY);
			saveString += "B" + Functions.toStr(AI_DefendMode);
			saveString += "B" + Functions.toStr(AI_RunAway);
			saveString += "B" + String.valueOf((int)(AI_MinSpeed * GameThread.SAVE_FLOAT_MODIFIER));
			saveString += "B" + String.valueOf(AI_Mission);
			saveString += "B" + String.valueOf(units.getUnitIndex(AI_MissionUnit));
			saveString += "B" + String.valueOf((int)AI_MissionX);
			saveString += "B" + String.valueOf((int)AI_MissionY);
			saveString += "B" + String.valueOf(AI_MissionRadius);
			saveString += "B" + String.valueOf(AI_MissionAng);
			saveString += "B" + String.valueOf(AI_MissionDist);
			saveString += "B" + String.valueOf(inventory.size());
			// Each slot writes its own save string as a single field after the count, so the
			// loader can rebuild exactly that many slots.
			for(int i = 0; i < inventory.size(); i++) { saveString += "B" + inventory.get(i).getSaveString(); }
			for(int i = 0; i < 4; i++) { saveString += "B" + String.valueOf(sideInvCount[i]); }
			saveString += "B" + String.valueOf(armour.size());
			for(int i = 0; i < armour.size(); i++) { saveString += "B" + armour.get(i).getSaveString(); }
			for(int i = 0; i < 4; i++) { saveString += "B" + String.valueOf(sideArmourCount[i]); }
			return saveString;
		} catch(Exception e) {throw e;}
	}

	public void restoreFromSaveString(String saveString) throws Exception {
		try {
			// dp is the running field index. Every read advances it by one, and the counted
			// inventory and armour loops advance it by their stored sizes.
			int dp = 0;
			// Fields are read back in exactly the order getSaveString writes them, so any field
			// added, removed or moved must change both methods together. The pod and each
			// inventory and armour slot are stored as one "B"-separated field each, so their own
			// save strings must not contain "B".
			String[] unitData = saveString.split("B");
			type = Integer.parseInt(unitData[dp++]);
			pod.restoreFromSaveString(unitData[dp++]);
			team = Integer.parseInt(unitData[dp++]);
			fltFriction = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			shipAlive = Functions.toBoolean(unitData[dp++]);
			isPlayer = Functions.toBoolean(unitData[dp++]);
			hasPilot = Functions.toBoolean(unitData[dp++]);
			isPlayable = Functions.toBoolean(unitData[dp++]);
			isBuilding = Functions.toBoolean(unitData[dp++]);
			warning = Functions.toBoolean(unitData[dp++]);
			ejectOrder = Functions.toBoolean(unitData[dp++]);
			hasEjected = Functions.toBoolean(unitData[dp++]);
			isSafe = Functions.toBoolean(unitData[dp++]);
			isLeavingMap = Functions.toBoolean(unitData[dp++]);
			pilotKilledReturned = Functions.toBoolean(unitData[dp++]);
			visibleToPlayer = Functions.toBoolean(unitData[dp++]);
			shipAlpha = Integer.parseInt(unitData[dp++]);
			// The parent is stored as an index into units, not as a reference. It is only kept in
			// loadAttachedToID here, and attachedTo is left as it was.
			loadAttachedToID = Integer.parseInt(unitData[dp++]);
			attachAngle = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			attachDistance = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			attachPivotCenter = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			attachPivotLimit = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			attachRelativeAng = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			childrenAttached = Functions.toBoolean(unitData[dp++]);
			inScreen = Functions.toBoolean(unitData[dp++]);
			arrowInScreen = Functions.toBoolean(unitData[dp++]);
			cornerCoordsCalced = Functions.toBoolean(unitData[dp++]);
			fltWorldX = Integer.parseInt(unitData[dp++]);
			fltWorldY = Integer.parseInt(unitData[dp++]);
			dblNoChangeWorldX = Integer.parseInt(unitData[dp++]);
			dblNoChangeWorldY = Integer.parseInt(unitData[dp++]);
			intScreenX = Integer.parseInt(unitData[dp++]);
			intScreenY = Integer.parseInt(unitData[dp++]);
			fltAngle = Integer.parseInt(unitData[dp++]);
			fltXSpd = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			fltYSpd = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			fltOldSpeed = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			fltSpeed = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			fltMaxSpeed = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			fltTurn = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			fltMaxTurn = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			fltMaxAccel = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			fltScreenArrowHeadX = Integer.parseInt(unitData[dp++]);
			fltScreenArrowHeadY = Integer.parseInt(unitData[dp++]);
			fltScreenArrowHeadAng = Integer.parseInt(unitData[dp++]);
			fltScreenFinishX = Integer.parseInt(unitData[dp++]);
			fltScreenFinishY = Integer.parseInt(unitData[dp++]);
			fltScreenFinishAng = Integer.parseInt(unitData[dp++]);
			leavingAng = Integer.parseInt(unitData[dp++]);
			// This writes into the array the constructor allocated, so restore must run on a
			// constructed Unit. The same holds for sideInvCount, sideArmourCount and pod.
			for(int i = 0; i < 8; i++) { cornerCoords[i] = Integer.parseInt(unitData[dp++]); }
			cornerAngDiff = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			cornerAngDist = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			intWidth = Integer.parseInt(unitData[dp++]);
			intHeight = Integer.parseInt(unitData[dp++]);
			intHalfWidth = Integer.parseInt(unitData[dp++]);
			intHalfHeight = Integer.parseInt(unitData[dp++]);
			intQuarterWidth = Integer.parseInt(unitData[dp++]);
			intQuarterHeight = Integer.parseInt(unitData[dp++]);
			intVisualRadius = Integer.parseInt(unitData[dp++]);
			intCollisionHalfWidth = Integer.parseInt(unitData[dp++]);
			intCollisionHalfHeight = Integer.parseInt(unitData[dp++]);
			intCollisionRadius = Integer.parseInt(unitData[dp++]);
			rocketRefire = Integer.parseInt(unitData[dp++]);
			rocketFireCount = Integer.parseInt(unitData[dp++]);
			gunRefire = Integer.parseInt(unitData[dp++]);
			numPowers = Integer.parseInt(unitData[dp++]);
			powerReduce = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			numTurns = Integer.parseInt(unitData[dp++]);
			turnReduce = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			jetEmitterOn = Functions.toBoolean(unitData[dp++]);
			lastEmitX = Integer.parseInt(unitData[dp++]);
			lastEmitY = Integer.parseInt(unitData[dp++]);
			AI_X = Integer.parseInt(unitData[dp++]);
			AI_Y = Integer.parseInt(unitData[dp++]);
			AI_SearchZoneX = Integer.parseInt(unitData[dp++]);
			AI_SearchZoneY = Integer.parseInt(unitData[dp++]);
			AI_DefendMode = Functions.toBoolean(unitData[dp++]);
			AI_RunAway = Functions.toBoolean(unitData[dp++]);
			AI_MinSpeed = Integer.parseInt(unitData[dp++]) / GameThread.SAVE_FLOAT_MODIFIER;
			AI_Mission = Integer.parseInt(unitData[dp++]);
			// As with the parent, the mission unit comes back as an index in loadAI_MissionUnitID,
			// and AI_MissionUnit is not changed here.
			loadAI_MissionUnitID = Integer.parseInt(unitData[dp++]);
			AI_MissionX = Integer.parseInt(unitData[dp++]);
			AI_MissionY = Integer.parseInt(unitData[dp++]);
			AI_MissionRadius = Integer.parseInt(unitData[dp++]);
			AI_MissionAng = Integer.parseInt(unitData[dp++]);
			AI_MissionDist = Integer.parseInt(unitData[dp++]);
			// The inventory and armour lists are replaced rather than appended to. A restore
			// therefore discards slots added since construction.
			inventory = new ArrayList<InventorySlot>();
			int numItems = Integer.parseInt(unitData[dp++]);
			for(int i = 0; i < numItems; i++) { inventory.add(new InventorySlot(0,0,0)); inventory.get(i).restoreFromSaveString(unitData[dp++]); }
			for(int i = 0; i < 4; i++) { sideInvCount[i] = Integer.parseInt(unitData[dp++]); }
			armour = new ArrayList<ArmourSlot>();
			numItems = Integer.parseInt(unitData[dp++]);
			for(int i = 0; i < numItems; i++) { armour.add(new ArmourSlot(0)); armour.get(i).restoreFromSaveString(unitData[dp++]); }
			for(int i = 0; i < 4; i++) { sideArmourCount[i] = Integer.parseInt(unitData[dp++]); }
		} catch(Exception e) {throw e;}
	}
	
}
