/*
 * Single-row access to east_verify_result, which holds a record count, timings and columns V1 to
 * V3 per rule, data date and bank. Rows are identified by VERIFY_ID, DATA_DATE and BANK_ID
 * together: delete and select take an EastVerifyResultKey with just those three, while insert and
 * update take a full EastVerifyResult. Extending EastVerifyResultMapperDAO adds the error
 * statistics queries.
 */
package jes.ioc.dao.east3;

import jes.ioc.entity.east3.EastVerifyResult;
import jes.ioc.entity.east3.EastVerifyResultKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface EastVerifyResultMapper extends EastVerifyResultMapperDAO{
    /**
     * All three key columns must match; a return of 0 means no row for that rule, date and bank.
     */
    @Delete({
        "delete from east_verify_result",
        "where VERIFY_ID = #{verifyId,jdbcType=VARCHAR}",
          "and DATA_DATE = #{dataDate,jdbcType=VARCHAR}",
          "and BANK_ID = #{bankId,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(EastVerifyResultKey key);

    /**
     * Writes all eleven columns, so null properties become NULL columns.
     */
    @Insert({
        "insert into east_verify_result (VERIFY_ID, DATA_DATE, ",
        "BANK_ID, COUNT_OF_RECORD, ",
        "TIME_OF_COUNT, TIME_OF_MARK, ",
        "START_TIME, END_TIME, ",
        "V1, V2, V3)",
        "values (#{verifyId,jdbcType=VARCHAR}, #{dataDate,jdbcType=VARCHAR}, ",
        "#{bankId,jdbcType=VARCHAR}, #{countOfRecord,jdbcType=DECIMAL}, ",
        "#{timeOfCount,jdbcType=DECIMAL}, #{timeOfMark,jdbcType=DECIMAL}, ",
        "#{startTime,jdbcType=VARCHAR}, #{endTime,jdbcType=VARCHAR}, ",
        "#{v1,jdbcType=VARCHAR}, #{v2,jdbcType=VARCHAR}, #{v3,jdbcType=VARCHAR})"
    })
    int insert(EastVerifyResult record);

    /**
     * No SQL is declared here; the statement is looked up by method id.
     */
    int insertSelective(EastVerifyResult record);

    /**
     * Returns null when no row has this rule, date and bank.
     */
    @Select({
        "select",
        "VERIFY_ID, DATA_DATE, BANK_ID, COUNT_OF_RECORD, TIME_OF_COUNT, TIME_OF_MARK, ",
        "START_TIME, END_TIME, V1, V2, V3",
        "from east_verify_result",
        "where VERIFY_ID = #{verifyId,jdbcType=VARCHAR}",
          "and DATA_DATE = #{dataDate,jdbcType=VARCHAR}",
          "and BANK_ID = #{bankId,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    EastVerifyResult selectByPrimaryKey(EastVerifyResultKey key);

    int updateByPrimaryKeySelective(EastVerifyResult record);

    /**
     * Overwrites the eight non-key columns; the key itself cannot change through this method.
     */
    @Update({
        "update east_verify_result",
        "set COUNT_OF_RECORD = #{countOfRecord,jdbcType=DECIMAL},",
          "TIME_OF_COUNT = #{timeOfCount,jdbcType=DECIMAL},",
          "TIME_OF_MARK = #{timeOfMark,jdbcType=DECIMAL},",
          "START_TIME = #{startTime,jdbcType=VARCHAR},",
          "END_TIME = #{endTime,jdbcType=VARCHAR},",
          "V1 = #{v1,jdbcType=VARCHAR},",
          "V2 = #{v2,jdbcType=VARCHAR},",
          "V3 = #{v3,jdbcType=VARCHAR}",
        "where VERIFY_ID = #{verifyId,jdbcType=VARCHAR}",
          "and DATA_DATE = #{dataDate,jdbcType=VARCHAR}",
          "and BANK_ID = #{bankId,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(EastVerifyResult record);
}
