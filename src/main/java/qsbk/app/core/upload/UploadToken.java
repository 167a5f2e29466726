package qsbk.app.core.upload;

import java.io.Serializable;

/** A storage key and the upload token the server issued for it. */
public class UploadToken implements Serializable {
    public String key;
    public String token;
}
