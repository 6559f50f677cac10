/*
 * Holds the fixed definition of ten scripted missions and routes every request to a per-mission
 * routine chosen by the mission number. The constructor fills in display text, briefing sound,
 * world size, start point and backdrop. setup then spawns the mission's units and asteroids
 * through the Units and Asteroids objects and keeps references to them in unitRef, at slot numbers
 * fixed per mission. getUpdatedStatus and calculateAwards read those same slots to judge win or
 * loss and to grant career stats, so setup must run before either. mStatus and mReason carry the
 * latest verdict between calls.
 */
package com.velviza.spacesquadron;

import android.content.Context;

public final class MissionData
{
	/**
	 * Matches the ten cases in each dispatcher switch; a mission number outside 1 to 10 reaches no
	 * case at all.
	 */
	public static final int NUMBER_OF_MISSIONS = 10;
	/**
	 * Verdict codes stored in mStatus and returned by getUpdatedStatus; NONE means the mission is
	 * still undecided.
	 */
	public static final int MISSIONSTATUS_NONE = 0;
	public static final int MISSIONSTATUS_SUCCESS = 1;
	public static final int MISSIONSTATUS_FAILURE = 2;
	// Units of the current mission, indexed by the per-mission slot numbers
	private Unit[] unitRef;
	/**
	 * Selects the branch in every dispatcher; it is assigned only in the constructor.
	 */
	private int mNumber = 0;
	private String mName = "";
	private String mDescription = "";
	/**
	 * Raw resource id of the briefing audio taken from R.raw by the SetDetails routine; stays 0
	 * when no mission matched.
	 */
	private int mSoundID = 0;
	/**
	 * World extents in the same coordinates as the spawn positions; the Load routines place many
	 * units relative to these, so SetDetails must have run first.
	 */
	private int mWorldSizeX = 0;
	private int mWorldSizeY = 0;
	/**
	 * Start point for the mission, derived in SetDetails, often from the world size.
	 */
	private int mStartX = 0;
	private int mStartY = 0;
	private int mBackgroundImgID = 0;
	/**
	 * Reset to NONE at the start of each SetStatus routine, so it reflects only the most recent
	 * evaluation.
	 */
	private int mStatus = MISSIONSTATUS_NONE;
	/**
	 * Cleared on success and given a text on failure; when the status stays NONE the previous text
	 * is kept.
	 */
	private String mReason = "";
	
