/*
 * Gets a request's common attributes from the coherence library when the session's native
 * configuration allows it, and gives null otherwise.
 */
package com.unity3d.ads.core.domain;

import com.unity3d.ads.core.data.repository.SessionRepository;
import com.unity3d.ads.core.domain.coherence.CoherenceLibraryManager;

public final class AndroidGetUniversalRequestCommonAttributes implements GetUniversalRequestCommonAttributes {
   private final SessionRepository sessionRepository;
   private final CoherenceLibraryManager coherenceLibraryManager;

   public AndroidGetUniversalRequestCommonAttributes(SessionRepository sessionRepository, CoherenceLibraryManager coherenceLibraryManager) {
      // Each getClass() call throws NullPointerException on a null argument before any field is
      // set.
      sessionRepository.getClass();
      coherenceLibraryManager.getClass();
      this.sessionRepository = sessionRepository;
      this.coherenceLibraryManager = coherenceLibraryManager;
   }

   @Override
   public com.google.protobuf.l_2 invoke(boolean flag) {
      com.google.protobuf.l_2 result;
      // When this configuration check is false, the library is never asked and the result is null.
      if (this.sessionRepository.getNativeConfiguration().A().n()) {
         // The flag is inverted into an int: true passes 0 and false passes 1. A null byte array
         // from the library also gives null.
         byte[] commonAttributes = this.coherenceLibraryManager.getCommonAttributes(!flag ? 1 : 0);
         com.google.protobuf.l_2 attributes;
         if (commonAttributes != null) {
            attributes = com.google.protobuf.l_2.e(commonAttributes, 0, commonAttributes.length);
         } else {
            attributes = null;
         }

         result = attributes;
      } else {
         result = null;
      }

      return result;
   }
}
