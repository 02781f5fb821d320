Ext.create('Ext.window.Window', {
	title : '指标比对',
	width : 640,
	height : 400,
	layout : 'fit',
	modal : true,
	items : [ {
		xtype : 'grid',
		store : Ext.create('Ext.data.Store', {
			fields : [ 'RID', 'C1', { name : 'C3', type : 'float' }, { name : 'C5', type : 'float' } ],
			data : [
#foreach($row in $data)
				{ RID : '$!row.RID', C1 : '$!row.C1.replace("\", "\\").replace("'", "\'")', C3 : '$!row.C3', C5 : '$!row.C5' }#if($foreach.hasNext),#end

#end
			]
		}),
		columns : [ { text : '指标', dataIndex : 'C1', flex : 1 }, { text : '1104值', dataIndex : 'C3', width : 120 },
				{ text : 'EAST值', dataIndex : 'C5', width : 120 },
				{ text : '差额', width : 120, renderer : function(v, m, r) { return Ext.util.Format.number(r.get('C3') - r.get('C5'), '0.00'); } } ]
	} ]
}).show();
