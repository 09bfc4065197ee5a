/*
 * Sugar ORM record linking one code text to a zone definition and a combination, both held as
 * plain Integer IDs with no ORM relation. The empty constructor lets the ORM create instances when
 * reading rows; the other one only fills the three fields.
 */
package com.prinolin.scrypto.dao.model;

import com.orm.SugarRecord;

public class CodeTuple extends SugarRecord
{
	public Integer combinationID;

	public String dataText;

	public Integer zoneDefinitionID;

	public CodeTuple()
	{
	}

	public CodeTuple( String dataText, Integer zoneDefinitionID, Integer combinationID )
	{
		this.dataText = dataText;
		this.zoneDefinitionID = zoneDefinitionID;
		this.combinationID = combinationID;
	}

	public Integer getCombinationID()
	{
		return combinationID;
	}

	public String getDataText()
	{
		return dataText;
	}

	public Integer getZoneDefinitionID()
	{
		return zoneDefinitionID;
	}

	public void setCombinationID( Integer combinationID )
	{
		this.combinationID = combinationID;
	}

	public void setDataText( String dataText )
	{
		this.dataText = dataText;
	}

	public void setZoneDefinitionID( Integer zoneDefinitionID )
	{
		this.zoneDefinitionID = zoneDefinitionID;
	}
}
