/*
 * Queries over the verification rules in east_verify_ex and the data around them: rule lists and
 * counts, selection and running flags, rule definitions from jes_dev_info, verify configuration,
 * error statistics and a per-bank index check on rd_east1104. Each paged list takes a RowBounds
 * and has a separate count method that takes the same condition map, so a page and its total come
 * from two calls. Many statements are built at call time by EastSqlProvider from that map. The
 * running-flag updates act only on rows in given states, so the order of those calls decides which
 * rules run.
 */
package jes.ioc.dao.east3;

import java.util.List;
import java.util.Map;

import jes.ioc.entity.east3.EastRule;
import jes.ioc.entity.east3.EastVerifyEx;

import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.annotations.UpdateProvider;
import org.apache.ibatis.session.RowBounds;
import org.apache.ibatis.type.JdbcType;

/**
 * Some methods share one provider method and differ only in paging or row type: selectEastVerifyEx
 * and getSelectVerifyData run the same SQL, the first with RowBounds, and getVerifyDataList,
 * getDataListById and getVerifyListMap share another, the last returning raw column maps.
 * updateRunningFlag2Y changes a row only while its RUNNING_FLAG is 'N', null or empty, so a result
 * of 0 means the rule is already flagged or absent. updateAllSelectedFlag has no WHERE and resets
 * SELECTED_FLAG on every row. In updateAllSelectedFlagToY the IS NULL test is needed because NULL
 * != 'Z' is never true in SQL.
 */
public interface EastVerifyExMapperDAO {

    /**
     * 查询所有部门
     * @return 部门列表
     */
    @Select("select * from jes_department ")
    List<Map<String,Object>> selectDepartmentByDepartId();

    /**
     * 按表名查询校验规则
     * @param:tableName 表名
     * @return
     */
    @Select("select * from EAST_VERIFY_EX where TABLE_NAME=#{0}")
    @ResultMap("BaseResultMap")
    List<EastVerifyEx> selectVerifyByTableName(String tableName);

    /**
     * 校验规则列表
     * @param param 查询条件
     * @param rowBounds 分页参数
     * @return 校验规则列表
     */
    @SelectProvider(type=EastSqlProvider.class,method="selectEastVerifyEx")
    @ResultMap("BaseResultMap")
    List<EastVerifyEx> selectEastVerifyEx(Map<String, String> param, RowBounds rowBounds);

    /**
     * 按表名查询校验信息
     * @param tableName 表名
     * @return 校验信息
     */
    @Select("select * from  east_verify_ex t1 where  t1.table_name=#{0}")
    @ResultMap("BaseResultMap")
    List<EastVerifyEx> getVerifyByTableName(String tableName);

    /**
     * 按表名查询校验信息
     * @param tableName 表名
     */
    @Select("select * from east_verify_ex where table_name=#{0}")
    List<Map<String, Object>> getAllNewTemplate(String tableName,List<String> idList);

    /**
     * 数据校验列表总数
     * @param param 条件
     * @param rowBounds 分页参数
     * @return 条数
     */
    @SelectProvider(type=EastSqlProvider.class,method="getEastVerifyExCount")
    int getEastVerifyExCount(Map<String, String> param, RowBounds rowBounds);

    /**
     * 数据校验列表
     * @param param 条件
     * @param rowBounds 分页参数
     * @return 数据校验列表
     */
    @SelectProvider(type=EastSqlProvider.class,method="getVerifyDataList")
    @ResultMap("BaseResultMap")
    List<EastVerifyEx> getVerifyDataList(RowBounds rowBounds,Map<String,String> param);

    /**
     * 数据校验列表总数
     * @param param 条件
     * @return 条数
     */
    @SelectProvider(type=EastSqlProvider.class,method="getVerifyDataListCount")
    int getVerifyDataListCount(Map<String, String> param);


    /**
     * 数据校验列表
     * @param param 条件
     * @param rowBounds 分页参数
     * @return 数据校验列表
     */
    @SelectProvider(type=EastSqlProvider.class,method="getVerifyPageDataList")
    @ResultMap("BaseResultMap")
    List<EastVerifyEx> getVerifyPageDataList(RowBounds rowBounds,Map<String,String> param);

    /**
     * 数据校验列表总数
     * @param param 条件
     * @return 条数
     */
    @SelectProvider(type=EastSqlProvider.class,method="getVerifyPageDataListCount")
    int getVerifyPageDataListCount(Map<String, String> param);

    /**
     * 数据校验信息
     * @param param 条件
     * @return 数据校验信息
     */
    @SelectProvider(type=EastSqlProvider.class,method="getVerifyData")
    @ResultMap("BaseResultMap")
    EastVerifyEx getVerifyData(Map<String,String> param);

    /**
     * 数据校验信息
     * @param param 条件
     * @return 数据校验信息
     */
    @SelectProvider(type=EastSqlProvider.class,method="getEastVerifyEx")
    @ResultMap("BaseResultMap")
    EastVerifyEx getEastVerifyEx(Map<String,String> param);

