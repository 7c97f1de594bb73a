/*
 * Wraps a click callback and update info as a no-argument function whose invoke picks one of five
 * static handlers by its kind, so one class serves several actions. Each handler gets the same two
 * captured values, and its return value becomes the result of invoke.
 */
package rpc.dw.android.update;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AppUpdateDialogAction implements Function0 {

   public final int kind;
   public final Function1 onClick;
   public final AppUpdateInfo info;


   public AppUpdateDialogAction(Function1 onClick, AppUpdateInfo info, int kind) {
      this.kind = kind;
      this.onClick = onClick;
      this.info = info;
   }

   @Override
   public final Object invoke() {
      int currentKind = this.kind;
      Object result;
      // Kinds 0 and 1 reach the primary and secondary handlers of AppUpdateDialog$1, kinds 2 and 3
      // those of AppUpdateDialog$3; any other value, such as 4, 7 or -1, falls to the tertiary
      // handler of $3.
      switch(currentKind) {
      case 0:
         result = AppUpdateDialogKt$AppUpdateDialog$1.onPrimaryAction(this.onClick, this.info);
         break;
      case 1:
         result = AppUpdateDialogKt$AppUpdateDialog$1.onSecondaryAction(this.onClick, this.info);
         break;
      case 2:
         result = AppUpdateDialogKt$AppUpdateDialog$3.onPrimaryAction(this.onClick, this.info);
         break;
      case 3:
         result = AppUpdateDialogKt$AppUpdateDialog$3.onSecondaryAction(this.onClick, this.info);
         break;
      default:
         result = AppUpdateDialogKt$AppUpdateDialog$3.onTertiaryAction(this.onClick, this.info);
      }

      return result;
   }
}
