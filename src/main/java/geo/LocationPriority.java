package geo;

/**
 * How much battery a location request may use, from none to the most accurate.
 */
public enum LocationPriority {
    PRIORITY_NO_POWER,
    PRIORITY_LOW_POWER,
    PRIORITY_BALANCED_POWER_ACCURACY,
    PRIORITY_HIGH_ACCURACY
}
