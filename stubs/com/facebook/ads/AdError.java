// Stand-in for the Facebook Audience Network ad service: the error its listener is given.
package com.facebook.ads;

public class AdError {
}
