## 各部门本期与上期的校验错误数，画在 id 为 ruleChart 的元素中；单击部门打开其报表关系页
(function() {
	var dom = document.getElementById('ruleChart');
	var chart = echarts.getInstanceByDom(dom) || echarts.init(dom);
	chart.setOption({
		tooltip : { trigger : 'axis' },
		legend : { data : [ '本期', '上期' ] },
		xAxis : { type : 'category', data : [#foreach($d in $statisticDatas)'$!d.DEPART_NAME.replace("\", "\\").replace("'", "\'")'#if($foreach.hasNext),#end#end] },
		yAxis : { type : 'value' },
		series : [ { name : '本期', type : 'bar', data : [#foreach($d in $statisticDatas){ value : $!d.ERROR_TOTAL, deptId : '$!d.OWNER_DEPT' }#if($foreach.hasNext),#end#end] },
			{ name : '上期', type : 'bar', data : [#foreach($d in $statisticDatas){ value : $!d.LAST_ERROR_TOTAL, deptId : '$!d.OWNER_DEPT' }#if($foreach.hasNext),#end#end] } ]
	}, true);
	chart.off('click');
	chart.on('click', function(p) {
		east3ShowDept(p.data.deptId, p.name);
	});
})();
