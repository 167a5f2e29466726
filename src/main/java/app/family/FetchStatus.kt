/*
 * Four singleton states of a fetch: success, failed, loading or idle.
 */
package app.family

sealed class FetchStatus {
	object Success : FetchStatus()
	object Failed : FetchStatus()
	object Loading : FetchStatus()
	object Idle : FetchStatus()
}
