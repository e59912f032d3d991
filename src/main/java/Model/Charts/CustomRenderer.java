/*
 * Paints the bars of category charts: each column takes colors[column % colors.length], but
 * getItemPaint first greys row 1 when mode is 2, then greys any value below lower or above upper.
 * mode stays 0 until setMode changes it, and the bounds are fixed at construction.
 */
package Model.Charts;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.renderer.category.BarRenderer;

/**
 * Balken-Renderer der Kategorie-Diagramme: Balken c bekommt colors[c % colors.length]
 */
public class CustomRenderer extends BarRenderer
{
    private final Paint[] colors;

    /**
     * Werte außerhalb lower..upper werden grau gezeichnet
     */
    private final int lower;
    private final int upper;

    /**
     * Modus von JChartPanel: 0 Geo-Pegel, 1 Pegel mit Leckfrequenzen, 2 SmartPeg, 3 H2, 4 PWG
     */
    private int mode;

    public CustomRenderer(Paint[] colors)
    {
        // With bounds this wide, no value is greyed by range.
        this(colors, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public CustomRenderer(Paint[] colors, int lower, int upper)
    {
        this.colors = colors;
        this.lower = lower;
        this.upper = upper;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    @Override
    public Paint getItemPaint(int row, int column)
    {
        // SmartPeg: die MinPegel-Reihe neben dem SmartPeg-Balken ist einheitlich grau
        if (mode == 2 && row == 1)
        {
            return Color.GRAY;
        }
        // Reads the value from the dataset at this renderer's own index in the plot, so it also
        // works in plots with several datasets; a null value skips the range check.
        Number value = getPlot().getDataset(getPlot().getIndexOf(this)).getValue(row, column);
        if (value != null && (value.doubleValue() < lower || value.doubleValue() > upper))
        {
            return Color.GRAY;
        }
        return colors[column % colors.length];
    }
}
