/*
 * Serves an EAST3 page that reports, for each column, the percentage of null values, and a second
 * report of record counts per table from east_report_count. The page handler fills the model with
 * report sets, templates and a default date, then renders a script template. The ajax handlers
 * page through the filtered rows and save the explanatory text fields. The export handlers rerun
 * the same filtered queries without paging and stream either an Excel sheet or a Word document
 * built from a .docx template stored in the database. Every handler catches its own exceptions and
 * logs them; none of them rethrows.
 */
package jes.ioc.web.c.east3;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import jes.ioc.dao.dis.DisTemplateInfoMapper;
import jes.ioc.s.dis.DisCommonService;
import jes.ioc.s.east3.EastNullRatioService;
import jes.pub.entity.FileExpand;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.FileExpandMapper;
import jes.subsystem.dao.ReportSetMapper;
import jes.subsystem.s.ExcelExportService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.utils.DateUtil;
import jes.utils.JdbcUtil;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <B>说明: EAST3空值率</B>
 */
@Controller
public class EastNullRatioController {
	/**
	 * Shared by all handlers; each catch block logs here, so failures show only in the log and as
	 * an empty or failure response.
	 */
	private static final Logger logger = Logger.getLogger(EastNullRatioController.class);

	@Autowired
	private DisTemplateInfoMapper disTemplateInfoMapper;
	@Autowired
	private ExcelExportService excelExportService;
	/**
	 * Fills the table of a loaded Word template with row arrays in both Word exports.
	 */
	@Autowired
	private EastNullRatioService eastNullRatioService;
	/**
	 * Supplies the stored .docx templates, looked up by ssId and file name.
	 */
	@Autowired
	private FileExpandMapper fileExpandMapper;
	@Autowired
	private ReportSetMapper reportSetMapper;
	@Autowired
	private DisCommonService commonService;

	/**
	 * 跳转页面
	 * 
	 * @param ssId
	 */
	@RequestMapping(value = "eastNullRatio.do", params = "f=EAST3.0310")
	public String eastNullRatio(ModelMap model, @RequestParam("ssId") String ssId) {
		// If a query or the template merge fails, the error is logged and the view name is still
		// returned, with only the model entries set before the failure.
		try {
			// The per-subsystem flag "<ssId>.IS_FH_REPORT" defaults to "N"; when it is "Y", only
			// report sets granted to the current user through REPORT_SET authority rows are
			// listed. Because of the left join, an authority row with no matching report set gives
			// null columns.
			if ("Y".equals(JesConfig.getConfigValue(ssId + ".IS_FH_REPORT", "N"))) {
				model.put("reportSetData", JdbcSupportDAO.getJdbcTemplate().queryForList(
						"select t2.REPORT_SET_ID,t2.REPORT_SET_NAME from (select * from jes_res_authority "
								+ " where res_id ='REPORT_SET' and SS_ID=? and user_id =?) t1 "
								+ " left join jes_report_set t2 on (t1.RES_IMP_ID=t2.REPORT_SET_ID)",
						new Object[] { ssId, LoginManager.getUserId() }));
			} else {
				// Without the flag, every report set of the subsystem is offered.
				model.put("reportSetData", JdbcSupportDAO.getJdbcTemplate().queryForList(
						"select REPORT_SET_ID ,REPORT_SET_NAME from jes_report_set where SS_ID=?", new Object[] { ssId }));
			}
			// Distinct template id and name pairs from the statistics table fill the template
			// choice list.
			String sql = "select distinct TEMPLATE_ID ,TEMPLATE_NAME from east_report_statistics";
			final List<Map<String, Object>> templates = JdbcSupportDAO.getJdbcTemplate().queryForList(sql);
			model.put("ssId", ssId);
			model.put("list", templates);
			model.put("date", DateUtil.getLastMonthDay());
			// The script template is merged with the model as it stands here, so ssId, list, date
			// and reportSetData must be put first; entries added later would not reach the script.
			model.put("jsContent", TextTemplateUtil.mergingByClassPath("vm/east3/eastNullRatio.js", model));

		} catch (Exception e) {
			logger.error(e);
		}
		return "nojsp4jsDownload";
	}

