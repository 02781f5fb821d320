#if($subName)
## 大类下各表的旭日图：表取自 getSubTableList.ajax
(function() {
	var win = Ext.create('Ext.window.Window', {
		title : '$!subName.replace("\", "\\").replace("'", "\'")',
		width : 600,
		height : 500,
		layout : 'fit',
		html : '<div class="east3-chart"></div>'
	});
	win.show();
	Ext.Ajax.request({
		url : 'getSubTableList.ajax',
		params : { f : 'EAST3.0101', category : '$!category' },
		success : function(resp) {
			var children = [];
			Ext.each(Ext.decode(resp.responseText), function(r) {
				children.push({ name : r.tableCname || r.tableName, value : 1 });
			});
			echarts.init(win.body.dom.firstChild).setOption({
				series : [ { type : 'sunburst', radius : [ 0, '90%' ], label : { rotate : 'radial' },
					data : [ { name : '$!subName.replace("\", "\\").replace("'", "\'")', children : children } ] } ]
			});
		}
	});
})();
#else
## 首页的数据采集圆形图：每个大类一个圆，大小为表数，颜色按其校验错误数；单击打开该大类的旭日图
Ext.onReady(function() {
	var chart = echarts.init(document.getElementById('circleChart'));
	chart.setOption({
		tooltip : { formatter : '{b}: {c} 张表' },
		series : [ { type : 'graph', layout : 'force', force : { repulsion : 200 }, roam : true, label : { show : true },
			data : [#foreach($c in $dataCountBySubName){ name : '$!c.CATEGORY_NAME.replace("\", "\\").replace("'", "\'")', catId : '$!c.CATEGORY', value : $c.TABLE_COUNT,
				symbolSize : ${c.TABLE_COUNT} * 15 + 40, itemStyle : { color : '$!c.color' } }#if($foreach.hasNext),#end#end] } ]
	});
	chart.on('click', function(p) {
		east3RunScript('getSubTable.do', { f : 'EAST3.0101', ssId : 'EAST3', text : p.data.catId + ',' + p.name });
	});
});
#end
