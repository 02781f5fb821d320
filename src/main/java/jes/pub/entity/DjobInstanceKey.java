/*
 * Holds the four key values of a task instance, set either all at once through the full
 * constructor or one by one through setters.
 */
package jes.pub.entity;

/**
 * 分布式任务实例(jes_djob_instance)主键
 */
public class DjobInstanceKey {

	private String djobId; // 任务id
	private String djobDate; // 数据日期
	private String ssId; // 子系统id
	private String djobParams; // 任务参数(json)

	/**
	 * Declared explicitly because the four-argument constructor would otherwise remove the default
	 * one. DjobInstance's implicit constructor calls that default one.
	 */
	public DjobInstanceKey() {
	}

	public DjobInstanceKey(String djobId, String djobDate, String ssId, String djobParams) {
		this.djobId = djobId;
		this.djobDate = djobDate;
		this.ssId = ssId;
		this.djobParams = djobParams;
	}

	public String getDjobId() {
		return djobId;
	}

	public void setDjobId(String djobId) {
		this.djobId = djobId;
	}

	public String getDjobDate() {
		return djobDate;
	}

	public void setDjobDate(String djobDate) {
		this.djobDate = djobDate;
	}

	public String getSsId() {
		return ssId;
	}

	public void setSsId(String ssId) {
		this.ssId = ssId;
	}

	public String getDjobParams() {
		return djobParams;
	}

	public void setDjobParams(String djobParams) {
		this.djobParams = djobParams;
	}

}
