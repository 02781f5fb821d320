## 各部门在数据日期的校验错误数，画在 id 为 deptChart 的元素中；单击部门打开其报表关系页
(function() {
	var chart = echarts.init(document.getElementById('deptChart'));
	chart.setOption({
		tooltip : { trigger : 'item', formatter : '{b}: {c} ({d}%)' },
		series : [ { type : 'pie', radius : '65%',
			data : [#foreach($d in $statisticDeptDatas){ name : '$!d.DEPART_NAME.replace("\", "\\").replace("'", "\'")', value : #if($d.ERROR_TOTAL)$d.ERROR_TOTAL#else 0#end, deptId : '$!d.OWNER_DEPT' }#if($foreach.hasNext),#end#end] } ]
	});
	chart.on('click', function(p) {
		east3ShowDept(p.data.deptId, p.name);
	});
})();
