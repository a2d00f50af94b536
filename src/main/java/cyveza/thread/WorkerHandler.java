/*
 * Starts a background-priority HandlerThread in the constructor and binds a Handler to its looper;
 * post queues each task to run on that thread.
 */
package cyveza.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

final class WorkerHandler {

	private HandlerThread thread;
	private Handler handler;


	public WorkerHandler() {
		thread = new HandlerThread("WorkThreadHandler",
						Process.THREAD_PRIORITY_BACKGROUND);
		


		thread.start();
		handler = new Handler(thread.getLooper());
	}


	public final void post(WorkTask task) {
		if (handler != null) {
			handler.post(task);
		}
	}

}
