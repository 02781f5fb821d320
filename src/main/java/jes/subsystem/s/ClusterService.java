/*
 * Issues distributed job runs. issuedDjob reads the registration from jes_djob_reg, refuses if the
 * same instance is waiting or running, writes a fresh WAITTING row to jes_djob_instance and hands
 * execution to AsynRunner. The background run marks the row RUNNING, calls the registered bean
 * method by reflection with the data date and parameters, then records SUCCESS, or FAILURE with
 * the error text. One key array carries the job id, date, subsystem and parameters through every
 * step.
 */
package jes.subsystem.s;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import jes.pub.runtime.LoginManager;
import jes.utils.StringUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 分布式任务：下发任务实例(jes_djob_instance)，并在本机运行任务注册(jes_djob_reg)中的bean方法
 */
@Service
public class ClusterService {
	private static final Logger logger = Logger.getLogger(ClusterService.class);

	/** 任务实例的运行状态 */
	public static final String WAITTING = "WAITTING";
	public static final String RUNNING = "RUNNING";
	public static final String SUCCESS = "SUCCESS";
	public static final String FAILURE = "FAILURE";

	/**
	 * The four key columns, bound in this order from the key array in every statement.
	 */
	private static final String KEY_WHERE = " where DJOB_ID=? and DJOB_DATE=? and SS_ID=? and DJOB_PARAMS=?";

	@Autowired
	private ApplicationContext applicationContext;

	@Autowired
	private AsynRunner asynRunner;

	/**
	 * 下发任务：记录等待中的任务实例，然后在本机另起线程，以当前登录用户运行任务注册的方法
	 * (CLASS_NAME 的bean上名为 DJOB_PARAMS 的方法，参数为数据日期和任务参数)，结束后记录成功或失败
	 * 
	 * @param djobId 任务id
	 * @param djobDate 数据日期
	 * @param djobParams 任务参数(json)
	 * @param serverName 执行主机(任务均在本机运行)
	 * @return 是否已下发；任务未注册或同一任务实例尚在等待、运行中时为false
	 */
	public synchronized boolean issuedDjob(String djobId, String djobDate, String djobParams, String serverName) {
		JdbcTemplate jdbcTemplate = JdbcSupportDAO.getJdbcTemplate();
		List<Map<String, Object>> regs = jdbcTemplate.queryForList(
				"select SS_ID, CLASS_NAME, DJOB_PARAMS from jes_djob_reg where DJOB_ID=?", djobId);
		if (regs.isEmpty()) {
			logger.warn("任务未注册:" + djobId);
			return false;
		}
		// If several registrations share the job id, only the first row is used.
		Map<String, Object> reg = regs.get(0);
		// The key order matches KEY_WHERE: job id, date, the subsystem taken from the
		// registration, and parameters. runDjob reads the date at index 1 and the parameters at
		// index 3.
		final Object[] key = { djobId, djobDate, reg.get("SS_ID"), djobParams };
		List<String> status = jdbcTemplate.queryForList("select RUN_STATUS from jes_djob_instance" + KEY_WHERE,
				String.class, key);
		// Any other existing status, such as SUCCESS or FAILURE, is replaced below by a new run.
		// synchronized stops two calls in this JVM from both passing this check.
		if (!status.isEmpty() && (WAITTING.equals(status.get(0)) || RUNNING.equals(status.get(0)))) {
			return false;
		}
		// Delete and then insert resets the row to WAITTING, with the current user and no error
		// info.
		jdbcTemplate.update("delete from jes_djob_instance" + KEY_WHERE, key);
		jdbcTemplate.update("insert into jes_djob_instance (DJOB_ID, DJOB_DATE, SS_ID, DJOB_PARAMS, RUN_STATUS, USER_ID)"
				+ " values (?, ?, ?, ?, ?, ?)", djobId, djobDate, reg.get("SS_ID"), djobParams, WAITTING, LoginManager.getUserId());
		final String className = (String) reg.get("CLASS_NAME");
		// The registration's DJOB_PARAMS column names the method to call. It is separate from the
		// djobParams argument, which is passed to that method.
		final String methodName = (String) reg.get("DJOB_PARAMS");
		asynRunner.run(new Runnable() {
			@Override
			public void run() {
				runDjob(className, methodName, key);
			}
		});
		return true;
	}

	private void runDjob(String className, String methodName, Object[] key) {
		try {
			// A failure at any step, including this status update, lands in the catch and is
			// recorded as FAILURE.
			setRunStatus(key, RUNNING, null);
			// The bean is looked up by type, so the context must resolve that class to a single
			// bean.
			Object bean = applicationContext.getBean(Class.forName(className));
			// The method must be public and take two String parameters; it receives the data date
			// and the job parameters.
			bean.getClass().getMethod(methodName, String.class, String.class).invoke(bean, key[1], key[3]);
			setRunStatus(key, SUCCESS, null);
		} catch (Exception e) {
			// Reflection wraps the job's own exception, so it is unwrapped before logging and
			// storing.
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			logger.error("任务运行失败:" + key[0] + "," + key[1], cause);
			// The error text passes through StringUtil.safeCut with 2000 as the limit before it is
			// stored.
			setRunStatus(key, FAILURE, StringUtil.safeCut(String.valueOf(cause), 2000));
		}
	}

	private void setRunStatus(Object[] key, String runStatus, String errorInfo) {
		JdbcSupportDAO.getJdbcTemplate().update("update jes_djob_instance set RUN_STATUS=?, ERROR_INFO=?" + KEY_WHERE,
				runStatus, errorInfo, key[0], key[1], key[2], key[3]);
	}
}
