/*
 * Single-method interface returning the tasks that one provider contributes.
 */
package jes.pub.runtime;

import java.util.List;

/**
 * 定时任务的提供者：SchedulerTaskRunner 定时运行各提供者列出的任务
 */
public interface SchedulerTaskContainer {

	List<AbstractScheduledTask> list();
}
