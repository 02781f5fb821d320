/*
 * Backs the EAST table check configuration screen. Each ajax handler takes all request parameters
 * as a map, adds fixed filter entries keyed like f.I.SS_ID:eq, and passes the map to
 * EastTableScriptService, which generates or runs the scripts. The fixed entries are put after
 * binding, so they replace any same-named values the client sent.
 */
package jes.ioc.web.c.east3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.ioc.entity.east3.EastTemplateInfo;
import jes.ioc.s.east3.EastTableReportService;
import jes.ioc.s.east3.EastTableScriptService;
import jes.pub.model.EasyResult4FormSubmit;
import jes.tools.frequence.FrequenceModel;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 业务说明：EAST表内外部校验配置
 * 
 */
@Controller
public class EastTableScriptController {

	@Autowired
	private EastTableScriptService eastTableScriptService;
	@Autowired
	private EastTableReportService eastTableReportService;


	@RequestMapping(value = "eastTableScript.do", params = { "f=EAST3.0501" })
	public String eastTableScript(ModelMap map,
			@RequestParam("ssId") String ssId) {
		// Only the frequency list is handed to the page template.
		List<Map<String, Object>> freqs = FrequenceModel.getFreqs(ssId);
		map.put("freqs",
				StringUtil.jsonFromObject(freqs));

		map.put("content", TextTemplateUtil.mergingByClassPath(
				"vm/east3/eastTableScript.js", map));

		return "nojsp";
	}

	// 获取报表列表
	@ResponseBody
	@RequestMapping(value = "getReportList.ajax", params = { "f=EAST3.0501" })
	public Map<String, List<EastTemplateInfo>> getReportList() {
		Map<String, List<EastTemplateInfo>> map = new HashMap<String, List<EastTemplateInfo>>();
		// This uses getReportList2, with the subsystem fixed to EAST3.
		map.put("reportsList", eastTableReportService.getReportList2("EAST3"));

		return map;
	}

	// 生成hsql校验脚本
	@ResponseBody
	@RequestMapping(value = "generationScript.ajax", params = { "f=EAST3.0501" })
	public EasyResult4FormSubmit generationScript(@RequestParam Map<String,String> fm) {

		// The subsystem and V2 filters are always forced to EAST3 and B.
		fm.put("f.I.SS_ID:eq", "EAST3");
		fm.put("f.I.V2:eq", "B");
		// templateId becomes a filter only when it is not blank. Otherwise no template filter is
		// added, and the service gets the fixed filters plus the raw parameters.
		if (StringUtil.isNotBlank(fm.get("templateId"))) {
			fm.put("f.I.TEMPLATE_ID:eq", fm.get("templateId"));
		}

		return eastTableScriptService.generationScript(fm);
	}

	// 执行单个表内校验
	@ResponseBody
	@RequestMapping(value = "execTableOH2R.ajax", params = { "f=EAST3.0501" })
	public EasyResult4FormSubmit execTableOH2R(@RequestParam Map<String,String> fm) {
		fm.put("f.I.SS_ID:eq", "EAST3");
		fm.put("f.I.V2:eq", "B");
		// Here templateId is copied without a blank check, so a missing templateId is put as null.
		fm.put("f.I.TEMPLATE_ID:eq", fm.get("templateId"));
		return eastTableScriptService.execTableOH2R(fm);
	}

	// 生成单个Hsql数据迁移脚本
	@ResponseBody
	@RequestMapping(value = "generationTransferScript.ajax", params = { "f=EAST3.0501" })
	public EasyResult4FormSubmit generationTransferScript(
			@RequestParam Map<String,String> fm) {

		fm.put("f.I.SS_ID:eq", "EAST3");
		fm.put("f.I.V2:eq", "B");
		if (StringUtil.isNotBlank(fm.get("templateId"))) {
			fm.put("f.I.TEMPLATE_ID:eq", fm.get("templateId"));
		}
		// Same filters as generationScript, but the map goes to generationScriptTableR2H.
		return eastTableScriptService.generationScriptTableR2H(fm);
	}

	//执行单个Hsql迁移脚本 
	@ResponseBody
	@RequestMapping(value = "execTransferScript.ajax", params = { "f=EAST3.0501" })
	public EasyResult4FormSubmit execTransferScript(
			@RequestParam Map<String,String> fm) {

		fm.put("f.I.SS_ID:eq", "EAST3");
		fm.put("f.I.V2:eq", "B");
		fm.put("f.I.TEMPLATE_ID:eq", fm.get("templateId"));
		// This differs from generationTransferScript only by the extra V3=Y filter and the
		// unchecked templateId copy. Both call generationScriptTableR2H, so these entries are all
		// the service sees to tell the two requests apart.
		fm.put("f.I.V3:eq", "Y");
		return eastTableScriptService.generationScriptTableR2H(fm);
	}

	// 生成校验规则文件
	@ResponseBody
	@RequestMapping(value = "generationVerifyExScript.ajax", params = { "f=EAST3.0501" })
	public EasyResult4FormSubmit generationVerifyExScript(@RequestParam Map<String,String> fm) {
		// No fixed filters are added; the request map is passed on unchanged.
		return eastTableScriptService.generationVerifyExScript(fm);
	}

}
