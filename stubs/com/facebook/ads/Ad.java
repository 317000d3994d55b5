// Stand-in for the Facebook Audience Network ad service: an ad, as its listener callbacks name it.
package com.facebook.ads;

public interface Ad {
}
