/*
 * Holds one code combination row stored through Sugar ORM: its title, status, activation and
 * expiration window, update time, and the product, response and server identifiers it belongs to.
 * Both constructors copy their arguments but keep the epoch default for any null date, so the
 * three date fields are not null right after construction. The setters apply no such guard.
 * toString builds a one-line readable dump through StringUtils helpers.
 */
package com.prinolin.scrypto.dao.model;

import com.orm.SugarRecord;

import java.util.Date;

import app.util.StringUtils;

public class CodeCombination extends SugarRecord
{
	/**
	 * Defaults to new Date(0), the Unix epoch, so an unset date is stored as zero milliseconds
	 * instead of null. updated and expirationDate follow the same rule.
	 */
	public Date activationDate = new Date( 0 );

	public Integer combinationID;

	public Date expirationDate = new Date( 0 );

	public Integer productID;

	public Integer responseID;

	public String serverID;

	public String status;

	public String title;

	public Date updated = new Date( 0 );

	public CodeCombination()
	{
	}

	/**
	 * This form leaves combinationID null. The nine-argument constructor below is identical except
	 * that it also sets it.
	 */
	public CodeCombination( String title, Date updated, String status, Date activationDate, Date expirationDate,
			Integer responseID, String serverID, Integer productID )
	{
		this.title = title;
		// A null argument keeps the epoch default. For example, passing updated = null leaves
		// getUpdated() returning new Date(0).
		if ( updated != null )
		{
			this.updated = updated;
		}
		this.status = status;

		if ( activationDate != null )
		{
			this.activationDate = activationDate;
		}
		if ( expirationDate != null )
		{
			this.expirationDate = expirationDate;
		}
		this.responseID = responseID;
		this.serverID = serverID;
		this.productID = productID;
	}

	public CodeCombination( String title, Date updated, String status, Date activationDate, Date expirationDate,
			Integer responseID, String serverID, Integer productID, Integer combinationID )
	{
		this.title = title;
		if ( updated != null )
		{
			this.updated = updated;
		}
		this.status = status;

		if ( activationDate != null )
		{
			this.activationDate = activationDate;
		}
		if ( expirationDate != null )
		{
			this.expirationDate = expirationDate;
		}
		this.responseID = responseID;
		this.serverID = serverID;
		this.productID = productID;
		this.combinationID = combinationID;
	}

	public Date getActivationDate()
	{
		return activationDate;
	}

	public Integer getCombinationID()
	{
		return combinationID;
	}

	public Date getExpirationDate()
	{
		return expirationDate;
	}

	public Integer getProductID()
	{
		return productID;
	}

	public Integer getResponseID()
	{
		return responseID;
	}

	public String getServerID()
	{
		return serverID;
	}

	public String getStatus()
	{
		return status;
	}

	public String getTitle()
	{
		return title;
	}

	public Date getUpdated()
	{
		return updated;
	}

	/**
	 * Unlike the constructors, these setters store null as given, so a record can end up with null
	 * dates.
	 */
	public void setActivationDate( Date activationDate )
	{
		this.activationDate = activationDate;
	}

	public void setCombinationID( Integer combinationID )
	{
		this.combinationID = combinationID;
	}

	public void setExpirationDate( Date expirationDate )
	{
		this.expirationDate = expirationDate;
	}

	public void setProductID( Integer productID )
	{
		this.productID = productID;
	}

	public void setResponseID( Integer responseID )
	{
		this.responseID = responseID;
	}

	public void setServerID( String serverID )
	{
		this.serverID = serverID;
	}

	public void setStatus( String status )
	{
		this.status = status;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public void setUpdated( Date updated )
	{
		this.updated = updated;
	}

	@Override
	public String toString()
	{
		// String fields are written through StringUtils.appendWithSeparator with a quote character
		// and the label of the next field. Dates and Integers go through StringBuilder.append, so
		// a null Integer prints as the text null.
		StringBuilder stringBuilder = StringUtils.newBuilderFrom("CodeCombination{title='");
		StringUtils.appendWithSeparator(stringBuilder,title,'\'',", updated=");
		stringBuilder.append(updated).append(", status='");
		StringUtils.appendWithSeparator(stringBuilder,status,'\'',", activationDate=");
		stringBuilder.append(activationDate).append(", expirationDate=").append(expirationDate).append(", responseID=");
		stringBuilder.append(responseID).append(", serverID='");
		StringUtils.appendWithSeparator(stringBuilder,serverID,'\'',", productID=");
		return stringBuilder.append(productID).append(", combinationID=").append(combinationID).append('}').toString();
	}
}
