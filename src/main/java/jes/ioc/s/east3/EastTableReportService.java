/*
 * Generates EAST3 report text files from template-defined tables and schedules that generation as
 * cluster jobs. Callers issue a job for a report set or a frequency, after optional status checks
 * and after clearing finished job instances. The job then enters exportManyEastData, which runs
 * exportEastData once per template of the set through a batch executor. exportEastData picks a
 * data source, builds a SELECT from the template's columns and streams the rows into files keyed
 * by area, branch or split part, then writes a companion .log per file, runs AfterReportGenerate
 * plugins, optionally uploads by FTP or SFTP and optionally runs archive SQL. The key-to-path map
 * built by getExportPath is shared and changed along this path, and log writing, plugins and
 * uploads all read it after the data is written.
 */
package jes.ioc.s.east3;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.annotation.PostConstruct;

import jes.east3.constants.East3Constants;
import jes.east3.runtime.AfterReportGenerate;
import jes.east3.v.Convert;
import jes.east3.v.ConvertFactory;
import jes.east3.v.DeployTask;
import jes.east3.v.LineWriter;
import jes.east3.v.QuickLineWriter;
import jes.east3.v.StandLineWriter;
import jes.ioc.dao.dis.DisTemplateColumnMapper;
import jes.ioc.dao.east3.EastTableReportMapper;
import jes.ioc.entity.dis.DisTemplateColumn;
import jes.ioc.entity.dis.DisTemplateInfo;
import jes.ioc.entity.east3.EastMessageInfo;
import jes.ioc.entity.east3.EastTaskParameter;
import jes.ioc.entity.east3.EastTemplateInfo;
import jes.ioc.s.dis.DisTemplateInfoService;
import jes.ioc.s.vine.DefineService;
import jes.pub.entity.DjobInstance;
import jes.pub.entity.DjobInstanceKey;
import jes.pub.entity.DjobReg;
import jes.pub.entity.Inst;
import jes.pub.entity.ReportSet;
import jes.pub.entity.ReportSets;
import jes.pub.runtime.AbstractScheduledTask;
import jes.pub.runtime.BatchContainerExecutor;
import jes.pub.runtime.DBType;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;
import jes.pub.runtime.SchedulerTaskContainer;
import jes.subsystem.PluginCaller;
import jes.subsystem.dao.ClusterRegMapper;
import jes.subsystem.dao.DjobInstanceMapper;
import jes.subsystem.dao.InstMapper;
import jes.subsystem.dao.ReportSetMapper;
import jes.subsystem.dao.ReportSetsMapper;
import jes.subsystem.s.ClusterService;
import jes.subsystem.s.JdbcSupportDAO;
import jes.subsystem.s.MuliDatasourceService;
import jes.subsystem.s.OnlineLogService;
import jes.subsystem.s.PluginService;
import jes.tools.EasyMap;
import jes.tools.FtpTools;
import jes.tools.SftpMtsTools;
import jes.tools.frequence.Frequence;
import jes.tools.frequence.FrequenceType;
import jes.utils.StringUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.stereotype.Service;

/**
 * Spring service that is also a SchedulerTaskContainer: list() supplies the periodic DeployTask
 * jobs for the EAST3 report sets.
 */
@Service
public class EastTableReportService implements SchedulerTaskContainer {
	private static final Logger logger = Logger
			.getLogger(EastTableReportService.class);
	@Autowired
	private DisTemplateColumnMapper disTemplateColumnMapper;
	@Autowired
	private DisTemplateInfoService disTemplateInfoService;
	@Autowired
	private OnlineLogService onlineLogService;
	@Autowired
	private EastTableReportMapper eastTableReportMapper;
	@Autowired
	private ReportSetsMapper reportSetsMapper;
	@Autowired
	private ReportSetMapper reportSetMapper;
	@Autowired
	private DjobInstanceMapper djobInstanceMapper;

	@Autowired
	private ClusterService clusterService;
	@Autowired
	private EastTableScriptService eastTableScriptService;
	@Autowired
	private ClusterRegMapper clusterRegMapper;
	@Autowired
	private PluginService pluginService;
	@Autowired
	private MuliDatasourceService muliDatasourceService;
	@Autowired
	private InstMapper instMapper;
	@Autowired
	private DefineService defineService;

	/**
	 * 注册插件AfterReportGenerate
	 */
	@PostConstruct
	public void init() {
		pluginService.register(AfterReportGenerate.class);
	}

