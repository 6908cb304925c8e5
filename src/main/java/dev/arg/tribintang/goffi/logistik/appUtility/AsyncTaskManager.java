/*
 * Runs one background job supplied by a TaskListener and announces its Bundle result as a local
 * broadcast whose action is broadcastName. The caller sets the listener and a context, then calls
 * execute with a Handler: beforePost runs on the calling thread, onPosting on a new thread, and
 * the broadcast is sent from the Handler's thread. The status field, checked while synchronized on
 * this instance, lets cancel stop the work before it starts or drop the result before it is
 * broadcast; detach drops the result by clearing the context.
 */
package dev.arg.tribintang.goffi.logistik.appUtility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AsyncTaskManager {

    public static final int STATUS_NOT_STARTED_YET = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_CANCELED = 2;
    public static final int STATUS_FINISHED = 3;

    private Context context;
    private TaskListener taskListener;
    private int status = STATUS_NOT_STARTED_YET;
    public int kali = 0;
    public String broadcastName;

    public AsyncTaskManager(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    /**
     * result comes from onPosting, which returns a Bundle, so the cast holds; the Bundle created
     * just before it is discarded.
     */
    private void umumkanPenyelesaianThread(Context context, String broadcastName, Object result) {
        Intent it = new Intent(broadcastName);
        Bundle data = new Bundle();
        data = (Bundle) result;
        it.putExtras(data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(it);
    }


    /**
     * Unlike cancel, only notifies the listener and leaves the status unchanged, so a running job
     * still broadcasts its result.
     */
    public void abort() {
        taskListener.onCancel();
    }

    public void cancel() {
        taskListener.onCancel();
        synchronized (this) {
            setStatus(STATUS_CANCELED);
        }
    }

    public void detach() {
        this.context = null;
    }

    /**
     * The listener must be set first. Status is reset at the start, so a cancel made before this
     * call has no effect, and beforePost runs even when no context is attached.
     */
    public void execute(final Handler handler) {

        setStatus(STATUS_NOT_STARTED_YET);

        taskListener.beforePost();

        if (this.context == null) {
            return;
        }

        Thread backgroundThread = new Thread() {
            @Override
            public void run() {
                synchronized (AsyncTaskManager.this) {
                    if (status == STATUS_CANCELED) {
                        return;
                    }
                    setStatus(STATUS_RUNNING);
                }

                // onPosting runs outside the lock, so cancel is not blocked while the work runs.
                final Object result = taskListener.onPosting();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // kali counts every result that reaches the Handler, including ones
                        // dropped below for a cleared context or a cancel.
                        kali++;
                        if (context == null) {
                            return;
                        }

                        synchronized (AsyncTaskManager.this) {
                            if (status == STATUS_CANCELED) {
                                return;
                            }

                            umumkanPenyelesaianThread(context, broadcastName, result);

                            setStatus(STATUS_FINISHED);
                        }
                    }
                });
            }
        };

        backgroundThread.start();
    }

    public Context getContext() {
        return context;
    }

    public int getStatus() {
        return status;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    public interface TaskListener {

        void beforePost();

        Bundle onPosting();

        void onCancel();


    }

}
