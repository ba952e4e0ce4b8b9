/*
 * Serializable holder of a user's id, operator id, login name and app name. The user is sent whole
 * to the session service, so any field added must be serializable too.
 */
package com.fennovo.bm.web.session;

import java.io.Serializable;

/**
 * 会话用户，经Rmc保存到session服务
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;

	private String operatorId;

	private String loginName;

	private String appName;

	public User(String userId, String operatorId, String loginName, String appName) {
		this.userId = userId;
		this.operatorId = operatorId;
		this.loginName = loginName;
		this.appName = appName;
	}

	public String getUserId() {
		return userId;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getAppName() {
		return appName;
	}
}
