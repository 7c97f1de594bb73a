/*
 * Starts the home and library requests together in the given scope and returns both JSON results
 * as a pair, home first.
 */
package rpc.dw.android.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.json.JSONObject

internal suspend fun CloudGameRepository.loadHomeAndLibrary(scope: CoroutineScope): Pair<JSONObject, JSONObject> {
    // The two requests differ only in the id query value; the same page number and page size are
    // used for both.
    val homeDeferred = scope.async {
        client.get("/api/v1/client/home?id=1&page_no=1&page_size=100")
    }
    val libraryDeferred = scope.async {
        client.get("/api/v1/client/home?id=2&page_no=1&page_size=100")
    }
    // Both requests run before either await, so the wait approaches the slower one; a failure in
    // either is thrown here.
    return homeDeferred.await() to libraryDeferred.await()
}