    /**
     * 已选中列表
     * @param param 条件
     * @return 已选中列表
     */
    @SelectProvider(type=EastSqlProvider.class,method="selectEastVerifyEx")
    @ResultMap("BaseResultMap")
    List<EastVerifyEx> getSelectVerifyData(Map<String,String> param);

    /**
     * 操作选择标志
     * @param record 更新信息
     * @return 更新条数
     */
    @Update({
        "UPDATE east_verify_ex SET SELECTED_FLAG=#{selectedFlag,jdbcType=VARCHAR}",
        "where VERIFY_ID = #{verifyId,jdbcType=VARCHAR}"
    })
    int updateSelectedFlag(EastVerifyEx record);

    /**
     * 单个校验，未运行时更新运行标志
     * @param record 更新信息
     * @return 更新条数
     */
    @Update({
        "UPDATE east_verify_ex SET RUNNING_FLAG=#{runningFlag,jdbcType=VARCHAR}",
        "where VERIFY_ID = #{verifyId,jdbcType=VARCHAR} and (RUNNING_FLAG='N' OR RUNNING_FLAG IS NULL OR RUNNING_FLAG='')"
    })
    int updateRunningFlag2Y(EastVerifyEx record);
    /**
     * 操作所有选择标志时候，置为N
     * @return 更新条数
     */
    @Update("UPDATE east_verify_ex SET SELECTED_FLAG='N' ")
    int updateAllSelectedFlag();

    /**
     * 操作所有已选择标志时候，启动校验，置为Y方便校验开始
     * @return 更新条数
     */
    @Update("UPDATE east_verify_ex SET RUNNING_FLAG='Y' where SELECTED_FLAG='Y' and (RUNNING_FLAG != 'Z' OR RUNNING_FLAG IS NULL)")
    int updateAllSelectedFlagToY();

    /**
     * 操作当前校验时候，置为Z
     * @return 更新条数
     */
    @Update("UPDATE east_verify_ex SET RUNNING_FLAG='Z' where VERIFY_ID = #{verifyId,jdbcType=VARCHAR} ")
    int updateNowRunningFlag(EastVerifyEx record);


    /**
     * 规则信息
     * @return 规则列表
     */
    @Select("SELECT INFO_KEY,INFO_VALUE,SS_ID,V1,V2,V3,V4,V5 FROM jes_dev_info "+
            "WHERE INFO_TYPE='RULE_DEFINE' AND V4 NOT LIKE '%REGEXP%' AND SS_ID = 'EAST3' ")
    @Results({
            // The generic jes_dev_info columns V1 to V5 become named EastRule properties, so the
            // meaning of each V column is fixed here. The V4 NOT LIKE filter also drops rows whose
            // V4 is NULL, since NULL NOT LIKE is never true, and only SS_ID 'EAST3' rule
            // definitions are returned.
            @Result(property = "ruleId",column = "INFO_KEY",javaType = String.class,jdbcType = JdbcType.VARCHAR),
            @Result(property = "ruleName",column = "INFO_VALUE",javaType = String.class,jdbcType = JdbcType.VARCHAR),
            @Result(property = "ssId",column = "SS_ID",javaType = String.class,jdbcType = JdbcType.VARCHAR),
            @Result(property = "ruleType",column = "V1",javaType = String.class,jdbcType = JdbcType.VARCHAR),
            @Result(property = "jsFlag",column = "V2",javaType = String.class,jdbcType = JdbcType.VARCHAR),
            @Result(property = "papaFlag",column = "V3",javaType = String.class,jdbcType = JdbcType.VARCHAR),
            @Result(property = "domeSql",column = "V4",javaType = String.class,jdbcType = JdbcType.VARCHAR),
            @Result(property = "jsCode",column = "V5",javaType = String.class,jdbcType = JdbcType.VARCHAR)
    })
    List<EastRule> queryRule();
    
    /**
     * 校验配置信息
     * @return 校验配置列表
     */
    @Select("SELECT T1.*,T2.TABLE_NAME FROM dis_verify_config T1 LEFT JOIN dis_template_info T2 ON T1.TEMPLATE_ID = T2.TEMPLATE_ID AND T1.SS_ID=T2.SS_ID WHERE T1.SS_ID=#{0} ")
    List<Map<String, String>> queryVerifyConfig(String ssId);
    /**
     * 获取model表名list
     * @param param 表名
     * @return
     */
    @SelectProvider(type=EastSqlProvider.class,method="getTableNameList")
    @ResultMap("BaseResultMap")
    List<EastVerifyEx> getTableNameList(RowBounds rowBounds, Map<String,String> param);

    /**
     * Counts the same conditions as getTableNameList but takes no RowBounds, so it gives the total
     * over all pages. In queryVerifyConfig above, the LEFT JOIN matches on both TEMPLATE_ID and
     * SS_ID and keeps configs with no template, whose TABLE_NAME then comes back null.
     */
    @SelectProvider(type=EastSqlProvider.class,method="getTableNameListCount")
    int getTableNameListCount(Map<String,String> param);

