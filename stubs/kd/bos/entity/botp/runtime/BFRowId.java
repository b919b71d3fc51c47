// Stand-in for the host platform's BFRowId: the entry id of a linked row.
package kd.bos.entity.botp.runtime;

public class BFRowId {

    private final Long entryId;

    public BFRowId(Long entryId) {
        this.entryId = entryId;
    }

    public Long getEntryId() {
        return entryId;
    }
}
