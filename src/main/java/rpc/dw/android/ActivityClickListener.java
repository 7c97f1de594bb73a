/*
 * Routes view clicks to one of two static activity handlers chosen by index.
 */
package rpc.dw.android;

import android.app.Activity;
import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int index;

    public ActivityClickListener( Activity activity, int kind) {
        this.index = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 goes to the customer service handler and any other value goes to the protocol
        // back handler. activity must be the matching type or the cast throws.
        if(index == 0){
            CustomerServiceActivity.onButtonClick( (CustomerServiceActivity)activity , view ); 
        } else {
            ProtocolActivity.onBackClick( (ProtocolActivity)activity , view );
        }
        
        
    }

}
