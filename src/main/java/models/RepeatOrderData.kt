package models

/** Response payload; its fields come with the screens that read them. */
class RepeatOrderData
