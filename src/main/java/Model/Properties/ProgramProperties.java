/*
 * Gives the program one shared Logger, named after this class, through a singleton that is created
 * lazily; getInstance is synchronized, so concurrent first calls still get one instance.
 */
package Model.Properties;

import java.util.logging.Logger;

/**
 * Programmeinstellungen (Singleton), hier nur der Logger des Programms
 */
public class ProgramProperties
{
    private static ProgramProperties instance;

    private final Logger logger = Logger.getLogger(ProgramProperties.class.getName());

    private ProgramProperties()
    {
    }

    public static synchronized ProgramProperties getInstance()
    {
        if (instance == null)
        {
            instance = new ProgramProperties();
        }
        return instance;
    }

    /**
     * Rückgabe des Loggers, in den das Programm schreibt
     *
     * @return Logger
     */
    public Logger getLogger()
    {
        return logger;
    }
}
