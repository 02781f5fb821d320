/*
 * Declares plugin hooks that run after report output, as their annotations describe: one
 * compresses the one or more files just written, one compresses all files of a report set for a
 * data date, and one builds a statistics file from the results; the last two may throw.
 */
package jes.east3.runtime;

import java.util.Collection;
import java.util.List;

import jes.ioc.entity.east3.EastTaskParameter;
import jes.pub.annotation.PluginDesc;

/** * @类名称：AfterReportGenerate * @类描述：报文生成之后的处理插件
 * */
@PluginDesc(name="AfterReportGenerate",desc="在报文生成之后压缩文件")

public interface AfterReportGenerate {
    @PluginDesc(name="afterOnefileOK" ,desc="在报文生成一个或者多个文件进行压缩; 参数：files,repsetId,dataDate")
    void afterOneFileOK(Collection<String> files, String repsetId, String dataDate);

    @PluginDesc(name="afterAllFileOk" ,desc="在报文生成之后的全部文件进行压缩;  参数：dataDate,exportpath,reportSetId,orgId,threadId")
    void afterAllFileOk(String dataDate, String exportPath, String reportSetId, String orgId, String threadId)throws Exception;

    @PluginDesc(name="mesStatistic",desc="生成报文统计文件;  参数：results,para,dataDate,threadId")
    void mesStatistic(List<Object> results,  EastTaskParameter para, String dataDate, String threadId)throws Exception;
 }
