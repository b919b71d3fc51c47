// Stand-in for the host platform's TraceSpan: a span that does nothing.
package kd.bos.trace;

public class TraceSpan implements AutoCloseable {

    @Override
    public void close() {
    }
}
