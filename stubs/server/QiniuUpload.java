// Stand-in for the Qiniu object-storage upload host (form upload) and its upload callback to the app's server.
package server;

import static server.LocalServer.fail;
import static server.LocalServer.map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's Qiniu uploader posts the file as multipart/form-data (token, key, x:vars, file) to the
 * upload host, which the -Dapp.local.server setting points at LocalServer. The upload token is
 * "ak:sign:urlsafe-base64(policy)"; a part hands one out with {@link #token}, naming in the policy the
 * path that the upload calls back. The file is stored under its key (served again at /upload/key),
 * and the upload is answered with that callback's answer for the token's account, as Qiniu answers
 * with the app server's callback reply.
 */
public class QiniuUpload {
    /** Uploaded files by key. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final LocalServer server;

    QiniuUpload(LocalServer server) {
        this.server = server;
    }

    /** A token for the account's upload, called back at callbackPath; the reply to the app's token request. */
    public Map<String, Object> token(LocalServer.Account me, String callbackPath) {
        String key = "u" + me.id + "/" + UUID.randomUUID();
        String policy = new Gson().toJson(map("scope", "local", "deadline", System.currentTimeMillis() / 1000 + 3600,
                "callbackUrl", callbackPath, "uid", me.id));
        String token = "local:sign:" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return LocalServer.ok("key", key, "token", token);
    }

    /** The URL the stored file is served at. */
    public String url(String key) {
        return server.url() + "/upload/" + key;
    }

    /** A form upload: stores the file and answers with the token's callback. */
    Map<String, Object> receive(byte[] body, String contentType) {
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = null;
        // ISO-8859-1 keeps one char per byte, so the file part is cut out unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.length() - 2); // the part ends with CRLF
            if (field.equals("file")) file = value.getBytes(StandardCharsets.ISO_8859_1);
            else fields.put(field, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        String[] token = fields.getOrDefault("token", "").split(":");
        if (token.length != 3 || file == null) return fail(400, "bad upload");
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        LocalServer.Account me = server.accounts.get(policy.get("uid").getAsLong());
        String key = fields.containsKey("key") ? fields.get("key") : UUID.randomUUID().toString();
        files.put(key, file);
        Map<String, String> params = new LinkedHashMap<>();
        fields.forEach((k, v) -> {
            if (k.startsWith("x:")) params.put(k.substring(2), v);
        });
        params.put("key", key);
        params.put("fsize", String.valueOf(file.length));
        params.put("url", url(key));
        LocalServer.Req callback = new LocalServer.Req("POST", policy.get("callbackUrl").getAsString(), "upload-callback",
                me == null ? null : me.token, params);
        server.requests.add(callback);
        synchronized (server) {
            return server.answer(callback, me);
        }
    }
}
