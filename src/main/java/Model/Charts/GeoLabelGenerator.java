/*
 * Supplies the bar labels of the Geo charts from arrays set in advance, so a label can show a
 * stored value that differs from the plotted one. modus chooses which array is read and how row
 * and column become an index. A missing array, an index past its end or a stored -1 all give a
 * null label, and byte values are read unsigned.
 */
package Model.Charts;

import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;

/**
 * Balkenbeschriftung der Geo-Diagramme. Die Texte kommen aus den übergebenen Arrays, nicht aus
 * dem Datensatz, so zeigt ein begrenzter Balken den gemessenen Wert. -1 (fehlender Wert) bekommt
 * keine Beschriftung, Bytes werden vorzeichenlos gelesen.
 */
public class GeoLabelGenerator implements CategoryItemLabelGenerator
{
    /**
     * 1 Pegel, 2 Pegel mit Leckfrequenzen, 3 SmartPeg und MinPegel, 4 PWG
     */
    private int modus;
    private byte[] freqValues;
    private byte[] spekValues;
    private int arraySize;
    private int[] pwgValues;

    public void setModus(int modus)
    {
        this.modus = modus;
    }

    /**
     * Modus 1 und 2: Band c wird mit values[c] beschriftet
     *
     * @param values       byte[]
     * @param maxFrequency int, für die Beschriftung nicht gebraucht
     */
    public void setFreqValues(byte[] values, int maxFrequency)
    {
        this.freqValues = values;
    }

    /**
     * Modus 3: erste Hälfte SmartPeg, zweite Hälfte MinPegel
     */
    public void setArraySize(int arraySize)
    {
        this.arraySize = arraySize;
    }

    public void setSpekValues(byte[] values)
    {
        this.spekValues = values;
    }

    /**
     * Modus 4: Band c wird mit values[c] beschriftet
     */
    public void setPwgValues(int[] values)
    {
        this.pwgValues = values;
    }

    @Override
    public String generateLabel(CategoryDataset dataset, int row, int column)
    {
        int value = -1;
        if (modus == 1 || modus == 2)
        {
            // The row is ignored here because each band carries a single value.
            value = getUnsigned(freqValues, column);
        } else if (modus == 3)
        {
            // Row 0 reads the first half and row 1 the second; with arraySize 20, row 1 column 1
            // reads index 11.
            value = getUnsigned(spekValues, row * arraySize / 2 + column);
        } else if (modus == 4 && pwgValues != null && column < pwgValues.length)
        {
            value = pwgValues[column];
        }
        // -1 is left by an unknown modus, by missing data or by a stored -1, and it leads to a
        // null label, so the bar is drawn without text.
        if (value == -1)
        {
            return null;
        }
        return Integer.toString(value);
    }

    private static int getUnsigned(byte[] values, int index)
    {
        if (values == null || index >= values.length || values[index] == -1)
        {
            return -1;
        }
        // Masking restores values above 127: (byte) 150 is stored as -106 and reads back as 150,
        // while 255 is stored as -1 and so counts as missing.
        return values[index] & 0xFF;
    }

    @Override
    public String generateRowLabel(CategoryDataset dataset, int row)
    {
        return dataset.getRowKey(row).toString();
    }

    @Override
    public String generateColumnLabel(CategoryDataset dataset, int column)
    {
        return dataset.getColumnKey(column).toString();
    }
}
