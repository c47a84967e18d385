package app.model

/** A sub-product choice not yet confirmed. */
class PendingItem
