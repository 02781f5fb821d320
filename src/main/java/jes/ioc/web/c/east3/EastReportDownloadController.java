/*
 * Serves the EAST3 report download screen: a page listing the report sets the current user holds
 * rights for, a lazily expanded folder tree, and a count of the files in one folder. Both file
 * endpoints pass every requested path through inReportFolder, which accepts only paths at or under
 * a folder stored in the V3 column of jes_report_set, and they list nothing when that check fails.
 * The tree can also be cut down to folders named after institutions the user holds rights for.
 * This happens when the EAST3.IS_FH_DATA setting is Y and the user's institution has a parent.
 */
package jes.ioc.web.c.east3;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jes.pub.entity.Inst;
import jes.pub.model.TreeModel;
import jes.pub.model.TreeNodeModel;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.InstMapper;
import jes.subsystem.dao.ReportSetMapper;
import jes.subsystem.s.JdbcSupportDAO;
import jes.tools.EasyMap;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class EastReportDownloadController {

	private static final Logger logger = Logger
			.getLogger(EastReportDownloadController.class);
	@Autowired
	private ReportSetMapper reportSetMapper;
	@Autowired
	private InstMapper instMapper;

	// 报表下载
	@RequestMapping(value = "reportUploadByInst.do", params = { "f=EAST3.0806" })
	public String reportUpload(ModelMap model,
			@RequestParam("ssId") String ssId) {
		EasyMap<String, Object> mp = new EasyMap<String, Object>();
		// The query joins this subsystem's REPORT_SET authority rows for the logged-in user to
		// their report sets. Because it is a left join, an authority row whose set is gone still
		// appears, with null set columns.
		String sql = "select t2.REPORT_SET_ID,t2.REPORT_SET_NAME,t2.V3 from "
				+ "(select * from jes_res_authority  where RES_ID ='REPORT_SET' and SS_ID = ? and USER_ID = ?) t1 "
				+ "left join jes_report_set t2 on (t1.RES_IMP_ID=t2.REPORT_SET_ID) ";
		try {
			List<Map<String, Object>> list = JdbcSupportDAO.getJdbcTemplate()
					.queryForList(sql, ssId, LoginManager.getUserId());
			mp.putValue("reportSetData", list);
			// The rows reach the download script template under the key reportSetData, and the
			// merged script becomes the page content.
			model.put("content", TextTemplateUtil.mergingByClassPath(
					"/vm/east3/reportDownload.js", mp));
		} catch (Exception e) {
			// A failure is logged together with the SQL and rethrown unchecked, so the request
			// ends in an error rather than in an empty page.
			logger.error("executeSql-数据库查询错误! SQL:[" + sql + "]", e);
			throw new IllegalStateException("数据库查询错误!", e);
		}
		return "nojspDownload";

	}

	@ResponseBody
	@RequestMapping(value = "getFilesTreeByInst.ajax", params = { "f=EAST3.0806" })
	public Iterable<TreeNodeModel> getFilesTreeByInst(
			HttpServletRequest request,
			@RequestParam(value = "path", required = false) String path,
			@RequestParam("node") String node) {
		// Without a configured path there is no root to start from, so a blank path yields a null
		// body.
		if (StringUtil.isBlank(path)) {
			return null;
		}

		File[] files = null;
		// The first request sends node "root" and lists the configured path. Each later expansion
		// sends the id of the clicked node, which is its full path, so that path is listed
		// instead. In both cases the path must pass inReportFolder, or files stays null.
		if ("root".equals(node))
			files = inReportFolder(path) ? new File(path).listFiles() : null;
		else
			files = inReportFolder(node) ? new File(node).listFiles() : null;

		TreeModel tModel = new TreeModel();
		int i = 0;
		// 如果文件夹为空
		if (files == null) {
			return null;
		}

		for (File f : files) {
			Map<String, Inst> insts = Login.getCachedBank(instMapper);
			Inst inst = insts.get(LoginManager.getLogin().getInstId());
			// 用EAST3.IS_FH_DATA配置控制分行级别是否需要做数据隔离
			if (StringUtil.isY(JesConfig.getConfigValue(
					"EAST3.IS_FH_DATA", "N"))
					&& !StringUtil.isEmpty(inst.getParentInstId())) {
				String name = f.getName();
				// 判断机构号是否属于当前用户
				String sql = "select * from jes_inst_authority where SS_ID='EAST3' and USER_ID=? and INST_ID =?";
				List<Map<String, Object>> exist = JdbcSupportDAO
						.getJdbcTemplate().queryForList(sql,
								LoginManager.getUserId(), name);
				if (exist.size() < 1) {
					continue;
				}
			} else {
				// Otherwise, on the root request, one leaf node for the configured folder itself
				// is added before the first entry. It is labelled with the folder name, or with
				// the full path when the name is empty, as for a filesystem root.
				if ("root".equals(node) && i == 0) {
					File file = new File(path);
					TreeNodeModel treeNodeModel = new TreeNodeModel();
					treeNodeModel.setText(StringUtil.isEmpty(file.getName()) ? file
							.getPath() : file.getName());
					treeNodeModel.setId(file.getPath());
					treeNodeModel.setLeaf(true);
					tModel.addNode(treeNodeModel, null);
				}
			}

			// Only directories become expandable nodes; plain files are not shown in the tree.
			if (f.isDirectory()) {
				TreeNodeModel treeNodeModel = new TreeNodeModel();
				treeNodeModel.setText(StringUtil.isEmpty(f.getName()) ? f
						.getPath() : f.getName());
				treeNodeModel.setId(f.getPath());
				treeNodeModel.setLeaf(false);
				tModel.addNode(treeNodeModel, null);
			}
			i++;
		}
		return tModel;
	}

	@ResponseBody
	@RequestMapping(value = "getFilesCount.ajax", params = { "f=EAST3.0402" })
	public String getFilesCount(@RequestParam("path") String path) {
		// A rejected path is treated the same as an empty folder.
		File[] files = inReportFolder(path) ? new File(path).listFiles() : null;

		int fileCount = 0;
		if (files != null) {
			// Only regular files directly inside the folder are counted; subfolders and their
			// contents are not. For example, 3 files and 2 subfolders give "共3个文件 ", with a
			// trailing space.
			for (File file : files) {
				if (file.isFile())
					fileCount++;
			}
		}
		if (fileCount == 0)
			return "没有文件";
		return "共" + fileCount + "个文件 ";
	}

	/**
	 * 路径是否为某个报文集的报文路径(V3)或在其下
	 */
	private boolean inReportFolder(String path) {
		try {
			// Canonical paths resolve ".." segments, so a path such as <folder>/../other is
			// compared in its resolved form and fails the prefix test.
			String target = new File(path).getCanonicalPath();
			for (String folder : JdbcSupportDAO.getJdbcTemplate().queryForList(
					"select V3 from jes_report_set where V3 is not null", String.class)) {
				String base = new File(folder).getCanonicalPath();
				// Appending the separator stops /data/rep2 from matching base /data/rep, while the
				// exact match admits the folder itself.
				if (target.equals(base) || target.startsWith(base + File.separator)) {
					return true;
				}
			}
		} catch (IOException e) {
			// A path that cannot be resolved is logged and rejected.
			logger.error("inReportFolder(String)", e);
		}
		return false;
	}
}
