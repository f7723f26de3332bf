package com.pro.core.service.base;

import com.pro.core.entities.BaseEntity;
import com.pro.core.entities.Pager;

import java.util.List;
import java.util.Map;

import javax.xml.registry.infomodel.User;

/**
 * 模块base业务接口
 */
public  interface IBaseService<T extends BaseEntity> {
	/**
	 * 方法描述：直接提交保存，外层控制事务
	 */
	public int addWithTransaction(T entity, User creator);
	
	/**
	 * 方法描述：直接提交保存，外层控制事务
	 */
	public int updateWithTransaction(T entity, User modifier);
	
	/**
	 * 方法描述：按主键查询对象
	 * @param domainId 域编号
	 * @param id 对象编号
	 */
	public T getById(int domainId, int id);
	/**
	 * 方法描述：查询列表，从主库
	 */
	public List<T> getList(Map<String, Object> map, Pager pager);
	
	/**
	 * 方法描述：查询列表
	 * @param excludeDeletedData 是否过滤已删除数据
	 */
	public List<T> getList(Map<String, Object> map, Pager pager,boolean excludeDeletedData);
	
	/**
	 * 方法描述：按主键删除对象
	 * @param domainId 域编号
	 * @param delete 删除的对象编号
	 * @param operator 操作人
	 */
	public int deleteWithTransaction(int domainId, Integer[] delete, User operator);

}
