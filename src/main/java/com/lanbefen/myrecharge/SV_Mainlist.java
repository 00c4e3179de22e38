/*
 * Holds one list entry: an image resource id and its label text, both readable and replaceable.
 */
package com.lanbefen.myrecharge;

public class SV_Mainlist 
{
	int listImg;
	String listItem;
	
	public SV_Mainlist(int listImg, String listItem) 
	{
		this.listImg = listImg;
		this.listItem = listItem;
	}
	
	public int getListImg() 
	{
		return listImg;
	}
	
	public void setListImg(int  listImg) 
	{
		this.listImg = listImg;
	}
	
	public String getListItem() 
	{
		return listItem;
	}
	public void setListItem(String listItem) 
	{
		this.listItem = listItem;
	}
}