	/**
	 * Produces the files for one template and returns per-file record info keyed like filePaths,
	 * plus a "sumObj" entry holding the log-writing outcome. Returns null when extraction, log
	 * writing or the query callback fails, and an empty map when an explicit data-source mapping
	 * resolves to nothing. filePaths is changed in place when a single file is split, so a caller
	 * holding it sees the final names.
	 */
	public Map<String, EastMessageInfo> exportEastData(String ssId,
			final Map<String, String> ftpMap, final Map<String, String> filePaths,
			final String templateId, final String threadId,
			final String reportSetId, final String dataDate,
			final String resName2, Map<String, String> dataSourceMapping) {
		// EXPORT_MODE Y switches to per-area files keyed by EAST3.AERA_REPORT entries; it must
		// agree with the mode getExportPath used, because the writers are looked up by those keys.
		final String exportMode = JesConfig.getConfigValue("EAST3.EXPORT_MODE",
				"N");
		/* 1.获取报文所需字段 */

		DisTemplateInfo disTemplateInfo = disTemplateInfoService
				.selectByPrimaryKey(templateId);
		// USE_REPORT_ORDER chooses which mapper query supplies the columns; their order sets both
		// the SELECT column order and the converter order below, which keeps the two aligned.
		String useReportOrder = JesConfig.getConfigValue("EAST3.USE_REPORT_ORDER",
				"N");

		List<DisTemplateColumn> list = null;
		if (StringUtil.isY(useReportOrder)) {
			list = disTemplateColumnMapper
					.getColumnInfo4Report(templateId);
		} else {
			list = disTemplateColumnMapper
					.getTemplateReportColumn(templateId);
		}

		///获取所有的分行机构 【分行地区码】
		 
		final Map<String, String> areaMapping4Other = initAreaMapping4Other(
				threadId);
		
		/* 2.生成sql */
		String sql = getSql(list, disTemplateInfo.getTableName(), resName2,
				dataDate);
		// Returned only when a template listed in dataSourceMapping resolves to an empty
		// JdbcTemplate.
		final Map<String, EastMessageInfo> emptyResult = new HashMap<String, EastMessageInfo>();
		/* 3.生成文件 */
		onlineLogService.insertOnlineLog(threadId, 
				"表:" + disTemplateInfo.getTableName() + ";数据日期:"
						+ dataDate + "正在准备数据,请稍候...",
				LoginManager.getUserId());
		JdbcTemplate jdbcTemplate = null;
		// With IS_MANY_DATA on, a template listed in dataSourceMapping uses its own source; other
		// templates use EAST3.DATA_SOURCE_NAME when it is set, else the default template. Any
		// exception while resolving falls back to the default source instead of aborting the
		// export.
		if ("Y".equals(JesConfig.getConfigValue("EAST3.IS_MANY_DATA", "N"))) {
			try {
				if (!dataSourceMapping.containsKey(templateId)) {
					String dataSourceName=  JesConfig.getConfigValue("EAST3.DATA_SOURCE_NAME", "");
					if(StringUtil.isNotBlank(dataSourceName)){
						jdbcTemplate = muliDatasourceService.getJdbcTemplate(dataSourceName); 
					}else{
						jdbcTemplate = JdbcSupportDAO.getJdbcTemplate();
					}
					
				} else {
					jdbcTemplate = muliDatasourceService
							.getJdbcTemplate(dataSourceMapping.get(templateId));
					if (StringUtil.isEmpty(jdbcTemplate)) {
						logger.error("请正确配置数据源!!!!");
						return emptyResult;
					}
				}
			} catch (Exception ex) {
				logger.error("数据源配置不正确，使用本地数据源生成报文！", ex);
				jdbcTemplate = JdbcSupportDAO.getJdbcTemplate();
			}
		} else {
			jdbcTemplate = JdbcSupportDAO.getJdbcTemplate();
		}
		// Copied to a final local so the anonymous callback classes below can read it.
		final List<DisTemplateColumn> finalList = list;// 区别于原始list
		// The whole export runs inside one connection callback, so the streaming result set, its
		// statement and the file writing share a single connection; the callback's return value
		// becomes the method result.
		Map<String, EastMessageInfo> result = jdbcTemplate.execute(
				new ConnectionCallback<Map<String, EastMessageInfo>>() {

					@Override
					public Map<String, EastMessageInfo> doInConnection(
							Connection con) throws SQLException,
							DataAccessException {
						ResultSetExtractor<Map<String, EastMessageInfo>> rse = new ResultSetExtractor<Map<String, EastMessageInfo>>() {
							@Override
							public Map<String, EastMessageInfo> extractData(ResultSet rs)
									throws SQLException, DataAccessException {
								onlineLogService.insertOnlineLog(
										threadId, "正在创建文件,请稍候...",
										LoginManager.getUserId());
								/* 3.2写入文件 */
								Map<String, BufferedWriter> writtingFileStreams = createBufferedWriter(filePaths, threadId);
								// Counts rows written in the current mode; in the split branch it
								// is the global row index that decides which part file a row goes
								// to.
								long number = 0;
								Long maxRecord = 0L;
								try {
								// Template V9 holds the maximum records per file; a blank or
								// non-numeric value falls back to Integer.MAX_VALUE, which means
								// no split happens in practice.
								if (StringUtil.isNotBlank(disTemplateInfo
										.getV9())) {
									maxRecord = Long.valueOf(disTemplateInfo
											.getV9());
								} else {
									maxRecord = 2147483647L;
									logger.info("模板："
											+ disTemplateInfo.getTableName()
											+ ",配置的报文最大单文件记录数没有"
											+ "配置，将不拆分文件！");
								}
								} catch (Exception ex) {
									logger.error("模板："
											+ disTemplateInfo.getTableName()
											+ ",配置的报文最大单文件记录数不是数字，请重新配置！", ex);
									maxRecord = 2147483647L;
								}
								
								Map<String, EastMessageInfo> ret = new HashMap<String, EastMessageInfo>();
								try {
								onlineLogService.insertOnlineLog(
										threadId, "正在写入数据,请稍候...",
										LoginManager.getUserId());
								
								// One converter per template column, in column order, passed to
								// the LineWriter with each row. When resName2 contains the
								// EAST3_BTM_JG config value (default "0000"), every column gets
								// converter "0" instead of the type from its own V2.
								List<Convert> converts = new ArrayList<Convert>();
								ConvertFactory convertFactory = new ConvertFactory();
								for (int i = 0; i < finalList.size(); i++) {
										if(resName2.indexOf(JesConfig
												.getConfigValue("EATS3.EAST3_BTM_JG",
														"0000"))!=-1) {
											converts.add(convertFactory
													.getInstance("0"));
										}else {
											converts.add(convertFactory
													.getInstance(finalList.get(i).getV2()));
										}
								}
								LineWriter lineWriter = null;
								// COLUMN_EXPORT_MODE "Q", the default, selects QuickLineWriter;
								// any other value selects StandLineWriter.
								if (JesConfig
										.getConfigValue(
												"EAST3.COLUMN_EXPORT_MODE",
												"Q").equals("Q")) {
									lineWriter = new QuickLineWriter();
								} else {
									lineWriter = new StandLineWriter();
								}
								String areaCode = "";
								if(exportMode.equals("Y")) {
									// Template V4 = Y: each row is written to every area file, so
									// all area files get the same content. number advances once
									// per row and each area's count is overwritten with number +
									// 1, so after N rows every area reports N.
									if ("Y".equals(disTemplateInfo.getV4())) {
										while (rs.next()) {
											for(String key : writtingFileStreams.keySet()) {
												EastMessageInfo eastMessageInfo = new EastMessageInfo();
												eastMessageInfo.setNumber(writeData(rs, writtingFileStreams.get(key), lineWriter,
														converts, number));
												ret.put(key, eastMessageInfo);
											}
											number++;
										}
									} else {
										// Otherwise each row goes to exactly one area file, chosen
										// from its JRXKZH value.
										while (rs.next()) {
											areaCode = null;
											// Area resolution: characters 7 to 10 of JRXKZH if
											// they name an open writer; else the area that
											// initAreaMapping4Other derived for that licence code;
											// else EAST3.DEFAULT_JRXKZH_AREA. A null value or one
											// shorter than 11 characters goes straight to the
											// default. For example 'ABCDEFG1234XYZ' gives the
											// candidate '1234'.
											if (rs.getObject("JRXKZH") != null
													&& rs.getObject("JRXKZH")
															.toString().length() >= 11) {
												areaCode = rs.getObject("JRXKZH")
														.toString()
														.substring(7, 11);
												if (!writtingFileStreams.containsKey(areaCode)) {
													areaCode = areaMapping4Other
															.get(rs.getObject("JRXKZH"));
													if (!writtingFileStreams.containsKey(areaCode)) {
														areaCode = JesConfig
																.getConfigValue(
																		"EAST3.DEFAULT_JRXKZH_AREA",
																		"0000");
													}
												}
											} else {
												areaCode = JesConfig
														.getConfigValue(
																"EAST3.DEFAULT_JRXKZH_AREA",
																"0000");
											}
											// An area with no writer, because it is not configured
											// or its file failed to open, is logged and the row is
											// dropped.
											if (writtingFileStreams.get(areaCode) == null) {
												onlineLogService
														.insertOnlineLog(
																threadId,
																"地区码未在系统配置中正确配置--"
																		+ areaCode
																		+ ".",
																LoginManager
																		.getUserId());
												continue;
											}
											number = writeData(rs,
													writtingFileStreams.get(areaCode), lineWriter,
													converts, number);
											EastMessageInfo eastMessageInfo = ret.get(areaCode);
											if (eastMessageInfo == null) {
												eastMessageInfo = new EastMessageInfo();
												ret.put(areaCode, eastMessageInfo);
											}
											// The per-area count is kept here, apart from number,
											// which counts rows across all areas.
											eastMessageInfo.setNumber(eastMessageInfo.getNumber() + 1);
										}
									}
								}else {
									// Branch mode: getSql added DIS_BANK_ID to the select list and
									// getExportPath keyed the files by branch INST_ID, so the
									// trimmed DIS_BANK_ID picks the file. Rows with an empty id or
									// an id outside those branches are logged and skipped.
									if("Y".equals(JesConfig.getConfigValue("EAST3.IS_FH_DATA"))) {
										String branchIdName = "";
										while (rs.next()) {
											branchIdName = rs.getString("DIS_BANK_ID");
											if (StringUtil.isEmpty(branchIdName)) {
												onlineLogService.insertOnlineLog(
														threadId,
														templateId+"_r的数据中机构有为空的数据 直接跳过本条数据",
														LoginManager.getUserId());
												continue;
											}
											if(StringUtil.isEmpty(writtingFileStreams.get(branchIdName.trim()))) {
												onlineLogService.insertOnlineLog(
														threadId,
														templateId+"_r中机构:"+branchIdName.trim()+"不属于分行之内的机构 直接跳过本条数据",
														LoginManager.getUserId());
												continue;
											}
											// number is reset to 0 after each row, so writeData
											// returns 1 here and n adds one row to that branch's
											// count.
											long n = writeData(rs, writtingFileStreams.get(branchIdName.trim()),
													lineWriter,converts, number);
											if(ret.get(branchIdName.trim())==null) {
												EastMessageInfo eastMessageInfo = new EastMessageInfo();
												eastMessageInfo.setNumber(n);
												ret.put(branchIdName.trim(), eastMessageInfo);
											}else {
												EastMessageInfo eastMessageInfo = ret.get(branchIdName.trim());
												eastMessageInfo.setNumber(eastMessageInfo.getNumber()+n);
											}
											number = 0;
										}
									}else {
										//拆分单文件-BEGIN
										
										Long reportCount = 0L;
										
										// Single-file split mode. beforeReportRowCount is the
										// global index at which the current part started, so
										// number minus it is the row count of that part;
										// areaCodeTemp is the key of the part being written,
										// reported after the loop.
										Long beforeReportRowCount = number;
	
										String areaCodeTemp = "Single";
	
										while (rs.next()) {
	
											// 达到单文件最大记录数时创建新的拆分文件
	
											if ((number + 1) % maxRecord == 0) {
	
												// The 1-based part number of the file being opened;
												// at number = maxRecord - 1 it is 1.
												reportCount = number / maxRecord + 1;
	
												String pathString = filePaths.get("Single");
	
												File file = new File(pathString);
	
												String singleFileName = file.getName();
	
												String seriPath = file.getParent();
	
												StringBuffer newFileName = new StringBuffer(
														singleFileName);
	
												StringBuffer previousFileName = new StringBuffer(
														singleFileName);
	
												singleFileName.lastIndexOf("-");
	
												// The part number is zero-padded to two digits and
												// inserted before the last '-' of the base name. For
												// orgId-TABLE-<dataDate>.txt, part 1 becomes
												// orgId-TABLE-01-<dataDate>.txt, and the previous
												// part 0 is orgId-TABLE-00-<dataDate>.txt.
												newFileName.insert(
														singleFileName.lastIndexOf("-"),
														"-"
																+ StringUtil
																		.fillStringBefore(
																				Long.toString(reportCount),
																				2,
																				'0'));
	
												previousFileName.insert(
														singleFileName.lastIndexOf("-"),
														"-"
																+ StringUtil
																		.fillStringBefore(
																				Long.toString(reportCount - 1),
																				2,
																				'0'));
	
												// Division binds tighter than +, so the key is
												// extra_ followed by the part number, for example
												// extra_1.
												areaCodeTemp = "extra_"
														+ (number + 1)
														/ maxRecord;
	
												// The new part is added to the shared filePaths, so
												// the later flush, close, log-file, plugin and
												// upload steps all cover it.
												filePaths.put(areaCodeTemp,
														seriPath + "/"
																+ newFileName.toString());
	
												writtingFileStreams
														.putAll(createBufferedWriter(Collections.singletonMap(areaCodeTemp,
																filePaths.get(areaCodeTemp)), threadId));
	
												// 表示开始拆分
	
												if (number + 1 == maxRecord) {
	
													BufferedWriter writtingFileStream = writtingFileStreams
															.get("Single");
	
													writtingFileStream.flush();
	
													writtingFileStream.close();
	
													System.gc();
	
													if (file.renameTo(new File(
															seriPath
																	+ "/"
																	+ previousFileName.toString()))) {
	
														filePaths.put(
																"Single",
																seriPath
																		+ "/"
																		+ previousFileName
																				.toString());
													}
													EastMessageInfo eastMessageInfo = new EastMessageInfo();
													eastMessageInfo.setNumber(number);
													ret.put("Single", eastMessageInfo);
												} else {
													// At later splits the part just finished is recorded
													// under its extra_ key, with the rows counted since
													// the previous split.
													EastMessageInfo eastMessageInfo = new EastMessageInfo();
													eastMessageInfo.setNumber(number-beforeReportRowCount);
													ret.put("extra_"
															+ ((number + 1) / maxRecord - 1), eastMessageInfo);
												}
												beforeReportRowCount = number;
											}
	
											// Once number + 1 reaches maxRecord, each row goes to
											// the extra_ part with index (number + 1) / maxRecord,
											// which is the writer opened at the last split.
											if (number + 1 >= maxRecord) {
												number = writeData(
														rs,
														writtingFileStreams
																.get("extra_"
																		+ (number + 1)
																		/ maxRecord),
														lineWriter, converts, number);
											} else {
												number = writeData(rs, writtingFileStreams.get("Single"),
														lineWriter,
														converts, number);
											}
										}
										// After the loop the last open part gets its row count;
										// this is Single when no split happened, and it gets 0
										// when there were no rows.
										EastMessageInfo eastMessageInfo = new EastMessageInfo();
										eastMessageInfo.setNumber(number-beforeReportRowCount);
										ret.put(areaCodeTemp, eastMessageInfo);
										//拆分单文件-END
									}
								}

								// Flushes and then closes every writer listed in filePaths. Flush
								// errors are swallowed and close errors are logged, so one bad
								// file does not stop the rest.
								for(String key : filePaths.keySet()) {
									try {
										writtingFileStreams.get(key).flush();
									}catch (Exception ex) {
									}
								}
								for(String key : filePaths.keySet()) {
									try {
										writtingFileStreams.get(key)
										.close();
									}catch (Exception ex) {
										onlineLogService.insertOnlineLog(
												threadId, "文件流关闭异常:" + ex,
												LoginManager.getUserId());
									}
								}
								onlineLogService.insertOnlineLog(
										threadId, "写入数据" + number
												+ "成功!",
										LoginManager.getUserId());
								// The template status text is written in stages: after data
								// writing, after the log files, and after the upload step.
								reportSetsMapper
										.updateReportSetsByresId1(templateId,
												"生成报文成功");
								
								///写日志
								ret = writeLogFile(filePaths, threadId, ret);
								reportSetsMapper
								.updateReportSetsByresId1(templateId,ret.get("sumObj").getDes());
								
								onlineLogService.insertOnlineLog(
										threadId, ret.get("sumObj").getDes(),
										LoginManager.getUserId());
								if(ret.get("sumObj").getDes()!=null&&ret.get("sumObj").getDes().indexOf("失败")!=-1) {
									
									return null;
								}
								// Plugins get a read-only view of all produced file paths, split
								// parts included.
								final Collection<String> collection = Collections.unmodifiableCollection(filePaths.values());
								pluginService.forEach(AfterReportGenerate.class,  new PluginCaller<AfterReportGenerate>(){
									@Override
									public void call(AfterReportGenerate generate) {
										generate.afterOneFileOK(collection, reportSetId, dataDate);
									}
								});
								onlineLogService.insertOnlineLog(
										threadId, "执行后置plugin成功!",
										LoginManager.getUserId());
								
								// DATA_UPLOAD_MODE F uploads by FTP using CONNECTMODE_EXPORT_MODE,
								// and any other value uploads by SFTP. The port defaults to 21 and
								// is parsed as an int, so a non-numeric value throws into the
								// catch below and marks the export failed.
								if ("Y"
										.equals(JesConfig.getConfigValue(
												"EAST3.EAST3_FTP_ENABLE",
												"N"))) {
									String mode = JesConfig
											.getConfigValue(
													"EAST3.DATA_UPLOAD_MODE",
													"F");
									String host = JesConfig
											.getConfigValue("EAST3.HOST_EXPORT");
									String port = JesConfig
											.getConfigValue("EAST3.PORT_EXPORT",
													"21");
									String username = JesConfig
											.getConfigValue("EAST3.NAME_EXPORT");
									String password = JesConfig
											.getConfigValue("EAST3.PASSWORD_EXPORT");
									String connectMode = "";
									String resp = "";
									if (mode.equals("F")) {
										connectMode = JesConfig
												.getConfigValue("EAST3.CONNECTMODE_EXPORT_MODE");
										resp = ftpUpload(filePaths, ftpMap, host,
												Integer.parseInt(port),
												username, password, connectMode);
									} else {
										resp = sftpUpload(filePaths, ftpMap, host,
												Integer.parseInt(port),
												username, password);
									}
									reportSetsMapper
											.updateReportSetsByresId1(templateId,
													resp);

								} else {
									reportSetsMapper
											.updateReportSetsByresId1(templateId,
													"完成(无需FTP上传)");
								}
								// ---【完成报送归档】-BEGIN
								if ("Y".equals(disTemplateInfo.getV3())) {
									onlineLogService.insertOnlineLog(
											threadId, "开始归档"
													+ disTemplateInfo
															.getTemplateId(),
											LoginManager.getUserId());

									Map<String, String> param = new HashMap<String, String>();

									param.put("f.I.SS_ID:eq", ssId);
									param.put("f.I.V2:eq", "B");
									param.put("f.I.TEMPLATE_ID:eq",
											templateId);
									param.put("f.I.V3:eq", "Y");
									String script = eastTableScriptService
											.generationScriptTableR2H(param).getMsg();
									if (!script.equals("")) {
										String[] sqls = script.split(";");
										if (sqls.length > 0) {
											for (int i = 0; i < sqls.length; i++) {
												try {
													JdbcSupportDAO
															.getJdbcTemplate()
															.execute(sqls[i]);

													onlineLogService
															.insertOnlineLog(
																	threadId,
																	"归档sql:"
																			+ sqls[i],
																	LoginManager
																			.getUserId());
												} catch (Exception e) {
													onlineLogService
															.insertOnlineLog(
																	threadId,
																	"归档sql执行失败:"
																			+ sqls[i],
																	LoginManager
																			.getUserId());
													logger.error(e);
												}
											}
										}
									}
									onlineLogService.insertOnlineLog(
											threadId, "完成归档"
													+ disTemplateInfo
															.getTemplateId(),
											LoginManager.getUserId());
								}
								// ---【完成报送归档】 -END

								return ret;
								} catch (Exception e) {
									// Any failure after the writers were opened is logged with its
									// stack trace cut to 2000 characters, marks the template as
									// failed and returns null.
									logger.error("", e);
									onlineLogService.insertOnlineLog(
											threadId,
											"Exception:"
													+ StringUtil.safeCut(StringUtil.getErrorStackString(e), 2000),
											LoginManager.getUserId());
									reportSetsMapper
											.updateReportSetsByresId1(templateId,
													"报文生成失败");
									return null;
								} finally {
									//释放文件流
									for(String key : filePaths.keySet()) {
										// Writers are closed again in every case, including an
										// early return or an exception; closing a BufferedWriter
										// that is already closed has no effect.
										try {
											writtingFileStreams.get(key).close();
										}catch (Exception ex) {
										}
									}
									try {
										writtingFileStreams.clear();
									} catch (Exception ex) {
									}
								}
							}
							// Opens one writer per key, truncating any existing file and encoding
							// with REPORT_FILE_CODE. A path that cannot be opened is logged and
							// left out of the result, so a later lookup for that key returns null.
							private Map<String, BufferedWriter> createBufferedWriter(
									Map<String, String> filePaths,
									String threadId) {
								Map<String, BufferedWriter> streams = new HashMap<String, BufferedWriter>();
								for(String key : filePaths.keySet()) {
									try {
										streams.put(key,
												new BufferedWriter(
														new OutputStreamWriter(
																new FileOutputStream(
																		new File(
																			
																			filePaths
																				.get(key)),
																		false),
																East3Constants.REPORT_FILE_CODE)));
									}catch (Exception e) {
										onlineLogService
										.insertOnlineLog(
												threadId,
												"文件流"
														+ filePaths.get(key)
														+ "不能创建!",
												LoginManager
														.getUserId());
								logger.error(
										"文件流"
												+ filePaths.get(key)
												+ "不能创建!", e);
									}
								}
								return streams;
							}

							// Writes one row through the LineWriter, then REPORT_NEWLINE, and
							// returns number + 1. When the incoming number is a multiple of
							// 100000, including 0, progress is logged and the writer is flushed.
							private long writeData(ResultSet rs, BufferedWriter writtingFileStream,
									LineWriter lineWriter, List<Convert> converts, long number)
									throws IOException {
								lineWriter.writeLine(rs, writtingFileStream, converts);
								writtingFileStream.write(East3Constants.REPORT_NEWLINE);
								if (number % 100000 == 0) {
									onlineLogService.insertOnlineLog(
											threadId,
											"写入数据" + number
													+ "条",
											LoginManager
													.getUserId());
									writtingFileStream.flush();
								}
								number++;
								return number;
							}
						};
						// Forward-only, read-only cursor so rows stream instead of being held in
						// memory; fetch size is 0 for MySQL and 10000 for other databases.
						PreparedStatement ps = con.prepareStatement(sql,
								ResultSet.TYPE_FORWARD_ONLY,
								ResultSet.CONCUR_READ_ONLY);
						try {
							if(JdbcSupportDAO.getDbType().equals(DBType.mysql)) {
								ps.setFetchSize(0);
							}else {
								ps.setFetchSize(10000);
							}
							if(logger.isDebugEnabled()) {
								logger.debug("开始执行SQL - sql=" + sql );
							}
							ResultSet rs = ps.executeQuery();
							if(logger.isDebugEnabled()) {
								logger.debug("开始读取SQL结果 - sql=" + sql );
							}
							// Any exception from the extractor becomes a null result; the result
							// set and the statement are closed in nested finally blocks.
							try {
								return rse.extractData(rs);
							} catch (Exception e) {
								return null;
							} finally {
								rs.close();
							}
						} finally {
							ps.close();
						}
					}
				});
		onlineLogService.insertOnlineLog(
				threadId, "表:" + disTemplateInfo.getTableName() + ";数据日期:"
						+ dataDate + "完成写入数据,请稍候...",
				LoginManager.getUserId());
		return result;
	}

