/*
 * Result of a form submission, a success flag and a message, which toJson serializes through
 * StringUtil.
 */
package jes.pub.model;

import jes.utils.StringUtil;

/**
 * 表单提交的返回结果
 */
public class EasyResult4FormSubmit {

	/**
	 * Defaults to true, so a result made with the no-argument constructor reports success until it
	 * is set otherwise.
	 */
	private boolean success = true;
	private String msg;

	public EasyResult4FormSubmit() {
	}

	public EasyResult4FormSubmit(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String toJson() {
		return StringUtil.jsonFromObject(this);
	}
}
