// Stand-in for a generated emoji2 class (not public there): item i of the metadata list; field 0 is its id, field 6 its codepoints.
package androidx.emoji2.text;

import flatbuf.BufferTable;
import flatbuf.MetadataList;
import lists.SsnFileReader;

public final class q_2 {
    public final SsnFileReader repo;
    public final int index;

    public q_2(SsnFileReader repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    /** The item's table. */
    public BufferTable c() {
        MetadataList list = (MetadataList) repo.listName;
        int field = list.position + list.offset(6);
        int element = list.buffer.getInt(field) + field + 4 + index * 4;
        return new BufferTable(list.buffer, element + list.buffer.getInt(element));
    }

    /** The number of codepoints. */
    public int b() {
        BufferTable item = c();
        int offset = item.offset(16);
        return offset == 0 ? 0 : item.buffer.getInt(vector(item, offset));
    }

    /** Codepoint i. */
    public int a(int i) {
        BufferTable item = c();
        return item.buffer.getInt(vector(item, item.offset(16)) + 4 + i * 4);
    }

    private static int vector(BufferTable item, int offset) {
        int field = item.position + offset;
        return field + item.buffer.getInt(field);
    }
}
