/*
 * Stand-in for the old Google Places API of Play services (com.google.android.gms.location.places),
 * which no registry serves. There is no Places service here: every look-up answers with a failed
 * status and no places.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class Places {
    public static final GeoDataApi GeoDataApi = (client, placeIds) -> PendingResults.immediatePendingResult(
            new PlaceBuffer(new Status(CommonStatusCodes.API_NOT_CONNECTED, "no Places service")));
}
