/*
 * Generic CRUD service over a MyBatis DAO that is injected as targetDao. Add, update and delete
 * follow one template. A specification method returns an error text, and only a null or blank text
 * lets the before hook, the DAO call and the after hook run. A non-blank text is logged and thrown
 * as ParamException, and zero affected rows throws a fixed error text. Subclasses override the
 * specification, hook and save/update/delete methods to add rules and steps. Listing adds a
 * deleted-record filter and fills in the pager's total before fetching the page.
 */
package com.pro.core.service.base;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.pro.core.constant.RecordStatus;
import com.pro.core.dao.IMyBatisDao;
import com.pro.core.entities.BaseEntity;
import com.pro.core.entities.Pager;
import com.pro.core.exception.ParamException;
import com.pro.core.util.common.EmptyValue;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.registry.infomodel.User;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 基本服务
 *
 */
public class AbstractBaseService<T extends BaseEntity,IDao extends IMyBatisDao<T>> implements IBaseService<T>
{
    /**
     * Each error text has a numeric prefix before "|" and becomes the ParamException message when
     * the DAO reports zero affected rows.
     */
    protected static final String INSERT_ERROR = "101|新增失败！请检查新增信息是否正确!";
    protected static final String UPDATE_ERROR = "102|更新失败！请检查更新信息是否正确!";
    protected static final String DELETE_ERROR = "103|删除失败！请检查删除信息是否正确!";
    protected static final String EVENT_INSERT = "INSERT";
    protected static final String EVENT_UPDATE = "UPDATE";
    protected static final String EVENT_ENABLE = "ENABLE";
    protected static final String EVENT_DELETE = "DELETE";
    protected static final String EVENT_RESET = "RESET";
    protected static final String EVENT_CHANGE_STATUS = "CHANGE_STATUS";
    /**
     * Each service instance gets its own mapper, which the constructor configures.
     */
    protected ObjectMapper mapper=new ObjectMapper();
    @Autowired
    protected IDao targetDao;
    protected Logger mLogger;

