/*
 * Holds the raw data of a continuous measurement: one level and one colour code per sample, plus a
 * duration code. The getters return the stored arrays themselves.
 */
package Model;

/**
 * Dauermessung (DM)
 */
public class DMMessung extends AbsMessung
{
    /**
     * Pegelwerte (300 Werte)
     */
    private byte[] pegelWerte;

    /**
     * Farbcodes der Pegelwerte (0 dunkelgrau, 1 gelb, 2 rot, 3 grün, 4 blau)
     */
    private byte[] pegelFarbe;

    /**
     * Messdauer (0 = 5 min, 1 = 15 min, 2 = 30 min, 3 = 60 min)
     */
    private byte nummerMessdauer;

    public byte[] getPegelWerte()
    {
        return pegelWerte;
    }

    public void setPegelWerte(byte[] pegelWerte)
    {
        this.pegelWerte = pegelWerte;
    }

    public byte[] getPegelFarbe()
    {
        return pegelFarbe;
    }

    public void setPegelFarbe(byte[] pegelFarbe)
    {
        this.pegelFarbe = pegelFarbe;
    }

    public byte getNummerMessdauer()
    {
        return nummerMessdauer;
    }

    /**
     * The test expects code 0 to give 300 points and code 1 to give 900 points on a seconds axis;
     * codes 2 and 3 give 300 points on a minutes axis.
     */
    public void setNummerMessdauer(byte nummerMessdauer)
    {
        this.nummerMessdauer = nummerMessdauer;
    }
}
