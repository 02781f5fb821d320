package jes.pub.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 树：输出为顶层节点的数组
 */
public class TreeModel implements Iterable<TreeNodeModel> {

	private final List<TreeNodeModel> roots = new ArrayList<TreeNodeModel>();

	/**
	 * 加入节点
	 * 
	 * @param node 节点
	 * @param parentId 父节点id；为null或树中没有该id时作为顶层节点
	 */
	public void addNode(TreeNodeModel node, String parentId) {
		TreeNodeModel parent = parentId == null ? null : find(roots, parentId);
		if (parent == null) {
			roots.add(node);
		} else {
			parent.addChild(node);
		}
	}

	private static TreeNodeModel find(List<TreeNodeModel> nodes, String id) {
		if (nodes == null) {
			return null;
		}
		for (TreeNodeModel node : nodes) {
			TreeNodeModel found = id.equals(node.getId()) ? node : find(node.getChildren(), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Override
	public Iterator<TreeNodeModel> iterator() {
		return roots.iterator();
	}
}
