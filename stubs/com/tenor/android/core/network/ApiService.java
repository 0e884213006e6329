// Stand-in for the Tenor core SDK's ApiService: its builder carries the API key to ApiClient.init.
package com.tenor.android.core.network;

import android.content.Context;

public class ApiService {

    public interface IBuilder {
        IBuilder apiKey(String apiKey);

        String getApiKey();
    }

    public static class Builder<T> implements IBuilder {
        private String apiKey;

        /**
         * The context and service type are taken for the SDK's signature; the stand-in serves one
         * fixed API (see ApiClient).
         */
        public Builder(Context context, Class<T> serviceClass) {
        }

        @Override
        public IBuilder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        @Override
        public String getApiKey() {
            return apiKey;
        }
    }
}
