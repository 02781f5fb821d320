/*
 * Runs many mapper calls in one MyBatis batch session and commits them together.
 */
package jes.pub.runtime.dao;

import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 用MyBatis的批处理会话(ExecutorType.BATCH)执行一批mapper操作
 */
@Component
public class MybatisBatchDAO {

	@Autowired
	private SqlSessionFactory sqlSessionFactory;

	/**
	 * 在一个批处理会话中对handler的每条数据调用doIt，最后一次提交
	 * @param mapperClass mapper接口
	 * @param handler 数据及其操作
	 */
	public <M, T> void execute(Class<M> mapperClass, BatchHandler<M, T> handler) {
		// The BATCH executor queues statements instead of sending each one at once. Autocommit is
		// off, so nothing is committed before the end.
		SqlSession session = sqlSessionFactory.openSession(ExecutorType.BATCH, false);
		try {
			M mapper = session.getMapper(mapperClass);
			for (T record : handler.getDatas()) {
				handler.doIt(mapper, record);
			}
			// Sends the queued statements before the commit. If doIt or the flush throws, the
			// commit is skipped and the session is still closed.
			session.flushStatements();
			// force=true commits even when MyBatis sees no changes.
			session.commit(true);
		} finally {
			session.close();
		}
	}
}