	/**
	 * 查询操作
	 * 
	 * @param ssId
	 * @param params
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@ResponseBody
	@RequestMapping(value = "eastNullRatio.ajax", params = "f=EAST3.0310")
	public Object eastNullRatioDatas(@RequestParam("start") int start, @RequestParam("limit") int limit,
			@RequestParam("ssId") String ssId, @RequestParam Map<String, String> params) {
		// Stays empty if anything fails, so the client receives an empty object rather than an
		// error.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		try {
			StringBuilder returnSql = new StringBuilder();
			returnSql.append("SELECT a.*,b.RECORD_COUNT,b.TEMPLATE_NAME,");
			// The configured "<ssId>.NULL_RATIO" value (default "0") is written into the SQL text
			// for templates with no records, which keeps the division away from zero. Otherwise,
			// for example, NULL_COUNT 5 of RECORD_COUNT 200 gives 2.5.
			returnSql.append("case when b.RECORD_COUNT=0 then ").append(JesConfig.getConfigValue(ssId + ".NULL_RATIO", "0"));
			returnSql.append(" else ((a.NULL_COUNT/b.RECORD_COUNT)*100) end as NULL_RATIO from  east_column_nullcount a ");
			// The dictionary join only supplies d.V1 for ordering; being a left join, it keeps
			// columns whose template has no dictionary entry.
			returnSql.append("LEFT JOIN jes_dictionary d ON d.DICT_TYPE='EAST3_REPORT_TABLE' AND d.DICT_KEY=a.TEMPLATE_ID ");
			returnSql.append("LEFT JOIN dis_template_column c ON  a.COLUMN_ID = c.COLUMN_ID AND a.TEMPLATE_ID=c.TEMPLATE_ID ");
			// The inner join keeps only columns that have statistics for the same template, data
			// date and report. The single placeholder is bound to ssId.
			returnSql.append(
					"JOIN east_report_statistics b ON  a.TEMPLATE_ID = b.TEMPLATE_ID and a.DATA_DATE=b.DATA_DATE AND a.REPORT_ID=b.REPORT_ID where b.SS_ID =?");
			// makeSqlCondition appends filters taken from the request parameters (the exports read
			// keys such as f.a.REPORT_ID:eq). The same querySql feeds both the page and the count,
			// so the total always matches the filters.
			final String querySql = JdbcUtil.makeSqlCondition(params, returnSql.toString());
			// The ORDER BY is appended before paging, so pages follow template order (d.V1) and
			// then column view order, consistently from page to page.
			String sql = JdbcUtil.getPagingSQL(JdbcSupportDAO.getDbType(),
					querySql + " ORDER BY d.V1,c.VIEW_ORDER", start, limit);
			List<Map<String, Object>> datas = JdbcSupportDAO.getJdbcTemplate().queryForList(sql, new Object[] { ssId });

			// "#.##" keeps at most two decimals and drops trailing zeros: 2.5 becomes "2.5",
			// 33.3333 becomes "33.33" and 100.0 becomes "100". The numeric value in each row is
			// replaced by this string.
			DecimalFormat df = new DecimalFormat("#.##");
			for (Map<String, Object> dataSet : datas) {
				dataSet.put("NULL_RATIO", df.format(dataSet.get("NULL_RATIO")));
			}
			// The count runs over the unordered, unpaged filtered query with the same ssId
			// binding.
			resultMap.put("total",
					JdbcSupportDAO.getJdbcTemplate().queryForObject(JdbcUtil.getCountSql(querySql), Integer.class, new Object[] { ssId }));
			resultMap.put("datas", datas);
		} catch (Exception e) {
			logger.error("数据查询失败！", e);
		}
		return resultMap;
	}

	/**
	 * 更新数据库方法
	 * 
	 * @param params
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "updateEastNullRatioDatas.ajax", params = "f=EAST3.0310")
	public String updateEastNullRatioDatas(@RequestParam Map<String, String> params) {
		String msg = null;
		try {
			// Only the four explanatory columns change. The row is found by the composite key
			// COLUMN_ID, TEMPLATE_ID, DATA_DATE and REPORT_ID, and any missing parameter binds as
			// null.
			String sql = "update east_column_nullcount set RESOLVE_SCHEDULE=?,RESOLVE_PLAN=?,SOURCE_STYTEM_NAME=?,NULL_REASON=? where COLUMN_ID=? AND TEMPLATE_ID=? AND DATA_DATE=? AND REPORT_ID=?";
			// A key that matches no row (0 rows updated) is reported with the same failure message
			// as an exception.
			if (JdbcSupportDAO.getJdbcTemplate().update(sql, new Object[] { params.get("RESOLVE_SCHEDULE"), params.get("RESOLVE_PLAN"),
					params.get("SOURCE_STYTEM_NAME"), params.get("NULL_REASON"), params.get("COLUMN_ID"), params.get("TEMPLATE_ID"), params.get("DATA_DATE"),
					params.get("REPORT_ID") }) <= 0) {
				msg = "保存失败！";
			} else {
				msg = "保存成功";
			}
		} catch (Exception e) {
			logger.error("保存失败！", e);
			msg = "保存失败！";
		}
		return msg;
	}

	/**
	 * 导出excel
	 * 
	 * @param response
	 * @param ssId
	 * @param params
	 */
	@ResponseBody
	@RequestMapping(value = "exportNullRatioEx.do", params = "f=EAST3.0310")
	public void exportNullRatioExcel(HttpServletResponse response, @RequestParam("ssId") String ssId,
			@RequestParam Map<String, String> params) {
		try {
			// The header order must match the positions in the row arrays built in the loop below.
			List<String> headers = new ArrayList<String>();
			headers.add("序号");
			headers.add("表名");
			headers.add("字段名");
			headers.add("空值率(%)");
			headers.add("源系统名称");
			headers.add("空值原因");
			headers.add("解决方案");
			headers.add("解决进度");
			StringBuilder returnSql = new StringBuilder();
			returnSql.append("SELECT a.*,b.RECORD_COUNT,b.TEMPLATE_NAME,");
			// Same query as the paged ajax search, but run whole, so every filtered row is
			// exported.
			returnSql.append("case when b.RECORD_COUNT=0 then ").append(JesConfig.getConfigValue(ssId + ".NULL_RATIO", "0"));
			returnSql.append(" else ((a.NULL_COUNT/b.RECORD_COUNT)*100) end as NULL_RATIO from  east_column_nullcount a ");
			returnSql.append("LEFT JOIN jes_dictionary d ON d.DICT_TYPE='EAST3_REPORT_TABLE' AND d.DICT_KEY=a.TEMPLATE_ID ");
			returnSql.append("LEFT JOIN dis_template_column c ON  a.COLUMN_ID = c.COLUMN_ID AND a.TEMPLATE_ID=c.TEMPLATE_ID ");
			returnSql.append(
					"JOIN east_report_statistics b ON  a.TEMPLATE_ID = b.TEMPLATE_ID and a.DATA_DATE=b.DATA_DATE AND a.REPORT_ID=b.REPORT_ID where b.SS_ID =? ");
			final String querySql = JdbcUtil.makeSqlCondition(params, returnSql.toString());
			String sql = querySql + " ORDER BY d.V1,c.VIEW_ORDER";
			List<Map<String, Object>> datas = JdbcSupportDAO.getJdbcTemplate().queryForList(sql, new Object[] { ssId });
			// 准备数据Sql后去数据并封装excel里所有内容
			List<String[]> dataObjs = new ArrayList<String[]>();
			DecimalFormat df = new DecimalFormat("#.##");
			// The 1-based sequence number follows query order.
			int xh = 0;
			for (Map<String, Object> data : datas) {
				xh++;
				// Text columns are cast straight to String; the ratio is formatted the same way as
				// in the ajax search. The eight slots line up with the eight headers.
				String[] strings = { String.valueOf(xh), (String) data.get("TEMPLATE_NAME"), (String) data.get("COLUMN_NAME"),
						df.format(data.get("NULL_RATIO")), (String) data.get("SOURCE_STYTEM_NAME"), (String) data.get("NULL_REASON"),
						(String) data.get("RESOLVE_PLAN"), (String) data.get("RESOLVE_SCHEDULE") };
				dataObjs.add(strings);
			}

			// HSSF writes the binary .xls format, which matches the content type and file
			// extension used below.
			HSSFWorkbook workbook = new HSSFWorkbook();
			HSSFSheet sheet = workbook.createSheet();
			// 创建第一行（也可以称为表头）
			HSSFRow row = sheet.createRow(0);
			for (int c = 0; c < headers.size(); c++) {
				HSSFCell cell = row.createCell(c);
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				HSSFCellStyle style = workbook.createCellStyle();
				HSSFFont font = workbook.createFont();
				font.setBold(true);
				style.setFont(font);
				cell.setCellStyle(style);
				cell.setCellValue(headers.get(c));
			}

			// 写入各条记录,每条记录对应excel表中的一行
			HSSFRow voRow = null;
			// j stays 0, so cells 0 to 7 take array slots 0 to 7 of each row.
			int j = 0;
			for (int i = 0; i < dataObjs.size(); i++) {
				// Data row i goes to sheet row i + 1, just under the header.
				voRow = sheet.createRow(i + 1);
				// All eight cells are created before the getCell calls, which would otherwise find
				// no cell.
				for (int k = 0; k < headers.size(); k++) {
					voRow.createCell(k);
				}
				voRow.getCell(0).setCellValue(dataObjs.get(i)[j]);
				voRow.getCell(1).setCellValue(dataObjs.get(i)[j + 1]);
				voRow.getCell(2).setCellValue(dataObjs.get(i)[j + 2]);
				voRow.getCell(3).setCellValue(dataObjs.get(i)[j + 3]);
				voRow.getCell(4).setCellValue(dataObjs.get(i)[j + 4]);
				voRow.getCell(5).setCellValue(dataObjs.get(i)[j + 5]);
				voRow.getCell(6).setCellValue(dataObjs.get(i)[j + 6]);
				voRow.getCell(7).setCellValue(dataObjs.get(i)[j + 7]);
			}
			// String.valueOf turns an absent filter parameter into the text "null" before the
			// lookup.
			String reportName = queryReportSetName(String.valueOf(params.get("f.a.REPORT_ID:eq")));
			response.setContentType("application/vnd.ms-excel");
			// The name, including the date filter, is URL-encoded as UTF-8, and ".xls" is added
			// after encoding.
			response.addHeader("Content-Disposition",
					"attachment;filename=" + URLEncoder.encode(reportName + "_填报完整性评估表_" + params.get("f.a.DATA_DATE:eq"), "UTF-8") + ".xls");
			// Headers are set before the workbook is written, since writing to the output stream
			// can commit the response.
			workbook.write(response.getOutputStream());
		} catch (Exception e) {
			logger.error("导出excel异常!", e);
		}
	}

