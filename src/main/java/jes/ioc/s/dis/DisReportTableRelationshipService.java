package jes.ioc.s.dis;

import org.springframework.stereotype.Service;

/**
 * 报表与表的关系服务（EastVerifyController 只注入，不调用；成员由使用它的页面补充）
 */
@Service
public class DisReportTableRelationshipService {
}
