/*
 * Queries for EAST3 task flows: a paged task list and its count, both built by EastSqlProvider
 * from the condition map, and two option lists of templates and task names. Those lists come from
 * the same join of task templates, instances, report links, template info and report status.
 */
package jes.ioc.dao.east3;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.session.RowBounds;

/**
 * DISTINCT is needed because one template can match several instances and status rows, and without
 * it each combination would repeat; TEMPLATE_ID is taken from the status table's REPORT_ID.
 */
public interface TaskFlowStateDAO {
    /**
     * 获取所有的任务信息
     */
    @SelectProvider(type = EastSqlProvider.class,method = "getAllTask")
    List<Map<String, String>> getAllTask(Map<String, String> param,RowBounds rowBounds);

    /**
     * 获取所有的任务信息总数
     */
    @SelectProvider(type = EastSqlProvider.class,method = "getAllTaskCount")
    int getAllTaskCount(Map<String, String> param);

    /**
     * 查询模板集合
     */
    @Select("select distinct dt.TEMPLATE_NAME as TEMPLATE_NAME,st.REPORT_ID as TEMPLATE_ID from vine_task_template t " +
            "join vine_task_instance i on i.TASK_TEMPLATE_ID=t.TT_ID join vine_tt_report r on r.TT_ID=t.TT_ID and r.SS_ID=t.SS_ID " +
            "and r.BUS_TYPE=t.BUS_TYPE join dis_template_info dt on dt.TEMPLATE_ID=r.REPORT_ID join dis_task_inst_status st on " +
            "st.REPORT_ID=r.REPORT_ID where t.SS_ID='EAST3'")
    List<Map<String,String>> getTaskTemplate();

    /**
     * 查询任务名称
     */
    @Select("select distinct t.TT_NAME as TT_NAME,t.TT_ID as TT_ID from vine_task_template t " +
            "join vine_task_instance i on i.TASK_TEMPLATE_ID=t.TT_ID join vine_tt_report r on r.TT_ID=t.TT_ID and r.SS_ID=t.SS_ID " +
            "and r.BUS_TYPE=t.BUS_TYPE join dis_template_info dt on dt.TEMPLATE_ID=r.REPORT_ID join dis_task_inst_status st on " +
            "st.REPORT_ID=r.REPORT_ID where t.SS_ID='EAST3'")
    List<Map<String,String>> getTaskName();
}
