/*
 * An empty serializable content type that declares no fields.
 */
package qsbk.app.stream.model;

import java.io.Serializable;

public class LiveMessageContent implements Serializable {
}
