/*
 * Room access to the sync table: REPLACE-inserts one QuasaRexData row and reads every stored row
 * back.
 */
package app.contact.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import qsbk.app.message.model.QuasaRexData

@Dao
interface SyncDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateSyncDataSync(syncData: QuasaRexData)

    @Query("SELECT * FROM sync")
    suspend fun getSyncDataSync(): List<QuasaRexData>
}
