/*
 * Serializable outcome of one call: a result on success, a message on failure. Readers check
 * isSuccess before using the result.
 */
package com.fennovo.bm.rmc.protocol;

import java.io.Serializable;

/**
 *@description 远程方法调用结果，新建时为失败
 */
public class Response implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean success = false;

	/**
	 * With Java serialization the result object must be Serializable as well, since it is written
	 * as part of the response.
	 */
	private Object result;

	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
