/*
 * MyBatis mapper for jes_report_set. It offers key-based insert, select, update and delete, plus
 * lookups by subsystem, by subsystem and frequency, and by user permission.
 */
package jes.subsystem.dao;

import java.util.List;
import java.util.Map;

import jes.pub.entity.ReportSet;

/**
 * 报文集(jes_report_set)的mapper，SQL见ReportSetMapper.xml
 */
public interface ReportSetMapper {

	ReportSet selectByPrimaryKey(String reportSetId);

	int insert(ReportSet record);

	/**
	 * 修改名称、频度和V1~V4
	 */
	int updateByPrimaryKey(ReportSet record);

	int deleteByPrimaryKey(String reportSetId);

	/**
	 * 按报文集id取报文集，不区分大小写(任务id为大写)
	 */
	ReportSet getReportSetByReportSetId(String reportSetId);

	/**
	 * Every report set that belongs to one subsystem.
	 */
	List<ReportSet> getReportSetBySsId(String ssId);

	/**
	 * 按子系统和频度取报文集
	 * @param reportSet ssId,reportFreqence
	 */
	List<ReportSet> getReportSetForSsIdAndReportFreqence(ReportSet reportSet);

	/**
	 * 子系统下的报文集(REPORT_SET_ID,REPORT_SET_NAME)，行为Map
	 */
	@SuppressWarnings("rawtypes")
	List getReportSetData(String ssId);

	/**
	 * 用户有权限的报文集(REPORT_SET_ID,REPORT_SET_NAME)
	 * @param ssId 子系统id
	 * @param userId 用户id
	 */
	List<Map<String, Object>> getReportSetDataRole(String ssId, String userId);
}
