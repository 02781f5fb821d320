/*
 * Runs a task on a new thread with the caller's Login bound. It logs runtime exceptions and
 * unbinds the Login afterwards.
 */
package jes.subsystem.s;

import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * 异步执行：在新线程中以当前登录用户的身份运行任务
 */
@Service
public class AsynRunner {
	private static final Logger logger = Logger.getLogger(AsynRunner.class);

	public void run(final Runnable task) {
		// Read on the calling thread because the ThreadLocal is empty in the new one. Without a
		// login, getThreadUuid below throws NullPointerException.
		final Login login = LoginManager.getLogin();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				LoginManager.setLogin(login);
				try {
					task.run();
				} catch (RuntimeException e) {
					// Only RuntimeException is logged here; an Error still ends the thread.
					logger.error("AsynRunner.run", e);
				} finally {
					// Unbinds so the Login does not outlive the task.
					LoginManager.setLogin(null);
				}
			}
		}, "AsynRunner-" + login.getThreadUuid());
		thread.start();
	}
}
