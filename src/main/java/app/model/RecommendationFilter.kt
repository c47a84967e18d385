package app.model

/** Product and search model; its fields come with the screens that read them. */
class RecommendationFilter