	/**
	 * 机构许可证号到地区码的对应关系
	 * @param threadId
	 * @return
	 */
	private Map<String, String>  initAreaMapping4Other(String threadId) {
		// Built only in EXPORT_MODE Y, which is the only mode that reads it; in other modes it is
		// null. Maps each institution's licence code to characters 7 to 10 of its legal person
		// code. Institutions missing either value, or with a legal person code shorter than 11
		// characters, are logged and left out.
		if(JesConfig.getConfigValue("EAST3.EXPORT_MODE", "N").equals("Y") ) {
			List<Inst> insts = instMapper.selectAll();
			Map<String, String> map = new HashMap<String, String>();
			for(Inst inst : insts) {
				if(StringUtil.isEmpty(inst.getInstLicenceCode())||StringUtil.isEmpty(inst.getLegalPersonCode())||inst.getLegalPersonCode().length()<11){
					onlineLogService
					.insertOnlineLog(
							threadId,
							"机构号:"
									+inst 
											.getInstId()
									+
									"：缺失InstLicenceCode["+inst.getInstLicenceCode()+"]或LegalPersonCode["+inst.getLegalPersonCode()+"]。",
							LoginManager
									.getUserId());
					continue;
				}
				// When licence codes repeat, the last institution's area wins.
				map.put(inst.getInstLicenceCode(), inst.getLegalPersonCode().substring(7, 11));
			}
			return map;
		}
		return null;
	}