    public AbstractBaseService()
    {
        // Dates are written as "yyyy-MM-dd HH:mm:ss". Empty strings are not read as null objects,
        // unknown JSON properties are ignored, and beans with no properties serialize without
        // error.
        mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, false);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // getClass() returns the runtime subclass, so log lines carry the concrete service's name.
        mLogger= LoggerFactory.getLogger(getClass());
    }

    /**
     * 事务新增方法
     *
     * @param target  目标对象
     * @param creator 创建者
     * @return 新增个数，失败时抛出异常
     */
    @Override
    public int addWithTransaction(T target, User creator )
    {
        // A null, empty or whitespace-only result means the add is allowed, because the text is
        // trimmed before the comparison.
        String canAdd = addSpecification(target,creator);
        if (null == canAdd || "".equals(canAdd.trim())) {
            beforeAdd(target,creator);
            int result = saveTarget(target);
            // An insert that affects no rows is treated as a failure rather than returned as 0.
            if(result==0) {
                throw new ParamException(INSERT_ERROR);
            }
            // The version is set to 1 only after a successful insert and before afterAdd, so the
            // hook sees it.
            target.setVersion(1);
            afterAdd(target,creator);
            return result;
        }
        // The rejection text is logged and then thrown unchanged, so the caller receives the
        // specification's own message.
        mLogger.warn(canAdd);
        throw new ParamException(canAdd);
    }

    /**
     * 事务修改方法
     *
     * @param target   目标对象
     * @param modifier 修改人
     * @return 修改个数，失败时抛出异常
     */
    @Override
    public int updateWithTransaction(T target, User modifier)
    {
        String canUpdate = updateSpecification(target,modifier);
        // Uses the same blank-means-allowed rule as the add path.
        if(null==canUpdate||"".equals(canUpdate.trim())){
            beforeModify(target,modifier);
            int result=updateTarget(target);
            if(result==0){
                throw new ParamException(UPDATE_ERROR);
            }
            // The object's version rises by one after a successful update, for example from 3 to
            // 4, before afterModify runs.
            target.setVersion(target.getVersion()+1);
            afterModify(target,modifier);
            return result;
        }
        mLogger.warn(canUpdate);
        throw new ParamException(canUpdate);
    }

    /**
     * 根据编号获取信息
     *
     * @param domainId 域编号
     * @param id 对象编号
     * @return 对象
     */
    @Override
    public T getById(int domainId, int id)
    {
        return targetDao.getById(domainId,id);
    }

    /**
     * 查询列表信息
     *
     * @param condition 查询Map
     * @param pager     页面信息
     * @return 结果列表
     */
    @Override
    public List<T> getList(Map<String, Object> condition, Pager pager)
    {
        return getList(condition, pager, true);
    }

    /**
     * 查询列表信息(是否过滤已删除数据)
     *
     * @param condition 查询Map
     * @param pager     页面信息
     * @param excludeDeletedData 是否过滤已删除数据
     * @return 结果列表
     */
    @Override
    public List<T> getList(Map<String, Object> condition, Pager pager, boolean excludeDeletedData)
    {
        // A null condition is replaced with a new map. Otherwise the caller's own map is changed
        // by the put below.
        if(condition==null){
            condition = new HashMap<>();
        }

        if(excludeDeletedData){
            // Puts deleteStatus = 99 into the condition. With excludeDeletedData false the map is
            // left alone, so any deleteStatus the caller supplied stays in place.
            condition.put("deleteStatus", RecordStatus.DELETED);//默认过滤已删除数据
        }

        //设置总数
        if(pager!=null){
            // The count runs with the same condition as the list query. A null pager skips the
            // count and is passed to getList as null.
            pager.setTotalCount(targetDao.getCount(condition));
        }

        return targetDao.getList(condition, pager);
    }

    /**
     * 删除，删除失败抛出异常
     *
     * @param domainId 域编号
     * @param delete   删除的对象编号
     * @param operator 作用的用户
     * @return 删除个数
     */
    @Override
    public int deleteWithTransaction(int domainId, Integer[] delete, User operator)
    {
        // The default specification rejects a null or empty id array, so deleteTarget is never
        // reached with no ids.
        String canDelete = deleteSpecification(domainId,delete,operator);
        if(null==canDelete||"".equals(canDelete.trim())){
            beforeDelete(domainId,delete,operator);
            int result=deleteTarget(domainId,delete);
            if(result==0){
                throw new ParamException(DELETE_ERROR);
            }
            afterDelete(domainId,delete,operator);
            return result;
        }
        mLogger.warn(canDelete);
        throw new ParamException(canDelete);
    }


    /**
     * 伪删除
     *
     * @param domainId     域编号
     * @param deleteIdList 删除ID列表
     * @return 伪删除个数
     */
    public int pseudoDelete(int domainId, Integer[] deleteIdList)
    {
        // Skips the specification check and the hooks, passes DELETED (99) as the target status,
        // and returns the DAO's row count even when it is zero.
        return targetDao.pseudoDelete(domainId,deleteIdList,RecordStatus.DELETED);
    }

    /**
     * 增加时的业务约束校验方法,约束提前在服务层校验，方便文件导入方法使用
     *
     * @param target  目标对象
     * @param user    操作用户
     * @return 校验错误项信息
     */
    protected  String addSpecification(T target, User user){
        // The default rule rejects only a null target. An empty string means the add passes, and
        // subclasses override this method to add their own checks.
        String msg="";
        if(target==null){
            msg = "插入对象不能为空!";
        }

        return msg;
    }

    /**
     * 修改时的业务约束校验方法，约束提前在服务层校验，方便文件导入方法使用
     *
     * @param target  目标对象
     * @param user    操作用户
     * @return 校验错误项信息
     */
    protected  String updateSpecification(T target, User user){
        // The default rule rejects only a null target. An empty string means the update passes.
        String msg="";
        if (target == null) {
            msg = "修改对象不能为空!";
        }

        return msg;
    }

    /**
     * 删除时的业务约束校验方法，约束提前在服务层校验，方便文件导入方法使用
     *
     * @param domainId 域编号
     * @param delete 删除项ID数组
     * @param user    操作用户
     * @return 校验错误项信息
     */
    protected  String deleteSpecification(int domainId,Integer[] delete,User user){
        String msg="";
        // Returning a non-blank message here stops deleteWithTransaction before any hook or DAO
        // call.
        if (EmptyValue.isNullOrEmptyArray(delete)) {
            msg = "刪除对象不能为空!";
        }

        return msg;
    }

    /**
     * 添加后处理内容
     */
    protected void afterAdd(T target, User creator){

    }

    /**
     * 修改后处理内容
     */
    protected void afterModify(T target, User modifier){

    }

    /**
     * 删除后处理内容
     */
    protected void afterDelete(int domainId,Integer[] deleteIdList,User operator){
    }

    /**
     * 添加时数据的前处理
     */
    protected void beforeAdd(T target, User creator){

    }

    /**
     * 修改时数据的前处理
     */
    protected void beforeModify(T target, User modifier){

    }

    /**
     * 删除前处理内容
     */
    protected void beforeDelete(int domainId,Integer[] deleteIdList,User operator){
    }

    /**
     * 保存实体时调用
     */
    protected int saveTarget(T target){
        // Override point for add; its return value is the row count checked against zero.
        return targetDao.save(target);
    }

    /**
     * 更新实体时调用
     */
    protected int updateTarget(T target){
        // Override point for update; a return of 0 leads to UPDATE_ERROR.
        return targetDao.update(target);
    }

    /**
     * 删除实体时调用
     */
    protected int deleteTarget(int domainId,Integer[] deleteIdList){
        // Override point for delete; a return of 0 leads to DELETE_ERROR.
        return targetDao.delete(domainId,deleteIdList);
    }

    /**
     * 检查相似数据
     * @param id 数据编号
     * @param list 相似数据列表
     * */
    protected boolean checkSimilar(Integer id, List<T> list)
    {
        // Returns true when the lookup shows a conflicting record. With no id, as for a new
        // record, any match counts as a conflict.
        if(null ==id){
            return null != list && !list.isEmpty();
        }

        if(null ==list||list.isEmpty()){
            return false;
        }

        // Only the first element is compared. For example, id 5 with a list starting at id 5 gives
        // false, and a list starting at id 7 gives true.
        return !list.get(0).getId().equals(id);
    }
}
