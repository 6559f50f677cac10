package com.velviza.spacesquadron;

public final class LookUp {
	public static float sin(float degrees) { throw new UnsupportedOperationException("issue 3"); }
	public static float cos(float degrees) { throw new UnsupportedOperationException("issue 3"); }
	public static float sqrt(float value) { throw new UnsupportedOperationException("issue 3"); }
	public static float sqrt(int value) { throw new UnsupportedOperationException("issue 3"); }
}
