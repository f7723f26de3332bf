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
	public int addWithTransaction(T entity, User dbService);
	
	/**
	 * 方法描述：直接提交保存，外层控制事务
	 */
	public int updateWithTransaction(T entity, User dbService);
	
	/**
	 * 方法描述：按主键查询对象
	 * @param showDeleted 是否查询出已经删除的记录,如果id为聚合主键，传入聚合主键
	 */
	public T getById(int id, int showDeleted);
	/**
	 * 方法描述：查询列表，从主库
	 */
	public List<T> getList(Map<String, Object> map, Pager pager);
	
	/**
	 * 方法描述：查询列表
	 * @param slaver 是否从库查询
	 */
	public List<T> getList(Map<String, Object> map, Pager pager,boolean slaver);
	
	/**
	 * 方法描述：按主键删除对象
	 * @param mid 如果是物理删除，就不用走mid，主键是单个字段
	 * @param op 操作人
	 */
	public int deleteWithTransaction(int id, Integer[] mid, User op);

}
