/*
 * Shared list and maintenance queries for batch-update data, inherited by both
 * EastBatchUpdateMapper and EastBatchUpdateSubMapper. Each list query pairs with a count query
 * that EastSqlProvider builds from the same params map. A caller pages with RowBounds and gets the
 * total from the count.
 */
package jes.ioc.dao.east3;

import java.util.List;
import java.util.Map;

import jes.ioc.entity.east3.EastBatchUpdate;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.session.RowBounds;

public interface EastBatchUpdateMapperDAO {
    @SelectProvider(type=EastSqlProvider.class, method="getBatchUpdateList")
    @ResultMap("BaseResultMap")
    List<EastBatchUpdate> getBatchUpdateList(RowBounds rowBounds, Map<String, String> params);
    
    @SelectProvider(type=EastSqlProvider.class, method="getBatchUpdateListCount")
   	int getBatchUpdateListCount(Map<String, String> params);
    
    /**
     * #{0} binds the first argument by position, so this removes every east3_batch_update_sub row
     * for that item.
     */
    @Delete("delete from east3_batch_update_sub where ITEM_ID = #{0}")
    int deleteBatchUpdateSubByItemId(String itemId);


 	@SelectProvider(type=EastSqlProvider.class, method="getDataList")
    @ResultMap("eastBatchUpdateView")
	List<EastBatchUpdate> getDataList(Map<String, String> params);
 	
 	@SelectProvider(type=EastSqlProvider.class, method="getTemplateList4V2B")
	List<Map<String, String>> getTemplateList4V2B(RowBounds rowBounds, Map<String, String> params);
 	
 	@SelectProvider(type=EastSqlProvider.class, method="getTemplateListCount4V2B")
 	int getTemplateListCount4V2B(Map<String, String> params);
 	
 	/**
 	 * #{0} is sourceColumn and #{1} is targetTemplate, so the call stores sourceColumn in V3 of
 	 * the template row with that id.
 	 */
 	@Update("update dis_template_info set V3 = #{0} where TEMPLATE_ID = #{1}")
 	int updateTemplateInfo(String sourceColumn, String targetTemplate);

}
