/*
 * One inventory entry of a unit holds a type code, a value and a side, plus weapon, loading and
 * firing flags, and can be written to and read back from a save string whose fields are separated
 * by C.
 */
package com.velviza.spacesquadron;

public final class InventorySlot {

public static final int INV_GENERIC			= -1;
public static final int INV_DESTROYED		= 1;
public static final int INV_PILOT			= 2;
public static final int INV_CPU				= 3;
public static final int INV_TURNJET			= 4;
public static final int INV_POWERJET		= 5;
public static final int INV_REACTOR			= 6;
public static final int INV_FIRSTWEAPON		= 7;
public static final int INV_GUN				= 7;
public static final int INV_ROCKET			= 8;
public static final int INV_MISSILE			= 9;
public static final int INV_HEAVYROCKET		= 10;
public static final int INV_HEAVYMISSILE	= 11;

public int type;
public int value;
public int side;
public boolean weapon = false;
public boolean loading = false;
public boolean firing = false;


public InventorySlot(int t, int v, int s) throws Exception {

	try {
		
		type = t;
		value = v;
		side = s;

		// Type codes from INV_GUN (7) up through INV_HEAVYMISSILE (11) count as weapons;
		// INV_GENERIC (-1) and the codes 1 to 6 do not.
		if (type >= INV_GUN) {
			weapon = true;
		}

	} catch (Exception e) {
		throw e;
	}

}

public String getSaveString() throws Exception {
	
	try {
		// The field order here must match restoreFromSaveString, and no field may contain the
		// letter C, since that letter is the separator.
		String saveString = String.valueOf(type);
		saveString += "C" + String.valueOf(value);
		saveString += "C" + String.valueOf(side);
		saveString += "C" + Functions.toStr(weapon);
		saveString += "C" + Functions.toStr(loading);
		saveString += "C" + Functions.toStr(firing);
		return saveString;
	} catch (Exception e) {
		throw e;
	}
}

public void restoreFromSaveString(String saveString) throws Exception {

	try {
		// Fewer than six fields makes the array access throw, and a bad number makes parseInt
		// throw; the flags are read back with Functions.toBoolean, so it must accept what
		// Functions.toStr writes.
		String[] data = saveString.split("C");
		
		type = Integer.parseInt(data[0]);
		value = Integer.parseInt(data[1]);
		side = Integer.parseInt(data[2]);
		weapon =  Functions.toBoolean(data[3]);		
		loading =  Functions.toBoolean(data[4]);
		firing =  Functions.toBoolean(data[5]);
	} catch (Exception e) {
		throw e;
	}
}

}
