/*
 * MyBatis mapper that selects and deletes jes_djob_instance rows by their composite key.
 */
package jes.subsystem.dao;

import jes.pub.entity.DjobInstance;
import jes.pub.entity.DjobInstanceKey;

/**
 * 分布式任务实例(jes_djob_instance)的mapper，SQL见DjobInstanceMapper.xml
 */
public interface DjobInstanceMapper {

	DjobInstance selectByPrimaryKey(DjobInstanceKey key);

	int deleteByPrimaryKey(DjobInstanceKey key);
}
