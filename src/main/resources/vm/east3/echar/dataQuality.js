## 数据质量报告：部门本期/上期错误数柱状图、按日期和规则类型的折线图、部门错误数饼图，及各部门的数字
/** 执行url返回的脚本 */
function east3RunScript(url, params) {
	Ext.Ajax.request({
		url : url,
		params : params,
		success : function(resp) {
			eval(resp.responseText);
		}
	});
}
/** 打开部门的报表关系页 */
function east3ShowDept(deptId, deptName) {
	window.east3Dept = { id : deptId, name : deptName };
	east3RunScript('eastTableDetails.do', {
		f : 'EAST3.0303',
		ssId : 'EAST3',
		id : deptId,
		name : deptName,
		dataDate : Ext.getCmp('east3DataDate').getRawValue()
	});
}
Ext.onReady(function() {
	var statStore = Ext.create('Ext.data.Store', {
		fields : [ 'OWNER_DEPT', 'DEPART_NAME', 'ERROR_TOTAL', 'LAST_ERROR_TOTAL' ],
		proxy : {
			type : 'ajax',
			url : 'getVerifyResultStatistic.ajax',
			extraParams : { f : 'EAST3.0303' },
			reader : { type : 'json', root : 'datas' }
		}
	});
	function query() {
		var dataDate = Ext.getCmp('east3DataDate').getRawValue();
		statStore.load({ params : { dataDate : dataDate } });
		east3RunScript('getVerifyResultDeptChart.ajax', { f : 'EAST3.0303', dataDate : dataDate });
	}
	function panel(id, title) {
		return { flex : 1, title : title, html : '<div id="' + id + '" class="east3-chart" style="width:100%;height:100%"></div>' };
	}
	Ext.create('Ext.container.Viewport', {
		layout : 'border',
		items : [ {
			region : 'north',
			xtype : 'toolbar',
			items : [ {
				xtype : 'datefield',
				id : 'east3DataDate',
				fieldLabel : '数据日期',
				labelWidth : 60,
				format : 'Y-m-d',
				value : '$!currentDate'
			}, {
				text : '查询',
				handler : query
			}, '-', {
				xtype : 'datefield',
				id : 'east3StartDate',
				fieldLabel : '起始日期',
				labelWidth : 60,
				format : 'Y-m-d'
			}, {
				xtype : 'datefield',
				id : 'east3EndDate',
				fieldLabel : '截止日期',
				labelWidth : 60,
				format : 'Y-m-d'
			}, {
				text : '按日期查询',
				handler : function() {
					east3RunScript('getVerifyResultDateChart.ajax', {
						f : 'EAST3.0303',
						startDate : Ext.getCmp('east3StartDate').getRawValue(),
						endDate : Ext.getCmp('east3EndDate').getRawValue()
					});
				}
			} ]
		}, {
			region : 'center',
			layout : { type : 'vbox', align : 'stretch' },
			items : [ {
				flex : 1,
				layout : { type : 'hbox', align : 'stretch' },
				items : [ panel('ruleChart', '各部门本期与上期错误数（单击查看部门报表）'), panel('deptChart', '各部门错误数') ]
			}, panel('dateChart', '各日期按规则类型的错误数') ]
		}, {
			region : 'south',
			xtype : 'grid',
			height : 160,
			split : true,
			title : '各部门错误数',
			store : statStore,
			columns : [ { text : '部门', dataIndex : 'DEPART_NAME', flex : 1 },
				{ text : '本期错误数', dataIndex : 'ERROR_TOTAL', width : 120 },
				{ text : '上期错误数', dataIndex : 'LAST_ERROR_TOTAL', width : 120 } ],
			listeners : {
				itemdblclick : function(view, rec) {
					east3ShowDept(rec.get('OWNER_DEPT'), rec.get('DEPART_NAME'));
				}
			}
		} ]
	});
	statStore.loadData([#foreach($d in $statisticDatas){ OWNER_DEPT : '$!d.OWNER_DEPT', DEPART_NAME : '$!d.DEPART_NAME.replace("\", "\\").replace("'", "\'")', ERROR_TOTAL : '$!d.ERROR_TOTAL', LAST_ERROR_TOTAL : '$!d.LAST_ERROR_TOTAL' }#if($foreach.hasNext),#end#end]);
	$ruleChart
	$deptChart
	$dateChart
});
