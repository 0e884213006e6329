// Stand-in for the Tenor core SDK's IApiClient (the GIF API's service type that ApiService.Builder is
// made for). The stand-in has one fixed API, see ApiClient, so the type carries no members.
package com.tenor.android.core.network;

public interface IApiClient {
}
