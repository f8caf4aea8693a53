/*
 * Mutable row holder; ItemRecordDao's query fills only five of its fields.
 */
package com.fennorio.model;

import java.sql.Date;

public class ItemRecord
{
	public long recordId;
	public String code;
	public String title;
	public String label;
	public Date date;
	public int count;
	public int status;
}
