/*
 * Holds one armour reading, a side number plus a value that starts at 10, and converts both to and
 * from a save string of the form side, "C", value.
 */
package com.velviza.spacesquadron;

public final class ArmourSlot {
    public int side;
    public int value;

    public ArmourSlot(int s) {
        side = s;
        value = 10;
    }

    // save/load
    public String  getSaveString() throws Exception {
        try {
            return String.valueOf(side) + "C" + String.valueOf(value);
        }
        catch (Exception e) { throw e; }
    }
    public void    restoreFromSaveString(String saveString) throws Exception {
        try {
            // The string must hold the side then the value, as getSaveString writes them; a
            // missing field or a non-number throws, and the exception is rethrown unchanged.
            String[] data = saveString.split("C");
            int pos = 0;
            side  = Integer.parseInt(data[pos++]);
            value = Integer.parseInt(data[pos++]);
        }
        catch (Exception e) { throw e; }
    }
}
