/*
 * Builds a nine-patch chunk from stretch spans and serializes it: NinePatchChunkBuilder collects x
 * and y divs, build wraps them, and toBytes writes a fixed 32-byte header, the div pairs and one
 * colour hint per region.
 */
package qsbk.app.core.ui.ninepatch;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** A nine-patch chunk built in code, serialized the way NinePatchDrawable reads it (the PNG npTc layout). */
public class NinePatchChunk {
    private static final int NO_COLOR = 0x00000001;
    /**
     * The chunk shares these lists with its builder, so divs added to the builder after build also
     * appear here.
     */
    private final List<Div> mXDivs;
    private final List<Div> mYDivs;

    private NinePatchChunk(List<Div> xDivs, List<Div> yDivs) {
        mXDivs = xDivs;
        mYDivs = yDivs;
    }

    /** Header, zero padding, the divs and one "no colour" hint per region. */
    public byte[] toBytes() {
        // Each div splits its axis once more on each side: one x div and one y div give 3 * 3 = 9
        // regions and a 32 + 2 * 8 + 9 * 4 = 84 byte buffer.
        int regions = (mXDivs.size() * 2 + 1) * (mYDivs.size() * 2 + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + (mXDivs.size() + mYDivs.size()) * 8 + regions * 4)
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        // Counts are of ints, two per div (start and stop), not of divs.
        buffer.put((byte) (mXDivs.size() * 2));
        buffer.put((byte) (mYDivs.size() * 2));
        buffer.put((byte) regions);
        buffer.putInt(0).putInt(0);
        buffer.putInt(0).putInt(0).putInt(0).putInt(0);
        buffer.putInt(0);
        for (Div div : mXDivs) buffer.putInt(div.start).putInt(div.stop);
        for (Div div : mYDivs) buffer.putInt(div.start).putInt(div.stop);
        for (int i = 0; i < regions; i++) buffer.putInt(NO_COLOR);
        return buffer.array();
    }

    public static class NinePatchChunkBuilder {
        private final List<Div> mXDivs = new ArrayList<>();
        private final List<Div> mYDivs = new ArrayList<>();

        public NinePatchChunkBuilder xDiv(Div div) {
            mXDivs.add(div);
            return this;
        }

        public NinePatchChunkBuilder yDiv(Div div) {
            mYDivs.add(div);
            return this;
        }

        public NinePatchChunk build() {
            return new NinePatchChunk(mXDivs, mYDivs);
        }
    }
}
