package View;

/**
 * Stand-in for the main panel of the program that hosts JChartPanel. It holds only the software
 * version, which the program sets before charts are built.
 */
public class MainPanel
{
    /**
     * Softwareversion des Messgeräts (1 oder 2), bestimmt die Anzahl der Balken je Diagramm
     */
    public static int SOFTWARE_VERSION = 1;
}
