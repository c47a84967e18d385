package sdk.keep;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Marker interface annotated with {@link KeepForSdk}.
 */
@KeepForSdk
public interface KeepMarker {}
