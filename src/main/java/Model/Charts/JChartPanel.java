/*
 * Builds JFreeChart diagrams for one measurement and lays them out in this Swing panel with a
 * GridBagLayout. setChart is the entry point. It empties the panel through clear, keeps the
 * measurement and picks a builder by the measurement's runtime type. H2Messung and DMMessung each
 * get one chart; GeoMessung gets one of four views chosen by the selection field, a JModePanel
 * above it and, for three of those views, a frequency-spectrum chart below. getSelectedButton
 * stores a new choice and runs setChart again with the same measurement. The builders fill shared
 * chart and chart-panel fields that the print and getter methods read afterwards, and their array
 * sizes follow MainPanel.SOFTWARE_VERSION, 1 or 2.
 */
package Model.Charts;

import Model.AbsMessung;
import Model.DMMessung;
import Model.GeoMessung;
import Model.H2Messung;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.MainPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Paint;
import java.awt.print.PageFormat;
import java.util.logging.Level;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ExtendedCategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.CategoryMarker;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

/**
 * Implements GeoMessungSelection through getSelectedButton, and getModePanel hands this instance
 * to the JModePanel constructor.
 */
public class JChartPanel extends JPanel implements GeoMessungSelection
{
    /**
     * Chart of the measurement itself; chartPanelMessung wraps it for display and printing. Every
     * setChart call rebuilds both, and clear sets both to null.
     */
    private JFreeChart chartMess;
    private ChartPanel chartPanelMessung;
    /**
     * Spectrum chart and its panel. Only getSpektrumChart fills them, so they are non-null only
     * after a GeoMessung view other than PWG was built.
     */
    private JFreeChart chartFFT;
    private ChartPanel chartPanelFFT;
    /**
     * One constraints object shared by every add in setChart. Each add sets gridx, gridy,
     * gridwidth and gridheight again, because otherwise the values left by the previous add would
     * carry over. GridBagLayout keeps its own copy on add, so later changes do not move components
     * already added.
     */
    private GridBagConstraints c;

    /**
     * member für eine AbsMessung
     * kann H2,DM od. GEO Messung sein
     */
    private AbsMessung messung;

    /**
     * member für ausgewählten Diagrammtyp
     */
    private int selection;

    /**
     * pointer auf buttonPanel (nur für GeoMessung)
     */
    private JModePanel modePanel;

    /**
     * Values of selection. For a GeoMessung, setChart acts on 0 to 3: 0 shows MinPegel levels, 1
     * SmartPeg beside MinPegel, 2 MinPegel with leak-frequency sub-labels, 3 the PWG chart. An int
     * field starts at 0, so a new panel opens a GeoMessung in the PAINT_FFT_MESSUNG view.
     */
    public static final int PAINT_FFT_MESSUNG = 0;
    public static final int PAINT_FFT = 1;
    public static final int PAINT_FFT_HOCHPASS = 2;
    public static final int PAINT_FFT_TIEFPASS = 3;
    public static final int PAINT_H2_MESSUNG = 4;
    public static final int PAINT_DM_MESSUNG = 5;

    // Spektrum Arraylänge (entspricht Darstellungslänge im Spektrum)
    public static final int FFT_SPEKTRUM_SIZE = 126;
    // gestreckte Spektrumlänge bei SOFTWARE_VERSION 1
    public static final int FFT_STRETCHED_SPEKTRUM_SIZE_TROTEC = 178;
    // gestreckte Spektrumlänge bei SOFTWARE_VERSION 2
    public static final int FFT_STRETCHED_SPEKTRUM_SIZE_FAST = 250;

    // Defines für Anzahl der Einträge, die in den Diagrammen ausgewertet werden
    private static final int FAST_GEO_DIAGRAMM_SIZE = 6;
    /**
     * Version 2 uses the FAST sizes and version 1 the TROTEC sizes. For any other version the
     * builders leave their size at 0.
     */
    private static final int FAST_H2_DIAGRAMM_SIZE = 6;
    private static final int TROTEC_GEO_DIAGRAMM_SIZE = 10;
    private static final int TROTEC_H2_DIAGRAMM_SIZE = 5;
    private static final int TROTEC_PWG_DIAGRAMM_SIZE = 10;
    private static final int FAST_PWG_DIAGRAMM_SIZE = 6;

