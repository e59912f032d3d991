/*
 * Checks JChartPanel end to end: it builds real charts from small measurements and reads back
 * datasets, paints, labels, markers, axis texts and menus. Each test sets
 * MainPanel.SOFTWARE_VERSION first, because that static decides how many bars a chart takes and it
 * carries over between tests. Geo tests switch the diagram type by calling getSelectedButton on an
 * existing panel, as a mode-panel click does.
 */
package Model.Charts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Model.AbsMessung;
import Model.DMMessung;
import Model.GeoMessung;
import Model.H2Messung;
import View.MainPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.MenuElement;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ExtendedCategoryAxis;
import org.jfree.chart.plot.CategoryMarker;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.junit.jupiter.api.Test;

/**
 * Runs headless under the English default locale that the build pins (see pom.xml).
 */
class JChartPanelTest
{
    /**
     * A fresh panel per call means that only the static version is shared between tests.
     */
    private static JChartPanel show(AbsMessung messung)
    {
        JChartPanel panel = new JChartPanel();
        panel.setChart(messung);
        return panel;
    }

    private static H2Messung h2(int... values)
    {
        H2Messung messung = new H2Messung();
        messung.setMessWerte(values);
        return messung;
    }

    /**
     * A Geo measurement with a full spectrum, 1000 Hz maximum, 100 Hz high-pass and 800 Hz low-pass.
     */
    private static GeoMessung geo(byte[] minPegel)
    {
        GeoMessung messung = new GeoMessung();
        byte[] spektrum = new byte[127];
        for (int i = 0; i < spektrum.length; i++)
        {
            // Values 10 to 59 repeat every 50 positions, so every spectrum position holds data.
            spektrum[i] = (byte) (10 + i % 50);
        }
        messung.setFftSpektrum(spektrum);
        messung.setSpek_Max_Frequenz(1000);
        messung.setHochpassFilter(100);
        messung.setTiefpassFilter(800);
        messung.setMinPegel(minPegel);
        return messung;
    }

    private static JChartPanel showGeo(GeoMessung messung, int type)
    {
        JChartPanel panel = show(messung);
        // Switches the diagram type after setChart, in the same way as a mode-panel click.
        panel.getSelectedButton(type);
        return panel;
    }

    private static CategoryPlot plot(JChartPanel panel)
    {
        return panel.getMessungChart().getCategoryPlot();
    }

    /**
     * The paint of the spectrum bar (0-based series) in the panel's spectrum chart.
     */
    private static Object spectrumPaint(JChartPanel panel, int bar)
    {
        return panel.getFFTChart().getXYPlot().getRenderer().getSeriesPaint(bar);
    }

    private static String label(CategoryPlot plot, int row, int column)
    {
        // Asks the renderer for its own label generator, so the text comes from the generator
        // rather than from the dataset value.
        return plot.getRenderer().getItemLabelGenerator(row, column).generateLabel(plot.getDataset(), row, column);
    }

    private static Object leakMarker(CategoryPlot plot)
    {
        // Takes the first background domain marker; its key is the 1-based column key of the band
        // it stands on.
        return ((CategoryMarker) plot.getDomainMarkers(Layer.BACKGROUND).iterator().next()).getKey();
    }

    private static List<String> texts(MenuElement menu)
    {
        List<String> texts = new ArrayList<String>();
        for (MenuElement element : menu.getSubElements())
        {
            // Every sub-element is cast to JMenuItem.
            texts.add(((JMenuItem) element).getText());
        }
        return texts;
    }

    @Test
    void h2BarsPerVersionCappedAndColouredByBounds()
    {
        MainPanel.SOFTWARE_VERSION = 1;
        CategoryPlot plot = plot(show(h2(10, 39, 40, 1000, 1500)));
        CategoryDataset dataset = plot.getDataset();
        assertEquals(5, dataset.getColumnCount());
        // Column keys are 1-based strings; column "5" held 1500, and the dataset caps it at 1000.
        assertEquals(1000, dataset.getValue("series1", "5").intValue());
        CategoryItemRenderer renderer = plot.getRenderer();
        // 39 is grey and 40 is not, which puts the lower bound at 40; the capped 1000 stays green.
        assertEquals(Color.GRAY, renderer.getItemPaint(0, 1));
        assertEquals(new Color(76, 255, 0), renderer.getItemPaint(0, 2));
        assertEquals(new Color(76, 255, 0), renderer.getItemPaint(0, 4));
        // This label reads the capped dataset value, so it shows 1000 and not 1500.
        assertEquals("1000", label(plot, 0, 4));

        MainPanel.SOFTWARE_VERSION = 2;
        assertEquals(6, plot(show(h2(1, 2, 3, 4, 5, 6))).getDataset().getColumnCount());
        // Under version 2, five values give an empty chart instead of five bars.
        assertEquals(0, plot(show(h2(1, 2, 3, 4, 5))).getDataset().getColumnCount());
    }

