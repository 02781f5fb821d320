/*
 * Paged EAST3_INDEX_RESULT queries whose SQL EastSqlProvider builds from the params map. The list
 * maps rows through BaseResultMap, and the count gives the total for the same filter.
 */
package jes.ioc.dao.east3;

import java.util.List;
import java.util.Map;

import jes.ioc.entity.east3.EastIndexResult;

import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.session.RowBounds;

public interface EastIndexResultMapperDao {
	@SelectProvider(type=EastSqlProvider.class, method="getIndexResultByPage")
	@ResultMap("BaseResultMap")
	List<EastIndexResult> getIndexResultByPage(RowBounds rowBounds, Map<String, String> params);
	
	@SelectProvider(type=EastSqlProvider.class, method="getIndexResultCount")
	int getIndexResultCount(Map<String, String> params, RowBounds rowBounds);
}
