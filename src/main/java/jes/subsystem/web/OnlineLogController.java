/*
 * Exposes OnlineLogService.getOnlineLog over HTTP and returns the rows as the response body.
 */
package jes.subsystem.web;

import java.util.List;
import java.util.Map;

import jes.subsystem.s.OnlineLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 在线日志窗口(vm/pub/onlineLogWindow.js)读取日志
 */
@Controller
public class OnlineLogController {

	@Autowired
	private OnlineLogService onlineLogService;

	/** 线程标识threadId的全部日志，按时间先后 */
	@ResponseBody
	@RequestMapping(value = "getOnlineLog.ajax", params = {"f=JES.ONLINELOG"})
	public List<Map<String, Object>> getOnlineLog(@RequestParam("threadId") String threadId) {
		// Reached only for getOnlineLog.ajax requests that also carry f=JES.ONLINELOG; Spring
		// rejects a request without threadId before this runs.
		return onlineLogService.getOnlineLog(threadId);
	}
}
