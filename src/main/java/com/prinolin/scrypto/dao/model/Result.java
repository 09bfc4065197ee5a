/*
 * Sugar ORM record for one recorded result. It holds the app version that produced the result, the
 * action and timestamp, the location, product and company, the code combination IDs as text, and
 * the outcome code, message and URL. It also holds a status and a last send time. The full
 * constructor fills every field except lastTimeSend, which keeps its epoch default until
 * setLastTimeSend is called, and it forces imageName to null. deleted is an ordinary column flag:
 * setting it removes nothing.
 */
package com.prinolin.scrypto.dao.model;

import com.orm.SugarRecord;

import java.util.Date;

public class Result extends SugarRecord
{
	public String action;

	public Integer count;

	public Integer softwareVersionID;

	public String softwareVersionName;

	public String comment;

	public Integer companyId;

	/**
	 * Kept as one text column rather than as a relation. Its format is decided by whoever fills
	 * it.
	 */
	public String codeCombinationIDStr;

	/**
	 * Stays null after either constructor; only setImageName assigns it.
	 */
	public String imageName = null;

	/**
	 * Neither constructor overwrites this default, so a fresh record reports new Date(0) as its
	 * last send time.
	 */
	public Date lastTimeSend = new Date( 0 );

	/**
	 * Boxed Doubles, so a result without a location can leave both coordinates null.
	 */
	public Double latitude;

	public Double longitude;

	public String productName;

	public Integer productID;

	public Integer resultCode;

	public String resultMsg;

	public String resultURL;

	/**
	 * An Integer that may be null. Nothing here restricts it to particular values.
	 */
	public Integer status;

	/**
	 * The epoch default survives only with the no-argument constructor. The full constructor
	 * assigns its timestamp argument even when that argument is null.
	 */
	public Date timestamp = new Date( 0 );

	/**
	 * A primitive, so it reads false unless it is set.
	 */
	public boolean deleted;

	public Result()
	{
	}

	public Result( Integer softwareVersionID, String softwareVersionName, String action, Date timestamp,
			Double latitude, Double longitude, Integer count, String comment, Integer productID, Integer companyId,
			String codeCombinationIDStr, Integer resultCode, String resultMsg, String resultURL, boolean deleted,
			String productName, Integer status )
	{
		this.softwareVersionID = softwareVersionID;
		this.softwareVersionName = softwareVersionName;
		this.action = action;
		this.timestamp = timestamp;
		this.latitude = latitude;
		this.longitude = longitude;
		this.count = count;
		this.comment = comment;
		this.productID = productID;
		this.companyId = companyId;
		this.codeCombinationIDStr = codeCombinationIDStr;
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
		this.resultURL = resultURL;
		this.deleted = deleted;
		this.productName = productName;
		this.imageName = null;
		this.status = status;
	}

	public String getAction()
	{
		return action;
	}

	public String getCodeCombinationIDStr()
	{
		return codeCombinationIDStr;
	}

	public String getComment()
	{
		return comment;
	}

	public Integer getCompanyId()
	{
		return companyId;
	}

	public Integer getCount()
	{
		return count;
	}

	public String getImageName()
	{
		return imageName;
	}

	public Date getLastTimeSend()
	{
		return lastTimeSend;
	}

	public Double getLatitude()
	{
		return latitude;
	}

	public Double getLongitude()
	{
		return longitude;
	}

	public Integer getProductID()
	{
		return productID;
	}

	public String getProductName()
	{
		return productName;
	}

	public Integer getResultCode()
	{
		return resultCode;
	}

	public String getResultMsg()
	{
		return resultMsg;
	}

	public String getResultURL()
	{
		return resultURL;
	}

	public Integer getSoftwareVersionID()
	{
		return softwareVersionID;
	}

	public String getSoftwareVersionName()
	{
		return softwareVersionName;
	}

	public Integer getStatus()
	{
		return status;
	}

	public Date getTimestamp()
	{
		return timestamp;
	}

	public boolean isDeleted()
	{
		return deleted;
	}

	public void setAction( String action )
	{
		this.action = action;
	}

	public void setCodeCombinationIDStr( String codeCombinationIDStr )
	{
		this.codeCombinationIDStr = codeCombinationIDStr;
	}

	public void setComment( String comment )
	{
		this.comment = comment;
	}

	public void setCompanyId( Integer companyId )
	{
		this.companyId = companyId;
	}

	public void setCount( Integer count )
	{
		this.count = count;
	}

	public void setDeleted( boolean deleted )
	{
		this.deleted = deleted;
	}

	public void setImageName( String imageName )
	{
		this.imageName = imageName;
	}

	public void setLastTimeSend( Date lastTimeSend )
	{
		this.lastTimeSend = lastTimeSend;
	}

	public void setLatitude( Double latitude )
	{
		this.latitude = latitude;
	}

	public void setLongitude( Double longitude )
	{
		this.longitude = longitude;
	}

	public void setProductID( Integer productID )
	{
		this.productID = productID;
	}

	public void setProductName( String productName )
	{
		this.productName = productName;
	}

	public void setResultCode( Integer resultCode )
	{
		this.resultCode = resultCode;
	}

	public void setResultMsg( String resultMsg )
	{
		this.resultMsg = resultMsg;
	}

	public void setResultURL( String resultURL )
	{
		this.resultURL = resultURL;
	}

	public void setSoftwareVersionID( Integer softwareVersionID )
	{
		this.softwareVersionID = softwareVersionID;
	}

	public void setSoftwareVersionName( String softwareVersionName )
	{
		this.softwareVersionName = softwareVersionName;
	}

	public void setStatus( Integer status )
	{
		this.status = status;
	}

	public void setTimestamp( Date timestamp )
	{
		this.timestamp = timestamp;
	}
}
