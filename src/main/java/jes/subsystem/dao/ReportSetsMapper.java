/*
 * MyBatis mapper for jes_report_sets. It offers key CRUD, bulk deletes by report set, lookups by
 * template or by report set, and status updates over a whole set or a single template.
 */
package jes.subsystem.dao;

import java.util.List;

import jes.pub.entity.ReportSets;
import jes.pub.entity.ReportSetsKey;

/**
 * 报文集中的报表(jes_report_sets)的mapper，SQL见ReportSetsMapper.xml。
 * 主键中的resId2为null时按"-"处理。
 */
public interface ReportSetsMapper {

	ReportSets selectByPrimaryKey(ReportSetsKey key);

	int insert(ReportSets record);

	/**
	 * 修改RES_NAME1,RES_NAME2
	 */
	int updateByPrimaryKey(ReportSets record);

	int deleteByPrimaryKey(ReportSetsKey key);

	/**
	 * Removes every report in the set, whatever its resId1 and resId2.
	 */
	int deleteByReportSetId(String reportSetId);

	/**
	 * Removes the rows for one template in the set, across all its resId2 values.
	 */
	int deleteByReportSetIdandResId1(String reportSetId, String resId1);

	/**
	 * 模板所在的报文集记录
	 * @param resId1 模板id
	 */
	ReportSets selectByresId1(String resId1);

	List<ReportSets> selectByresReportSetId(String reportSetId);

	/**
	 * 报文集下全部报表的状态(RES_NAME1)改为record.resName1
	 */
	int updateReportSetsByReportSetId(ReportSets record);

	/**
	 * 模板所在报表记录的状态(RES_NAME1)改为resName1
	 */
	int updateReportSetsByresId1(String resId1, String resName1);
}
