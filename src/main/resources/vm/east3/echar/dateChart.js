## 各日期按规则类型的校验错误数（堆叠折线），画在 id 为 dateChart 的元素中
(function() {
	var dom = document.getElementById('dateChart');
	var chart = echarts.getInstanceByDom(dom) || echarts.init(dom);
	chart.setOption({
		tooltip : { trigger : 'axis' },
		legend : { data : [#foreach($l in $statisticDateDatas.legend)'$!l'#if($foreach.hasNext),#end#end] },
		xAxis : { type : 'category', data : [#foreach($x in $statisticDateDatas.xAxisData)'$!x'#if($foreach.hasNext),#end#end] },
		yAxis : { type : 'value' },
		series : [#foreach($s in $statisticDateDatas.series){ name : '$!s.name', type : '$s.type', stack : '$s.stack', data : [#foreach($v in $s.data)$v#if($foreach.hasNext),#end#end] }#if($foreach.hasNext),#end#end]
	}, true);
})();
