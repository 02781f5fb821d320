/*
 * Backs the EAST report generation screen: it loads the report sets for the current user, lists
 * maintained reports, and calls EastTableReportService to export data or fetch prompt messages.
 * Before calling the service, each generation and prompt endpoint turns the requested date and
 * frequency into a data date through Frequence, so all of them address the same period for the
 * same input. The two generation endpoints return that derived date alongside their result string.
 */
package jes.ioc.web.c.east3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.entity.east3.EastTemplateInfo;
import jes.ioc.s.east3.EastTableReportService;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.ReportSetMapper;
import jes.subsystem.dao.ReportSetsMapper;
import jes.subsystem.s.ClusterService;
import jes.tools.frequence.Frequence;
import jes.tools.frequence.FrequenceModel;
import jes.tools.frequence.FrequenceType;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 业务说明：EAST报文生成
 * 
 */
@Controller
public class EastTableReportController {

	@Autowired
	private EastTableReportService eastTableReportService;
	@Autowired
	private ReportSetMapper reportSetMapper;
	@Autowired
	private ReportSetsMapper reportSetsMapper;
	@Autowired
	private ClusterService clusterService;

	@RequestMapping(value = "eastTableReport.do", params = { "f=EAST3.0102" })
	public String getEastTableReport(ModelMap map,
			@RequestParam("ssId") String ssId) {
		Map<String,Object> reportSetPlaceholder = new HashMap<String, Object>();
		Map<String,Object> freqPlaceholder = new HashMap<String, Object>();
		// Unlike the configuration screen, this list is queried with the current user id as well
		// as ssId.
		List<Map<String, Object>> reportSetData = reportSetMapper.getReportSetDataRole(ssId, LoginManager.getUserId());
		List<Map<String, Object>> freqs = FrequenceModel.getFreqs(ssId);
		// There are two separate placeholders. The report set one uses REPORT_SET_ID and
		// REPORT_SET_NAME keys and goes first, while the frequency one uses id and name keys and
		// goes last.
		reportSetPlaceholder.put("REPORT_SET_ID", "");
		reportSetPlaceholder.put("REPORT_SET_NAME", "请选择");
		freqPlaceholder.put("id", "");
		freqPlaceholder.put("name", "请选择");
		reportSetData.add(0, reportSetPlaceholder);
		freqs.add(freqPlaceholder);
		// ssId has to be in the map before merging, because the model map is the template's
		// context.
		map.put("ssId", ssId);
		map.put("freqs", StringUtil.jsonFromObject(freqs));
		map.put("reportSetData", StringUtil.jsonFromObject(reportSetData));
		map.put("content", TextTemplateUtil.mergingByClassPath("vm/east3/eastTableReport.js", map));
		return "nojsp";
	}

	// 显示已经维护的报表
	@ResponseBody
	@RequestMapping(value = "getReportList.ajax", params = { "f=EAST3.0102" })
	public Map<String, List<EastTemplateInfo>> getReportList(@RequestParam("ssId") String ssId) {
		Map<String, List<EastTemplateInfo>> map = new HashMap<String, List<EastTemplateInfo>>();
		map.put("reportsList", eastTableReportService.getReportList(ssId));
		return map;
	}

	// 生成报文
	@ResponseBody
	@RequestMapping(value = "generationMessage.ajax", params = { "f=EAST3.0102" })
	public Map<String, String> generationMessage(@RequestParam("dataDate") String dataDate,
			@RequestParam("ssId") String ssId, @RequestParam("freqence") String freqence) {
		// The entered date is mapped to the data date of its period for the given frequency, and
		// both the export and the response use that date, not the raw input.
		Frequence freq = Frequence.getInstance(dataDate, FrequenceType.getTypeByString(freqence));
		// 获取频度对应的数据日期
		String d = freq.getDataDate();
		String moreData = eastTableReportService.exportManyEastDataByFreqence(ssId, d, freqence);
		Map<String, String> map = new HashMap<String, String>();
		map.put("data", d);
		// s carries the service's result string unchanged.
		map.put("s", moreData);
		return map;
	}

	
	@ResponseBody
	@RequestMapping(value = "generationMessage2.ajax", params = { "f=EAST3.0102" })
	public Map<String, String> generationMessage2(
			@RequestParam("dataDate") String dataDate,
			@RequestParam("ssId") String ssId,
			@RequestParam("freqence") String freqence) {
		
		Frequence freq = Frequence.getInstance(dataDate,FrequenceType.getTypeByString(freqence));
		// 获取频度对应的数据日期
		String d = freq.getDataDate();
		// A first export pass runs, and then prompt messages for the same ssId, date and frequency
		// are read whatever that pass returned.
		String exportResult = eastTableReportService.exportManyEastDataByFreqence2(ssId, d, freqence);

		Map<String, String> map = new HashMap<String, String>();
		// 拿到提示错误信息（此处用于判断是否有误）

		List<Map<String, Object>> list = eastTableReportService.promptInfo(ssId,d, freqence);
		// The full export runs only when the first pass returned exactly "success" and no prompt
		// rows exist. Otherwise the first pass's result is sent in s, so s can hold either result
		// string.
		if ("success".equals(exportResult) && list.isEmpty()) {
			String moreData = eastTableReportService.exportManyEastDataByFreqence(ssId, d, freqence);
			map.put("data", d);
			map.put("s", moreData);
		} else {
			map.put("data", d);
			map.put("s", exportResult);
		}

		return map;
	}
	
    // 拿到提示错误信息
    @ResponseBody
    @RequestMapping(value = "getPromptInfo.ajax", params = { "f=EAST3.0102" })
    public Map<String, Object> getPromptInfo(
                                           @RequestParam("dataDate") String dataDate,
                                           @RequestParam("ssId") String ssId,
                                           @RequestParam("freqence") String freqence) {

            Map<String, Object> promptInfoMap = new HashMap<String, Object>();
            Frequence freq = Frequence.getInstance(dataDate,
                            FrequenceType.getTypeByString(freqence));
            // 获取频度对应的数据日期
            String d = freq.getDataDate();
            // 获取所有提示信息
            List<Map<String, Object>> list = eastTableReportService.promptInfo(
                            ssId, d, freqence);

            // Prompt rows are returned as they come under promptInfo; unlike the generation
            // endpoints, the derived date is not included.
            promptInfoMap.put("promptInfo", list);

            return promptInfoMap;
    }
}
