package jes.ioc.s.dis;

import jes.ioc.dao.dis.DisTemplateInfoMapper;
import jes.ioc.entity.dis.DisTemplateInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 模板的公共服务
 */
@Service
public class DisCommonService {

	@Autowired
	private DisTemplateInfoMapper disTemplateInfoMapper;

	/** 模板及其字段 */
	public DisTemplateInfo getTemplate(String templateId) {
		return disTemplateInfoMapper.selectByPrimaryKey(templateId);
	}
}
