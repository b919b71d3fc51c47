// Stand-in for the host platform's SubEntryType: a sub-entry under an entry row.
package kd.bos.entity;

public class SubEntryType extends EntryType {

    public SubEntryType(String name) {
        super(name);
    }
}