	/**
	 * 导出word
	 * 
	 * @param response
	 * @param ssId
	 */
	@ResponseBody
	@RequestMapping(value = "exportNullRatioWord.do", params = "f=EAST3.0310")
	public void exportNullRatioWord(HttpServletResponse response, @RequestParam("ssId") String ssId,
			@RequestParam Map<String, String> params) {
		try {
			// Loads the stored null-ratio template for this subsystem; its table receives the
			// rows.
			FileExpand fileExpand = fileExpandMapper.getFileImg(ssId, "east3_null_ratio.docx");
			XWPFDocument document = new XWPFDocument(new ByteArrayInputStream(fileExpand.getFileBlob()));
			StringBuilder returnSql = new StringBuilder();
			// Selects only the fields the Word table shows, with the same joins, ratio rule and
			// ordering as the Excel export.
			returnSql.append("SELECT a.COLUMN_NAME,a.SOURCE_STYTEM_NAME,a.NULL_REASON,");
			returnSql.append("a.RESOLVE_PLAN,a.RESOLVE_SCHEDULE,b.TEMPLATE_NAME,");
			returnSql.append("case when b.RECORD_COUNT=0 then ").append(JesConfig.getConfigValue(ssId + ".NULL_RATIO", "0"));
			returnSql.append(" else ((a.NULL_COUNT/b.RECORD_COUNT)*100) end  as NULL_RATIO from  east_column_nullcount a ");
			returnSql.append("LEFT JOIN jes_dictionary d ON d.DICT_TYPE='EAST3_REPORT_TABLE' AND d.DICT_KEY=a.TEMPLATE_ID ");
			returnSql.append("LEFT JOIN dis_template_column c ON  a.COLUMN_ID = c.COLUMN_ID AND a.TEMPLATE_ID=c.TEMPLATE_ID ");
			returnSql.append("JOIN east_report_statistics b ON a.TEMPLATE_ID = b.TEMPLATE_ID and a.DATA_DATE=b.DATA_DATE AND a.REPORT_ID=b.REPORT_ID where b.SS_ID =? ");
			final String querySql = JdbcUtil.makeSqlCondition(params, returnSql.toString());
			String sql = querySql + " ORDER BY d.V1,c.VIEW_ORDER";
			List<Map<String, Object>> datas = JdbcSupportDAO.getJdbcTemplate().queryForList(sql, new Object[] { ssId });
			// 准备数据SQL获取数据并封装Word里所有内容
			List<String[]> dataObjs = new ArrayList<String[]>();
			int xh = 0;
			DecimalFormat df = new DecimalFormat("#.##");
			// With no rows the template is sent back unchanged.
			if (datas.size() > 0) {
				for (Map<String, Object> data : datas) {
					xh++;
					String[] strings = { String.valueOf(xh), (String) data.get("TEMPLATE_NAME"), (String) data.get("COLUMN_NAME"),
							df.format(data.get("NULL_RATIO")), (String) data.get("SOURCE_STYTEM_NAME"), (String) data.get("NULL_REASON"),
							(String) data.get("RESOLVE_PLAN"), (String) data.get("RESOLVE_SCHEDULE") };
					dataObjs.add(strings);
				}
				// Receives rows in the same eight-slot order as the Excel export, starting with
				// the sequence number.
				eastNullRatioService.changeWordTable(document, dataObjs);
			}
			String reportName = queryReportSetName(String.valueOf(params.get("f.a.REPORT_ID:eq")));
			response.addHeader("Content-Disposition",
					"attachment;filename=" + URLEncoder.encode(reportName + "_填报完整性评估表_" + params.get("f.a.DATA_DATE:eq") + ".docx", "UTF-8"));
			response.setContentType("application/msword");
			document.write(response.getOutputStream());
			// Flushes the written document so the response is committed.
			response.flushBuffer();
		} catch (Exception e) {
			logger.error("导出word模板异常!", e);
		}

	}

