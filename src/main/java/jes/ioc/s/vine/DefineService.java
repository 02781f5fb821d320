package jes.ioc.s.vine;

import org.springframework.stereotype.Service;

/**
 * 流程定义服务（EAST3只注入，不调用其方法）
 */
@Service
public class DefineService {
}
