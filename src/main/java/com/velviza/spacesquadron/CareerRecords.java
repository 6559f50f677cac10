package com.velviza.spacesquadron;

import android.content.SharedPreferences;

public final class CareerRecords {
	public static final int STATE_INPROGRESS = 0;
	public static final int STATE_DEAD = 1;
	public static final int STATE_QUIT = 2;
	public static final int STATE_WON = 3;

	public CareerRecords(SharedPreferences sp, GameThread gameThread) { throw new UnsupportedOperationException("issue 4"); }
	public CareerRecord getCurrent() { throw new UnsupportedOperationException("issue 4"); }
	public CareerRecord getStats() { throw new UnsupportedOperationException("issue 4"); }
	public void resetStats() { throw new UnsupportedOperationException("issue 4"); }
	public void saveCareerRecords(SharedPreferences sp) throws Exception { throw new UnsupportedOperationException("issue 4"); }
	public void saveCurrentCareer(SharedPreferences sp) throws Exception { throw new UnsupportedOperationException("issue 4"); }
	public String encodeCareerRecord(CareerRecord record) { throw new UnsupportedOperationException("issue 4"); }
	public boolean hasCurrentCareer() { throw new UnsupportedOperationException("issue 4"); }
	public void newCareer(String pilotName) { throw new UnsupportedOperationException("issue 4"); }
	public void addStatsToCurrent() throws Exception { throw new UnsupportedOperationException("issue 4"); }
	public void endCurrentCareer(int state) throws Exception { throw new UnsupportedOperationException("issue 4"); }
	public int getHallSize() { throw new UnsupportedOperationException("issue 4"); }
	public CareerRecord getHallRecord(int position) { throw new UnsupportedOperationException("issue 4"); }
	public void clearHall() { throw new UnsupportedOperationException("issue 4"); }
	public boolean deleteCareer(int position) { throw new UnsupportedOperationException("issue 4"); }
	public int decodeCareerRecord(String[] fields, int offset, CareerRecord record) { throw new UnsupportedOperationException("issue 4"); }
}
