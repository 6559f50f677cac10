/*
 * Keeps one pilot's career tally: mission results, losses, kills, damage taken, shots fired and
 * hit for each weapon, medals, rank and a running score. Most counters are held twice, as a
 * private int and as a public String for display. The set methods write both, and the set methods
 * for weapons fired or hitting an enemy also recompute that weapon's accuracy string. The add
 * methods only change the int and apply a fixed score weight per unit, so a String matches its int
 * again only after the matching set call.
 */
package com.velviza.spacesquadron;

public class CareerRecord
{
	private int state = 3;
	private String pilotName = "";
	/**
	 * Mission numbering starts at 1, not 0.
	 */
	private int currentMission = 1;
	private int missionSuccesses = 0, missionFailures = 0;
	private int score = 0;
	private int rank = 0;
	/**
	 * Set true by addPromotion; no method here clears it, so it stays true for the life of the
	 * object.
	 */
	private boolean promoted = false;
	/**
	 * These public mirrors hold whatever the last set call wrote, which can lag behind the int
	 * after add calls.
	 */
	public String missionSuccessesString = "0", missionFailuresString = "0";
	public String scoreString = "0";
	/**
	 * Ranking position kept only as text with a trailing period; no int copy of the position
	 * exists.
	 */
	public String rankPositionString = "0.";
	
	private int ejections = 0, shipsLost = 0, pilotsLost = 0;
	private int enemyShipsKilled = 0, enemyPodsKilled = 0;
	private int friendlyShipsKilled = 0, friendlyPodsKilled = 0;
	private int damageReceived = 0;
	public String ejectionsString    = "0";
	public String shipsLostString    = "0";
	public String pilotsLostString   = "0";
	public String enemyShipsKilledString = "0";
	public String enemyPodsKilledString  = "0";
	public String friendlyShipsKilledString = "0";
	public String friendlyPodsKilledString  = "0";
	public String damageReceivedString = "0";
	
	private int bulletsFired = 0, bulletsHitEnemy = 0, bulletsHitFriendly = 0;
	private int rocketsFired = 0, rocketsHitEnemy = 0, rocketsHitFriendly = 0;
	private int missilesFired = 0, missilesHitEnemy = 0, missilesHitFriendly = 0;
	/**
	 * Accuracy strings compare enemy hits with shots fired; friendly hits never enter them.
	 */
	public String bulletsFiredString = "0", bulletsHitEnemyString = "0", bulletsHitFriendlyString = "0", bulletsAccuracyString = "0%";
	public String rocketsFiredString = "0", rocketsHitEnemyString = "0", rocketsHitFriendlyString = "0", rocketsAccuracyString = "0%";
	public String missilesFiredString = "0", missilesHitEnemyString = "0", missilesHitFriendlyString = "0", missilesAccuracyString = "0%";
	
	/**
	 * Medal counts: their set methods leave score untouched, while each add method also awards a
	 * fixed bonus.
	 */
	private int braveryInTheAir = 0;
	private int meritoriousServiceMedal = 0;
	private int airForceCross = 0;
	private int distinguishedFlyingCross = 0;
	private int conspicuousGallantryCross = 0;
	
	public int getState()
	{
		return(this.state);
	}
	
	public void setState(int state)
	{
		this.state = state;
	}
	
	public String getPilotName()
	{
		return(this.pilotName);
	}
	
	public void setPilotName(String pilotName)
	{
		this.pilotName = pilotName;
	}
	
	public int getCurrentMission()
	{
		return(this.currentMission);
	}
	
	public void setCurrentMission(int currentMission)
	{
		this.currentMission = currentMission;
	}
	
