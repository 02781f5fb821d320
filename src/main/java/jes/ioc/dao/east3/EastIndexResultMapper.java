/*
 * MyBatis mapper for EAST3_INDEX_RESULT rows, identified by the four-part key CALIBER_ID,
 * INDEX_1104_ID, INST_ID and DATA_DATE. Each row holds a 1104 value, an EAST value and their
 * difference as DECIMAL. Single-row calls take the key fields from an EastIndexResultKey or an
 * EastIndexResult record. The paged queries come from EastIndexResultMapperDao.
 */
package jes.ioc.dao.east3;

import jes.ioc.entity.east3.EastIndexResult;
import jes.ioc.entity.east3.EastIndexResultKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface EastIndexResultMapper extends EastIndexResultMapperDao{
    /**
     * All four key columns must match, so a key with any field null matches no row, since SQL
     * equality with NULL is never true.
     */
    @Delete({
        "delete from EAST3_INDEX_RESULT",
        "where CALIBER_ID = #{caliberId,jdbcType=VARCHAR}",
          "and INDEX_1104_ID = #{index1104Id,jdbcType=VARCHAR}",
          "and INST_ID = #{instId,jdbcType=VARCHAR}",
          "and DATA_DATE = #{dataDate,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(EastIndexResultKey key);

    @Insert({
        "insert into EAST3_INDEX_RESULT (CALIBER_ID, INDEX_1104_ID, ",
        "INST_ID, DATA_DATE, ",
        "VALUE_1104, VALUE_EAST, ",
        "DIFFERENCE_VALUE)",
        "values (#{caliberId,jdbcType=VARCHAR}, #{index1104Id,jdbcType=VARCHAR}, ",
        "#{instId,jdbcType=VARCHAR}, #{dataDate,jdbcType=VARCHAR}, ",
        "#{value1104,jdbcType=DECIMAL}, #{valueEast,jdbcType=DECIMAL}, ",
        "#{differenceValue,jdbcType=DECIMAL})"
    })
    int insert(EastIndexResult record);

    /**
     * Has no SQL annotation, so MyBatis takes it, like updateByPrimaryKeySelective, from the XML
     * statement with the same id.
     */
    int insertSelective(EastIndexResult record);

    @Select({
        "select",
        "CALIBER_ID, INDEX_1104_ID, INST_ID, DATA_DATE, VALUE_1104, VALUE_EAST, DIFFERENCE_VALUE",
        "from EAST3_INDEX_RESULT",
        "where CALIBER_ID = #{caliberId,jdbcType=VARCHAR}",
          "and INDEX_1104_ID = #{index1104Id,jdbcType=VARCHAR}",
          "and INST_ID = #{instId,jdbcType=VARCHAR}",
          "and DATA_DATE = #{dataDate,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    EastIndexResult selectByPrimaryKey(EastIndexResultKey key);

    int updateByPrimaryKeySelective(EastIndexResult record);

    /**
     * Only the three values are set. DIFFERENCE_VALUE is stored as given, not recomputed here from
     * VALUE_1104 and VALUE_EAST.
     */
    @Update({
        "update EAST3_INDEX_RESULT",
        "set VALUE_1104 = #{value1104,jdbcType=DECIMAL},",
          "VALUE_EAST = #{valueEast,jdbcType=DECIMAL},",
          "DIFFERENCE_VALUE = #{differenceValue,jdbcType=DECIMAL}",
        "where CALIBER_ID = #{caliberId,jdbcType=VARCHAR}",
          "and INDEX_1104_ID = #{index1104Id,jdbcType=VARCHAR}",
          "and INST_ID = #{instId,jdbcType=VARCHAR}",
          "and DATA_DATE = #{dataDate,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(EastIndexResult record);
}
