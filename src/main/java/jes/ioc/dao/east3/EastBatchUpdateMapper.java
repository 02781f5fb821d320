/*
 * MyBatis mapper for single rows of east3_batch_update, keyed by ITEM_ID, with delete, insert,
 * select and update by that key. It also inherits the list, count and template queries of
 * EastBatchUpdateMapperDAO. Every column is bound as VARCHAR, including APPLY_TIME and EXEC_TIME,
 * so callers pass times as strings.
 */
package jes.ioc.dao.east3;

import jes.ioc.entity.east3.EastBatchUpdate;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface EastBatchUpdateMapper extends EastBatchUpdateMapperDAO{
    @Delete({
        "delete from east3_batch_update",
        "where ITEM_ID = #{itemId,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(String itemId);

    @Insert({
        "insert into east3_batch_update (ITEM_ID, APPLY_USER, ",
        "APPLY_TIME, EXEC_USER, ",
        "EXEC_TIME, EXEC_FLAG, ",
        "EXEC_DESC, APPLY_CONTENT)",
        "values (#{itemId,jdbcType=VARCHAR}, #{applyUser,jdbcType=VARCHAR}, ",
        "#{applyTime,jdbcType=VARCHAR}, #{execUser,jdbcType=VARCHAR}, ",
        "#{execTime,jdbcType=VARCHAR}, #{execFlag,jdbcType=VARCHAR}, ",
        "#{execDesc,jdbcType=VARCHAR}, #{applyContent,jdbcType=VARCHAR})"
    })
    int insert(EastBatchUpdate record);

    /**
     * No SQL annotation is given here, so MyBatis resolves this method and
     * updateByPrimaryKeySelective to the statement with the same id in the XML mapper for this
     * interface.
     */
    int insertSelective(EastBatchUpdate record);

    /**
     * Columns are mapped through the result map named BaseResultMap, and null is returned when no
     * row has the key.
     */
    @Select({
        "select",
        "ITEM_ID, APPLY_USER, APPLY_TIME, EXEC_USER, EXEC_TIME, EXEC_FLAG, EXEC_DESC, ",
        "APPLY_CONTENT",
        "from east3_batch_update",
        "where ITEM_ID = #{itemId,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    EastBatchUpdate selectByPrimaryKey(String itemId);

    int updateByPrimaryKeySelective(EastBatchUpdate record);

    /**
     * Writes all seven non-key columns, so a null field in the record clears that column; the
     * jdbcType on each binding lets nulls be sent.
     */
    @Update({
        "update east3_batch_update",
        "set APPLY_USER = #{applyUser,jdbcType=VARCHAR},",
          "APPLY_TIME = #{applyTime,jdbcType=VARCHAR},",
          "EXEC_USER = #{execUser,jdbcType=VARCHAR},",
          "EXEC_TIME = #{execTime,jdbcType=VARCHAR},",
          "EXEC_FLAG = #{execFlag,jdbcType=VARCHAR},",
          "EXEC_DESC = #{execDesc,jdbcType=VARCHAR},",
          "APPLY_CONTENT = #{applyContent,jdbcType=VARCHAR}",
        "where ITEM_ID = #{itemId,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(EastBatchUpdate record);
}
