## 模板与采集表的关系图（桑基图）：边取自 getRateLinksList.ajax
(function() {
	var win = Ext.create('Ext.window.Window', {
		title : '$!templateName.replace("\", "\\").replace("'", "\'") 采集关系',
		width : 700,
		height : 450,
		layout : 'fit',
		html : '<div class="east3-chart"></div>'
	});
	win.show();
	Ext.Ajax.request({
		url : 'getRateLinksList.ajax',
		params : { f : 'EAST3.0101', templateId : '$!templateId' },
		success : function(resp) {
			var rows = Ext.decode(resp.responseText), names = {}, nodes = [], links = [];
			Ext.each(rows, function(r) {
				Ext.each([ r.SOURCE_NAME, r.TARGET_NAME ], function(n) {
					if (!names[n]) {
						names[n] = true;
						nodes.push({ name : n });
					}
				});
				links.push({ source : r.SOURCE_NAME, target : r.TARGET_NAME, value : r.TAKE_RATE });
			});
			var dom = win.body.dom.firstChild;
			if (!rows.length) {
				dom.innerHTML = '该模板没有采集关系';
				return;
			}
			echarts.init(dom).setOption({
				tooltip : { trigger : 'item' },
				series : [ { type : 'sankey', data : nodes, links : links, label : { show : true } } ]
			});
		}
	});
})();
