/*
 * Reads data for history queries through JdbcTemplate, switching to a named data source when one
 * is given. Rows come either from a table plus a condition string or from a template's configured
 * select SQL. The listing and counting methods are built the same way, so a page and its total use
 * the same conditions. The record lookup instead builds a parameterised equality query from a
 * row's values.
 */
package jes.ioc.s.east3;

import java.sql.SQLSyntaxErrorException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jes.ioc.entity.dis.DisTemplateColumn;
import jes.ioc.entity.dis.DisTemplateInfo;
import jes.ioc.s.dis.DataQueryService;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.LoginManager;
import jes.subsystem.s.JdbcSupportDAO;
import jes.subsystem.s.MuliDatasourceService;
import jes.utils.JdbcUtil;
import jes.utils.StringUtil;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * @Descrite：历史数据查询
 *
 */
@Service
public class HistoryDataQueryService {

	private static final Logger logger = Logger.getLogger(DataQueryService.class);

	@Autowired
	private JdbcSupportDAO jdbcSupportDAO;
	
	@Autowired
	private MuliDatasourceService muliDatasourceService;

	
	/**
	 * 根据表名获得查询的结果
	 * @param start 数据下标开始
	 * @param limit 每页大小
	 * @param tableName 表名
	 * @param param 查询条件
	 * @param basicWhereCond 基本条件sql
	 */
	public List<Map<String, Object>> getQueryReportDatas(int start, int limit, String tableName, Map<String, String> param,
			 String basicWhereCond) throws SQLSyntaxErrorException {
		// A non-blank dsName in the parameters sends this method's query to that data source;
		// otherwise the default template is used.
		JdbcTemplate jdbcTemplate = JdbcSupportDAO.getJdbcTemplate();
		if(StringUtil.isNotBlank(param.get("dsName"))){// 如果是多数据源的
			jdbcTemplate = muliDatasourceService.getJdbcTemplate(param.get("dsName"));
		}
		// The (1=1) term keeps the WHERE valid when basicWhereCond is empty, and makeSqlCondition
		// fills ${condition} from param. For example, basicWhereCond A=1 gives 'select * from T
		// where A=1 and (1=1) ${condition}'.
		String basicSql = "select * from "+tableName +" where "+(StringUtil.isEmpty(basicWhereCond) ? "" : basicWhereCond +" and ")+"(1=1) ${condition}";
		String wherecond = JdbcUtil.makeSqlCondition(param, basicSql);// 生成带有条件搜索的范围
		// start and limit are turned into the paging form for the database type that getDbType
		// reports.
		String sql = JdbcUtil.getPagingSQL(JdbcSupportDAO.getDbType(), wherecond, start, limit);
		return jdbcTemplate.queryForList(sql);
	}
	/** 取得当前操作用户所管理的模板ID实现**/
	public List<Map<String, Object>> getAllTtIdAndTtNameRI(String ssId) {    
		String sql = "select  TEMPLATE_ID,TEMPLATE_NAME,BUFFER_STATUS,LOG_STATUS,V7 from dis_template_info "+
				"where ss_id=? and template_id in (select r.res_imp_id from jes_res_authority r " +
				"where r.ss_id=? and r.res_id= 'TEMPLATE_TPL' and r.user_id=?) ";
		// A null ssId falls back to DIS. The same value filters both the templates and the
		// authority rows, so only templates granted to the logged-in user under TEMPLATE_TPL are
		// returned.
		if (ssId == null) {
			ssId = "DIS";
		}
		return jdbcSupportDAO.queryForList(sql,new Object[]{ssId,ssId, LoginManager.getUserId()});
    }
	
	
	/**
	 * 按模板配置的查询sql分页取数据，sql出错时返回null
	 */
    public List<Map<String, Object>> getDataList(DisTemplateInfo template, Map<String, String> param, Map<String, String> conditionList,
                                                 int start, int limit) {
    	JdbcTemplate jdbcTemplate = JdbcSupportDAO.getJdbcTemplate();
		if(StringUtil.isNotBlank(param.get("dsName"))){// 如果是多数据源的
			jdbcTemplate = muliDatasourceService.getJdbcTemplate(param.get("dsName"));
		}
        // The template's select SQL is filled from conditionList first, then makeSqlCondition adds
        // the search terms from param. getDataCount uses the same true flag, so the page and its
        // total agree.
        String basicSql = StringUtil.makeTruthString(template.getSelecteSql(), conditionList);
        String wherecond = JdbcUtil.makeSqlCondition(param, basicSql, true);// 生成带有条件搜索的范围
        String sql = JdbcUtil.getPagingSQL(JdbcSupportDAO.getDbType(), wherecond, start, limit);
        List<Map<String, Object>> dataList = null;
        try {
        	dataList = jdbcTemplate.queryForList(sql);
        } catch (DataAccessException e) {
            logger.error("模板id:" + template.getTemplateId() + ",配置sql有误", e);
        }
        return dataList;
    }
    
