/*
 * Passes the template id straight to the injected mapper and returns its result unchanged.
 */
package jes.ioc.s.dis;

import jes.ioc.dao.dis.DisTemplateInfoMapper;
import jes.ioc.entity.dis.DisTemplateInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 模板信息
 */
@Service
public class DisTemplateInfoService {

	@Autowired
	private DisTemplateInfoMapper disTemplateInfoMapper;

	/**
	 * 按模板id取模板，含模板字段
	 */
	public DisTemplateInfo selectByPrimaryKey(String templateId) {
		return disTemplateInfoMapper.selectByPrimaryKey(templateId);
	}
}
