// Stand-in for Google's User Messaging Platform (the consent service is not rebuilt here): a consent form and its listener.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
