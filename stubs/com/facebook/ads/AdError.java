// Stand-in for Audience Network's ad error (an ad service, not rebuilt here): the only error this
// stand-in reports is "no fill".
package com.facebook.ads;

public class AdError {
}