    @Test
    void clearLeavesNoChartUntilTheNextSetChart()
    {
        MainPanel.SOFTWARE_VERSION = 1;
        JChartPanel panel = show(h2(1, 2, 3, 4, 5));
        assertTrue(panel.isChartSet());
        panel.clear();
        assertFalse(panel.isChartSet());
        panel.setChart(h2(1, 2, 3, 4, 5));
        assertTrue(panel.isChartSet());
        // setChart(null) leaves the panel empty, just as clear() does.
        panel.setChart(null);
        assertFalse(panel.isChartSet());
    }

    @Test
    void dmSpacingAndLabelPerDurationCode()
    {
        // Per duration code: code 1 spreads 900 points, and codes 2 and 3 keep 300 points on a
        // minutes axis at steps of 0.1 and 0.2.
        int[] bars = {300, 900, 300, 300};
        double[] lastPosition = {299, 899, 29.9, 59.8};
        String[] label = {"sec", "sec", "min", "min"};
        for (byte code = 0; code < 4; code++)
        {
            DMMessung messung = new DMMessung();
            messung.setPegelWerte(new byte[300]);
            messung.setPegelFarbe(new byte[300]);
            messung.setNummerMessdauer(code);
            XYPlot plot = show(messung).getMessungChart().getXYPlot();
            XYDataset dataset = plot.getDataset();
            assertEquals(bars[code], dataset.getItemCount(0));
            // The last x is (bars - 1) times the step; for code 3 that is 299 * 0.2 = 59.8.
            assertEquals(lastPosition[code], dataset.getXValue(0, bars[code] - 1), 1e-6);
            assertEquals(label[code], plot.getDomainAxis().getLabel());
        }
    }

    @Test
    void dmBarsGoToTheSeriesOfTheirColour()
    {
        byte[] pegel = new byte[300];
        byte[] farbe = new byte[300];
        Arrays.fill(pegel, (byte) 50);
        pegel[1] = (byte) 200;
        farbe[1] = 2;
        farbe[2] = 9;
        DMMessung messung = new DMMessung();
        messung.setPegelWerte(pegel);
        messung.setPegelFarbe(farbe);
        XYDataset dataset = show(messung).getMessungChart().getXYPlot().getDataset();
        // Series 0 keeps the 298 samples with code 0; sample 1, with code 2, moves to series 2,
        // and its 200 is capped at 100.
        assertEquals(298, dataset.getItemCount(0));
        assertEquals(1.0, dataset.getXValue(2, 0));
        assertEquals(100.0, dataset.getYValue(2, 0));
        // Sample 2, with the unknown code 9, lands in series 5 with level 0.
        assertEquals(2.0, dataset.getXValue(5, 0));
        assertEquals(0.0, dataset.getYValue(5, 0));
    }

    @Test
    void printsBothChartsOfAGeoMeasurement()
    {
        MainPanel.SOFTWARE_VERSION = 2;
        JChartPanel panel = show(geo(new byte[]{1, 2, 3, 4, 5, 6}));
        BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        // Page 0 exists for both charts; the pixel check only proves that something other than
        // black was drawn there.
        assertEquals(Printable.PAGE_EXISTS, panel.printChartMessung(image.getGraphics(), new PageFormat(), 0));
        assertNotEquals(0, image.getRGB(300, 300) & 0xFFFFFF);
        image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        assertEquals(Printable.PAGE_EXISTS, panel.printChartFFT(image.getGraphics(), new PageFormat(), 0));
        assertNotEquals(0, image.getRGB(300, 300) & 0xFFFFFF);
    }

