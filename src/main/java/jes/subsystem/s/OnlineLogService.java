package jes.subsystem.s;

import jes.utils.DateUtil;

import org.springframework.stereotype.Service;

/**
 * 在线日志：后台执行过程中按线程标识记录的进度信息，存于 jes_online_log
 */
@Service
public class OnlineLogService {

	public void insertOnlineLog(String threadId, String message, String userId) {
		JdbcSupportDAO.getJdbcTemplate().update(
				"insert into jes_online_log (THREAD_ID, LOG_TIME, LOG_MSG, USER_ID) values (?, ?, ?, ?)",
				threadId, DateUtil.getNow("yyyy-MM-dd HH:mm:ss.SSS"), message, userId);
	}
}
