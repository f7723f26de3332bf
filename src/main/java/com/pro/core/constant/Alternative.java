/*
 * Defines the yes/no option group "alternative", where 1 means yes and 2 means no, each value
 * tagged through OptionField.
 */
package com.pro.core.constant;

import com.pro.core.util.option.annotations.OptionField;
import com.pro.core.util.option.annotations.OptionTarget;

/**
 * 是或否
 *
 */
@OptionTarget(groupName = "alternative")
public final class Alternative
{
  @OptionField(value = 1, remark = "是")
  public static final int YES = 1;

  @OptionField(value = 2, remark = "否")
  public static final int NO = 2;

}
