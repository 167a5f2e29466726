/*
 * Room access to the user table: REPLACE-inserts an IMUser and returns all stored users.
 */
package app.contact.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import qsbk.app.message.model.IMUser

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: IMUser)

    @Query("SELECT * FROM user")
    suspend fun getAllUsers(): List<IMUser>
}
