/*
 * Query and write methods for index templates in jesdev.east3_index_template. EastSqlProvider
 * builds the SQL for the paged list, the count and the full list from the params map. Insert and
 * update are fixed statements that name the jesdev schema.
 */
package jes.ioc.dao.east3;

import java.util.List;
import java.util.Map;

import jes.ioc.entity.east3.EastIndexTemplate;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.session.RowBounds;

public interface EastIndexTemplateMapperDao {
	@SelectProvider(type = EastSqlProvider.class, method = "getIndexTemplateByPage")
	@ResultMap("BaseResultMap")
	List<EastIndexTemplate> getIndexTemplateByPage(Map<String, String> params, RowBounds rowBounds);

	@SelectProvider(type = EastSqlProvider.class, method = "getIndexTemplateCount")
	int getIndexTemplateCount(Map<String, String> params, RowBounds rowBounds);

	/**
	 * Takes no RowBounds, so every row matching the params comes back in one list.
	 */
	@SelectProvider(type=EastSqlProvider.class, method="selectAllIndexTemplate")
	@ResultMap("BaseResultMap")
	List<EastIndexTemplate> selectAllIndexTemplate(Map<String,String>params);

	@Insert({
			"insert into jesdev.east3_index_template (CALIBER_ID, INDEX_1104_ID, ",
			"INDEX_EAST_NAME, EAST_FETCH_SQL,EAST_DETAIL_SQL)",
			"values (#{caliberId,jdbcType=VARCHAR}, #{index1104Id,jdbcType=VARCHAR}, ",
			"#{indexEastName,jdbcType=VARCHAR}, #{eastFetchSql,jdbcType=VARCHAR},#{eastDetailSql,jdbcType=VARCHAR})"
	})
	int insert(EastIndexTemplate record);

	/**
	 * CALIBER_ID and INDEX_1104_ID are set to the same values they are matched on, so the row
	 * keeps its key and only the name and SQL texts change. Zero is returned when no row has that
	 * key.
	 */
	@Update({
			"update jesdev.east3_index_template ",
			"set CALIBER_ID=#{caliberId,jdbcType=VARCHAR},",
			"INDEX_1104_ID=#{index1104Id,jdbcType=VARCHAR},",
			"INDEX_EAST_NAME=#{indexEastName,jdbcType=VARCHAR},",
			"EAST_DETAIL_SQL=#{eastDetailSql,jdbcType=VARCHAR},",
			"EAST_FETCH_SQL=#{eastFetchSql,jdbcType=VARCHAR}",
			" where CALIBER_ID=#{caliberId,jdbcType=VARCHAR}",
			" and INDEX_1104_ID=#{index1104Id,jdbcType=VARCHAR}"
	})
	int update(EastIndexTemplate record);
}
