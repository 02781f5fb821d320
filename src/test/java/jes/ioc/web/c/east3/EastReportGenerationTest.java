package jes.ioc.web.c.east3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import jes.AbstractWebTest;
import jes.ioc.entity.east3.EastTaskParameter;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;
import jes.pub.entity.User;
import jes.subsystem.s.ClusterService;
import jes.subsystem.s.SchedulerTaskRunner;
import jes.utils.StringUtil;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 报文生成：按频度、按报文集、批量、定时、生成后上传，及报文文件夹树
 */
public class EastReportGenerationTest extends AbstractWebTest {

	private static final String SET = "EAST3_B0001H111000001_M01";
	private static final String SEP = "\u0001";

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private SchedulerTaskRunner schedulerTaskRunner;
	@Autowired
	private ClusterService clusterService;

	private String call(String url, String... kv) throws Exception {
		MockHttpServletRequestBuilder req = post("/" + url);
		for (int i = 0; i < kv.length; i += 2) {
			req.param(kv[i], kv[i + 1]);
		}
		return mvc.perform(req).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	private void config(String key, String value) {
		jdbc.update("MERGE INTO jes_config (CONFIG_KEY, CONFIG_VALUE) KEY (CONFIG_KEY) VALUES (?, ?)", key, value);
	}

	/** 等任务实例结束，返回其状态 */
	private String waitJob(String djobId, String date) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			List<String> s = jdbc.queryForList("select RUN_STATUS from jes_djob_instance where DJOB_ID=? and DJOB_DATE=?",
					String.class, djobId, date);
			if (!s.isEmpty() && (ClusterService.SUCCESS.equals(s.get(0)) || ClusterService.FAILURE.equals(s.get(0)))) {
				return s.get(0);
			}
			Thread.sleep(100);
		}
		return "TIMEOUT";
	}

	private List<String> lines(String path) throws Exception {
		return Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
	}

	private static String clean(String dir) {
		File d = new File(dir);
		for (File f : d.listFiles() == null ? new File[0] : d.listFiles()) {
			f.delete();
		}
		return dir;
	}

	/** 加一个只含个人客户信息表的报文集及其任务注册 */
	private void addSet(String id, String freq, String path, String offsetDay) {
		jdbc.update("insert into jes_report_set (REPORT_SET_ID, REPORT_SET_NAME, SS_ID, LP_CODE, REPORT_FREQENCE, V1, V2, V3, V4)"
				+ " values (?, ?, 'EAST3', ?, ?, 'MASTER', '1', ?, ?)", id, id, id, freq, path, offsetDay);
		jdbc.update("insert into jes_report_sets (REPORT_SET_ID, RES_ID1, RES_ID2, RES_NAME2) values (?, 'east3_grkhxxb', '-', 'CJRQ=''${date}''')", id);
	}

	private void addReg(String id, String method) {
		jdbc.update("insert into jes_djob_reg (DJOB_ID, SS_ID, CLASS_NAME, DJOB_PARAMS, DEPEND_FLAG, RETRY_TIMES, SERVER_NAME, ALLRUN_TIMES, AVGRUN_SECONDS)"
				+ " values (?, 'EAST3', 'jes.ioc.s.east3.EastTableReportService', ?, 'Y', 0, 'MASTER', 0, 0)", id, method);
	}

	private void removeSet(String id) {
		jdbc.update("delete from jes_report_sets where REPORT_SET_ID=?", id);
		jdbc.update("delete from jes_report_set where REPORT_SET_ID=?", id);
		jdbc.update("delete from jes_djob_reg where DJOB_ID=?", id);
	}

	@Test
	public void generateByFrequency() throws Exception {
		String dir = clean("target/east3/report/20240131");
		assertTrue(call("eastTableReport.do", "f", "EAST3.0102", "ssId", "EAST3").contains("generationMessage2.ajax"));
		String list = call("getReportList.ajax", "f", "EAST3.0102", "ssId", "EAST3");
		assertTrue(list.contains("east3_grkhxxb") && list.contains("east3_dgkhxxb"));

		String r = call("generationMessage2.ajax", "f", "EAST3.0102", "dataDate", "2024-01-15", "ssId", "EAST3", "freqence", "M");
		assertTrue(r, r.contains("\"data\":\"20240131\"") && r.contains("任务下发成功,请稍候检查是否生成完毕!"));
		assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240131"));
		List<String> lines = lines(dir + "/B0001H111000001-GRKHXXB-20240131.txt");
		assertEquals(3, lines.size());
		// 黑名单客户的姓名被遮蔽，列按模板顺序以0x01分隔
		assertEquals("C0002" + SEP + "*********" + SEP + "110101198502024321" + SEP + "B0001H111000001" + SEP + "20240131", lines.get(1));
		assertEquals("3", lines(dir + "/B0001H111000001-GRKHXXB-20240131.log").get(4));
		assertEquals("{\"promptInfo\":[]}", call("getPromptInfo.ajax", "f", "EAST3.0102", "dataDate", "2024-01-15", "ssId", "EAST3", "freqence", "M"));

		// 单文件最大记录数2：拆为两个文件
		jdbc.update("update dis_template_info set V9='2' where TEMPLATE_ID='east3_grkhxxb'");
		try {
			call("generationMessage2.ajax", "f", "EAST3.0102", "dataDate", "2024-01-31", "ssId", "EAST3", "freqence", "M");
			assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240131"));
			assertEquals(1, lines(dir + "/B0001H111000001-GRKHXXB-00-20240131.txt").size());
			assertEquals(2, lines(dir + "/B0001H111000001-GRKHXXB-01-20240131.txt").size());
			// 最大记录数3：拆分前缓冲的行不丢；同一日期重新生成时文件不重复
			jdbc.update("update dis_template_info set V9='3' where TEMPLATE_ID='east3_grkhxxb'");
			for (int i = 0; i < 2; i++) {
				call("generationMessage2.ajax", "f", "EAST3.0102", "dataDate", "2024-01-31", "ssId", "EAST3", "freqence", "M");
				assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240131"));
				assertEquals(2, lines(dir + "/B0001H111000001-GRKHXXB-00-20240131.txt").size());
				assertEquals(1, lines(dir + "/B0001H111000001-GRKHXXB-01-20240131.txt").size());
				assertEquals("2", lines(dir + "/B0001H111000001-GRKHXXB-00-20240131.log").get(4));
			}
		} finally {
			jdbc.update("update dis_template_info set V9=null where TEMPLATE_ID='east3_grkhxxb'");
		}

		// 没有该频度的报文集；流程未走完的一期不生成
		jdbc.update("insert into dis_task_inst_status (REPORT_ID, DATA_DATE, STEP_ID, STATUS) values ('east3_grkhxxb', '20231231', 'verify', '校验中')");
		assertTrue(call("generationMessage2.ajax", "f", "EAST3.0102", "dataDate", "2024-01-15", "ssId", "EAST3", "freqence", "D")
				.contains("无当前选中日期频度的报文集数据!"));
		assertTrue(call("generationMessage.ajax", "f", "EAST3.0102", "dataDate", "2024-01-15", "ssId", "EAST3", "freqence", "D")
				.contains("报文集不存在!"));
		assertTrue(call("generationMessage2.ajax", "f", "EAST3.0102", "dataDate", "2023-12-01", "ssId", "EAST3", "freqence", "M")
				.contains("\"s\":\"success\""));
		assertEquals(0, (int) jdbc.queryForObject("select count(1) from jes_djob_instance where DJOB_DATE='20231231'", Integer.class));
		assertTrue(call("getPromptInfo.ajax", "f", "EAST3.0102", "dataDate", "2023-12-01", "ssId", "EAST3", "freqence", "M")
				.contains("\"DATA_STATUS\":\"校验中\",\"DATA_NUM\":1"));
		jdbc.update("delete from dis_task_inst_status where DATA_DATE='20231231'");
	}

	@Test
	public void exportModeUnsetAndAreaFiles() throws Exception {
		// 未配置导出模式：按单文件生成
		jdbc.update("delete from jes_config where CONFIG_KEY='EAST3.EXPORT_MODE'");
		try {
			String dir = clean("target/east3/report/20240131");
			call("generationMessage2.ajax", "f", "EAST3.0102", "dataDate", "2024-01-31", "ssId", "EAST3", "freqence", "M");
			assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240131"));
			assertEquals(3, lines(dir + "/B0001H111000001-GRKHXXB-20240131.txt").size());
		} finally {
			config("EAST3.EXPORT_MODE", "N");
		}
		// 按地区：各地区文件记录自己的行数；写入全部地区文件时每个文件都是总行数
		config("EAST3.EXPORT_MODE", "Y");
		config("EAST3.AERA_REPORT", "1100;0000");
		jdbc.update("insert into east3_grkhxxb_o (KHTYBH, KHXM, ZJHM, JRXKZH, CJRQ, DIS_BANK_ID) values"
				+ " ('C0011', 'A', '1', 'B0001H111000001', '20240831', '100000'), ('C0012', 'B', '2', 'B0001H122200001', '20240831', '100000')");
		jdbc.update("update dis_template_info set V4='N' where TEMPLATE_ID='east3_grkhxxb'");
		try {
			String dir = clean("target/east3/report/20240831");
			call("generationMessage2.ajax", "f", "EAST3.0102", "dataDate", "2024-08-31", "ssId", "EAST3", "freqence", "M");
			assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240831"));
			for (String area : new String[] { "1100", "0000" }) {
				assertEquals(1, lines(dir + "/" + area + "-GRKHXXB-20240831.txt").size());
				assertEquals("1", lines(dir + "/" + area + "-GRKHXXB-20240831.log").get(4));
			}
			jdbc.update("update dis_template_info set V4='Y' where TEMPLATE_ID='east3_grkhxxb'");
			call("generationMessage2.ajax", "f", "EAST3.0102", "dataDate", "2024-08-31", "ssId", "EAST3", "freqence", "M");
			assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240831"));
			for (String area : new String[] { "1100", "0000" }) {
				assertEquals(2, lines(dir + "/" + area + "-GRKHXXB-20240831.txt").size());
				assertEquals("2", lines(dir + "/" + area + "-GRKHXXB-20240831.log").get(4));
			}
		} finally {
			jdbc.update("update dis_template_info set V4='Y' where TEMPLATE_ID='east3_grkhxxb'");
			jdbc.update("delete from east3_grkhxxb_o where CJRQ='20240831'");
			jdbc.update("delete from jes_config where CONFIG_KEY='EAST3.AERA_REPORT'");
			config("EAST3.EXPORT_MODE", "N");
		}
	}

	@Test
	public void generateByReportSet() throws Exception {
		String page = call("eastTableSeniorExport.do", "f", "EAST3.0103", "ssId", "EAST3");
		assertTrue(page.contains("function checkDependFunction") && page.contains("EAST3月报"));
		String list = call("getReportList.ajax", "f", "EAST3.0102.getReportListTo", "ssId", "EAST3", "reportSetId", SET);
		assertTrue(list.contains("east3_grkhxxb") && !list.contains("east3_dgkhxxb"));

		// 同一任务实例运行中时不再下发；没有权限的用户不能下发
		String json = StringUtil.jsonFromObject(new EastTaskParameter(SET, "B0001H111000001", "target/east3/report", "2", "EAST3"));
		jdbc.update("insert into jes_djob_instance (DJOB_ID, DJOB_DATE, SS_ID, DJOB_PARAMS, RUN_STATUS) values (?, '20240229', 'EAST3', ?, 'RUNNING')", SET, json);
		assertTrue(call("generationMessage2.ajax", "f", "EAST3.0102.generationMessage", "dataDate", "2024-02-10", "ssId", "EAST3", "reportSetId", SET)
				.contains("当前下发任务已存在且正在进行中,不能下发,请稍候再试!"));
		jdbc.update("delete from jes_djob_instance where DJOB_DATE='20240229'");
		assertTrue(call("generationMessage2.ajax", "f", "EAST3.0102.generationMessage", "user", "user1", "dataDate", "2024-02-10", "ssId", "EAST3", "reportSetId", SET)
				.contains("没有当前报文集的权限,请联系管理员分配权限!!"));
		String r = call("generationMessage2.ajax", "f", "EAST3.0102.generationMessage", "dataDate", "2024-02-10", "ssId", "EAST3", "reportSetId", SET);
		assertTrue(r, r.contains("\"data\":\"20240229\"") && r.contains("\"flag\":\"true\""));
		assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240229"));
		assertTrue(new File("target/east3/report/20240229/B0001H111000001-GRKHXXB-20240229.log").isFile());

		// 依赖的任务未成功时拒绝，不下发
		config("EAST3.EAST3_DEPEND_CHECK", "Y");
		jdbc.update("insert into jes_depend (BUS_ID, BUS_TYPE, DEPEND_ID, DEPEND_TYPE) values (?, 'BSYS', 'LOAD_JOB', 'DJOB')", SET);
		try {
			r = call("generationMessage.ajax", "f", "EAST3.0102.generationMessage", "dataDate", "2024-03-31", "ssId", "EAST3", "reportSetId", SET);
			assertTrue(r, r.contains("\"flag\":\"false\"") && r.contains("\"busId\":\"" + SET + "\""));
			assertEquals(0, (int) jdbc.queryForObject("select count(1) from jes_djob_instance where DJOB_DATE='20240331'", Integer.class));
			jdbc.update("insert into jes_djob_instance (DJOB_ID, DJOB_DATE, SS_ID, DJOB_PARAMS, RUN_STATUS) values ('LOAD_JOB', '20240331', 'EAST3', '{}', 'SUCCESS')");
			assertTrue(call("generationMessage.ajax", "f", "EAST3.0102.generationMessage", "dataDate", "2024-03-31", "ssId", "EAST3", "reportSetId", SET)
					.contains("\"flag\":\"true\""));
			assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240331"));
		} finally {
			config("EAST3.EAST3_DEPEND_CHECK", "N");
			jdbc.update("delete from jes_depend");
		}

		// 批量：两个报文集都生成；未注册任务的报文集下发失败
		addSet("EAST3_TEST_Q01", "Q", "target/east3/report-q", "0");
		try {
			assertTrue(call("generationMessage.ajax", "f", "EAST3.0102.generationMessage", "dataDate", "2024-06-30", "ssId", "EAST3", "reportSetId", "EAST3_TEST_Q01")
					.contains("任务下发失败"));
			addReg("EAST3_TEST_Q01", "exportManyEastData");
			r = call("batchGenerationMessage2.ajax", "f", "EAST3.0102.batchGenerationMessage", "dataDate", "2024-06-30", "ssId", "EAST3", "reportSetId", SET + ",EAST3_TEST_Q01");
			assertTrue(r, r.contains("任务下发成功"));
			assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240630"));
			assertEquals(ClusterService.SUCCESS, waitJob("EAST3_TEST_Q01", "20240630"));
			assertTrue(new File("target/east3/report-q/20240630/EAST3_TEST_Q01-GRKHXXB-20240630.txt").isFile());

			// 批量(检查流程)：每个报文集都下发
			jdbc.update("insert into jes_res_authority (SS_ID, RES_ID, RES_IMP_ID, USER_ID) values ('EAST3', 'REPORT_SET', 'EAST3_TEST_Q01', 'admin')");
			r = call("batchGenerationMessage.ajax", "f", "EAST3.0102.batchGenerationMessage", "dataDate", "2024-09-30", "ssId", "EAST3", "reportSetId", SET + ",EAST3_TEST_Q01");
			assertTrue(r, r.contains("任务下发成功"));
			assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240930"));
			assertEquals(ClusterService.SUCCESS, waitJob("EAST3_TEST_Q01", "20240930"));
		} finally {
			jdbc.update("delete from jes_res_authority where RES_IMP_ID='EAST3_TEST_Q01'");
			removeSet("EAST3_TEST_Q01");
		}
	}

	@Test
	public void scheduledGenerationOncePerPeriod() throws Exception {
		addSet("EAST3_TEST_D01", "D", "target/east3/report-d", "2");
		addReg("EAST3_TEST_D01", "exportManyEastData");
		try {
			schedulerTaskRunner.runTasks(LocalDate.of(2024, 2, 3));
			assertEquals(ClusterService.SUCCESS, waitJob("EAST3_TEST_D01", "20240201"));
			assertTrue(new File("target/east3/report-d/20240201/EAST3_TEST_D01-GRKHXXB-20240201.txt").isFile());
			// 同一期不再下发；偏移天数为0的报文集不定时下发
			schedulerTaskRunner.runTasks(LocalDate.of(2024, 2, 3));
			assertEquals(ClusterService.SUCCESS, jdbc.queryForObject(
					"select RUN_STATUS from jes_djob_instance where DJOB_ID='EAST3_TEST_D01' and DJOB_DATE='20240201'", String.class));
			assertEquals(0, (int) jdbc.queryForObject("select count(1) from jes_djob_instance where DJOB_ID=? and DJOB_DATE='20240201'", Integer.class, SET));
		} finally {
			removeSet("EAST3_TEST_D01");
		}
	}

	@Test
	public void failedJobIsRecordedWithItsError() throws Exception {
		addReg("BAD_JOB", "noSuchMethod");
		LoginManager.setLogin(new Login(jdbc.queryForObject("select USER_ID, INST_ID from jes_user where USER_ID='admin'",
				new org.springframework.jdbc.core.BeanPropertyRowMapper<User>(User.class))));
		try {
			assertTrue(clusterService.issuedDjob("BAD_JOB", "20240101", "{}", "MASTER"));
			assertEquals(ClusterService.FAILURE, waitJob("BAD_JOB", "20240101"));
			assertTrue(jdbc.queryForObject("select ERROR_INFO from jes_djob_instance where DJOB_ID='BAD_JOB'", String.class).contains("noSuchMethod"));
			assertFalse(clusterService.issuedDjob("NO_SUCH_JOB", "20240101", "{}", "MASTER"));
		} finally {
			LoginManager.setLogin(null);
			jdbc.update("delete from jes_djob_reg where DJOB_ID='BAD_JOB'");
		}
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void uploadAfterGeneration() throws Exception {
		File ftpHome = Files.createTempDirectory("ftp").toFile();
		File sftpHome = Files.createTempDirectory("sftp").toFile();
		int ftpPort = freePort();
		FtpServerFactory ftpFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(ftpPort);
		ftpFactory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("east3");
		user.setPassword("east3");
		user.setHomeDirectory(ftpHome.getPath());
		user.setAuthorities(Collections.<org.apache.ftpserver.ftplet.Authority> singletonList(new WritePermission()));
		ftpFactory.getUserManager().save(user);
		FtpServer ftp = ftpFactory.createServer();
		ftp.start();
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		sshd.setPort(freePort());
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(sftpHome, "../" + sftpHome.getName() + ".key").toPath()));
		sshd.setPasswordAuthenticator((u, p, s) -> "east3".equals(u) && "east3".equals(p));
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(sftpHome.toPath()));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sshd.start();
		config("EAST3.EAST3_FTP_ENABLE", "Y");
		try {
			config("EAST3.PORT_EXPORT", String.valueOf(ftpPort));
			call("generationMessage2.ajax", "f", "EAST3.0102", "dataDate", "2024-04-30", "ssId", "EAST3", "freqence", "M");
			assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240430"));
			assertTrue(new File(ftpHome, "20240430/B0001H111000001-GRKHXXB-20240430.txt").isFile());
			assertTrue(new File(ftpHome, "20240430/B0001H111000001-GRKHXXB-20240430.log").isFile());
			assertEquals("FTP上传成功", jdbc.queryForObject("select RES_NAME1 from jes_report_sets where REPORT_SET_ID=?", String.class, SET));

			// 拆分的文件都上传
			jdbc.update("update dis_template_info set V9='2' where TEMPLATE_ID='east3_grkhxxb'");
			try {
				call("generationMessage2.ajax", "f", "EAST3.0102", "dataDate", "2024-01-31", "ssId", "EAST3", "freqence", "M");
				assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240131"));
				assertEquals(2, lines(new File(ftpHome, "20240131/B0001H111000001-GRKHXXB-01-20240131.txt").getPath()).size());
			} finally {
				jdbc.update("update dis_template_info set V9=null where TEMPLATE_ID='east3_grkhxxb'");
			}
			// 按分行：分行的文件上传
			config("EAST3.IS_FH_DATA", "Y");
			jdbc.update("insert into jes_report_sets (REPORT_SET_ID, RES_ID1, RES_ID2, RES_NAME2) values (?, 'east3_dgkhxxb', '-', 'CJRQ=''${date}''')", SET);
			try {
				call("generationMessage2.ajax", "f", "EAST3.0102", "dataDate", "2024-01-31", "ssId", "EAST3", "freqence", "M");
				assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240131"));
				assertEquals(2, lines(new File(ftpHome, "20240131/B0001B211000001-DGKHXXB-20240131.txt").getPath()).size());
				assertEquals("FTP上传成功", jdbc.queryForObject("select RES_NAME1 from jes_report_sets where REPORT_SET_ID=? and RES_ID1='east3_dgkhxxb'", String.class, SET));
			} finally {
				jdbc.update("delete from jes_report_sets where REPORT_SET_ID=? and RES_ID1='east3_dgkhxxb'", SET);
				config("EAST3.IS_FH_DATA", "N");
			}

			config("EAST3.DATA_UPLOAD_MODE", "S");
			config("EAST3.PORT_EXPORT", String.valueOf(sshd.getPort()));
			call("generationMessage2.ajax", "f", "EAST3.0102", "dataDate", "2024-05-31", "ssId", "EAST3", "freqence", "M");
			assertEquals(ClusterService.SUCCESS, waitJob(SET, "20240531"));
			assertTrue(new File(sftpHome, "20240531/B0001H111000001-GRKHXXB-20240531.log").isFile());
			assertEquals("SFTP上传成功", jdbc.queryForObject("select RES_NAME1 from jes_report_sets where REPORT_SET_ID=?", String.class, SET));
		} finally {
			config("EAST3.EAST3_FTP_ENABLE", "N");
			config("EAST3.DATA_UPLOAD_MODE", "F");
			config("EAST3.PORT_EXPORT", "2121");
			ftp.stop();
			sshd.stop();
		}
	}

	@Test
	public void reportFoldersByInst() throws Exception {
		assertTrue(call("reportUploadByInst.do", "f", "EAST3.0806", "ssId", "EAST3").contains("path : 'target/east3/report'"));
		File root = Files.createTempDirectory(Files.createDirectories(new File("target/east3/report").toPath()), "inst").toFile();
		new File(root, "100000").mkdir();
		new File(root, "110000").mkdir();
		new File(root, "110000/a.txt").createNewFile();
		new File(root, "110000/a.log").createNewFile();
		String tree = call("getFilesTreeByInst.ajax", "f", "EAST3.0806", "path", root.getPath(), "node", "root");
		assertTrue(tree, tree.contains("\"text\":\"100000\"") && tree.contains("\"text\":\"110000\"") && tree.contains("\"text\":\"" + root.getName() + "\""));
		assertEquals("共2个文件 ", call("getFilesCount.ajax", "f", "EAST3.0402", "path", root.getPath() + "/110000"));
		assertEquals("没有文件", call("getFilesCount.ajax", "f", "EAST3.0402", "path", root.getPath() + "/100000"));
		// 报文集的报文路径以外的文件夹不列出
		assertEquals("", call("getFilesTreeByInst.ajax", "f", "EAST3.0806", "path", "src/main", "node", "root"));
		assertEquals("", call("getFilesTreeByInst.ajax", "f", "EAST3.0806", "path", root.getPath(), "node", "src/main"));
		assertEquals("没有文件", call("getFilesCount.ajax", "f", "EAST3.0402", "path", "src/main/resources"));
		// 分行用户只看到授权给他的机构的文件夹
		config("EAST3.IS_FH_DATA", "Y");
		try {
			tree = call("getFilesTreeByInst.ajax", "f", "EAST3.0806", "user", "user1", "path", root.getPath(), "node", "root");
			assertTrue(tree, tree.contains("\"text\":\"110000\"") && !tree.contains("\"text\":\"100000\""));
		} finally {
			config("EAST3.IS_FH_DATA", "N");
		}
	}
}
