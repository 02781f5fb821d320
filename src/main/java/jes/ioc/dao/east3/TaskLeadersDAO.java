/*
 * Queries for EAST3 remarks: a paged remark list and remark details built by EastSqlProvider, plus
 * option lists of task names and templates.
 */
package jes.ioc.dao.east3;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.session.RowBounds;

/**
 * getTaskName has no DISTINCT, so a task template with three instances is returned three times.
 */
public interface TaskLeadersDAO {
    /**
     * 获取批注列表
     */
    @SelectProvider(type=EastSqlProvider.class,method = "getAllLeadersList")
    List<Map<String,String>> getAllLeadersList(Map<String,String> param, RowBounds rowBounds);

    /**
     * 获取任务名称列表
     */
    @Select("SELECT t.TT_ID,t.TT_NAME FROM vine_task_template t join vine_task_instance i on t.TT_ID=i.TASK_TEMPLATE_ID " +
            " and SS_ID ='EAST3' ")
    List<Map<String,String>> getTaskName();

    /**
     * 获取模板名称列表
     */
    @Select("SELECT TEMPLATE_ID,TEMPLATE_NAME FROM dis_template_info where SS_ID='EAST3'")
    List<Map<String,String>> getTemplateList();

    /**
     * 获取批注详情
     */
    @SelectProvider(type=EastSqlProvider.class,method = "getRemarkList")
    List<Map<String,String>> getRemarkList(Map<String,String> params);
}
