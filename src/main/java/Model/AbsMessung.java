package Model;

/**
 * Basisklasse der Messungen (H2, DM, Geo)
 */
public abstract class AbsMessung
{
}