	/**
	 * 生成查询报文数据的sql
	 * 
	 * @param list
	 * @param tableName
	 * @param condition
	 * @param dataDate
	 * @return
	 */
	private static String getSql(List<DisTemplateColumn> list, String tableName,
			String condition, String dataDate) {
		// Builds SELECT col1,col2,... FROM tableName. substring(1) drops the leading comma, so the
		// list must hold at least one column unless IS_FH_DATA adds DIS_BANK_ID.
		String columns = "";
		for (DisTemplateColumn disTemplateColumn : list) {
			columns = columns + "," + disTemplateColumn.getColumnId();
		}
		if("Y".equals(JesConfig.getConfigValue("EAST3.IS_FH_DATA"))) {
			columns = columns + ","+"DIS_BANK_ID";
		}
		String ret = "SELECT " + columns.substring(1) + " FROM " + tableName;
		// With no condition (resName2 empty), the whole table is selected.
		if (StringUtil.isEmpty(condition)) {
			return ret;
		}
		SimpleDateFormat dashedFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dataDateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		String value = null;

		// makeTruthString gets the condition with date set to the yyyyMMdd data date and date1 set
		// to the same date as yyyy-MM-dd. If dataDate does not parse, the error is logged and the
		// SELECT is returned without a WHERE clause.
		try {
			date = dataDateFormat.parse(dataDate);
			String dashedDate = dashedFormat.format(date);
			value = StringUtil.makeTruthString(condition,
					new EasyMap().putValue("date", dataDate).putValue("date1",
							dashedDate));
			ret += " WHERE " + value;
		} catch (ParseException e) {
			logger.error("日期格式装换错误", e);
		}
		return ret;
	}

	/**
	 * Issues one job for a report set after optional gating checks. The templates' RES_ID1 values
	 * are joined into a quoted list for the status queries. REVIEW_PROCESS_STATUS refuses when any
	 * task is not at step 'end', INSPECT_VERIFY refuses when any task is not PASS, and both refuse
	 * when no task row exists for inputDate.
	 */
	public String exportManyEastDataByReportSetId(String ssId,
			String inputDate, String reportSetId) {
		ReportSet reportSet = new ReportSet();
		reportSet.setSsId(ssId);
		ReportSet reportSetByReportSetId = reportSetMapper
				.getReportSetByReportSetId(reportSetId);
		List<ReportSets> reportSets = reportSetsMapper
				.selectByresReportSetId(reportSetByReportSetId.getReportSetId());

		StringBuffer buf = new StringBuffer();

		for (ReportSets _reportSet : reportSets) {
			buf.append("'").append(_reportSet.getResId1()).append("',");
		}
		if (buf.length() > 0) {
			buf.deleteCharAt(buf.length() - 1);
		}

		// 检查是否有校验不通过或编制加工不通过的模板
		if ("Y".equals(JesConfig.getConfigValue("EAST3.REVIEW_PROCESS_STATUS",
				"N"))) {
			String sql = "select STEP_ID from DIS_TASK_INST_STATUS where REPORT_ID in("
					+ buf.toString()
					+ ") and STEP_ID <>'end' and DATA_DATE=?";
			String sql1 = "select count(1) from DIS_TASK_INST_STATUS where REPORT_ID in("
					+ buf.toString()
					+ ") and DATA_DATE=?";

			int taskCount = JdbcSupportDAO.getJdbcTemplate().queryForInt(sql1, inputDate);
			List<Map<String, Object>> failedTasks = JdbcSupportDAO
					.getJdbcTemplate().queryForList(sql, inputDate);

			if (failedTasks.size() > 0) {
				return "该报文集中存在审核不通过的模板！";
			} else {
				if (taskCount <= 0) {
					return "该日期的报文集不存在！";
				}
			}
		}

		// 检查是否有校验不通过的模板
		if ("Y".equals(JesConfig
				.getConfigValue("EAST3.INSPECT_VERIFY", "N"))) {
			String sql = "select VERIFY_STATUS from DIS_TASK_INST_STATUS where REPORT_ID in("
					+ buf.toString()
					+ ") and VERIFY_STATUS <>'PASS' and DATA_DATE=?";
			String sql1 = "select count(1) from DIS_TASK_INST_STATUS where REPORT_ID in("
					+ buf.toString()
					+ ") and DATA_DATE=?";

			int taskCount = JdbcSupportDAO.getJdbcTemplate().queryForInt(sql1, inputDate);
			List<Map<String, Object>> failedTasks = JdbcSupportDAO
					.getJdbcTemplate().queryForList(sql, inputDate);
			if (failedTasks.size() > 0) {
				return "该报文集中存在校验不通过的模板！";
			} else {
				if (taskCount <= 0) {
					return "该日期的报文集不存在！";
				}
			}
		}

		// The job runs for the period data date that Frequence derives from inputDate and the
		// set's frequency. All templates of the set are marked 等待中 (waiting) before the job is
		// issued.
		String dataDate = Frequence
				.getInstance(
						inputDate,
						FrequenceType.getTypeByString(reportSetByReportSetId
								.getReportFreqence())).getDataDate();
		ReportSets reportSets2 = new ReportSets();
		reportSets2.setReportSetId(reportSetByReportSetId.getReportSetId());
		reportSets2.setResName1("等待中");
		reportSetsMapper.updateReportSetsByReportSetId(reportSets2);

		EastTaskParameter eastTaskParameter = new EastTaskParameter(
				reportSetByReportSetId.getReportSetId(),
				reportSetByReportSetId.getLpCode(),
				reportSetByReportSetId.getV3(),
				reportSetByReportSetId.getV2(), ssId);
		// The job key is the upper-cased report set id plus the data date; the JSON parameter is
		// what exportManyEastData parses later.
		boolean flag = clusterService.issuedDjob(reportSetByReportSetId
				.getReportSetId().toUpperCase(), dataDate, StringUtil
				.jsonFromObject(eastTaskParameter), reportSetByReportSetId
				.getV1());
		if (!flag) {
			return "任务下发失败";
		}

		return "任务下发成功,请稍候检查是否生成完毕!";
	}

	public String exportManyEastDataByReportSetId2(String ssId,
			String inputDate, String reportSetId) {
		// Pre-check before issuing. The user must hold REPORT_SET authority for this set: no row
		// means refusal, while other query errors are only logged and the check passes. A finished
		// job instance with the same key is then cleared through deleteDjob. Returns 'success'
		// without issuing anything; a running or waiting instance yields the busy message instead.
		String sql2 = "select res_imp_id  from jes_res_authority where res_id='REPORT_SET'"
				+ " and res_imp_id=? and user_id=? and ss_id=?";
		String user_id = LoginManager.getUserId();
		String res_imp_id = null;
		try {
			res_imp_id = JdbcSupportDAO.getJdbcTemplate().queryForObject(
					sql2,
					new Object[] { reportSetId, user_id, ssId },
					String.class);
			if (res_imp_id == null || "".equals(res_imp_id)) {
				return "没有当前报文集的权限,请联系管理员分配权限!!";
			}
		} catch (EmptyResultDataAccessException e) {
			return "没有当前报文集的权限,请联系管理员分配权限!!";
		} catch (Exception e) {
			logger.error("数据查询失败",e);
		}

		ReportSet reportSet = new ReportSet();
		reportSet.setSsId(ssId);
		if (StringUtil.isEmpty(reportSetId)) {
			return "当前报文集不存在!";
		}
		ReportSet reportSetByReportSetId = reportSetMapper
				.getReportSetByReportSetId(reportSetId);
		String dataDate = Frequence
				.getInstance(
						inputDate,
						FrequenceType.getTypeByString(reportSetByReportSetId
								.getReportFreqence())).getDataDate();
		List<ReportSets> selectByresReportSetId = reportSetsMapper
				.selectByresReportSetId(reportSetByReportSetId.getReportSetId());
		if (selectByresReportSetId.size() > 0) {
			EastTaskParameter eastTaskParameter = new EastTaskParameter(
					reportSetByReportSetId.getReportSetId(),
					reportSetByReportSetId.getLpCode(),
					reportSetByReportSetId.getV3(),
					reportSetByReportSetId.getV2(), ssId);
			boolean deleteDjob = deleteDjob(
					reportSetByReportSetId.getReportSetId().toUpperCase(),
					dataDate, ssId,
					StringUtil.jsonFromObject(eastTaskParameter));
			if (!deleteDjob) {
				return "当前下发任务已存在且正在进行中,不能下发,请稍候再试!";
			}

		}

		return "success";

	}

