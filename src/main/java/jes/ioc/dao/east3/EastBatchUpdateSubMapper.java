/*
 * MyBatis mapper for single rows of east3_batch_update_sub, keyed by SUB_ID, with each row
 * pointing at a parent item through ITEM_ID. It inherits the batch-update list, count and template
 * queries of EastBatchUpdateMapperDAO, so both mappers expose those same calls.
 */
package jes.ioc.dao.east3;

import jes.ioc.entity.east3.EastBatchUpdateSub;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface EastBatchUpdateSubMapper extends EastBatchUpdateMapperDAO{
    @Delete({
        "delete from east3_batch_update_sub",
        "where SUB_ID = #{subId,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(String subId);

    @Insert({
        "insert into east3_batch_update_sub (SUB_ID, ITEM_ID, ",
        "EXPLAIN_USER, EXPLAIN_TIME, ",
        "EXPLAIN_CONTENT)",
        "values (#{subId,jdbcType=VARCHAR}, #{itemId,jdbcType=VARCHAR}, ",
        "#{explainUser,jdbcType=VARCHAR}, #{explainTime,jdbcType=VARCHAR}, ",
        "#{explainContent,jdbcType=VARCHAR})"
    })
    int insert(EastBatchUpdateSub record);

    /**
     * MyBatis binds this method to the XML statement with the same id, because no annotation gives
     * its SQL; the same holds for updateByPrimaryKeySelective.
     */
    int insertSelective(EastBatchUpdateSub record);

    @Select({
        "select",
        "SUB_ID, ITEM_ID, EXPLAIN_USER, EXPLAIN_TIME, EXPLAIN_CONTENT",
        "from east3_batch_update_sub",
        "where SUB_ID = #{subId,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    EastBatchUpdateSub selectByPrimaryKey(String subId);

    int updateByPrimaryKeySelective(EastBatchUpdateSub record);

    /**
     * ITEM_ID is rewritten too, so this update can move an explanation to another item; all four
     * columns take the record's values, nulls included.
     */
    @Update({
        "update east3_batch_update_sub",
        "set ITEM_ID = #{itemId,jdbcType=VARCHAR},",
          "EXPLAIN_USER = #{explainUser,jdbcType=VARCHAR},",
          "EXPLAIN_TIME = #{explainTime,jdbcType=VARCHAR},",
          "EXPLAIN_CONTENT = #{explainContent,jdbcType=VARCHAR}",
        "where SUB_ID = #{subId,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(EastBatchUpdateSub record);
}
