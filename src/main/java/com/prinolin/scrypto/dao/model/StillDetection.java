/*
 * Sugar ORM record of still-image detection parameters for one zone definition: red, green and
 * blue weights, a quality check value and two shift thresholds. All of these are boxed Floats that
 * stay null until set. There is only the implicit default constructor, so every value is filled
 * through setters.
 */
package com.prinolin.scrypto.dao.model;

import com.orm.SugarRecord;

public class StillDetection extends SugarRecord
{
	public Float blueWeight;

	public Float greenWeight;

	public Float qualityCheck;

	public Float redWeight;

	public Float shiftThresholdA;

	public Float shiftThresholdB;

	/**
	 * Held as an object reference, which Sugar ORM stores as the related row's id. ResultZone and
	 * CodeTuple, by contrast, hold zone definition IDs as plain Integers.
	 */
	public ZoneDefinition zoneDefinition;

	public Float getBlueWeight()
	{
		return blueWeight;
	}

	public Float getGreenWeight()
	{
		return greenWeight;
	}

	public Float getQualityCheck()
	{
		return qualityCheck;
	}

	public Float getRedWeight()
	{
		return redWeight;
	}

	public Float getShiftThresholdA()
	{
		return shiftThresholdA;
	}

	public Float getShiftThresholdB()
	{
		return shiftThresholdB;
	}

	public ZoneDefinition getZoneDefinition()
	{
		return zoneDefinition;
	}

	public void setBlueWeight( Float blueWeight )
	{
		this.blueWeight = blueWeight;
	}

	public void setGreenWeight( Float greenWeight )
	{
		this.greenWeight = greenWeight;
	}

	public void setQualityCheck( Float qualityCheck )
	{
		this.qualityCheck = qualityCheck;
	}

	public void setRedWeight( Float redWeight )
	{
		this.redWeight = redWeight;
	}

	public void setShiftThresholdA( Float shiftThresholdA )
	{
		this.shiftThresholdA = shiftThresholdA;
	}

	public void setShiftThresholdB( Float shiftThresholdB )
	{
		this.shiftThresholdB = shiftThresholdB;
	}

	public void setZoneDefinition( ZoneDefinition zoneDefinition )
	{
		this.zoneDefinition = zoneDefinition;
	}
}
