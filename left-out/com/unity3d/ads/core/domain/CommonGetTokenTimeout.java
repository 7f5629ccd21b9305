/*
 * Chooses a token timeout and records which rule set it. The mediation provider comes from the
 * passed info, or else from the repository. Then three rules are tried in order: an override for
 * one provider, the configured base value, and a fixed 750.
 */
package com.unity3d.ads.core.domain;

import com.unity3d.ads.MediationInfo;
import com.unity3d.ads.core.data.repository.MediationRepository;
import com.unity3d.ads.core.data.repository.SessionRepository;

import app.ads.e4;
import app.ads.s0_2;
import app.ads.v3_2;

public final class CommonGetTokenTimeout implements GetTokenTimeout {
   private final SessionRepository sessionRepository;
   private final MediationRepository mediationRepository;
   private final MediationProviderParser mediationProviderParser;

   public CommonGetTokenTimeout(SessionRepository sessionRepository, MediationRepository mediationRepository, MediationProviderParser mediationProviderParser) {
      sessionRepository.getClass();
      mediationRepository.getClass();
      mediationProviderParser.getClass();
      this.sessionRepository = sessionRepository;
      this.mediationRepository = mediationRepository;
      this.mediationProviderParser = mediationProviderParser;
   }

   @Override
   public TokenTimeout invoke(MediationInfo info) {
      e4 nativeConfiguration = this.sessionRepository.getNativeConfiguration();
      s0_2 mediationProvider;
      // The repository's provider is used when info is null or the parser does not recognize its
      // name. The parser is only called for non-null info.
      if (info == null || (mediationProvider = this.mediationProviderParser.invoke(info.getName())) == null) {
         mediationProvider = (s0_2)this.mediationRepository.getMediationProvider().invoke();
      }

      v3_2 timeoutConfig = nativeConfiguration.E().f().f();
      int baseTimeout = nativeConfiguration.o().j();
      TokenTimeout tokenTimeout;
      // For example, if the override is enabled with g() at 1200 and the provider is
      // MEDIATION_PROVIDER_ADMOB, the result is 1200 OVERRIDE. With g() at 0 and a base of 0, the
      // result is 750 DEFAULT.
      if (timeoutConfig.h() && timeoutConfig.g() > 0 && mediationProvider == s0_2.MEDIATION_PROVIDER_ADMOB) {
         tokenTimeout = new TokenTimeout(timeoutConfig.g(), TokenTimeoutSource.OVERRIDE);
      } else if (baseTimeout > 0) {
         tokenTimeout = new TokenTimeout(baseTimeout, TokenTimeoutSource.BASE);
      } else {
         tokenTimeout = new TokenTimeout(750, TokenTimeoutSource.DEFAULT);
      }

      return tokenTimeout;
   }
}
