/*
 * Immutable byte string: every factory copies its input and toByteArray returns a fresh copy, so
 * the internal array is never exposed or changed after construction. Equality compares contents
 * byte by byte, and the hash is computed once and then cached.
 */
package app.push;

public final class ByteString2 {
    public static final ByteString2 EMPTY = new ByteString2(new byte[0]);
    private final byte[] data;
    /**
     * Zero means not yet computed; hashCode never stores zero, and a race between threads only
     * recomputes the same value.
     */
    private volatile int hash = 0;

    private ByteString2(byte[] bytes) {
        this.data = bytes;
    }

    public static ByteString2 copyFrom(byte[] bytes) {
        return copyFrom(bytes, 0, bytes.length);
    }

    /**
     * Copying first means later changes to the caller's array do not reach this instance; a
     * negative length or an out-of-range offset throws before any instance is built.
     */
    public static ByteString2 copyFrom(byte[] bytes, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(bytes, offset, copy, 0, length);
        return new ByteString2(copy);
    }

    public int size() {
        return this.data.length;
    }

    public byte[] toByteArray() {
        byte[] copy = new byte[this.data.length];
        System.arraycopy(this.data, 0, copy, 0, copy.length);
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteString2)) {
            return false;
        }
        ByteString2 other = (ByteString2) obj;
        if (this.data.length != other.data.length) {
            return false;
        }
        for (int i = 0; i < this.data.length; i++) {
            if (this.data[i] != other.data[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Seeded with the length, then each signed byte is folded in: for {1, 2}, 2*31+1 = 63,
        // then 63*31+2 = 1955. EMPTY gives 0, which is stored as 1.
        int i = this.hash;
        if (i == 0) {
            i = this.data.length;
            for (byte b : this.data) {
                i = (i * 31) + b;
            }
            if (i == 0) {
                i = 1;
            }
            this.hash = i;
        }
        return i;
    }
}
