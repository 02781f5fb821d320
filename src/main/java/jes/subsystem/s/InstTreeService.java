/*
 * Builds the ExtJS institution tree JSON for the current user. The tree is rooted at the user's
 * institution and built by recursing through the cached institution map by parent id.
 */
package jes.subsystem.s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.pub.entity.Inst;
import jes.pub.runtime.Login;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.InstMapper;
import jes.utils.StringUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 机构树
 */
@Service
public class InstTreeService {

	@Autowired
	private InstMapper instMapper;

	/**
	 * 当前用户可见的机构树（其所属机构及全部下级），ExtJS树节点的json：[{id,text,leaf,children}]
	 */
	public String makeAuthorityTree(String ssId) {
		Map<String, Inst> insts = Login.getCachedBank(instMapper);
		// If the user's institution is not in the map, the result is an empty JSON array.
		Inst root = insts.get(LoginManager.getLogin().getInstId());
		List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>();
		if (root != null) {
			nodes.add(makeNode(root, insts));
		}
		return StringUtil.jsonFromObject(nodes);
	}

	private Map<String, Object> makeNode(Inst inst, Map<String, Inst> insts) {
		List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
		// Each level scans the whole map, so building the tree takes time quadratic in the number
		// of institutions.
		for (Inst child : insts.values()) {
			if (inst.getInstId().equals(child.getParentInstId())) {
				children.add(makeNode(child, insts));
			}
		}
		Map<String, Object> node = new HashMap<String, Object>();
		node.put("id", inst.getInstId());
		node.put("text", inst.getInstName());
		// leaf is true exactly when no child was found. Every node is sent expanded, with its full
		// children list.
		node.put("leaf", children.isEmpty());
		node.put("expanded", true);
		node.put("children", children);
		return node;
	}
}