	public void setMissionSuccesses(int missionSuccesses) throws Exception
	{
		try
		{
			this.missionSuccesses = missionSuccesses;
			missionSuccessesString = Integer.toString(missionSuccesses);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getMissionSuccesses()
	{
		return(this.missionSuccesses);
	}
	
	public void setMissionFailures(int missionFailures) throws Exception
	{
		try
		{
			this.missionFailures = missionFailures;
			missionFailuresString = Integer.toString(missionFailures);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getMissionFailures()
	{
		return(this.missionFailures);
	}
	
	public int getScore()
	{
		return(this.score);
	}
	
	public void setScore(int score) throws Exception
	{
		try
		{
			// Score and scoreString agree after this call; every add method except
			// addMissionSuccess changes score alone.
			this.score = score;
			this.scoreString = Integer.toString(score);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public void setRankPosition(int rankPosition) throws Exception
	{
		try
		{
			// A position of 3 is stored as "3.".
			this.rankPositionString = Integer.toString(rankPosition) + ".";
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public String getRankPositionString()
	{
		return(this.rankPositionString);
	}
	
	public void setRank(int rank)
	{
		this.rank = rank;
	}
	
	public int getRank()
	{
		return(this.rank);
	}
	
	public boolean getPromoted()
	{
		return(this.promoted);
	}
	
	public void setEjections(int ejections) throws Exception
	{
		try
		{
			this.ejections = ejections;
			this.ejectionsString = Integer.toString(ejections);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getEjections()
	{
		return(this.ejections);
	}
	
	public void setShipsLost(int shipsLost) throws Exception
	{
		try
		{
			this.shipsLost = shipsLost;
			this.shipsLostString = Integer.toString(shipsLost);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getShipsLost()
	{
		return(this.shipsLost);
	}
	
	public void setPilotsLost(int pilotsLost) throws Exception
	{
		try
		{
			this.pilotsLost = pilotsLost;
			this.pilotsLostString = Integer.toString(pilotsLost);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getPilotsLost()
	{
		return(this.pilotsLost);
	}
	
	public void setEnemyShipsKilled(int enemyShipsKilled) throws Exception
	{
		try
		{
			this.enemyShipsKilled = enemyShipsKilled;
			this.enemyShipsKilledString = Integer.toString(enemyShipsKilled);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getEnemyShipsKilled()
	{
		return(this.enemyShipsKilled);
	}
	
	public void setEnemyPodsKilled(int enemyPodsKilled) throws Exception
	{
		try
		{
			this.enemyPodsKilled = enemyPodsKilled;
			this.enemyPodsKilledString = Integer.toString(enemyPodsKilled);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getEnemyPodsKilled()
	{
		return(this.enemyPodsKilled);
	}
	
	public void setFriendlyShipsKilled(int friendlyShipsKilled) throws Exception
	{
		try
		{
			this.friendlyShipsKilled = friendlyShipsKilled;
			this.friendlyShipsKilledString = Integer.toString(friendlyShipsKilled);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getFriendlyShipsKilled()
	{
		return(this.friendlyShipsKilled);
	}
	
	public void setFriendlyPodsKilled(int friendlyPodsKilled) throws Exception
	{
		try
		{
			this.friendlyPodsKilled = friendlyPodsKilled;
			this.friendlyPodsKilledString = Integer.toString(friendlyPodsKilled);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getFriendlyPodsKilled()
	{
		return(this.friendlyPodsKilled);
	}
	
	public void setDamageReceived(int damageReceived) throws Exception
	{
		try
		{
			this.damageReceived = damageReceived;
			this.damageReceivedString = Integer.toString(damageReceived);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getDamageReceived()
	{
		return(this.damageReceived);
	}
	
	public void setBulletsFired(int bulletsFired) throws Exception
	{
		try
		{
			this.bulletsFired = bulletsFired;
			this.bulletsFiredString = Integer.toString(bulletsFired);
			// Accuracy is rebuilt from the current hit count, so setting fired and hits in either
			// order gives the same string once both are set.
			calcBulletAccuracy();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getBulletsFired()
	{
		return(this.bulletsFired);
	}
	
	public void setBulletsHitEnemy(int bulletsHitEnemy) throws Exception
	{
		try
		{
			this.bulletsHitEnemy = bulletsHitEnemy;
			this.bulletsHitEnemyString = Integer.toString(bulletsHitEnemy);
			calcBulletAccuracy();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getBulletsHitEnemy()
	{
		return(this.bulletsHitEnemy);
	}

	public void setBulletsHitFriendly(int bulletsHitFriendly) throws Exception
	{
		try
		{
			this.bulletsHitFriendly = bulletsHitFriendly;
			// Friendly hits do not feed calcBulletAccuracy, so no recompute follows here.
			this.bulletsHitFriendlyString = Integer.toString(bulletsHitFriendly);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getBulletsHitFriendly()
	{
		return(this.bulletsHitFriendly);
	}

	private void calcBulletAccuracy() throws Exception
	{
		try
		{
			// Float division, then a truncating cast: 7 hits of 9 fired gives 77.77..., stored as
			// "77%". With 0 fired and 0 hits the division is NaN, which the int cast turns into 0,
			// giving "0%".
			this.bulletsAccuracyString = Integer.toString((int)(((float)this.bulletsHitEnemy / (float)this.bulletsFired) * 100.0f)) + "%";
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}

	public void setRocketsFired(int rocketsFired) throws Exception
	{
		try
		{
			this.rocketsFired = rocketsFired;
			this.rocketsFiredString = Integer.toString(rocketsFired);
			calcRocketAccuracy();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getRocketsFired()
	{
		return(this.rocketsFired);
	}
	
	public void setRocketsHitEnemy(int rocketsHitEnemy) throws Exception
	{
		try
		{
			this.rocketsHitEnemy = rocketsHitEnemy;
			this.rocketsHitEnemyString = Integer.toString(rocketsHitEnemy);
			calcRocketAccuracy();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getRocketsHitEnemy()
	{
		return(this.rocketsHitEnemy);
	}

	public void setRocketsHitFriendly(int rocketsHitFriendly) throws Exception
	{
		try
		{
			this.rocketsHitFriendly = rocketsHitFriendly;
			this.rocketsHitFriendlyString = Integer.toString(rocketsHitFriendly);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getRocketsHitFriendly()
	{
		return(this.rocketsHitFriendly);
	}

	private void calcRocketAccuracy() throws Exception
	{
		try
		{
			// Same truncating formula as for bullets: 1 hit of 3 fired gives 33.3..., stored as
			// "33%".
			this.rocketsAccuracyString = Integer.toString((int)(((float)this.rocketsHitEnemy / (float)this.rocketsFired) * 100.0f)) + "%";
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}

	public void setMissilesFired(int missilesFired) throws Exception
	{
		try
		{
			this.missilesFired = missilesFired;
			this.missilesFiredString = Integer.toString(missilesFired);
			calcMissileAccuracy();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getMissilesFired()
	{
		return(this.missilesFired);
	}
	
	public void setMissilesHitEnemy(int missilesHitEnemy) throws Exception
	{
		try
		{
			this.missilesHitEnemy = missilesHitEnemy;
			this.missilesHitEnemyString = Integer.toString(missilesHitEnemy);
			calcMissileAccuracy();
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getMissilesHitEnemy()
	{
		return(this.missilesHitEnemy);
	}

	public void setMissilesHitFriendly(int missilesHitFriendly) throws Exception
	{
		try
		{
			this.missilesHitFriendly = missilesHitFriendly;
			this.missilesHitFriendlyString = Integer.toString(missilesHitFriendly);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public int getMissilesHitFriendly()
	{
		return(this.missilesHitFriendly);
	}

	private void calcMissileAccuracy() throws Exception
	{
		try
		{
			// Same formula again: 5 hits of 5 fired gives exactly 1.0 times 100, stored as "100%".
			this.missilesAccuracyString = Integer.toString((int)(((float)this.missilesHitEnemy / (float)this.missilesFired) * 100.0f)) + "%";
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public void setBraveryInTheAir(int braveryInTheAir)
	{
		this.braveryInTheAir = braveryInTheAir;
	}

	public int getBraveryInTheAir()
	{
		return(this.braveryInTheAir);
	}

	public void setMeritoriousServiceMedal(int meritoriousServiceMedal)
	{
		this.meritoriousServiceMedal = meritoriousServiceMedal;
	}

	public int getMeritoriousServiceMedal()
	{
		return(this.meritoriousServiceMedal);
	}

	public void setAirForceCross(int airForceCross)
	{
		this.airForceCross = airForceCross;
	}

	public int getAirForceCross()
	{
		return(this.airForceCross);
	}

	public void setDistinguishedFlyingCross(int distinguishedFlyingCross)
	{
		this.distinguishedFlyingCross = distinguishedFlyingCross;
	}

	public int getDistinguishedFlyingCross()
	{
		return(this.distinguishedFlyingCross);
	}

	public void setConspicuousGallantryCross(int conspicuousGallantryCross)
	{
		this.conspicuousGallantryCross = conspicuousGallantryCross;
	}

	public int getConspicuousGallantryCross()
	{
		return(this.conspicuousGallantryCross);
	}
	
	public void addMissionSuccess() throws Exception
	{
		try
		{
			// Goes through setMissionSuccesses so the success string is refreshed too.
			setMissionSuccesses(missionSuccesses + 1);
			// The 200-point bonus is added to the field first, and setScore then rewrites the same
			// value and refreshes scoreString: a score of 350 becomes 550 and "550".
			score = score + 200;
			setScore(score);
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	public void addMissionFailure() throws Exception
	{
		try
		{
			setMissionFailures(missionFailures + 1);
			// A failure is counted but adds nothing to the score, and scoreString is left alone.
			score = score + 0;
		}
		catch(Exception ex)
		{
			throw ex;
		}
	}
	
	/**
	 * Raises rank by one and awards 500 points; scoreString is not refreshed here.
	 */
	public void addPromotion()
	{
		rank += 1;
		promoted = true;
		score = score + 500;
	}
	
	public void addEjections(int nEjections)
	{
		ejections = ejections + nEjections;
		// Each ejection costs 50 points, so 3 ejections subtract 150; a negative count would add
		// points instead.
		score = score + (nEjections * -50);
	}
	
	public void addShipsLost(int nShipsLost)
	{
		shipsLost = shipsLost + nShipsLost;
		// Each ship lost costs 100 points, twice the cost of an ejection or a lost pilot.
		score = score + (nShipsLost * -100);
	}
	
	public void addPilotsLost(int nPilotsLost)
	{
		pilotsLost = pilotsLost + nPilotsLost;
		score = score + (nPilotsLost * -50);
	}
	
	public void addEnemyShipsKilled(int nEnemyShipsKilled)
	{
		enemyShipsKilled = enemyShipsKilled + nEnemyShipsKilled;
		// An enemy ship is worth 100, while an enemy pod below is worth 200.
		score = score + (nEnemyShipsKilled * 100);
	}
	
	public void addEnemyPodsKilled(int nEnemyPodsKilled)
	{
		enemyPodsKilled = enemyPodsKilled + nEnemyPodsKilled;
		score = score + (nEnemyPodsKilled * 200);
	}
	
	public void addFriendlyShipsKilled(int nFriendlyShipsKilled)
	{
		friendlyShipsKilled = friendlyShipsKilled + nFriendlyShipsKilled;
		// Friendly ships and friendly pods each cost the same 100 points.
		score = score + (nFriendlyShipsKilled * -100);
	}
	
	public void addFriendlyPodsKilled(int nFriendlyPodsKilled)
	{
		friendlyPodsKilled = friendlyPodsKilled + nFriendlyPodsKilled;
		score = score + (nFriendlyPodsKilled * -100);
	}
	
	public void addDamageReceived(int nDamageReceived)
	{
		damageReceived = damageReceived + nDamageReceived;
		// Ten points per unit of damage, so 25 damage costs 250 points.
		score = score + (nDamageReceived * -10);
	}
	
	public void addBulletsFired(int nBulletsFired)
	{
		bulletsFired = bulletsFired + nBulletsFired;
		// Shots fired carry zero weight; only hits move the score, which gains 4 for each enemy
		// bullet hit and loses 2 for each friendly one.
		score = score + (nBulletsFired * 0);
	}
	
	public void addBulletsHitEnemy(int nBulletsHitEnemy)
	{
		bulletsHitEnemy = bulletsHitEnemy + nBulletsHitEnemy;
		score = score + (nBulletsHitEnemy * 4);
	}
	
	public void addBulletsHitFriendly(int nBulletsHitFriendly)
	{
		bulletsHitFriendly = bulletsHitFriendly + nBulletsHitFriendly;
		score = score + (nBulletsHitFriendly * -2);
	}

	public void addRocketsFired(int nRocketsFired)
	{
		rocketsFired = rocketsFired + nRocketsFired;
		score = score + (nRocketsFired * 0);
	}
	
	public void addRocketsHitEnemy(int nRocketsHitEnemy)
	{
		rocketsHitEnemy = rocketsHitEnemy + nRocketsHitEnemy;
		// Rocket hits weigh ten times bullet hits: 40 gained per enemy hit, 20 lost per friendly
		// hit.
		score = score + (nRocketsHitEnemy * 40);
	}
	
	public void addRocketsHitFriendly(int nRocketsHitFriendly)
	{
		rocketsHitFriendly = rocketsHitFriendly + nRocketsHitFriendly;
		score = score + (nRocketsHitFriendly * -20);
	}

	public void addMissilesFired(int nMissilesFired)
	{
		missilesFired = missilesFired + nMissilesFired;
		score = score + (nMissilesFired * 0);
	}
	
	public void addMissilesHitEnemy(int nMissilesHitEnemy)
	{
		missilesHitEnemy = missilesHitEnemy + nMissilesHitEnemy;
		// Missile hits fall between bullets and rockets: 20 gained per enemy hit, 10 lost per
		// friendly hit.
		score = score + (nMissilesHitEnemy * 20);
	}
	
	public void addMissilesHitFriendly(int nMissilesHitFriendly)
	{
		missilesHitFriendly = missilesHitFriendly + nMissilesHitFriendly;
		score = score + (nMissilesHitFriendly * -10);
	}
	
	/**
	 * Medal bonuses rise as 100, 200, 500, 1000 and 3000 from this method down to
	 * addConspicuousGallantryCross, and each also adds one to its count.
	 */
	public void addBraveryInTheAir()
	{
		braveryInTheAir += 1;
		score = score + 100;
	}
	
	public void addMeritoriousServiceMedal()
	{
		meritoriousServiceMedal += 1;
		score = score + 200;
	}
	
	public void addAirForceCross()
	{
		airForceCross += 1;
		score = score + 500;
	}
	
	public void addDistinguishedFlyingCross()
	{
		distinguishedFlyingCross += 1;
		score = score + 1000;
	}
	
	public void addConspicuousGallantryCross()
	{
		conspicuousGallantryCross += 1;
		score = score + 3000;
	}
}
