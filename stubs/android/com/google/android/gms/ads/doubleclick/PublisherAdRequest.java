// Stand-in for the Google Mobile Ads SDK, which can't be had here: an empty request built by PublisherAdRequest.Builder.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
