/*
 * Declares one call that takes an ad, a URL and launch flags, and passes a Boolean result to the
 * continuation.
 */
package com.unity3d.ads.core.domain;

import com.unity3d.ads.core.data.model.AdObject;

import java.util.List;

import s6.e_2;

public interface OpenUrlWithFlags {
   java.lang.Object invoke(AdObject adObject, String url, List<LaunchFlag> flags, e_2<? super Boolean> continuation);
}
