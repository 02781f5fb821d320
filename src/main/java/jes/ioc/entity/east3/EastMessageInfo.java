/*
 * Collects the outcome of writing one message file. The record count and description have getters,
 * but the name, size and time are only set, as this class offers no getters for them.
 */
package jes.ioc.entity.east3;

/**
 * 一个报文文件的生成结果
 */
public class EastMessageInfo {

	private String messageName; // 文件名
	private long messageSize; // 文件大小
	private long number; // 记录数
	private String date; // 生成时间
	private String des; // 说明

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	public void setMessageSize(long messageSize) {
		this.messageSize = messageSize;
	}

	public long getNumber() {
		return number;
	}

	public void setNumber(long number) {
		this.number = number;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
