package jes.ioc.s.vine;

import org.springframework.stereotype.Service;

/**
 * 流程定义
 */
@Service
public class DefineService {
}
