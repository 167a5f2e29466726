/*
 * A redirect model mapped for Jackson only, with no Gson names. It holds a type code, a target
 * uri, display text and an extra data string.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LiveRedirect implements Serializable {


    @JsonProperty("t")
    public int type;

    /**
     * 跳转链接
     */
    @JsonProperty("u")
    public String uri;

    /**
     * 文字内容
     */
    @JsonProperty("d")
    public String text;

    @JsonProperty("a")
    public String data;

    /**
     * For type 19, the text "hi" comes back as "\nhi", and a null text becomes "\nnull" through
     * string concatenation. For other types the text is returned unchanged, including null.
     */
    public String getText() {
        // 类型19的文字前加换行
        if (this.type == 19)
            return "\n" + this.text;
        return this.text;
    }

}
