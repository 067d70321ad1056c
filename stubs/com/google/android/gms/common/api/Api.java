// Stand-in for Google Play services' Api: the type of the token that names an API for GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {
}
