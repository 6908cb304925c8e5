/*
 * Runs a TaskListener's work on a new thread and delivers its result through a Handler, dropping
 * the result if the context was detached in the meantime. execute calls beforePost on the caller's
 * thread, onPosting on the worker thread and afterPost on the handler's thread, and moves status
 * through these stages. The context and the listener must both be set before execute.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public class NotAnAsyncTask {
    private TaskListener taskListener;
    private Context context;
    public static final int STATUS_NOT_STARTED_YET = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_CANCELED = 2;
    public static final int STATUS_FINISHED = 3;
    private int status;

    public NotAnAsyncTask() {}

    /**
     * Calls onCancel but leaves the status unchanged, unlike cancel.
     */
    public void abort(){
        taskListener.onCancel();
    }

    /**
     * Only notifies the listener and records the status; the worker thread keeps running, and a
     * later delivery sets STATUS_FINISHED over STATUS_CANCELED.
     */
    public void cancel(){
        taskListener.onCancel();
        this.setStatus(STATUS_CANCELED);
    }

    public int getStatus() {
        return status;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A result that arrives after this is dropped, and the status stays STATUS_RUNNING.
     */
    public void detach(){
        this.context = null;
    }

    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    /**
     * Counts handler deliveries, including ones dropped after detach.
     */
    public int kali = 0;

    public void execute(final Handler handler){
        setStatus(STATUS_NOT_STARTED_YET);
        taskListener.beforePost();
        if (context == null){ // only post while the Activity is still attached
            return;
        }

        // runs the work off the caller's thread
        final Thread janjo = new Thread(){
            @Override
            public void run() {
                setStatus(STATUS_RUNNING);
                final Object obj = taskListener.onPosting();

                // deliver the result on the handler's thread
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        kali++;
                        if (context == null){ // only deliver while the Activity is still attached
                            return;
                        }

                        taskListener.afterPost(obj);
                        setStatus(STATUS_FINISHED);
                    }
                });
            }
        };
        janjo.start();
    }


    // callbacks for the background work and its result
    public interface TaskListener{
        public Bundle onPosting();
        public void afterPost(Object obj);
        public void beforePost();
        public void onCancel();
    }
}
