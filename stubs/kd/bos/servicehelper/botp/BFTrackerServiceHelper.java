// Stand-in for the host platform's BFTrackerServiceHelper: the source rows of target entries, from links the host part recorded.
package kd.bos.servicehelper.botp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.botp.runtime.BFRow;
import kd.bos.entity.botp.runtime.BFRowId;

public class BFTrackerServiceHelper {

    private static final Map<String, Long> LINKS = new HashMap<>();

    public static void link(String targetEntity, Long targetEntryId, Long sourceEntryId) {
        LINKS.put(targetEntity + "#" + targetEntryId, sourceEntryId);
    }

    public static List<BFRow> loadSourceRowIds(String entity, String entryKey, Long[] billIds, Long[] entryIds, OperateOption option) {
        List<BFRow> rows = new ArrayList<>();
        for (Long entryId : entryIds) {
            Long source = LINKS.get(entity + "#" + entryId);
            if (source != null) {
                rows.add(new BFRow(new BFRowId(source)));
            }
        }
        return rows;
    }
}
