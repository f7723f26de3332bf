/*
 * Wraps the outcome of a call for its caller: result 1 for success or 2 for failure, an info or
 * error text, a ResponseCode value, optional data, and a total count for paging. The static
 * factories build the common success and failure cases. Data and totalCount are filled in
 * afterwards through their setters.
 */
package com.pro.core.entities.viewmodel;

import com.pro.core.constant.ResponseCode;
import com.pro.core.exception.WebServiceException;
import com.pro.core.util.common.EmptyValue;

/**
 * 统一包装调用返回实体
 *
 */
public class InvokeResult<T>
{
  /**
   * 检查总数(用于列表分页)
   */
  private int totalCount;

  public int getResult() {
      return result;
  }

  public void setResult(int result) {
      this.result = result;
  }

  /**
   * 调用结果：1成功，2失败/异常
   */
  private int result;

  private String info;

  /**
   * 返回错误信息(提示给前端的异常消息)
   */
  private String errorMsg;

  /**
   * 异常编号{参见ResponseCode}
   */
  private int exceptionCode;

  /**
   * 返回数据
   */
  private T data;

  /**
   * Leaves errorMsg null and exceptionCode at 0, which equals ResponseCode.SUCCESS.
   */
  public static <T> InvokeResult<T> getSuccessResult(String info)
  {
    InvokeResult<T> _result=new InvokeResult<T>();
    _result.result = 1;
    _result.info = info;
    return _result;
  }

  /**
   * Keeps the text exactly as given and always reports UNKNOWN_EXCEPTION (99).
   */
  public static <T> InvokeResult<T> getFailResult(String error)
  {
    InvokeResult<T> _result=new InvokeResult<T>();
    _result.result=2;
    _result.errorMsg=error;
    _result.exceptionCode=ResponseCode.UNKNOWN_EXCEPTION;
    return _result;
  }

  public static <T> InvokeResult<T> getFailResult(Exception ex)
  {
    // A WebServiceException passes on its own code, so a ParamException gives 1; any other
    // exception gives 99.
    int exceptionCode;
    if(ex instanceof WebServiceException) {
      exceptionCode=((WebServiceException)ex).getExceptionCode();
    }
    else{
      exceptionCode= ResponseCode.UNKNOWN_EXCEPTION;
    }

    String errorMsg=ex.getMessage();

    // 系统错误的定制
    if (!EmptyValue.isNullOrWhiteSpace(errorMsg)) {
      // Messages are swapped for fixed texts, checked in this order: first any message containing
      // SQL in any case, then any NullPointerException, then any message containing "exception" in
      // any case. For example, "Bad SQL grammar" becomes 操作失败!. A null or blank message, or one
      // that matches none of these checks, is kept as it is.
      if (errorMsg.toUpperCase().contains("SQL")) {
        errorMsg="操作失败!";
      } else if (ex instanceof NullPointerException) {
        errorMsg="数据错误，请重试!";
      } else if (errorMsg.toLowerCase().contains("exception")) {
        errorMsg="操作失败，请联系管理员！";
      }
    }

    InvokeResult<T> _result=new InvokeResult<T>();
    _result.result=2;
    _result.exceptionCode=exceptionCode;
    _result.errorMsg=errorMsg;
    return _result;
  }

  public String getErrorMsg()
  {
    return errorMsg;
  }

  public void setErrorMsg(String errorMsg)
  {
    this.errorMsg = errorMsg;
  }

  public  T getData()
  {
    return data;
  }

  public void setData(T data)
  {
    this.data = data;
  }

  public String getInfo() {
    return info;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  public int getExceptionCode() {
    return exceptionCode;
  }

}
