/*
 * Holds the total row count that list queries fill in for paging.
 */
package com.pro.core.entities;

/**
 * 分页信息
 *
 */
public class Pager
{
	/**
	 * 总数
	 */
	private int totalCount;

	public int getTotalCount()
	{
		return totalCount;
	}

	public void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
	}
}
