package Model.Charts;

/**
 * Rückruf des Mode Panels: der ausgewählte Diagrammtyp einer Geomessung
 */
public interface GeoMessungSelection
{
    /**
     * @param type int, eine der Konstanten JChartPanel.PAINT_FFT_MESSUNG .. PAINT_FFT_TIEFPASS
     */
    void getSelectedButton(int type);
}
