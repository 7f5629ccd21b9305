/*
 * Declares an abstract base of five operations for subclasses such as TypeResolver to implement,
 * plus a companion of static helpers that do not touch instance state. The helpers explain why a
 * view is hidden, pass omid-native URIs to OmidBridge, append elements for string joining, check a
 * list bound, build ViewModels reflectively and search child views. The largest helper turns an
 * SSLSession into a Handshake and returns null whenever the cipher suite or protocol is missing or
 * null-valued.
 */
package app.view

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import app.collections.EmptyList
import introspect.CallConfig
import mapping.DeserializationContext
import mapping.ResultValue
import omid.OmidBridge
import requests.RequestData
import support.CertificateUtils
import tasks.Task
import text.Strings
import tls.CipherSuite
import tls.Handshake
import tls.TlsVersion
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

abstract class ViewUtils {

    constructor()

    constructor(variant: Int)

    abstract fun createResult(context: DeserializationContext?, data: RequestData?, config: CallConfig?): ResultValue?

    abstract fun lookup(key: kotlin.jvm.internal.e_2?): Any?

    abstract fun onError(error: Throwable?)

    abstract fun submit(task: Task?)

    abstract fun withValue(key: kotlin.jvm.internal.e_2?, value: Any?): ViewUtils?

	companion object {

	// returns the reason why the view is not shown, or null when it is shown
	@JvmStatic
	fun describeViewState(v: android.view.View) : String? {

		// Attachment is checked first, so a detached view reports notAttached even when it is also
		// gone or transparent.
		if (!v.isAttachedToWindow()) {
			return "notAttached"
		}

		// Only VISIBLE falls through to the alpha test; any other visibility value reports
		// viewNotVisible.
		when (v.getVisibility()) {
			android.view.View.GONE    -> return "viewGone"
			android.view.View.INVISIBLE -> return "viewInvisible"
			android.view.View.VISIBLE -> {}
			else                      -> return "viewNotVisible"
		}

		// Only an alpha of exactly zero counts as hidden, so a view at alpha 0.01 is reported as
		// shown.
		if (v.getAlpha() == 0f) {
			return "viewAlphaZero"
		}

		return null
	}

	    @JvmStatic
	    fun handleOmidUrl(url: String?): Boolean {
        var isHandled = false
        // A null url fails this safe-call test and returns false without parsing.
        if (url?.startsWith("omid-native") == true) {
            try {
                val resourceUri: Uri = Uri.parse(url)
                if ("omid-native" == resourceUri.scheme) {
                    OmidBridge.handleUri(resourceUri)
                    isHandled = true
                }
            } catch (ignore: Exception) {}
        }
        return isHandled
    }

	// appends an element the way a joined string does: transformed, as text, as a char or via toString()
	@JvmStatic
	@Throws(IOException::class)
	fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
		// A transform wins even for null elements; without one, a null is appended through the
		// CharSequence overload, which StringBuilder writes as "null".
		when {
			transform != null -> builder.append(transform(element))
			element == null || element is CharSequence -> builder.append(element as CharSequence?)
			element is Char -> builder.append(element)
			else -> builder.append(element.toString())
		}
	}

	@JvmStatic
	fun checkToIndex(toIndex: Int, size: Int) {
		// toIndex may equal size, so 5 with size 5 passes; 6 with size 5 builds a message from
		// both numbers.
		if (toIndex <= size) {
			return
		}
		io.objectbox.query.c_2.x(Strings.buildMessage(toIndex, size, "toIndex (", ") is greater than size (", ")."))
	}

	// creates an instance through the public no-argument constructor
	@JvmStatic
	fun createViewModel(modelClass: Class<*>) : ViewModel? {
		val declaredConstructor: Constructor<*>
		try {
			declaredConstructor = modelClass.getDeclaredConstructor()
		} catch (e: NoSuchMethodException) {
			com.google.android.exoplayer2.text.a_2.i("Cannot create an instance of ", modelClass, e)
			return null
		}
		// getDeclaredConstructor finds a no-argument constructor of any visibility, but only a
		// public one is invoked; a non-public one falls through to the final message and null.
		if (Modifier.isPublic(declaredConstructor.getModifiers())) {
			try {
				val instance = declaredConstructor.newInstance()
				return instance as ViewModel
			} catch (e: InstantiationException) {
				com.google.android.exoplayer2.text.a_2.i("Cannot create an instance of ", modelClass, e)
				return null
			} catch (e: IllegalAccessException) {
				com.google.android.exoplayer2.text.a_2.i("Cannot create an instance of ", modelClass, e)
				return null
			}
		}
		io.objectbox.query.c_2.n(modelClass, "Cannot create an instance of ")
		return null
	}

	// searches the direct children of a view group (and their subtrees) for the id
	@JvmStatic
	fun findViewInChildren(id: Int, view: View?) : View? {
		if (view !is ViewGroup) {
			return null
		}
		val childCount = view.getChildCount()
		for (i in 0 until childCount) {
			// Each child's findViewById searches that child and its subtree, so the group itself
			// is never matched and the first child in index order wins.
			val found: View? = view.getChildAt(i).findViewById<View>(id)
			if (found != null) {
				return found
			}
		}
		return null
	}

	@JvmStatic
	fun firstNonNull(first: Any?, second: Any?) : Any? {
		if (first != null) {
			return first
		}
		if (second != null) {
			return second
		}
		// Two nulls are reported with a message and then give null.
		com.unity3d.ads.core.data.datasource.b_2.p("Both parameters are null")
		return null
	}

	// lookup the handshake...
	// getPeerCertificates() throws SSLPeerUnverifiedException when the peer was not verified
	@JvmStatic
	fun parseHandshake(session: SSLSession) : Handshake? {

		val cipherSuiteString: String? = session.getCipherSuite()

		// A null cipher suite and both NULL_WITH_NULL_NULL suites are each reported and lead to
		// the null return at the end.
		if (null == cipherSuiteString)
	    {
		    io.objectbox.query.c_2.s("cipherSuite == null")
		}
		else if (("TLS_NULL_WITH_NULL_NULL" == cipherSuiteString)
	        		|| ("SSL_NULL_WITH_NULL_NULL" == cipherSuiteString))
		{
	    	io.objectbox.query.c_2.v("cipherSuite == $cipherSuiteString")
		} 
		else 
		{
			val cipherSuite: CipherSuite = CipherSuite.forJavaName(cipherSuiteString)
    		val tlsVersionString: String? = session.getProtocol()

    		if (null == tlsVersionString)
	    	{
	        	io.objectbox.query.c_2.s("tlsVersion == null")
	   		} 
			else if ("NONE"  == tlsVersionString)
	    	{
	        	io.objectbox.query.c_2.v("tlsVersion == NONE")
	   		} 
			else {
				val tlsVersion: TlsVersion = TlsVersion.forJavaName(tlsVersionString)
                // falls back to an empty list when the peer is not verified
				val peerCertificates: List<Certificate> = try { 
						// A peer that was not verified gives an empty list instead of failing the
						// whole handshake.
						CertificateUtils.toImmutableList(session.getPeerCertificates())
					} catch(ignore: SSLPeerUnverifiedException) { 
						EmptyList
					}

				// The peer list is read once before construction and is handed over through a
				// lambda that returns that captured list.
				return Handshake(
    				tlsVersion,
    				cipherSuite,
    				CertificateUtils.toImmutableList(session.getLocalCertificates())
				) { peerCertificates }
   			}
    	}
		return null
	}
	}    
}
