package com.pro.core.cache;

/**
 * 缓存接口
 *
 */
public interface CacheClient
{
	/**
	 * 设置默认过期时间
	 */
	int defaultExpireTime = 1800;

	/**
	 * 读取指定KEY的Value值数据
	 *
	 * @param key Key
	 * @return Value值数据；若指定KEY不存在，返回null
	 */
	String get(String key);
	
	/**
	 * 删除指定Key
	 *
	 * @param key Key
	 * @return 删除成功返回true，否则返回false
	 * @throws Exception
	 */
	boolean delete(String key) throws Exception;

	/**
	 * 增加指定Key的Value值，若增加成功，返回true；
	 *
	 * @param key   Key
	 * @param value Value
	 * @return 成功返回true，否则返回false
	 * @throws Exception
	 */
	boolean add(String key, String value) throws Exception;
	
	/**
	 * 增加指定Key的Value值，若增加成功，返回true；
	 *
	 * @param key   Key
	 * @param value Value
	 * @param expireTime 有效时间
	 * @return 成功返回true，否则返回false
	 * @throws Exception
	 */
	boolean add(String key, String value, int expireTime) throws Exception;

	/**
	 * 设置指定Key的Value值，增加时防止重复添加，若重复添加则更新；操作成功，返回true
	 *
	 * @param key   Key
	 * @param value Value
	 * @return 成功返回true，否则返回false
	 * @throws Exception
	 */
	boolean set(String key, String value) throws Exception;
	
	/**
	 * 设置指定Key的Value值，增加时防止重复添加，若重复添加则更新；操作成功，返回true
	 *
	 * @param key   Key
	 * @param value Value
	 * @param expireTime 有效时间
	 * @return 成功返回true，否则返回false
	 * @throws Exception
	 */
	boolean set(String key, String value, int expireTime) throws Exception;
}
