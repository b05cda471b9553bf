// Stand-in for the emoji metadata FlatBuffers table (not public in a served library): a table at a position in a buffer.
package flatbuf;

import java.nio.ByteBuffer;

public class BufferTable {
    public final ByteBuffer buffer;
    public final int position;

    public BufferTable(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** Where the field at vtableOffset starts, relative to the table, or 0 when the table lacks it. */
    public int offset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
