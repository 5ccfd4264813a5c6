/* Stand-in for Facebook Audience Network, an ad service, not rebuilt: no ad network here, nothing is ever loaded. */
package com.facebook.ads;

public interface Ad {
}
