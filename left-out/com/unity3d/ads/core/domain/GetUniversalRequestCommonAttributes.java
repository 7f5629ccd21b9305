/*
 * Contract for getting common request attributes from a boolean flag, as implemented by
 * AndroidGetUniversalRequestCommonAttributes.
 */
package com.unity3d.ads.core.domain;

public interface GetUniversalRequestCommonAttributes {
   com.google.protobuf.l_2 invoke(boolean flag);
}
