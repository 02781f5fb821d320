/*
 * Scheduled task that dispatches one report set's EAST3 job for a data date to the cluster
 * service. Both checkRunned and runTask load the report set by the task id and build an
 * EastTaskParameter from its id, LP code, V3 and V2. Both then look up a DjobInstance keyed by the
 * upper-cased set id, the date, "EAST3" and the parameter as JSON. checkRunned reports whether
 * that instance exists; runTask dispatches only when it does not and then marks the set as
 * waiting. The mappers and the cluster service are injected through setters and must be set before
 * either method runs.
 */
package jes.east3.v;

import java.util.Map;

import jes.ioc.entity.east3.EastTaskParameter;
import jes.pub.entity.DjobInstance;
import jes.pub.entity.DjobInstanceKey;
import jes.pub.entity.ReportSet;
import jes.pub.entity.ReportSets;
import jes.pub.runtime.AbstractScheduledTask;
import jes.pub.runtime.ScheduledTaskResult;
import jes.subsystem.dao.DjobInstanceMapper;
import jes.subsystem.dao.ReportSetMapper;
import jes.subsystem.dao.ReportSetsMapper;
import jes.subsystem.s.ClusterService;
import jes.utils.StringUtil;

public class DeployTask extends AbstractScheduledTask{
    private ReportSetMapper reportSetMapper;
    private ReportSetsMapper reportSetsMapper;
    private ClusterService clusterService;
    private DjobInstanceMapper djobInstanceMapper;
    private String  taskId;

    public ReportSetMapper getReportSetMapper() {
        return reportSetMapper;
    }
    public void setReportSetMapper(ReportSetMapper reportSetMapper) {
        this.reportSetMapper = reportSetMapper;
    }
    public ReportSetsMapper getReportSetsMapper() {
        return reportSetsMapper;
    }
    public void setReportSetsMapper(ReportSetsMapper reportSetsMapper) {
        this.reportSetsMapper = reportSetsMapper;
    }
    public ClusterService getClusterService() {
        return clusterService;
    }
    public void setClusterService(ClusterService clusterService) {
        this.clusterService = clusterService;
    }
    public DjobInstanceMapper getDjobInstanceMapper() {
        return djobInstanceMapper;
    }
    public void setDjobInstanceMapper(DjobInstanceMapper djobInstanceMapper) {
        this.djobInstanceMapper = djobInstanceMapper;
    }

    public String getTaskId() {
        return taskId;
    }
    /**
     * Returns the task itself so calls can be chained.
     */
    public AbstractScheduledTask setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }
    public DeployTask(String taskId){
        this.taskId=taskId;
    }

    @Override
    public boolean checkRunned(String dataDate) throws Throwable {
        // The key must be built exactly as in runTask, including the JSON form of the parameter,
        // or a dispatched job will not be seen as already run.
        ReportSet reportSet = reportSetMapper.getReportSetByReportSetId(getTaskId());
        EastTaskParameter deployParameter=new EastTaskParameter(reportSet.getReportSetId(),reportSet.getLpCode(),reportSet.getV3(),reportSet.getV2());
        DjobInstanceKey  djobInstanceKey=new DjobInstanceKey(reportSet.getReportSetId().toUpperCase(),dataDate,"EAST3",StringUtil.jsonFromObject(deployParameter));
        DjobInstance djobInstance=djobInstanceMapper.selectByPrimaryKey(djobInstanceKey);
        if(djobInstance!=null){
            return true;
        }
        return false;
    }

    @Override
    public Map<String, String> checkErrorInfo(String dataDate)  throws Throwable {
        return null;
    }

    @Override
    public ScheduledTaskResult runTask(String dataDate)  throws Throwable {
        ScheduledTaskResult result=new ScheduledTaskResult();
        result.setTaskId(this.getTaskId());
        result.setSuccess(true);
        boolean issuedStatus;
        // Every failure path ends in the catch and turns the result unsuccessful, and the
        // exception itself is discarded. This covers an existing instance, a false return from
        // issuedDjob and a missing report set.
        try{
            ReportSet reportSet = reportSetMapper.getReportSetByReportSetId(this.getTaskId());
            EastTaskParameter deployParameter=new EastTaskParameter(reportSet.getReportSetId(),reportSet.getLpCode(),reportSet.getV3(),reportSet.getV2());
            DjobInstanceKey  djobInstanceKey=new DjobInstanceKey(reportSet.getReportSetId().toUpperCase(),dataDate,"EAST3",StringUtil.jsonFromObject(deployParameter));
            DjobInstance djobInstance=djobInstanceMapper.selectByPrimaryKey(djobInstanceKey);
            //判断Djobinstance是否存在，不存在就下发
            if(djobInstance==null){
                // V1 goes only to the dispatch; it is not part of the lookup key.
                issuedStatus = clusterService.issuedDjob(reportSet.getReportSetId().toUpperCase(),dataDate,StringUtil.jsonFromObject(deployParameter),reportSet.getV1());
            }
            else{
                issuedStatus=false;
            }
            if(!issuedStatus){
                throw new Exception();
            }
            //等待中
            ReportSets reportSets=new ReportSets();
            reportSets.setReportSetId(reportSet.getReportSetId());
            reportSets.setResName1("等待中");
            reportSetsMapper.updateReportSetsByReportSetId(reportSets);
        }catch(Exception e){
            result.setSuccess(false);
        }
        return result;

    }

    @Override
    public void writeLogger(String dataDate, ScheduledTaskResult result)  throws Throwable {
    }
}
