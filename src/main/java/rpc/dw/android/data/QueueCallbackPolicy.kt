package rpc.dw.android.data

import rpc.dw.android.model.CloudPlayState

/** Accepts a cancellation only while queueing or ready, with an active id and no SDK id. */
internal fun acceptsQueueCancellation(
    state: CloudPlayState,
    activeId: String?,
    sdkId: String?,
): Boolean = (state is CloudPlayState.Queueing || state is CloudPlayState.QueueReady) &&
    activeId != null &&
    sdkId.isNullOrBlank()

/**
 * A null or blank SDK id never matches, because activeId must be non-null.
 */
internal fun acceptsQueueProgress(
    state: CloudPlayState,
    activeId: String?,
    sdkId: String?,
): Boolean = state is CloudPlayState.Queueing && activeId != null && activeId == sdkId
