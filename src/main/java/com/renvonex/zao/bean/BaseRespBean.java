/*
 * A serializable server envelope with plain accessors; success depends only on comparing code with
 * the configured success code.
 */
package com.renvonex.zao.bean;

import com.renvonex.zao.utils.RouteConstants;

import java.io.Serializable;

/** The server's answer envelope: a code, a message for the user and the data. */
public class BaseRespBean<T> implements Serializable {
    private String code;
    private String errorMsg;
    private T data;

    public boolean isSuccess() {
        // Called on the constant, so a null code gives false instead of throwing.
        return RouteConstants.AppSettings.successCode.equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
