/*
 * Runs a list of imported rows on a background pool and reports progress through the cache.
 * initProcess writes a first progress record under a random UUID key and returns it at once. The
 * background task then applies callbacks row by row, and setImportRate rewrites the record every
 * 20 rows and after the last one. On that final write it also stores the success and failure lists
 * under two more UUID keys. setProcess marks each record as normal (code 0) or failed (code 1),
 * and getProcess reads a record back, turning a failed one into a BusinessException.
 */
package com.pro.core.service.base;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pro.core.cache.CacheClient;
import com.pro.core.entities.viewmodel.ImportBaseViewModel;
import com.pro.core.exception.BusinessException;
import com.pro.core.exception.ParamException;
import com.pro.core.util.GlobalExecuter;
import com.pro.core.util.common.EmptyValue;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 导入基础服务
 *
 */
public abstract class BaseImportService<T extends ImportBaseViewModel> implements IBaseImportService
{
    /**
     * 每条数据的缓存时间
     */
    protected static final int importExpireTimeRegion=1000;

    /**
     * 数据最小缓存时间
     */
    protected static final int minExpireTime=10 * 60*1000;

    /**
     * One mapper, with default settings, is shared by every import service for writing and reading
     * the progress JSON.
     */
    protected static final ObjectMapper mapper=new ObjectMapper();

    /**
     * 每个进度的数据片段大小
     */
    private static final int PER_PROCESS_SIZE=20;

    protected Logger mLogger= LoggerFactory.getLogger(getClass());

    @Autowired
    protected CacheClient redisClient;


    /**
     * Progress snapshot stored as JSON in the cache. rate runs from 0 to 1 with two decimals.
     * successCacheKey, failCacheKey and errorList are set only on the final write.
     */
    public static class ImportProcess implements Serializable{
        private static final long serialVersionUID = 1L;

        public int code;
        public String msg;
        public int successCount;
        public int errorCount;
        public int totalCount;
        public int completedCount;
        public double rate;
        public long currentTime;
        public String importKey;
        public String successCacheKey;
        public String failCacheKey;
        public List<?> errorList;
    }

    @Override
    public ImportProcess getProcess(String importKey) {
        // A blank key is rejected, and any other key is trimmed before the lookup.
        if(EmptyValue.isNullOrWhiteSpace(importKey)){
            throw new BusinessException("参数不能为空！");
        }

        String readValue = redisClient.get(importKey.trim());
        // A key that is missing or has already expired in the cache gives the "not found" message.
        if(EmptyValue.isNullOrWhiteSpace(readValue)){
            throw new BusinessException("未查询到该导入记录");
        }

        ImportProcess importProcess;
        try{
            // A parse failure is logged with the key, and the caller gets only a generic message.
            importProcess= mapper.readValue(readValue,ImportProcess.class);
        }catch(Exception e){
            mLogger.error("读取导入进度异常  key="+importKey+","+e.getMessage(),e);
            throw new BusinessException("查询导入记录失败");
        }

        // A record stored with code 1 is raised as an exception carrying the stored error text
        // instead of being returned.
        if(importProcess.code!=0){
            throw new BusinessException(importProcess.msg);
        }

        return importProcess;
    }

    /**
     * 批量导入数据(异步后台执行)
     * 支持普通处理、业务类异常处理及其他异常的回调方法
     * @param viewModelList 导入列表
     * @param normalHandle 普通情况回调方法
     * @param paramException 参数类异常处理方法
     * @param otherException 其他异常回调方法
     * @return 导入进度
     * */
    protected ImportProcess importAsync(List viewModelList, @NotNull Function<T,T> normalHandle, @NotNull Function<T,T> paramException, @NotNull Function<T,T> otherException){
        // Progress is written before the task is submitted, so getProcess finds the key at once.
        // The returned object keeps its starting counts and does not follow the later writes.
        ImportProcess importProcess = initProcess(viewModelList);
        String importKey=importProcess.importKey;
        //启动后台线程持续进行导入计算
        GlobalExecuter.pool.submit(()-> {
            try{
                handleImport(viewModelList, importKey, normalHandle, paramException, otherException);
            }catch(Exception e){
                // A failure stops the remaining rows and stores code 1 using the initial object,
                // so the stored counts fall back to their starting values. An exception without a
                // message is stored under its class name.
                mLogger.error("导入异常  key="+importKey+","+e.getMessage(),e);
                //写入该异常
                setProcess(importKey, importProcess, EmptyValue.isNullOrWhiteSpace(e.getMessage())?e.toString():e.getMessage(),minExpireTime);
            }
        });

        return importProcess;
    }

