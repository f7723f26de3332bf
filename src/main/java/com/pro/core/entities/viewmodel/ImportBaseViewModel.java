/*
 * Base for one imported row: its row number and an error message, kept as public fields with
 * setters.
 */
package com.pro.core.entities.viewmodel;

/**
 * 导入行的基类
 *
 */
public class ImportBaseViewModel
{
  /**
   * 行号
   */
  public int rowNum;

  /**
   * 错误信息
   */
  public String errorMsg;

  public void setRowNum(int rowNum) {
      this.rowNum = rowNum;
  }

  public void setErrorMsg(String errorMsg) {
      this.errorMsg = errorMsg;
  }
}
