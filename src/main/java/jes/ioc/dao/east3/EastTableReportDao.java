/*
 * Declares a MyBatis mapper over DIS_TEMPLATE_INFO, joined with the report-set tables, for EAST3
 * templates. Fixed queries are written inline in @Select, while filter-driven queries delegate to
 * EastSqlProvider methods of the same name through @SelectProvider. Template rows are mapped
 * through the "ResultMapWithBLOBs" result map, and the column-sync pair returns raw maps and an
 * int count. getTemplateColumns takes a RowBounds for paging, and countTemplateColumns supplies
 * the total for the same filters.
 */
package jes.ioc.dao.east3;

import java.util.List;
import java.util.Map;

import jes.ioc.entity.east3.EastTemplateInfo;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.session.RowBounds;

public interface EastTableReportDao {
   
   
	/** 
	* @Title: selectTempBySsid 
	* @Description: 一次查询所有的模板，模板中也包含一些数据信息
	* @param @return
	* @return List<EastTemplateInfo>
	* @throws 
	 */
	@Select("select * from DIS_TEMPLATE_INFO where SS_ID='EAST3'")
	@ResultMap("ResultMapWithBLOBs")
    List<EastTemplateInfo> selectTempBySsid();
	
	/** 
	* @Title: selectTempByTemplateId 
	* @Description: 根据templateId 查询一个template
	* @param @param templateId
	* @param @return
	* @return EastTemplateInfo
	* @throws 
	 */
	@Select("select * from dis_template_info where template_id!=SUBSTR(table_name,0,length(table_name)-2) and ss_id='EAST3' and template_id=#{0}")
	@ResultMap("ResultMapWithBLOBs")
	EastTemplateInfo selectTempByTemplateId(String templateId);
	
	/** 
	* @Title: getAllNoSyncTemplate 
	* @param @param params
	* @param @return
	* @return List<EastTemplateInfo>
	* @throws 
	 */
	@SelectProvider(type=EastSqlProvider.class, method="getAllNoSyncTemplate")
	@ResultMap("ResultMapWithBLOBs")
	List<EastTemplateInfo> getAllNoSyncTemplate(Map<String,String> params);
	
	   
	/** 
	 * @Title: queryEastTemplateInfoForList 
	 * @param @param ssid
	 * @param @return
	 * @return List<EastTemplateInfo>
	 * @throws 
	  */
	@Select("SELECT T.TEMPLATE_ID, T.TEMPLATE_NAME, T.TABLE_NAME, T.BUFFER_TABLE_NAME, T.TARGET_FILTER, T.INIT_FILTER, T.ADDNEWABLE, T.DELETEABLE, T.CAN_FIND_HISTORY, T.OWNER_DEPT, T.FREQENCE, T.VERIFY_SP, T.VERIFY_SCRIPT, T.INST_SUMMARY_TYPES, T.OWNER_BANK, T.REFERENCE_SQL, T.SS_ID, T.JS_TEMPLATE, T.BUFFER_FLAG, T.BIG_DATA, T.FILTER_BRIEF, T.BUFFER_STATUS, T.FIELD_STATUS, T.CREATESQL, T.SELECTESQL, T2.REPORT_SET_NAME, T2.V1, T2.V2, T2.V3, T2.V4, T1.RES_ID1, T1.RES_NAME1 FROM dis_template_info T LEFT JOIN jes_report_sets T1 ON T.TEMPLATE_ID = T1.RES_ID1 LEFT JOIN jes_report_set T2 ON T2.REPORT_SET_ID = T1.REPORT_SET_ID WHERE T.SS_ID = #{0}")
	@ResultMap("ResultMapWithBLOBs")
	List<EastTemplateInfo> queryEastTemplateInfoForList(String ssid);
	
	/** 
	 * @Title: getReportListByreportSetId 
	 * @Description: 获取SSID下的不同范围报表信息
	 * @param @param ssid
	 * @param @param reportSetId 范围
	 * @param @return
	 * @return List<EastTemplateInfo>
	 * @throws 
	 */
	@Select("SELECT T.TEMPLATE_ID, T.TEMPLATE_NAME, T.TABLE_NAME, T.BUFFER_TABLE_NAME, T.TARGET_FILTER, T.INIT_FILTER, T.ADDNEWABLE, T.DELETEABLE, T.CAN_FIND_HISTORY, T.OWNER_DEPT, T.FREQENCE, T.VERIFY_SP, T.VERIFY_SCRIPT, T.INST_SUMMARY_TYPES, T.OWNER_BANK, T.REFERENCE_SQL, T.SS_ID, T.JS_TEMPLATE, T.BUFFER_FLAG, T.BIG_DATA, T.FILTER_BRIEF, T.BUFFER_STATUS, T.FIELD_STATUS, T.CREATESQL, T.SELECTESQL, T2.REPORT_SET_NAME, T2.V1, T2.V2, T2.V3, T2.V4, T1.RES_ID1, T1.RES_NAME1 FROM dis_template_info T LEFT JOIN jes_report_sets T1 ON T.TEMPLATE_ID = T1.RES_ID1 LEFT JOIN jes_report_set T2 ON T2.REPORT_SET_ID = T1.REPORT_SET_ID WHERE T.SS_ID = #{ssId} AND T1.REPORT_SET_ID=#{reportSetId}")
	@ResultMap("ResultMapWithBLOBs")
	List<EastTemplateInfo> getReportListByreportSetId(@Param ("ssId")String ssid,@Param("reportSetId")String reportSetId);
	