    /**
     * 批量导入数据(异步后台执行)
     * 导入逻辑由回调方法处理，回调参数为导入KEY
     * @param viewModelList 导入列表
     * @param handleImport 导入处理方法
     * @return 导入进度
     * */
    protected ImportProcess importAsync(List viewModelList, Consumer<String> handleImport){
        // The callback receives the import key and must report its own progress, for example
        // through setImportRate. Failures are recorded with code 1, the same way as in the other
        // overload.
        ImportProcess importProcess = initProcess(viewModelList);
        String importKey=importProcess.importKey;
        //启动后台线程持续进行导入计算
        GlobalExecuter.pool.submit(()-> {
            try{
                handleImport.accept(importKey);
            }catch(Exception e){
                mLogger.error("导入异常  key="+importKey+","+e.getMessage(),e);
                //写入该异常
                setProcess(importKey, importProcess, EmptyValue.isNullOrWhiteSpace(e.getMessage())?e.toString():e.getMessage(),minExpireTime);
            }
        });

        return importProcess;
    }

    /**
     * 批量导入数据
     * 支持普通处理、业务类异常处理及其他异常的回调方法
     * @param viewModelList 导入列表
     * @param normalHandle 普通情况回调方法
     * @param paramException 参数类异常处理方法
     * @param otherException 其他异常回调方法 *
     */
    private void handleImport(List<T> viewModelList, String importKey, @NotNull Function<T,T> normalHandle, @NotNull Function<T,T> paramException, @NotNull Function<T,T> otherException)
    {
        // An empty list skips the loop, so nothing beyond the initial record is written.
        int totalCount = viewModelList.size();

        List<T> successList = new ArrayList<>();
        List<T> errorList = new ArrayList<>();

        // The index is 1-based, so after the nth row setImportRate sees n.
        int index=1;
        for (T viewModel : viewModelList) {
            try {
                // The callback's return value, not the original row, is what goes into the success
                // list.
                T result=normalHandle.apply(viewModel);
                successList.add(result);
            } catch (BusinessException | ParamException e) {
                // BusinessException and ParamException are routed to the paramException callback,
                // and their full message is set on the returned row.
                T result = paramException.apply(viewModel);
                mLogger.error("导入异常：rowNum="+result.rowNum + ","+e.getMessage(), e);
                result.setErrorMsg(e.getMessage());
                errorList.add(result);
            } catch (Exception e) {
                T result = otherException.apply(viewModel);
                mLogger.error("导入异常：rowNum="+result.rowNum + ","+e.getMessage(), e);
                // Truncated to 20 characters and written to the row returned by otherException; an
                // exception without a message gives its class name.
                String msg=e.getMessage()==null?e.toString():e.getMessage();
                result.errorMsg="其他未处理异常："+(msg.length()>20?msg.substring(0, 20):msg);
                errorList.add(result);
            }

            // Called after every row, failed rows included, so progress counts both outcomes.
            setImportRate(index,successList,errorList,totalCount,importKey, minExpireTime);
            index++;
        }
    }

