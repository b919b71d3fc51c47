// Stand-in for the host platform's NameVersionEntryType: a name-version entry.
package kd.bos.entity;

public class NameVersionEntryType extends EntryType {

    public NameVersionEntryType(String name) {
        super(name);
    }
}
