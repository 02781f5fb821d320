## 柱状图：各模型类型在数据日期的风险数，画在 id 为 riskChart 的元素中
echarts.init(document.getElementById('riskChart'), 'infographic').setOption({
	title : { text : '$!dataDate', textStyle : { fontSize : 12 } },
	tooltip : {},
	xAxis : { type : 'category', data : [#foreach($t in $modelTypes)'$!t'#if($foreach.hasNext),#end#end] },
	yAxis : { type : 'value' },
	series : [ { name : '风险数', type : 'bar', data : [#foreach($c in $riskCounts)$!c#if($foreach.hasNext),#end#end] } ]
});
