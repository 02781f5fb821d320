/*
 * Holds one task registration row: the class that runs it, its parameters, the host, the retry
 * count and two running statistics.
 */
package jes.pub.entity;

/**
 * 分布式任务注册(jes_djob_reg)
 */
public class DjobReg {

	private String djobId; // 任务id
	private String ssId; // 子系统id
	private String className; // 执行类
	private String djobParams; // 执行方法
	/**
	 * Kept as Y/N text, and this class offers no boolean view, so callers compare the value
	 * themselves.
	 */
	private String dependFlag; // 是否检查依赖 Y/N
	/**
	 * Primitive int, so a row with no retry count arrives as 0, not null.
	 */
	private int retryTimes; // 失败重试次数
	private String serverName; // 集群主机名
	/**
	 * These two counters are primitives and default to 0 until values are set, such as for a task
	 * that has never run.
	 */
	private int allrunTimes; // 累计运行次数
	private int avgrunSeconds; // 平均运行秒数

	public String getDjobId() {
		return djobId;
	}

	public void setDjobId(String djobId) {
		this.djobId = djobId;
	}

	public String getSsId() {
		return ssId;
	}

	public void setSsId(String ssId) {
		this.ssId = ssId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getDjobParams() {
		return djobParams;
	}

	public void setDjobParams(String djobParams) {
		this.djobParams = djobParams;
	}

	public String getDependFlag() {
		return dependFlag;
	}

	public void setDependFlag(String dependFlag) {
		this.dependFlag = dependFlag;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getAllrunTimes() {
		return allrunTimes;
	}

	public void setAllrunTimes(int allrunTimes) {
		this.allrunTimes = allrunTimes;
	}

	public int getAvgrunSeconds() {
		return avgrunSeconds;
	}

	public void setAvgrunSeconds(int avgrunSeconds) {
		this.avgrunSeconds = avgrunSeconds;
	}

}