	/**
	 * 一个报文集(报文中表的集合)
	 * 
	 * @param ssId
	 * @param inputDate
	 *            yyyy-mm-dd
	 * @param reportSetId
	 * @return
	 */
	public String exportManyEastByOne(String ssId, String inputDate,
			String reportSetId) {
		// Issues the job for one set only when deleteDjob could clear the slot. If an instance is
		// still running or waiting, it returns 'success' without issuing a second job; a set with
		// no templates also returns 'success' without a job.
		ReportSet reportSet = new ReportSet();
		reportSet.setSsId(ssId);
		if (StringUtil.isEmpty(reportSetId)) {
			return "当前报文集不存在!";
		}

		ReportSet reportSetByReportSetId = reportSetMapper
				.getReportSetByReportSetId(reportSetId);
		String dataDate = Frequence
				.getInstance(
						inputDate,
						FrequenceType.getTypeByString(reportSetByReportSetId
								.getReportFreqence())).getDataDate();
		List<ReportSets> selectByresReportSetId = reportSetsMapper
				.selectByresReportSetId(reportSetByReportSetId.getReportSetId());
		if (selectByresReportSetId.size() > 0) {
			EastTaskParameter eastTaskParameter = new EastTaskParameter(
					reportSetByReportSetId.getReportSetId(),
					reportSetByReportSetId.getLpCode(),
					reportSetByReportSetId.getV3(),
					reportSetByReportSetId.getV2(), ssId);
			boolean deleteDjob = deleteDjob(
					reportSetByReportSetId.getReportSetId().toUpperCase(),
					dataDate, ssId,
					StringUtil.jsonFromObject(eastTaskParameter));
			if (!deleteDjob) {
				return "success";
			}
			ReportSets reportSets2 = new ReportSets();
			reportSets2.setReportSetId(reportSetByReportSetId.getReportSetId());
			reportSets2.setResName1("等待中");
			reportSetsMapper.updateReportSetsByReportSetId(reportSets2);
			boolean flag = clusterService.issuedDjob(
					reportSetByReportSetId.getReportSetId().toUpperCase(),
					dataDate, StringUtil.jsonFromObject(eastTaskParameter),
					reportSetByReportSetId.getV1());
			if (!flag) {
				return "fail";
			}
		}

		return "success";
	}

	/**
	 * 按频度生成报文
	 * 
	 * @param ssId
	 * @param inputDate
	 *            yyyy-mm-dd
	 * @param freqence
	 * @return
	 */
	public String exportManyEastDataByFreqence(String ssId, String inputDate,
			String freqence) {
		// Same gating as exportManyEastDataByReportSetId, but over every set of ssId with this
		// frequency, with subqueries on jes_report_sets reaching their templates. Jobs are issued
		// with inputDate as given and a parameter built by the four-argument constructor, which is
		// not passed ssId. Issuing stops at the first failure, and jobs issued earlier stay
		// issued.
		ReportSet reportSet = new ReportSet();
		ReportSets reportSets = null;
		reportSet.setSsId(ssId);
		reportSet.setReportFreqence(freqence);
		List<ReportSet> reportSetForSsIdAndReportFreqence = reportSetMapper
				.getReportSetForSsIdAndReportFreqence(reportSet);
		if (reportSetForSsIdAndReportFreqence.isEmpty()) {
			return "报文集不存在!";
		}
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < reportSetForSsIdAndReportFreqence.size(); i++) {
			if (i == 0) {
				buf.append("'")
						.append(reportSetForSsIdAndReportFreqence.get(i)
								.getReportSetId()).append("'");
			} else {
				buf.append(",'")
						.append(reportSetForSsIdAndReportFreqence.get(i)
								.getReportSetId()).append("'");
			}
		}

		// 检查是否有校验不通过或编制加工不通过的模板
		if ("Y".equals(JesConfig.getConfigValue("EAST3.REVIEW_PROCESS_STATUS",
				"N"))) {
			String sql = "select STEP_ID from DIS_TASK_INST_STATUS where REPORT_ID in( "
					+ "select RES_ID1 from jes_report_sets where REPORT_SET_ID in ( "
					+ buf.toString()
					+ " ) ) "
					+ "and STEP_ID <>'end' and DATA_DATE=?";
			String sql1 = "select count(1) from DIS_TASK_INST_STATUS where REPORT_ID in("
					+ "select RES_ID1 from jes_report_sets where REPORT_SET_ID in ( "
					+ buf.toString()
					+ " ) ) "
					+ "and DATA_DATE=?";

			int taskCount = JdbcSupportDAO.getJdbcTemplate().queryForInt(sql1, inputDate);
			List<Map<String, Object>> failedTasks = JdbcSupportDAO
					.getJdbcTemplate().queryForList(sql, inputDate);
			if (failedTasks.size() > 0) {
				return "该报文集中存在审核不通过的模板！";
			} else {
				if (taskCount <= 0) {
					return "该日期的报文集不存在！";
				}
			}
		}

		// 检查是否有校验不通过的模板
		if ("Y".equals(JesConfig
				.getConfigValue("EAST3.INSPECT_VERIFY", "N"))) {
			String sql = "select VERIFY_STATUS from DIS_TASK_INST_STATUS where REPORT_ID in(select RES_ID1 from jes_report_sets where REPORT_SET_ID in ( "
					+ buf.toString()
					+ " ) ) "
					+ "and VERIFY_STATUS <>'PASS' and DATA_DATE=?";
			String sql1 = "select count(1) from DIS_TASK_INST_STATUS where REPORT_ID in(select RES_ID1 from jes_report_sets where REPORT_SET_ID in ( "
					+ buf.toString()
					+ " ) ) "
					+ "and DATA_DATE=?";

			int taskCount = JdbcSupportDAO.getJdbcTemplate().queryForInt(sql1, inputDate);
			List<Map<String, Object>> failedTasks = JdbcSupportDAO
					.getJdbcTemplate().queryForList(sql, inputDate);
			if (failedTasks.size() > 0) {
				return "该报文集中存在校验不通过的模板！";
			} else {
				if (taskCount <= 0) {
					return "该日期的报文集不存在！";
				}
			}
		}

		for (ReportSet reportSetByReportSetId : reportSetForSsIdAndReportFreqence) {
			List<ReportSets> selectByresReportSetId = reportSetsMapper
					.selectByresReportSetId(reportSetByReportSetId
							.getReportSetId());
			if (selectByresReportSetId.size() > 0) {
				EastTaskParameter eastTaskParameter = new EastTaskParameter(
						reportSetByReportSetId.getReportSetId(),
						reportSetByReportSetId.getLpCode(),
						reportSetByReportSetId.getV3(),
						reportSetByReportSetId.getV2());
				reportSets = new ReportSets();
				reportSets.setReportSetId(reportSetByReportSetId
						.getReportSetId());
				reportSets.setResName1("等待中");
				reportSetsMapper.updateReportSetsByReportSetId(reportSets);
				boolean flag = clusterService.issuedDjob(
						reportSetByReportSetId.getReportSetId().toUpperCase(),
						inputDate, StringUtil.jsonFromObject(eastTaskParameter),
						reportSetByReportSetId.getV1());
				if (!flag) {
					return "报文集任务下发失败!";

				}
			}
		}

