/*
 * Wraps CloudGameRepository.fetchGameDetail as a suspend (String) -> Any? value bound to one
 * repository instance, built on the Kotlin runtime's function-reference base class.
 */
package rpc.dw.android.data

import kotlin.jvm.internal.FunctionReferenceImpl
import rpc.dw.android.model.Game

private class FetchGameDetailReference(receiver: CloudGameRepository) :
    FunctionReferenceImpl(2, receiver, CloudGameRepository::class.java, "fetchGameDetail", "fetchGameDetail(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    suspend (String) -> Any? {
    /**
     * receiver is the repository given to the constructor, so each call forwards the string to
     * that instance.
     */
    override suspend fun invoke(p1: String): Any? =
        (receiver as CloudGameRepository).fetchGameDetail(p1)
}
