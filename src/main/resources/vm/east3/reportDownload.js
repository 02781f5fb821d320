## 报文文件（按机构）：控制器提供 reportSetData(用户有权限的报文集，V3为报文路径)
Ext.onReady(function() {
	var reportSets = [];
#foreach($r in $reportSetData)
	reportSets.push({ id : '$!r.REPORT_SET_ID', name : '$!r.REPORT_SET_NAME.replace("\", "\\").replace("'", "\'")', path : '$!r.V3' });
#end
	var treeStore = Ext.create('Ext.data.TreeStore', {
		proxy : {
			type : 'ajax',
			url : 'getFilesTreeByInst.ajax',
			extraParams : { f : 'EAST3.0806' }
		},
		root : { id : 'root', text : '报文文件夹', expanded : false }
	});
	Ext.create('Ext.container.Viewport', {
		layout : 'fit',
		items : [ {
			xtype : 'treepanel',
			store : treeStore,
			tbar : [ {
				xtype : 'combo',
				fieldLabel : '报文集',
				store : Ext.create('Ext.data.Store', { fields : [ 'id', 'name', 'path' ], data : reportSets }),
				valueField : 'path',
				displayField : 'name',
				queryMode : 'local',
				editable : false,
				listeners : {
					select : function(combo) {
						var root = treeStore.getRootNode();
						treeStore.getProxy().extraParams.path = combo.getValue();
						if (root.isExpanded()) {
							treeStore.load();
						} else {
							root.expand();
						}
					}
				}
			}, {
				xtype : 'tbtext',
				id : 'filesCount'
			} ],
			listeners : {
				itemclick : function(view, node) {
					if (node.isRoot()) {
						return;
					}
					Ext.Ajax.request({
						url : 'getFilesCount.ajax',
						params : { f : 'EAST3.0402', path : node.getId() },
						success : function(resp) {
							Ext.getCmp('filesCount').setText(node.get('text') + '：' + resp.responseText);
						}
					});
				}
			}
		} ]
	});
});
