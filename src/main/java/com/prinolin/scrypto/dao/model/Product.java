/*
 * Sugar ORM record for one product. It holds the product's identity, owning company, version,
 * status and update time, plus two images: a picture and an overlay. Each image is described by
 * size, type and URL and may be stored inline as bytes. The constructor fills all the metadata but
 * leaves imageData and overlayData null, so the bytes must be set through their setters before
 * saving. productID is the product's own identifier and is separate from the id column that Sugar
 * ORM assigns.
 */
package com.prinolin.scrypto.dao.model;

import com.orm.SugarRecord;

import java.util.Date;

public class Product extends SugarRecord
{
	public Integer companyId;

	public String company;

	/**
	 * Encoded image bytes. They stay null until setImageData is called, because the constructors
	 * never fill them.
	 */
	public byte[] imageData;

	public byte[] overlayData;

	/**
	 * A boxed Long, so an unknown size can stay null. Nothing here checks it against the length of
	 * imageData.
	 */
	public Long imageSize;

	public String imageType;

	public String imageURL;

	public String name;

	public Integer productID;

	public Long overlaySize;

	public String overlayType;

	public String overlayURL;

	public String status;

	public String title;

	/**
	 * Has no epoch default, unlike the date fields in CodeCombination and Result, so it can be
	 * null.
	 */
	public Date updated;

	public Integer version;

	public Product()
	{
	}

	public Product( Integer productID, String title, String name, Integer version, String company, Integer companyId,
			Date updated, Long imageSize, String imageType, String imageURL, Long overlaySize, String overlayType,
			String overlayURL, String status )
	{
		this.productID = productID;
		this.title = title;
		this.name = name;
		this.version = version;
		this.company = company;
		this.companyId = companyId;
		this.updated = updated;
		this.imageSize = imageSize;
		this.imageType = imageType;
		this.imageURL = imageURL;
		this.overlaySize = overlaySize;
		this.overlayType = overlayType;
		this.overlayURL = overlayURL;
		this.status = status;
	}

	public String getCompany()
	{
		return company;
	}

	public Integer getCompanyId()
	{
		return companyId;
	}

	/**
	 * Returns the stored array itself rather than a copy, so changes made by the caller alter this
	 * record.
	 */
	public byte[] getImageData()
	{
		return imageData;
	}

	public Long getImageSize()
	{
		return imageSize;
	}

	public String getImageType()
	{
		return imageType;
	}

	public String getImageURL()
	{
		return imageURL;
	}

	public String getName()
	{
		return name;
	}

	public byte[] getOverlayData()
	{
		return overlayData;
	}

	public Long getOverlaySize()
	{
		return overlaySize;
	}

	public String getOverlayType()
	{
		return overlayType;
	}

	public String getOverlayURL()
	{
		return overlayURL;
	}

	public Integer getProductID()
	{
		return productID;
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

	public Integer getVersion()
	{
		return version;
	}

	public void setCompany( String company )
	{
		this.company = company;
	}

	public void setCompanyId( Integer companyId )
	{
		this.companyId = companyId;
	}

	public void setImageData( byte[] imageData )
	{
		this.imageData = imageData;
	}

	public void setImageSize( Long imageSize )
	{
		this.imageSize = imageSize;
	}

	public void setImageType( String imageType )
	{
		this.imageType = imageType;
	}

	public void setImageURL( String imageURL )
	{
		this.imageURL = imageURL;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public void setOverlayData( byte[] overlayData )
	{
		this.overlayData = overlayData;
	}

	public void setOverlaySize( Long overlaySize )
	{
		this.overlaySize = overlaySize;
	}

	public void setOverlayType( String overlayType )
	{
		this.overlayType = overlayType;
	}

	public void setOverlayURL( String overlayURL )
	{
		this.overlayURL = overlayURL;
	}

	public void setProductID( Integer productID )
	{
		this.productID = productID;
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

	public void setVersion( Integer version )
	{
		this.version = version;
	}
}