    /**
     * Passes the double-buffering flag to JPanel, then sets up the layout. A failure in jbInit is
     * only logged, at Level.ALL and only when the program logger exists, so the panel can be left
     * without its constraints object.
     */
    public JChartPanel(boolean isDoubleBuffered)
    {
        super(isDoubleBuffered);
        try
        {
            jbInit();
        } catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
            {
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "JChartPanel JChartPanel Methode", ex);
            }
        }
    }

    /**
     * Same as the other constructor, with JPanel's default buffering.
     */
    public JChartPanel()
    {
        try
        {
            jbInit();
        } catch (Exception ex)
        {
            if (ProgramProperties.getInstance().getLogger() != null)
            {
                ProgramProperties.getInstance().getLogger().log(Level.ALL, "JChartPanel JChartPanel Methode", ex);
            }
        }
    }

    /**
     * Rückgabe des aktuellen Messobjekts
     *
     * @return AbsMessung
     */
    public AbsMessung getMessung()
    {
        return messung;
    }

    /**
     * Must run before setChart, which writes to c on every call.
     */
    private void jbInit() throws Exception
    {
        setLayout(new GridBagLayout());
        c = new GridBagConstraints();
    }

    /**
     * clear-Methode, setzt Panel zurück
     */
    public void clear()
    {
        // The chart references and both chart panels are dropped here, so isChartSet answers
        // false after clear() and no print method reaches a panel of an earlier measurement.
        if (chartMess != null)
        {
            chartMess = null;
        }
        chartPanelMessung = null;
        if (chartFFT != null)
        {
            chartFFT = null;
        }
        chartPanelFFT = null;
        // removeAll also detaches the mode panel, but the modePanel field is kept. The next
        // GeoMessung therefore reuses the same JModePanel instance, unless an H2 or DM chart was
        // built in between.
        removeAll();
        updateUI();
    }

    /**
     * Antwortet, ob mind. ein chart vorhanden ist
     *
     * @return boolean
     */
    public boolean isChartSet()
    {
        // Only the measurement panel is checked. The spectrum panel never exists without it,
        // because getGEOChart builds the measurement panel before calling getSpektrumChart.
        if (chartPanelMessung == null)
        {
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * liefert das Font für die Diagrammtitel
     *
     * @return Font
     */
    private Font getDiagrammTitleFont()
    {
        // Creates a new Font on each call; every chart title uses this 13-point plain SansSerif.
        return new Font("SansSerif", Font.PLAIN, 13);
    }

    /**
     * liefert lazy Loaded das Mode Panel für die Geomessung
     *
     * @return JModePanel
     */
    private JModePanel getModePanel()
    {
        // setChart sets the field to null for H2 and DM measurements, so the next GeoMessung gets
        // a new JModePanel.
        if (modePanel == null)
        {
            modePanel = new JModePanel(this);
        }
        return modePanel;
    }

    /**
     * Liefert die 1-basierte Position des größten Pegelwerts (-1 Werte werden übersprungen)
     * @param levelValues byte[]
     * @return int
     * */

    private int getLeakPosition(byte[] levelValues){

        // Bytes are compared as unsigned 0..255. Entries equal to -1 are skipped, element 0 too;
        // the start value -1 is beaten by any other entry. A strict > keeps the earlier index on
        // ties.
        // Example: {10, -1, 40, 40} returns 3. A null array returns 0, which matches no category
        // key. An empty array is not allowed.
        if(levelValues!=null){
            int index = 0;
            int actValue = -1;
            int value = 0;
            for (int i = 0; i < levelValues.length;i++){
                if(levelValues[i] != -1){
                    value = (levelValues[i]) & 0xFF;
                    if(value > actValue){
                        index = i;
                        actValue = value;
                    }
                }
            }

            // The +1 turns the array index into the category key used by getGEOChart, whose keys
            // run from "1" to chartSize.
            return (index + 1);
        }
        return 0;
    }


    /**
     * Erzeugt Chart aus den Daten in pegelwerte
     */

    private JFreeChart createGeoChart(CategoryDataset dataset,int maxValue,byte[] levelValues)
    {
        // Builds the bar chart shared by the three GeoMessung level views. It sets the title, the
        // localized no-data text, the y-axis label and a fixed y range of 0 to maxValue, and adds
        // a leak marker in version 1.
        String diagrammTitelGeo = LocationTransform.getInstance().getLangValue("PrintPreviewDialogHeaderDiagArtGEO", "Geophonmessung");
        // create the chart...
        JFreeChart chart = ChartFactory.createBarChart(
                diagrammTitelGeo,  // chart title
                "",                               // domain axis label
                "",              // range axis label
                dataset,                               // data
                PlotOrientation.VERTICAL,              // orientation
                false,                                  // include legend
                true,                                 // tooltips
                false                                  // urls
        );
        chart.getTitle().setFont(getDiagrammTitleFont());
        // Passes the title object to LocationTransform under the same key its text was looked up
        // with.
        LocationTransform.getInstance().addItem(chart.getTitle(), "PrintPreviewDialogHeaderDiagArtGEO");

        // get a reference to the plot for further customisation...

        CategoryPlot plot = chart.getCategoryPlot();

        String NoDataMessage = LocationTransform.getInstance().getLangValue("JChartPanelPlotSetNoDataMessage", "Keine Daten");
        plot.setNoDataMessage(NoDataMessage);

        LocationTransform.getInstance().addItem(NoDataMessage, "PrintPreviewDialogHeaderDiagArtH2");

        // Verändere den YAchsen Label
        String YAchseBeschriftung = LocationTransform.getInstance().getLangValue("JChartPanelYGEOMessungAchseBeschriftung", "Pegelwerte");

        ValueAxis rangeAxis = plot.getRangeAxis();
        CategoryAxis categoryAxis = plot.getDomainAxis();
        LocationTransform.getInstance().addItem(rangeAxis, "JChartPanelYGEOMessungAchseBeschriftung");

        rangeAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
        rangeAxis.setLabel(YAchseBeschriftung);

        // Callers pass 110, while the builders cap bars at 100 or 99. This leaves room above the
        // tallest bar for the item labels placed at OUTSIDE12.
        rangeAxis.setRange(new Range(0, maxValue));

        if(MainPanel.SOFTWARE_VERSION == 1)
        {
            // Example: levels {10, 80, 40} give position 2, so the marker is keyed "2" and shades
            // the second bar. The key is a String so that it equals the String category keys of
            // the dataset.
            int leakPosition = getLeakPosition(levelValues);
            CategoryMarker marker = new CategoryMarker(leakPosition+"");  // Position is the category index for the current dataset
            // Alpha 128 makes the band half transparent, and Layer.BACKGROUND draws it behind the
            // bars.
            marker.setPaint(new Color(255,197,38,128));
            plot.addDomainMarker(marker, Layer.BACKGROUND);
        }

        plot.setRangeAxis(rangeAxis);
        plot.setDomainAxis(categoryAxis);

        return chart;
    }

    /**
     * Erzeugt Chart aus den Daten von pwgpegelwerte
     *
     * @param dataset CategoryDataset
     */
    private JFreeChart createPWGChart(CategoryDataset dataset,int maxValue,int[] levelValues)
    {
        // Builds the same chart as createGeoChart but with the PWG title, no leak marker and an
        // empty domain-axis label. getPWGChart also calls it with a null dataset, and the plot
        // then shows the no-data message.
        String diagrammTitelGeo = LocationTransform.getInstance().getLangValue("PrintPreviewDialogHeaderDiagArtPWG", "PWG");
        // create the chart...
        JFreeChart chart = ChartFactory.createBarChart(
                diagrammTitelGeo,  // chart title
                "",                               // domain axis label
                "",              // range axis label
                dataset,                               // data
                PlotOrientation.VERTICAL,              // orientation
                false,                        // include legend
                true,                        // tooltips
                false                        // urls
        );
        LocationTransform.getInstance().addItem(chart.getTitle(), "PrintPreviewDialogHeaderDiagArtPWG");
        chart.getTitle().setFont(getDiagrammTitleFont());

        //  get a reference to the plot for further customisation...

        CategoryPlot plot = chart.getCategoryPlot();

        String NoDataMessage = LocationTransform.getInstance().getLangValue("JChartPanelPlotSetNoDataMessage", "Keine Daten");
        plot.setNoDataMessage(NoDataMessage);
        LocationTransform.getInstance().addItem(plot, "JChartPanelPlotSetNoDataMessage");

        // Verändere den YAchsen Label
        String YAchseBeschriftung = LocationTransform.getInstance().getLangValue("JChartPanelYGEOMessungAchseBeschriftung", "Pegelwerte");

        ValueAxis rangeAxis = plot.getRangeAxis();
        CategoryAxis categoryAxis = plot.getDomainAxis();
        LocationTransform.getInstance().addItem(rangeAxis, "JChartPanelYGEOMessungAchseBeschriftung");

        rangeAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
        rangeAxis.setLabel(YAchseBeschriftung);
        rangeAxis.setRange(new Range(0, maxValue));

        categoryAxis.setLabel("");

        plot.setRangeAxis(rangeAxis);
        plot.setDomainAxis(categoryAxis);

        return chart;
    }

    /**
     * Erzeugt FFT-Chart aus den Daten in fftspektrum
     */
    private void getSpektrumChart(GeoMessung messung)
    {
        // Builds the frequency-spectrum XY bar chart shown below a GeoMessung chart. The 126-entry
        // FFT spectrum is stretched to arraySize bars, 178 in version 1 and 250 in version 2,
        // followed by 12 white zero-height bars. Each bar is its own series so it can take its own
        // colour from FftColors. The high-pass and low-pass filter frequencies are then scaled to
        // bar positions and drawn as marker bands.
        int arraySize = 0;
        if(MainPanel.SOFTWARE_VERSION == 2)
        {
            arraySize = FFT_STRETCHED_SPEKTRUM_SIZE_FAST;
        }
        if(MainPanel.SOFTWARE_VERSION == 1)
        {
            arraySize = FFT_STRETCHED_SPEKTRUM_SIZE_TROTEC;
        }

        Paint[] colorsFft = new FftColors().getColors();
        // The FftColors palette must hold at least arraySize entries; index i - 1 here belongs to
        // bar i.
        Paint[] colorTempfft = new Paint[arraySize];
        for (int i = 1; i < arraySize + 1; i++)
        {
            colorTempfft[i - 1] = colorsFft[i - 1];
        }

        byte[] data = messung.getFftSpektrum();

        XYSeriesCollection xyData = new XYSeriesCollection();
        // A margin of 0 leaves each bar at full interval width, so neighbouring bars touch.
        XYBarRenderer xyrenderer = new XYBarRenderer(0);

        // Umrechnungsfaktor von Spektrumlänge Standardlänge (126) zu arraySize ( 178 | 250 )
        double div = (double) arraySize / FFT_SPEKTRUM_SIZE;

        int next = 0;
        XYSeries serie = null;
        // i runs from 1 to arraySize + 12, giving that many series and bars. Bar i reads spectrum
        // index ceil(i / div). In version 1, div is about 1.413: bar 1 reads index 1, bar 4 reads
        // ceil(2.83) = 3, and bar 177 reads ceil(125.3) = 126. In version 2, bar 249 also reads
        // 126. Index 0 is never read, and the spectrum needs at least 127 entries.
        for (int i = 1; i < arraySize + 13; i++)
        {
            next = (int)Math.ceil(i / div);
            serie = new XYSeries("Serie" + (i - 1));
            // The i < arraySize test comes first, so data[next] and colorTempfft[i - 1] are not
            // read for the trailing bars, where next can exceed 126. Bars from arraySize on, and
            // spectrum entries of -1, become white bars of height 0.
            if (i < arraySize && data[next] != -1)
            {
                serie.add(i, data[next]);
                xyrenderer.setSeriesPaint(i - 1, colorTempfft[i - 1]);
            } else
            {
                serie.add(i, 0.0);
                xyrenderer.setSeriesPaint(i - 1, Color.white);
            }
            xyData.addSeries(serie);
        }

        String diagrammTitelFreqspek = LocationTransform.getInstance().getLangValue("PrintPreviewDialogHeaderFreqSpektrum", "Frequenzspektrum");
        LocationTransform.getInstance().addItem(diagrammTitelFreqspek, "PrintPreviewDialogHeaderFreqSpektrum");
        // Chart für das Frequenzspektrum
        chartFFT = ChartFactory.createXYBarChart(diagrammTitelFreqspek, "", false, "",
                xyData, PlotOrientation.VERTICAL, false, true, false);
        LocationTransform.getInstance().addItem(chartFFT.getTitle(), "PrintPreviewDialogHeaderFreqSpektrum");
        chartFFT.getTitle().setFont(getDiagrammTitleFont());
        XYPlot plot = chartFFT.getXYPlot();
        plot.setNoDataMessage("No Data");
        plot.setBackgroundPaint(Color.WHITE);
        // One label slot per x value from 0 to arraySize + 12. SymbolAxis prints the slot's string
        // at each tick, and only three slots get text.
        String[] symbolLabels = new String[arraySize + 13];
        for (int i = 1; i < arraySize + 13; i++)
        {
            symbolLabels[i] = "";
        }
        // Stays 0 when SOFTWARE_VERSION is neither 1 nor 2.
        int tickUnitSize = 0;

        symbolLabels[0] = "0 Hz";
        // Example for version 1 with a maximum spectrum frequency of 1000: "0 Hz" at x 0, "500 Hz"
        // at x 89 and "1000 Hz" at x 178. A tick unit of arraySize / 2 puts ticks exactly on those
        // three positions. The half value uses integer division, so a maximum of 1001 also shows
        // "500 Hz".
        if (MainPanel.SOFTWARE_VERSION == 1)
        {
            symbolLabels[FFT_STRETCHED_SPEKTRUM_SIZE_TROTEC] = messung.getSpek_Max_Frequenz() + " Hz";
            symbolLabels[FFT_STRETCHED_SPEKTRUM_SIZE_TROTEC / 2] = (messung.getSpek_Max_Frequenz() / 2) + " Hz";
            tickUnitSize = FFT_STRETCHED_SPEKTRUM_SIZE_TROTEC / 2;
        }
        if (MainPanel.SOFTWARE_VERSION == 2)
        {
            symbolLabels[FFT_STRETCHED_SPEKTRUM_SIZE_FAST] = messung.getSpek_Max_Frequenz() + " Hz";
            symbolLabels[FFT_STRETCHED_SPEKTRUM_SIZE_FAST / 2] = (messung.getSpek_Max_Frequenz() / 2) + " Hz";
            tickUnitSize = FFT_STRETCHED_SPEKTRUM_SIZE_FAST / 2;
        }

        SymbolAxis symAxis = new SymbolAxis("", symbolLabels);
        symAxis.setTickLabelFont(new Font("SansSerif", Font.PLAIN, 11));
        symAxis.setGridBandsVisible(false);
        symAxis.setVerticalTickLabels(false);
        NumberTickUnit tickUnit = new NumberTickUnit(tickUnitSize);
        symAxis.setTickUnit(tickUnit);
        // The y axis is hidden and fixed at 0 to 100, so bar heights are not autoscaled between
        // measurements.
        ValueAxis range = plot.getRangeAxis();
        range.setVisible(false);
        range.setTickMarksVisible(false);
        range.setTickLabelsVisible(false);
        Range r = new Range(0, 100.00);
        range.setRange(r);
        plot.setRangeGridlinesVisible(false);
        plot.setDomainGridlinesVisible(false);
        plot.setDomainAxis(symAxis);
        plot.setRangeAxis(range);
        plot.setRenderer(xyrenderer);

        // Hochpass, Tiefpass markieren,
        // Skalierung muss vorgenommen werden, da fftspektrum von Frequenzen abhängt, FFT-Byte-Position nicht.
        //fftspektrum ist von 0 bis arraySize -1
        int maxFrequenz = messung.getSpek_Max_Frequenz();
        float hpValue = 0.0F;
        float tpValue = 0.0F;

        // Guards the two divisions below; a maximum frequency of 0 is treated as 1.
        if (maxFrequenz == 0)
        {
            maxFrequenz = 1;
        }
        // Converts the filter frequencies to positions on the 126-entry spectrum; div1 then
        // stretches them to bar positions. Example for version 1 with maximum 1260 Hz, high pass
        // 100 Hz and low pass 1000 Hz: 100 * 126 / 1260 = 10 and 1000 * 126 / 1260 = 100.
        // Multiplied by 178 / 126, these give 14.1 and 141.3, so after the int casts below hp = 14
        // and tp = 141.
        hpValue = (messung.getHochpassFilter() * FFT_SPEKTRUM_SIZE) / maxFrequenz;
        tpValue = (messung.getTiefpassFilter() * FFT_SPEKTRUM_SIZE) / maxFrequenz;

        // muessen passend zu arraySize (fftspektrum) gestreckt werden
        float div1 = (arraySize / ((float) FFT_SPEKTRUM_SIZE));
        hpValue *= div1;
        tpValue *= div1;

        // mindestens 1, da erste Byte-Position belegt ist durch 0-Freq
        if (hpValue == 0)
        {
            hpValue = 1;
        }
        // auf arraySize begrenzen
        if (tpValue > arraySize)
        {
            tpValue = arraySize;
        }

        int hp = (int) hpValue;
        int tp = (int) tpValue;
        // Number of bars between the two markers. It is used below to move a label down when the
        // markers are close.
        int difference = tp - hp;
        String hpFilterValue = messung.getHochpassFilter() + " Hz";
        String tpFilterValue = messung.getTiefpassFilter() + " Hz";

        //	Hochpass ist eine rote Linie und Tiefpass eine schwarze Linie
        IntervalMarker markerHP;
        IntervalMarker markerTP;

        // Each marker spans 0.8 x units centred on its bar position, so it draws as a narrow band
        // over a single bar.
        markerHP = new IntervalMarker(hp - 0.4, hp + 0.4);
        markerHP.setPaint(Color.RED);
        markerHP.setLabelPaint(Color.RED);
        markerHP.setLabel(hpFilterValue);
        markerHP.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
        // The high-pass label is anchored at its top-right corner with a negative left offset. The
        // low-pass label mirrors this with TOP_LEFT. The block below swaps these near the plot
        // edges.
        markerHP.setLabelOffset(new RectangleInsets(2, -5, 2, 5));
        markerHP.setLabelTextAnchor(TextAnchor.TOP_RIGHT);

        markerTP = new IntervalMarker(tp - 0.4, tp + 0.4);
        markerTP.setPaint(Color.BLACK);
        markerTP.setLabelPaint(Color.BLACK);
        markerTP.setLabel(tpFilterValue);
        markerTP.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
        markerTP.setLabelOffset(new RectangleInsets(2, 5, 2, -5));
        markerTP.setLabelTextAnchor(TextAnchor.TOP_LEFT);

        //	passt das Label auf die Anzeige möglichst innerhalb des Diagrammes
        if (hp < 10)
        {
            // A high-pass marker within the first 10 bars gets its label on the opposite side. If
            // the low-pass marker is fewer than 10 bars away, a top inset of 15 pushes this label
            // down so the two labels do not overlap.
            markerHP.setLabelTextAnchor(TextAnchor.TOP_LEFT);
            markerHP.setLabelOffset(new RectangleInsets(2, 5, 2, 5));
            if (difference < 10)
            {
                markerHP.setLabelOffset(new RectangleInsets(15, 5, 2, 5));
            }
        }
        if (tp > 170)
        {
            // Mirror case for a low-pass marker beyond bar 170, with a closeness limit of 15 bars.
            // The limit of 170 is the same for both versions.
            markerTP.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
            markerTP.setLabelOffset(new RectangleInsets(2, -5, 2, -5));
            if (difference < 15)
            {
                markerTP.setLabelOffset(new RectangleInsets(15, -5, 2, -5));
            }
        }

        // Without a layer argument, both markers go to the foreground and draw over the bars.
        plot.addDomainMarker(markerHP);
        plot.addDomainMarker(markerTP);

        // bestimme den Offset des Renderer-Fensters, damit die Achsen mit dem anderen Chart konform sind
        plot.setAxisOffset(new RectangleInsets(0, 10, 0, 0));

        // ChartPanel flags: properties, save and print off; zoom and tooltips on. This leaves only
        // the three zoom entries that translateChartPopupMenu expects.
        chartPanelFFT = new ChartPanel(chartFFT, false, false, false, true, true);
    }

    /**
     * Erzeugt H2 Chart aus den Daten der H2Messung
     *
     * @param messung H2Messung
     */
    private void getH2Chart(H2Messung messung)
    {
        // Builds the H2 bar chart from getMessWerte, with one category per value keyed "1" to
        // length, each capped at 1000 and shown against a fixed range of 0 to 1100. The array must
        // hold exactly 5 entries in version 1 or 6 in version 2. A null array or any other length
        // leaves the dataset empty, and the plot shows the localized no-data message.
        int length = 0;
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        int[] data = messung.getMessWerte();

        if(MainPanel.SOFTWARE_VERSION == 2)
        {
            length = FAST_H2_DIAGRAMM_SIZE;
        }
        if(MainPanel.SOFTWARE_VERSION == 1)
        {
            length = TROTEC_H2_DIAGRAMM_SIZE;
        }

        if (data != null && data.length == length)
        {
            int posValue = 0;
            for (int i = 1; i < length + 1; i++)
            {
                posValue = data[i - 1];
                // Example: 1450 is drawn as 1000; values up to 1000, negatives included, pass
                // unchanged.
                if (posValue > 1000)
                {
                    posValue = 1000;
                }
                dataset.addValue(posValue, "series1", Integer.toString(i));
            }
        }

        String diagrammTitelH2 = LocationTransform.getInstance().getLangValue("PrintPreviewDialogHeaderDiagArtH2", "Spürgasmessung");

        chartMess = ChartFactory.createBarChart(diagrammTitelH2, "", "", dataset, PlotOrientation.VERTICAL, false, true, false);
        LocationTransform.getInstance().addItem(chartMess.getTitle(), "PrintPreviewDialogHeaderDiagArtH2");
        chartMess.getTitle().setFont(getDiagrammTitleFont());

        CategoryPlot plot = chartMess.getCategoryPlot();
        String NoDataMessage = LocationTransform.getInstance().getLangValue("JChartPanelPlotSetNoDataMessage", "Keine Daten");
        plot.setNoDataMessage(NoDataMessage);
        LocationTransform.getInstance().addItem(NoDataMessage, "PrintPreviewDialogHeaderDiagArtH2");

        // Verändere den XAchsen Label
        String XAchseBeschriftung = LocationTransform.getInstance().getLangValue("JChartPanelXH2MessungAchseBeschriftung", "Messwerte Nr.");

        Paint[] colors = new Paint[]
                {
                        new Color(76, 255, 0),
                };

        CustomRenderer renderer = new CustomRenderer(colors, 40, 1050);
        renderer.setMode(3);
        renderer.setBaseItemLabelsVisible(true);

        LabelGenerator labelGenerator = new LabelGenerator();
        renderer.setItemLabelGenerator(labelGenerator);

        plot.setRenderer(renderer);

        ValueAxis rangeAxis = plot.getRangeAxis();
        rangeAxis.setRange(new Range(0, 1100));

        CategoryAxis categoryAxis = plot.getDomainAxis();
        categoryAxis.setLabel(XAchseBeschriftung);
        LocationTransform.getInstance().addItem(categoryAxis, "JChartPanelXH2MessungAchseBeschriftung");

        plot.setRangeAxis(rangeAxis);
        plot.setDomainAxis(categoryAxis);

        CategoryMarker categorymarker = new CategoryMarker(4, Color.blue, new BasicStroke(3.0F));
        categorymarker.setDrawAsLine(true);
        categorymarker.setLabel("Category marker");
        categorymarker.setLabelFont(new Font("Dialog", Font.PLAIN, 11));
        categorymarker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
        plot.addDomainMarker(1, categorymarker, Layer.FOREGROUND);

        // Zoom is on but tooltips are off here, unlike the other measurement charts. The spectrum
        // fields are reset because no spectrum is built for an H2 measurement.
        chartPanelMessung = new ChartPanel(chartMess, false, false, false, true, false);
        chartFFT = null;
        chartPanelFFT = null;
    }

    /**
     * Erzeugt DM Chart aus den Daten der DMMessung
     *
     * @param messung DMMessung
     */
    private void getDMChart(DMMessung messung)
    {
        // Builds the DM chart. 300 level values, each paired with a colour code from
        // getPegelFarbe, become XY bars whose series is chosen by that code. getNummerMessdauer
        // sets how many bars each value gives, how far apart the bars are on the x axis, and the
        // axis unit. Both arrays need at least 300 entries.
        byte[] data = messung.getPegelWerte();
        byte[] color = messung.getPegelFarbe();
        int schrittweite = 1; // Anzahl Balken je Messwert (15 min: 3, sonst 1)
        String XAchsenlabel = "";
        String diagTitel = "";
        byte messDauer = messung.getNummerMessdauer();
        float bar_abstand = 0; // Abstand der Balkenpositionen (5min 1.0f/ 15min 1f/ 30m 0.1f/ 60m 0.2f)

        // Codes 0 to 3 go with the default texts for 5, 15, 30 and 60 minutes. Any other code
        // keeps step 1 and spacing 0, so all 300 bars sit at x 0 and the axis label stays empty.
        if (messDauer == 0)
        {
            schrittweite = 1;
            bar_abstand = 1f;
            XAchsenlabel = LocationTransform.getInstance().getLangValue("JChartPanelDMMessungXAchseLabelSec", "sec");
            diagTitel = LocationTransform.getInstance().getLangValue("JChartPanelH2MessungDuration5Min", "Messdauer: 5 min.");
        } else if (messDauer == 1)
        {
            schrittweite = 3;
            bar_abstand = 1f;
            XAchsenlabel = LocationTransform.getInstance().getLangValue("JChartPanelDMMessungXAchseLabelSec", "sec");
            diagTitel = LocationTransform.getInstance().getLangValue("JChartPanelH2MessungDuration15Min", "Messdauer: 15 min.");
        } else if (messDauer == 2)
        {
            schrittweite = 1;
            bar_abstand = 0.1f;
            XAchsenlabel = LocationTransform.getInstance().getLangValue("JChartPanelDMMessungXAchseLabelMin", "min");
            diagTitel = LocationTransform.getInstance().getLangValue("JChartPanelH2MessungDuration30Min", "Messdauer: 30 min.");
        } else if (messDauer == 3)
        {
            schrittweite = 1;
            bar_abstand = 0.2f;
            XAchsenlabel = LocationTransform.getInstance().getLangValue("JChartPanelDMMessungXAchseLabelMin", "min");
            diagTitel = LocationTransform.getInstance().getLangValue("JChartPanelDMMessungXAchseLabelMin", "Messdauer: 60 min.");
        }

        XYSeries serie1 = new XYSeries("Serie1");
        XYSeries serie2 = new XYSeries("Serie2");
        XYSeries serie3 = new XYSeries("Serie3");
        XYSeries serie4 = new XYSeries("Serie4");
        XYSeries serie5 = new XYSeries("Serie5");
        XYSeries serie6 = new XYSeries("Serie6");
        float act_bar_abstand = 0f;
        float act_position = 0f;
        int act_Value = 0;

        // Each value is repeated schrittweite times. With code 1 the loop runs 900 times: j = 0, 1
        // and 2 read value 0, j = 3 to 5 read value 1, and positions run from 0 to 899 seconds.
        // Code 2 gives 300 bars 0.1 apart (0 to 29.9 minutes), and code 3 gives 300 bars 0.2 apart
        // (0 to 59.8 minutes).
        for (int j = 0; j < (300 * schrittweite); j++)
        {
            act_Value = j / schrittweite;
            int farbe = color[act_Value];
            // The mask reads the byte as 0 to 255, and anything above 100 is drawn at 100.
            int value = data[act_Value] & (0xFF);
            if (value < 0 || value > 100)
            {
                value = 100;
            }

            // Rounding to three decimals removes the float error that builds up from adding 0.1 or
            // 0.2 many times, so positions come out as values like 0.3 instead of slightly off
            // them.
            act_position = ((float) Math.round(act_bar_abstand * 1000) / 1000);
            // The colour code is the series index: codes 0 to 4 go to series 0 to 4, matching
            // setSeriesPaint below. Unknown codes go to a sixth series at height 0, and no paint
            // is set for that series.
            switch (farbe)
            {
                case 0:
                    //	dunkelgrau
                    serie1.add(act_position, value);
                    break;
                case 1:
                    //	gelb
                    serie2.add(act_position, value);
                    break;
                case 2:
                    //	rot
                    serie3.add(act_position, value);
                    break;
                case 3:
                    //	grün
                    serie4.add(act_position, value);
                    break;
                case 4:
                    //	blau
                    serie5.add(act_position, value);
                    break;
                default:
                    //	unbekannte Farbe, Balken mit Wert 0
                    serie6.add(act_position, 0.0);
                    break;
            }
            act_bar_abstand += bar_abstand;
        }

        // All six series are added in this order even when empty, so series indexes stay equal to
        // the colour codes.
        XYSeriesCollection xyData = new XYSeriesCollection();
        xyData.addSeries(serie1);
        xyData.addSeries(serie2);
        xyData.addSeries(serie3);
        xyData.addSeries(serie4);
        xyData.addSeries(serie5);
        xyData.addSeries(serie6);

        String diagrammTitelDM = LocationTransform.getInstance().getLangValue("PrintPreviewDialogHeaderDiagArtDM", "Dauermessung");
        chartMess = ChartFactory.createXYBarChart(diagrammTitelDM, "", false, "",
                xyData, PlotOrientation.VERTICAL, false, true, false);
        LocationTransform.getInstance().addItem(chartMess.getTitle(), "PrintPreviewDialogHeaderDiagArtDM");
        chartMess.getTitle().setFont(getDiagrammTitleFont());

        // Passed to XYBarRenderer as its margin. It is 0 for codes 0 and 1, so bars keep their
        // full width, and 0.9 and 0.8 for codes 2 and 3, which trim that share of each bar's
        // width.
        float barWidth = 1f - bar_abstand;
        XYBarRenderer xyrenderer = new XYBarRenderer(barWidth);
        xyrenderer.setSeriesPaint(0, Color.DARK_GRAY);
        xyrenderer.setSeriesPaint(1, Color.YELLOW);
        xyrenderer.setSeriesPaint(2, Color.RED);
        xyrenderer.setSeriesPaint(3, Color.GREEN);
        xyrenderer.setSeriesPaint(4, Color.BLUE);

        xyrenderer.setDrawBarOutline(false);

        XYPlot plot = chartMess.getXYPlot();
        String NoDataMessage = LocationTransform.getInstance().getLangValue("JChartPanelPlotSetNoDataMessage", "Keine Daten");
        plot.setNoDataMessage(NoDataMessage);
        LocationTransform.getInstance().addItem(NoDataMessage, "PrintPreviewDialogHeaderDiagArtH2");

        plot.setBackgroundPaint(Color.WHITE);
        ValueAxis valueAxis = plot.getDomainAxis();
        valueAxis.setLabel(XAchsenlabel);
        // Integer tick units keep the x labels on whole seconds or minutes.
        valueAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        // The fixed range of 0 to 100 matches the cap applied to the values.
        Range r = new Range(0, 100.00);
        plot.getRangeAxis().setRange(r);

        plot.setRenderer(xyrenderer);

        // Registers the axis under the key that matches the label chosen above: codes 2 and 3 use
        // minutes, all other codes seconds.
        if (messDauer > 1)
        {
            LocationTransform.getInstance().addItem(valueAxis, "JChartPanelDMMessungXAchseLabelMin");
        } else
        {
            LocationTransform.getInstance().addItem(valueAxis, "JChartPanelDMMessungXAchseLabelSec");
        }

        // Zoom and tooltips on; the spectrum fields are reset as for H2.
        chartPanelMessung = new ChartPanel(chartMess, false, false, false, true, true);
        chartFFT = null;
        chartPanelFFT = null;
    }

    /**
     * Erzeugt PWG Chart aus den Daten der PWGPegel
     *
     * @param messung GeoMessung
     */

    private void getPWGChart(GeoMessung messung)
    {
        // Builds the PWG bar chart from getPwgPegel, with 10 categories in version 1 and 6 in
        // version 2, keyed from "1" upward. A null array gives an empty chart with the no-data
        // message. Neither branch builds a spectrum.
        if (messung.getPwgPegel() != null)
        {
            int arraySize = 0;    // wird jeweils nach Version gesetzt, Anzahl der anzuzeigenden Frequenzbänder

            if(MainPanel.SOFTWARE_VERSION == 2)
            {
                arraySize = FAST_PWG_DIAGRAMM_SIZE;
            }
            if(MainPanel.SOFTWARE_VERSION == 1)
            {
                arraySize = TROTEC_PWG_DIAGRAMM_SIZE;
            }
            // Erzeugt einen Datensatz für Diagramm
            DefaultCategoryDataset dataset = new DefaultCategoryDataset();
            int[] data = messung.getPwgPegel();
            int posValue = 0;
            for (int i = 0; i < arraySize; i++)
            {
                // Categories past the end of a short array get -1, and values above 99 are drawn
                // as 99. Example with version 2 and {120, 40, 7}: 99, 40, 7, -1, -1, -1.
                if (i < data.length)
                {
                    posValue = data[i];
                    if (posValue > 99)
                    {
                        posValue = 99;
                    }
                } else
                {
                    posValue = -1;
                }

                dataset.addValue(posValue, "series", Integer.toString(i+1));
            }
            ItemLabelPosition p = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER);
            // Erzeugt den Filter/Diagramm und speichert in chart
            chartMess = createPWGChart(dataset,110,messung.getPwgPegel());
            CategoryPlot plot = chartMess.getCategoryPlot();

            // Standardfarbe für das Diagramm
            Paint[] paint = new Paint[]{
                    new Color(192, 192, 192), //#C0C0C0
            };

            CustomRenderer renderer1 = new CustomRenderer(paint);
            renderer1.setMode(4);
            renderer1.setDrawBarOutline(false);
            // The net effect of these two calls is an all-series setting that shows item labels.
            renderer1.setItemLabelsVisible(null);
            renderer1.setItemLabelsVisible(true);

            renderer1.setPositiveItemLabelPosition(p);
            GeoLabelGenerator labelGenerator = new GeoLabelGenerator();
            // The label generator receives the uncapped array, not the capped values in the
            // dataset.
            labelGenerator.setPwgValues(data);
            labelGenerator.setModus(4);
            renderer1.setItemLabelGenerator(labelGenerator);
            renderer1.setItemLabelPaint(Color.BLACK);
            plot.setRenderer(renderer1);

            chartPanelMessung = new ChartPanel(chartMess, false, false, false, true, true);
            chartFFT = null;
        }
        else
        {
            chartMess = createPWGChart(null,110,null);
            chartPanelMessung = new ChartPanel(chartMess, false, false, false, true, true);
            chartFFT = null;
        }
    }

    /**
     * Erzeugt GEO Chart aus den Daten in pegelwerte
     *
     * @param messung GeoMessung
     */
    private void getGEOChart(GeoMessung messung, int type)
    {
        // For each chart, a different dataset is used
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        // Builds one of the three GeoMessung level charts selected by type, then always the
        // spectrum chart below it. In every branch, category keys run from "1" to chartSize,
        // matching the leak-marker and sub-label keys. spektrumSize is passed to FftColors so bar
        // colours line up with the stretched spectrum.
        String noDataMessage = "No Data";
        int spektrumSize = 0;   // wird nach Version gesetzt, für die Farbberechnung der Frequenzen
        int chartSize = 0;
        if(MainPanel.SOFTWARE_VERSION == 2)
        {
            spektrumSize = FFT_STRETCHED_SPEKTRUM_SIZE_FAST;
            chartSize = FAST_GEO_DIAGRAMM_SIZE;
        }
        if(MainPanel.SOFTWARE_VERSION == 1)
        {
            spektrumSize = FFT_STRETCHED_SPEKTRUM_SIZE_TROTEC;
            chartSize = TROTEC_GEO_DIAGRAMM_SIZE;
        }

        // Pegelwerte mit Leckfrequenzen als Unterbeschriftung
        if (type == PAINT_FFT_HOCHPASS)
        {
            byte[] data = messung.getMinPegel();
            byte[] leckFreq = messung.getLeckFreq();
            int posValue = 0;
            // A null array leaves the dataset empty; otherwise the array needs at least chartSize
            // entries.
            if (data != null)
            {
                for (int i = 1; i < chartSize + 1; i++)
                {
                    // -1 kennzeichnet einen fehlenden Wert
                    if (data[i - 1] == -1)
                    {
                        posValue = -1;
                    } else
                    {
                        // Example: byte -56 masks to 200 and is drawn as 100; values 0 to 100 pass
                        // unchanged.
                        posValue = (data[i - 1]) & (0xFF);
                        if (posValue > 100)
                        {
                            posValue = 100;
                        }
                    }
                    dataset.addValue(posValue, "Serie", Integer.toString(i));
                }
            }

            // Erzeugt den Filter/Diagramm und speichert in chart
            chartMess = createGeoChart(dataset,110,messung.getMinPegel());
            CategoryPlot plot = chartMess.getCategoryPlot();
            plot.setNoDataMessage(noDataMessage);

            ItemLabelPosition p = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER);
            FftColors fftColor = new FftColors();
            // getLeckFreq must not be null and needs at least chartSize entries; its length sizes
            // the colour array.
            Paint[] barColors = new Paint[leckFreq.length];
            ExtendedCategoryAxis extCatAxis = new ExtendedCategoryAxis(null);
            String retValue;
            for (int i = 0; i < chartSize; i++)
            {
                posValue = messung.getLeckFreq()[i];
                // Each bar's colour comes from FftColors, given the bar's leak-frequency index,
                // the 126-entry spectrum size, the high-pass filter and the stretched size.
                barColors[i] = fftColor.getColorByValue(posValue, FFT_SPEKTRUM_SIZE, messung.getHochpassFilter(), spektrumSize);
                if (posValue != -1)
                {
                    // Converts a spectrum index into Hz, rounded down to tens. Example: maximum
                    // 1000 Hz and index 47 give 47 * 1000 / 127 = 370.07, shown as "370 Hz".
                    float multi = (messung.getSpek_Max_Frequenz() / 127.0F);
                    float value = leckFreq[i] * multi;
                    int freq = (((int) (value / 10)) * 10);

                    // Frequenz 0 soll als "0" und sonst normal dargestellt werden
                    if (freq == 0)
                    {
                        retValue = "0";
                    } else
                    {
                        retValue = freq + "";
                    }

                    // Sub-labels use the same keys as the dataset categories, so each frequency
                    // appears under its own bar. A -1 entry gets a single space instead.
                    extCatAxis.addSubLabel(i + 1 + "", retValue + " Hz");
                } else
                {
                    // Beschriftung passend setzen, bei hide
                    extCatAxis.addSubLabel(i + 1 + "", " ");
                }
            }

            // X - Achse setzen
            plot.setDomainAxis(extCatAxis);

            CustomRenderer renderer1 = new CustomRenderer(barColors);
            renderer1.setMode(1);
            renderer1.setDrawBarOutline(false);
            renderer1.setItemLabelsVisible(null);
            renderer1.setItemLabelsVisible(true);
            renderer1.setPositiveItemLabelPosition(p);

            GeoLabelGenerator labelGenerator = new GeoLabelGenerator();
            labelGenerator.setFreqValues(data, messung.getSpek_Max_Frequenz());
            labelGenerator.setModus(2);
            renderer1.setItemLabelGenerator(labelGenerator);
            renderer1.setItemLabelPaint(Color.BLACK);
            plot.setDomainAxisLocation(1, AxisLocation.BOTTOM_OR_RIGHT);
            plot.setRenderer(renderer1);
        }

        // Pegelwerte
        if (type == PAINT_FFT_MESSUNG)
        {
            // Same level conversion as the high-pass branch, but with one grey for all bars and no
            // sub-labels.
            byte[] data = messung.getMinPegel();
            int posValue = 0;
            if (data != null)
            {
                for (int i = 1; i < chartSize + 1; i++)
                {
                    if (data[i - 1] == -1)
                    {
                        posValue = -1;
                    } else
                    {
                        posValue = (data[i - 1]) & (0xFF);
                        if (posValue > 100)
                        {
                            posValue = 100;
                        }
                    }
                    dataset.addValue(posValue, "series", Integer.toString(i));
                }
            }

            ItemLabelPosition p = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER);
            // Erzeugt den Filter/Diagramm und speichert in chart
            chartMess = createGeoChart(dataset,110,messung.getMinPegel());
            CategoryPlot plot = chartMess.getCategoryPlot();

            // Standardfarbe für das Diagramm noch grau ersetzen
            Paint[] paint = new Paint[]{
                    new Color(160, 160, 174),
            };

            CustomRenderer renderer1 = new CustomRenderer(paint);
            renderer1.setMode(0);
            renderer1.setDrawBarOutline(false);
            renderer1.setItemLabelsVisible(null);
            renderer1.setItemLabelsVisible(true);
            renderer1.setPositiveItemLabelPosition(p);
            GeoLabelGenerator labelGenerator = new GeoLabelGenerator();
            labelGenerator.setFreqValues(data, messung.getSpek_Max_Frequenz());
            labelGenerator.setModus(1);
            renderer1.setItemLabelGenerator(labelGenerator);
            renderer1.setItemLabelPaint(Color.BLACK);
            // Replaces the localized no-data text set by createGeoChart with a fixed German
            // string.
            plot.setNoDataMessage("Keine Daten");
            plot.setRenderer(renderer1);
        }

        // Erzeugt SmartPeg Diagramm

        if (type == PAINT_FFT)
        {
            // Two series per category: SmartPeg as "FIRST" and MinPegel as "SECOND". MinPegel must
            // be non-null whenever SmartPeg is, and its bytes are added as they are, without the
            // masking, -1 handling or cap applied to SmartPeg.
            byte[] data = messung.getSmartPeg();
            byte[] pegel = messung.getMinPegel();
            int posValue = 0;

            String series1 = "FIRST";
            String series2 = "SECOND";

            if (data != null)
            {
                for (int i = 1; i < chartSize + 1; i++)
                {
                    if (data[i - 1] == -1)
                    {
                        posValue = -1;
                    } else
                    {
                        // SmartPeg values above 99 are capped at 99 here. In version 2 the cap is
                        // also written into the array returned by getSmartPeg().
                        posValue = (data[i - 1]) & (0xFF);
                        if (posValue > 99)
                        {
                            posValue = 99;
                            if(MainPanel.SOFTWARE_VERSION == 2)
                            {
                                data[i - 1] = 99;    // Wert auch im Array der Messung begrenzen
                            }
                        }
                    }
                    dataset.addValue(posValue, series1, Integer.toString(i));
                    dataset.addValue(pegel[i - 1], series2, Integer.toString(i));
                }
            }

            // Erzeugt den Filter/Diagramm und speichert in chart
            chartMess = createGeoChart(dataset,110,messung.getSmartPeg());
            CategoryPlot plot = chartMess.getCategoryPlot();
            String NoDataMessage = LocationTransform.getInstance().getLangValue("JChartPanelPlotSetNoDataMessage", "Keine Daten");
            plot.setNoDataMessage(NoDataMessage);
            LocationTransform.getInstance().addItem(NoDataMessage, "PrintPreviewDialogHeaderDiagArtH2");

            ItemLabelPosition p = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER);

            FftColors fftColor = new FftColors();
            // One colour per category, taken from getSmartFreq read unsigned; that array needs at
            // least chartSize entries.
            Paint[] barColors = new Paint[messung.getSmartFreq().length];
            for (int i = 0; i < chartSize; i++)
            {
                posValue = (messung.getSmartFreq()[i]) & (0xFF);
                barColors[i] = fftColor.getColorByValue(posValue, FFT_SPEKTRUM_SIZE, messung.getHochpassFilter(), spektrumSize);
            }

            CustomRenderer renderer1 = new CustomRenderer(barColors);
            renderer1.setMode(2);
            // Clearing the all-series setting lets the per-series flags below decide, and both
            // series show labels.
            renderer1.setItemLabelsVisible(null);
            renderer1.setSeriesItemLabelsVisible(0, true);
            renderer1.setSeriesItemLabelsVisible(1, true);
            renderer1.setPositiveItemLabelPosition(p);

            // No gap between the two bars of a category.
            renderer1.setItemMargin(0.0);

            GeoLabelGenerator labelGenerator = new GeoLabelGenerator();
            int m = 0;
            int n = 0;
            // Example with chartSize 6: length is 12, positions 0 to 5 take SmartPeg[0..5] and
            // positions 6 to 11 take MinPegel[0..5]. SmartPeg is read after the loop above, so in
            // version 2 it already holds the 99 cap.
            int length = chartSize * 2;
            labelGenerator.setArraySize(length);

            // erste Hälfte SmartPeg-Werte, zweite Hälfte MinPegel-Werte
            byte[] spekValues = new byte[length];
            for (int i = 0; i < length; i++)
            {
                if (i < (length / 2))
                {
                    spekValues[i] = messung.getSmartPeg()[m];
                    m++;
                } else
                {
                    spekValues[i] = messung.getMinPegel()[n];
                    n++;
                }
            }
            labelGenerator.setSpekValues(spekValues);
            labelGenerator.setModus(3);
            renderer1.setItemLabelGenerator(labelGenerator);
            plot.setRenderer(renderer1);
        }

        // Every branch assigns chartMess before this point; getSpektrumChart then fills the
        // spectrum fields again.
        chartPanelMessung = new ChartPanel(chartMess, false, false, false, true, true);
        chartFFT = null;

        //	Spektrum-Chart erzeugen
        getSpektrumChart(messung);
    }

    /**
     * Erzeugt je nach Messung den entsprechenden Diagrammtyp
     *
     * @param messung AbsMessung
     */
    public void setChart(AbsMessung messung)
    {
        // clear comes first, so no panel or chart of the previous measurement survives. A null
        // measurement leaves the panel empty.
        clear();
        this.messung = messung;
        if (this.messung != null)
        {
            if (this.messung instanceof H2Messung)
            {
                // Setze H2 Chart
                getH2Chart((H2Messung) this.messung);
                // Mode Panel wird nicht angezeigt
                this.modePanel = null;
            }
            // selection is kept across measurements, so a new GeoMessung opens in the last view
            // chosen. A selection outside 0 to 3 builds no chart and leaves only the mode panel.
            if (this.messung instanceof GeoMessung)
            {
                getModePanel();
                if (selection == PAINT_FFT_HOCHPASS)
                {
                    getGEOChart((GeoMessung) this.messung, PAINT_FFT_HOCHPASS);
                    getModePanel().setRadioButtonActivated(PAINT_FFT_HOCHPASS);
                }
                if (selection == PAINT_FFT_MESSUNG)
                {
                    getGEOChart((GeoMessung) this.messung, PAINT_FFT_MESSUNG);
                    getModePanel().setRadioButtonActivated(PAINT_FFT_MESSUNG);
                }
                if (selection == PAINT_FFT)
                {
                    getGEOChart((GeoMessung) this.messung, PAINT_FFT);
                    getModePanel().setRadioButtonActivated(PAINT_FFT);
                }
                if (selection == PAINT_FFT_TIEFPASS)
                {
                    getPWGChart((GeoMessung) this.messung);
                    getModePanel().setRadioButtonActivated(PAINT_FFT_TIEFPASS);
                }

            }
            if (this.messung instanceof DMMessung)
            {
                getDMChart((DMMessung) this.messung);
                // Mode Panel wird nicht angezeigt
                this.modePanel = null;
            }

            // Layout: mode panel in column 1 of row 0; measurement chart from row 1, spanning 3
            // columns and 4 rows; spectrum in row 5 across 3 columns. fill is set once and applies
            // to every add.
            c.fill = GridBagConstraints.HORIZONTAL;
            if (this.modePanel != null)
            {
                c.gridx = 1;
                c.gridy = 0;
                c.gridwidth = 1;
                c.gridheight = 1;
                add(this.modePanel, c);
            }

            if (chartPanelMessung != null)
            {
                //				add the chart to a panel...
                c.gridx = 0;
                c.gridy = 1;
                c.gridwidth = 3;
                c.gridheight = 4;
                add(chartPanelMessung, c);
                // Translation runs after each rebuild because every setChart creates new
                // ChartPanels with new popup menus.
                translateChartPopupMenu(chartPanelMessung.getPopupMenu());
            }

            // clear() drops chartFFT and chartPanelFFT, and only getSpektrumChart sets them again.
            // The PWG view therefore shows no spectrum.
            if (chartFFT != null && chartPanelFFT != null)
            {
                //				add the chart to a panel...
                c.gridx = 0;
                c.gridy = 5;
                c.gridwidth = 3;
                c.gridheight = 1;
                add(chartPanelFFT, c);
                translateChartPopupMenu(chartPanelFFT.getPopupMenu());
            }
        }
        updateUI();
    }

    /**
     * übersetzt die Chartpanel Menüeinträge
     *
     * @param popUp JPopupMenu
     */
    private void translateChartPopupMenu(JPopupMenu popUp)
    {
        // Replaces the popup texts by position. Top-level entries 0, 1 and 2 get the zoom-in,
        // zoom-out and auto-adjust texts, and in each entry's submenu, items 0, 1 and 2 get the
        // both, horizontal and vertical texts. A menu with a different entry count is left
        // unchanged, and a submenu with a different item count keeps its texts.
        if (popUp != null)
        {
            MenuElement[] elm = popUp.getSubElements();
            if (elm.length == 3)
            {
                JMenuItem tmp = (JMenuItem) elm[0];
                String strTmp = LocationTransform.getInstance().getLangValue("JChartPanelZoomInLabel", "Hineinzoomen");
                tmp.setText(strTmp);
                // A JMenu reports its popup menu as its only sub-element, which is why one element
                // is expected and cast to JPopupMenu.
                MenuElement[] tmpElm = tmp.getSubElements();
                if (tmpElm.length == 1)
                {
                    JPopupMenu subPopMen = (JPopupMenu) tmpElm[0];
                    MenuElement[] subItems = subPopMen.getSubElements();
                    if (subItems.length == 3)
                    {
                        strTmp = LocationTransform.getInstance().getLangValue("JChartPanelBothAchesLabel", "Beide Achsen");
                        JMenuItem subTmp = (JMenuItem) subItems[0];
                        subTmp.setText(strTmp);

                        strTmp = LocationTransform.getInstance().getLangValue("JChartPanelHorizAchesLabel", "Horizontale Achsen");
                        subTmp = (JMenuItem) subItems[1];
                        subTmp.setText(strTmp);

                        strTmp = LocationTransform.getInstance().getLangValue("JChartPanelVertikAchesLabel", "Vertikale Achsen");
                        subTmp = (JMenuItem) subItems[2];
                        subTmp.setText(strTmp);
                    }
                }

                strTmp = LocationTransform.getInstance().getLangValue("JChartPanelZoomOutLabel", "Herauszoomen");
                tmp = (JMenuItem) elm[1];
                tmp.setText(strTmp);
                tmpElm = tmp.getSubElements();
                if (tmpElm.length == 1)
                {
                    JPopupMenu subPopMen = (JPopupMenu) tmpElm[0];
                    MenuElement[] subItems = subPopMen.getSubElements();
                    if (subItems.length == 3)
                    {
                        strTmp = LocationTransform.getInstance().getLangValue("JChartPanelBothAchesLabel", "Beide Achsen");
                        JMenuItem subTmp = (JMenuItem) subItems[0];
                        subTmp.setText(strTmp);

                        strTmp = LocationTransform.getInstance().getLangValue("JChartPanelHorizAchesLabel", "Horizontale Achsen");
                        subTmp = (JMenuItem) subItems[1];
                        subTmp.setText(strTmp);

                        strTmp = LocationTransform.getInstance().getLangValue("JChartPanelVertikAchesLabel", "Vertikale Achsen");
                        subTmp = (JMenuItem) subItems[2];
                        subTmp.setText(strTmp);
                    }
                }

                strTmp = LocationTransform.getInstance().getLangValue("JChartPanelAutoJustLabel", "Autojustage");
                tmp = (JMenuItem) elm[2];
                tmp.setText(strTmp);
                tmpElm = tmp.getSubElements();
                if (tmpElm.length == 1)
                {
                    JPopupMenu subPopMen = (JPopupMenu) tmpElm[0];
                    MenuElement[] subItems = subPopMen.getSubElements();
                    if (subItems.length == 3)
                    {
                        strTmp = LocationTransform.getInstance().getLangValue("JChartPanelBothAchesLabel", "Beide Achsen");
                        JMenuItem subTmp = (JMenuItem) subItems[0];
                        subTmp.setText(strTmp);

                        strTmp = LocationTransform.getInstance().getLangValue("JChartPanelHorizAchesLabel", "Horizontale Achsen");
                        subTmp = (JMenuItem) subItems[1];
                        subTmp.setText(strTmp);

                        strTmp = LocationTransform.getInstance().getLangValue("JChartPanelVertikAchesLabel", "Vertikale Achsen");
                        subTmp = (JMenuItem) subItems[2];
                        subTmp.setText(strTmp);
                    }
                }
            }
        }
    }

    /**
     * Wraps die print method des entsprechenden ChartPanels
     *
     * @param graphics   Graphics
     * @param pageFormat PageFormat
     * @param pageIndex  int
     * @return int
     */
    public int printChartMessung(Graphics graphics, PageFormat pageFormat, int pageIndex)
    {
        // Needs a chart, as reported by isChartSet. ChartPanel.print draws the chart into the
        // page's imageable area and prints only page index 0; any other index returns
        // NO_SUCH_PAGE.
        return chartPanelMessung.print(graphics, pageFormat, pageIndex);
    }

    public int printChartFFT(Graphics graphics, PageFormat pageFormat, int pageIndex)
    {
        // Requires chartPanelFFT. Only getSpektrumChart sets it; clear() and the H2 and DM charts
        // reset it to null.
        return chartPanelFFT.print(graphics, pageFormat, pageIndex);
    }

    /**
     * Gibt den Messung- bzw. FFT Chart zurück
     *
     * @return JFreeChart
     */
    public JFreeChart getMessungChart()
    {
        // Null after clear, after setChart with null, or when the measurement is none of the three
        // handled types.
        return chartMess;
    }

    public JFreeChart getFFTChart()
    {
        // Non-null only after a GeoMessung view other than PWG was built.
        return chartFFT;
    }

    // Eventhandling

    /**
     * Interfaceimplementation
     * Erzeuge abhängig vom Typ ein Diagramm neu
     *
     * @param type int
     */
    @Override
    public void getSelectedButton(int type)
    {
        // The choice is stored before setChart runs, because setChart reads selection. The whole
        // panel, mode panel included, is then rebuilt for the current measurement.
        selection = type;
        setChart(messung);
    }

    /**
     * Rückgabe des ausgewählten Diagrammtyps für die Print Vorschau
     *
     * @return int
     */
    public int getSelectedDiagramm()
    {
        // Returns the stored value even when the current measurement is not a GeoMessung.
        return selection;
    }
}
