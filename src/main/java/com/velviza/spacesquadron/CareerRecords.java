package com.velviza.spacesquadron;

import android.content.SharedPreferences;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The pilot's career in progress, the statistics of the mission being played and the hall of fame
 * of the careers that ended. Records are saved as "~"-separated fields through encodeCareerRecord.
 */
public final class CareerRecords {
	public static final int STATE_INPROGRESS = 0;
	public static final int STATE_DEAD = 1;
	public static final int STATE_QUIT = 2;
	public static final int STATE_WON = 3;

	private static final String CURRENT_CAREER_PREF = "CURRENT_CAREER";
	private static final String CAREER_RECORDS_PREF = "CAREER_RECORDS";

	// Fields of one encoded record: state, pilot name, current mission, then the counters
	private static final int COUNTERS = 26;
	private static final int RECORD_FIELDS = 3 + COUNTERS;

	// The career in progress, or null when there is none
	private CareerRecord mCurrent;
	// The statistics of the mission being played
	private CareerRecord mStats = new CareerRecord();
	// The careers that ended, in the order they ended
	private final List<CareerRecord> mHall = new ArrayList<CareerRecord>();

	/**
	 * Reads back the career in progress and the hall of fame that the save methods stored.
	 */
	public CareerRecords(SharedPreferences sp, GameThread gameThread) {
		String s = sp.getString(CURRENT_CAREER_PREF, null);
		if (s != null) {
			mCurrent = new CareerRecord();
			decodeCareerRecord(s.split("~"), 0, mCurrent);
		}
		s = sp.getString(CAREER_RECORDS_PREF, null);
		if (s != null) {
			String[] fields = s.split("~");
			int count = Integer.parseInt(fields[0]);
			int offset = 1;
			for (int i = 0; i < count; i++) {
				CareerRecord record = new CareerRecord();
				offset = decodeCareerRecord(fields, offset, record);
				mHall.add(record);
			}
		}
	}

	/** The career in progress (null when there is none). */
	public CareerRecord getCurrent() { return mCurrent; }

	/** The statistics of the mission being played. */
	public CareerRecord getStats() { return mStats; }

	/** Starts a new count for a new mission. */
	public void resetStats() { mStats = new CareerRecord(); }

	/**
	 * Saves the hall of fame as a count followed by every record's fields, and with it the career
	 * in progress, so that a career that ended is not read back as still running.
	 */
	public void saveCareerRecords(SharedPreferences sp) throws Exception {
		StringBuilder sb = new StringBuilder(Integer.toString(mHall.size()));
		for (CareerRecord record : mHall)
			sb.append('~').append(encodeCareerRecord(record));
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(CAREER_RECORDS_PREF, sb.toString());
		putCurrent(ed);
		ed.commit();
	}

	/** Saves the career in progress, or removes the saved one when there is none. */
	public void saveCurrentCareer(SharedPreferences sp) throws Exception {
		SharedPreferences.Editor ed = sp.edit();
		putCurrent(ed);
		ed.commit();
	}

	private void putCurrent(SharedPreferences.Editor ed) {
		if (mCurrent != null)
			ed.putString(CURRENT_CAREER_PREF, encodeCareerRecord(mCurrent));
		else
			ed.remove(CURRENT_CAREER_PREF);
	}

