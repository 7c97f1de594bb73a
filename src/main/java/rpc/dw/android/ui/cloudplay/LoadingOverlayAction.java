/*
 * Runs one of five static CloudLoadingOverlayLayout operations on a stored layout, with kind
 * choosing which one. Because it is a Runnable, the chosen step happens whenever the holder runs
 * it, not when the object is built.
 */
package rpc.dw.android.ui.cloudplay;

public final class LoadingOverlayAction implements Runnable {

    /**
     * Values 0 to 3 pick specific operations. Every other value, such as 4 or -1, falls through to
     * finishRemoval.
     */
    public final int kind;
    public final CloudLoadingOverlayLayout layout;

    public LoadingOverlayAction(CloudLoadingOverlayLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each branch returns straight after its single call, so each run() performs exactly one
        // operation.
        switch (this.kind) {
            case 0:
                CloudLoadingOverlayLayout.cancelFromHandler(this.layout);
                return;
            case 1:
                CloudLoadingOverlayLayout.runFinishTask(this.layout);
                return;
            case 2:
                CloudLoadingOverlayLayout.completeFromHandler(this.layout);
                return;
            case 3:
                CloudLoadingOverlayLayout.reattachFromHandler(this.layout);
                return;
            default:
                CloudLoadingOverlayLayout.finishRemoval(this.layout);
                return;
        }
    }
}
