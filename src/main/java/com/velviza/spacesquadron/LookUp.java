package com.velviza.spacesquadron;

/**
 * Trigonometry in degrees. sin gives the x part and cos the y part of a heading, so heading 0
 * points along +y and 90 along +x.
 */
public final class LookUp {
	public static float sin(float degrees) { return (float)Math.sin(Math.toRadians(degrees)); }
	public static float cos(float degrees) { return (float)Math.cos(Math.toRadians(degrees)); }
	public static float sqrt(float value) { return (float)Math.sqrt(value); }
	public static float sqrt(int value) { return (float)Math.sqrt(value); }
}
