/*
 * Backs the verification-rule screens. Two page calls merge data into script templates for the
 * "nojsp" view. The rule list, next id, table and column lookups, and the add, update and delete
 * calls pass through to VerifyService; add, update and delete report success when the service
 * returns a count above zero. The rule tree loads lazily: the root call lists departments with
 * their templates beneath, and expanding a template lists its rules. The two sync calls copy the
 * rules of a base template, whose id is the table name minus two characters, onto derived
 * templates through JDBC batch inserts.
 */
package jes.ioc.web.c.east3;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jes.ioc.entity.dis.DisTemplateColumn;
import jes.ioc.entity.dis.DisTemplateInfo;
import jes.ioc.entity.east3.EastTemplateInfo;
import jes.ioc.entity.east3.EastVerifyEx;
import jes.ioc.s.dis.DisCommonService;
import jes.ioc.s.east3.EastTableReportService;
import jes.ioc.s.east3.EastVerfiyService;
import jes.ioc.s.east3.VerifyService;
import jes.pub.model.EasyResult4FormSubmit;
import jes.pub.model.TreeModel;
import jes.pub.model.TreeNodeModel;
import jes.subsystem.s.JdbcSupportDAO;
import jes.tools.Entry;
import jes.utils.StringUtil;
import jes.utils.TextTemplateUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class TemplateInfoController {
	private static final Logger logger = Logger.getLogger(TemplateInfoController.class);
	@Autowired
	private VerifyService verifyService;
	@Autowired
	private EastTableReportService eastTableReportService;
	@Autowired
	private DisCommonService disCommonService;
	@Autowired
	private EastVerfiyService eastVerifyService;
	
	
	@RequestMapping(value = { "verify.do" }, params = { "f=EAST3.0106" } )
	public String verify(ModelMap m){
		Map<String, Object> vm = new HashMap<String, Object>();
		// Verify types and table names reach the script as JSON under "verifyType" and
		// "tableNames".
		vm.put("verifyType",StringUtil.jsonFromObject(verifyService.verifyType()));
		vm.put("tableNames",StringUtil.jsonFromObject(verifyService.getTableName()));
		String content = TextTemplateUtil.mergingByClassPath("/vm/east3/verify.js", vm);
		m.put("content", content);
		return "nojsp";
		
	}
	
	/**校验规则
	 */
	@ResponseBody
	@RequestMapping(value ={"verifyList.ajax"},params= {"f=EAST3.0106.verifyList"})
	public Map<String,Object> verifyList(@RequestParam("start") int start, @RequestParam("limit") int limit,@RequestParam Map<String,String> params){
		Map<String,Object> map = new HashMap<String,Object>();
		// The count and the page come from separate service calls on the same filter map. So
		// "count" is the match count for the whole filter, while "list" holds what the service
		// returns for start and limit.
		int count = verifyService.verifyCount(params);
		List<EastVerifyEx> list = verifyService.verifyList(start,limit,params);
		map.put("list", list);
		map.put("count", count);
		return map;
	}
	
	@ResponseBody
	@RequestMapping(value ={"getNextVerifyId.ajax"},params= {"f=EAST3.0106.getNextVerifyId"})
	public String getNextVerifyId(){
		return verifyService.getNextVerifyId();
		
	}
	
	@ResponseBody
	@RequestMapping(value ={"getTableName.ajax"},params= {"f=EAST3.0106.getTableName"})
	public List<Map<String,String>> getTableName(){
		return verifyService.getTableName();
		
	}
	
	@ResponseBody
	@RequestMapping(value ={"getColumnNameByTableName.ajax"},params= {"f=EAST3.0106.getColumnNameByTableName"})
	public List<Map<String,String>> getColumnNameByTableName(@RequestParam("tableName") String tableName){
		
		return verifyService.getColumnNameByTableName(tableName);
	}
	
	@ResponseBody
	@RequestMapping(value ={"verifyType.ajax"},params= {"f=EAST3.0106.verifyType"})
	public List<Entry<String,String>> verifyType(){
		
		return verifyService.verifyType();
	}
	
	@ResponseBody
	@RequestMapping(value ={"addVerify.ajax"},params= {"f=EAST3.0106.addVerify"})
	public EasyResult4FormSubmit addVerify(EastVerifyEx east){
		return verifyService.addVerify(east) > 0 ? new EasyResult4FormSubmit(true, "添加成功") : new EasyResult4FormSubmit(false, "添加失败");
	}
	
	@ResponseBody
	@RequestMapping(value ={"updateVerify.ajax"},params= {"f=EAST3.0106.updateVerify"})
	public EasyResult4FormSubmit updateVerify(EastVerifyEx east){
		return verifyService.updateVerify(east) > 0 ? new EasyResult4FormSubmit(true, "修改成功") : new EasyResult4FormSubmit(false, "修改失败");
	}
	@ResponseBody
	@RequestMapping(value ={"deleteVerify.ajax"},params= {"f=EAST3.0106.deleteVerify"})
	public EasyResult4FormSubmit deleteVerify(@RequestParam("verifyId") String verifyId){
		return verifyService.deleteVerify(verifyId)>0?new EasyResult4FormSubmit(true, "删除成功") : new EasyResult4FormSubmit(false, "删除失败");
	}
	
	
	@RequestMapping(value = { "eastVerifyEx.do" }, params = { "f=EAST3.0107" } )
	public String verifyEx(ModelMap m){
		// The model map itself is the merge context, so every attribute already on it, plus the
		// empty-key entry added here, is visible to the script template.
		m.put("","");
		String content = TextTemplateUtil.mergingByClassPath("/vm/east3/eastVerifyEx.js", m);
		m.put("content", content);
		return "nojsp";
		
	}
	
	@ResponseBody
	@RequestMapping(value ={"getVerifyTree.ajax"},params= {"f=EAST3.0107.getVerifyTree"})
	public TreeModel allTree(@RequestParam("node") String node,@RequestParam(value = "other2", required = false) String other2){
		TreeModel tree = new TreeModel();
		// Top-level node ids are department ids, and each template is added under the department
		// whose id equals its owner department. Templates with no owner department are left out of
		// the tree.
		if ("root".equals(node)) {
            List<Map<String, Object>> departments = eastVerifyService.selectDepartmentByDepartId();
            List<EastTemplateInfo> templates = eastTableReportService.selectTempBySsid();
            for (Map<String, Object> department : departments) {
            	TreeNodeModel treeNode = new TreeNodeModel();
                treeNode.setId(StringUtil.convertToStr(department.get("DEPART_ID")));
                treeNode.setText(StringUtil.convertToStr(department.get("DEPART_NAME")));
                tree.addNode(treeNode, null);
            }
            for (EastTemplateInfo template : templates) {
            	if(template.getOwnerDept()!=null){
            		TreeNodeModel treeNode = new TreeNodeModel();
                	treeNode.setId(StringUtil.convertToStr(template.getTemplateId()));
                	treeNode.setText(StringUtil.idNameText(template.getTemplateId(),template.getTemplateName()));
                	// A later request that has this node's id as node and "TEMPLATE" as other2
                	// takes the rule branch below.
                	treeNode.setOther(template.getSsId());
                	treeNode.setOther2("TEMPLATE");
                	String parent =template.getOwnerDept();
                	treeNode.setExpanded(false);
                	tree.addNode(treeNode, parent);
                	treeNode.setLeaf(false);
            	}	
            }
        }else if("TEMPLATE".equals(other2)){
			List<EastVerifyEx> rules = eastVerifyService.getVerifyByTableName(node);
			
			for (EastVerifyEx eastVerifyEx : rules) {
				TreeNodeModel treeNode = new TreeNodeModel();
				treeNode.setId(eastVerifyEx.getVerifyId());
				treeNode.setText(eastVerifyEx.getVerifyContent());
				treeNode.setOther1(eastVerifyEx.getColumnName());
				treeNode.setLeaf(true);
				tree.addNode(treeNode, null);
			}
		}
		return tree;
	}
	
	@ResponseBody
	@RequestMapping(value ={"getTreeChildNode.ajax"},params= {"f=EAST3.0107.getChildNode"})
	public List<EastVerifyEx> childNode(@RequestParam("tableName") String tableName){
		return eastVerifyService.selectVerifyByTableName(tableName);
	}
	
	@ResponseBody
	@RequestMapping(value ={"getEastVerifyEx.ajax"},params = {"f=EAST3.0107.getEastVerifyEx"})
	public Map<String,Object> selectEastVerifyEx(@RequestParam("start") int start, @RequestParam("limit") int limit,@RequestParam HashMap<String,String> map){
		Map<String,Object> m = new HashMap<String,Object>();
		List<EastVerifyEx> list = eastVerifyService.getVerifyByPage(start, limit, map);
		// This endpoint answers with the keys "datas" and "total", unlike verifyList, which uses
		// "list" and "count".
		int total	= eastVerifyService.getEastVerifyEx(start, limit, map);
		
		m.put("datas", list);
		m.put("total", total);
		
		return m;
	}

	@ResponseBody
	@RequestMapping(value ={"syncTemplate.ajax"},params = {"f=EAST3.0107.getSync"})
	public String selectTempByTemplateId(@RequestParam("templateId") String templateId){
		DisTemplateInfo template = disCommonService.getTemplate(templateId);
        // A table name shorter than two characters makes the substring below throw
        // StringIndexOutOfBoundsException.
        String tableName = template.getTableName();
        // base template id: table name without its two-character suffix
        String baseTemplateId = tableName.substring(0, tableName.length()-2);
        // When the requested template is itself the base, no rules are copied. Instead every
        // east_verify_ex row of that table gets the template's owner department. If the template
        // has no owner department, nothing is changed and a message says so.
        if (baseTemplateId.equals(templateId)) {
            String ownerDept = template.getOwnerDept();
            if (ownerDept == null || ownerDept.isEmpty()){
                 return "该模板的校验规则不需要更新";
            }
            String sql = "update east_verify_ex set OWNER_DEPT=? where TABLE_NAME=?";
            JdbcSupportDAO.getJdbcTemplate().update(sql, ownerDept, baseTemplateId);
            return "更新成功";
        } else {
            List<EastVerifyEx> rules = eastVerifyService.getVerifyByTableName(templateId);
            // The ids of rules the derived template already has are collected. Any base rule whose
            // suffixed id is already present is skipped, so repeated syncs do not insert the same
            // rule twice.
            Set<String> existingIds = new HashSet<String>();
            for (EastVerifyEx rule : rules) {
                existingIds.add(rule.getVerifyId());
            }
            List<EastVerifyEx> baseRules = eastVerifyService.getVerifyByTableName(baseTemplateId);
            final List<EastVerifyEx> insertList = new ArrayList<EastVerifyEx>();
            String insertSql = "insert into east_verify_ex (VERIFY_ID, TABLE_NAME, COLUMN_NAME, RULE_TYPE, COUNT_RULE, VERIFY_CONTENT, MARK_RULE, VIEW_RULE, COUNT_OF_RECORD, TIME_OF_COUNT, TIME_OF_MARK, SELECTED_FLAG, RUNNING_FLAG, START_TIME, END_TIME, COLUMN_ID, USER_ERROR_COUNT, OWNER_DEPT)"
                    + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            for (EastVerifyEx baseRule : baseRules) {
                // Base rule "V001" for template "T0101" becomes "V001_T0101". Appending the char
                // '_' to a String gives the same text as the "_" used in syncAllTemplate.
                if (existingIds.contains(baseRule.getVerifyId() + '_' + templateId)) {
                    continue;
                }
                // Only rules whose column exists on the derived template and is editable are
                // copied.
                DisTemplateColumn column = template.getColumn(baseRule.getColumnId());
                if (column == null || !column.editable()) {
                    continue;
                }
                // The fetched base rule objects are rewritten in place with the new id and table
                // name and reused as the rows to insert. The owner department and the other copied
                // fields keep the base rule's values.
                baseRule.setVerifyId(baseRule.getVerifyId()+"_"+templateId);
                baseRule.setTableName(templateId);
                insertList.add(baseRule);
            }
            JdbcSupportDAO.getJdbcTemplate().batchUpdate(insertSql, new BatchPreparedStatementSetter() {

                // Each row copies id, table, column, rule type, count rule, content, mark rule,
                // view rule, column id and owner department from the rule. The three counts start
                // at 0, SELECTED_FLAG is "Y" and RUNNING_FLAG is "N". The start and end times and
                // USER_ERROR_COUNT are null.
                @Override
                public void setValues(PreparedStatement ps, int i) throws SQLException {
                    ps.setString(1, insertList.get(i).getVerifyId());
                    ps.setString(2, insertList.get(i).getTableName());
                    ps.setString(3, insertList.get(i).getColumnName());
                    ps.setString(4, insertList.get(i).getRuleType());
                    ps.setString(5, insertList.get(i).getCountRule());
                    ps.setString(6, insertList.get(i).getVerifyContent());
                    ps.setString(7, insertList.get(i).getMarkRule());
                    ps.setString(8, insertList.get(i).getViewRule());
                    ps.setLong(9, 0);
                    ps.setLong(10, 0);
                    ps.setLong(11, 0);
                    ps.setString(12, "Y");
                    ps.setString(13, "N");
                    ps.setString(14, null);
                    ps.setString(15, null);
                    ps.setString(16, insertList.get(i).getColumnId());
                    ps.setString(17, null);
                    ps.setString(18, insertList.get(i).getOwnerDept());
                }

                @Override
                public int getBatchSize() {
                    // An empty insertList gives a batch of size zero, so nothing is inserted and
                    // the success message below is still returned.
                    return insertList.size();
                }
            });
            if (template != null) {
                return "同步成功！";
            }

        }
        return null;
	}
	@ResponseBody
	@RequestMapping(value = { "syncAllTemplate.ajax" }, params = { "f=EAST3.0107.getSyncAll" })
	public String getAllNoSyncTemplate(@RequestParam Map<String,String> params) {
		int index = 0;
		// Each template the service returns goes through the same copy as the non-base branch of
		// syncTemplate. There is no check for a template that is its own base.
		List<EastTemplateInfo> resultList = eastTableReportService.getAllNoSyncTemplate(params);
		for (EastTemplateInfo result : resultList) {
			DisTemplateInfo template = disCommonService.getTemplate(result.getTemplateId());
			String tableName = template.getTableName();
			String baseTemplateId = tableName.substring(0, tableName.length() - 2);
			List<EastVerifyEx> rules = eastVerifyService.getVerifyByTableName(result.getTemplateId());
			Set<String> existingIds = new HashSet<String>();
			for (EastVerifyEx rule : rules) {
				existingIds.add(rule.getVerifyId());
			}
			List<EastVerifyEx> baseRules = eastVerifyService.getVerifyByTableName(baseTemplateId);
			final List<EastVerifyEx> insertList = new ArrayList<EastVerifyEx>();
			String insertSql = "insert into east_verify_ex (VERIFY_ID, TABLE_NAME, COLUMN_NAME, RULE_TYPE, COUNT_RULE, VERIFY_CONTENT, MARK_RULE, VIEW_RULE, COUNT_OF_RECORD, TIME_OF_COUNT, TIME_OF_MARK, SELECTED_FLAG, RUNNING_FLAG, START_TIME, END_TIME, COLUMN_ID, USER_ERROR_COUNT, OWNER_DEPT)"
						+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			for (EastVerifyEx baseRule : baseRules) {
				if (existingIds.contains(baseRule.getVerifyId() + "_" + result.getTemplateId())) {
					continue;
				}
				DisTemplateColumn column = template.getColumn(baseRule.getColumnId());
				if (column == null || !column.editable()) {
					continue;
				}
				baseRule.setVerifyId(baseRule.getVerifyId() + "_" + result.getTemplateId());
				baseRule.setTableName(result.getTemplateId());
				insertList.add(baseRule);
			}
			// Each template gets its own batch. An exception thrown by JdbcTemplate.batchUpdate
			// leaves this loop, so later templates in the list are not synced.
			JdbcSupportDAO.getJdbcTemplate().batchUpdate(insertSql, new BatchPreparedStatementSetter() {

				@Override
				public void setValues(PreparedStatement ps, int i) throws SQLException {
					ps.setString(1, insertList.get(i).getVerifyId());
					ps.setString(2, insertList.get(i).getTableName());
					ps.setString(3, insertList.get(i).getColumnName());
					ps.setString(4, insertList.get(i).getRuleType());
					ps.setString(5, insertList.get(i).getCountRule());
					ps.setString(6, insertList.get(i).getVerifyContent());
					ps.setString(7, insertList.get(i).getMarkRule());
					ps.setString(8, insertList.get(i).getViewRule());
					ps.setLong(9, 0);
					ps.setLong(10, 0);
					ps.setLong(11, 0);
					ps.setString(12, "Y");
					ps.setString(13, "N");
					ps.setString(14, null);
					ps.setString(15, null);
					ps.setString(16, insertList.get(i).getColumnId());
					ps.setString(17, null);
					ps.setString(18, insertList.get(i).getOwnerDept());
				}

				@Override
				public int getBatchSize() {
					return insertList.size();
				}
			});
			// index counts the templates processed, so the failure message is returned only when
			// the service returned no templates. A template with nothing to copy still counts.
			index += 1;
		}
		if (index > 0) {
			return "同步成功！";
		} else {
			return "同步失败！";
		}

	}
	
}
