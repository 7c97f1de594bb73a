package rpc.dw.android.data

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import rpc.dw.android.model.AppState
import rpc.dw.android.model.Game

class MainStore(
    application: Application,
    private val repository: CloudGameRepository,
    initialState: AppState? = null,
) : AndroidViewModel(application) {
    private val mutableState = MutableStateFlow(initialState ?: AppState())

    val state: StateFlow<AppState> = mutableState.asStateFlow()

    private val categoryRequests = RequestGeneration()

    private var searchJob: Job? = null
    private var categoryJob: Job? = null

    private fun search(query: String) {
        searchJob?.cancel()
        // A blank query cancels any pending search and shows recommendations without calling the
        // repository.
        if (query.isBlank()) {
            mutableState.update {
                it.copy(
                    searchQuery = query,
                    searchResults = it.searchRecommendations(),
                    loading = false,
                    errorMessage = null,
                )
            }
            return
        }
        mutableState.update { it.copy(searchQuery = query, loading = true, errorMessage = null) }
        searchJob = viewModelScope.launch {
            // Debounce typing before querying the repository.
            delay(350)
            // Only the request is trimmed; state keeps the raw query, so the checks below compare
            // against the untrimmed text.
            runCatching { repository.search(query.trim()) }
                .onSuccess { results ->
                    mutableState.update {
                        // Only applies results if the query hasn't changed since launch. A
                        // response that finishes before a newer search cancels this job is dropped
                        // here.
                        if (it.searchQuery == query) withGameEntities(
                            it.copy(searchResults = results, loading = false, errorMessage = null),
                            results
                        ) else it
                    }
                }
                .onFailure { error ->
                    mutableState.update {
                        // On failure, falls back to filtering the games already loaded, and still
                        // shows the error.
                        if (it.searchQuery == query) it.copy(
                            loading = false,
                            searchResults = localSearch(it.games, query),
                            errorMessage = error.message ?: "搜索失败，请检查网络后重试",
                        ) else it
                    }
                }
        }
    }

    private fun sectionGames(state: AppState, section: String): List<Game> {
        val entry = state.librarySections.firstOrNull { it.key == section }
        // A "tags" section shows the whole catalog. An unknown section key yields an empty list.
        return if (entry?.itemType == "tags") state.catalogGames()
            else entry?.games ?: emptyList()
    }

    fun selectCategory(name: String) {
        // The version is taken before cancelling, so an older job's accepts check sees that a
        // newer request exists.
        val requestVersion = categoryRequests.next()
        categoryJob?.cancel()
        val state = mutableState.value
        // "全部" restores the current section's list with no category filter.
        if (name == "全部") {
            mutableState.update {
                it.copy(
                    selectedCategory = name,
                    games = sectionGames(it, it.librarySection),
                    categoryLoading = false,
                )
            }
            return
        }
        val category = state.categories.firstOrNull { it.name == name }
        // Only categories with a positive itemId are loaded from the repository. The others are
        // filtered locally below.
        if (category != null && category.itemId > 0) {
            mutableState.update {
                it.copy(
                    selectedCategory = name,
                    games = emptyList(),
                    categoryLoading = true,
                )
            }
            categoryJob = viewModelScope.launch {
                runCatching { repository.loadCategory(category) }
                    .onSuccess { games ->
                        mutableState.update {
                            // A result is applied only while it is the latest request and both
                            // section and category still match the snapshot taken at selection.
                            if (categoryRequests.accepts(requestVersion) &&
                                it.librarySection == state.librarySection &&
                                it.selectedCategory == name
                            ) withGameEntities(
                                it.copy(games = games, categoryLoading = false, categoryError = null),
                                games
                            ) else it
                        }
                    }
                    .onFailure { error ->
                        rethrowIfParentCancelled(error)
                        mutableState.update {
                            if (categoryRequests.accepts(requestVersion) &&
                                    it.librarySection == state.librarySection &&
                                    it.selectedCategory == name
                            ) {
                                it.copy(
                                    categoryLoading = false,
                                    categoryError = error.message ?: "分类加载失败",
                                )
                            } else it
                        }
                    }
            }
            return
        }
        mutableState.update {
            it.copy(
                selectedCategory = name,
                games = it.catalogGames().filter { game -> game.category == name },
                categoryLoading = false,
            )
        }
    }

    private fun selectLibrarySection(section: String) {
        // Advances the version so an in-flight category load can't overwrite the new section.
        categoryRequests.next()
        categoryJob?.cancel()
        mutableState.update {
            val entry = it.librarySections.firstOrNull { item -> item.key == section }
            val games = if (entry?.itemType == "tags") it.catalogGames()
                else entry?.games ?: emptyList()
            it.copy(
                librarySection = section,
                selectedCategory = "全部",
                games = games,
                categoryLoading = false,
            )
        }
    }

    private companion object
}
