package qsbk.app.core.model;

import java.io.Serializable;

/** The recharge tips the config carries; the client keeps it without reading it. */
public class ChargeTips implements Serializable {
}
