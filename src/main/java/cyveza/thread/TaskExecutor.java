/*
 * Posts WorkTasks to one lazily created background worker, where they run one at a time.
 */
package cyveza.thread;

public final class TaskExecutor {
	private static WorkerHandler handler;
	private static synchronized WorkerHandler getInstance(){
		if(handler==null){
			handler=new WorkerHandler();
		 }
		return handler;
	}
	/**
	 * 将任务提交到工作线程执行
	 * 
	 * @param work
	 *            传入需要执行的任务
	 */
	public static void execute(final WorkTask work) {
		getInstance().post(work);
	}
}
