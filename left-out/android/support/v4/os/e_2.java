/*
 * Runs one deferred action chosen by the kind a, using the object slots c and d and the int b. The
 * four-argument constructors differ in argument order, which decides whether an object lands in c
 * or d. The caller has to pick the form whose placement matches the casts in run for that kind.
 */
package android.support.v4.os;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.g_2;
import androidx.work.impl.foreground.SystemForegroundService;

import binding.AdLayoutBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import intents.IntentHandler;

import java.io.Serializable;

import result.AdFormat;
import result.DownloadClickListener;
import result.ResultListener;

public final class e_2 implements Runnable {
	public final Object d;
	public final int b;
	public final Object c;
	public final int a;

	@Override
	public void run() {
		// Any kind not listed below, negatives included, takes this branch.
		switch(a) {
			default: {
				((IntentHandler)c).handle(b, (Intent)d); 
				break;
			}
			case 2: {
				final DownloadClickListener registry = (g_2)d;
				// Reports the failed send as RESULT_CANCELED for request code b, carrying the
				// exception as an extra.
				registry.dispatchResult(b, Activity.RESULT_CANCELED, new Intent()
					.setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
					.putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException)c));
				break;
			}
			case 1: {
				final DownloadClickListener registry = (g_2)d;
				final Serializable resultValue = (Serializable)((AdLayoutBinding)c).value;
				// With a registered callback, the value goes to it only if the key was still
				// marked launched, and is dropped otherwise. With no entry or no callback, it is
				// stored as pending. An unknown code does nothing.
				final String key = (String)registry.keysByCode.get(b);
				if(key != null) {
					final AdFormat entry = (AdFormat)registry.callbacksByKey.get(key);
					if(entry != null) {
						final ResultListener callback = entry.callback;
						if(callback != null) {
							if(registry.launchedKeys.remove(key))
								callback.onResult(resultValue);

							break;
						}
					}
					registry.parsedResults.remove(key);
					registry.pendingResults.put(key, resultValue);
				}
				break;
			}
			case 0: {
				final ResultReceiver r = (ResultReceiver)d;
				// This local b hides the int field, so the code is read as this.b.
				final Bundle b = (Bundle)c;
				r.onReceiveResult(this.b, b);
				break;
			}
			case 3: {
				((SystemForegroundService)d).e.notify(b, (Notification)c);
				break;
			}
			case 4: {
				((TextView)c).setTypeface((Typeface)d, b); 
				break;
			}
			case 5: {
				((BottomSheetBehavior<View>)d).N((View)c, b, false); 
			}
		}
	}

	public e_2(final BottomSheetBehavior behavior, final View view, final int state) {
		a = 5;
		d = behavior;
		c = view;
		b = state;
	}

	public e_2(final Object o1, final Object o2, final int i, final int kind) {
		b = i;
		c = o1;
		d = o2;
		this.a = kind;
	}

	public e_2(final Object o1, final int i, final Object o2, final int kind) {
		d = o1;
		b = i;
		c = o2;
		this.a = kind;
	}

}
