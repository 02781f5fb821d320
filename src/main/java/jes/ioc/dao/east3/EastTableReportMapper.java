package jes.ioc.dao.east3;

/**
 * 
* 类名称：EastTableReportMapper
* 类描述：jes_report_set和jes_report_sets相关表的mapper
 */
public  interface EastTableReportMapper extends EastTableReportDao{


	
	
}
