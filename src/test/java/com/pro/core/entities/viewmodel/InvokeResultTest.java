/*
 * Pins how InvokeResult turns outcomes into a status, a ResponseCode and a message. Success gives
 * result 1 with the payload in info, and every failure gives result 2. Of the failures tried, only
 * ParamException keeps its own code; other exceptions and plain strings map to UNKNOWN_EXCEPTION.
 * The second test checks that system-level messages are swapped for fixed user texts.
 */
package com.pro.core.entities.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pro.core.constant.ResponseCode;
import com.pro.core.exception.ParamException;

import org.junit.Test;

public class InvokeResultTest {

    @Test
    public void keepsCodeOfServiceExceptionsOnly() {
        InvokeResult<String> success = InvokeResult.getSuccessResult("ok");
        assertEquals(1, success.getResult());
        assertEquals("ok", success.getInfo());
        assertEquals(ResponseCode.SUCCESS, success.getExceptionCode());

        InvokeResult<String> plain = InvokeResult.getFailResult("失败");
        assertEquals(2, plain.getResult());
        assertEquals(ResponseCode.UNKNOWN_EXCEPTION, plain.getExceptionCode());
        assertEquals("失败", plain.getErrorMsg());

        InvokeResult<String> param = InvokeResult.getFailResult(new ParamException("名称不能为空"));
        assertEquals(2, param.getResult());
        assertEquals(ResponseCode.PARAM_EXCEPTION, param.getExceptionCode());
        assertEquals("名称不能为空", param.getErrorMsg());

        InvokeResult<String> other = InvokeResult.getFailResult(new IllegalStateException("busy"));
        assertEquals(ResponseCode.UNKNOWN_EXCEPTION, other.getExceptionCode());
        assertEquals("busy", other.getErrorMsg());
    }

    @Test
    public void hidesSystemMessages() {
        // A message mentioning SQL in either case becomes a generic failure text, and a
        // NullPointerException with another message becomes a retry hint. A message carrying an
        // IOException name asks for an administrator, and a NullPointerException with no message
        // leaves errorMsg null.
        assertEquals("操作失败!", InvokeResult.getFailResult(new RuntimeException("bad sql grammar")).getErrorMsg());
        assertEquals("操作失败!", InvokeResult.getFailResult(new NullPointerException("in SQL")).getErrorMsg());
        assertEquals("数据错误，请重试!", InvokeResult.getFailResult(new NullPointerException("field")).getErrorMsg());
        assertEquals("操作失败，请联系管理员！", InvokeResult.getFailResult(new RuntimeException("java.io.IOException: x")).getErrorMsg());
        assertNull(InvokeResult.getFailResult(new NullPointerException()).getErrorMsg());
    }
}
