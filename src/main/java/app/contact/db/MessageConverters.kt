/*
 * Room type converters that store IMData and UserLightName values as JSON text through one shared
 * Gson instance. Writers return empty text for null input and on serialization errors. Readers
 * never return null for IMData and fall back to a new instance instead.
 */
package app.contact.db

import android.text.TextUtils
import androidx.room.TypeConverter
import app.im.json.PlainMessageGson as DataBaseParser
import qsbk.app.core.model.UserLightName
import qsbk.app.message.model.IMData

class MessageConverters {
    @TypeConverter
    fun dataToText(imData: IMData?): String {
        if (imData == null) return ""
        return try {
            DataBaseParser.gson.toJson(imData, IMData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun dataToText(imData: qsbk.app.im.model.IMData?): String {
        if (imData == null) return ""
        return try {
            DataBaseParser.gson.toJson(imData, IMData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun textToIMData(s: String?): qsbk.app.im.model.IMData {
        // Null or empty text, a thrown parse error and a null parse result all reach the elvis
        // operator and yield a fresh IMData.
        return try {
            if (!TextUtils.isEmpty(s)) {
                DataBaseParser.gson.fromJson(s, IMData::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: IMData()
    }

    @TypeConverter
    fun textToData(s: String?): IMData {
        return try {
            if (!TextUtils.isEmpty(s)) {
                DataBaseParser.gson.fromJson(s, IMData::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: IMData()
    }

    @TypeConverter
    fun lightNameToJson(s: String): UserLightName {
        // The stored text goes to the constructor as it is, without JSON parsing.
        return UserLightName(s)
    }

    @TypeConverter
    fun jsonToLight(name: UserLightName?): String? {
        return try {
            DataBaseParser.gson.toJson(name, UserLightName::class.java)
        } catch (e: Exception) {
            // On failure the column gets null after the stack trace is printed.
            e.printStackTrace()
            null
        }
    }
}
