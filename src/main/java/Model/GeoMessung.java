/*
 * Carries a geophone measurement for charting: the raw spectrum with its maximum frequency and
 * filter limits, plus per-band arrays of levels, leak frequencies and SmartPeg values. The getters
 * return the stored arrays themselves, so callers share them with the measurement.
 */
package Model;

/**
 * Geophonmessung (Geo)
 */
public class GeoMessung extends AbsMessung
{
    /**
     * Frequenzspektrum (127 Einträge, Index 0 ist die 0-Hz-Position)
     */
    private byte[] fftSpektrum;

    /**
     * Frequenzen in Hz
     */
    private int spek_Max_Frequenz;
    /**
     * The filter limits use Hz like the maximum frequency; the test places 100 Hz of 1000 Hz at
     * spectrum position 12.
     */
    private int hochpassFilter;
    private int tiefpassFilter;

    /**
     * This is the only band array of ints, so it can hold values above 255.
     */
    private int[] pwgPegel;
    /**
     * Byte band values are read unsigned, and -1 marks a band with no value.
     */
    private byte[] minPegel;
    /**
     * These are spectrum positions, not Hz; the test converts position 50 to 50 * 1000 / 127 Hz.
     */
    private byte[] leckFreq;
    private byte[] smartPeg;
    private byte[] smartFreq;

    public byte[] getFftSpektrum()
    {
        return fftSpektrum;
    }

    public void setFftSpektrum(byte[] fftSpektrum)
    {
        this.fftSpektrum = fftSpektrum;
    }

    public int getSpek_Max_Frequenz()
    {
        return spek_Max_Frequenz;
    }

    public void setSpek_Max_Frequenz(int spek_Max_Frequenz)
    {
        this.spek_Max_Frequenz = spek_Max_Frequenz;
    }

    public int getHochpassFilter()
    {
        return hochpassFilter;
    }

    public void setHochpassFilter(int hochpassFilter)
    {
        this.hochpassFilter = hochpassFilter;
    }

    public int getTiefpassFilter()
    {
        return tiefpassFilter;
    }

    public void setTiefpassFilter(int tiefpassFilter)
    {
        this.tiefpassFilter = tiefpassFilter;
    }

    public int[] getPwgPegel()
    {
        return pwgPegel;
    }

    public void setPwgPegel(int[] pwgPegel)
    {
        this.pwgPegel = pwgPegel;
    }

    public byte[] getMinPegel()
    {
        return minPegel;
    }

    public void setMinPegel(byte[] minPegel)
    {
        this.minPegel = minPegel;
    }

    public byte[] getLeckFreq()
    {
        return leckFreq;
    }

    public void setLeckFreq(byte[] leckFreq)
    {
        this.leckFreq = leckFreq;
    }

    public byte[] getSmartPeg()
    {
        return smartPeg;
    }

    public void setSmartPeg(byte[] smartPeg)
    {
        this.smartPeg = smartPeg;
    }

    public byte[] getSmartFreq()
    {
        return smartFreq;
    }

    public void setSmartFreq(byte[] smartFreq)
    {
        this.smartFreq = smartFreq;
    }
}