	/**
	 * 取得查询的总行数
	 */
	public int getQueryReportDataCount(String tableName, Map<String, String> param ,
			String basicWhereCond) {
    	JdbcTemplate jdbcTemplate = JdbcSupportDAO.getJdbcTemplate();
		if(StringUtil.isNotBlank(param.get("dsName"))){// 如果是多数据源的
			jdbcTemplate = muliDatasourceService.getJdbcTemplate(param.get("dsName"));
		}
		String basicSql ="SELECT  count(*) FROM "+tableName+" WHERE " +(StringUtil.isEmpty(basicWhereCond) ? "" : basicWhereCond +" and ")+"(1=1) ${condition}";
		String sql = JdbcUtil.makeSqlCondition(param, basicSql);// 生成带有条件搜索的范围
		return jdbcTemplate.queryForInt(sql);
	}
	/**
	 * 取得按模板sql查询的总行数
	 */
	public int getDataCount(String selectSql, Map<String, String> queryParams, Map<String, String> userParams) {
    	JdbcTemplate jdbcTemplate = JdbcSupportDAO.getJdbcTemplate();
		if(StringUtil.isNotBlank(queryParams.get("dsName"))){// 如果是多数据源的
			jdbcTemplate = muliDatasourceService.getJdbcTemplate(queryParams.get("dsName"));
		}
        String sql = StringUtil.makeTruthString(selectSql, userParams);
        // The filled template SQL is wrapped as a subquery so that its rows are counted as a
        // whole.
        String queryCountSql = "select count(*) from ( " + JdbcUtil.makeSqlCondition(queryParams, sql, true) + " )";
    	return jdbcTemplate.queryForObject(queryCountSql,Integer.class);
	}
	/**
	 * 按记录中非DIS_开头的字段值查询表中的记录
	 */
	public Map<String, Object> getTemplateRecord(String tableName, List<DisTemplateColumn> columnList, Map<String, Object> row) {
		String dsName = JesConfig.getConfigValue("EAST3.DATA_SOURCE_NAME","");
    	JdbcTemplate jdbcTemplate = JdbcSupportDAO.getJdbcTemplate();
		if(StringUtil.isNotBlank(dsName)){// 如果是多数据源的
			jdbcTemplate = muliDatasourceService.getJdbcTemplate(dsName);
		}
		
		StringBuffer builder= new StringBuffer();
		List<Object> args = new ArrayList<Object>();
		// Each key not starting with DIS_ becomes a bound equality: {ID=7, DIS_FLAG=Y} gives 'ID=?
		// AND 1=1' with argument 7. Values are cast to String, so a value of another type fails
		// with ClassCastException.
		for(String key : row.keySet()){
			String value=(String) row.get(key);
			if(key.startsWith("DIS_")){//不需要DIS_开头的
			}else{
				builder.append(key+"=? AND ");
				args.add(value);
			}
		}
		// queryForMap expects exactly one matching row and throws otherwise.
		return jdbcTemplate.queryForMap("select * from "+tableName+" where "+ builder +" 1=1", args.toArray());	//表名+关键字条件
	}
}
