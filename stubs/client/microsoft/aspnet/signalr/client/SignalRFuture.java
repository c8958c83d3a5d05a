package microsoft.aspnet.signalr.client;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/*
 * Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), which no registry
 * reachable here serves: only the members this app calls, talking to stubs/server over HTTP
 * (server-sent events down, POSTs up).
 */
public class SignalRFuture<V> {
    private final CountDownLatch mDone = new CountDownLatch(1);
    private final List<Action<V>> mActions = new ArrayList<>();
    private V mResult;
    private Throwable mError;

    public void set(V result) {
        List<Action<V>> actions;
        synchronized (this) {
            if (mDone.getCount() == 0) {
                return;
            }
            mResult = result;
            mDone.countDown();
            actions = new ArrayList<>(mActions);
        }
        for (Action<V> action : actions) {
            runAction(action);
        }
    }

    /**
     * Failures reach only get(): this stub has no onError callbacks, unlike the real
     * SignalRFuture.
     */
    public synchronized void setException(Throwable error) {
        if (mDone.getCount() != 0) {
            mError = error;
            mDone.countDown();
        }
    }

    public boolean isDone() {
        return mDone.getCount() == 0;
    }

    /** Waits until the work is done; its failure comes back as an ExecutionException. */
    public V get() throws InterruptedException, ExecutionException {
        mDone.await();
        if (mError != null) {
            throw new ExecutionException(mError);
        }
        return mResult;
    }

    /** Runs the action once the work has succeeded, at once if it already has. */
    public SignalRFuture<V> done(Action<V> action) {
        synchronized (this) {
            if (mDone.getCount() != 0) {
                mActions.add(action);
                return this;
            }
        }
        if (mError == null) {
            runAction(action);
        }
        return this;
    }

    private void runAction(Action<V> action) {
        try {
            action.run(mResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
