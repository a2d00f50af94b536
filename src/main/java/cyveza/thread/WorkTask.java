package cyveza.thread;

import android.os.Message;

public abstract class WorkTask implements Runnable{
	/**
	 * 未运行
	 */
	public static final int NOT_RUNNING=0;
	/**
	 * 正在运行
	 */
	public static final int RUNNING=1;
	/**
	 * 运行完毕
	 */
	public static final int SUCESSFUL=2;

	/**
	 * Message obtained on creation and recycled once the task has finished.
	 */
	private Message message;

	/**
	 * Runs on the handler thread: calls doWork() unless cancelled, then marks
	 * the task as finished and recycles the message.
	 */
	public final void run() {
			
			state = RUNNING;

			// A cancelled task skips doWork but still reaches the finish step, so its message is
			// still recycled.
			if (!cancelled)
				doWork();

			if (state != SUCESSFUL) {
			
				state=SUCESSFUL;

				// Recycling returns the message to the pool; the field is cleared so it is never
				// touched afterwards.
				message.recycle();
		        message = null;
			}

	}

	protected abstract void doWork();



	private int counter = 0;
	private volatile int state = NOT_RUNNING;
	private volatile boolean cancelled = false;


	public WorkTask() {
		this((byte) 0);
	}

	private WorkTask(byte taskMode) {
		// Taken from the shared message pool, with what set to 0.
		message = Message.obtain();
		message.what = 0;

	}

}
