package jes.ioc.s.dis;

/**
 * 数据查询服务(HistoryDataQueryService以其名记日志)
 */
public class DataQueryService {
}