    @Test
    void textsComeFromTheEnglishTable()
    {
        MainPanel.SOFTWARE_VERSION = 1;
        JChartPanel panel = show(h2(1, 2, 3, 4, 5));
        assertEquals("Tracer gas measurement", panel.getMessungChart().getTitle().getText());
        JPopupMenu popup = ((ChartPanel) panel.getComponent(0)).getPopupMenu();
        assertEquals(List.of("Zoom in", "Zoom out", "Auto adjust"), texts(popup));
        for (MenuElement entry : popup.getSubElements())
        {
            // Each of the three zoom entries opens the same axis submenu.
            assertEquals(List.of("Both axes", "Horizontal axes", "Vertical axes"), texts(entry.getSubElements()[0]));
        }
    }

    @Test
    void geoLevelsCappedLabelledAndMarked()
    {
        MainPanel.SOFTWARE_VERSION = 1;
        JChartPanel panel = show(geo(new byte[]{-1, 20, (byte) 150, 30, 10, 5, 5, 5, 5, 5}));
        CategoryPlot plot = plot(panel);
        CategoryDataset dataset = plot.getDataset();
        assertEquals(10, dataset.getColumnCount());
        // 150 is capped at 100 in the dataset, while the label keeps the stored 150 and the
        // missing first band gets no label.
        assertEquals(100, dataset.getValue(0, 2).intValue());
        assertEquals("150", label(plot, 0, 2));
        assertNull(label(plot, 0, 0));
        // the leak marker stands on the highest band, also where element 0 is missing
        assertEquals("3", leakMarker(plot));
        // Here bands 3 and 4 tie at 40 and band 2 is missing; the marker goes to band 3, the first
        // of the tie.
        assertEquals("3", leakMarker(plot(show(geo(new byte[]{10, -1, 40, 40, 1, 1, 1, 1, 1, 1})))));
        // 100 Hz of 1000 Hz: 126 * 100 / 1000 = 12, stretched 12 * 178 / 126 = 16; 800 Hz: 100, 141
        List<Double> markers = new ArrayList<Double>();
        for (Object marker : panel.getFFTChart().getXYPlot().getDomainMarkers(Layer.FOREGROUND))
        {
            // Each filter marker is an interval, and its midpoint is compared with the stretched
            // bar number.
            markers.add((((IntervalMarker) marker).getStartValue() + ((IntervalMarker) marker).getEndValue()) / 2);
        }
        assertEquals(List.of(16.0, 141.0), markers);

        MainPanel.SOFTWARE_VERSION = 2;
        // Version 2 takes six bands.
        assertEquals(6, plot(show(geo(new byte[]{1, 2, 3, 4, 5, 6}))).getDataset().getColumnCount());
    }

