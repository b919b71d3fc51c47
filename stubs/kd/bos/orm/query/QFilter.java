// Stand-in for the host platform's QFilter: a condition on a property path, with nested conditions joined by AND.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilterNest> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        nests.add(new QFilterNest(filter));
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public String[] getProperties() {
        return new String[]{property};
    }

    public List<QFilterNest> getNests(boolean withChildren) {
        return nests;
    }

    /**
     * Whether the object matches this filter and its nests. A path walks base data and entries, and an
     * entry matches when any row does; the entry named rowEntry is read from that one row only.
     */
    public boolean test(DynamicObject object, String rowEntry, DynamicObject row) {
        boolean match = false;
        for (Object found : values(object, property, rowEntry, row)) {
            match |= compare(found);
        }
        for (QFilterNest nest : nests) {
            match &= nest.getFilter().test(object, rowEntry, row);
        }
        return match;
    }

    private boolean compare(Object found) {
        switch (cp) {
            case "=":
                return same(found, value);
            case "!=":
                return !same(found, value);
            case "in":
                Collection<?> values = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
                return values.stream().anyMatch(v -> same(found, v));
            default:
                throw new IllegalArgumentException(cp);
        }
    }

    /** Numbers compare by value and a number field with no value counts as 0; a boolean equals true or "1". */
    private static boolean same(Object a, Object b) {
        if (a instanceof Boolean || b instanceof Boolean) {
            return bool(a) == bool(b);
        }
        if (a instanceof Number || b instanceof Number) {
            return a != null && b != null ? new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0
                    : new BigDecimal(String.valueOf(a == null ? b : a)).signum() == 0;
        }
        return Objects.equals(a, b);
    }

    private static boolean bool(Object v) {
        return Boolean.TRUE.equals(v) || "1".equals(String.valueOf(v)) || "true".equals(String.valueOf(v));
    }

    /** The values a path reaches from the object; base data comes back as its id. */
    public static List<Object> values(DynamicObject object, String path, String rowEntry, DynamicObject row) {
        List<Object> current = Collections.singletonList(object);
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object item : current) {
                if (item instanceof DynamicObject) {
                    Object value = i == 0 && names[0].equals(rowEntry) ? row : ((DynamicObject) item).get(names[i]);
                    if (value instanceof Collection) {
                        next.addAll((Collection<?>) value);
                    } else {
                        next.add(value);
                    }
                }
            }
            current = next;
        }
        List<Object> values = new ArrayList<>();
        for (Object item : current) {
            values.add(item instanceof DynamicObject ? ((DynamicObject) item).getPkValue() : item);
        }
        return values;
    }

    public static class QFilterNest {

        private final QFilter filter;

        QFilterNest(QFilter filter) {
            this.filter = filter;
        }

        public QFilter getFilter() {
            return filter;
        }
    }
}
