/*
 * Keeps up to 32 boolean flags packed into one int, where bit i (counted from 0) is set or cleared
 * either by index or by passing a ready-made mask. The index-based methods check the index against
 * maxBitCount() and turn it into the mask 1 << index. They then hand that mask to addFlag or
 * clearFlag, so both routes change the same field. Subclasses may override maxBitCount() to narrow
 * the range of valid indexes.
 */
package app.config;

/**
 * <p>
 * 实现位运算的基类。
 * </p>
 */
public abstract class BitFlags {
    /**
     * 最大的位数
     */
    public int maxBitCount() {
        // Bounds the indexes operateFlag accepts, the loop in addAllFlags and the width that
        // toBinaryString pads to.
        return 32;
    }

    private static final int FLAG_BASE = 1;

    private static final int FLAG_UNKNOWN = 0;

    private int flags = FLAG_UNKNOWN;

    /**
     * 初始化flag
     */
    public BitFlags() {
        clearFlags();
    }

    /**
     * Any bit pattern is taken as is, with no check against maxBitCount().
     */
    public BitFlags(int initFlags) {
        clearFlags();
        flags = initFlags;
    }

    /**
     * 添加或者去除flag
     *
     * @param bitIndex 二进制位的序号
     * @param yesToAdd true：添加flag， false：去除flag
     */
    private void operateFlag(int bitIndex, boolean yesToAdd) {
        // Valid indexes run from 0 to maxBitCount()-1, so 0..31 by default; for example, index 3
        // becomes the mask 0b1000 (8).
        if (bitIndex < 0 || bitIndex > maxBitCount() - 1) {
            throw new IllegalArgumentException("index must range 0~" + (maxBitCount() - 1)
                    + " , current bitIndex is " + bitIndex);
        }
        if (yesToAdd) {
            addFlag(FLAG_BASE << bitIndex);
        } else {
            clearFlag(FLAG_BASE << bitIndex);
        }
    }

    /**
     * 将所有位都置为1
     */
    public BitFlags addAllFlags() {
        for (int bitIndex = 0; bitIndex < maxBitCount(); bitIndex++) {
            addBitIndexFlag(bitIndex);
        }
        return this;
    }

    /**
     * 添加第bitIndex位为1，从0开始
     */
    public void addBitIndexFlag(int bitIndex) {
        operateFlag(bitIndex, true);
    }

    /**
     * 添加与传入的flag与当前flag的或运算
     */
    public void addFlag(int flag) {
        this.flags = flags | flag;
    }

    /**
     * 去除第bitIndex位的Flag，从0开始
     *
     * @param bitIndex 二进制的序号
     */
    public void clearBitIndexFlag(int bitIndex) {
        operateFlag(bitIndex, false);
    }

    /**
     * 从当前flag中去除传入的flag
     */
    public void clearFlag(int flag) {
        // ANDing with the complement clears only the bits set in flag: flags 0b1110 with flag
        // 0b0110 leaves 0b1000.
        this.flags = flags & (~flag);
    }

    /**
     * 清除当前所有的flags
     */
    public void clearFlags() {
        this.flags = FLAG_UNKNOWN;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * 当前flag与传入flag的与运算，不为0则为包含
     */
    public boolean hasFlag(int flag) {
        // True if any bit of flag is set, not all of them: flags 0b0100 with flag 0b0110 gives
        // true.
        return (flags & flag) != FLAG_UNKNOWN;
    }

    /**
     * 判断第bitIndex位是否为1
     *
     * @param bitIndex 位的序号
     */
    public boolean hasBitIndexFlag(int bitIndex) {
        // Unlike the setters, this does not check the index against maxBitCount().
        return hasFlag(FLAG_BASE << bitIndex);
    }

    public String toBinaryString() {
        String binaryStr = Integer.toBinaryString(flags);
        // Integer.toBinaryString drops leading zeros, so zeros are prepended until the length
        // reaches maxBitCount(); flags 5 gives 29 zeros followed by 101. A negative value already
        // has 32 digits and gets no padding.
        int remainZeroCount= maxBitCount()- (binaryStr.length());
        while (remainZeroCount > 0){
            binaryStr = "0"+binaryStr;
            remainZeroCount= maxBitCount()- (binaryStr.length());
        }
        return binaryStr;
    }

    @Override
    public String toString() {
        int count = Integer.bitCount(flags);
        return "[二进制位]" + (toBinaryString())
                + "[位数]" + count;
    }
}
