/*
 * Sugar ORM record that keeps a device configuration as a JSON string together with its
 * ZoneDefinition record. Sugar ORM stores that record as the related row's id.
 */
package com.prinolin.scrypto.dao.model;

import com.orm.SugarRecord;

public class DeviceConfiguration extends SugarRecord
{

	public String mapDeviceJSON;

	public ZoneDefinition zoneDefinition;

	public String getMapDeviceJSON()
	{
		return mapDeviceJSON;
	}

	public ZoneDefinition getZoneDefinition()
	{
		return zoneDefinition;
	}

	public void setMapDeviceJSON( String mapDeviceJSON )
	{
		this.mapDeviceJSON = mapDeviceJSON;
	}

	public void setZoneDefinition( ZoneDefinition zoneDefinition )
	{
		this.zoneDefinition = zoneDefinition;
	}
}
