package app.im.action

import app.im.manager.IMManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Stores the latest sequence ids of a sync type, so the next session resumes from them. */
class SyncDataHandler : ActionHandler<SyncDataAction> {
    override suspend fun handle(action: SyncDataAction, imClient: IMManager) {
        withContext(Dispatchers.IO) { imClient.localRepo.updateSyncData(action.syncData) }
    }
}
