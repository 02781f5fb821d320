/*
 * After construction, starts one daemon thread that runs a pass every minute. Each pass sets a
 * login for the configured scheduler user, asks each SchedulerTaskContainer bean for its tasks,
 * and runs every task whose latest due period has not yet run. runTasks clears the login when the
 * pass ends, and runTask isolates each task so that one failure does not stop the rest.
 */
package jes.subsystem.s;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import jes.pub.entity.User;
import jes.pub.runtime.AbstractScheduledTask;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;
import jes.pub.runtime.ScheduledTaskResult;
import jes.pub.runtime.SchedulerTaskContainer;
import jes.tools.frequence.Frequence;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 定时任务：随应用启动，每分钟运行一次各 SchedulerTaskContainer 列出的任务。
 * 每期的任务在其数据日期过后 offsetDay 天起运行一次；运行用户为参数 JES.SCHEDULER_USER（默认 admin）
 */
@Component
public class SchedulerTaskRunner {
	private static final Logger logger = Logger.getLogger(SchedulerTaskRunner.class);

	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd");

	@Autowired
	private ApplicationContext applicationContext;

	private ScheduledExecutorService timer;

	@PostConstruct
	public void start() {
		timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "scheduler-task-runner");
				thread.setDaemon(true);
				return thread;
			}
		});
		// Fixed delay means the next pass starts one minute after the previous one ends, and the
		// first one minute after start, so passes never overlap.
		timer.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				runTasks(LocalDate.now());
			}
		}, 1, 1, TimeUnit.MINUTES);
	}

	@PreDestroy
	public void stop() {
		timer.shutdownNow();
	}

	/**
	 * 以today为当天运行一遍到期而未运行的任务
	 */
	public void runTasks(LocalDate today) {
		// Exceptions are caught here because a scheduled executor suppresses all later runs once a
		// run throws.
		try {
			String userId = JesConfig.getConfigValue("JES.SCHEDULER_USER", "admin");
			User user = LoginManager.loadUser(userId);
			if (user == null) {
				logger.error("定时任务的运行用户不存在:" + userId);
				return;
			}
			LoginManager.setLogin(new Login(user));
			for (SchedulerTaskContainer container : applicationContext.getBeansOfType(SchedulerTaskContainer.class).values()) {
				for (AbstractScheduledTask task : container.list()) {
					runTask(task, today);
				}
			}
		} catch (Exception e) {
			logger.error("定时任务运行失败", e);
		} finally {
			// Cleared in finally so that the scheduler login is not left behind after the pass,
			// including after a failure or a missing user.
			LoginManager.setLogin(null);
		}
	}

	/**
	 * Take a month task with offsetDay 5. On the 5th the shifted date is the 1st, its period is
	 * this month, and prev() gives last month, whose end plus 5 days is today. On the 4th the
	 * shift lands in last month, so the due period is the month before that.
	 */
	private void runTask(AbstractScheduledTask task, LocalDate today) {
		// 已到期的最近一期：数据日期加offsetDay天不晚于today
		String dataDate = Frequence.getInstance(today.minusDays(task.getOffsetDay() - 1).format(FORMAT),
				task.getFrequenceType()).prev().getDataDate();
		try {
			if (task.checkRunned(dataDate)) {
				return;
			}
			ScheduledTaskResult result = task.runTask(dataDate);
			if (!result.isSuccess()) {
				logger.warn("定时任务失败:" + result.getTaskId() + "," + dataDate + "," + task.checkErrorInfo(dataDate));
			}
			// writeLogger gets the result whether or not the run succeeded.
			task.writeLogger(dataDate, result);
		} catch (Throwable e) {
			logger.error("定时任务运行失败:" + dataDate, e);
		}
	}
}
