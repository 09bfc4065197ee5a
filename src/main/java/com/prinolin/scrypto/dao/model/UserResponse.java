/*
 * Sugar ORM record describing one response for a product: its type, text and URL, a server-side
 * identifier, whether image upload is enabled, and a JPEG quality. Unlike the other records, its
 * fields are primitives, so unset numbers read as 0 and imageUploadEnabled reads as false, never
 * null.
 */
package com.prinolin.scrypto.dao.model;

import com.orm.SugarRecord;

public class UserResponse extends SugarRecord
{
	public boolean imageUploadEnabled;

	/**
	 * Stored as given, with no range check here.
	 */
	public int jpegQuality;

	public int productId;

	/**
	 * Separate from the id column that Sugar ORM assigns when the record is saved.
	 */
	public int serverId;

	public String text;

	public int type;

	public String url;

	public UserResponse()
	{
	}

	public UserResponse( int type, String text, String url, int serverId, int productId, boolean imageUploadEnabled,
			int jpegQuality )
	{
		this.type = type;
		this.text = text;
		this.url = url;
		this.serverId = serverId;
		this.productId = productId;
		this.imageUploadEnabled = imageUploadEnabled;
		this.jpegQuality = jpegQuality;
	}

	public int getJpegQuality()
	{
		return jpegQuality;
	}

	public int getProductId()
	{
		return productId;
	}

	public int getServerId()
	{
		return serverId;
	}

	public String getText()
	{
		return text;
	}

	public int getType()
	{
		return type;
	}

	public String getUrl()
	{
		return url;
	}

	public boolean isImageUploadEnabled()
	{
		return imageUploadEnabled;
	}

	public void setImageUploadEnabled( boolean imageUploadEnabled )
	{
		this.imageUploadEnabled = imageUploadEnabled;
	}

	public void setJpegQuality( int jpegQuality )
	{
		this.jpegQuality = jpegQuality;
	}

	public void setProductId( int productId )
	{
		this.productId = productId;
	}

	public void setServerId( int serverID )
	{
		this.serverId = serverID;
	}

	public void setText( String text )
	{
		this.text = text;
	}

	public void setType( int type )
	{
		this.type = type;
	}

	public void setUrl( String url )
	{
		this.url = url;
	}
}
