/*
 * Extends cancellation so that cancelling the worker also cancels every request in its queue, when
 * a queue was supplied.
 */
package unnamed;

public class CallbackWorker extends InterruptibleWorker {
    public UrlRequestQueue callback;

    public CallbackWorker() {}

    public CallbackWorker(UrlRequestQueue callback) {
        this.callback = callback;
    }

    public void cancel() {
        super.cancel();
        if (callback != null) 
            callback.cancelAll();        
    }
}
