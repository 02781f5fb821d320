/*
 * Serves the index check table screens: two page methods put the ssId and the user's authorised
 * organisation tree from InstTreeService into a JS template, and two list endpoints return one
 * page of templates or results as {datas, total} from EastIndexTemplateService. The import
 * endpoint loads every template that matches the request parameters and hands them, together with
 * the uploaded file, to the service's mapping import. The export endpoint dumps the
 * east3_index_template table to Excel with a fixed column set. All state lives in the injected
 * services; the controller keeps none between requests.
 */
package jes.ioc.web.c.east3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import jes.ioc.entity.east3.EastIndexResult;
import jes.ioc.entity.east3.EastIndexTemplate;
import jes.ioc.s.east3.EastIndexTemplateService;
import jes.pub.model.EasyResult4FormSubmit;
import jes.subsystem.s.ExcelExportService;
import jes.subsystem.s.InstTreeService;
import jes.utils.TextTemplateUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * Only the three injected services are used; the methods share no fields other than them.
 */
@Controller
public class IndexTemplateController {
	
	private final static Logger logger = Logger.getLogger(IndexTemplateController.class);
	
	@Autowired
	private EastIndexTemplateService eastIndexTemplateService;
	
	@Autowired
	private InstTreeService instTreeService;
	
	@Autowired
	private ExcelExportService excelExportService;
	
	/**
	 * @explain 描述：跳转到显示指标检验表的页面
	 * @param map
	 * @param ssId
	 * @return
	 */
	@RequestMapping(value="indexTemplate.do",params="f=EAST3.0205")
	public String showIndexTemplate(ModelMap map,@RequestParam("ssId") String ssId){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("ssId",ssId);
		params.put("organList", instTreeService.makeAuthorityTree(ssId));
		// The merged JS is placed in the model as "jsContent" for the "nojsp4jsDownload" view.
		map.put("jsContent",TextTemplateUtil.mergingByClassPath("vm/east3/indexTemplate.js", params));
		return "nojsp4jsDownload";
	}
	
	/**
	 * @explain 描述：获取指标检验表数据列表
	 * @param start
	 * @param limit
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="getTemplateList.ajax",params="f=EAST3.0205")
	public Map<String,Object> getIndexTemplateList(@RequestParam("start")int start,@RequestParam("limit")int limit,
			@RequestParam("ssId")String ssId,@RequestParam HashMap<String, String> map){
		Map<String,Object> params = new HashMap<String, Object>();
		// The unnamed @RequestParam map receives every request parameter, including start, limit
		// and ssId, so the service sees the filters and the paging values in one map.
		List<EastIndexTemplate> templates = eastIndexTemplateService.getIndexTemplateByPage(start, limit,map);
		// The count call also receives start and limit, and its result is returned as "total" for
		// the grid's pager.
		int count = eastIndexTemplateService.getEastIndexTemplateCount(start, limit, map);
		params.put("datas",templates);
		params.put("total", count);
		return params;
	}
	

	
	/**
	 * @explain 描述：显示指标结果页面
	 * @param ssId
	 * @param caliberId
	 * @param index1104Id
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="indexResult.do",params="f=EAST3.0205")
	public String showIndexResult(@RequestParam("ssId") String ssId,@RequestParam("caliberId")String caliberId,
			@RequestParam("index1104Id")String index1104Id){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("ssId",ssId);
		params.put("caliberId",caliberId);
		params.put("index1104Id", index1104Id);
		params.put("organList", instTreeService.makeAuthorityTree(ssId));
		// Unlike showIndexTemplate, the merged JS is returned directly as the response body rather
		// than through a view.
		return TextTemplateUtil.mergingByClassPath("vm/east3/indexResult.js", params);
	}
	
	/**
	 * @explain 描述：获取指标结果数据列表
	 * @param start
	 * @param limit
	 * @param ssId
	 * @param caliberId
	 * @param indexId
	 * @param map
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="getResultList.ajax",params="f=EAST3.0205")
	public Map<String,Object> getResultList(@RequestParam("start")int start,@RequestParam("limit")int limit,
			@RequestParam("ssId")String ssId,@RequestParam("caliberId")String caliberId,
			@RequestParam("index1104Id")String indexId,@RequestParam Map<String, String> map){
		Map<String,Object> params = new HashMap<String, Object>();
		// caliberId and index1104Id are bound separately but are not passed on; the service finds
		// them in the map, which holds all request parameters.
		List<EastIndexResult> results = eastIndexTemplateService.getIndexResultByPage(start, limit, map);
		int count = eastIndexTemplateService.getEastIndexResultCount(start, limit, map);
		params.put("datas",results);
		params.put("total", count);
		return params;
	}
	
	
	/**
	 * @explain 描述：导入指标映射
	 * @param file
	 * @param map
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value="importIndexMapping.do",params="f=EAST3.0205")
	public Object importIndexTemplateMapping(@RequestParam("filePath")MultipartFile file,
			@RequestParam Map<String, String> map){
		try {
			// All templates matching the request parameters are loaded first, so the import can
			// match file rows against them. Any exception from either step gives the "import
			// failed, please import again" JSON instead of the default result.
			List<EastIndexTemplate> templates = eastIndexTemplateService.selectAllIndexTemplate(map);
			eastIndexTemplateService.importIndexMapping(file,templates);
			return new EasyResult4FormSubmit().toJson();
		} catch (Exception e) {
			logger.error("importIndexTemplateMapping(MultipartFile, Map)", e);
			return new EasyResult4FormSubmit(false, "导入失败，请重新导入！").toJson();
		}
	}
	
	/**
	 * @explain 描述：导出指标检验表
	 * @param response
	 */
	@ResponseBody
	@RequestMapping(value="exportIndexTemplateExcel.ajax",params="f=EAST3.0205")
	public void exportIndexTemplateExcel(HttpServletResponse response){
		// fieldName and headerName are paired by position: the n-th header labels the n-th column,
		// so both lists must keep the same length and order.
		String sql = "select * from east3_index_template";
		List<String> fieldName = new ArrayList<String>();
		fieldName.add("CALIBER_ID");
		fieldName.add("INDEX_1104_ID");
		fieldName.add("INDEX_EAST_NAME");
		fieldName.add("EAST_FETCH_SQL");
		fieldName.add("EAST_DETAIL_SQL");
		List<String> headerName = new ArrayList<String>();
		headerName.add("指标口径");
		headerName.add("1104指标id");
		headerName.add("EAST指标名称");
		headerName.add("EAST取数sql");
		headerName.add("EAST明细数据SQL");
		// The export service writes the workbook into the response itself, so the method returns
		// nothing.
		excelExportService.export(sql, response, "指标检验表", headerName, fieldName);
	}
	
	
}
