package rpc.dw.android.ui.screens

/** Default content type for the profile game items: always null. */
public object ProfileGameItemsNullKey : (Any?) -> Any? {
   /**
    * Ignores its argument, so every item gets the same content type.
    */
   override fun invoke(p1: Any?): Any? {
      return null;
   }
}
