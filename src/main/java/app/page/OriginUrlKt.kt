/*
 * Extensions that append a v_from query parameter to a nullable URL string, using either a raw
 * value or a PageType's webVar.
 */
@file:JvmName("OriginUrlKt")

package app.page

import android.net.Uri

fun String?.urlAppendOrigin(origin: PageType): String? {
	return urlAppendOrigin(origin.webVar)
}

/** 追加来源参数；解析失败时原样返回 */
fun String?.urlAppendOrigin(from: String?): String? {
	return try {
		Uri.parse(this).buildUpon().appendQueryParameter("v_from", from).build().toString()
	} catch (e: Exception) {
		this
	}
}