    /**
     * 设置进度完成率
     * @param index 当前索引
     * @param successList 成功列表
     * @param errorList 错误列表
     * @param totalCount 总数
     * @param expireTime 过期时间
     * @param importKey 导入KEY
     * @param <T> 类型
     * */
    protected <T> void setImportRate(int index, List<T> successList, List<T> errorList, int totalCount, String importKey, int expireTime){
        try {
            // Writes only at multiples of 20 or on the last row. For example, 45 rows give writes
            // after rows 20, 40 and 45.
            if (!(index % PER_PROCESS_SIZE==0
                    ||index==totalCount)) {
                return;
            }

            if(EmptyValue.isNullOrWhiteSpace(importKey)) return;

            int successCount = successList.size();
            int errorCount = errorList.size();
            int completedCount = (successCount + errorCount);

            ImportProcess importProcess = new ImportProcess();
            // On completion, each list is serialized to JSON under a new UUID through the
            // two-argument add.
            if (completedCount == totalCount) {
                String successCacheKey = UUID.randomUUID().toString();//成功放入缓存，标识，供通知内容使用。
                redisClient.add(successCacheKey, mapper.writeValueAsString(successList));
                String failCacheKey = UUID.randomUUID().toString();//失败放入缓存，标识
                redisClient.add(failCacheKey, mapper.writeValueAsString(errorList));
                importProcess.successCacheKey = successCacheKey;
                importProcess.failCacheKey = failCacheKey;
                importProcess.errorList = errorList;
            }

            importProcess.successCount = successCount;
            importProcess.errorCount = errorCount;
            importProcess.totalCount = totalCount;
            importProcess.completedCount = completedCount;
            // For example, 20 completed out of 30 gives 0.666…, which rounds HALF_UP to 0.67.
            importProcess.rate = new BigDecimal(completedCount).divide(new BigDecimal(totalCount),2,RoundingMode.HALF_UP).doubleValue();
            importProcess.currentTime = System.currentTimeMillis();

            // A fresh object is written each time, so these later records do not carry importKey.
            setProcess(importKey, importProcess, null, expireTime);
        } catch (JsonProcessingException e) {
            mLogger.error("记录导入进度异常  key=" + importKey + "," + e.getMessage(), e);
        } catch (Exception e) {
            mLogger.error("记录导入进度未知异常  key=" + importKey + "," + e.getMessage(), e);
        }
    }

    /**
     * 初始导入进度
     * @param viewModelList 导入数据列表
     * @return 导入进度
     * */
    protected ImportProcess initProcess(List<T> viewModelList){
        String importKey = UUID.randomUUID().toString();

        ImportProcess importProcess = new ImportProcess();
        importProcess.totalCount = viewModelList.size();
        importProcess.currentTime = System.currentTimeMillis();
        importProcess.importKey = importKey;

        // Each row adds 1000 to the expiry, with a floor of minExpireTime. For example, 500 rows
        // give 500000, which is raised to 600000, while 1000 rows give 1000000.
        int expireByModel=viewModelList.size()*importExpireTimeRegion;
        int expireTime=expireByModel>minExpireTime?expireByModel:minExpireTime;

        setProcess(importKey, importProcess, null, expireTime);

        return importProcess;
    }

    /**
     * 设置当前导入进度相关信息
     * @param importKey 导入KEY
     * @param importProcess 导入进度
     * @param errorMsg 错误信息
     * @param expireTime 过期时间
     * */
    protected void setProcess(String importKey, ImportProcess importProcess, String errorMsg, int expireTime){
        // Changes the object that was passed in: a blank message gives code 0 with the normal
        // text, and anything else gives code 1 with that message.
        if(EmptyValue.isNullOrWhiteSpace(errorMsg)) {
            importProcess.code=0;
            importProcess.msg="进度正常";
         }
        else{
            importProcess.code=1;
            importProcess.msg=errorMsg;
        }

        try {
            // Uses set, so the record under the same key is overwritten on each call. Cache
            // failures are logged and not thrown.
            redisClient.set(importKey, mapper.writeValueAsString(importProcess),expireTime);
        } catch (Exception e) {
            mLogger.error("记录导入进度失败  key=" + importKey + "," + e.getMessage(), e);
        }
    }
}
