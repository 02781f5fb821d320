/*
 * Backs the EAST3 report set configuration screen: it creates, reads, updates and deletes rows of
 * jes_report_set, and assigns reports to a set through the ReportSets link table. Creating or
 * deleting a set also adds or removes that set's job registration through EastTableReportService,
 * keyed by the upper-cased set id. The lookup and the write handlers catch exceptions and return
 * them as a message or as a failed EasyResult4FormSubmit, so callers must check the returned text
 * or success flag.
 */
package jes.ioc.web.c.east3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.dao.dis.DisTemplateInfoMapper;
import jes.ioc.entity.east3.EastTemplateInfo;
import jes.ioc.s.east3.EastTableReportService;
import jes.pub.entity.ReportSet;
import jes.pub.entity.ReportSets;
import jes.pub.model.EasyResult4FormSubmit;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.ClusterRegMapper;
import jes.subsystem.dao.ReportSetMapper;
import jes.subsystem.dao.ReportSetsMapper;
import jes.subsystem.s.ClusterService;
import jes.subsystem.s.SchedulerTaskRunner;
import jes.tools.frequence.FrequenceModel;
import jes.utils.FileUtil;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 业务说明：EAST报文集配置
 * 
 */
@Controller
public class EastTableConfigController {

	private static final Logger logger = Logger
			.getLogger(EastTableConfigController.class);
	@Autowired
	private EastTableReportService eastTableReportService;
	@Autowired
	private ReportSetsMapper reportSetsMapper;
	@Autowired
	private ReportSetMapper reportSetMapper;
	@Autowired
	private ClusterRegMapper clusterRegMapper;
	@Autowired
	private ClusterService clusterService;
	@Autowired
	private DisTemplateInfoMapper disTemplateInfoMapper;
	@Autowired
	private SchedulerTaskRunner schedulerTaskRunner;

	@RequestMapping(value = "eastTableConfig.do", params = { "f=EAST3.0101" })
	public String getEastTableConfig(ModelMap map,
			@RequestParam("ssId") String ssId) {

		// 拿到所有报文集ID和名字
		List<Map<String, Object>> reportSetData = reportSetMapper.getReportSetData(ssId);
		List<Map<String, Object>> freqs = FrequenceModel.getFreqs(ssId);
		List<Map<String, Object>> serverNameList = clusterRegMapper.getServerNameList();
		// One placeholder entry, with an empty id and 请选择, is shared by all three lists. It is put
		// first in the report set and server name lists but appended last to the frequencies. Its
		// freqs key holds the frequency JSON taken before the placeholder itself was added.
		Map<String, Object> placeholder = new HashMap<String, Object>();
		placeholder.put("REPORT_SET_ID", "");
		placeholder.put("REPORT_SET_NAME", "请选择");
		placeholder.put("freqs", StringUtil.jsonFromObject(freqs));
		reportSetData.add(0 , placeholder);
		freqs.add(placeholder);
		serverNameList.add(0, placeholder);

		map.put("freqs", StringUtil.jsonFromObject(freqs));
		map.put("reportSetData", StringUtil.jsonFromObject(reportSetData));
		//获取所有集群主机名
		map.put("serverNames", StringUtil.jsonFromObject(serverNameList));
		map.put("path", FileUtil.getJesTempDir());
		// The model map is itself the template context, so every key put above is visible to
		// eastTableConfig.js, while a key added after this line would not be.
		map.put("content", TextTemplateUtil.mergingByClassPath(
				"vm/east3/eastTableConfig.js", map));
		return "nojsp";
	}

	@ResponseBody
	@RequestMapping(value = "updateReportSelectById.ajax", params = { "f=EAST3.0101" })
	public String getReportSetById(@RequestParam("reportSetId") String reportSetId) {
		Object reportSet = null ;
		try {
			reportSet = reportSetMapper.selectByPrimaryKey(reportSetId);
		} catch (Exception e) {
			// A lookup error is returned as the raw exception message instead of JSON, so the
			// client has to tell the two replies apart.
			return e.getMessage();
		}
		return StringUtil.jsonFromObject(reportSet);
	}
	@ResponseBody
	@RequestMapping(value = "updateReportSet.ajax", params = { "f=EAST3.0101" })
	public EasyResult4FormSubmit updateReportSet(ReportSet rs) {
		try {
			// Form fields are bound into ReportSet, and success means exactly one row changed, so
			// an unknown id reports 修改失败.
			int n = reportSetMapper.updateByPrimaryKey(rs);
			if (n == 1) {
				return new EasyResult4FormSubmit(true, "修改成功");
			}
			return new EasyResult4FormSubmit(false, "修改失败");
		} catch (Exception e) {
			return new EasyResult4FormSubmit(false, e.getMessage());
		}
	}

