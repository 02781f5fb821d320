/*
 * Backs the EAST3 batch-update screens. It turns cached dictionary entries into drop-down lists
 * and key-to-label maps, and pages batch-update records, filling each record's execution label
 * from the EAST3_FLAG dictionary. It renders one item's execution, application and explanation
 * history as an HTML snippet, and lists EAST3 templates with a short table code prefixed to each
 * name. Dictionary lookups go through DictionaryService.getInstance(), while records come from
 * EastBatchUpdateMapper or the shared JdbcTemplate.
 */
package jes.ioc.s.east3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.dao.east3.EastBatchUpdateMapper;
import jes.ioc.entity.east3.EastBatchUpdate;
import jes.pub.model.EasyResult4FormSubmit;
import jes.subsystem.s.DictionaryService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.tools.EasyMap;
import jes.utils.StringUtil;

import org.apache.ibatis.session.RowBounds;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.util.HtmlUtils;

@Service
public class EastBatchUpdateService {

	private static final Logger logger = Logger.getLogger(EastBatchUpdateService.class);

	@Autowired
	private EastBatchUpdateMapper eastBatchUpdateMapper;

	public List<Map<String, String>> getDictList(String dictTypeCode) {
		// The cached list is wrapped read-only and then copied, so inserting the 请选择 placeholder
		// changes only the returned copy.
		List<Map<String, String>> dicts = Collections.unmodifiableList(DictionaryService.getInstance().getDictListFromCache(dictTypeCode));
		List<Map<String, String>> dicts_tmp = new ArrayList<Map<String, String>>(dicts);

		dicts_tmp.add(0, new EasyMap().putValue("key", "").putValue("value", "请选择"));

		return dicts_tmp;
	}

	public List<Map<String, String>> getDictListNoDef(String dictTypeCode) {
		List<Map<String, String>> dicts = Collections.unmodifiableList(DictionaryService.getInstance().getDictListFromCache(dictTypeCode));
		return new ArrayList<Map<String, String>>(dicts);
	}

	public Map<String, String> getDictMap(String dictTypeCode) {
		List<Map<String, String>> dicts = Collections.unmodifiableList(DictionaryService.getInstance().getDictListFromCache(dictTypeCode));
		Map<String, String> dicts_map = new LinkedHashMap<String, String>();
		// LinkedHashMap keeps the dictionary's order. If two entries share a key, the later value
		// replaces the earlier one.
		for (Map<String, String> map : dicts) {
			dicts_map.put(map.get("key"), map.get("value"));
		}
		return dicts_map;
	}

	public List<EastBatchUpdate> getBatchUpdateList(RowBounds rb, Map<String, String> condition) {
		List<EastBatchUpdate> data = eastBatchUpdateMapper.getBatchUpdateList(rb, condition);
		Map<String, String> dict = getDictMap("EAST3_FLAG");
		for (EastBatchUpdate eastBatchUpdate : data) {
			// A flag code with no dictionary entry gets a null label rather than an error.
			eastBatchUpdate.setExecFlagCN(dict.get(eastBatchUpdate.getExecFlag()));
		}
		return data;
	}

	public int getBatchUpdateListCount(Map<String, String> condition) {
		return eastBatchUpdateMapper.getBatchUpdateListCount(condition);
	}

	/**
	 * A blank itemId skips the query and gives an empty message. The result is always marked
	 * successful, even when an exception cut the text short, because errors are only logged.
	 */
	public Object getDataList(String itemId) {
		Map<String, String> param = new HashMap<String, String>();
		StringBuffer sb = new StringBuffer();
		if (StringUtil.isNotBlank(itemId)) {
			try {
				param.put("f.I.ITEM_ID:eq", itemId);

				Map<String, String> dict = getDictMap("EAST3_FLAG");
				List<EastBatchUpdate> list = eastBatchUpdateMapper.getDataList(param);
				// The first row supplies the execution and application details. If the query
				// returns no rows, get(0) throws before anything is appended, so the message stays
				// empty.
				EastBatchUpdate first = list.get(0);

				sb.append("<font color=\"blank\"></br>");
				sb.append("<b>执行标识</b>:" + dict.get(first.getExecFlag()) + "</br>");
				// Executor, time and result are shown only when the execution flag is exactly Y.
				if ("Y".equals(first.getExecFlag())) {
					sb.append("<b>执行人</b>:" + htmlText(first.getExecUser()) + "</br>");
					sb.append("<b>执行时间</b>:" + htmlText(first.getExecTime()) + "</br>");
					sb.append("<b>执行结果</b>:</b>" + htmlText(first.getExecDesc()));
				}
				sb.append("<hr/>");
				sb.append("</font>");

				sb.append("<font color=\"blue\">");
				sb.append("申请人:" + htmlText(first.getApplyUser()) + "</br>");
				sb.append("申请时间:" + htmlText(first.getApplyTime()) + "</br>");
				sb.append("sql脚本:" + htmlText(first.getApplyContent()) + "<hr/>");

				// Every row, the first included, adds an explanation block when its explainUser is
				// not blank. One item with two explained rows therefore yields two blocks.
				for (EastBatchUpdate eastBatchUpdate : list) {
					if (StringUtil.isNotBlank(eastBatchUpdate.getExplainUser())) {
						sb.append("说明人:" + htmlText(eastBatchUpdate.getExplainUser()) + "</br>");
						sb.append("说明时间:" + htmlText(eastBatchUpdate.getExplainTime()) + "</br>");
						sb.append("说明原因:" + htmlText(eastBatchUpdate.getExplainContent()) + "<hr/>");
					}
				}
				sb.append("</font>");
			} catch (Exception e) {
				logger.error("getDataList(String) - exception ignored", e);
			}
		}

		return new EasyResult4FormSubmit(true, sb.toString());
	}

	/**
	 * Escapes HTML special characters so stored values display as text and are not read as markup.
	 * A null value becomes the text null.
	 */
	private static String htmlText(Object value) {
		return HtmlUtils.htmlEscape(String.valueOf(value));
	}

	public List<Map<String, Object>> getTableNameDataList() {
		List<Map<String, Object>> list = JdbcSupportDAO.getJdbcTemplate()
				.queryForList(" SELECT TEMPLATE_ID AS ID, TEMPLATE_NAME AS TEXT,TABLE_NAME FROM dis_template_info where SS_ID = 'EAST3' ");
		for (Map<String, Object> map : list) {
			// Trims and upper-cases TABLE_NAME, drops its first six characters and then its last
			// two. For example, abcdefxyz12 becomes ABCDEFXYZ12, then XYZ12, then XYZ, so TEXT
			// becomes XYZ-name. A value shorter than eight characters throws.
			String table_code = StringUtil.trim(map.get("TABLE_NAME")).toUpperCase().substring(6);
			table_code = table_code.substring(0, table_code.length() - 2);
			map.put("TEXT", table_code + "-" +StringUtil.trim(map.get("TEXT")));
		}
		return list;
	}

}
