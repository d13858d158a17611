// Stand-in for the ad service's SDK (com.google.ads): a request that fetches nothing.
package com.google.ads;

public class AdRequest {
}
