// Stand-in for lt.neworld:spanner (SpanBuilder), which no registry here serves.
package lt.neworld.spanner;

/** Makes a new span object for each place a span is put. */
public interface SpanBuilder {
    Object build();
}