    @Test
    void geoSmartPegBesideGreyMinPegel()
    {
        MainPanel.SOFTWARE_VERSION = 1;
        GeoMessung messung = geo(new byte[]{7, 8, 9, 10, 11, 12, 13, 14, 15, 16});
        messung.setSmartPeg(new byte[]{99, 100, (byte) 150, 4, 5, 6, 7, 8, 9, 10});
        messung.setSmartFreq(new byte[]{50, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        JChartPanel panel = showGeo(messung, JChartPanel.PAINT_FFT);
        CategoryPlot plot = plot(panel);
        CategoryDataset dataset = plot.getDataset();
        assertEquals(2, dataset.getRowCount());
        // In this view the cap is 99: 100 and 150 both plot as 99, while the labels keep the
        // stored values.
        assertEquals(List.of(99, 99, 99), List.of(dataset.getValue(0, 0).intValue(),
                dataset.getValue(0, 1).intValue(), dataset.getValue(0, 2).intValue()));
        assertEquals("150", label(plot, 0, 2));
        // Row 1 is MinPegel, so column 1 shows minPegel[1] = 8.
        assertEquals("8", label(plot, 1, 1));
        // of the 178 spectrum bars of version 1, bar 70 (series 69) shows spectrum position 50
        assertEquals(spectrumPaint(panel, 69), plot.getRenderer().getItemPaint(0, 0));
        // Row 1 is grey in SmartPeg mode, whatever its value.
        assertEquals(Color.GRAY, plot.getRenderer().getItemPaint(1, 0));
    }

    @Test
    void geoLeakFrequenciesAsSubLabelsInSpectrumColours()
    {
        MainPanel.SOFTWARE_VERSION = 1;
        GeoMessung messung = geo(new byte[]{7, 8, 9, 10, 11, 12, 13, 14, 15, 16});
        messung.setLeckFreq(new byte[]{50, -1, 0, 3, 4, 5, 6, 7, 8, 127});
        JChartPanel panel = showGeo(messung, JChartPanel.PAINT_FFT_HOCHPASS);
        CategoryPlot plot = plot(panel);
        // 50 * 1000 / 127 = 393.7 Hz, shown rounded down to 390 Hz
        ExtendedCategoryAxis expected = new ExtendedCategoryAxis(null);
        // -1 gives a blank sub-label, 3 gives 23.6 Hz shown as 20 Hz, and 127 gives exactly 1000
        // Hz.
        String[] labels = {"390 Hz", " ", "0 Hz", "20 Hz", "30 Hz", "30 Hz", "40 Hz", "50 Hz", "60 Hz", "1000 Hz"};
        for (int i = 0; i < labels.length; i++)
        {
            // Sub-labels are keyed by the 1-based column key as a String.
            expected.addSubLabel(i + 1 + "", labels[i]);
        }
        assertEquals(expected, plot.getDomainAxis());
        assertEquals(spectrumPaint(panel, 69), plot.getRenderer().getItemPaint(0, 0));
        // The missing frequency paints grey, and position 0 takes the first spectrum colour.
        assertEquals(Color.GRAY, plot.getRenderer().getItemPaint(0, 1));
        assertEquals(spectrumPaint(panel, 0), plot.getRenderer().getItemPaint(0, 2));
        // The bar's label is its level, minPegel[2] = 9, not its frequency.
        assertEquals("9", label(plot, 0, 2));
    }

    @Test
    void pwgCappedPaddedOrWithoutData()
    {
        MainPanel.SOFTWARE_VERSION = 2;
        GeoMessung messung = geo(new byte[]{1, 2, 3, 4, 5, 6});
        messung.setPwgPegel(new int[]{99, 100, 12});
        JChartPanel panel = showGeo(messung, JChartPanel.PAINT_FFT_TIEFPASS);
        CategoryDataset dataset = plot(panel).getDataset();
        assertEquals(6, dataset.getColumnCount());
        // 100 is capped at 99 in the dataset but labelled 100; columns past the array are padded
        // with -1 and get no label.
        assertEquals(99, dataset.getValue(0, 1).intValue());
        assertEquals(-1, dataset.getValue(0, 5).intValue());
        assertEquals("100", label(plot(panel), 0, 1));
        assertNull(label(plot(panel), 0, 5));
        // The PWG view has no spectrum chart.
        assertNull(panel.getFFTChart());

        // The next measurement has no PWG data; the PWG type stays chosen, but the plot has no
        // dataset and shows the no-data text.
        panel.setChart(geo(new byte[]{1, 2, 3, 4, 5, 6}));
        assertNull(plot(panel).getDataset());
        assertEquals("No data", plot(panel).getNoDataMessage());
    }

    @Test
    void modePanelSwitchesTheDiagramType()
    {
        MainPanel.SOFTWARE_VERSION = 2;
        JChartPanel panel = show(geo(new byte[]{1, 2, 3, 4, 5, 6}));
        // For a Geo measurement, the mode panel is the panel's first component.
        JModePanel modePanel = (JModePanel) panel.getComponent(0);
        Component[] buttons = modePanel.getComponents();
        // A new Geo panel starts on PAINT_FFT_MESSUNG, and the buttons are indexed by type
        // constant.
        assertTrue(((JRadioButton) buttons[JChartPanel.PAINT_FFT_MESSUNG]).isSelected());
        ((JRadioButton) buttons[JChartPanel.PAINT_FFT_TIEFPASS]).doClick();
        // doClick fires the listener, which reaches the panel through getSelectedButton.
        assertEquals(JChartPanel.PAINT_FFT_TIEFPASS, panel.getSelectedDiagramm());
        assertEquals("PWG", panel.getMessungChart().getTitle().getText());
        assertNull(panel.getFFTChart());

        // Loading the next measurement keeps the chosen type and its selected button.
        panel.setChart(geo(new byte[]{6, 5, 4, 3, 2, 1}));
        assertEquals("PWG", panel.getMessungChart().getTitle().getText());
        assertTrue(((JRadioButton) buttons[JChartPanel.PAINT_FFT_TIEFPASS]).isSelected());
        assertEquals(List.of("Levels", "SmartPeg", "Leak frequencies", "PWG"),
                Arrays.stream(buttons).map(button -> ((JRadioButton) button).getText()).toList());
    }
}
