/*
 * Forwards each quick-login SDK click, type and parameter unchanged, to
 * AuthProviderSdk.updateOneKeyLoadingState along with the stored text view and container.
 */
package rpc.dw.android.data;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nis.quicklogin.listener.ClickEventListener;

public final class AuthClickListener implements ClickEventListener {
    public final TextView textView;
    public final LinearLayout container;

    /**
     * Argument order is container, then text view.
     */
    public AuthClickListener(LinearLayout container, TextView textView) {
        this.textView = textView;
        this.container = container;
    }

    @Override
    public final void onClick(int type, int param) {
        AuthProviderSdk.updateOneKeyLoadingState(this.textView, this.container, type, param);
    }
}
