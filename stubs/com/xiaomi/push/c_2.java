// Stand-in for the protobuf-micro CodedOutputStream that MiPush bundles (obfuscated as com.xiaomi.push.c_2, the name app/push/ProtoMessage.java uses): writes protobuf wire format; a_12 writes a bool field, a_9 a string field, the static a(...) overloads give their encoded sizes.
package com.xiaomi.push;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class c_2 {
    private final OutputStream out;

    public c_2(OutputStream out) {
        this.out = out;
    }

    /** Writes field {@code field} as a bool (wire type 0). */
    public void a_12(int field, boolean value) throws IOException {
        writeVarint(field << 3);
        out.write(value ? 1 : 0);
    }

    /** Writes field {@code field} as a UTF-8 string (wire type 2). */
    public void a_9(int field, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarint((field << 3) | 2);
        writeVarint(bytes.length);
        out.write(bytes);
    }

    /** Encoded size of a bool field. */
    public static int a(int field, boolean value) {
        return varintSize(field << 3) + 1;
    }

    /** Encoded size of a string field. */
    public static int a(int field, String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return varintSize((field << 3) | 2) + varintSize(length) + length;
    }

    private void writeVarint(int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    private static int varintSize(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }
}
