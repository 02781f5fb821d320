/*
 * Builds a forest of TreeNodeModel nodes. addNode hangs each node under the parent found by a
 * depth-first search of the nodes already added, or else at root level, and iteration yields only
 * the roots.
 */
package jes.pub.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 树：遍历得到根一级的节点(序列化为ExtJS树所读的节点数组)，下级节点在各节点的 children 中
 */
public class TreeModel implements Iterable<TreeNodeModel> {

	private final List<TreeNodeModel> roots = new ArrayList<TreeNodeModel>();

	/**
	 * 加入节点
	 * @param node 节点
	 * @param parentId 上级节点id；为空或树中没有该id时加在根一级
	 */
	public void addNode(TreeNodeModel node, String parentId) {
		// A parent must be added before its children; a child whose parent arrives later stays at
		// root level and is never moved.
		TreeNodeModel parent = parentId == null ? null : find(roots, parentId);
		if (parent == null) {
			roots.add(node);
		} else {
			parent.addChild(node);
		}
	}

	private TreeNodeModel find(List<TreeNodeModel> nodes, String id) {
		if (nodes == null) {
			return null;
		}
		for (TreeNodeModel n : nodes) {
			// Returns the first match in depth-first order, so with duplicate ids the node added
			// earlier wins.
			if (id.equals(n.getId())) {
				return n;
			}
			TreeNodeModel found = find(n.getChildren(), id);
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
