/*
 * Labels each bar with its value as a whole number: {2} stands for the value, and the pattern "0"
 * rounds it.
 */
package Model.Charts;

import java.text.DecimalFormat;

import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;

/**
 * Balkenbeschriftung des H2-Diagramms: der Wert als ganze Zahl
 */
public class LabelGenerator extends StandardCategoryItemLabelGenerator
{
    public LabelGenerator()
    {
        super("{2}", new DecimalFormat("0"));
    }
}
