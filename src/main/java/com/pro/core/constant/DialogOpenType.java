/*
 * Integer codes for how a dialog is opened, each tagged with a matching option value and remark
 * under the option group "dialogOpenType".
 */
package com.pro.core.constant;

import com.pro.core.util.option.annotations.OptionField;
import com.pro.core.util.option.annotations.OptionTarget;

@OptionTarget(groupName = "dialogOpenType")
public class DialogOpenType {

    /**
     * Each annotation value repeats its constant, so edit both together.
     */
    @OptionField(value = 1 ,remark = "当前页面跳转")
    public static final int LOCATION_HREF = 1;

    @OptionField(value = 2 ,remark = "左侧打开")
    public static final int OPEN_LEFT = 2;

    @OptionField(value = 3 ,remark = "新窗口打开")
    public static final int NEW_WINDOW = 3;

    @OptionField(value = 9 ,remark = "无")
    public static final int NONE = 9;

    
}
