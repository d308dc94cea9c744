// Stand-in for the Google Play Billing Library (com.android.billingclient:billing, not served here).
// A product's offers and their pricing phases. The stand-in's store lists no products.
package com.android.billingclient.api;

import java.util.List;

/**
 * Has only offer and price getters and no way to make one outside the class; the library's class
 * also gives the product's id, title and more.
 */
public final class ProductDetails {
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    private ProductDetails(List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class SubscriptionOfferDetails {
        private final PricingPhases pricingPhases;

        private SubscriptionOfferDetails(PricingPhases pricingPhases) {
            this.pricingPhases = pricingPhases;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        private PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final long priceAmountMicros;

        private PricingPhase(String formattedPrice, long priceAmountMicros) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }
}
