/*
 * Builds a row of grouped radio buttons, one per Geo diagram type, with texts resolved through
 * LocationTransform. A click reports the button's index to the GeoMessungSelection. Because that
 * index is used as the type constant, the order of TEXTS must follow the constants.
 */
package Model.Charts;

import Model.Language.LocationTransform;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Mode Panel der Geomessung: ein Radiobutton je Diagrammtyp
 */
public class JModePanel extends JPanel
{
    /**
     * Schlüssel und deutsche Vorgabetexte, der Index ist die Konstante aus JChartPanel
     * (PAINT_FFT_MESSUNG, PAINT_FFT, PAINT_FFT_HOCHPASS, PAINT_FFT_TIEFPASS)
     */
    private static final String[][] TEXTS = {
            {"JModePanelPegelLabel", "Pegelwerte"},
            {"JModePanelSmartPegLabel", "SmartPeg"},
            {"JModePanelLeckFreqLabel", "Leckfrequenzen"},
            {"JModePanelPWGLabel", "PWG"},
    };

    private final JRadioButton[] buttons = new JRadioButton[TEXTS.length];

    public JModePanel(final GeoMessungSelection selection)
    {
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < TEXTS.length; i++)
        {
            // The lambda needs a final copy of i so that each listener reports its own index.
            final int type = i;
            buttons[i] = new JRadioButton(LocationTransform.getInstance().getLangValue(TEXTS[i][0], TEXTS[i][1]));
            LocationTransform.getInstance().addItem(buttons[i], TEXTS[i][0]);
            // nur ein Klick meldet den Typ, setSelected (setRadioButtonActivated) löst keine Action aus
            buttons[i].addActionListener(e -> selection.getSelectedButton(type));
            // The group keeps at most one button selected at a time.
            group.add(buttons[i]);
            add(buttons[i]);
        }
    }

    /**
     * Markiert den Button des Typs, ohne zurückzurufen
     *
     * @param type int
     */
    public void setRadioButtonActivated(int type)
    {
        // type indexes the array directly, so it must lie in 0..3.
        buttons[type].setSelected(true);
    }
}
