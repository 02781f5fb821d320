## 部门的报表关系页：部门与其报表的树图；单击报表或按钮打开该部门的校验结果列表
(function() {
	function showList(tableId) {
		window.east3ListTable = tableId;
		east3RunScript('getVerifyListPage.do', {
			f : 'EAST3.0303',
			deptId : window.east3Dept.id,
			deptName : '$!name.replace("\", "\\").replace("'", "\'")',
			dataDate : '$!dataDate'
		});
	}
	var win = Ext.create('Ext.window.Window', {
		title : '$!name.replace("\", "\\").replace("'", "\'") 报表关系',
		modal : true,
		width : 700,
		height : 450,
		layout : 'fit',
		html : '<div class="east3-chart" style="width:100%;height:100%"></div>',
		tbar : [ {
			text : '查看校验结果',
			handler : function() {
				showList('');
			}
		} ]
	});
	win.show();
	var chart = echarts.init(win.body.dom.firstChild);
	chart.setOption({
		tooltip : {},
		series : [ { type : 'tree', top : '5%', bottom : '5%', left : '15%', right : '30%', label : { position : 'left' },
			leaves : { label : { position : 'right' } },
			data : [ { name : '$!name.replace("\", "\\").replace("'", "\'")', children : [#foreach($t in $tableName){ name : '$!t.TEMPLATE_NAME.replace("\", "\\").replace("'", "\'")', id : '$!t.TEMPLATE_ID' }#if($foreach.hasNext),#end#end] } ] } ]
	});
	chart.on('click', function(p) {
		if (p.data.id) {
			showList(p.data.id);
		}
	});
})();
