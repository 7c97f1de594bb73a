/*
 * Supplies RedeemCodeActivity$onCreate$1$1.getResult() as the result of a no-argument function.
 */
package rpc.dw.android;

import kotlin.jvm.functions.Function0;

public final class RedeemCodeOnCreateAction implements Function0 {
    @Override
    public final Object invoke() {
        return RedeemCodeActivity$onCreate$1$1.getResult();
    }
}
