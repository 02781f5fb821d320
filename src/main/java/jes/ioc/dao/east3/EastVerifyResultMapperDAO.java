/*
 * Aggregate queries that join east_verify_result to east_verify_ex, keep only rules whose
 * TABLE_NAME starts with east3, and sum COUNT_OF_RECORD as error totals per department, per rule
 * type and per date. Two of them compare a data date with an earlier one in one pass, using CASE
 * sums that route each row to the total for its date.
 */
package jes.ioc.dao.east3;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Select;

/**
 * In getVerifyResultStatisticDate the DICT_TYPE test sits in the ON clause, so rule types missing
 * from the dictionary still appear, with a null DICT_VALUE; its date range includes both ends and
 * compares VARCHAR dates as strings, so the dates need a fixed-width format. In
 * getVerifyResultStatistic the WHERE on r.DATA_DATE drops dictionary entries with no result on
 * either date; a type with 4 errors on dataDate and 6 on lastDataDate gives ERROR_TOTAL 4 and
 * LAST_ERROR_TOTAL 6.
 */
public interface EastVerifyResultMapperDAO {
    /**
     * 获取机构错误统计数据
     *
     * @return
     */
    @Select("select e.OWNER_DEPT,d.DEPART_NAME,sum(r.COUNT_OF_RECORD) as ERROR_TOTAL from east_verify_result r "+
            "join  east_verify_ex e on r.verify_id=e.verify_id "+
            " left join jes_department d on e.OWNER_DEPT=d.DEPART_ID where r.DATA_DATE=#{0} "+
            "and e.TABLE_NAME like 'east3%' group by e.OWNER_DEPT,d.DEPART_NAME " )
    List<Map<String,Object>> getVerifyResultStatisticDept(String dateStr);

    /**
     * 获取错误统计数据
     *
     * @return
     */
    @Select("select r.DATA_DATE,e.RULE_TYPE,sum(r.COUNT_OF_RECORD) as ERROR_COUNT,d.DICT_VALUE from east_verify_result r " +
            "join east_verify_ex e on r.verify_id=e.verify_id " +
            "left join jes_dictionary d on d.DICT_KEY=e.RULE_TYPE and d.DICT_TYPE='EAST3_RULE_TYPE' " +
            "where e.TABLE_NAME like 'east3%' and r.DATA_DATE >= #{0} and r.DATA_DATE <= #{1} " +
            "group by r.DATA_DATE,e.RULE_TYPE,d.DICT_VALUE order by r.DATA_DATE asc" )
    List<Map<String,Object>> getVerifyResultStatisticDate(String startDate,String endDate);

    /**
     * 获取质量校验统计数据
     *
     * @return
     */
    @Select("SELECT d.DICT_KEY,sum(case when r.DATA_DATE=#{0} then r.COUNT_OF_RECORD else 0 end) as ERROR_TOTAL," +
            "sum(case when r.DATA_DATE=#{1} then r.COUNT_OF_RECORD else 0 end) as LAST_ERROR_TOTAL," +
            "d.DICT_VALUE " +
            "FROM jes_dictionary d " +
            "left join east_verify_ex e on d.DICT_KEY=e.RULE_TYPE and d.DICT_TYPE='EAST3_RULE_TYPE' " +
            "and  e.TABLE_NAME like 'east3%' " +
            "left join  east_verify_result r  on r.verify_id=e.verify_id " +
            "where (r.DATA_DATE =#{0} or r.DATA_DATE=#{1} )   " +
            "group by e.RULE_TYPE,d.DICT_VALUE,d.DICT_KEY " )
    List<Map<String, Object>> getVerifyResultStatistic(String dataDate, String lastDataDate);

    /**
     * 获取机构质量校验统计数据
     *
     * @return
     */
    @Select("select e.OWNER_DEPT,d.DEPART_NAME,sum(case when r.DATA_DATE=#{0} then r.COUNT_OF_RECORD else 0 end) as ERROR_TOTAL," +
            "sum(case when r.DATA_DATE=#{1} then r.COUNT_OF_RECORD else 0 end) as LAST_ERROR_TOTAL from east_verify_result r " +
            "join  east_verify_ex e on r.verify_id=e.verify_id " +
            " left join jes_department d on e.OWNER_DEPT=d.DEPART_ID " +
            "where (r.DATA_DATE=#{0} or r.DATA_DATE=#{1}) " +
            "and e.TABLE_NAME like 'east3%' group by e.OWNER_DEPT,d.DEPART_NAME " )
    List<Map<String,Object>> getVerifyResultDept(String dataDate, String lastDataDate);
}
