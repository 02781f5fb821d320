/*
 * Describes one page button and renders it as an ExtJS button config literal.
 */
package jes.pub.entity;

/**
 * 页面按钮 jes_button
 */
public class Button {

	private String buttonKey; // 按钮键
	private String buttonText; // 按钮文字
	private String handler; // 点击时调用的页面js函数名

	public String getButtonKey() {
		return buttonKey;
	}

	public void setButtonKey(String buttonKey) {
		this.buttonKey = buttonKey;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	/** ExtJS按钮配置脚本 */
	public String getExtJsSimpleScript() {
		// Example: key "save", text "Save" and handler "doSave" give
		// {xtype:'button',itemId:'save',text:'Save',handler:function(){doSave();}}. Values go in
		// as they are, so a null field appears as null.
		return "{xtype:'button',itemId:'" + buttonKey + "',text:'" + buttonText + "',handler:function(){" + handler + "();}}";
	}
}