	/**
	 * Every value that has a setter: state, the URL-encoded pilot name (so it never holds "~"),
	 * current mission and the counters. The name is never the last field, as split("~") drops
	 * trailing empty fields. Rank position is worked out from the hall when shown; promoted is
	 * set by the awards at a mission's end, after the mission's last save, so neither is kept.
	 */
	public String encodeCareerRecord(CareerRecord record) {
		StringBuilder sb = new StringBuilder();
		sb.append(record.getState()).append('~');
		try {
			sb.append(URLEncoder.encode(record.getPilotName(), "UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		sb.append('~').append(record.getCurrentMission());
		for (int value : counters(record))
			sb.append('~').append(value);
		return sb.toString();
	}

	/**
	 * Fills record from fields[offset..] through its setters and returns the offset of the next
	 * record.
	 */
	public int decodeCareerRecord(String[] fields, int offset, CareerRecord record) {
		try {
			record.setState(Integer.parseInt(fields[offset]));
			record.setPilotName(URLDecoder.decode(fields[offset + 1], "UTF-8"));
			record.setCurrentMission(Integer.parseInt(fields[offset + 2]));
			int[] values = new int[COUNTERS];
			for (int i = 0; i < COUNTERS; i++)
				values[i] = Integer.parseInt(fields[offset + 3 + i]);
			setCounters(record, values);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return offset + RECORD_FIELDS;
	}

	/** Whether a career is in progress. */
	public boolean hasCurrentCareer() { return mCurrent != null; }

	/**
	 * Starts a new career in progress at rank 1 and mission 1. A career still in progress ends as
	 * quit.
	 */
	public void newCareer(String pilotName) {
		if (mCurrent != null) {
			mCurrent.setState(STATE_QUIT);
			mHall.add(mCurrent);
		}
		mCurrent = new CareerRecord();
		mCurrent.setPilotName(pilotName);
		mCurrent.setState(STATE_INPROGRESS);
		mCurrent.setRank(1);
		mCurrent.setCurrentMission(1);
	}

	/**
	 * Adds every counter of the mission's statistics into the career in progress: its promotions
	 * raise the rank and its score (awards included) adds to the career's. The display strings of
	 * both records are refreshed.
	 */
	public void addStatsToCurrent() throws Exception {
		int[] career = counters(mCurrent);
		int[] stats = counters(mStats);
		for (int i = 0; i < COUNTERS; i++)
			career[i] += stats[i];
		setCounters(mCurrent, career);
		setCounters(mStats, stats);
	}

	/** The career in progress ends with the given state and goes into the hall of fame. */
	public void endCurrentCareer(int state) throws Exception {
		if (mCurrent == null)
			return;
		mCurrent.setState(state);
		mHall.add(mCurrent);
		mCurrent = null;
	}

	/** The careers that ended and the one in progress, if any. */
	public int getHallSize() { return mHall.size() + (mCurrent != null ? 1 : 0); }

	/** The record at this position of the hall by score, highest first, with its rank position. */
	public CareerRecord getHallRecord(int position) {
		CareerRecord record = sortedHall().get(position);
		try {
			record.setRankPosition(position + 1);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return record;
	}

	/** Removes the careers that ended; the one in progress stays. */
	public void clearHall() { mHall.clear(); }

	/** Removes the career that ended at this position; refuses the one in progress. */
	public boolean deleteCareer(int position) {
		CareerRecord record = sortedHall().get(position);
		if (record == mCurrent)
			return false;
		return mHall.remove(record);
	}

	private List<CareerRecord> sortedHall() {
		List<CareerRecord> hall = new ArrayList<CareerRecord>(mHall);
		if (mCurrent != null)
			hall.add(mCurrent);
		hall.sort((a, b) -> Integer.compare(b.getScore(), a.getScore()));
		return hall;
	}

	private static int[] counters(CareerRecord r) {
		return new int[] {
			r.getMissionSuccesses(), r.getMissionFailures(), r.getScore(), r.getRank(),
			r.getEjections(), r.getShipsLost(), r.getPilotsLost(),
			r.getEnemyShipsKilled(), r.getEnemyPodsKilled(), r.getFriendlyShipsKilled(), r.getFriendlyPodsKilled(),
			r.getDamageReceived(),
			r.getBulletsFired(), r.getBulletsHitEnemy(), r.getBulletsHitFriendly(),
			r.getRocketsFired(), r.getRocketsHitEnemy(), r.getRocketsHitFriendly(),
			r.getMissilesFired(), r.getMissilesHitEnemy(), r.getMissilesHitFriendly(),
			r.getBraveryInTheAir(), r.getMeritoriousServiceMedal(), r.getAirForceCross(),
			r.getDistinguishedFlyingCross(), r.getConspicuousGallantryCross()
		};
	}

	// Sets the counters in the order counters() gives them, through the setters.
	private static void setCounters(CareerRecord r, int[] v) throws Exception {
		r.setMissionSuccesses(v[0]);
		r.setMissionFailures(v[1]);
		r.setScore(v[2]);
		r.setRank(v[3]);
		r.setEjections(v[4]);
		r.setShipsLost(v[5]);
		r.setPilotsLost(v[6]);
		r.setEnemyShipsKilled(v[7]);
		r.setEnemyPodsKilled(v[8]);
		r.setFriendlyShipsKilled(v[9]);
		r.setFriendlyPodsKilled(v[10]);
		r.setDamageReceived(v[11]);
		r.setBulletsFired(v[12]);
		r.setBulletsHitEnemy(v[13]);
		r.setBulletsHitFriendly(v[14]);
		r.setRocketsFired(v[15]);
		r.setRocketsHitEnemy(v[16]);
		r.setRocketsHitFriendly(v[17]);
		r.setMissilesFired(v[18]);
		r.setMissilesHitEnemy(v[19]);
		r.setMissilesHitFriendly(v[20]);
		r.setBraveryInTheAir(v[21]);
		r.setMeritoriousServiceMedal(v[22]);
		r.setAirForceCross(v[23]);
		r.setDistinguishedFlyingCross(v[24]);
		r.setConspicuousGallantryCross(v[25]);
	}
}
