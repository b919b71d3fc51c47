// Stand-in for the host platform's BFRow: a source row of a link, by its row id.
package kd.bos.entity.botp.runtime;

public class BFRow {

    private final BFRowId sId;

    public BFRow(BFRowId sId) {
        this.sId = sId;
    }

    public BFRowId getSId() {
        return sId;
    }
}
