package com.unity3d.ads.core.domain;

import app.ads.q2_2;

import s6.e_2;

public interface SharedInitializationRequestPayload {
   /**
    * latest returns at once, while build suspends and delivers its payload through the
    * continuation.
    */
   q2_2 latest();

   java.lang.Object build(e_2<? super q2_2> continuation);
}
