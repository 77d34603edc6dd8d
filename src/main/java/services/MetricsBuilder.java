/*
 * Collects the parts of a MetricsReport: window (header), per-source drops (items), store size
 * (footer) and app namespace (label).
 */
package services;

import java.util.ArrayList;
import java.util.List;
import metrics.MetricsReport;

public final class MetricsBuilder {
    public MetricsReport.Window header;
    public List<Object> items = new ArrayList<>();
    public Long footer;
    public String label = "";

    public MetricsReport build() {
        return new MetricsReport(header, items, footer, label);
    }
}