	// ================================================接口质量评估文件templet=========================================
	/**
	 * 查询操作(质量评估-接口条数报送清单)
	 * 
	 * @param ssId
	 * @param params
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@ResponseBody
	@RequestMapping(value = "searchEastCount.ajax", params = "f=EAST3.0310")
	public Object searchEastCount(@RequestParam("start") int start, @RequestParam("limit") int limit, @RequestParam("ssId") String ssId,
			@RequestParam Map<String, String> params) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		try {
			int total = 0;
			StringBuffer conditionSQL = new StringBuffer();
			List<Object> args = new ArrayList<Object>();
			// Each filter adds a placeholder and pushes its value, so the order of args matches
			// the order of the placeholders. This search reads REPORT_SET_ID, while both count
			// exports read REPORT_ID.
			if (StringUtil.isNotEmpty(params.get("REPORT_SET_ID"))) {
				conditionSQL.append(" and a.REPORT_ID=?");
				args.add(params.get("REPORT_SET_ID"));
			}
			if (StringUtil.isNotEmpty(params.get("DATA_DATE"))) {
				conditionSQL.append(" and a.DATA_DATE=?");
				args.add(params.get("DATA_DATE"));
			}
			// 总数
			String sql = "select count(1) from east_report_count a LEFT JOIN jes_dictionary d ON d.DICT_TYPE='EAST3_TABLE_NAME' AND d.DICT_KEY=a.TEMPLATE_ID where 1=1 "+conditionSQL;
			// The count uses the same conditions and arguments as the row query below.
			total = JdbcSupportDAO.getJdbcTemplate().queryForObject(sql, Integer.class, args.toArray());
			// 结果
			String datasSql = "select * from east_report_count a LEFT JOIN jes_dictionary d ON d.DICT_TYPE='EAST3_TABLE_NAME' AND d.DICT_KEY=a.TEMPLATE_ID where 1=1 "+conditionSQL+" ORDER BY d.V1";
			List<Map<String, Object>> datas = JdbcSupportDAO.getJdbcTemplate().queryForList(datasSql, args.toArray());
			// The count is stored under the key "tatals", which is the key the client has to read.
			resultMap.put("tatals", total);
			resultMap.put("datas", datas);
		} catch (Exception e) {
			logger.warn("数据查询失败！", e);
		}
		return resultMap;
	}

	/**
	 * 更新数据库方法(质量评估-接口条数报送清单)
	 * 
	 * @param params
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "updateEastReportCountDatas.ajax", params = "f=EAST3.0310")
	public String updateEastReportCountDatas(@RequestParam Map<String, String> params) {
		String msg = null;
		try {
			// Only REMARKS and BUSINESS_FLAG change, for the row found by REPORT_ID, TEMPLATE_ID
			// and DATA_DATE.
			String sql = "update east_report_count set REMARKS=?,BUSINESS_FLAG=? where REPORT_ID=? AND TEMPLATE_ID=? AND DATA_DATE=?";
			// An update that touches no rows is reported as a failure.
			if (JdbcSupportDAO.getJdbcTemplate().update(sql, new Object[] { params.get("REMARKS"), params.get("BUSINESS_FLAG"), params.get("REPORT_ID"),
					params.get("TEMPLATE_ID"), params.get("DATA_DATE") }) <= 0) {
				msg = "保存失败！";
			} else {
				msg = "保存成功";
			}
		} catch (Exception e) {
			logger.error("保存失败！", e);
			msg = "保存失败！";
		}
		return msg;
	}

	/**
	 * Word导出
	 */
	@ResponseBody
	@RequestMapping(value = "exportCountWord.do", params = "f=EAST3.0310")
	public void exportCountWord(HttpServletResponse response, @RequestParam("ssId") String ssId, @RequestParam Map<String, String> params) {
		try {
			// Loads the stored record-count template for this subsystem.
			FileExpand fileExpand = fileExpandMapper.getFileImg(ssId, "east3_report_count.docx");
			XWPFDocument document = new XWPFDocument(new ByteArrayInputStream(fileExpand.getFileBlob()));
			StringBuffer conditionSQL = new StringBuffer();
			List<Object> args = new ArrayList<Object>();
			// Builds its filters like searchEastCount, but reads the report set from REPORT_ID.
			if (StringUtil.isNotEmpty(params.get("REPORT_ID"))) {
				conditionSQL.append(" and a.REPORT_ID=?");
				args.add(params.get("REPORT_ID"));
			}
			if (StringUtil.isNotEmpty(params.get("DATA_DATE"))) {
				conditionSQL.append(" and a.DATA_DATE=?");
				args.add(params.get("DATA_DATE"));
			}
			
			// 结果
			String datasSql = "select * from east_report_count a LEFT JOIN jes_dictionary d ON d.DICT_TYPE='EAST3_TABLE_NAME' AND d.DICT_KEY=a.TEMPLATE_ID where 1=1 "+conditionSQL+" ORDER BY d.V1";
			List<Map<String, Object>> datas = JdbcSupportDAO.getJdbcTemplate().queryForList(datasSql, args.toArray());
			// 准备数据SQL获取数据并封装Word里所有内容
			List<String[]> dataObjs = new ArrayList<String[]>();
			if (datas.size() > 0) {
				for (Map<String, Object> data : datas) {
					// Seven slots with no sequence number; REPORT_COUNT is converted with toString
					// because it is not read as a String.
					String[] strings = { (String) data.get("TEMPLATE_NAME"), data.get("REPORT_COUNT").toString(), (String) data.get("BUSINESS_FLAG"), (String) data.get("FILE_NAME"),
							(String) data.get("FILE_SIZE"), (String) data.get("CHECK_FLAG"), (String) data.get("REMARKS")};
					dataObjs.add(strings);
				}

				// Only called when rows exist; otherwise the template is streamed as it was
				// loaded.
				eastNullRatioService.changeWordTable(document, dataObjs);
			}
			// The report set name and the DATA_DATE parameter form the download name.
			String reportName = queryReportSetName(String.valueOf(params.get("REPORT_ID")));
			response.addHeader("Content-Disposition",
					"attachment;filename=" + URLEncoder.encode(reportName + "_监管标准化数据报送清单_" + params.get("DATA_DATE") + ".docx", "UTF-8"));
			response.setContentType("application/msword");
			document.write(response.getOutputStream());
			response.flushBuffer();
		} catch (Exception e) {
			logger.error("导出word模板异常!", e);
		}
	}

