package app.brivovex.model;

/**
 * Request body of a Plus API call that no screen sends yet; its fields come with its caller.
 */
public final class ReportStolenCardRequest {
}
