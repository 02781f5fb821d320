/*
 * Base for tasks that run once per period. Subclasses say whether a data date has already run,
 * report errors, run the task and write its log. The frequency type and day offset are only held
 * here, for whatever schedules the task.
 */
package jes.pub.runtime;

import java.util.Map;

import jes.tools.frequence.FrequenceType;

/**
 * 按频度每期运行一次的定时任务：每期的数据日期过后offsetDay天起运行
 */
public abstract class AbstractScheduledTask {

	private int offsetDay;
	private FrequenceType frequenceType;

	public int getOffsetDay() {
		return offsetDay;
	}

	public void setOffsetDay(int offsetDay) {
		this.offsetDay = offsetDay;
	}

	public FrequenceType getFrequenceType() {
		return frequenceType;
	}

	public void setFrequenceType(FrequenceType frequenceType) {
		this.frequenceType = frequenceType;
	}

	/** 该数据日期是否已运行过 */
	public abstract boolean checkRunned(String dataDate) throws Throwable;

	/** 运行失败时的错误信息 */
	public abstract Map<String, String> checkErrorInfo(String dataDate) throws Throwable;

	/**
	 * Runs the task for one data date and returns its outcome, which is the input writeLogger
	 * takes.
	 */
	public abstract ScheduledTaskResult runTask(String dataDate) throws Throwable;

	public abstract void writeLogger(String dataDate, ScheduledTaskResult result) throws Throwable;
}
