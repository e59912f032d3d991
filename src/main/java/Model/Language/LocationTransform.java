/*
 * Looks up UI texts by key in the resource bundle Model.Language.Language for the default locale
 * and falls back to the caller's text. It also records which key each registered element carries.
 * One instance is created lazily and shared, and getInstance and addItem are synchronized.
 */
package Model.Language;

import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.WeakHashMap;

/**
 * Übersetzt die Texte des Programms (Singleton). Die Sprachtabellen liegen als Properties-Dateien
 * unter Model/Language (Language_en.properties, ...). Deutsch braucht keine Tabelle: die
 * Vorgabetexte der Aufrufer sind deutsch.
 */
public class LocationTransform
{
    private static LocationTransform instance;

    /**
     * registrierte Elemente (Titel, Achsen, Plots, Texte) mit ihrem Schlüssel
     */
    private final Map<Object, String> items = new WeakHashMap<Object, String>();

    private LocationTransform()
    {
    }

    public static synchronized LocationTransform getInstance()
    {
        if (instance == null)
        {
            instance = new LocationTransform();
        }
        return instance;
    }

    /**
     * Liefert den Text zum Schlüssel aus der Tabelle der Default-Locale, sonst den Vorgabetext
     *
     * @param key          String
     * @param defaultValue String (deutsch)
     * @return String
     */
    public String getLangValue(String key, String defaultValue)
    {
        try
        {
            // The bundle is requested on every call, so a changed default locale applies to the
            // next text; ResourceBundle caches bundles that are already loaded.
            ResourceBundle table = ResourceBundle.getBundle("Model.Language.Language");
            // containsKey also searches parent bundles, so a key missing from a language file can
            // still come from the base bundle before the default text is used.
            if (table.containsKey(key))
            {
                return table.getString(key);
            }
        } catch (MissingResourceException ex)
        {
            // keine Tabelle für diese Sprache
        }
        return defaultValue;
    }

    /**
     * Registriert ein Element unter seinem Schlüssel
     *
     * @param item Object
     * @param key  String
     */
    public synchronized void addItem(Object item, String key)
    {
        // The WeakHashMap holds items as weak keys, so registering an element does not keep it
        // alive; registering the same item again replaces its key.
        items.put(item, key);
    }
}
