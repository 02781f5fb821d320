/*
 * MyBatis mapper for EAST3_INDEX_TEMPLATE rows keyed by CALIBER_ID and INDEX_1104_ID. Each row
 * holds an EAST index name and two SQL texts, one for fetching and one for detail. It adds
 * key-based delete, select and update to the paged queries of EastIndexTemplateMapperDao.
 */
package jes.ioc.dao.east3;

import jes.ioc.entity.east3.EastIndexTemplate;
import jes.ioc.entity.east3.EastIndexTemplateKey;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface EastIndexTemplateMapper extends EastIndexTemplateMapperDao{
    @Delete({
        "delete from EAST3_INDEX_TEMPLATE",
        "where CALIBER_ID = #{caliberId,jdbcType=VARCHAR}",
          "and INDEX_1104_ID = #{index1104Id,jdbcType=VARCHAR}"
    })
    int deleteByPrimaryKey(EastIndexTemplateKey key);

    /**
     * Overrides the inherited insert, so calls through this interface write to the unqualified
     * EAST3_INDEX_TEMPLATE, resolved in the connection's default schema, instead of the
     * jesdev-qualified table.
     */
    @Override
    @Insert({
        "insert into EAST3_INDEX_TEMPLATE (CALIBER_ID, INDEX_1104_ID, ",
        "INDEX_EAST_NAME, EAST_FETCH_SQL, ",
        "EAST_DETAIL_SQL)",
        "values (#{caliberId,jdbcType=VARCHAR}, #{index1104Id,jdbcType=VARCHAR}, ",
        "#{indexEastName,jdbcType=VARCHAR}, #{eastFetchSql,jdbcType=VARCHAR}, ",
        "#{eastDetailSql,jdbcType=VARCHAR})"
    })
    int insert(EastIndexTemplate record);

    int insertSelective(EastIndexTemplate record);

    @Select({
        "select",
        "CALIBER_ID, INDEX_1104_ID, INDEX_EAST_NAME, EAST_FETCH_SQL, EAST_DETAIL_SQL",
        "from EAST3_INDEX_TEMPLATE",
        "where CALIBER_ID = #{caliberId,jdbcType=VARCHAR}",
          "and INDEX_1104_ID = #{index1104Id,jdbcType=VARCHAR}"
    })
    @ResultMap("BaseResultMap")
    EastIndexTemplate selectByPrimaryKey(EastIndexTemplateKey key);

    int updateByPrimaryKeySelective(EastIndexTemplate record);

    /**
     * Unlike the inherited update, this one leaves the key columns out of SET and writes only the
     * three descriptive columns.
     */
    @Update({
        "update EAST3_INDEX_TEMPLATE",
        "set INDEX_EAST_NAME = #{indexEastName,jdbcType=VARCHAR},",
          "EAST_FETCH_SQL = #{eastFetchSql,jdbcType=VARCHAR},",
          "EAST_DETAIL_SQL = #{eastDetailSql,jdbcType=VARCHAR}",
        "where CALIBER_ID = #{caliberId,jdbcType=VARCHAR}",
          "and INDEX_1104_ID = #{index1104Id,jdbcType=VARCHAR}"
    })
    int updateByPrimaryKey(EastIndexTemplate record);
}
