/*
 * Manages which templates belong to a report set. It lists candidate templates, filtered by a
 * configured table-name suffix, and lists the set's current entries. It also adds, batch-updates
 * and deletes ReportSets rows through ReportSetsMapper.
 */
package jes.ioc.s.east3;

import java.util.List;

import jes.ioc.dao.dis.DisTemplateInfoMapper;
import jes.ioc.dao.east3.EastTableReportMapper;
import jes.ioc.entity.dis.DisTemplateInfo;
import jes.ioc.entity.east3.EastTemplateInfo;
import jes.pub.entity.ReportSets;
import jes.pub.entity.ReportSetsKey;
import jes.pub.model.EasyResult4FormSubmit;
import jes.pub.runtime.JesConfig;
import jes.pub.runtime.dao.BatchHandler;
import jes.pub.runtime.dao.MybatisBatchDAO;
import jes.subsystem.dao.ReportSetsMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Descrite：EAST绑定报文
 * 
 * 
 */
@Service
public class EastTableSeniorConfigService {
	@Autowired
	private ReportSetsMapper reportSetsMapper;

	@Autowired
	private EastTableReportMapper eastTableReportMapper;

	@Autowired
	private DisTemplateInfoMapper disTemplateInfoMapper;
	@Autowired
	private MybatisBatchDAO mybatisBatchDAO;
	
	public List<DisTemplateInfo> getTemplateList(String ssId) {
		// 按配置的表类型筛选模板
		String value = JesConfig.getConfigValue("EAST3.EAST3_TABLE_TYPE", "R");
		if("R".equals(value)){//取以_r 结尾的表名
			return disTemplateInfoMapper.getTemplateInfoListBytabType(ssId,"%\\_r");
		}else if("O".equals(value)){//取以_o结尾 的表名
			return disTemplateInfoMapper.getTemplateInfoListBytabType(ssId,"%\\_o");
		}else if("RI".equals(value)){//取以_ri结尾 的表名
			return disTemplateInfoMapper.getTemplateInfoListBytabType(ssId,"%\\_ri");
		}else{//取所有的
			return disTemplateInfoMapper.getTemplateInfoListBySsId(ssId);	
		}
	}

	public List<EastTemplateInfo> getReportList(String ssId, String reportSetType) {
		return eastTableReportMapper.getReportList(ssId, reportSetType);
	}
    //增加报文
	public EasyResult4FormSubmit addReportList(ReportSets reportSets) {
	    //先看数据库表是否存在此模板
		if (null != reportSetsMapper.selectByPrimaryKey(reportSets)) {
			return new EasyResult4FormSubmit(false, "报文集中已含有：" + reportSets.getResName1());
		} else {
			int inserted = reportSetsMapper.insert(reportSets);
			if (inserted > 0) {
				return new EasyResult4FormSubmit(true, "添加成功");
			} else {
				return new EasyResult4FormSubmit(false, reportSets.getResName1() + "添加失败");
			}
		}

	}
    //更新报文
	public int updateReportList(final List<ReportSets> list) {
		// Every record goes through updateByPrimaryKey in one batch call. The return value is the
		// list size, not the number of rows the updates touched.
		mybatisBatchDAO.execute(ReportSetsMapper.class,
				new BatchHandler<ReportSetsMapper, ReportSets>() {
					@Override
					public void doIt(ReportSetsMapper mapper, ReportSets record) {
						mapper.updateByPrimaryKey(record);
					}

					@Override
					public List<ReportSets> getDatas() {
						return list;
					}
				});
		return list.size();
	}
	//删除报文
	public int deleteReportByName(List<ReportSets> reportSets, String name) {
		int deleted = 0;
		// One key object is reused, with its three fields overwritten for each record before the
		// delete. The result adds up the rows each delete reported.
		ReportSetsKey key = new ReportSetsKey();
		for (ReportSets re : reportSets) {
			key.setReportSetId(re.getReportSetId());
			key.setResId1(re.getResId1());
			key.setResId2(re.getResId2());
			deleted += reportSetsMapper.deleteByPrimaryKey(key);
		}
		return deleted;
	}
}