	/**
	 * Same template columns as queryEastTemplateInfoForList but without the report-set joins, and
	 * restricted to rows whose V2 is 'B'. The single ssid argument is bound as #{0}.
	 */
	@Select("SELECT T.TEMPLATE_ID, T.TEMPLATE_NAME, T.TABLE_NAME, T.BUFFER_TABLE_NAME, T.TARGET_FILTER, T.INIT_FILTER, T.ADDNEWABLE, T.DELETEABLE, T.CAN_FIND_HISTORY, T.OWNER_DEPT, T.FREQENCE, T.VERIFY_SP, T.VERIFY_SCRIPT, T.INST_SUMMARY_TYPES, T.OWNER_BANK, T.REFERENCE_SQL, T.SS_ID, T.JS_TEMPLATE, T.BUFFER_FLAG, T.BIG_DATA, T.FILTER_BRIEF, T.BUFFER_STATUS, T.FIELD_STATUS, T.CREATESQL, T.SELECTESQL  FROM dis_template_info T WHERE T.V2='B' AND T.SS_ID = #{0}")
	@ResultMap("ResultMapWithBLOBs")
	List<EastTemplateInfo> queryEastTemplateInfoForList2(String ssid);
	/**
	 * 根据条件查询模板信息
	 * @param params
	 * @return
	 */
	@SelectProvider(type=EastSqlProvider.class, method="queryEastTemplateInfo")
	@ResultMap("ResultMapWithBLOBs")
	List<EastTemplateInfo> queryEastTemplateInfo(Map<String,String> params);
	
	/**
	 * 获取SSID下的不同范围报表信息
	 * @param ssId
	 * @param reportSetType
	 * @return
	 */
	@Select("SELECT T.TEMPLATE_ID, T.TEMPLATE_NAME, T.TABLE_NAME, T.BUFFER_TABLE_NAME, T.TARGET_FILTER, T.INIT_FILTER, T.ADDNEWABLE, T.DELETEABLE, T.CAN_FIND_HISTORY, T.OWNER_DEPT, T.FREQENCE, T.VERIFY_SP, T.VERIFY_SCRIPT, T.INST_SUMMARY_TYPES, T.OWNER_BANK, T.REFERENCE_SQL, T.SS_ID, T.JS_TEMPLATE, T.BUFFER_FLAG, T.BIG_DATA, T.FILTER_BRIEF, T.BUFFER_STATUS, T.FIELD_STATUS, T2.REPORT_SET_ID, T.CREATESQL, T.SELECTESQL, T2.REPORT_SET_NAME, T2.V1, T2.V2, T2.V3, T2.V4, T1.RES_ID1, T1.RES_NAME1, T1.RES_NAME2 FROM dis_template_info T LEFT JOIN jes_report_sets T1 ON T.TEMPLATE_ID = T1.RES_ID1 LEFT JOIN jes_report_set T2 ON T2.REPORT_SET_ID = T1.REPORT_SET_ID WHERE T.SS_ID = #{ssId} AND T2.REPORT_SET_ID = #{reportSetType}")
	@ResultMap("ResultMapWithBLOBs")
	List<EastTemplateInfo> getReportList(@Param("ssId") String ssId,@Param("reportSetType") String reportSetType);
	
	/**
	 * 获取同步模板以及列
	 * @param params
	 * @return
	 */
	@SelectProvider(type=EastSqlProvider.class, method="getTemplateColumns")
	List<Map<String,String>> getTemplateColumns(RowBounds rowBounds,Map<String, String> params);
	
	/**
	 * Resolves its SQL from EastSqlProvider.countTemplateColumns, which shares the FROM, WHERE and
	 * ${condition} of getTemplateColumns. Given the same params map, this count is therefore the
	 * total across all pages that getTemplateColumns returns through RowBounds.
	 */
	@SelectProvider(type=EastSqlProvider.class, method="countTemplateColumns")
	int countTemplateColumns(Map<String,String> params);
}
