// Stand-in for Google's User Messaging Platform (the consent service is not rebuilt here): the update answers later without
// error (or fails when a test switches "consent" to failing), no form is ever required, and ads
// are allowed.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

import standin.StandIns;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener onSuccess,
                                                 OnConsentInfoUpdateFailureListener onFailure) {
                StandIns.load("consent", onSuccess::onConsentInfoUpdateSuccess,
                        () -> onFailure.onConsentInfoUpdateFailure(new FormError(2, "No network")));
            }

            @Override
            public boolean canRequestAds() {
                // Always true in this stub, even before any update or after a failed one, while
                // the SDK answers from the stored consent status.
                return true;
            }
        };
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        StandIns.later(() -> listener.onConsentFormDismissed(null));
    }
}
