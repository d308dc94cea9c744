package com.dalnotia.golfshot2.promo;

/**
 * Posted by {@link PromoService} when a sponsorship promo has been downloaded and stored; the
 * launch screen shows it.
 */
public class SponsorPromoEvent {

    private final String url;
    private final String message;
    private final int width;
    private final int height;

    public SponsorPromoEvent(String url, String message, int width, int height) {
        this.url = url;
        this.message = message;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
