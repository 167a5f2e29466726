/*
 * Callback that receives a JSON response and may throw JSONException while reading it.
 */
package app.webcall;

import org.json.JSONException;
import org.json.JSONObject;

public interface WebResponseCallback {
    void webResponse(JSONObject response) throws JSONException;
}
