## 事后依赖检查的结果：flag为"false"时提示并返回false
function checkDependFunction(result) {
	if (result.flag == 'false') {
		Ext.Msg.alert('提示', '报文集' + result.busId + '在' + result.dataDate + '所依赖的任务尚未成功完成，不能生成报文');
		return false;
	}
	return true;
}
