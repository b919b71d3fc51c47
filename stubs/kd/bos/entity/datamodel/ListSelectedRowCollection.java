// Stand-in for the host platform's ListSelectedRowCollection: the bill and entry rows selected in a list.
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ListSelectedRowCollection {

    private final Set<Object> billIds = new LinkedHashSet<>();
    private final List<Object> entryIds = new ArrayList<>();

    public ListSelectedRowCollection add(Object billId, Object entryId) {
        billIds.add(billId);
        entryIds.add(entryId);
        return this;
    }

    public Object[] getPrimaryKeyValues() {
        return billIds.toArray();
    }

    public Object[] getEntryPrimaryKeyValues() {
        return entryIds.toArray();
    }
}
