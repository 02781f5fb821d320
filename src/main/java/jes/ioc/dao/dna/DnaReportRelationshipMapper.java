package jes.ioc.dao.dna;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Select;

/**
 * 报表大类关系与表的校验结果
 */
public interface DnaReportRelationshipMapper {

	/** 大类下的全部表名 */
	@Select("select TABLE_NAME from dna_report_relationship where CATEGORY=#{0} order by TABLE_NAME")
	List<String> getCategoryTable(String category);

	/** 表的各校验规则的错误数之和 */
	@Select("select nvl(sum(r.COUNT_OF_RECORD),0) from east_verify_ex e join east_verify_result r on e.VERIFY_ID=r.VERIFY_ID where e.TABLE_NAME=#{0}")
	int getVerifyResultCount(String tableName);

	/** 表的校验规则及其错误数 */
	@Select("select e.VERIFY_ID, e.COLUMN_NAME, e.VERIFY_CONTENT, r.COUNT_OF_RECORD, e.RULE_TYPE from east_verify_ex e "
			+ "join east_verify_result r on e.VERIFY_ID=r.VERIFY_ID where e.TABLE_NAME=#{0} order by e.VERIFY_ID")
	List<Map<String, Object>> getTableDetailsList(String tableName);
}
