## 首页：菜单（menuHide为true时隐藏）、柱状图、校验结果饼图、模板列表、待办任务、数据采集圆形图
/** 以隐藏表单提交下载 */
function east3Download(url, params) {
	var form = document.getElementById('downloadForm');
	form.innerHTML = '';
	form.action = url;
	for (var k in params) {
		var input = document.createElement('input');
		input.type = 'hidden';
		input.name = k;
		input.value = params[k];
		form.appendChild(input);
	}
	form.submit();
}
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
Ext.onReady(function() {
	var templateStore = Ext.create('Ext.data.Store', {
		fields : [ 'TEMPLATE_ID', 'TEMPLATE_NAME', 'TABLE_NAME' ],
		data : [#foreach($t in $templateList){TEMPLATE_ID : '$!t.TEMPLATE_ID', TEMPLATE_NAME : '$!t.TEMPLATE_NAME.replace("\", "\\").replace("'", "\'")', TABLE_NAME : '$!t.TABLE_NAME'}#if($foreach.hasNext),#end#end]
	});
	var tasks = '';
#foreach($task in $panelList)
	tasks += '<div class="east3-task"><a href="$!task.TASK_URL" target="_blank">$!task.TASK_NAME.replace("\", "\\").replace("'", "\'")</a><span>$!task.CREATE_TIME</span></div>';
#end
	Ext.create('Ext.container.Viewport', {
		layout : 'border',
		items : [ {
			region : 'north',
			hidden : $menuHide,
			border : false,
			bodyCls : 'east3-head',
			html : '<img src="$jesLogo" width="$jeslogoWidth" height="$jeslogoHeight"/><span class="east3-title">$productName</span><span class="east3-user">$user | $vendor</span>'
		}, {
			region : 'west',
			width : 320,
			split : true,
			xtype : 'grid',
			title : '模板列表',
			store : templateStore,
			columns : [ {
				text : '模板',
				dataIndex : 'TEMPLATE_NAME',
				flex : 1
			}, {
				text : '表名',
				dataIndex : 'TABLE_NAME',
				width : 120
			}, {
				xtype : 'actioncolumn',
				text : '校验明细',
				width : 70,
				items : [ {
					icon : 'res/ext/resources/ext-theme-classic/images/grid/page-next.gif',
					tooltip : '导出校验明细',
					handler : function(grid, rowIndex) {
						east3Download('exportTableDetailsExcel.ajax', {
							f : 'EAST3.0101',
							tName : grid.getStore().getAt(rowIndex).get('TEMPLATE_ID')
						});
					}
				} ]
			} ],
			listeners : {
				itemdblclick : function(view, rec) {
					east3RunScript('getTakeRate.do', {
						f : 'EAST3.0101',
						ssId : 'EAST3',
						text : rec.get('TEMPLATE_NAME') + ',' + rec.get('TEMPLATE_ID')
					});
				}
			}
		}, {
			region : 'east',
			width : 300,
			split : true,
			title : '待办任务',
			autoScroll : true,
			html : tasks
		}, {
			region : 'center',
			layout : {
				type : 'vbox',
				align : 'stretch'
			},
			items : [ {
				flex : 1,
				layout : {
					type : 'hbox',
					align : 'stretch'
				},
				items : [ {
					flex : 1,
					title : '风险统计',
					html : '<div id="riskChart" class="east3-chart"></div>'
				}, {
					flex : 1,
					title : '校验结果（$dataDate）',
					html : '<div id="verifyChart" class="east3-chart"></div>'
				} ]
			}, {
				flex : 1,
				title : '数据采集（单击查看各表）',
				html : '<div id="circleChart" class="east3-chart"></div>'
			} ]
		} ]
	});
	$riskChart
	$verifyChart
});
