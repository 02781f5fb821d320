/*
 * One node of an ExtJS tree, holding an id, text, two flags and three extra string fields. Its
 * children list starts as null and is created lazily by addChild, which only code in this package,
 * such as TreeModel, can call.
 */
package jes.pub.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点(ExtJS树的一个节点)；children 为空时由前台展开时再取
 */
public class TreeNodeModel {

	private String id;
	private String text;
	private boolean leaf;
	private boolean expanded;
	private String other;
	private String other1;
	private String other2;
	/**
	 * Stays null until the first child is added, so a node without children returns null rather
	 * than an empty list; TreeModel.find guards against this.
	 */
	private List<TreeNodeModel> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getOther1() {
		return other1;
	}

	public void setOther1(String other1) {
		this.other1 = other1;
	}

	public String getOther2() {
		return other2;
	}

	public void setOther2(String other2) {
		this.other2 = other2;
	}

	public List<TreeNodeModel> getChildren() {
		return children;
	}

	/**
	 * Package-private, so code outside the package can attach children only through
	 * TreeModel.addNode.
	 */
	void addChild(TreeNodeModel node) {
		if (children == null) {
			children = new ArrayList<TreeNodeModel>();
		}
		children.add(node);
	}
}
