/*
 * Single-row MyBatis access to east_verify_ex, the table of verification rules, keyed by
 * VERIFY_ID, with the SQL written inline in annotations. Because it extends EastVerifyExMapperDAO,
 * one injected interface carries both these keyed operations and the list, flag and statistics
 * queries. The selective insert and update have no annotation, so MyBatis must find their
 * statements by method id in this mapper's namespace.
 */
package jes.ioc.dao.east3;

import jes.ioc.entity.east3.EastVerifyEx;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface EastVerifyExMapper extends EastVerifyExMapperDAO {
    /**
     * Returns the number of rows deleted, so 0 means no rule had that VERIFY_ID.
     */
    @Delete({
        "delete from east_verify_ex",
        "where VERIFY_ID = #{verifyId,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(String verifyId);

    /**
     * Writes all eighteen columns from the record, so any property left null becomes a NULL
     * column; each placeholder names its jdbcType because JDBC needs a type to bind a null.
     */
    @Insert({
        "insert into east_verify_ex (VERIFY_ID, TABLE_NAME, ",
        "COLUMN_NAME, RULE_TYPE, ",
        "COUNT_RULE, VERIFY_CONTENT, ",
        "MARK_RULE, VIEW_RULE, ",
        "COUNT_OF_RECORD, TIME_OF_COUNT, ",
        "TIME_OF_MARK, SELECTED_FLAG, ",
        "RUNNING_FLAG, START_TIME, ",
        "END_TIME, COLUMN_ID, ",
        "USER_ERROR_COUNT, OWNER_DEPT)",
        "values (#{verifyId,jdbcType=VARCHAR}, #{tableName,jdbcType=VARCHAR}, ",
        "#{columnName,jdbcType=VARCHAR}, #{ruleType,jdbcType=VARCHAR}, ",
        "#{countRule,jdbcType=VARCHAR}, #{verifyContent,jdbcType=VARCHAR}, ",
        "#{markRule,jdbcType=VARCHAR}, #{viewRule,jdbcType=VARCHAR}, ",
        "#{countOfRecord,jdbcType=DECIMAL}, #{timeOfCount,jdbcType=DECIMAL}, ",
        "#{timeOfMark,jdbcType=DECIMAL}, #{selectedFlag,jdbcType=VARCHAR}, ",
        "#{runningFlag,jdbcType=VARCHAR}, #{startTime,jdbcType=VARCHAR}, ",
        "#{endTime,jdbcType=VARCHAR}, #{columnId,jdbcType=VARCHAR}, ",
        "#{userErrorCount,jdbcType=VARCHAR}, #{ownerDept,jdbcType=VARCHAR})"
    })
    int insert(EastVerifyEx record);

    /**
     * No SQL is declared here; if no statement with this id is registered for the mapper, calling
     * it fails with a binding error.
     */
    int insertSelective(EastVerifyEx record);

    /**
     * Rows are built through the BaseResultMap result map; no match yields null, and more than one
     * matching row makes MyBatis throw.
     */
    @Select({
        "select",
        "VERIFY_ID, TABLE_NAME, COLUMN_NAME, RULE_TYPE, COUNT_RULE, VERIFY_CONTENT, MARK_RULE, ",
        "VIEW_RULE, COUNT_OF_RECORD, TIME_OF_COUNT, TIME_OF_MARK, SELECTED_FLAG, RUNNING_FLAG, ",
        "START_TIME, END_TIME, COLUMN_ID, USER_ERROR_COUNT, OWNER_DEPT",
        "from EAST_VERIFY_EX",
        "where VERIFY_ID = #{verifyId,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    EastVerifyEx selectByPrimaryKey(String verifyId);

    int updateByPrimaryKeySelective(EastVerifyEx record);

    /**
     * Overwrites all seventeen non-key columns, so a partly filled record clears every column
     * whose property is null; returns 0 when VERIFY_ID matches no row.
     */
    @Update({
        "update east_verify_ex",
        "set TABLE_NAME = #{tableName,jdbcType=VARCHAR},",
          "COLUMN_NAME = #{columnName,jdbcType=VARCHAR},",
          "RULE_TYPE = #{ruleType,jdbcType=VARCHAR},",
          "COUNT_RULE = #{countRule,jdbcType=VARCHAR},",
          "VERIFY_CONTENT = #{verifyContent,jdbcType=VARCHAR},",
          "MARK_RULE = #{markRule,jdbcType=VARCHAR},",
          "VIEW_RULE = #{viewRule,jdbcType=VARCHAR},",
          "COUNT_OF_RECORD = #{countOfRecord,jdbcType=DECIMAL},",
          "TIME_OF_COUNT = #{timeOfCount,jdbcType=DECIMAL},",
          "TIME_OF_MARK = #{timeOfMark,jdbcType=DECIMAL},",
          "SELECTED_FLAG = #{selectedFlag,jdbcType=VARCHAR},",
          "RUNNING_FLAG = #{runningFlag,jdbcType=VARCHAR},",
          "START_TIME = #{startTime,jdbcType=VARCHAR},",
          "END_TIME = #{endTime,jdbcType=VARCHAR},",
          "COLUMN_ID = #{columnId,jdbcType=VARCHAR},",
          "USER_ERROR_COUNT = #{userErrorCount,jdbcType=VARCHAR},",
          "OWNER_DEPT = #{ownerDept,jdbcType=VARCHAR}",
        "where VERIFY_ID = #{verifyId,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(EastVerifyEx record);
}
