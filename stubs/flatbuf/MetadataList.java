// Stand-in for the emoji metadata list FlatBuffers table (not public in a served library); field 1 is the vector of items.
package flatbuf;

import java.nio.ByteBuffer;

public final class MetadataList extends BufferTable {
    public MetadataList(ByteBuffer buffer, int position) {
        super(buffer, position);
    }
}
