/*
 * Sugar ORM record holding one value and its debug text for a pairing of result and zone
 * definition. Both IDs are plain Integers with no ORM relation, so callers must match them to the
 * rows they identify.
 */
package com.prinolin.scrypto.dao.model;

import com.orm.SugarRecord;

public class ResultZone extends SugarRecord
{

	public String debugInfo;

	public Integer resultID;

	public String resultValue;

	public Integer zoneDefinitionID;

	public ResultZone()
	{
	}

	public ResultZone( Integer resultID, Integer zoneDefinitionID, String resultValue, String debugInfo )
	{
		this.resultID = resultID;
		this.zoneDefinitionID = zoneDefinitionID;
		this.resultValue = resultValue;
		this.debugInfo = debugInfo;
	}

	public String getDebugInfo()
	{
		return debugInfo;
	}

	public Integer getResultID()
	{
		return resultID;
	}

	public String getResultValue()
	{
		return resultValue;
	}

	public Integer getZoneDefinitionID()
	{
		return zoneDefinitionID;
	}

	public void setDebugInfo( String debugInfo )
	{
		this.debugInfo = debugInfo;
	}

	public void setResultID( Integer resultID )
	{
		this.resultID = resultID;
	}

	public void setResultValue( String resultValue )
	{
		this.resultValue = resultValue;
	}

	public void setZoneDefinitionID( Integer zoneDefinitionID )
	{
		this.zoneDefinitionID = zoneDefinitionID;
	}
}
