// Stand-in for AppLovin MAX (the ad service is not rebuilt here): an error with its message.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
