/*
 * Message with four optional fields, a boolean flag plus title, content and url strings, each
 * paired with a marker recording whether its setter ran. Parsing reads tagged fields until the
 * input ends, while writing and size computation both visit only the fields marked set, in
 * field-number order 1 to 4. The last computed size is cached for getSerializedSize.
 */
package app.push;

import java.io.IOException;

public final class ProtoMessage extends BaseMessage {
    /**
     * -1 means no size has been computed yet; computeSerializedSize stores each result here.
     */
    private int cachedSize;
    private String content;
    private boolean contentSet;
    private boolean flag;
    private boolean flagSet;
    private String title;
    private boolean titleSet;
    private String url;
    private boolean urlSet;

    public ProtoMessage() {
        // Strings start empty rather than null and every field starts unmarked, so a fresh message
        // writes nothing.
        this.title = "";
        this.content = "";
        this.url = "";
        this.cachedSize = -1;
    }

    public static ProtoMessage parseFrom(byte[] bArr) {
        return (ProtoMessage) new ProtoMessage().mergeFrom(bArr);
    }

    @Override
    public int getSerializedSize() {
        return this.cachedSize < 0 ? computeSerializedSize() : this.cachedSize;
    }

    public String getTitle() {
        return this.title;
    }

    public ProtoMessage setTitle(String str) {
        this.titleSet = true;
        this.title = str;
        return this;
    }

    @Override
    public ProtoMessage mergeFrom(CodedInput codedInput) {
        // Tag values are (field number << 3) | wire type
        while (true) {
            int readTag = codedInput.readTag();
            // A tag of 0 ends parsing and returns the message as merged so far.
            if (readTag == 0) {
                return this;
            }
            switch (readTag) {
                case 8:
                    setFlag(codedInput.readBool());
                    continue;
                // For example 18 is (2 << 3) | 2, field 2 with the length-delimited wire type, so
                // it holds the title; 8, 26 and 34 map to fields 1, 3 and 4 in the same way.
                case 18:
                    setTitle(codedInput.readString());
                    continue;
                case 26:
                    setContent(codedInput.readString());
                    continue;
                case 34:
                    setUrl(codedInput.readString());
                    continue;
                default:
                    // Other tags go to parseUnknownField; when it returns false, parsing stops and
                    // the fields already read are kept.
                    if (!parseUnknownField(codedInput, readTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public ProtoMessage setFlag(boolean z) {
        // Marking a field set means it is written even when its value equals the default, such as
        // false or an empty string.
        this.flagSet = true;
        this.flag = z;
        return this;
    }

    @Override
    public void writeTo(com.xiaomi.push.c_2 codedOutput) throws IOException {
        if (hasFlag()) {
            codedOutput.a_12(1, getFlag());
        }
        if (hasTitle()) {
            codedOutput.a_9(2, getTitle());
        }
        if (hasContent()) {
            codedOutput.a_9(3, getContent());
        }
        if (hasUrl()) {
            codedOutput.a_9(4, getUrl());
        }
    }

    public boolean getFlag() {
        return this.flag;
    }

    @Override
    public int computeSerializedSize() {
        int size = hasFlag() ? 0 + com.xiaomi.push.c_2.a(1, getFlag()) : 0;
        if (hasTitle()) {
            size += com.xiaomi.push.c_2.a(2, getTitle());
        }
        if (hasContent()) {
            size += com.xiaomi.push.c_2.a(3, getContent());
        }
        if (hasUrl()) {
            size += com.xiaomi.push.c_2.a(4, getUrl());
        }
        this.cachedSize = size;
        return size;
    }

    public String getContent() {
        return this.content;
    }

    public ProtoMessage setContent(String str) {
        this.contentSet = true;
        this.content = str;
        return this;
    }

    public boolean hasFlag() {
        return this.flagSet;
    }

    public String getUrl() {
        return this.url;
    }

    public ProtoMessage setUrl(String str) {
        this.urlSet = true;
        this.url = str;
        return this;
    }

    public boolean hasTitle() {
        return this.titleSet;
    }

    public boolean hasContent() {
        return this.contentSet;
    }

    public boolean hasUrl() {
        return this.urlSet;
    }
}
