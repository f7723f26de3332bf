package com.pro.core.dao;

import com.pro.core.entities.Pager;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * MyBatis的Dao操作基类
 * @param <T> 类型
 */
public interface IMyBatisDao<T>
{
	/**
	 * 数据插入
	 * @param target 目标对象
	 * @return 新增个数
	 */
	int save(T target);

	/**
	 * 数据修改
	 * @param target 目标对象
	 * @return 修改个数
	 */
	int update(T target);

	/**
	 * 根据编号获取信息
	 * @param id 编号
	 */
	T getById(@Param("domainId") int domainId,@Param("id") int id);

	/**
	 * 删除
	 * @param id 编号
	 */
	int delete(@Param("domainId") int domainId,@Param("array") Integer[] id);
	
	/**
	 * 伪删除
	 * @param domainId 域ID
	 * @param deleteList 标记删除的ID列表
	 * @param deleteStatus 删除状态
	 */
	int pseudoDelete(@Param("domainId") int domainId,@Param("array") Integer[] deleteList,@Param("toStatus") int deleteStatus);
	
	/**
	 * 查询记录数
	 * @param condition 查询条件
	 */
	int getCount(@Param("instance") Map<String, Object> condition);

	/**
	 * 查询列表信息
	 * @param condition 查询Map
	 * @param pager 页面信息
	 */
	List<T> getList( @Param("instance") Map<String, Object> condition, @Param("pager") Pager pager);
}