	/**
	 * Records the mission number and loads that mission's static details. For a number outside 1
	 * to 10 no case runs, leaving the empty name and zero sizes. Resource lookups through context
	 * may throw, and any exception reaches the caller unchanged.
	 */
	public MissionData(Context context, int missionNumber) throws Exception
	{
		try
		{
			mNumber = missionNumber;
			switch (mNumber)
			{
				case 1:
					Mission1_SetDetails(context);
					break;
				case 2:
					Mission2_SetDetails(context);
					break;
				case 3:
					Mission3_SetDetails(context);
					break;
				case 4:
					Mission4_SetDetails(context);
					break;
				case 5:
					Mission5_SetDetails(context);
					break;
				case 6:
					Mission6_SetDetails(context);
					break;
				case 7:
					Mission7_SetDetails(context);
					break;
				case 8:
					Mission8_SetDetails(context);
					break;
				case 9:
					Mission9_SetDetails(context);
					break;
				case 10:
					Mission10_SetDetails(context);
					break;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Spawns the mission's units and asteroids into the given containers. In every Load routine,
	 * units created with 1 as the seventh argument also receive the map and those with 0 receive
	 * null. Must follow the constructor, because positions are computed from the world size it
	 * set.
	 */
	public void setup(Units units, Asteroids asteroids, Map map) throws Exception
	{
		try
		{
			// Drops references from any earlier setup before the Load routine builds a fresh
			// array; for an unknown mission number it stays null.
			unitRef = null;
			switch (mNumber)
			{
				case 1:
					Mission1_Load(units, asteroids, map);
					break;
				case 2:
					Mission2_Load(units, asteroids, map);
					break;
				case 3:
					Mission3_Load(units, asteroids, map);
					break;
				case 4:
					Mission4_Load(units, asteroids, map);
					break;
				case 5:
					Mission5_Load(units, asteroids, map);
					break;
				case 6:
					Mission6_Load(units, asteroids, map);
					break;
				case 7:
					Mission7_Load(units, asteroids, map);
					break;
				case 8:
					Mission8_Load(units, asteroids, map);
					break;
				case 9:
					Mission9_Load(units, asteroids, map);
					break;
				case 10:
					Mission10_Load(units, asteroids, map);
					break;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Re-evaluates the win and loss conditions against the live units and returns the new mStatus.
	 * It reads unitRef slots, so setup must have run first. With an unknown mission number no case
	 * matches and the previous mStatus is returned untouched.
	 */
	public int getUpdatedStatus(Units units) throws Exception
	{
		try
		{
			switch (mNumber)
			{
				case 1:
					Mission1_SetStatus(units);
					break;
				case 2:
					Mission2_SetStatus(units);
					break;
				case 3:
					Mission3_SetStatus(units);
					break;
				case 4:
					Mission4_SetStatus(units);
					break;
				case 5:
					Mission5_SetStatus(units);
					break;
				case 6:
					Mission6_SetStatus(units);
					break;
				case 7:
					Mission7_SetStatus(units);
					break;
				case 8:
					Mission8_SetStatus(units);
					break;
				case 9:
					Mission9_SetStatus(units);
					break;
				case 10:
					Mission10_SetStatus(units);
					break;
			}
			return mStatus;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Grants career stats for the finished mission by reading end-state flags of the units in
	 * unitRef. Each routine compares cRecs.getCurrent().getRank() with a threshold before giving a
	 * promotion and adds medals through cRecs.getStats(). Nothing in this path checks mStatus.
	 */
	public void calculateAwards(Units units, CareerRecords cRecs) throws Exception
	{
		try
		{
			switch (mNumber)
			{
				case 1:
					Mission1_SetAwards(units, cRecs);
					break;
				case 2:
					Mission2_SetAwards(units, cRecs);
					break;
				case 3:
					Mission3_SetAwards(units, cRecs);
					break;
				case 4:
					Mission4_SetAwards(units, cRecs);
					break;
				case 5:
					Mission5_SetAwards(units, cRecs);
					break;
				case 6:
					Mission6_SetAwards(units, cRecs);
					break;
				case 7:
					Mission7_SetAwards(units, cRecs);
					break;
				case 8:
					Mission8_SetAwards(units, cRecs);
					break;
				case 9:
					Mission9_SetAwards(units, cRecs);
					break;
				case 10:
					Mission10_SetAwards(units, cRecs);
					break;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	public String getName()
	{
		return mName;
	}
	public String getDescription()
	{
		return mDescription;
	}
	public int getSoundID()
	{
		return mSoundID;
	}
	public int getMissionNumber()
	{
		return mNumber;
	}
	public int getWorldSizeX()
	{
		return mWorldSizeX;
	}
	public int getWorldSizeY()
	{
		return mWorldSizeY;
	}
	public int getBackgroundImageID()
	{
		return mBackgroundImgID;
	}
	public int getStartX()
	{
		return mStartX;
	}
	public int getStartY()
	{
		return mStartY;
	}
	/**
	 * Returns the stored verdict without re-evaluating; getUpdatedStatus refreshes it.
	 */
	public int getStatus()
	{
		return mStatus;
	}
	/**
	 * Empty after success, a fixed message after a failure, or whatever setReason stored last.
	 */
	public String getReason()
	{
		return mReason;
	}
	/**
	 * Overwrites the text; the next success or failure found by a SetStatus routine replaces it
	 * again.
	 */
	public void setReason(String reason)
	{
		mReason = reason;
	}
	/**
	 * Mission 1 uses a 3000 by 3000 world; the start point is the horizontal centre, x = 3000 / 2
	 * = 1500, at y = 600, where the player fighter spawns.
	 */
	private void Mission1_SetDetails(Context context) throws Exception
	{
		try
		{
			mName = context.getString(R.string.mission1_name);
			mDescription = context.getString(R.string.mission1_description);
			mSoundID = R.raw.briefmission1;
			mWorldSizeX = 3000;
			mWorldSizeY = 3000;
			mStartX = mWorldSizeX / 2;
			mStartY = 600;
			mBackgroundImgID = R.drawable.backdrop1;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Spawns two enemy scouts near the far edge at y = 3000 - 600 = 2400, one player fighter at
	 * the start point, and five asteroids. The attack orders come last because they take the
	 * fighter's reference, which must already sit in its slot.
	 */
	private void Mission1_Load(Units units, Asteroids asteroids, Map map) throws Exception
	{
		final int enemyScout1 = 0;
		final int enemyScout2 = 1;
		final int playerFighter = 2;
		
		try
		{
			// Slot numbers are the local constants above; SetStatus and SetAwards repeat the same
			// numbers, so any change here must be mirrored there.
			unitRef = new Unit[3];
			unitRef[enemyScout1] = units.makeUnit(3, 1200, mWorldSizeY - 600, 180, false, false, 1, map);
			unitRef[enemyScout2] = units.makeUnit(3, 1600, mWorldSizeY - 600, 180, false, false, 1, map);
			// The only unit in this routine with true as its fifth argument; it sits exactly at
			// mStartX, mStartY.
			unitRef[playerFighter] = units.makeUnit(1, mWorldSizeX / 2, 600, 0, true, true, 0, null);
			asteroids.makeAsteroid(2, 1600, 1200, 120, 0.2f);
			asteroids.makeAsteroid(1, 1000, 1000, 70, 0.3f);
			asteroids.makeAsteroid(1, 500, 2000, 140, 0.35f);
			asteroids.makeAsteroid(0, 2200, 600, 320, 0.5f);
			asteroids.makeAsteroid(0, 1700, 700, 30, 0.45f);
			unitRef[enemyScout1].AI_SetMission_AttackUnit(unitRef[playerFighter]);
			unitRef[enemyScout2].AI_SetMission_AttackUnit(unitRef[playerFighter]);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Success once each scout is out of play: destroyed, without pilot, or flagged safe. Example:
	 * scout 1 destroyed and scout 2 alive but pilotless gives SUCCESS. There is no failure branch.
	 */
	private void Mission1_SetStatus(Units units) throws Exception
	{
		final int enemyScout1 = 0;
		final int enemyScout2 = 1;
	
		try
		{
			// Reset first so a later call cannot keep a verdict from an earlier one.
			mStatus = MISSIONSTATUS_NONE;
			if ((unitRef[enemyScout1].shipAlive == false || unitRef[enemyScout1].hasPilot == false || unitRef[enemyScout1].isSafe == true) &&
				(unitRef[enemyScout2].shipAlive == false || unitRef[enemyScout2].hasPilot == false || unitRef[enemyScout2].isSafe == true))
			{
				mStatus = MISSIONSTATUS_SUCCESS;
				mReason = "";
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Bravery is given with no condition. The promotion needs rank 1 or lower and both scouts
	 * actually destroyed, which is stricter than the success test: a pilotless scout wins the
	 * mission but withholds the promotion.
	 */
	private void Mission1_SetAwards(Units units, CareerRecords cRecs) throws Exception
	{
		final int enemyScout1 = 0;
		final int enemyScout2 = 1;

		try
		{
			cRecs.getStats().addBraveryInTheAir();
			if (cRecs.getCurrent().getRank() <= 1)
			{
				if (unitRef[enemyScout1].shipAlive == false && unitRef[enemyScout2].shipAlive == false)
				{
					cRecs.getStats().addPromotion();
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * A 3000 by 3000 world with the start at (1500, 1200), the position of the player base spawned
	 * by Mission2_Load.
	 */
	private void Mission2_SetDetails(Context context) throws Exception
	{
		try
		{
			mName = context.getString(R.string.mission2_name);
			mDescription = context.getString(R.string.mission2_description);
			mSoundID = R.raw.briefmission2;
			mWorldSizeX = 3000;
			mWorldSizeY = 3000;
			mStartX = mWorldSizeX / 2;
			mStartY = 1200;
			mBackgroundImgID = R.drawable.backdrop1;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Spawns an enemy scout and its escort on the left, a second enemy fighter on the right at a
	 * random height, the player base flanked by two turrets, and the player fighter. The base is
	 * created before the fighter although its slot number is higher; slot numbers, not creation
	 * order, tie units to the status and award checks.
	 */
	private void Mission2_Load(Units units, Asteroids asteroids, Map map) throws Exception
	{
		final int enemyScout1 = 0;
		final int enemyFighter1 = 1;
		final int enemyFighter2 = 2;
		final int playerFighter = 3;
		final int playerTurret1 = 4;
		final int playerTurret2 = 5;
		final int playerBase = 6;
		
		try
		{
			unitRef = new Unit[7];
			unitRef[enemyScout1] = units.makeUnit(3, 400, 500, 90, false, false, 1, map);
			unitRef[enemyFighter1] = units.makeUnit(4, 350, 600, 90, false, false, 1, map);
			// Coin flip for the lone fighter: y is 500 or 3000 - 600 = 2400, and the fighter
			// spawns at y + 100, so 600 or 2500, on x = 3000 - 350 = 2650.
			int y = 500;
			if (Math.random() > 0.5d)
			{
				y = mWorldSizeY - 600;
			}
			unitRef[enemyFighter2] = units.makeUnit(4, mWorldSizeX - 350, y + 100, 270, false, false, 1, map);
			unitRef[playerBase] = units.makeUnit(0, 1500, 1200, 90, false, false, 0, null);
			// Turrets sit 200 either side of the base's y = 1200, at 1400 and 1000, both on x =
			// 1500.
			unitRef[playerTurret1] = units.makeUnit(2, mWorldSizeX / 2, (1200 + 200), 0, false, true, 0, null);
			unitRef[playerTurret2] = units.makeUnit(2, mWorldSizeX / 2, (1200 - 200), 180, false, true, 0, null);
			// Player fighter at (1700, 1200), 200 to the right of the base.
			unitRef[playerFighter] = units.makeUnit(1, (mWorldSizeX / 2) + 200, (1200), 45, true, true, 0, null);
			asteroids.makeAsteroid(2, 900, 1300, 120, 0);
			asteroids.makeAsteroid(1, 1500, 800, 70, 0.3f);
			asteroids.makeAsteroid(1, 100, 1200, 140, 0.35f);
			asteroids.makeAsteroid(0, 200, 400, 60, 0.5f);
			asteroids.makeAsteroid(0, 700, mWorldSizeY - 300, 110, 0.45f);
			// Orders are given after all spawns because each takes another slot's unit; the scout
			// targets the base, its escort guards the scout, and the lone fighter hunts the player
			// fighter.
			unitRef[enemyScout1].AI_SetMission_AttackUnit(unitRef[playerBase]);
			unitRef[enemyFighter1].AI_SetMission_DefendUnit(unitRef[enemyScout1], 1000, 90, 100);
			unitRef[enemyFighter2].AI_SetMission_AttackUnit(unitRef[playerFighter]);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Success when all three enemies are out of play. The base check runs afterwards and
	 * overwrites, so losing the base yields FAILURE even on the same call in which the last enemy
	 * fell.
	 */
	private void Mission2_SetStatus(Units units) throws Exception
	{
		final int enemyScout1 = 0;
		final int enemyFighter1 = 1;
		final int enemyFighter2 = 2;
		final int playerBase = 6;

		try
		{
			mStatus = MISSIONSTATUS_NONE;
			if ((unitRef[enemyScout1].shipAlive == false || unitRef[enemyScout1].hasPilot == false || unitRef[enemyScout1].isSafe == true) &&
				(unitRef[enemyFighter1].shipAlive == false || unitRef[enemyFighter1].hasPilot == false || unitRef[enemyFighter1].isSafe == true) &&
				(unitRef[enemyFighter2].shipAlive == false || unitRef[enemyFighter2].hasPilot == false || unitRef[enemyFighter2].isSafe == true))
			{
				mStatus = MISSIONSTATUS_SUCCESS;
				mReason = "";
			}
			// Only the base decides failure; the turrets and the player fighter can be lost
			// without changing the verdict.
			if (unitRef[playerBase].shipAlive == false)
			{
				mStatus = MISSIONSTATUS_FAILURE;
				mReason = "Our base HQ was destroyed.";
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Promotion at rank 2 or lower when all three enemies are destroyed. The medal is independent
	 * of rank: both turrets and the player fighter must still be alive and piloted.
	 */
	private void Mission2_SetAwards(Units units, CareerRecords cRecs) throws Exception
	{
		final int enemyScout1 = 0;
		final int enemyFighter1 = 1;
		final int enemyFighter2 = 2;
		final int playerFighter = 3;
		final int playerTurret1 = 4;
		final int playerTurret2 = 5;

		try
		{
			if (cRecs.getCurrent().getRank() <= 2)
			{
				if ((unitRef[enemyScout1].shipAlive == false) &&
						(unitRef[enemyFighter1].shipAlive == false) &&
						(unitRef[enemyFighter2].shipAlive == false))
				{
					cRecs.getStats().addPromotion();
				}
			}
			if ((unitRef[playerTurret1].shipAlive == true && unitRef[playerTurret1].hasPilot == true) &&
				(unitRef[playerTurret2].shipAlive == true && unitRef[playerTurret2].hasPilot == true) &&
				(unitRef[playerFighter].shipAlive == true && unitRef[playerFighter].hasPilot == true))
			{
				cRecs.getStats().addMeritoriousServiceMedal();
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * A tall 3000 by 7000 world; the start at (1500, 1200) is where the player's lead fast ship
	 * spawns.
	 */
	private void Mission3_SetDetails(Context context) throws Exception
	{
		try
		{
			mName = context.getString(R.string.mission3_name);
			mDescription = context.getString(R.string.mission3_description);
			mSoundID = R.raw.briefmission3;
			mWorldSizeX = 3000;
			mWorldSizeY = 7000;
			mStartX = mWorldSizeX / 2;
			mStartY = 1200;
			mBackgroundImgID = R.drawable.backdrop1;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Builds an escort run: two player cargo ships head up the map past two enemy groups, one of
	 * them on a randomly chosen side.
	 */
	private void Mission3_Load(Units units, Asteroids asteroids, Map map) throws Exception
	{
		final int enemyAssault1 = 0;
		final int enemyAssault2 = 1;
		final int enemyFighter1 = 2;
		final int enemyFighter2 = 3;
		final int playerFast1 = 4;
		final int playerFast2 = 5;
		final int playerDefender = 6;
		final int playerCargo1 = 7;
		final int playerCargo2 = 8;
		
		try
		{
			unitRef = new Unit[9];
			// x is 400 or 2500; the first assault ship spawns there at y = 7000 - 2000 = 5000, its
			// escort fighter 100 further along x.
			int x = 400;
			if (Math.random() > 0.5d)
			{
				x = 2500;
			}
			unitRef[enemyAssault1] = units.makeUnit(7, x, mWorldSizeY - 2000, 180, false, false, 1, map);
			unitRef[enemyFighter1] = units.makeUnit(4, x + 100, mWorldSizeY - 2000, 180, false, false, 1, map);
			// The second group sits near the top at y = 6600 and is ordered below to move to y =
			// 6500.
			unitRef[enemyAssault2] = units.makeUnit(7, 1000, mWorldSizeY - 400, 180, false, false, 1, map);
			unitRef[enemyFighter2] = units.makeUnit(4, 2000, mWorldSizeY - 400, 180, false, false, 1, map);
			unitRef[playerFast1] = units.makeUnit(6, mWorldSizeX / 2, 1200, 0, true, true, 0, null);
			unitRef[playerFast2] = units.makeUnit(6, (mWorldSizeX / 2) - 50, (1200 - 300), 350, false, true, 0, null);
			unitRef[playerDefender] = units.makeUnit(14, (mWorldSizeX / 2) + 50, (1200 - 300), 15, false, true, 0, null);
			unitRef[playerCargo1] = units.makeUnit(5, (mWorldSizeX / 2) - 150, (1200 - 200), 354, false, false, 0, null);
			unitRef[playerCargo2] = units.makeUnit(5, (mWorldSizeX / 2) + 150, (1200 - 150), 10, false, false, 0, null);
			asteroids.makeAsteroid(2, 900, 1300, 120, 0);
			asteroids.makeAsteroid(1, 1500, 800, 70, 0.3f);
			asteroids.makeAsteroid(1, 100, 1200, 140, 0.35f);
			asteroids.makeAsteroid(0, 200, 400, 60, 0.5f);
			asteroids.makeAsteroid(0, 700, 2700, 110, 0.45f);
			// Both cargo targets lie at y = 10000, beyond the 7000 world height.
			unitRef[playerCargo1].AI_SetMission_MoveToLocation(1400.0, 10000.0, 100);
			unitRef[playerCargo2].AI_SetMission_MoveToLocation(1600.0, 10000.0, 100);
			// Only the first cargo ship is attacked directly; the second enemy group moves to
			// fixed points instead of attacking.
			unitRef[enemyAssault1].AI_SetMission_AttackUnit(unitRef[playerCargo1]);
			unitRef[enemyFighter1].AI_SetMission_DefendUnit(unitRef[enemyAssault1], 1000, 270, 100);
			unitRef[enemyAssault2].AI_SetMission_MoveToLocation(1000.0, 6500.0, 1500);
			unitRef[enemyFighter2].AI_SetMission_MoveToLocation(2000.0, 6500.0, 1500);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Success as soon as either cargo ship is flagged safe. Failure needs both cargo ships
	 * destroyed and, checked second, overrides success. Example: cargo 1 safe and cargo 2
	 * destroyed leaves SUCCESS, because cargo 1 is still alive.
	 */
	private void Mission3_SetStatus(Units units) throws Exception
	{
		final int playerCargo1 = 7;
		final int playerCargo2 = 8;
		
		try
		{
			mStatus = MISSIONSTATUS_NONE;
			if (unitRef[playerCargo1].isSafe == true || unitRef[playerCargo2].isSafe == true)
			{
				mStatus = MISSIONSTATUS_SUCCESS;
				mReason = "";
			}
			if (unitRef[playerCargo1].shipAlive == false &&
				unitRef[playerCargo2].shipAlive == false)
			{
				mStatus = MISSIONSTATUS_FAILURE;
				mReason = "A cargo ship was destroyed.";
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Promotion at rank 3 or lower needs all four enemies destroyed and both cargo ships alive.
	 * With both cargo ships alive Bravery is always given, and the cross further needs the second
	 * fast ship and the defender alive and every enemy destroyed.
	 */
	private void Mission3_SetAwards(Units units, CareerRecords cRecs) throws Exception
	{
		final int enemyAssault1 = 0;
		final int enemyAssault2 = 1;
		final int enemyFighter1 = 2;
		final int enemyFighter2 = 3;
		final int playerFast2 = 5;
		final int playerDefender = 6;
		final int playerCargo1 = 7;
		final int playerCargo2 = 8;

		try
		{
			if (cRecs.getCurrent().getRank() <= 3)
			{
				if (unitRef[enemyAssault1].shipAlive == false &&
						unitRef[enemyAssault2].shipAlive == false &&
						unitRef[enemyFighter1].shipAlive == false &&
						unitRef[enemyFighter2].shipAlive == false)
				{
					if (unitRef[playerCargo1].shipAlive == true &&
							unitRef[playerCargo2].shipAlive == true)
					{
						cRecs.getStats().addPromotion();
					}
				}
			}
			if (unitRef[playerCargo1].shipAlive == true &&
					unitRef[playerCargo2].shipAlive == true)
			{
				cRecs.getStats().addBraveryInTheAir();
				if (unitRef[playerFast2].shipAlive == true &&
						unitRef[playerDefender].shipAlive == true &&
						unitRef[enemyAssault1].shipAlive == false &&
						unitRef[enemyAssault2].shipAlive == false &&
						unitRef[enemyFighter1].shipAlive == false &&
						unitRef[enemyFighter2].shipAlive == false)
				{
					cRecs.getStats().addDistinguishedFlyingCross();
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * A 6000 by 6000 world; the start is at (1500, 6000 - 1500 = 4500), where the player fast ship
	 * spawns.
	 */
	private void Mission4_SetDetails(Context context) throws Exception
	{
		try
		{
			mName = context.getString(R.string.mission4_name);
			mDescription = context.getString(R.string.mission4_description);
			mSoundID = R.raw.briefmission4;
			mWorldSizeX = 6000;
			mWorldSizeY = 6000;
			mStartX = 1500;
			mStartY = mWorldSizeY - 1500;
			mBackgroundImgID = R.drawable.backdrop2;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Enemy HQ at (4000, 2000) with turrets 150 off it diagonally on each side, a defender
	 * guarding it and two roaming fast ships; the player fast ship and two assault ships spawn
	 * near the start.
	 */
	private void Mission4_Load(Units units, Asteroids asteroids, Map map) throws Exception
	{
		final int enemyHQ = 0;
		final int enemyDefender = 1;
		final int enemyFast1 = 2;
		final int enemyFast2 = 3;
		final int enemyTurret1 = 4;
		final int enemyTurret2 = 5;
		final int playerFast = 6;
		final int playerAssault1 = 7;
		final int playerAssault2 = 8;
		
		try
		{
			unitRef = new Unit[9];
			// The random draw has no effect on the layout
			if (Math.random() > 0.5d)
			{
			}
			unitRef[enemyHQ] = units.makeUnit(9, 4000, 2000, 315, false, false, 1, map);
			unitRef[enemyTurret1] = units.makeUnit(8, 3850, 1850, 315, false, false, 1, map);
			unitRef[enemyTurret2] = units.makeUnit(8, 4150, 2150, 315, false, false, 1, map);
			unitRef[enemyDefender] = units.makeUnit(13, 3700, 2300, 30, false, false, 1, map);
			unitRef[enemyFast1] = units.makeUnit(11, 5000, 3000, 180, false, false, 1, map);
			unitRef[enemyFast2] = units.makeUnit(11, 3000, 1000, 180, false, false, 1, map);
			unitRef[playerFast] = units.makeUnit(6, 1500, (mWorldSizeY - 1500), 135, true, true, 0, null);
			unitRef[playerAssault1] = units.makeUnit(10, 1550, (mWorldSizeY -1450), 140, false, true, 0, null);
			unitRef[playerAssault2] = units.makeUnit(10, 1450, (mWorldSizeY - 1650), 150, false, true, 0, null);
			asteroids.makeAsteroid(2, 4020, 2400, 120, 0);
			asteroids.makeAsteroid(1, 3300, 3000, 350, 0.2f);
			asteroids.makeAsteroid(1, 2500, 1000, 30, 0.4f);
			asteroids.makeAsteroid(0, 1600, mWorldSizeY - 2000, 160, 0.5f);
			asteroids.makeAsteroid(0, 2600, mWorldSizeY - 1800, 170, 0.5f);
			asteroids.makeAsteroid(0, 2000, mWorldSizeY - 3500, 80, 0.2f);
			// Turrets and fast ships take the seek-and-destroy order with no target, so they
			// depend on no other slot; only the defender references the HQ.
			unitRef[enemyTurret1].AI_SetMission_SeekAndDestroy();
			unitRef[enemyTurret2].AI_SetMission_SeekAndDestroy();
			unitRef[enemyDefender].AI_SetMission_DefendUnit(unitRef[enemyHQ], 1000, 0, 300);
			unitRef[enemyFast1].AI_SetMission_SeekAndDestroy();
			unitRef[enemyFast2].AI_SetMission_SeekAndDestroy();
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * The win condition is the HQ alone; there is no failure branch.
	 */
	private void Mission4_SetStatus(Units units) throws Exception
	{
		final int enemyHQ = 0;
		
		try
		{
			mStatus = MISSIONSTATUS_NONE;
			if (unitRef[enemyHQ].shipAlive == false)
			{
				mStatus = MISSIONSTATUS_SUCCESS;
				mReason = "";
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Promotion at rank 4 or lower once all five HQ guards are destroyed; the cross is nested
	 * inside it and further needs both assault ships alive. Bravery, outside the rank check, needs
	 * at least one assault ship alive.
	 */
	private void Mission4_SetAwards(Units units, CareerRecords cRecs) throws Exception
	{
		final int enemyDefender = 1;
		final int enemyFast1 = 2;
		final int enemyFast2 = 3;
		final int enemyTurret1 = 4;
		final int enemyTurret2 = 5;
		final int playerAssault1 = 7;
		final int playerAssault2 = 8;

		try
		{
			if (cRecs.getCurrent().getRank() <= 4)
			{
				if (unitRef[enemyDefender].shipAlive == false &&
						unitRef[enemyFast1].shipAlive == false &&
						unitRef[enemyFast2].shipAlive == false &&
						unitRef[enemyTurret1].shipAlive == false &&
						unitRef[enemyTurret2].shipAlive == false)
				{
					cRecs.getStats().addPromotion();
					if (unitRef[playerAssault1].shipAlive == true &&
							unitRef[playerAssault2].shipAlive == true)
					{
						cRecs.getStats().addAirForceCross();
					}
				}
			}
			if (unitRef[playerAssault1].shipAlive == true ||
					unitRef[playerAssault2].shipAlive == true)
			{
				cRecs.getStats().addBraveryInTheAir();
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * A 5000 by 6000 world; the start at (2900, 1200) matches the player heavy ship's spawn at x =
	 * 5000 - 2100.
	 */
	private void Mission5_SetDetails(Context context) throws Exception
	{
		try
		{
			mName = context.getString(R.string.mission5_name);
			mDescription = context.getString(R.string.mission5_description);
			mSoundID = R.raw.briefmission5;
			mWorldSizeX = 5000;
			mWorldSizeY = 6000;
			mStartX = 2900;
			mStartY = 1200;
			mBackgroundImgID = R.drawable.backdrop2;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Builds a factory compound at y = 4000, three factories 300 apart, ringed by four turrets,
	 * three defenders and two fast ships, plus a cargo ship with two fighters to the west, a scout
	 * at a random x, and the player group with three computer-controlled fighters.
	 */
	private void Mission5_Load(Units units, Asteroids asteroids, Map map) throws Exception
	{
		final int enemyFactory1 = 0;
		final int enemyFactory2 = 1;
		final int enemyFactory3 = 2;
		final int enemyTurret1 = 3;
		final int enemyTurret2 = 4;
		final int enemyTurret3 = 5;
		final int enemyTurret4 = 6;
		final int enemyScout = 7;
		final int enemyCargo = 8;
		final int enemyDefender1 = 9;
		final int enemyDefender2 = 10;
		final int enemyDefender3 = 11;
		final int enemyFighter1 = 12;
		final int enemyFighter2 = 13;
		final int enemyFast1 = 14;
		final int enemyFast2 = 15;
		final int playerHeavy = 16;
		final int playerAssault1 = 17;
		final int playerAssault2 = 18;
		final int playerAIFighter1 = 19;
		final int playerAIFighter2 = 20;
		final int playerAIFighter3 = 21;
		
		try
		{
			unitRef = new Unit[22];
			unitRef[enemyFactory1] = units.makeUnit(16, 2200, mWorldSizeY - 2000, 0, false, false, 1, map);
			unitRef[enemyFactory2] = units.makeUnit(16, 2500, mWorldSizeY - 2000, 0, false, false, 1, map);
			unitRef[enemyFactory3] = units.makeUnit(16, 2800, mWorldSizeY - 2000, 0, false, false, 1, map);
			unitRef[enemyTurret1] = units.makeUnit(8, 2100, mWorldSizeY - 2100, 225, false, false, 1, map);
			unitRef[enemyTurret2] = units.makeUnit(8, 2900, mWorldSizeY - 2100, 135, false, false, 1, map);
			unitRef[enemyTurret3] = units.makeUnit(8, 2500, mWorldSizeY - 2150, 180, false, false, 1, map);
			unitRef[enemyTurret4] = units.makeUnit(8, 2500, mWorldSizeY - 1850, 0, false, false, 1, map);
			// Scout x is (int)(random * 3000) + 1000, so 1000 to 3999 because Math.random stays
			// below 1; y is 6000 - 3000 = 3000.
			unitRef[enemyScout] = units.makeUnit(3, (int)(Math.random() * 3000) + 1000, mWorldSizeY - 3000, 123, false, false, 1, map);
			unitRef[enemyDefender1] = units.makeUnit(13, 2200, mWorldSizeY - 1800, 270, false, false, 1, map);
			unitRef[enemyDefender2] = units.makeUnit(13, 2500, mWorldSizeY - 1750, 90, false, false, 1, map);
			unitRef[enemyDefender3] = units.makeUnit(13, 2800, mWorldSizeY - 1800, 90, false, false, 1, map);
			unitRef[enemyFast1] = units.makeUnit(11, 2350, mWorldSizeY - 2200, 225, false, false, 1, map);
			unitRef[enemyFast2] = units.makeUnit(11, 2650, mWorldSizeY - 2200, 135, false, false, 1, map);
			unitRef[enemyCargo] = units.makeUnit(17, 1000, mWorldSizeY - 1500, 90, false, false, 1, map);
			unitRef[enemyFighter1] = units.makeUnit(4, 1000, mWorldSizeY - 1400, 90, false, false, 1, map);
			unitRef[enemyFighter2] = units.makeUnit(4, 1000, mWorldSizeY - 1600, 90, false, false, 1, map);
			unitRef[playerHeavy] = units.makeUnit(15, mWorldSizeX - 2100, 1200, 0, true, true, 0, null);
			unitRef[playerAssault1] = units.makeUnit(10, 2800, 1200, 5, false, true, 0, null);
			unitRef[playerAssault2] = units.makeUnit(10, 3000, 1190, 354, false, true, 0, null);
			unitRef[playerAIFighter1] = units.makeUnit(1, (mWorldSizeX / 2) - 300, 800, 0, false, false, 0, null);
			unitRef[playerAIFighter2] = units.makeUnit(1, (mWorldSizeX / 2) - 400, 800, 0, false, false, 0, null);
			unitRef[playerAIFighter3] = units.makeUnit(1, (mWorldSizeX / 2) - 200, 800, 0, false, false, 0, null);
			// These move orders target each unit's own spawn position, read back from fltWorldX
			// and fltWorldY, so each unit starts at its destination and must be spawned before its
			// order.
			unitRef[enemyScout].AI_SetMission_MoveToLocation(unitRef[enemyScout].fltWorldX, unitRef[enemyScout].fltWorldY, 1000);
			unitRef[enemyDefender1].AI_SetMission_MoveToLocation(unitRef[enemyDefender1].fltWorldX, unitRef[enemyDefender1].fltWorldY, 1000);
			unitRef[enemyDefender2].AI_SetMission_MoveToLocation(unitRef[enemyDefender2].fltWorldX, unitRef[enemyDefender2].fltWorldY, 1000);
			unitRef[enemyDefender3].AI_SetMission_MoveToLocation(unitRef[enemyDefender3].fltWorldX, unitRef[enemyDefender3].fltWorldY, 1000);
			unitRef[enemyFast1].AI_SetMission_MoveToLocation(unitRef[enemyFast1].fltWorldX, unitRef[enemyFast1].fltWorldY, 2000);
			unitRef[enemyFast2].AI_SetMission_MoveToLocation(unitRef[enemyFast2].fltWorldX, unitRef[enemyFast2].fltWorldY, 2000);
			// The cargo target x = 8000 lies beyond the 5000 world width.
			unitRef[enemyCargo].AI_SetMission_MoveToLocation(8000.0, unitRef[enemyFast2].fltWorldY, 100);
			unitRef[enemyFighter1].AI_SetMission_DefendUnit(unitRef[enemyCargo], 800, 90, 100);
			unitRef[enemyFighter2].AI_SetMission_DefendUnit(unitRef[enemyCargo], 800, 270, 100);
			// The computer-controlled leader attacks the middle factory at x = 2500; the other two
			// fighters guard it from opposite sides, 270 and 90.
			unitRef[playerAIFighter1].AI_SetMission_AttackUnit(unitRef[enemyFactory2]);
			unitRef[playerAIFighter2].AI_SetMission_DefendUnit(unitRef[playerAIFighter1], 800, 270, 100);
			unitRef[playerAIFighter3].AI_SetMission_DefendUnit(unitRef[playerAIFighter1], 800, 90, 100);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Success only once all three factories are destroyed; there is no failure branch.
	 */
	private void Mission5_SetStatus(Units units) throws Exception
	{
		final int enemyFactory1 = 0;
		final int enemyFactory2 = 1;
		final int enemyFactory3 = 2;
		
		try
		{
			mStatus = MISSIONSTATUS_NONE;
			if (unitRef[enemyFactory1].shipAlive == false &&
				unitRef[enemyFactory2].shipAlive == false &&
				unitRef[enemyFactory3].shipAlive == false)
			{
				mStatus = MISSIONSTATUS_SUCCESS;
				mReason = "";
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Bravery always; at rank 5 or lower a promotion and a service medal with no unit condition.
	 * The cross needs all thirteen non-factory enemies destroyed: four turrets, the scout, the
	 * cargo ship, three defenders, two fighters and two fast ships.
	 */
	private void Mission5_SetAwards(Units units, CareerRecords cRecs) throws Exception
	{
		final int enemyTurret1 = 3;
		final int enemyTurret2 = 4;
		final int enemyTurret3 = 5;
		final int enemyTurret4 = 6;
		final int enemyScout = 7;
		final int enemyCargo = 8;
		final int enemyDefender1 = 9;
		final int enemyDefender2 = 10;
		final int enemyDefender3 = 11;
		final int enemyFighter1 = 12;
		final int enemyFighter2 = 13;
		final int enemyFast1 = 14;
		final int enemyFast2 = 15;

		try
		{
			cRecs.getStats().addBraveryInTheAir();
			if (cRecs.getCurrent().getRank() <= 5)
			{
				cRecs.getStats().addPromotion();
				cRecs.getStats().addMeritoriousServiceMedal();
			}
			if (unitRef[enemyTurret1].shipAlive == false &&
					unitRef[enemyTurret2].shipAlive == false &&
					unitRef[enemyTurret3].shipAlive == false &&
					unitRef[enemyTurret4].shipAlive == false &&
					unitRef[enemyScout].shipAlive == false &&
					unitRef[enemyCargo].shipAlive == false &&
					unitRef[enemyDefender1].shipAlive == false &&
					unitRef[enemyDefender2].shipAlive == false &&
					unitRef[enemyDefender3].shipAlive == false &&
					unitRef[enemyFighter1].shipAlive == false &&
					unitRef[enemyFighter2].shipAlive == false &&
					unitRef[enemyFast1].shipAlive == false &&
					unitRef[enemyFast2].shipAlive == false)
			{
				cRecs.getStats().addConspicuousGallantryCross();
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * A wide 7000 by 4000 world; the start is (7000 - 1000, 4000 / 2) = (6000, 2000), where the
	 * first player assault ship spawns.
	 */
	private void Mission6_SetDetails(Context context) throws Exception
	{
		try
		{
			mName = context.getString(R.string.mission6_name);
			mDescription = context.getString(R.string.mission6_description);
			mSoundID = R.raw.briefmission6;
			mWorldSizeX = 7000;
			mWorldSizeY = 4000;
			mStartX = mWorldSizeX - 1000;
			mStartY = mWorldSizeY / 2;
			mBackgroundImgID = R.drawable.backdrop2;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Four enemy cargo ships at x 500 to 1400, alternating y 2200 and 1800, each with a fast ship
	 * 100 further out in y and a fighter 100 further in, all facing 90; the player group of four
	 * spawns near the start on the far side of the world.
	 */
	private void Mission6_Load(Units units, Asteroids asteroids, Map map) throws Exception
	{
		final int enemyCargo1 = 0;
		final int enemyCargo2 = 1;
		final int enemyCargo3 = 2;
		final int enemyCargo4 = 3;
		final int enemyFast1 = 4;
		final int enemyFast2 = 5;
		final int enemyFast3 = 6;
		final int enemyFast4 = 7;
		final int enemyFighter1 = 8;
		final int enemyFighter2 = 9;
		final int enemyFighter3 = 10;
		final int enemyFighter4 = 11;
		final int playerAssault1 = 12;
		final int playerAssault2 = 13;
		final int playerFighter1 = 14;
		final int playerFighter2 = 15;

		try
		{
			unitRef = new Unit[16];
			unitRef[enemyCargo1] = units.makeUnit(17, 500, 2200, 90, false, false, 1, map);
			unitRef[enemyCargo2] = units.makeUnit(17, 800, 1800, 90, false, false, 1, map);
			unitRef[enemyCargo3] = units.makeUnit(17, 1100, 2200, 90, false, false, 1, map);
			unitRef[enemyCargo4] = units.makeUnit(17, 1400, 1800, 90, false, false, 1, map);
			unitRef[enemyFast1] = units.makeUnit(11, 500, 2300, 90, false, false, 1, map);
			unitRef[enemyFast2] = units.makeUnit(11, 800, 1700, 90, false, false, 1, map);
			unitRef[enemyFast3] = units.makeUnit(11, 1100, 2300, 90, false, false, 1, map);
			unitRef[enemyFast4] = units.makeUnit(11, 1400, 1700, 90, false, false, 1, map);
			unitRef[enemyFighter1] = units.makeUnit(4, 500, 2100, 90, false, false, 1, map);
			unitRef[enemyFighter2] = units.makeUnit(4, 800, 1900, 90, false, false, 1, map);
			unitRef[enemyFighter3] = units.makeUnit(4, 1100, 2100, 90, false, false, 1, map);
			unitRef[enemyFighter4] = units.makeUnit(4, 1400, 1900, 90, false, false, 1, map);
			// Player ships are placed from mStartY in steps of 75: y = 2000, 2075, 2150 and 2225.
			unitRef[playerAssault1] = units.makeUnit(10, mWorldSizeX - 1000, mStartY, 270, true, true, 0, null);
			unitRef[playerAssault2] = units.makeUnit(10, mWorldSizeX - 990, mStartY + 75, 284, false, true, 0, null);
			unitRef[playerFighter1] = units.makeUnit(1, mWorldSizeX - 950, mStartY + 150, 269, false, true, 0, null);
			unitRef[playerFighter2] = units.makeUnit(1, mWorldSizeX - 975, mStartY + 225, 272, false, true, 0, null);
			// Four asteroids with identical parameters except position form a cluster around
			// (3000, 1000).
			asteroids.makeAsteroid(2, 3000, 1000, 24, 0.2f);
			asteroids.makeAsteroid(2, 3220, 1080, 24, 0.2f);
			asteroids.makeAsteroid(2, 2890, 1200, 24, 0.2f);
			asteroids.makeAsteroid(2, 3150, 850, 24, 0.2f);
			asteroids.makeAsteroid(1, 5300, 3000, 350, 0.2f);
			asteroids.makeAsteroid(1, 5500, 1000, 30, 0.4f);
			asteroids.makeAsteroid(0, 1600, 1000, 340, 0.5f);
			asteroids.makeAsteroid(0, 2200, 1200, 60, 0.5f);
			asteroids.makeAsteroid(0, 4000, 3500, 110, 0.2f);
			// Each cargo ship heads for x = 10000, beyond the 7000 width, keeping its own y.
			unitRef[enemyCargo1].AI_SetMission_MoveToLocation(10000.0, unitRef[enemyCargo1].fltWorldY, 1000);
			unitRef[enemyCargo2].AI_SetMission_MoveToLocation(10000.0, unitRef[enemyCargo2].fltWorldY, 1000);
			unitRef[enemyCargo3].AI_SetMission_MoveToLocation(10000.0, unitRef[enemyCargo3].fltWorldY, 1000);
			unitRef[enemyCargo4].AI_SetMission_MoveToLocation(10000.0, unitRef[enemyCargo4].fltWorldY, 1000);
			// Each cargo ship gets one fast ship and one fighter as guards on mirrored sides, 315
			// and 45, and the pairing swaps between neighbouring cargo ships.
			unitRef[enemyFast1].AI_SetMission_DefendUnit(unitRef[enemyCargo1], 800, 315, 150);
			unitRef[enemyFast2].AI_SetMission_DefendUnit(unitRef[enemyCargo2], 800, 45, 150);
			unitRef[enemyFast3].AI_SetMission_DefendUnit(unitRef[enemyCargo3], 800, 315, 150);
			unitRef[enemyFast4].AI_SetMission_DefendUnit(unitRef[enemyCargo4], 800, 45, 150);
			unitRef[enemyFighter1].AI_SetMission_DefendUnit(unitRef[enemyCargo1], 800,45, 150);
			unitRef[enemyFighter2].AI_SetMission_DefendUnit(unitRef[enemyCargo2], 800, 315, 150);
			unitRef[enemyFighter3].AI_SetMission_DefendUnit(unitRef[enemyCargo3], 800, 45, 150);
			unitRef[enemyFighter4].AI_SetMission_DefendUnit(unitRef[enemyCargo4], 800, 315, 150);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Success when all four cargo ships are destroyed. Failure, checked second, comes as soon as
	 * any one of them is flagged safe, so a single escape overrides kills of the other three.
	 */
	private void Mission6_SetStatus(Units units) throws Exception
	{
		final int enemyCargo1 = 0;
		final int enemyCargo2 = 1;
		final int enemyCargo3 = 2;
		final int enemyCargo4 = 3;

		try
		{
			mStatus = MISSIONSTATUS_NONE;
			if (unitRef[enemyCargo1].shipAlive == false &&
				unitRef[enemyCargo2].shipAlive == false &&
				unitRef[enemyCargo3].shipAlive == false &&
				unitRef[enemyCargo4].shipAlive == false)
			{
				mStatus = MISSIONSTATUS_SUCCESS;
				mReason = "";
			}
			if (unitRef[enemyCargo1].isSafe == true ||
					unitRef[enemyCargo2].isSafe == true ||
					unitRef[enemyCargo3].isSafe == true ||
					unitRef[enemyCargo4].isSafe == true)
			{
				mStatus = MISSIONSTATUS_FAILURE;
				mReason = "A cargo ship escaped the quadrant.";
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Bravery always; promotion at rank 6 or lower only with all four player ships alive. The
	 * medal depends on how many of the eight escorts are destroyed: 8 gives the gallantry cross, 7
	 * the Air Force cross, 6 the flying cross, 4 or 5 the service medal, and 3 or fewer nothing.
	 */
	private void Mission6_SetAwards(Units units, CareerRecords cRecs) throws Exception
	{
		final int enemyFast1 = 4;
		final int enemyFast2 = 5;
		final int enemyFast3 = 6;
		final int enemyFast4 = 7;
		final int enemyFighter1 = 8;
		final int enemyFighter2 = 9;
		final int enemyFighter3 = 10;
		final int enemyFighter4 = 11;
		final int playerAssault1 = 12;
		final int playerAssault2 = 13;
		final int playerFighter1 = 14;
		final int playerFighter2 = 15;

		try
		{
			cRecs.getStats().addBraveryInTheAir();
			if (cRecs.getCurrent().getRank() <= 6)
			{
				if (unitRef[playerAssault1].shipAlive == true &&
					unitRef[playerAssault2].shipAlive == true &&
					unitRef[playerFighter1].shipAlive == true &&
					unitRef[playerFighter2].shipAlive == true)
				{
					cRecs.getStats().addPromotion();
				}
			}
			// Example: three fast ships and two fighters destroyed gives total 5, which passes
			// total > 3 and falls to the final else.
			int total = 0;
			if (unitRef[enemyFast1].shipAlive == false)
			{
				total++;
			}
			if (unitRef[enemyFast2].shipAlive == false)
			{
				total++;
			}
			if (unitRef[enemyFast3].shipAlive == false)
			{
				total++;
			}
			if (unitRef[enemyFast4].shipAlive == false)
			{
				total++;
			}
			if (unitRef[enemyFighter1].shipAlive == false)
			{
				total++;
			}
			if (unitRef[enemyFighter2].shipAlive == false)
			{
				total++;
			}
			if (unitRef[enemyFighter3].shipAlive == false)
			{
				total++;
			}
			if (unitRef[enemyFighter4].shipAlive == false)
			{
				total++;
			}
			if (total > 3)
			{
				if (total == 8)
				{
					cRecs.getStats().addConspicuousGallantryCross();
				}
				else if (total == 7)
				{
					cRecs.getStats().addAirForceCross();
				}
				else if (total == 6)
				{
					cRecs.getStats().addDistinguishedFlyingCross();
				}
				else
				{
					cRecs.getStats().addMeritoriousServiceMedal();
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * A 5000 by 5000 world; the start at (2500, 1000) equals the elite's spawn at (5000 / 2, 5000
	 * / 2 - 1500).
	 */
	private void Mission7_SetDetails(Context context) throws Exception
	{
		try
		{
			mName = context.getString(R.string.mission7_name);
			mDescription = context.getString(R.string.mission7_description);
			mSoundID = R.raw.briefmission7;
			mWorldSizeX = 5000;
			mWorldSizeY = 5000;
			mStartX = 2500;
			mStartY = 1000;
			mBackgroundImgID = R.drawable.backdrop1;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Builds a large battle: fifteen enemy ships in five groups between y = 3500 and 4400, each
	 * group led by one ship that its followers guard, against the player elite, a player defender
	 * and four computer-controlled wingmen, all spawned on y = 1000.
	 */
	private void Mission7_Load(Units units, Asteroids asteroids, Map map) throws Exception
	{
		final int enemyScout1 = 0;
		final int enemyScout2 = 1;
		final int enemyFighter1 = 2;
		final int enemyFighter2 = 3;
		final int enemyFighter3 = 4;
		final int enemyFighter4 = 5;
		final int enemyFast1 = 6;
		final int enemyFast2 = 7;
		final int enemyFast3 = 8;
		final int enemyFast4 = 9;
		final int enemyAssault1 = 10;
		final int enemyAssault2 = 11;
		final int enemyAssault3 = 12;
		final int enemyDefender1 = 13;
		final int enemyDefender2 = 14;
		final int playerElite1 = 15;
		final int playerDefender = 16;
		final int playerAIFighter1 = 17;
		final int playerAIFighter2 = 18;
		final int playerAIFast1 = 19;
		final int playerAIFast2 = 20;
		
		try
		{
			unitRef = new Unit[21];
			unitRef[enemyScout1] = units.makeUnit(3, 2500, 3500, 180, false, false, 1, map);
			unitRef[enemyScout2] = units.makeUnit(3, 2600, 3500, 180, false, false, 1, map);
			unitRef[enemyFast1] = units.makeUnit(11, 3000, 4000, 180, false, false, 1, map);
			unitRef[enemyFast2] = units.makeUnit(11, 3100, 4000, 180, false, false, 1, map);
			unitRef[enemyFast3] = units.makeUnit(11, 2900, 4000, 180, false, false, 1, map);
			unitRef[enemyFast4] = units.makeUnit(11, 3000, 4100, 180, false, false, 1, map);
			unitRef[enemyFighter1] = units.makeUnit(4, 2000, 4000, 180, false, false, 1, map);
			unitRef[enemyFighter2] = units.makeUnit(4, 2100, 4000, 180, false, false, 1, map);
			unitRef[enemyFighter3] = units.makeUnit(4, 1900, 4000, 180, false, false, 1, map);
			unitRef[enemyFighter4] = units.makeUnit(4, 2000, 4100, 180, false, false, 1, map);
			unitRef[enemyAssault1] = units.makeUnit(7, 2500, 4300, 180, false, false, 1, map);
			unitRef[enemyAssault2] = units.makeUnit(7, 2600, 4300, 180, false, false, 1, map);
			unitRef[enemyAssault3] = units.makeUnit(7, 2400, 4300, 180, false, false, 1, map);
			unitRef[enemyDefender1] = units.makeUnit(13, 2400, 4400, 180, false, false, 1, map);
			unitRef[enemyDefender2] = units.makeUnit(13, 2600, 4400, 180, false, false, 1, map);
			// The elite sits at x = 2500, the defender at 2600, and the wingmen at 2000, 1900,
			// 3000 and 3100.
			unitRef[playerElite1] = units.makeUnit(12, mWorldSizeX / 2, (mWorldSizeY / 2) - 1500, 0, true, true, 0, null);
			unitRef[playerDefender] = units.makeUnit(14, (mWorldSizeX / 2) + 100, (mWorldSizeY / 2) - 1500, 354, false, true, 0, null);
			unitRef[playerAIFighter1] = units.makeUnit(1, (mWorldSizeX / 2) - 500, (mWorldSizeY / 2) - 1500, 0, false, false, 0, null);
			unitRef[playerAIFighter2] = units.makeUnit(1, (mWorldSizeX / 2) - 600, (mWorldSizeY / 2) - 1500, 0, false, false, 0, null);
			unitRef[playerAIFast1] = units.makeUnit(6, (mWorldSizeX / 2) + 500, (mWorldSizeY / 2) - 1500, 0, false, false, 0, null);
			unitRef[playerAIFast2] = units.makeUnit(6, (mWorldSizeX / 2) + 600, (mWorldSizeY / 2) - 1500, 0, false, false, 0, null);
			asteroids.makeAsteroid(2, 1000, 1000, 24, 0.2f);
			asteroids.makeAsteroid(2, 2220, 2080, 12, 0.2f);
			asteroids.makeAsteroid(2, 3890, 3200, 200, 0.2f);
			asteroids.makeAsteroid(2, 4150, 4050, 225, 0.2f);
			asteroids.makeAsteroid(1, 2200, 3000, 230, 0.2f);
			asteroids.makeAsteroid(1, 2900, 2000, 30, 0.4f);
			asteroids.makeAsteroid(0, 2000, 4100, 189, 0.5f);
			asteroids.makeAsteroid(0, 3200, 1200, 290, 0.5f);
			asteroids.makeAsteroid(0, 1900, 3500, 110, 0.2f);
			// Matched pairings: the enemy fast leader hunts the player fast wingman, the enemy
			// fighter leader the player fighter wingman, and both the scout and assault leaders
			// the player elite; orders come after all spawns because they cross-reference slots.
			unitRef[enemyScout1].AI_SetMission_AttackUnit(unitRef[playerElite1]);
			unitRef[enemyScout2].AI_SetMission_DefendUnit(unitRef[enemyScout1], 300, 270, 100);
			unitRef[enemyFast1].AI_SetMission_AttackUnit(unitRef[playerAIFast1]);
			unitRef[enemyFast2].AI_SetMission_DefendUnit(unitRef[enemyFast1], 800, 270, 100);
			unitRef[enemyFast3].AI_SetMission_DefendUnit(unitRef[enemyFast1], 800, 90, 100);
			unitRef[enemyFast4].AI_SetMission_DefendUnit(unitRef[enemyFast1], 800, 180, 100);
			unitRef[enemyFighter1].AI_SetMission_AttackUnit(unitRef[playerAIFighter1]);
			unitRef[enemyFighter2].AI_SetMission_DefendUnit(unitRef[enemyFighter1], 800, 270, 100);
			unitRef[enemyFighter3].AI_SetMission_DefendUnit(unitRef[enemyFighter1], 800, 90, 100);
			unitRef[enemyFighter4].AI_SetMission_DefendUnit(unitRef[enemyFighter1], 800, 180, 100);
			unitRef[enemyAssault1].AI_SetMission_AttackUnit(unitRef[playerElite1]);
			unitRef[enemyAssault2].AI_SetMission_DefendUnit(unitRef[enemyAssault1], 800, 270, 100);
			unitRef[enemyAssault3].AI_SetMission_DefendUnit(unitRef[enemyAssault1], 800, 90, 100);
			unitRef[enemyDefender1].AI_SetMission_DefendUnit(unitRef[enemyAssault1], 800, 135, 150);
			unitRef[enemyDefender2].AI_SetMission_DefendUnit(unitRef[enemyAssault1], 800, 225, 150);
			// Player wingmen attack the enemy leaders of the matching type, completing the mutual
			// pairings set up above.
			unitRef[playerAIFighter1].AI_SetMission_AttackUnit(unitRef[enemyFighter1]);
			unitRef[playerAIFighter2].AI_SetMission_DefendUnit(unitRef[playerAIFighter1], 800, 270, 100);
			unitRef[playerAIFast1].AI_SetMission_AttackUnit(unitRef[enemyFast1]);
			unitRef[playerAIFast2].AI_SetMission_DefendUnit(unitRef[playerAIFast1], 800, 90, 100);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Success needs every one of the fifteen enemies to report eliminated(); there is no failure
	 * branch.
	 */
	private void Mission7_SetStatus(Units units) throws Exception
	{
		final int enemyScout1 = 0;
		final int enemyScout2 = 1;
		final int enemyFighter1 = 2;
		final int enemyFighter2 = 3;
		final int enemyFighter3 = 4;
		final int enemyFighter4 = 5;
		final int enemyFast1 = 6;
		final int enemyFast2 = 7;
		final int enemyFast3 = 8;
		final int enemyFast4 = 9;
		final int enemyAssault1 = 10;
		final int enemyAssault2 = 11;
		final int enemyAssault3 = 12;
		final int enemyDefender1 = 13;
		final int enemyDefender2 = 14;
		
		try
		{
			mStatus = MISSIONSTATUS_NONE;
			if (unitRef[enemyScout1].eliminated() &&
					unitRef[enemyScout2].eliminated() &&
					unitRef[enemyFighter1].eliminated() &&
					unitRef[enemyFighter2].eliminated() &&
					unitRef[enemyFighter3].eliminated() &&
					unitRef[enemyFighter4].eliminated() &&
					unitRef[enemyFast1].eliminated() &&
					unitRef[enemyFast2].eliminated() &&
					unitRef[enemyFast3].eliminated() &&
					unitRef[enemyFast4].eliminated() &&
					unitRef[enemyAssault1].eliminated() &&
					unitRef[enemyAssault2].eliminated() &&
					unitRef[enemyAssault3].eliminated() &&
					unitRef[enemyDefender1].eliminated() &&
					unitRef[enemyDefender2].eliminated())
			{
				mStatus = MISSIONSTATUS_SUCCESS;
				mReason = "";
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Bravery and the service medal always. At rank 7 or lower with the elite and defender alive,
	 * a promotion plus a medal scaled by surviving wingmen: 4 gives the gallantry cross, 3 the Air
	 * Force cross, 2 the flying cross, fewer nothing. Example: one fighter and one fast wingman
	 * lost gives count 2 and the flying cross.
	 */
	private void Mission7_SetAwards(Units units, CareerRecords cRecs) throws Exception
	{
		final int playerElite1 = 15;
		final int playerDefender = 16;
		final int playerAIFighter1 = 17;
		final int playerAIFighter2 = 18;
		final int playerAIFast1 = 19;
		final int playerAIFast2 = 20;

		try
		{
			cRecs.getStats().addBraveryInTheAir();
			cRecs.getStats().addMeritoriousServiceMedal();
			if (cRecs.getCurrent().getRank() <= 7)
			{
				if (unitRef[playerElite1].shipAlive == true &&
						unitRef[playerDefender].shipAlive == true)
				{
					cRecs.getStats().addPromotion();
					int count = 0;
					if (unitRef[playerAIFighter1].shipAlive == true) count++;
					if (unitRef[playerAIFighter2].shipAlive == true) count++;
					if (unitRef[playerAIFast1].shipAlive == true) count++;
					if (unitRef[playerAIFast2].shipAlive == true) count++;
					if (count == 4)
					{
						cRecs.getStats().addConspicuousGallantryCross();
					}
					else if (count == 3)
					{
						cRecs.getStats().addAirForceCross();
					}
					else if (count == 2)
					{
						cRecs.getStats().addDistinguishedFlyingCross();
					}
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * A 4000 by 4000 world; the start is (2000 - 400, 1500) = (1600, 1500), where the player elite
	 * spawns beside the base at (1500, 1500).
	 */
	private void Mission8_SetDetails(Context context) throws Exception
	{
		try
		{
			mName = context.getString(R.string.mission8_name);
			mDescription = context.getString(R.string.mission8_description);
			mSoundID = R.raw.briefmission8;
			mWorldSizeX = 4000;
			mWorldSizeY = 4000;
			mStartX = (mWorldSizeX / 2) - 400;
			mStartY = 1500;
			mBackgroundImgID = R.drawable.backdrop1;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * A single enemy cruiser at y = 3500 and a random x of 1000 to 2999 hunts the player elite;
	 * the player base sits between two turrets 200 away from it in y.
	 */
	private void Mission8_Load(Units units, Asteroids asteroids, Map map) throws Exception
	{
		final int enemyCruiser = 0;
		final int playerElite = 1;
		final int playerTurret1 = 2;
		final int playerTurret2 = 3;
		final int playerBase = 4;

		try
		{
			unitRef = new Unit[5];
			unitRef[enemyCruiser] = units.makeUnit(18, (int)(Math.random() * 2000) + 1000, 3500, 180, false, false, 1, map);
			unitRef[playerBase] = units.makeUnit(0, 1500, 1500, 90, false, false, 0, null);
			unitRef[playerTurret1] = units.makeUnit(2, 1500, 1700, 0, false, false, 0, null);
			unitRef[playerTurret2] = units.makeUnit(2, 1500, 1300, 180, false, false, 0, null);
			unitRef[playerElite] = units.makeUnit(12, 1600, 1500, 180, true, true, 0, null);
			asteroids.makeAsteroid(2, 900, 1300, 120, 0);
			asteroids.makeAsteroid(1, 1500, 800, 70, 0.3f);
			asteroids.makeAsteroid(1, 3100, 1200, 230, 0.35f);
			asteroids.makeAsteroid(0, 2200, 400, 60, 0.5f);
			asteroids.makeAsteroid(0, 1700, mWorldSizeY - 1300, 110, 0.45f);
			asteroids.makeAsteroid(2, 900, 3000, 120, 0.2f);
			asteroids.makeAsteroid(2, 3000, 1000, 300, 0.2f);
			asteroids.makeAsteroid(1, 3000, 2500, 260, 0.32f);
			unitRef[enemyCruiser].AI_SetMission_AttackUnit(unitRef[playerElite]);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Success once the cruiser is eliminated(); failure on the base's destruction is checked
	 * second and wins if both happen.
	 */
	private void Mission8_SetStatus(Units units) throws Exception
	{
		final int enemyCruiser = 0;
		final int playerBase = 4;
		
		try
		{
			mStatus = MISSIONSTATUS_NONE;
			if (unitRef[enemyCruiser].eliminated())
			{
				mStatus = MISSIONSTATUS_SUCCESS;
				mReason = "";
			}
			if (unitRef[playerBase].shipAlive == false)
			{
				mStatus = MISSIONSTATUS_FAILURE;
				mReason = "The base was destroyed.";
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Bravery and the service medal always; at rank 8 or lower a promotion, and only inside that
	 * branch the Air Force cross when both turrets survive.
	 */
	private void Mission8_SetAwards(Units units, CareerRecords cRecs) throws Exception
	{
		final int playerTurret1 = 2;
		final int playerTurret2 = 3;
		
		try
		{
			cRecs.getStats().addBraveryInTheAir();
			cRecs.getStats().addMeritoriousServiceMedal();
			if (cRecs.getCurrent().getRank() <= 8)
			{
				cRecs.getStats().addPromotion();
				if (unitRef[playerTurret1].shipAlive == true && unitRef[playerTurret2].shipAlive == true)
				{
					cRecs.getStats().addAirForceCross();
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * An 8000 by 8000 world with the start at its centre (4000, 4000), where the central base
	 * stands.
	 */
	private void Mission9_SetDetails(Context context) throws Exception
	{
		try
		{
			mName = context.getString(R.string.mission9_name);
			mDescription = context.getString(R.string.mission9_description);
			mSoundID = R.raw.briefmission9;
			mWorldSizeX = 8000;
			mWorldSizeY = 8000;
			mStartX = (mWorldSizeX / 2);
			mStartY = (mWorldSizeY / 2);
			mBackgroundImgID = R.drawable.backdrop1;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Surrounds a central base with two HQs and four turrets while enemy groups spawn at random
	 * positions toward the edges and converge. Each follower is placed by reading its leader's
	 * fltWorldY, so every leader must be spawned before its followers.
	 */
	private void Mission9_Load(Units units, Asteroids asteroids, Map map) throws Exception
	{
		final int enemyCruiser1 = 0;
		final int enemyCruiser2 = 1;
		final int enemyAssault1 = 2;
		final int enemyAssault2 = 3;
		final int enemyFast1 = 4;
		final int enemyFast2 = 5;
		final int enemyFast3 = 6;
		final int enemyFast4 = 7;
		final int enemyFighter1 = 8;
		final int enemyFighter2 = 9;
		final int enemyFighter3 = 10;
		final int enemyFighter4 = 11;
		final int enemyScout1 = 12;
		final int enemyScout2 = 13;
		final int playerCenterBase = 14;
		final int playerHQ1 = 15;
		final int playerHQ2 = 16;
		final int playerAITurret1 = 17;
		final int playerAITurret2 = 18;
		final int playerAITurret3 = 19;
		final int playerAITurret4 = 20;
		final int playerDefender1 = 21;
		final int playerDefender2 = 22;
		final int playerAIDefender1 = 23;
		final int playerHeavyAssault = 24;
		final int playerFast = 25;
		final int playerAIFighter = 26;

		try
		{
			unitRef = new Unit[29];
			// Cruiser x is 1000 to 6999; one starts at y = 7000 facing 180, the other at y = 1000
			// facing 0.
			unitRef[enemyCruiser1] = units.makeUnit(18, (int)(Math.random() * 6000) + 1000, (7000), 180, false, false, 1, map);
			unitRef[enemyCruiser2] = units.makeUnit(18, (int)(Math.random() * 6000) + 1000, (1000), 0, false, false, 1, map);
			unitRef[enemyAssault1] = units.makeUnit(7, 1000, ((int)(Math.random() * 6000) + 1000), 90, false, false, 1, map);
			unitRef[enemyAssault2] = units.makeUnit(7, 1000, (int)unitRef[enemyAssault1].fltWorldY - 100, 90, false, false, 1, map);
			// Example: if fast 1 lands at y = 3000, fast 2, 3 and 4 spawn at 2900, 3100 and 2800
			// on the same x = 7000.
			unitRef[enemyFast1] = units.makeUnit(11, 7000, ((int)(Math.random() * 6000) + 1000), 270, false, false, 1, map);
			unitRef[enemyFast2] = units.makeUnit(11, 7000, (int)unitRef[enemyFast1].fltWorldY - 100, 270, false, false, 1, map);
			unitRef[enemyFast3] = units.makeUnit(11, 7000, (int)unitRef[enemyFast1].fltWorldY + 100, 270, false, false, 1, map);
			unitRef[enemyFast4] = units.makeUnit(11, 7000, (int)unitRef[enemyFast1].fltWorldY - 200, 270, false, false, 1, map);
			unitRef[enemyFighter1] = units.makeUnit(4, 1500, ((int)(Math.random() * 6000) + 1000), 90, false, false, 1, map);
			unitRef[enemyFighter2] = units.makeUnit(4, 1500, (int)unitRef[enemyFighter1].fltWorldY - 100, 90, false, false, 1, map);
			unitRef[enemyFighter3] = units.makeUnit(4, 1500, (int)unitRef[enemyFighter1].fltWorldY + 100, 90, false, false, 1, map);
			unitRef[enemyFighter4] = units.makeUnit(4, 1500, (int)unitRef[enemyFighter1].fltWorldY - 200, 90, false, false, 1, map);
			unitRef[enemyScout1] = units.makeUnit(11, 6000, ((int)(Math.random() * 6000) + 1000), 270, false, false, 1, map);
			unitRef[enemyScout2] = units.makeUnit(11, 6000, (int)unitRef[enemyScout1].fltWorldY - 100, 270, false, false, 1, map);
			// Central base at (4000, 4000) with HQs 150 to either side, and turrets at y 4150 and
			// 3850, 50 to either side of x = 4000.
			unitRef[playerCenterBase] = units.makeUnit(20, mWorldSizeX / 2, mWorldSizeY / 2, 90, false, false, 0, null);
			unitRef[playerHQ1] = units.makeUnit(0, (mWorldSizeX / 2) - 150, (mWorldSizeY / 2), 0, false, false, 0, null);
			unitRef[playerHQ2] = units.makeUnit(0, (mWorldSizeX / 2) + 150, (mWorldSizeY / 2), 0, false, false, 0, null);
			unitRef[playerAITurret1] = units.makeUnit(2, (mWorldSizeX / 2) - 50, (4150), 0, false, false, 0, null);
			unitRef[playerAITurret2] = units.makeUnit(2, (mWorldSizeX / 2) + 50, (4150), 0, false, false, 0, null);
			unitRef[playerAITurret3] = units.makeUnit(2, (mWorldSizeX / 2) - 50, (3850), 180, false, false, 0, null);
			unitRef[playerAITurret4] = units.makeUnit(2, (mWorldSizeX / 2) + 50, (3850), 180, false, false, 0, null);
			unitRef[playerDefender1] = units.makeUnit(14, 3700, 4050, 270, false, true, 0, null);
			unitRef[playerDefender2] = units.makeUnit(14, 3700, 3950, 275, false, true, 0, null);
			unitRef[playerAIDefender1] = units.makeUnit(14, (mWorldSizeX / 2) + 300, 4050, 90, false, false, 0, null);
			unitRef[playerFast] = units.makeUnit(6, (mWorldSizeX / 2) - 200, (4200), 10, true, true, 0, null);
			unitRef[playerHeavyAssault] = units.makeUnit(15, (mWorldSizeX / 2) - 110, (4210), 19, false, true, 0, null);
			unitRef[playerAIFighter] = units.makeUnit(1, (mWorldSizeX / 2) + 200, 3800, 180, false, false, 0, null);
			asteroids.makeAsteroid(2, (mWorldSizeX / 2) + 25, (mWorldSizeY / 2) + 600, 90, 0);
			asteroids.makeAsteroid(2, (mWorldSizeX / 2) + 525, (mWorldSizeY / 2) + 100, 0, 0.1f);
			asteroids.makeAsteroid(1, (mWorldSizeX / 2) - 500, (mWorldSizeY / 2) - 400, 300, 0.1f);
			asteroids.makeAsteroid(1, (mWorldSizeX / 2) - 900, (mWorldSizeY / 2) - 1800, 100, 0.35f);
			asteroids.makeAsteroid(0, 2200, (mWorldSizeY / 2) - 2000, 95, 0.5f);
			asteroids.makeAsteroid(0, 5700, 6700, 145, 0.45f);
			asteroids.makeAsteroid(2, (mWorldSizeX / 2), (mWorldSizeY / 2) - 2300, 82, 0.2f);
			asteroids.makeAsteroid(2, 5100, 6100, 220, 0.2f);
			asteroids.makeAsteroid(1, 3000, (mWorldSizeY - 1000), 200, 0.6f);
			// Cruisers head for x 3500 to 5500 at y 4300 and 3700, 300 either side of the centre.
			unitRef[enemyCruiser1].AI_SetMission_MoveToLocation(3500.0 + Math.random() * 2000.0, (mWorldSizeY / 2) + 300, 1500);
			unitRef[enemyCruiser2].AI_SetMission_MoveToLocation(3500.0 + Math.random() * 2000.0, (mWorldSizeY / 2) - 300, 1500);
			// Assault and fast leaders each target one HQ, the scouts the first two turrets, and
			// the fighter leader moves to x = 4000 at a random y of 4000 to 6000.
			unitRef[enemyAssault1].AI_SetMission_AttackUnit(unitRef[playerHQ1]);
			unitRef[enemyAssault2].AI_SetMission_DefendUnit(unitRef[enemyAssault1], 1000, 90, 100);
			unitRef[enemyFast1].AI_SetMission_AttackUnit(unitRef[playerHQ2]);
			unitRef[enemyFast2].AI_SetMission_DefendUnit(unitRef[enemyFast1], 1000, 270, 100);
			unitRef[enemyFast3].AI_SetMission_DefendUnit(unitRef[enemyFast1], 1000, 90, 100);
			unitRef[enemyFast4].AI_SetMission_DefendUnit(unitRef[enemyFast1], 1000, 270, 200);
			unitRef[enemyFighter1].AI_SetMission_MoveToLocation((mWorldSizeX / 2), 4000.0 + Math.random() * 2000.0, 1500);
			unitRef[enemyFighter2].AI_SetMission_DefendUnit(unitRef[enemyFighter1], 1000, 90, 100);
			unitRef[enemyFighter3].AI_SetMission_DefendUnit(unitRef[enemyFighter1], 1000, 270, 100);
			unitRef[enemyFighter4].AI_SetMission_DefendUnit(unitRef[enemyFighter1], 1000, 90, 200);
			unitRef[enemyScout1].AI_SetMission_AttackUnit(unitRef[playerAITurret1]);
			unitRef[enemyScout2].AI_SetMission_AttackUnit(unitRef[playerAITurret2]);
			// These two player units are sent to their own spawn coordinates, so they start at
			// their destination.
			unitRef[playerAIDefender1].AI_SetMission_MoveToLocation(unitRef[playerAIDefender1].fltWorldX, unitRef[playerAIDefender1].fltWorldY, 1000);
			unitRef[playerAIFighter].AI_SetMission_MoveToLocation(unitRef[playerAIFighter].fltWorldX, unitRef[playerAIFighter].fltWorldY, 1000);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Success needs all fourteen enemies eliminated(); losing the central base, checked second,
	 * overrides it with failure. The HQs and turrets don't affect the verdict.
	 */
	private void Mission9_SetStatus(Units units) throws Exception
	{
		final int enemyCruiser1 = 0;
		final int enemyCruiser2 = 1;
		final int enemyAssault1 = 2;
		final int enemyAssault2 = 3;
		final int enemyFast1 = 4;
		final int enemyFast2 = 5;
		final int enemyFast3 = 6;
		final int enemyFast4 = 7;
		final int enemyFighter1 = 8;
		final int enemyFighter2 = 9;
		final int enemyFighter3 = 10;
		final int enemyFighter4 = 11;
		final int enemyScout1 = 12;
		final int enemyScout2 = 13;
		final int playerCenterBase = 14;
		
		try
		{
			mStatus = MISSIONSTATUS_NONE;
			if (unitRef[enemyCruiser1].eliminated() &&
					unitRef[enemyCruiser2].eliminated() &&
					unitRef[enemyAssault1].eliminated() &&
					unitRef[enemyAssault2].eliminated() &&
					unitRef[enemyFast1].eliminated() &&
					unitRef[enemyFast2].eliminated() &&
					unitRef[enemyFast3].eliminated() &&
					unitRef[enemyFast4].eliminated() &&
					unitRef[enemyFighter1].eliminated() &&
					unitRef[enemyFighter2].eliminated() &&
					unitRef[enemyFighter3].eliminated() &&
					unitRef[enemyFighter4].eliminated() &&
					unitRef[enemyScout1].eliminated() &&
					unitRef[enemyScout2].eliminated())
			{
				mStatus = MISSIONSTATUS_SUCCESS;
				mReason = "";
			}
			if (unitRef[playerCenterBase].shipAlive == false)
			{
				mStatus = MISSIONSTATUS_FAILURE;
				mReason = "The central HQ was destroyed.";
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Bravery and the service medal always, promotion at rank 9 or lower. Three further medals are
	 * checked independently: the flying cross for both HQs alive, the Air Force cross for both
	 * defenders, the heavy assault ship and the player fast ship alive, and the gallantry cross
	 * for all fourteen enemies destroyed, judged by shipAlive rather than eliminated().
	 */
	private void Mission9_SetAwards(Units units, CareerRecords cRecs) throws Exception
	{
		final int enemyCruiser1 = 0;
		final int enemyCruiser2 = 1;
		final int enemyAssault1 = 2;
		final int enemyAssault2 = 3;
		final int enemyFast1 = 4;
		final int enemyFast2 = 5;
		final int enemyFast3 = 6;
		final int enemyFast4 = 7;
		final int enemyFighter1 = 8;
		final int enemyFighter2 = 9;
		final int enemyFighter3 = 10;
		final int enemyFighter4 = 11;
		final int enemyScout1 = 12;
		final int enemyScout2 = 13;
		final int playerHQ1 = 15;
		final int playerHQ2 = 16;
		final int playerDefender1 = 21;
		final int playerDefender2 = 22;
		final int playerHeavyAssault = 24;
		final int playerFast = 25;

		try
		{
			cRecs.getStats().addBraveryInTheAir();
			cRecs.getStats().addMeritoriousServiceMedal();
			if (cRecs.getCurrent().getRank() <= 9)
			{
				cRecs.getStats().addPromotion();
			}
			if (unitRef[playerHQ1].shipAlive == true &&
					unitRef[playerHQ2].shipAlive == true)
			{
				cRecs.getStats().addDistinguishedFlyingCross();
			}
			if (unitRef[playerDefender1].shipAlive == true &&
					unitRef[playerDefender2].shipAlive == true &&
					unitRef[playerHeavyAssault].shipAlive == true &&
					unitRef[playerFast].shipAlive == true)
			{
				cRecs.getStats().addAirForceCross();
			}
			if (unitRef[enemyCruiser1].shipAlive == false &&
					unitRef[enemyCruiser2].shipAlive == false &&
					unitRef[enemyAssault1].shipAlive == false &&
					unitRef[enemyAssault2].shipAlive == false &&
					unitRef[enemyFast1].shipAlive == false &&
					unitRef[enemyFast2].shipAlive == false &&
					unitRef[enemyFast3].shipAlive == false &&
					unitRef[enemyFast4].shipAlive == false &&
					unitRef[enemyFighter1].shipAlive == false &&
					unitRef[enemyFighter2].shipAlive == false &&
					unitRef[enemyFighter3].shipAlive == false &&
					unitRef[enemyFighter4].shipAlive == false &&
					unitRef[enemyScout1].shipAlive == false &&
					unitRef[enemyScout2].shipAlive == false)
			{
				cRecs.getStats().addConspicuousGallantryCross();
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * A narrow 2000 by 10500 world; the start at (1000, 2000) is a corner of the 100-unit square
	 * where the player's four ships spawn.
	 */
	private void Mission10_SetDetails(Context context) throws Exception
	{
		try
		{
			mName = context.getString(R.string.mission10_name);
			mDescription = context.getString(R.string.mission10_description);
			mSoundID = R.raw.briefmission10;
			mWorldSizeX = 2000;
			mWorldSizeY = 10500;
			mStartX = 1000;
			mStartY = 2000;
			mBackgroundImgID = R.drawable.backdrop2;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Builds a long defended corridor: the main base near the top at y = 9500 guarded by a
	 * cruiser, five outposts, six turrets in pairs beside asteroids, and six defenders each in a
	 * pocket of three asteroids, facing the player group at the bottom.
	 */
	private void Mission10_Load(Units units, Asteroids asteroids, Map map) throws Exception
	{
		final int enemyMainBase = 0;
		final int enemyHQ1 = 1;
		final int enemyHQ2 = 2;
		final int enemyHQ3 = 3;
		final int enemyHQ4 = 4;
		final int enemyHQ5 = 5;
		final int enemyTurret1 = 6;
		final int enemyTurret2 = 7;
		final int enemyTurret3 = 8;
		final int enemyTurret4 = 9;
		final int enemyTurret5 = 10;
		final int enemyTurret6 = 11;
		final int enemyCruiserTurret1 = 12;
		final int enemyCruiserTurret2 = 13;
		final int enemyCruiserTurret3 = 14;
		final int enemyCruiserTurret4 = 15;
		final int enemyDefender1 = 16;
		final int enemyDefender2 = 17;
		final int enemyDefender3 = 18;
		final int enemyDefender4 = 19;
		final int enemyDefender5 = 20;
		final int enemyDefender6 = 21;
		final int enemyCruiser = 22;
		final int playerHeavy1 = 23;
		final int playerHeavy2 = 24;
		final int playerElite1 = 25;
		final int playerElite2 = 26;
		
		try
		{
			unitRef = new Unit[27];
			unitRef[enemyMainBase] = units.makeUnit(9, 1000, 9500, 90, false, false, 1, map);
			asteroids.makeAsteroid(2, 850, 9450, 200, 0);
			asteroids.makeAsteroid(2, 1150 + 15, 9450 + 10, 100, 0);
			
			unitRef[enemyHQ1] = units.makeUnit(21, 1000, 9350, 180, false, false, 1, map);
			unitRef[enemyHQ2] = units.makeUnit(21, 600, 8650, 160, false, false, 1, map);
			// Two turrets are attached to this outpost through makeUnitEnemyCruiserTurret, which
			// takes the parent unit first; childrenAttached is set only after both exist.
			unitRef[enemyCruiserTurret1] = units.makeUnitEnemyCruiserTurret(unitRef[enemyHQ2], 90f, 50f, 90f, 60f, false, 1, map);
			unitRef[enemyCruiserTurret2] = units.makeUnitEnemyCruiserTurret(unitRef[enemyHQ2], 270f, 50f, 300f, 60f, false, 1, map);
			unitRef[enemyHQ2].childrenAttached = true;
			unitRef[enemyHQ3] = units.makeUnit(21, 1400, 8650, 200, false, false, 1, map);
			unitRef[enemyCruiserTurret3] = units.makeUnitEnemyCruiserTurret(unitRef[enemyHQ3], 90f, 50f, 60f, 60f, false, 1, map);
			unitRef[enemyCruiserTurret4] = units.makeUnitEnemyCruiserTurret(unitRef[enemyHQ3], 270f, 50f, 270f, 60f, false, 1, map);
			unitRef[enemyHQ3].childrenAttached = true;
			unitRef[enemyHQ4] = units.makeUnit(21, 300, 7600, 135, false, false, 1, map);
			unitRef[enemyHQ5] = units.makeUnit(21, 1700, 7600, 235, false, false, 1, map);
			// Turrets come in pairs 120 apart in x at y 7000, 7800 and 8600, each pair with an
			// asteroid centred between them.
			unitRef[enemyTurret1] = units.makeUnit(8, 940, 7000, 190, false, false, 1, map);
			unitRef[enemyTurret2] = units.makeUnit(8, 1060, 7000, 170, false, false, 1, map);
			unitRef[enemyTurret3] = units.makeUnit(8, 1040, 7800, 190, false, false, 1, map);
			unitRef[enemyTurret4] = units.makeUnit(8, 1160, 7800, 170, false, false, 1, map);
			unitRef[enemyTurret5] = units.makeUnit(8, 840, 8600, 190, false, false, 1, map);
			unitRef[enemyTurret6] = units.makeUnit(8, 960, 8600, 170, false, false, 1, map);
			asteroids.makeAsteroid(2, 1000, 7000, 100, 0);
			asteroids.makeAsteroid(2, 1100, 7800, 100, 0);
			asteroids.makeAsteroid(2, 900, 8600, 100, 0);
			
			unitRef[enemyCruiser] = units.makeUnit(18, 600, 9900, 90, false, false, 1, map);
			
			// Each defender gets three asteroids: one 60 away in y on its x, and two 40 either
			// side in x, 10 off its y. Example: the defender at (1000, 6000) gets asteroids at
			// (1000, 5940), (960, 5990) and (1040, 5990).
			unitRef[enemyDefender1] = units.makeUnit(13, 1000, 6000, 0, false, false, 1, map);
			asteroids.makeAsteroid(1, 1000, 5940, 100, 0);
			asteroids.makeAsteroid(0, 960, 5990, 100, 0);
			asteroids.makeAsteroid(0, 1040, 5990, 100, 0);
			unitRef[enemyDefender2] = units.makeUnit(13, 500, 5700, 0, false, false, 1, map);
			asteroids.makeAsteroid(1, 500, 5640, 100, 0);
			asteroids.makeAsteroid(0, 460, 5690, 100, 0);
			asteroids.makeAsteroid(0, 540, 5690, 100, 0);
			unitRef[enemyDefender3] = units.makeUnit(13, 1500, 5700, 0, false, false, 1, map);
			asteroids.makeAsteroid(1, 1500, 5640, 100, 0);
			asteroids.makeAsteroid(0, 1460, 5690, 100, 0);
			asteroids.makeAsteroid(0, 1540, 5690, 100, 0);
			unitRef[enemyDefender4] = units.makeUnit(13, 1000, 5400, 0, false, false, 1, map);
			asteroids.makeAsteroid(1, 1000, 5340, 100, 0);
			asteroids.makeAsteroid(0, 960, 5390, 100, 0);
			asteroids.makeAsteroid(0, 1040, 5390, 100, 0);
			unitRef[enemyDefender5] = units.makeUnit(13, 500, 5100, 0, false, false, 1, map);
			asteroids.makeAsteroid(1, 500, 5040, 100, 0);
			asteroids.makeAsteroid(0, 460, 5090, 100, 0);
			asteroids.makeAsteroid(0, 540, 5090, 100, 0);
			unitRef[enemyDefender6] = units.makeUnit(13, 1500, 5100, 0, false, false, 1, map);
			asteroids.makeAsteroid(1, 1500, 5040, 100, 0);
			asteroids.makeAsteroid(0, 1460, 5090, 100, 0);
			asteroids.makeAsteroid(0, 1540, 5090, 100, 0);
			unitRef[playerHeavy1] = units.makeUnit(15, 1000, 2000, 0, false, true, 0, null);
			unitRef[playerHeavy2] = units.makeUnit(15, 1100, 2000, 0, false, true, 0, null);
			unitRef[playerElite1] = units.makeUnit(12, 1000, 2100, 0, true, true, 0, null);
			unitRef[playerElite2] = units.makeUnit(12, 1100, 2100, 0, false, true, 0, null);
			// Only the cruiser and the first defender receive orders; the cruiser guards the main
			// base and the defender is sent to its own spawn point.
			unitRef[enemyCruiser].AI_SetMission_DefendUnit(unitRef[enemyMainBase], 600, 225, 600);
			unitRef[enemyDefender1].AI_SetMission_MoveToLocation(unitRef[enemyDefender1].fltWorldX, unitRef[enemyDefender1].fltWorldY, 300);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Success when the main base is destroyed; there is no failure branch.
	 */
	private void Mission10_SetStatus(Units units) throws Exception
	{
		final int enemyMainBase = 0;

		try
		{
			mStatus = MISSIONSTATUS_NONE;
			if (unitRef[enemyMainBase].shipAlive == false)
			{
				mStatus = MISSIONSTATUS_SUCCESS;
				mReason = "";
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Bravery and the service medal always, promotion at rank 9 or lower, then a medal scaled by
	 * surviving player ships: 4 gives the gallantry cross, 3 the Air Force cross, 2 the flying
	 * cross, fewer nothing.
	 */
	private void Mission10_SetAwards(Units units, CareerRecords cRecs) throws Exception
	{
		final int playerHeavy1 = 23;
		final int playerHeavy2 = 24;
		final int playerElite1 = 25;
		final int playerElite2 = 26;
		
		try
		{
			cRecs.getStats().addBraveryInTheAir();
			cRecs.getStats().addMeritoriousServiceMedal();
			if (cRecs.getCurrent().getRank() <= 9)
			{
				cRecs.getStats().addPromotion();
			}
			int total = 0;
			if (unitRef[playerHeavy1].shipAlive == true) total++;
			if (unitRef[playerHeavy2].shipAlive == true) total++;
			if (unitRef[playerElite1].shipAlive == true) total++;
			if (unitRef[playerElite2].shipAlive == true) total++;
			if (total == 4)
			{
				cRecs.getStats().addConspicuousGallantryCross();
			}
			else if (total == 3)
			{
				cRecs.getStats().addAirForceCross();
			}
			else if (total == 2)
			{
				cRecs.getStats().addDistinguishedFlyingCross();
			}
		}
		catch (Exception e)
		{
			throw e;
		}

	}
	/**
	 * A 2500 by 2500 world; the start is (2500 / 2, 600) = (1250, 600), where the player elite
	 * spawns.
	 */
	private void MissionBeta1_SetDetails(Context context) throws Exception
	{
		try
		{
			mName = context.getString(R.string.missionbeta1_name);
			mDescription = context.getString(R.string.missionbeta1_description);
			mSoundID = R.raw.briefmissionbeta1;
			mWorldSizeX = 2500;
			mWorldSizeY = 2500;
			mStartX = mWorldSizeX / 2;
			mStartY = 600;
			mBackgroundImgID = R.drawable.backdrop2;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Three enemies at y = 2500 - 500 = 2000 all attack the player elite spawned at the start
	 * point, and a player fighter 80 to its right guards it. One asteroid is placed relative to
	 * the elite's spawn, so the elite must exist first.
	 */
	private void MissionBeta1_Load(Units units, Asteroids asteroids, Map map) throws Exception
	{
		final int enemyScout1 = 0;
		final int enemyScout2 = 1;
		final int enemyFighter = 2;
		final int playerElite = 3;
		final int playerFighter = 4;
		
		try
		{
			unitRef = new Unit[5];
			unitRef[enemyScout1] = units.makeUnit(3, 1000, mWorldSizeY - 500, 180, false, false, 1, map);
			unitRef[enemyScout2] = units.makeUnit(3, 1500, mWorldSizeY - 500, 180, false, false, 1, map);
			unitRef[enemyFighter] = units.makeUnit(4, mWorldSizeX / 2, mWorldSizeY - 500, 180, false, false, 1, map);
			unitRef[playerElite] = units.makeUnit(12, mStartX, mStartY, 16, true, true, 0, null);
			unitRef[playerFighter] = units.makeUnit(1, mStartX + 80, mStartY - 10, 16, false, false, 0, null);
			asteroids.makeAsteroid(0, 1000, mWorldSizeY - 200, 110, 0.3f);
			asteroids.makeAsteroid(1, 2000, 1000, 225, 0.2f);
			asteroids.makeAsteroid(2, (int)unitRef[playerElite].fltWorldX - 300, (int)unitRef[playerElite].fltWorldY + 300, 83, 0.3f);
			asteroids.makeAsteroid(0, 1200, 1600, 320, 0.5f);
			asteroids.makeAsteroid(1, 900, 1500, 105, 0.5f);
			asteroids.makeAsteroid(2, 1500, 900, 190, 0.1f);
			unitRef[enemyScout1].AI_SetMission_AttackUnit(unitRef[playerElite]);
			unitRef[enemyScout2].AI_SetMission_AttackUnit(unitRef[playerElite]);
			unitRef[enemyFighter].AI_SetMission_AttackUnit(unitRef[playerElite]);
			unitRef[playerFighter].AI_SetMission_DefendUnit(unitRef[playerElite], 800, 90, 80);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Success when all three enemies are destroyed, pilotless or flagged safe; there is no failure
	 * branch.
	 */
	private void MissionBeta1_SetStatus(Units units) throws Exception
	{
		final int enemyScout1 = 0;
		final int enemyScout2 = 1;
		final int enemyFighter = 2;
		
		try
		{
			mStatus = MISSIONSTATUS_NONE;
			if ((unitRef[enemyScout1].shipAlive == false || unitRef[enemyScout1].hasPilot == false || unitRef[enemyScout1].isSafe == true) &&
				(unitRef[enemyScout2].shipAlive == false || unitRef[enemyScout2].hasPilot == false || unitRef[enemyScout2].isSafe == true) &&
				(unitRef[enemyFighter].shipAlive == false || unitRef[enemyFighter].hasPilot == false || unitRef[enemyFighter].isSafe == true))
			{
				mStatus = MISSIONSTATUS_SUCCESS;
				mReason = "";
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Promotion at rank 1 or lower only when all three enemies are actually destroyed; a pilotless
	 * enemy still counts against it.
	 */
	private void MissionBeta1_SetAwards(Units units, CareerRecords cRecs) throws Exception
	{
		final int enemyScout1 = 0;
		final int enemyScout2 = 1;
		final int enemyFighter = 2;

		try
		{
			if (cRecs.getCurrent().getRank() <= 1)
			{
				if (unitRef[enemyScout1].shipAlive == false &&
						unitRef[enemyScout2].shipAlive == false &&
						unitRef[enemyFighter].shipAlive == false)
				{
					cRecs.getStats().addPromotion();
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * A 5000 by 5000 world; the start is (1950, 2500 - 1300) = (1950, 1200), where the player fast
	 * ship spawns.
	 */
	private void MissionBeta2_SetDetails(Context context) throws Exception
	{
		try
		{
			mName = context.getString(R.string.missionbeta2_name);
			mDescription = context.getString(R.string.missionbeta2_description);
			mSoundID = R.raw.briefmissionbeta2;
			mWorldSizeX = 5000;
			mWorldSizeY = 5000;
			mStartX = 1950;
			mStartY = (mWorldSizeY / 2) - 1300;
			mBackgroundImgID = R.drawable.backdrop1;
		}
		catch (Exception e)
		{
			throw e;
		}

	}
	/**
	 * The enemy cruiser attacks the first player HQ while the enemy HQ at (3300, 3500) keeps two
	 * turrets and two guards; two asteroids are placed from the enemy HQ's and the player fast
	 * ship's spawn positions, so both must exist first.
	 */
	private void MissionBeta2_Load(Units units, Asteroids asteroids, Map map) throws Exception
	{
		final int enemyCruiser = 0;
		final int enemyHQ = 1;
		final int enemyHQTurret1 = 2;
		final int enemyHQTurret2 = 3;
		final int enemyHQDefender = 4;
		final int enemyHQFighter = 5;
		final int playerHQ1 = 6;
		final int playerHQ2 = 7;
		final int playerFast = 8;
		final int playerAssault = 9;
		final int playerHeavy = 10;
		
		try
		{
			unitRef = new Unit[11];
			unitRef[enemyCruiser] = units.makeUnit(18, 2600, 2600, 225, false, false, 1, map);
			unitRef[enemyHQ] = units.makeUnit(9, 3300, 3500, 56, false, false, 1, map);
			unitRef[enemyHQTurret1] = units.makeUnit(8, 3200, 3400, 56, false, false, 1, map);
			unitRef[enemyHQTurret2] = units.makeUnit(8, 3400, 3300, 56, false, false, 1, map);
			unitRef[enemyHQDefender] = units.makeUnit(13, 2800, 3500, 270, false, false, 1, map);
			unitRef[enemyHQFighter] = units.makeUnit(4, 2800, 3300, 270, false, false, 1, map);
			unitRef[playerHQ1] = units.makeUnit(0, 1800, 1200, 0, false, false, 0, null);
			unitRef[playerHQ2] = units.makeUnit(0, 1600, 1200, 0, false, false, 0, null);
			unitRef[playerFast] = units.makeUnit(6, 1950, 1200, 16, true, true, 0, null);
			unitRef[playerAssault] = units.makeUnit(10, 2020, 1200, 38, false, true, 0, null);
			unitRef[playerHeavy] = units.makeUnit(15, 2090, 1200, 340, false, false, 0, null);
			asteroids.makeAsteroid(0, (int)unitRef[enemyHQ].fltWorldX - 100, (int)unitRef[enemyHQ].fltWorldY - 400, 12, 0.001f);
			asteroids.makeAsteroid(1, 1000, mWorldSizeY - 2700, 110, 0.3f);
			asteroids.makeAsteroid(2, 4000, 3000, 225, 0.2f);
			asteroids.makeAsteroid(0, (int)unitRef[playerFast].fltWorldX - 300, (int)unitRef[playerFast].fltWorldY + 300, 83, 0.3f);
			unitRef[enemyCruiser].AI_SetMission_AttackUnit(unitRef[playerHQ1]);
			unitRef[enemyHQTurret1].AI_SetMission_SeekAndDestroy();
			unitRef[enemyHQTurret2].AI_SetMission_SeekAndDestroy();
			unitRef[enemyHQDefender].AI_SetMission_DefendUnit(unitRef[enemyHQ], 800, 180, 200);
			unitRef[enemyHQFighter].AI_SetMission_DefendUnit(unitRef[enemyHQ], 800, 60, 250);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	/**
	 * Success needs the cruiser out of play and the enemy HQ destroyed; failure comes only when
	 * both player HQs are destroyed, checked second so it overrides.
	 */
	private void MissionBeta2_SetStatus(Units units) throws Exception
	{
		final int enemyCruiser = 0;
		final int enemyHQ = 1;
		final int playerHQ1 = 6;
		final int playerHQ2 = 7;
		
		try
		{
			mStatus = MISSIONSTATUS_NONE;
			if ((unitRef[enemyCruiser].shipAlive == false || unitRef[enemyCruiser].hasPilot == false || unitRef[enemyCruiser].isSafe == true) &&
				unitRef[enemyHQ].shipAlive == false)
			{
				mStatus = MISSIONSTATUS_SUCCESS;
				mReason = "";
			}
			if (unitRef[playerHQ1].shipAlive == false && unitRef[playerHQ2].shipAlive == false)
			{
				mStatus = MISSIONSTATUS_FAILURE;
				mReason = "Both of our HQ buildings were destroyed.";
			}
		}
		catch (Exception e)
		{
			throw e;
		}

	}
	/**
	 * Promotion at rank 2 or lower when both HQs, the fast ship and the assault ship survive; no
	 * medals are given here.
	 */
	private void MissionBeta2_SetAwards(Units units, CareerRecords cRecs) throws Exception
	{
		final int playerHQ1 = 6;
		final int playerHQ2 = 7;
		final int playerFast = 8;
		final int playerAssault = 9;

		try
		{
			if (cRecs.getCurrent().getRank() <= 2)
			{
				if (unitRef[playerHQ1].shipAlive == true &&
					unitRef[playerHQ2].shipAlive == true &&
					unitRef[playerFast].shipAlive == true &&
					unitRef[playerAssault].shipAlive == true)
				{
					cRecs.getStats().addPromotion();
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}

	}
}
