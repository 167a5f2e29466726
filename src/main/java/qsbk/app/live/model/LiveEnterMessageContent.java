/*
 * Adds no fields or methods, so instances carry only what LiveCommonMessageContent defines.
 */
package qsbk.app.live.model;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveEnterMessageContent extends LiveCommonMessageContent {

}
