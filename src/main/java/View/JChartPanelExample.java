/*
 * Opens a window that charts one sample measurement. The first argument picks the kind: h2, dm, or
 * geo for anything else. The second argument sets the software version. The sample data is built
 * on the main thread; the JChartPanel is created, filled by setChart and shown on the event
 * dispatch thread.
 */
package View;

import Model.AbsMessung;
import Model.DMMessung;
import Model.GeoMessung;
import Model.H2Messung;
import Model.Charts.JChartPanel;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Beispiel: zeigt eine Messung mit Beispielwerten in einem JChartPanel.
 * Aufruf: JChartPanelExample h2|dm|geo 1|2
 */
public class JChartPanelExample
{
    public static void main(String[] args)
    {
        String kind = args.length > 0 ? args[0] : "geo";
        // The version must be set before setChart because it decides the number of bars; an
        // argument that is not a number throws NumberFormatException.
        MainPanel.SOFTWARE_VERSION = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        final AbsMessung messung;
        if (kind.equals("h2"))
        {
            H2Messung h2 = new H2Messung();
            // Version 1 gets five values and any other version gets six, matching the bar count
            // the chart takes.
            h2.setMessWerte(MainPanel.SOFTWARE_VERSION == 1 ? new int[]{20, 250, 700, 1200, 90} : new int[]{20, 250, 700, 1200, 90, 400});
            messung = h2;
        } else if (kind.equals("dm"))
        {
            DMMessung dm = new DMMessung();
            byte[] pegel = new byte[300];
            byte[] farbe = new byte[300];
            for (int i = 0; i < 300; i++)
            {
                // A sine around 40 with amplitude 30 keeps every level between 10 and 70.
                pegel[i] = (byte) (40 + 30 * Math.sin(i / 20.0));
                // Integer division gives colour codes 0 to 4 in blocks of 60 samples.
                farbe[i] = (byte) (i / 60);
            }
            dm.setPegelWerte(pegel);
            dm.setPegelFarbe(farbe);
            dm.setNummerMessdauer((byte) 0);
            messung = dm;
        } else
        {
            GeoMessung geo = new GeoMessung();
            byte[] spektrum = new byte[127];
            for (int i = 0; i < spektrum.length; i++)
            {
                // A bell-shaped peak centred on position 50 rises from 20 to 80.
                spektrum[i] = (byte) (20 + 60 * Math.exp(-Math.pow((i - 50) / 15.0, 2)));
            }
            geo.setFftSpektrum(spektrum);
            geo.setSpek_Max_Frequenz(1000);
            geo.setHochpassFilter(100);
            geo.setTiefpassFilter(800);
            // The -1 leaves the eighth band without a value.
            geo.setMinPegel(new byte[]{12, 25, 48, 70, 55, 31, 22, -1, 15, 9});
            geo.setLeckFreq(new byte[]{10, 20, 35, 50, 60, 70, 80, -1, 100, 110});
            geo.setSmartPeg(new byte[]{18, 30, 60, (byte) 120, 66, 40, 25, -1, 20, 12});
            geo.setSmartFreq(new byte[]{12, 22, 40, 50, 58, 72, 85, 90, 105, 115});
            geo.setPwgPegel(new int[]{5, 14, 33, 52, 120, 40, 18, 7});
            messung = geo;
        }
        // Swing components are created and shown on the event dispatch thread.
        SwingUtilities.invokeLater(() ->
        {
            JChartPanel panel = new JChartPanel();
            panel.setChart(messung);
            JFrame frame = new JFrame("JChartPanel " + kind);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.getContentPane().add(panel);
            frame.pack();
            frame.setVisible(true);
        });
    }
}
