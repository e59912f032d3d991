/*
 * Builds one colour per bar of the stretched spectrum and maps a raw spectrum position to the
 * colour of the bar that shows it, so other charts can reuse the spectrum's colours.
 */
package Model.Charts;

import java.awt.Color;
import java.awt.Paint;

/**
 * Farben des Frequenzspektrums: ein Farbverlauf von 0 Hz (rot) zur höchsten Frequenz (violett),
 * so dass nahe Frequenzen ähnlich und ferne verschieden aussehen
 */
public class FftColors
{
    private final Paint[] colors = new Paint[JChartPanel.FFT_STRETCHED_SPEKTRUM_SIZE_FAST];

    public FftColors()
    {
        for (int i = 0; i < colors.length; i++)
        {
            // Hue rises evenly from 0 to 0.8 across the array, so the first bar is red and the
            // last sits at hue 0.8, all at full saturation.
            colors[i] = Color.getHSBColor(0.8F * i / (colors.length - 1), 1.0F, 0.9F);
        }
    }

    /**
     * Farbe je Balken des gestreckten Spektrums, ab 0 Hz
     *
     * @return Paint[]
     */
    public Paint[] getColors()
    {
        return colors;
    }

    /**
     * Liefert die Farbe, die das Spektrum-Diagramm der Spektrumposition value gibt
     *
     * @param value          int, 0..spektrumSize, -1 keine Frequenz (grau)
     * @param spektrumSize   int
     * @param hochpassFilter int, für die Farbe nicht gebraucht
     * @param stretchedSize  int, Balkenzahl des gestreckten Spektrums
     * @return Paint
     */
    public Paint getColorByValue(int value, int spektrumSize, int hochpassFilter, int stretchedSize)
    {
        if (value == -1)
        {
            return Color.GRAY;
        }
        // Balken i zeigt die Position ceil(i * spektrumSize / stretchedSize) und hat die Farbe
        // colors[i - 1], also zeigt Balken value * stretchedSize / spektrumSize diese Position.
        int bar = Math.max(1, Math.min(value * stretchedSize / spektrumSize, stretchedSize - 1));
        // Example: value 50 with spektrumSize 126 and stretchedSize 178 gives 50 * 178 / 126 = 70,
        // so colors[69]; the clamp keeps the index between 0 and stretchedSize - 2.
        return colors[bar - 1];
    }
}
