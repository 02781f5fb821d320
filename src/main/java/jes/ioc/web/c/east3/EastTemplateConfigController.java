/*
 * Serves the EAST3 template configuration page and its two AJAX calls, which read and write
 * through EastBatchUpdateSubMapper. The page handler renders a script template with no real
 * values. The list call returns one page of templates plus a total, with an SS_ID filter of EAST3
 * added. The update call writes new template info for one template id.
 */
package jes.ioc.web.c.east3;

import java.util.HashMap;
import java.util.Map;

import jes.ioc.dao.east3.EastBatchUpdateSubMapper;
import jes.pub.model.EasyResult4FormSubmit;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.ibatis.session.RowBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class EastTemplateConfigController {
	
	@Autowired
	private EastBatchUpdateSubMapper eastBatchUpdateSubMapper;
	
    @RequestMapping(value = {"templateConfig.do" }, params = { "f=EAST3.0801"})
    public String templateConfig(ModelMap modelMap){
    	
    	Map params = new HashMap();
    	params.put("", "");
    	modelMap.put("content", TextTemplateUtil.mergingByClassPath("vm/east3/eastTemplateConfig.js", params));
    	
        return "nojsp";
    }
    
    /**
     * Shares getTemplateList.ajax with the settings controller; Spring picks this one when f is
     * EAST3.0802.
     */
    @RequestMapping(value = { "getTemplateList.ajax" }, params = {"f=EAST3.0802"})
    @ResponseBody
    public HashMap<String, Object> getTemplateList(
            @RequestParam("start") int start,@RequestParam("limit") int limit,
            @RequestParam Map<String, String> params){
    
    	 HashMap<String, Object> result = new HashMap<String, Object>();
    	 
    	 // All request parameters, including start, limit and f, stay in params, and this key is
    	 // set to EAST3, replacing any value the client sent.
    	 params.put("f.I.SS_ID:eq", "EAST3");
    	 
    	 // RowBounds skips start rows and returns at most limit, e.g. start=20, limit=10 gives
    	 // rows 21 to 30; the total uses the same params, so it counts the same filter.
    	 result.put("datas", eastBatchUpdateSubMapper.getTemplateList4V2B(new RowBounds(start, limit),params));
         
         result.put("total", eastBatchUpdateSubMapper.getTemplateListCount4V2B(params));
         
         
    	return result;
    }
    
    
    @RequestMapping(value = "updateTemplate.ajax", params = { "f=EAST3.0803" })
    @ResponseBody
    public Object updateTemplate(@RequestParam("v3") String info,@RequestParam("templateId") String templateId) {
    	
    	// When info or templateId is blank, nothing is updated and the response reports failure.
    	if(StringUtil.isNotBlank(info)&&StringUtil.isNotBlank(templateId)){
    	
    	eastBatchUpdateSubMapper.updateTemplateInfo(info, templateId);
    	
    	}else{
    		return new EasyResult4FormSubmit(false, "操作失败");
    	}
    	
        return  new EasyResult4FormSubmit(true, "操作成功");
    }
}
