// Stand-in for the host platform's LinkEntryType: a link (auxiliary) entry.
package kd.bos.entity;

public class LinkEntryType extends EntryType {

    public LinkEntryType(String name) {
        super(name);
    }
}
