package models

/** Data of a response whose callers only test it against null. */
class AddSodexoCardData
