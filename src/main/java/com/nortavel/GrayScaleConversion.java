/*
 * Holds mutable grayscale-conversion settings that are passed to AI's bitmap decoding calls: a
 * manual flag, r, g and b weights, a debug flag and a picture file name. Every field is public and
 * also has a getter and setter.
 */
package com.nortavel;

public class GrayScaleConversion {
	public boolean manual;

	public float r;
	public float g;
	public float b;

	public boolean debug;
	public String fullFileNamePicture;

	/**
	 * With this constructor, r, g and b stay 0.0f, the file name stays null and debug is false.
	 */
	public GrayScaleConversion(boolean manual) {
		this.manual = manual;
		this.debug = false;
	}

	/**
	 * Leaves the file name null and turns debug off.
	 */
	public GrayScaleConversion(boolean manual, float r, float g, float b) {
		this.manual = manual;
		this.r = r;
		this.g = g;
		this.b = b;
		this.debug = false;
	}

	public GrayScaleConversion(boolean manual, float r, float g, float b, boolean debug, String fullFileNamePicture) {
		this.manual = manual;
		this.r = r;
		this.g = g;
		this.b = b;
		this.debug = debug;
		this.fullFileNamePicture = fullFileNamePicture;
	}

	public boolean isManual() {
		return manual;
	}

	public float getR() {
		return r;
	}

	public float getG() {
		return g;
	}

	public float getB() {
		return b;
	}

	public boolean isDebug() {
		return debug;
	}

	public String getFullFileNamePicture() {
		return fullFileNamePicture;
	}

	public void setManual(boolean manual) {
		this.manual = manual;
	}

	public void setR(float r) {
		this.r = r;
	}

	public void setG(float g) {
		this.g = g;
	}

	public void setB(float b) {
		this.b = b;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setFullFileNamePicture(String fullFileNamePicture) {
		this.fullFileNamePicture = fullFileNamePicture;
	}
}