	/**
	 * execl导出
	 * 
	 * @param response
	 * @param ssId
	 * @param params
	 */
	@ResponseBody
	@RequestMapping(value = "exportCountEx.do", params = "f=EAST3.0310")
	public void exportCountEx(HttpServletResponse response, @RequestParam("ssId") String ssId,
			@RequestParam Map<String, String> params) {
		try {
			StringBuffer conditionSQL = new StringBuffer();
			// Both condition buffers get identical text, so one argument list serves both the
			// count and the row query.
			StringBuffer countConditionSQL = new StringBuffer();
			List<Object> args = new ArrayList<Object>();
			if (StringUtil.isNotEmpty(params.get("REPORT_ID"))) {
				conditionSQL.append(" and a.REPORT_ID=?");
				countConditionSQL.append(" and a.REPORT_ID=?");
				args.add(params.get("REPORT_ID"));
			}
			if (StringUtil.isNotEmpty(params.get("DATA_DATE"))) {
				conditionSQL.append(" and a.DATA_DATE=?");
				countConditionSQL.append(" and a.DATA_DATE=?");
				args.add(params.get("DATA_DATE"));
			}
			
			// 结果
			String datasSql = "select * from east_report_count a LEFT JOIN jes_dictionary d ON d.DICT_TYPE='EAST3_TABLE_NAME' AND d.DICT_KEY=a.TEMPLATE_ID where 1=1 "+conditionSQL+" ORDER BY d.V1";
			// Counts first, so the export runs only when at least one row matches.
			int total = JdbcSupportDAO.getJdbcTemplate().queryForObject("select count(*) from east_report_count a LEFT JOIN jes_dictionary d ON d.DICT_TYPE='EAST3_TABLE_NAME' AND d.DICT_KEY=a.TEMPLATE_ID where 1=1 "+countConditionSQL, Integer.class, args.toArray());
			if (total > 0) {
				// 准备表格头和字段
				List<String> columns = new ArrayList<String>();
				// Row keys are paired with the headers below by position: TEMPLATE_NAME goes under
				// the first header, and so on.
				columns.add("TEMPLATE_NAME");
				columns.add("REPORT_COUNT");
				columns.add("BUSINESS_FLAG");
				columns.add("FILE_NAME");
				columns.add("FILE_SIZE");
				columns.add("CHECK_FLAG");
				columns.add("REMARKS");

				List<String> headers = new ArrayList<String>();
				headers.add("表名");
				headers.add("记录数");
				headers.add("是否完整反映业务情况");
				headers.add("文件名");
				headers.add("文件大小");
				headers.add("是否检验");
				headers.add("备注");
				String reportName = queryReportSetName(String.valueOf(params.get("REPORT_ID")));
				String excelName = reportName+"_监管标准化数据报送清单_"+params.get("DATA_DATE");
				// The export service runs datasSql with the same arguments and writes the workbook
				// to the response itself.
				excelExportService.export(datasSql, response, excelName, headers, columns, args.toArray());
			} else {
				// With no matching rows nothing is written to the response; the date is only
				// logged.
				logger.error("数据日期:" + params.get("DATA_DATE") + ",没有数据,不导出excel");
			}
		} catch (Exception e) {
			logger.error("导出excel异常!", e);
		}
	}

	/**
	 * 根据报表集ID查询报表集名称
	 */
	private static String queryReportSetName(String reportSetId) {
		// The lookup is by report set id alone; the first name is returned, or null when no report
		// set matches.
		List<String> names = JdbcSupportDAO.getJdbcTemplate().queryForList(
				"select REPORT_SET_NAME from jes_report_set where REPORT_SET_ID=?", String.class, reportSetId);
		return names.isEmpty() ? null : names.get(0);
	}
}
