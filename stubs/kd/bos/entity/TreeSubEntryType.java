// Stand-in for the host platform's TreeSubEntryType: a tree sub-entry.
package kd.bos.entity;

public class TreeSubEntryType extends SubEntryType {

    public TreeSubEntryType(String name) {
        super(name);
    }
}
