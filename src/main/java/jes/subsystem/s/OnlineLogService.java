/*
 * Appends progress messages keyed by a thread id, and reads them back for one id in time order.
 */
package jes.subsystem.s;

import java.util.List;
import java.util.Map;

import jes.utils.DateUtil;

import org.springframework.stereotype.Service;

/**
 * 在线日志：后台执行过程中按线程标识记录的进度信息，存于 jes_online_log
 */
@Service
public class OnlineLogService {

	public void insertOnlineLog(String threadId, String message, String userId) {
		// LOG_TIME is the current time as text with milliseconds, in a fixed-width pattern whose
		// text order follows time order.
		JdbcSupportDAO.getJdbcTemplate().update(
				"insert into jes_online_log (THREAD_ID, LOG_TIME, LOG_MSG, USER_ID) values (?, ?, ?, ?)",
				threadId, DateUtil.getNow("yyyy-MM-dd HH:mm:ss.SSS"), message, userId);
	}

	/** 线程标识threadId的全部日志(LOG_TIME, LOG_MSG, USER_ID)，按时间先后 */
	public List<Map<String, Object>> getOnlineLog(String threadId) {
		return JdbcSupportDAO.getJdbcTemplate().queryForList(
				"select LOG_TIME, LOG_MSG, USER_ID from jes_online_log where THREAD_ID=? order by LOG_TIME", threadId);
	}
}
