// Stand-in for the host platform's JsonSubEntryType: a sub-entry stored as JSON.
package kd.bos.entity;

public class JsonSubEntryType extends SubEntryType {

    public JsonSubEntryType(String name) {
        super(name);
    }
}
