/*
 * Runs the home and library section builders as two child coroutines of the receiver scope and
 * returns their results as a pair. Both builders get the same repository, cache map and artwork
 * semaphore, so they draw permits from one pool.
 */
package rpc.dw.android.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Semaphore
import rpc.dw.android.model.Game
import rpc.dw.android.model.HomeContentSection
import rpc.dw.android.model.LibraryContentSection

// Builds home and library sections concurrently; home is awaited first.
internal suspend fun CoroutineScope.loadCatalogSections(
    sourceHomeSections: List<HomeContentSection>,
    repository: CloudGameRepository,
    cachedGamesById: Map<String, Game>,
    artworkSemaphore: Semaphore,
    sourceLibrarySections: List<LibraryContentSection>,
): Pair<List<HomeContentSection>, List<LibraryContentSection>> {
    // Both jobs start before either is awaited, so the library build is not delayed by the home
    // build.
    val homeJob = async {
        buildHomeSections(
            sourceSections = sourceHomeSections,
            repository = repository,
            cachedGamesById = cachedGamesById,
            artworkSemaphore = artworkSemaphore,
        )
    }
    val libraryJob = async {
        buildLibrarySections(
            sourceSections = sourceLibrarySections,
            repository = repository,
            cachedGamesById = cachedGamesById,
            artworkSemaphore = artworkSemaphore,
        )
    }
    // await rethrows a job's exception, and the pair is built only after both jobs complete.
    return homeJob.await() to libraryJob.await()
}
