/*
 * Serves the EAST3 desensitization screens. It lists templates of subsystem EAST3, pages and
 * counts template columns through EastTableReportMapper, and builds the desensitization type
 * drop-down from the dictionary. It writes column changes through DisTemplateColumnMapper, either
 * for one row or for all rows matching filter parameters. listTemplate and countTemplate take the
 * same kind of condition map.
 */
package jes.ioc.s.east3;

import java.util.List;
import java.util.Map;

import jes.ioc.dao.dis.DisTemplateColumnMapper;
import jes.ioc.dao.dis.DisTemplateInfoMapper;
import jes.ioc.dao.east3.EastTableReportMapper;
import jes.subsystem.s.DictionaryService;
import jes.tools.EasyMap;
import jes.tools.Entry;

import org.apache.ibatis.session.RowBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DesensitizationService{
	@Autowired
	private DisTemplateColumnMapper disTemplateColumnMapper;
    @Autowired
    private EastTableReportMapper eastTableReportMapper;
    @Autowired
	private DisTemplateInfoMapper disTemplateInfoMapper;
    @Autowired
	private DictionaryService dictionaryService;
    public List<Map<String, String>> listTemplateId() {
		return disTemplateInfoMapper.getTemplateInfoBySsId("EAST3");
	}
    
    public List<Map<String, String>> listTemplate(int offset, int limit, Map<String, String> condition) {
    	   // RowBounds makes MyBatis skip the first offset rows and stop after limit rows.
    	   RowBounds bounds = new RowBounds(offset, limit);
           return eastTableReportMapper.getTemplateColumns(bounds, condition);
    }
    public int countTemplate(Map<String, String> condition) {
        return eastTableReportMapper.countTemplateColumns(condition);
    }
    public List<Map<String, String>> desensitizationType() {
    	// Builds an entry with an empty key labelled 请选择, which is later inserted at index 0 so
    	// the drop-down starts with a blank choice before the EAST3_DESENSITIZAT items.
    	Entry entry = new Entry();
		entry.setKey("");
		entry.setValue("请选择");
		// The placeholder is added to the list returned by getDictListFromCache itself, not to a
		// copy. EastBatchUpdateService.getDictList, by contrast, copies first.
		List<Map<String, String>>  items = dictionaryService.getDictListFromCache("EAST3_DESENSITIZAT");
		items.add(0, new EasyMap().putValue("key", entry.getKey()).putValue("value", entry.getValue()));
		return items;
	}

	/**update表*/
	public int updateDisTemplateColumn(Map<String,String> map){
		return disTemplateColumnMapper.updateDisTemplateColumn(map);
	}

	/**按条件(f.参数)批量update表*/
	public int updateDisTemplateColumnByCondition(Map<String,String> map){
		return disTemplateColumnMapper.updateDisTemplateColumnByCondition(map);
	};
}
