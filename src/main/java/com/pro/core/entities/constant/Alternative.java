/*
 * Two integer codes for a yes/no choice, registered as options of group "alternative"; each
 * annotation value equals its constant.
 */
package com.pro.core.entities.constant;

import com.pro.core.util.option.annotations.OptionField;
import com.pro.core.util.option.annotations.OptionTarget;

@OptionTarget(groupName = "alternative")
public final class Alternative {

    @OptionField(value = 1, remark = "是")
    public static final int YES = 1;

    /**
     * NO is 2, not 0, so a zero value matches neither option.
     */
    @OptionField(value = 2, remark = "否")
    public static final int NO = 2;

}
