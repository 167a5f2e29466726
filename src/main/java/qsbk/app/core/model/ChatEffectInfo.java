/*
 * A chat effect entry filled by Gson, where title, text and id use their own field names as JSON
 * keys.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatEffectInfo implements Serializable {

	public String title;

	@SerializedName("background")
	public String[] backgroundArr;

	@SerializedName("nick")
	public String nickColor;

	@SerializedName("edge")
	public String edgeColor;

	public String text;

	public int id;

}
