/*
 * Reports whether an ad player's web view render process is gone.
 */
package com.unity3d.ads.core.domain;

import com.unity3d.ads.adplayer.AdPlayer;
import com.unity3d.ads.adplayer.DeferredAdPlayer;
import com.unity3d.ads.adplayer.WebViewContainer;

import n7.w0_2;

public final class RecoverAdPlayerKt {
   public static final boolean isRenderProcessGone(AdPlayer player) {
      player.getClass();
      // A deferred player may not have created its container yet. A missing container or a null
      // state counts as not gone.
      if (player instanceof DeferredAdPlayer) {
         WebViewContainer container = ((DeferredAdPlayer)player).getCreatedWebViewContainer();
         if (container != null) {
            w0_2 renderProcessGone = container.isRenderProcessGone();
            if (renderProcessGone != null && (Boolean)renderProcessGone.getValue()) {
               return true;
            }
         }

         return false;
      } else {
         return ((Boolean)player.getWebViewContainer().isRenderProcessGone().getValue()).booleanValue();
      }
   }
}
