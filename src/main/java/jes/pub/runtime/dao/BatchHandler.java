package jes.pub.runtime.dao;

import java.util.List;

/**
 * MybatisBatchDAO 批处理中对每条数据的操作
 * @param <M> mapper接口
 * @param <T> 数据类型
 */
public interface BatchHandler<M, T> {

	/** 用批处理会话中的mapper处理一条数据 */
	void doIt(M mapper, T record);

	/** 要处理的数据 */
	List<T> getDatas();
}
