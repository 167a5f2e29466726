/*
 * A Gson-filled bitrate entry: an int array under key "l", plus a width and a height.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bitrate implements Serializable {

	@SerializedName("l")
	public int[] levelArr;

	@SerializedName("w")
	public int width;

	@SerializedName("h")
	public int height;
}
