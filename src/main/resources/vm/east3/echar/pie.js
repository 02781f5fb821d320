## 饼图：各部门在数据日期的校验错误数，画在 id 为 verifyChart 的元素中
echarts.init(document.getElementById('verifyChart'), 'infographic').setOption({
	tooltip : { trigger : 'item', formatter : '{b}: {c} ({d}%)' },
	series : [ { name : '校验错误数', type : 'pie', radius : '65%',
		data : [#foreach($d in $statisticDatas){ name : '$!d.name.replace("\", "\\").replace("'", "\'")', value : #if($d.value)$d.value#else 0#end }#if($foreach.hasNext),#end#end] } ]
});