    /**
     * 获取model表名list
     * @param param 表名
     * @return
     */
    @SelectProvider(type=EastSqlProvider.class,method="getVerifyDataList")
    @ResultMap("BaseResultMap")
    List<EastVerifyEx> getDataListById(RowBounds rowBounds, Map<String,String> param);


    /**
     * The update statement is built by EastSqlProvider from the condition map; the return value is
     * the number of rows changed.
     */
    @UpdateProvider(type=EastSqlProvider.class,method="updateSelectFlagByParam")
    int updateSelectFlagByParam(Map<String,String> param);

    /**
     * 获取表名异常list
     * @param param 表名
     * @return
     */
    @SelectProvider(type=EastSqlProvider.class,method="getTableNameErrList")
    @ResultMap("BaseResultMap")
    List<EastVerifyEx> getTableNameErrList( Map<String,String> param);

    /**
     * Unlike the other list queries here, verifyList maps rows with VerifyResultMap, and
     * getMaxVerifyId returns one row as a column map, or null if none. getVerifyResultStatistic
     * sums result counts per RULE_TYPE, with nvl turning a rule with no result into 0: results 3
     * and 5 plus one rule with none give 8. Its DICT_TYPE test sits in WHERE, so rule types absent
     * from the dictionary are dropped. selectIndexVerifyBanks returns each bank listed for the
     * user and SS_ID where abs(c3 - c5) exceeds minus, so c3 120, c5 100 and minus 10 qualifies.
     */
    @SelectProvider(type=EastSqlProvider.class,method="getTableNameErrSum")
    @ResultMap("BaseResultMap")
    List<EastVerifyEx> getTableNameErrSum( Map<String,String> param);

    /**
     * 条件查询校验历史总数
     * @param param 条件
     * @return 条数
     */
    @SelectProvider(type=EastSqlProvider.class,method="verifyCount")
    int verifyCount(Map<String,String> param);

    /**
     * 条件查询校验历史列表
     * @param param 条件
     * @param rowBounds 分页参数
     * @return 校验历史列表
     */
    @SelectProvider(type=EastSqlProvider.class,method="verifyList")
    @ResultMap("VerifyResultMap")
    List<EastVerifyEx> verifyList(RowBounds rowBounds,Map<String,String> param);

    /**
     * 获取当前数据质量校验的最大id
     *
     * @return 最大id
     */
    @SelectProvider(type = EastSqlProvider.class, method = "getMaxVerifyId")
    Map<String, String> getMaxVerifyId();


    /**
     * 获取列表详情
     * @param param 表名
     * @return
     */
    @SelectProvider(type=EastSqlProvider.class,method="getVerifyDataList")
    List<Map<String,Object>> getVerifyListMap(Map<String,String> param);

    /**
     * 获取templateid
     * @param otherParam 表名
     * @return
     */
    @SelectProvider(type=EastSqlProvider.class,method="getTemplateId")
    List<String> getTemplateId(Map<String,String> otherParam);

    /**
     * 获取列表详情
     * @param param 表名
     * @return
     */
    @SelectProvider(type=EastSqlProvider.class,method="getSmfrDataList")
    List<Map<String,Object>> getSmfrDataList(RowBounds rowBounds,Map<String,String> param);

    /**
     * 获质量验概览数据
     */
    @Select("SELECT e.RULE_TYPE,sum(nvl(r.COUNT_OF_RECORD,0)) as ERROR_TOTAL,d.DICT_VALUE FROM east_verify_ex e " +
            "left join east_verify_result r on r.verify_id=e.verify_id " +
            "left join jes_dictionary d on d.DICT_KEY=e.RULE_TYPE where d.DICT_TYPE='EAST3_RULE_TYPE' " +
            "and e.TABLE_NAME like 'east3%' " +
            "group by e.RULE_TYPE,d.DICT_VALUE ")
    List<Map<String,Object>> getVerifyResultStatistic();

    /**
     * 查询指标校验差值超限的机构
     */
    @Select({
            "select BANKID from rd_east1104 where DDATE=#{0,jdbcType=VARCHAR} and abs(c3-c5) > #{1,jdbcType=INTEGER} ",
            "and BANKID in (select INST_ID from jes_inst_authority where SS_ID =#{2,jdbcType=VARCHAR} and USER_ID =#{3,jdbcType=VARCHAR}) group by BANKID"
    })
    List<Map<String,Object>> selectIndexVerifyBanks(String dataDate, Integer minus, String ssId, String userId, RowBounds rowBounds);


    /**
     * 查询机构的指标校验数据
     */
    @Select("select * from rd_east1104 where BANKID = #{0,jdbcType=VARCHAR} and DDATE=#{1,jdbcType=VARCHAR} order by RID")
    List<Map<String,Object>> selectIndexVerify(String bankId, String dataDate);
}
