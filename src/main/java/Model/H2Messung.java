/*
 * Holds the tracer-gas readings as a plain int array; the chart draws them only when the count
 * matches the software version.
 */
package Model;

/**
 * Spürgasmessung (H2)
 */
public class H2Messung extends AbsMessung
{
    /**
     * Messwerte, 5 (SOFTWARE_VERSION 1) oder 6 (SOFTWARE_VERSION 2)
     */
    private int[] messWerte;

    public int[] getMessWerte()
    {
        return messWerte;
    }

    public void setMessWerte(int[] messWerte)
    {
        this.messWerte = messWerte;
    }
}
