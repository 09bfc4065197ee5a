/*
 * Holds six Float values, red, green and blue weights, a quality check value and two shift
 * thresholds, with a getter and setter for each.
 */
package com.prinolin.scrypto.configuration.parsers.xmlpull.model;

/**
 * No constructor or toString is declared, so a new object has all six values null and prints in
 * Object's default class-name-and-hash form.
 */
public class StillDetection {
    /**
     * Values are boxed and unchecked; a caller that unboxes an unset one into float gets
     * NullPointerException.
     */
    public Float redWeight;
    public Float greenWeight;
    public Float blueWeight;
    public Float qualityCheck;
    public Float shiftThresholdA;
    public Float shiftThresholdB;

    public Float getBlueWeight() {
        return blueWeight;
    }

    public Float getGreenWeight() {
        return greenWeight;
    }

    public Float getQualityCheck() {
        return qualityCheck;
    }

    public Float getRedWeight() {
        return redWeight;
    }

    public Float getShiftThresholdA() {
        return shiftThresholdA;
    }

    public Float getShiftThresholdB() {
        return shiftThresholdB;
    }

    public void setBlueWeight(Float blueWeight) {
        this.blueWeight = blueWeight;
    }

    public void setGreenWeight(Float greenWeight) {
        this.greenWeight = greenWeight;
    }

    public void setQualityCheck(Float qualityCheck) {
        this.qualityCheck = qualityCheck;
    }

    public void setRedWeight(Float redWeight) {
        this.redWeight = redWeight;
    }

    public void setShiftThresholdA(Float shiftThresholdA) {
        this.shiftThresholdA = shiftThresholdA;
    }

    public void setShiftThresholdB(Float shiftThresholdB) {
        this.shiftThresholdB = shiftThresholdB;
    }
}
