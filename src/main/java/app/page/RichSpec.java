package app.page;

import java.io.Serializable;

/** A config entry the client keeps but does not read. */
public class RichSpec implements Serializable {
}
