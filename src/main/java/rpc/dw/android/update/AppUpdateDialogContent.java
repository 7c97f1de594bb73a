/*
 * Captures an update UI state, six callbacks, a flags value and a mode, so that Compose can later
 * call it with a composer and an int. On each call it forwards all captured values, plus those two
 * arguments, to one of two restart functions in AppUpdateDialogKt, and returns that function's
 * result. Both branches pass the same arguments in the same order; only the function they call
 * differs.
 */
package rpc.dw.android.update;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AppUpdateDialogContent implements Function2 {

   /**
    * Only zero is special here: mode 1 and mode -3 both take the flags variant.
    */
   public final int mode;
   public final AppUpdateUiState state;
   public final Function1 onDismiss;
   public final Function1 onConfirm;
   public final Function1 onError;
   public final Function0 onClose;
   public final Function1 onCancel;
   public final Function1 onIgnore;
   /**
    * Fixed at construction and passed on every call next to the changed int, which can differ from
    * call to call.
    */
   public final int changedFlags;


   public AppUpdateDialogContent(AppUpdateUiState state, Function1 onDismiss, Function1 onConfirm, Function1 onError, Function0 onClose, Function1 onCancel, Function1 onIgnore, int changedFlags, int mode) {
      this.mode = mode;
      this.state = state;
      this.onDismiss = onDismiss;
      this.onConfirm = onConfirm;
      this.onError = onError;
      this.onClose = onClose;
      this.onCancel = onCancel;
      this.onIgnore = onIgnore;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int currentMode = this.mode;
      Object result;
      // mode 0 restarts the main dialog, any other value the alternate one
      if(currentMode != 0) {
         // Compose is expected to pass a Composer and a boxed Integer; any other types throw
         // ClassCastException here, and a null changed value throws NullPointerException on
         // unboxing.
         Composer composer = (Composer)composerArg;
         int changed = (Integer)changedArg;
         AppUpdateUiState currentState = this.state;
         Function1 dismiss = this.onDismiss;
         Function1 confirm = this.onConfirm;
         Function1 error = this.onError;
         Function0 close = this.onClose;
         Function1 cancel = this.onCancel;
         Function1 ignore = this.onIgnore;
         int flags = this.changedFlags;
         result = AppUpdateDialogKt.restartAppUpdateDialogWithFlags(currentState, dismiss, confirm, error, close, cancel, ignore, flags, composer, changed);
      } else {
         Composer composer = (Composer)composerArg;
         int changed = (Integer)changedArg;
         AppUpdateUiState currentState = this.state;
         Function1 dismiss = this.onDismiss;
         Function1 confirm = this.onConfirm;
         Function1 error = this.onError;
         Function0 close = this.onClose;
         Function1 cancel = this.onCancel;
         Function1 ignore = this.onIgnore;
         int flags = this.changedFlags;
         result = AppUpdateDialogKt.restartAppUpdateDialog(currentState, dismiss, confirm, error, close, cancel, ignore, flags, composer, changed);
      }

      // The restart function's return value is handed back unchanged.
      return result;
   }
}
