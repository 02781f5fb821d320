package jes.ioc.web.c.dis;

/**
 * 数据查询控制器(HistoryDataQueryController以其名记日志)
 */
public class DataQueryController {
}
