/*
 * Common base for entities: a nullable Integer id and an int version counter, with plain
 * accessors.
 */
package com.pro.core.entities;

/**
 * 实体基类
 *
 */
public class BaseEntity
{
	/**
	 * 编号
	 */
	private Integer id;

	/**
	 * 版本
	 */
	private int version;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public int getVersion()
	{
		return version;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}
}
