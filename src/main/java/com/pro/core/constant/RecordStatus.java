package com.pro.core.constant;

import com.pro.core.util.option.annotations.OptionField;
import com.pro.core.util.option.annotations.OptionTarget;

/**
 * 记录状态
 *
 */
@OptionTarget(groupName = "recordStatus")
public class RecordStatus
{
    /**
     * 正常
     */
    @OptionField(value=1,remark="正常")
    public static final int NORMAL = 1;

    /**
     * 禁用
     */
    @OptionField(value=2,remark="禁用")
    public static final int FORBIDDEN = 2;

    /**
     * 未激活
     */
    @OptionField(value=9,remark="未激活")
    public static final int UN_USED = 9;

    /**
     * 已删除
     */
    public static final int DELETED = 99;

}
