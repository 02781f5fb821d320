/*
 * MyBatis mapper for jes_djob_reg: inserts and deletes a registration, and lists the registered
 * server names.
 */
package jes.subsystem.dao;

import java.util.List;

import jes.pub.entity.DjobReg;

/**
 * 分布式任务注册(jes_djob_reg)的mapper，SQL见ClusterRegMapper.xml
 */
public interface ClusterRegMapper {

	int insertDjobReg(DjobReg djobReg);

	int deleteDjobReg(String djobId);

	/**
	 * 已注册任务的集群主机名(SERVER_NAME)，行为Map
	 */
	@SuppressWarnings("rawtypes")
	List getServerNameList();
}
