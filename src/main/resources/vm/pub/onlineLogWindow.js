## 在线日志窗口：showOnlineLogWindow(threadId, title) 每2秒读出该线程标识的日志，关闭窗口即停止
var showOnlineLogWindow = function(threadId, title) {
	var area = Ext.create('Ext.form.field.TextArea', {readOnly: true});
	var task = {interval: 2000, run: function() {
		Ext.Ajax.request({url: 'getOnlineLog.ajax?f=JES.ONLINELOG', params: {threadId: threadId}, success: function(resp) {
			var lines = [];
			Ext.each(Ext.decode(resp.responseText), function(l) {
				lines.push(l.LOG_TIME + ' ' + l.LOG_MSG);
			});
			area.setValue(lines.join('\n'));
		}});
	}};
	Ext.create('Ext.window.Window', {title: (title || '') + '在线日志', width: 700, height: 400, layout: 'fit', items: [area],
		listeners: {close: function() {
			Ext.TaskManager.stop(task);
		}}}).show();
	Ext.TaskManager.start(task);
};