		return "任务下发成功,请稍候检查是否生成完毕!";
	}

	public String exportManyEastDataByFreqence2(String ssId, String inputDate,
			String freqence) {
		// An empty frequency covers every set of ssId; otherwise only that frequency is covered,
		// and no match returns a message. For each set with templates a finished job instance is
		// cleared, and the first running or waiting one stops the loop with the busy message.
		// Nothing is issued here.
		ReportSet reportSet = new ReportSet();
		List<ReportSet> reportSetForSsIdAndReportFreqence = null;
		if (StringUtil.isEmpty(freqence)) {
			reportSet.setSsId(ssId);
			reportSetForSsIdAndReportFreqence = reportSetMapper
					.getReportSetBySsId(ssId);
		} else {
			reportSet.setSsId(ssId);
			reportSet.setReportFreqence(freqence);
			reportSetForSsIdAndReportFreqence = reportSetMapper
					.getReportSetForSsIdAndReportFreqence(reportSet);
			if (reportSetForSsIdAndReportFreqence.size() == 0) {
				return "无当前选中日期频度的报文集数据!";
			}
		}

		for (ReportSet reportSetByReportSetId : reportSetForSsIdAndReportFreqence) {
			List<ReportSets> selectByresReportSetId = reportSetsMapper
					.selectByresReportSetId(reportSetByReportSetId
							.getReportSetId());
			if (selectByresReportSetId.size() > 0) {
				EastTaskParameter eastTaskParameter = new EastTaskParameter(
						reportSetByReportSetId.getReportSetId(),
						reportSetByReportSetId.getLpCode(),
						reportSetByReportSetId.getV3(),
						reportSetByReportSetId.getV2());
				boolean deleteDjob = deleteDjob(
						reportSetByReportSetId.getReportSetId().toUpperCase(),
						inputDate, ssId,
						StringUtil.jsonFromObject(eastTaskParameter));
				if (!deleteDjob) {
					return "当前下发任务已存在且正在进行中,不能下发,请稍候再试!";
				}
			}
		}

		return "success";

	}

	/**
	 * 按频度统计报文集内各状态的数据量
	 * 
	 * @param ssId
	 * @param inputDate
	 * @param freqence
	 * @return
	 */
	public List<Map<String, Object>> promptInfo(String ssId, String inputDate,
			String freqence) {
		// Counts the dis_task_inst_status rows for inputDate that are not yet at step 'end',
		// grouped by STATUS, over every template of the ssId and frequency sets. Returns null when
		// there are no sets or the query fails.
		List<Map<String, Object>> checkTables = null;
		ReportSet reportSet = new ReportSet();
		reportSet.setSsId(ssId);
		reportSet.setReportFreqence(freqence);
		List<ReportSet> reportSetForSsIdAndReportFreqence = reportSetMapper
				.getReportSetForSsIdAndReportFreqence(reportSet);
		if (reportSetForSsIdAndReportFreqence.isEmpty()) {
			return checkTables;
		}
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < reportSetForSsIdAndReportFreqence.size(); i++) {
			if (i == 0) {
				buf.append("'")
						.append(reportSetForSsIdAndReportFreqence.get(i)
								.getReportSetId()).append("'");
			} else {
				buf.append(",'")
						.append(reportSetForSsIdAndReportFreqence.get(i)
								.getReportSetId()).append("'");
			}
		}
		String sql = "select t.STATUS AS DATA_STATUS, COUNT(*) AS DATA_NUM FROM (select * from dis_task_inst_status where REPORT_ID IN ( select RES_ID1 from jes_report_sets where REPORT_SET_ID in ("
				+ buf.toString()
				+ ") ) "
				+ "AND DATA_DATE=? AND STEP_ID <> 'end') t GROUP BY t.STATUS";

		try {
			checkTables = JdbcSupportDAO.getJdbcTemplate().queryForList(sql, inputDate);
		} catch (Exception e) {
			logger.error("查询报文集内各个状态数据发生错误：", e);
		}
		return checkTables;
	}

	public List<Map<String, Object>> promptInfo2(String ssId, String inputDate,
			String reportSetId) {
		// Same grouping for one report set, with the set id and date as bound parameters; null
		// when the query fails.
		String sql = "select t.STATUS AS DATA_STATUS, COUNT(*) AS DATA_NUM FROM (select * from dis_task_inst_status where REPORT_ID IN ( select RES_ID1 from jes_report_sets where REPORT_SET_ID=? ) "
				+ "AND DATA_DATE=? AND STEP_ID <> 'end') t GROUP BY t.STATUS";
		List<Map<String, Object>> checkTables = null;

		try {
			checkTables = JdbcSupportDAO.getJdbcTemplate().queryForList(sql, reportSetId, inputDate);
		} catch (Exception e) {
			logger.error("高级报文查询各个状态数据发生错误：", e);
		}
		return checkTables;
	}

	public List<Map<String, Object>> promptInfo3(String ssId, String inputDate,
			String reportSetIds) {

		// Builds one placeholder per comma-separated id, plus one for the date. For 'A,B' the IN
		// list is (?,?) and args is [A, B, inputDate], in placeholder order.
		String[] reportSetId = reportSetIds.split(",");
		StringBuffer buf = new StringBuffer();
		buf.append("(");
		for (int i = 0; i < reportSetId.length; i++) {
			if (i == 0) {
				buf.append("?");
			} else {
				buf.append(",?");
			}
		}
		buf.append(")");
		Object[] args = new Object[reportSetId.length + 1];
		System.arraycopy(reportSetId, 0, args, 0, reportSetId.length);
		args[reportSetId.length] = inputDate;

		String sql = "select t.STATUS AS DATA_STATUS, COUNT(*) AS DATA_NUM FROM (select * from dis_task_inst_status where REPORT_ID IN ( select RES_ID1 from jes_report_sets where REPORT_SET_ID in "
				+ buf.toString()
				+ " ) "
				+ "AND DATA_DATE=? AND STEP_ID <> 'end') t GROUP BY t.STATUS";
		List<Map<String, Object>> checkTables = null;

		try {
			checkTables = JdbcSupportDAO.getJdbcTemplate().queryForList(sql, args);
		} catch (Exception e) {
			logger.error("高级报文集内查询各个状态数据发生错误：", e);
		}
		return checkTables;
	}

	public void exportManyEastData(String date,final String paramJson) {
		// Dashes are removed to give the yyyyMMdd form that getSql and the file names use.
		final String dataDate = date.replaceAll("-", "");
		final  EastTaskParameter para = (EastTaskParameter) StringUtil.objectFromJson(
				paramJson, EastTaskParameter.class);
		// The login is captured in the calling thread and bound again inside each worker, so
		// LoginManager.getUserId() in the online-log calls refers to the same user. threadId
		// groups all log lines of this run.
		final Login login = LoginManager.getLogin();
		final String threadId = login.getThreadUuid();
		List<ReportSets> selectByresReportSetId = reportSetsMapper
				.selectByresReportSetId(para.getReportSetId());
		// Template-to-data-source mapping from the MANY_DATA_SOURCE dictionary, read once and
		// shared by all workers; it is used only when EAST3.IS_MANY_DATA is Y.
		final Map<String, String> dataMappingMap = JdbcSupportDAO
				.queryForValueMapBy2Column("select DICT_KEY,DICT_VALUE from jes_dictionary where DICT_TYPE='MANY_DATA_SOURCE' and SS_ID='EAST3'",
						new Object[0]);
		
		// Runs exportEastData for every template of the set as Callables in a
		// BatchContainerExecutor, then gives all results to the AfterReportGenerate plugins
		// through mesStatistic and afterAllFileOk.
		BatchContainerExecutor batchContainerExecutor = new BatchContainerExecutor();
		final List<Callable<Object>> runnables = new ArrayList<Callable<Object>>(
				selectByresReportSetId.size());
		try {
			for (final ReportSets reportSets : selectByresReportSetId) {
				// Each Callable gets its template id, set id and resName2 through init(), called
				// right after construction. call() returns the exportEastData map, or null when
				// that throws.
				runnables.add(new Callable<Object>() {
					private String templateId = null;
					private String reportSetId = null;
					private String resName2 = null;
					Callable<Object> init(String resId,
							String reportSetId2, String resName) {
						this.templateId = resId;
						this.reportSetId = reportSetId2;
						this.resName2 = resName;
						return this;
					}
					@Override
					public Object call() {
						LoginManager.setLogin(login);
						/* 2.生成文件并准备写数据 */
						try {
							String ssId =  "EAST3";
							// When para's ssId is null-valued, as with parameters built without
							// one, "EAST3" is used.
							if(!StringUtil.isNullValue(para.getSsId())){
								ssId = para.getSsId();
							}
							// A null resName2 becomes empty, so getSql selects without a condition
							// and the indexOf check in exportEastData has a string to search.
							if(StringUtil.isEmpty(resName2)) {
								resName2 = "";
							}
							// Output paths and upload folders are computed per template;
							// getExportPath also creates directories and deletes a leftover single
							// file.
							Map<String, String> filePaths = getExportPath(dataDate, para,
									templateId, threadId,reportSetId);
							final Map<String,String> ftpMap = getFtpServerPath(dataDate, para, templateId, threadId);
							return exportEastData(ssId,ftpMap,filePaths, templateId, threadId, reportSetId, dataDate, resName2, dataMappingMap);
						} catch (Exception e) {
							onlineLogService.insertOnlineLog(threadId, "表:"
									+ this.templateId + ";数据日期:" + dataDate
									+ " 报文生成异常。"
									+ StringUtil.safeCut(StringUtil.getErrorDetailMessage(e), 1000),
									LoginManager.getUserId());
							logger.error("exportManyEastData$Runnable.run()", e);
							e.printStackTrace();
						}
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							logger.error("$Runnable.run()", e);
						}
						return null;
					}
				}.init(reportSets.getResId1() , reportSets.getReportSetId(), reportSets.getResName2()));
			}
			final List<Object> results = batchContainerExecutor
					.execute(runnables);
			// Each plugin's failure is caught and logged inside its own call, so the other plugins
			// still run.
			pluginService.forEach(AfterReportGenerate.class, new PluginCaller<AfterReportGenerate>() {
				@Override
				public void call(AfterReportGenerate generate) {
					try {
						String exportPath = para.getExportPath();
						String reportSetId =  para.getReportSetId();
						String orgId = para.getOrgId();
						generate.mesStatistic(results, para,dataDate,threadId);
						generate.afterAllFileOk(dataDate, exportPath, reportSetId, orgId, threadId);
					} catch (Exception e) {
						logger.error(e);
					}
				}
			});
		
		} catch (Exception e) {
			// Failures outside the workers, such as building the task list or running the
			// executor, are logged once for the whole run.
			onlineLogService.insertOnlineLog(threadId, "报文生成失败:",
					LoginManager.getUserId());
			logger.error("报文生成失败,方法:exportManyEastTable(String "
					+ para.getOrgId() + ",String " + para.getReportSetId()
					+ ",String " + para.getExportPath() + ",String "
					+ dataDate + ")", e);
		}
	}

	private Map<String, String> getFtpServerPath(String dataDate,
			EastTaskParameter para, String templateId, String threadId) {
		// Remote folders, keyed like the local files. FOLDER_NAME gets a trailing '/' and, when
		// FOLDER_ISADD_MODE is Y, a dataDate/ subfolder. EXPORT_MODE Y gives one entry per
		// EAST3.AERA_REPORT area, with the area added as a subfolder when FOLDER_AREA is Y;
		// otherwise there is only 'Single'. The upload methods fall back to the Single entry for
		// keys not found here, such as branch ids.
		Map<String, String> ftpMap = new HashMap<String, String>();
		String folderName = JesConfig.getConfigValue("EAST3.FOLDER_NAME", " ");
		if (!folderName.substring(folderName.length() - 1).equals("/")) {
			folderName = folderName + "/";
		}
		String dataDateValidate = JesConfig.getConfigValue(
				"EAST3.FOLDER_ISADD_MODE", "Y");
		if (dataDateValidate.equals("Y")) {
			folderName = folderName + dataDate + "/";
		}
		
		
		if (JesConfig.getConfigValue("EAST3.EXPORT_MODE", "N").equals("Y")) {
			String[] areaReport = JesConfig.getConfigValue(
					"EAST3.AERA_REPORT", "GLOBAL").split(";");
			String areaValidate = JesConfig.getConfigValue(
					"EAST3.FOLDER_AREA", "N");
			for(String area : areaReport) {
				ftpMap.put(area, areaValidate.equals("Y")?folderName + area:folderName);
			}
		}else {
			ftpMap.put("Single", folderName);
		}
		
		return ftpMap;
	}

	private Map<String, String> getExportPath(String dataDate,
			EastTaskParameter para, String templateId, String threadId,String reportSetId) {
		// Local file paths keyed as exportEastData expects. The table part of each name is
		// dis_template_info.v5 upper-cased, or templateId from index 6 on when that lookup fails.
		// Three layouts: per area (EXPORT_MODE Y), per branch INST_ID (IS_FH_DATA Y, with the file
		// prefix from the BANK_MAPPING dictionary), or one 'Single' file named
		// <orgId>-<TABLE>-<dataDate>.txt.
		Map<String, String> filePath = new HashMap<String, String>();
		String rootPath = para.getExportPath();
		String tableName = "";
		String tableSql = "select v5 from dis_template_info where template_id=?";
		try {
			tableName = JdbcSupportDAO.getJdbcTemplate().queryForObject(
					tableSql, new String[] { templateId }, String.class)
					.toUpperCase();
		} catch (Exception e) {
			tableName = templateId.substring(6).toUpperCase();
		}
		
		// rootPath must be non-empty; a trailing '/' is added so names can be appended directly.
		if (!rootPath.substring(rootPath.length() - 1).equals("/")) {
			rootPath = rootPath + "/";
		}
		String dataDateValidate = JesConfig.getConfigValue(
				"EAST3.FOLDER_ISADD_MODE", "Y");
		if (dataDateValidate.equals("Y")) {
			rootPath = rootPath + dataDate + "/";
		}

			if (JesConfig.getConfigValue("EAST3.EXPORT_MODE", "N")
					.equals("Y")) {
				String[] areaReport = JesConfig.getConfigValue(
						"EAST3.AERA_REPORT", "GLOBAL").split(";");
				String areaValidate = JesConfig.getConfigValue(
						"EAST3.FOLDER_AREA", "N");
				String pathBuilder = "";
				
				for (String area : areaReport) {
					pathBuilder = makePath(areaValidate.equals("Y") ? rootPath
							+ area : rootPath, threadId);
					filePath.put(area, pathBuilder + area + "-" + tableName
							+ "-" + dataDate + ".txt");
				}
			}else {
				String pathBuilder = "";
				String instId = "";
				if("Y".equals(JesConfig.getConfigValue("EAST3.IS_FH_DATA"))) {
					// Branch mode: one folder and one file per institution with LEGAL_PERSON_TYPE
					// FH. Keys are trimmed INST_ID values, matching the trimmed DIS_BANK_ID
					// lookups in exportEastData.
					List<Map<String, Object>> list = JdbcSupportDAO.getJdbcTemplate().queryForList("select INST_ID from jes_inst where LEGAL_PERSON_TYPE='FH'");
					Map<String, String> map = JdbcSupportDAO.queryForValueMapBy2Column("select DICT_KEY,DICT_VALUE from jes_dictionary where DICT_TYPE='BANK_MAPPING' and SS_ID='EAST3'",
							new Object[0]);
					for(Map<String, Object> branch : list) {
						instId = branch.get("INST_ID")+"";
						pathBuilder = makePath(rootPath +instId+"/", threadId);
							filePath.put(instId.trim(), pathBuilder + map.get(instId.trim()) + "-" + tableName
									+ "-" + dataDate + ".txt");
						
					}
				}else {
					// When FOLDER_ISADD_BANK ends in Y, a folder is added whose name is the last n
					// characters of reportSetId, where n is the length of the user's trimmed
					// INST_ID. For example, user inst 0101 and set RS0202 give the folder 0202.
					if(JesConfig
							.getConfigValue("EAST3.FOLDER_ISADD_BANK","N").endsWith("Y")) {
						//当前人员机构号与报文集编号末尾不一致时，以报文集编号末尾作为文件夹名
						String SQL = "select INST_ID from jes_user where USER_ID='"+LoginManager.getUserId()+"'";
						String userInstId = JdbcSupportDAO.queryForString(SQL);
						String LastStr = reportSetId.substring(reportSetId.length() - userInstId.trim().length());
						if(userInstId.trim().equals(LastStr)) {
							rootPath = rootPath+"/"+userInstId;
						}else {
							rootPath = rootPath+"/"+LastStr;
						}
						
					}
					pathBuilder = makePath(rootPath, threadId);
				filePath.put("Single", pathBuilder + para.getOrgId() + "-" + tableName
						+ "-" + dataDate + ".txt");
				// A leftover file from an earlier run is deleted before writing starts.
				File rm_file = new File(filePath.get("Single"));
				try {
					if (rm_file.exists()) {
						rm_file.delete();
					}
				} catch (Exception e) {
					logger.error("文件删除异常", e);
				}
			}
		}
		
		return filePath;
	}

	private String makePath(String path, String threadId) {
		// Creates the directory if needed and returns the path with a trailing '/'. If it still is
		// not a directory, the problem is only logged and the path is returned unchanged, so the
		// file name is then joined to it without a separator.
		File file = new File(path);
		if (!file.exists()) {
			try {

				file.mkdirs();
			} catch (Exception e) {
				onlineLogService.insertOnlineLog(threadId, "文件路径" + path
						+ "不能创建!", LoginManager.getUserId());
			}
		}
		file = new File(path);
		if (!file.exists() || !file.isDirectory()) {
			onlineLogService.insertOnlineLog(threadId, "文件路径" + path
					+ "不正确!", LoginManager.getUserId());
		} else {
			if (!path.substring(path.length() - 1).equals("/")) {

				path = path + "/";
			}
		}
		return path;
	}

	public List<EastTemplateInfo> getReportList(String ssId) {
		// Templates whose table name starts with east3 and ends with o are marked executable
		// (ExecFlag Y); the others keep what the mapper set.
		List<EastTemplateInfo> reportList = eastTableReportMapper
				.queryEastTemplateInfoForList(ssId);

		for (EastTemplateInfo eastTemplateInfo : reportList) {
			if (eastTemplateInfo.getTableName().startsWith("east3")
					&& eastTemplateInfo.getTableName().endsWith("o")) {
				eastTemplateInfo.setExecFlag("Y");
			}
		}
		return reportList;
	}

	public List<EastTemplateInfo> getReportList(String ssId, String reportSetId) {
		// Returns null for an empty reportSetId; otherwise marks the templates as the
		// single-argument version does, limited to that set.
		List<EastTemplateInfo> reportList = null;
		if (StringUtil.isEmpty(reportSetId)) {
			return reportList;
		}
		reportList = eastTableReportMapper.getReportListByreportSetId(ssId,
				reportSetId);

		for (EastTemplateInfo eastTemplateInfo : reportList) {
			if (eastTemplateInfo.getTableName().startsWith("east3")
					&& eastTemplateInfo.getTableName().endsWith("o")) {
				eastTemplateInfo.setExecFlag("Y");
			}
		}

		return reportList;
	}

	public List<EastTemplateInfo> getReportList2(String ssId) {
		// Every template returned by this query is marked executable.
		List<EastTemplateInfo> reportList = eastTableReportMapper
				.queryEastTemplateInfoForList2(ssId);

		for (EastTemplateInfo eastTemplateInfo : reportList) {
			eastTemplateInfo.setExecFlag("Y");
		}

		return reportList;
	}

	public boolean deleteDjob(String jobId, String jobDate, String instId,
			String params) {
		// Returns false and keeps the row when the job instance is RUNNING or WAITTING. Otherwise
		// it deletes any existing instance and returns true; it also returns true when no instance
		// exists. Callers pass ssId as instId.
		boolean flag = true;
		DjobInstanceKey djobInstanceKey = new DjobInstanceKey(jobId, jobDate,
				instId, params);
		DjobInstance djobInstance = djobInstanceMapper
				.selectByPrimaryKey(djobInstanceKey);
		if (djobInstance != null) {
			if (djobInstance.getRunStatus().equals(ClusterService.RUNNING)
					|| djobInstance.getRunStatus().equals(ClusterService.WAITTING)) {
				flag = false;
			} else {
				djobInstanceMapper.deleteByPrimaryKey(djobInstanceKey);
			}
		}
		return flag;
	}

	/**
	 * 生成日志文件
	 * 
	 * @param filePaths
	 * @param threadId
	 * @param eastMessageInfos
	 * @return
	 * @throws Exception
	 */
	private Map<String, EastMessageInfo>  writeLogFile(Map<String, String> filePaths, String threadId,Map<String, EastMessageInfo> eastMessageInfos)
			throws Exception {
		// For each file, writes a UTF-8 .log beside it (the path with .txt replaced by .log)
		// holding five lines: file name after the last '/', size in bytes, write time, Y, and
		// record count. The same name, size and time are stored in the key's EastMessageInfo; keys
		// with no entry get a new one with count 0. The 'sumObj' entry records success or failure.
		EastMessageInfo sumObj = new EastMessageInfo();
		for(String key : filePaths.keySet()) {
			String filePath = filePaths.get(key);
			File file = new File(filePath);
			String filePathLog = filePath.replace(".txt", ".log");

			// Opening the log file happens outside the try, so an I/O error here goes to the catch
			// in exportEastData instead of setting sumObj.
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(new File(filePathLog)), "UTF-8"));

			try {
				bw.write(filePath.split("/")[filePath.split("/").length - 1]);
				bw.write("\n");
				bw.write(String.valueOf(file.length()));
				bw.write("\n");
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				bw.write(simpleDateFormat.format(System.currentTimeMillis()));
				bw.write("\n");
				bw.write("Y");
				bw.write("\n");
				if(eastMessageInfos.get(key)!=null) {
					eastMessageInfos.get(key).setMessageName(filePath.split("/")[filePath.split("/").length - 1]);
					eastMessageInfos.get(key).setMessageSize(file.length());
					eastMessageInfos.get(key).setDate(simpleDateFormat.format(System.currentTimeMillis()));
					bw.write(StringUtil.convertToStr(eastMessageInfos.get(key).getNumber()));
				}else {
					EastMessageInfo messageInfo = new EastMessageInfo();
					messageInfo.setMessageName(filePath.split("/")[filePath
					                          						.split("/").length - 1]);
					messageInfo.setMessageSize(file.length());
					messageInfo.setDate(simpleDateFormat.format(System.currentTimeMillis()));
					messageInfo.setNumber(0L);
					eastMessageInfos.put(key, messageInfo);
					bw.write("0");
				}
				
				
			} catch (Exception e) {
				// A write failure stops at this file: the remaining files get no log, and sumObj
				// carries the failure text that exportEastData checks.
				logger.error("日志生成失败,方法:writeLog(String, String) ", e);
				sumObj.setDes("日志生成失败");
				eastMessageInfos.put("sumObj", sumObj);
				return eastMessageInfos;
			} finally {
				if (bw != null) {
					bw.flush();
					bw.close();
				}

			}
		}
		sumObj.setDes("日志生成成功");
		eastMessageInfos.put("sumObj", sumObj);
		return eastMessageInfos;
	}

	/**
	 * FTP上传报文及日志文件
	 * 
	 * @param filePaths
	 * @param ftpPaths
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 * @param connectMode
	 * @return
	 */
	private String ftpUpload(Map<String, String> filePaths, Map<String,String> ftpPaths, String host,
			int port, String username, String password, String connectMode) {
		// Uploads each data file and its .log to the folder for its key, or to the Single folder
		// when the key is not in ftpPaths. A new FtpTools is made for each file; connect mode 1
		// selects PASV_OFF and any other value PASV_ON. The first empty result or exception stops
		// the loop and reports failure.
		for(String key : filePaths.keySet()) {
			String ftpPath = ftpPaths.containsKey(key) ? ftpPaths.get(key) : ftpPaths.get("Single");
			FtpTools ftpTools = null;
			if (connectMode.equals("1")) {
				ftpTools = new FtpTools(host, port, username, password,
						FtpTools.FtpMode.PASV_OFF, 3);
			} else {
				ftpTools = new FtpTools(host, port, username, password,
						FtpTools.FtpMode.PASV_ON, 3);
			}
			List<String> listFile = new ArrayList<String>();
			listFile.add(filePaths.get(key));
			listFile.add(filePaths.get(key).replaceAll(".txt",".log"));
			try {
				List<String> uploadFtpFile = ftpTools.uploadFtpFile(listFile,
						ftpPath);
				if (uploadFtpFile == null || uploadFtpFile.size() == 0) {
					return "FTP上传失败";
				}
			} catch (Exception e) {
				logger.error(
						"ftp上传失败,方法:ftpUpload(List<String> " + listFile
								+ ",String " + ftpPath + ",String " + host
								+ ",String " + port + ",String " + username
								+ ",String ******,String "
								+ connectMode, e);
				return "FTP上传失败";
			}	
		}
		return "FTP上传成功";
		
	}

	private String sftpUpload(Map<String, String> filePaths, Map<String,String> ftpPaths, String host,
			int port, String username, String password) {
		// One SftpMtsTools is reused, connecting and disconnecting around each file pair; an
		// upload or disconnect error stops the loop with the failure text.
		SftpMtsTools sftpTools = new SftpMtsTools(host, port, username, password);
		for(String key : filePaths.keySet()) {
			String ftpPath = ftpPaths.containsKey(key) ? ftpPaths.get(key) : ftpPaths.get("Single");
			List<String> listFile = new ArrayList<String>();
			listFile.add(filePaths.get(key));
			listFile.add(filePaths.get(key).replaceAll(".txt", ".log"));
			try {
				sftpTools.connect();
				sftpTools.uploadSftpFile(listFile, ftpPath);
			} catch (Exception e) {
				logger.error(
						"sftp上传失败,方法:sftpUpload(List<String> " + listFile
								+ ",String " + ftpPath + ",String " + host
								+ ",String " + port + ",String " + username
								+ ",String ******", e);
				return "SFTP上传失败";
			} finally {
				try {
					sftpTools.disconnect();
				} catch (Exception e) {
					logger.error(
							"sftp关闭失败,方法:sftpUpload(List<String> " + listFile
									+ ",String " + ftpPath + ",String "
									+ host + ",String " + port + ",String "
									+ username + ",String ******", e);
					return "SFTP上传失败";
				}
			}	
		}
		return "SFTP上传成功";
	}

	private AbstractScheduledTask registerJob(ReportSet reportSet) {
		// Builds the scheduled DeployTask for a report set. V4 is parsed as the day offset, and
		// the frequency letters D, W, T, Q, H and Y map to their FrequenceType; any other letter
		// maps to month.
		DeployTask deployTask = new DeployTask(reportSet.getReportSetId());
		deployTask.setReportSetMapper(reportSetMapper);
		deployTask.setReportSetsMapper(reportSetsMapper);
		deployTask.setClusterService(clusterService);
		deployTask.setDjobInstanceMapper(djobInstanceMapper);
		deployTask.setOffsetDay(Integer.parseInt(reportSet.getV4()));
		if (reportSet.getReportFreqence().equals("D")) {
			deployTask.setFrequenceType(FrequenceType.day);
		} else if (reportSet.getReportFreqence().equals("W")) {
			deployTask.setFrequenceType(FrequenceType.week);
		} else if (reportSet.getReportFreqence().equals("T")) {
			deployTask.setFrequenceType(FrequenceType.tenDays);
		} else if (reportSet.getReportFreqence().equals("Q")) {
			deployTask.setFrequenceType(FrequenceType.quarter);
		} else if (reportSet.getReportFreqence().equals("H")) {
			deployTask.setFrequenceType(FrequenceType.halfyear);
		} else if (reportSet.getReportFreqence().equals("Y")) {
			deployTask.setFrequenceType(FrequenceType.year);
		} else {
			deployTask.setFrequenceType(FrequenceType.month);
		}
		return deployTask;
	}

	public void insertDjobReg(String ssId, String reportsetId) {
		try {
			// Registers a job for the report set that stores this class name and
			// 'exportManyEastData' as its params, to run on server MASTER with no retries; errors
			// are only logged.
			DjobReg djobReg = new DjobReg();
			djobReg.setDependFlag("Y");
			djobReg.setSsId(ssId);
			djobReg.setDjobId(reportsetId);
			djobReg.setClassName("jes.ioc.s.east3.EastTableReportService");
			djobReg.setDjobParams("exportManyEastData");
			djobReg.setRetryTimes(0);
			djobReg.setServerName("MASTER");
			djobReg.setAllrunTimes(0);
			djobReg.setAvgrunSeconds(0);
			clusterRegMapper.insertDjobReg(djobReg);
		} catch (Exception e) {
			logger.error("insertDjobReg方法,参数：\"" + reportsetId + "\",错误信息： " + e);
		}

	}

	public void deleteDjobReg(String reportsetId) {
		try {

			// Removes the job registration for the report set; errors are only logged.
			clusterRegMapper.deleteDjobReg(reportsetId);
		} catch (Exception e) {
			logger.error("deleteDjobReg方法,参数：\"" + reportsetId + "\",错误信息： " + e);
		}

	}

	public List<AbstractScheduledTask> list() {
		// Scheduler hook: builds one DeployTask per EAST3 report set whose frequency maps to a
		// FrequenceType and whose V4 offset is above 0. A missing V4 counts as -1 and is skipped,
		// and a non-numeric one throws.
		List<AbstractScheduledTask> deployTaskList = new LinkedList<AbstractScheduledTask>();
		List<ReportSet> reportSetBySsId = reportSetMapper
				.getReportSetBySsId("EAST3");
		for (ReportSet reportSet : reportSetBySsId) {
			FrequenceType type = FrequenceType
					.getTypeByString(reportSet.getReportFreqence());
			if (type != null && Integer.parseInt(StringUtil.nvl(reportSet.getV4(),
					"-1")) > 0) {
				deployTaskList.add(registerJob(reportSet));
			}
		}
		return deployTaskList;
	}

	/**
	 * 获取模板信息列表
	 */
	public List<EastTemplateInfo> selectTempBySsid() {
		return eastTableReportMapper.selectTempBySsid();
	}
	/**
	 * 根据模板编号获取信息
	 */
	public EastTemplateInfo selectTempByTemplateId(String templateId) {
		return eastTableReportMapper.selectTempByTemplateId(templateId);
	}
	
	public List<EastTemplateInfo> getAllNoSyncTemplate(Map<String,String> map){
		return eastTableReportMapper.getAllNoSyncTemplate(map);
	}
}
