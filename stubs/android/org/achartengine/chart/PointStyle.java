/* Stand-in for AChartEngine's PointStyle (the chart library is not served by any registry): how the
 * points of a line series are marked. */
package org.achartengine.chart;

public enum PointStyle {
    POINT, CIRCLE
}
