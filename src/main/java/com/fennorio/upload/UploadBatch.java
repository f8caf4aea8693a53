/*
 * Holds one upload's items; the list constructor stores the given list without copying.
 */
package com.fennorio.upload;

import java.util.LinkedList;

public class UploadBatch
{
	
	LinkedList items = new LinkedList();
	
	public UploadBatch()
	{
		
	}
	
	public LinkedList getItems()
	{
		return items;
	}
	
	public UploadBatch(LinkedList items)
	{
		this.items = items;
	}
	
}