	@ResponseBody
	@RequestMapping(value = "getReportList.ajax", params = { "f=EAST3.0101" })
	public Map<String, List<EastTemplateInfo>> getReportList() {
		Map<String, List<EastTemplateInfo>> map = new HashMap<String, List<EastTemplateInfo>>();
		// The subsystem is fixed to EAST3 here, whatever ssId the page was opened with.
		map.put("reportsList", eastTableReportService.getReportList("EAST3"));

		return map;

	}

	@ResponseBody
	@RequestMapping(value = "removeReportSet.ajax", params = { "f=EAST3.0101" })
	public String removeReportSet(@RequestParam("reportSetId") String reportSetId) {

		try {
			// Deletion runs in a set order: first the set's report links, then its job
			// registration under the upper-cased id, then the set row. Success is reported only
			// when exactly one set row was deleted.
			reportSetsMapper.deleteByReportSetId(reportSetId);
			eastTableReportService.deleteDjobReg(reportSetId.toUpperCase());
			int n = reportSetMapper.deleteByPrimaryKey(reportSetId);
			if (n == 1) {
				return "删除" + reportSetId + "成功";
			}
			return "删除" + reportSetId + "失败";
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	// 添加报文集
	@ResponseBody
	@RequestMapping(value = "addReportSet.ajax", params = { "f=EAST3.0101" })
	public EasyResult4FormSubmit addReportSet(ReportSet reportSet) {
		try {
			// The stored id joins ssId, lpCode and the entered id, then upper-cases the result.
			// For example, EAST3, B01 and m01 give EAST3_B01_M01, and both the duplicate check and
			// the insert use this form.
			String id = reportSet.getSsId() + "_" + reportSet.getLpCode() + "_"
					+ reportSet.getReportSetId();
			ReportSet rpSet = reportSetMapper.selectByPrimaryKey(id.toUpperCase());
			// 保存前先判断该报文集是否已经存在
			if (!StringUtil.isEmpty(rpSet)) {
				return new EasyResult4FormSubmit(false, "报表集已经存在");
			}
			// 保存操作
			reportSet.setReportSetId(id.toUpperCase());
			// The owning institution comes from the login, not from the form.
			reportSet.setInstId(LoginManager.getLogin().getInstId());
			if (reportSetMapper.insert(reportSet) == 1) {
				// The job registration is added only after the row insert returned 1.
				eastTableReportService.insertDjobReg(reportSet.getSsId(),
						id.toUpperCase());
				return new EasyResult4FormSubmit(true, "保存成功！");
			} else {
				return new EasyResult4FormSubmit(false, "保存失败！");
			}
		} catch (Exception e) {
			return new EasyResult4FormSubmit(false, e.getMessage());
		}

	}

	// 添加报表****************************************************************************************************************************
	
	@Transactional
	@ResponseBody
	@RequestMapping(value = "addReportSets.ajax", params = { "f=EAST3.0101" })
	public EasyResult4FormSubmit addReportSets(@RequestParam("ids") String ids,
			@RequestParam("reportSetId") String reportSetId) {
		try {
			// ids is a comma-separated list of template ids; for example, "A,B" gives two entries.
			String[] resId1 = ids.split(",");
			// 判断数据频度与报文集频度是否一致
			ReportSet reportSet = reportSetMapper
					.selectByPrimaryKey(reportSetId);
			// Every frequency is checked before any write, so a mismatch returns with nothing
			// changed.
			for (int i = 0; i < resId1.length; i++) {
				if (!disTemplateInfoMapper.selectByPrimaryKey(resId1[i]).getFreqence().equals(reportSet.getReportFreqence())) {
					return new EasyResult4FormSubmit(false, "数据频度与报文集频度不符！");
				}
			}
			for (int i = 0; i < resId1.length; i++) {
				// A report already linked to some set is moved: its old link row is deleted and
				// then re-inserted with the new set id, keeping its other fields. A report with no
				// link gets a new row with resId2 "-".
				ReportSets rs = reportSetsMapper.selectByresId1(resId1[i]);
				if (rs == null) {
					ReportSets rs1 = new ReportSets();
					rs1.setReportSetId(reportSetId);
					rs1.setResId1(resId1[i]);
					rs1.setResId2("-");
					reportSetsMapper.insert(rs1);
				} else {
					reportSetsMapper.deleteByReportSetIdandResId1(
							rs.getReportSetId(), rs.getResId1());
					rs.setReportSetId(reportSetId);
					reportSetsMapper.insert(rs);
				}
			}
		} catch (Exception e) {
			logger.error("修改reportSets表数据方法:addReportSets(String ids, String reportSetId)", e);
			// Because the exception is caught here, the transaction proxy would see a normal
			// return and commit. Marking the transaction rollback-only undoes the link rows
			// already written.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return new EasyResult4FormSubmit(false, "保存失败！");
		}
		return new EasyResult4FormSubmit(true, "保存成功！");
	}

	// 添加报表结束****************************************************************************************************************************

}
