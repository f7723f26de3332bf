package com.pro.core.service.base;

/**
 * 导入基础服务接口
 *
 */
public interface IBaseImportService
{
    /**
     * 获取进度
     * @param importKey 导入KEY
     * @return 导入进度
     * */
    BaseImportService.ImportProcess getProcess(String importKey);
}
