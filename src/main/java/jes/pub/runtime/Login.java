/*
 * Per-user login state: the User, a UUID tag for the current run and a cache of values built on
 * demand. The static helpers act on the Login that LoginManager has bound to the current thread,
 * so one must be bound before they are called.
 */
package jes.pub.runtime;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import jes.pub.entity.Inst;
import jes.pub.entity.User;
import jes.subsystem.dao.InstMapper;
import jes.tools.ObjectBuilder;
import jes.utils.StringUtil;

/**
 * 登录信息：当前用户及其在本次请求（或后台任务）内的缓存
 */
public class Login {

	private final User user;

	/**
	 * Each Login gets a fresh UUID. AsynRunner names its threads with it, and reInitThreadUuid
	 * replaces it.
	 */
	private String threadUuid = StringUtil.getUUID();

	private final Map<String, Object> cache = new HashMap<String, Object>();

	public Login(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	public String getUserId() {
		return user.getUserId();
	}

	public String getInstId() {
		return user.getInstId();
	}

	public String getThreadUuid() {
		return threadUuid;
	}

	/** 重新生成线程标识（每次后台执行的日志标识），并返回 */
	public String reInitThreadUuid() {
		threadUuid = StringUtil.getUUID();
		return threadUuid;
	}

	/** 取当前登录缓存中的值，没有时由builder生成并缓存 */
	public static Object getBCacheValue(String key, ObjectBuilder builder) {
		// Throws NullPointerException if no Login is bound to this thread.
		Map<String, Object> cache = LoginManager.getLogin().cache;
		// Locks the map, so two threads sharing a Login build a value only once. Because
		// containsKey is used, a null returned by the builder is cached too and is not rebuilt.
		synchronized (cache) {
			if (!cache.containsKey(key)) {
				cache.put(key, builder.getObject());
			}
			return cache.get(key);
		}
	}

	/** 机构号到机构的Map */
	@SuppressWarnings("unchecked")
	public static Map<String, Inst> getCachedBank(final InstMapper instMapper) {
		// Built on the first call for each login and reused afterwards, so that login does not see
		// later changes to jes_inst. The LinkedHashMap keeps the INST_ID order of the query.
		return (Map<String, Inst>) getBCacheValue("JES_CACHED_BANK", new ObjectBuilder() {
			@Override
			public Object getObject() {
				Map<String, Inst> map = new LinkedHashMap<String, Inst>();
				for (Inst inst : instMapper.selectAll()) {
					map.put(inst.getInstId(), inst);
				}
				return map;
			}
		});
	}
}
